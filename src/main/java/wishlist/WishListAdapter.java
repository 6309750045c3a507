/*
 * Shows WishItem entries in a RecyclerView as cards with title, subtitle, note, a colored strip
 * and a background that follows the done flag. onCreateViewHolder picks the holder by view type,
 * and onBindViewHolder fills it from the item at the same position. Every tap reaches one
 * ItemClickListener as an adapter position. View type 0 is a wish card and type 1 is a row with an
 * add button that shares the same listener.
 */
package wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import java.util.List;

public class WishListAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Untyped list held by reference and cast to WishItem on every bind; after changing it, the
     * usual RecyclerView notify calls are what make the views follow.
     */
    private List items;
    private ItemClickListener listener;

    public interface ItemClickListener {
        /**
         * Receives getAdapterPosition() as read at click time, which is NO_POSITION (-1) if the
         * row has been removed.
         */
        void onItemClick(int position);
    }

    public static class WishViewHolder extends RecyclerView.ViewHolder {

        View holderView;
        View stripView;
        TextView titleView;
        TextView subtitleView;
        TextView noteView;

        /**
         * Looks up each child view once, so binding doesn't search the layout again; the ids
         * belong to category_item_view.
         */
        public WishViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle1);
            subtitleView = (TextView) itemView.findViewById(R.id.tvTitle2);
            noteView = (TextView) itemView.findViewById(R.id.tvTitle3);
            stripView = itemView.findViewById(R.id.strip);
            holderView = itemView.findViewById(R.id.holder);
        }

        public void bind(final WishItem item, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public static class AddViewHolder extends RecyclerView.ViewHolder {
        Button addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = (Button) itemView.findViewById(R.id.btnAddNew);
        }

        public void bind(final WishItem item, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
            // The whole row and its button report the same position, so the listener can't tell
            // which one was tapped.
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public WishListAdapter(Context context, List items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets view type 0, the wish card.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.category_item_view, parent, false);
                holder = new WishViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.category_item_setting_2, parent, false);
                holder = new AddViewHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The item is fetched before the switch, so either holder type binds against the entry at
        // this position.
        WishItem item = (WishItem) items.get(position);

        switch (holder.getItemViewType()) {
            case 0:
                WishViewHolder wishViewHolder = (WishViewHolder) holder;
                // bind replaces any click listener left from the holder's previous row.
                wishViewHolder.bind(item, listener);

                wishViewHolder.titleView.setText(((WishItem) items.get(position)).getTitle());
                wishViewHolder.subtitleView.setText(((WishItem) items.get(position)).getSubtitle());
                wishViewHolder.noteView.setText(((WishItem) items.get(position)).getNote());

                int color = ((WishItem) items.get(position)).getColor();
                // 0 is the default of an unset WishItem color and is fully transparent as a color,
                // so such items get a fixed fallback strip color instead.
                if (color == 0) {
                    color = -13030;
                }
                wishViewHolder.stripView.setBackgroundColor(color);

                boolean flag = ((WishItem) items.get(position)).isDone();
                // Done and open items get two different fixed card backgrounds. Both branches set
                // a color, so a recycled holder never keeps the previous row's shade.
                if (flag) {
                    wishViewHolder.holderView.setBackgroundColor(-1);
                } else {
                    wishViewHolder.holderView.setBackgroundColor(-2171170);
                }
                break;
            case 1:
                AddViewHolder addViewHolder = (AddViewHolder) holder;
                addViewHolder.bind(item, listener);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
