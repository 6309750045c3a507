/*
 * Feeds a RecyclerView from a list of Setting objects, one row each, whose text is the title and
 * subtitle joined by a space. All rows share view type 0, so onCreateViewHolder inflates
 * item_setting and bindItem fills it. Taps go to a SettingClickListener with the row's adapter
 * position.
 */
package wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter {

    private final int viewType = 0;
    private Context context;
    /**
     * Untyped list held by reference; its size drives getItemCount, and each element is cast to
     * Setting when bound.
     */
    private List items;
    private SettingClickListener listener;

    public interface SettingClickListener {
        /**
         * Called with the adapter position of the tapped row.
         */
        void onItemClick(int viewId);
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public SettingViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle1);
        }

        public void bind(final Setting setting, final SettingClickListener listener) {
            // Each bind sets a fresh listener that replaces the one from the holder's previous
            // row. The position is read at click time, so it follows later moves, and it is
            // NO_POSITION (-1) if the row is gone.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public SettingAdapter(Context context, List items, SettingClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, the only case that onCreateViewHolder and bindItem handle.
        return viewType;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SettingViewHolder holder = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_setting, parent, false);
                holder = new SettingViewHolder(view);
                break;

            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((SettingViewHolder) holder, position);
    }

    public void bindItem(SettingViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case 0:

                holder.bind((Setting) items.get(position), listener);

                // Title "Theme" and subtitle "Dark" give "Theme Dark"; a null part shows as "null"
                // through string concatenation.
                String textTitle = ((Setting) items.get(position)).getTitle() +
                        " " + ((Setting) items.get(position)).getSubtitle();

                holder.titleView.setText(textTitle);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
