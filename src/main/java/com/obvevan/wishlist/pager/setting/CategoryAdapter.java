/*
 * Feeds a RecyclerView of categories in which position 0 is always an "add new" row and every
 * later position is a category row showing a title, a color strip and a done state.
 * getItemViewType picks the row kind from the position alone. onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills it and wires its clicks. Every click, on
 * a row or on its button, reaches the shared ItemClickListener only as the adapter position, so
 * the listener works out what to do from that number.
 */
package com.obvevan.wishlist.pager.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import java.util.List;

import wishlist.WishItem;

public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Raw list whose elements are cast to WishItem when bound; its size is the row count, so its
     * first element sits behind the add row.
     */
    private List items;
    private ItemClickListener listener;

    public CategoryAdapter(Context ctx, List itemList, ItemClickListener itemListener) {
        context = ctx;
        items = itemList;
        listener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        // viewType comes from getItemViewType: 0 is a category row and 1 the add row; any other
        // value leaves holder null.
        switch (viewType) {
            case 0 :
                View view = inflater.inflate(R.layout.category_item_setting,
                        parent, false);
                holder = new CategoryHolder(view);
                break;
            case 1 :
                View v = inflater.inflate(R.layout.category_item_setting_2,
                        parent, false);
                holder = new AddNewHolder(v);
                break;
        }
        return holder;
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {

        TextView title;
        View stripView;
        Button editButton;
        View rowHolder;

        public CategoryHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tvTitle1);
            stripView = v.findViewById(R.id.strip);
            editButton = (Button) v.findViewById(R.id.btnSettingEdit);
            rowHolder = v.findViewById(R.id.holder);
        }

        /**
         * The whole row and the edit button report the same position, so the listener cannot tell
         * a row tap from an edit tap. getAdapterPosition is read when the click happens, not when
         * the row is bound.
         */
        public void bindClicks(final WishItem wishItem, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

    }

    public static class AddNewHolder extends RecyclerView.ViewHolder {

        Button addButton;

        public AddNewHolder(View v) {
            super(v);
            addButton = (Button) v.findViewById(R.id.btnAddNew);
        }

        /**
         * As in CategoryHolder.bindClicks, the row and its add button send the same position,
         * which is 0 for this row as set by getItemViewType.
         */
        public void bindClicks(final WishItem wishItem, final ItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // The item is fetched before the switch, so even the add row at position 0 needs a
        // WishItem element at that index.
        WishItem item = (WishItem) items.get(position);
        switch (viewType) {
            case 0 :
                ((CategoryHolder) holder).bindClicks(item, listener);
                CategoryHolder categoryHolder = (CategoryHolder) holder;
                categoryHolder.title.setText(item.getTitle());

                int color = item.getColor();

                // A stored color of 0 is fully transparent and is treated as unset, so it is
                // replaced with a fixed opaque default and the strip always shows.
                if (color == 0) {
                    color = 0xFFFFCD1A;
                }
                categoryHolder.stripView.setBackgroundColor(color);
                boolean isDone = item.isDone();
                // Done categories get a white row, all others a grey one.
                categoryHolder.rowHolder
                        .setBackgroundColor(isDone ? 0xFFFFFFFF : 0xFFDEDEDE);
                break;
            case 1 :
                ((AddNewHolder) holder).bindClicks(item, listener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the add row. For example, with 4 items position 0 gives type 1 and
        // positions 1 to 3 give type 0.
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives only the adapter position of the tapped row or button.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
