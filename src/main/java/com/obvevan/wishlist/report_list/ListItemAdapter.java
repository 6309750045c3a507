/*
 * Binds a list of ItemRow entries into RecyclerView rows. Each row shows a title, a date text, a
 * progress label, a color square and an edit button. onCreateViewHolder inflates a layout chosen
 * by view type. onBindViewHolder fills it from the entry at the same position and wires row taps
 * to onItemClick and edit taps to onItemEdit on the ItemActionListener given to the constructor.
 * The adapter keeps the list by reference, so binds and getItemCount always read whatever list
 * setItems last stored.
 */
package com.obvevan.wishlist.report_list;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import app.attrs.ItemRow;

import app.transaction.ReportConstants;

import java.util.List;

public class ListItemAdapter extends RecyclerView.Adapter {
    private final int TYPE_HEADER = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Raw list read by position and cast to ItemRow on every bind; its size is the row count.
     */
    private List items;
    private LayoutInflater inflater;
    private ItemActionListener listener;
    private Context context;

    public ListItemAdapter(Context context, List items, ItemActionListener callback) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = callback;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_ITEM, so each row is inflated and bound as an
        // ItemViewHolder.
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case TYPE_HEADER:

                v = inflater.inflate(R.layout.money_record_item_today, null);
                holder = new HeaderViewHolder(v);
                break;
            case TYPE_ITEM:

                v = inflater.inflate(R.layout.money_record_item_previous_all, null);
                holder = new ItemViewHolder(v);
                break;
            default:

                v = inflater.inflate(R.layout.money_record_item_today, null);
                holder = new HeaderViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        switch (holder.getItemViewType()) {
            case TYPE_HEADER:
                HeaderViewHolder header = (HeaderViewHolder) holder;
                break;
            case TYPE_ITEM:
                ItemViewHolder item = (ItemViewHolder) holder;
                item.titleView.setText(((ItemRow) items.get(position)).getTitle());
                item.infoView.setText(((ItemRow) items.get(position)).getDateText());

                // A progress of exactly -1 shows Empty and exactly 1 shows Done. Any other value
                // is scaled to a whole percent, truncated toward zero, so 0.456 shows 45 %.
                float percent = ((ItemRow) items.get(position)).getProgress();
                String percentLabel = "";
                if (percent == -1) percentLabel = "Empty";
                else if (percent == 1) percentLabel = "Done";
                else
                    percentLabel = String.valueOf((int) (percent * 100)) + " %";

                item.statusView.setText(percentLabel);
                int color = ((ItemRow) items.get(position)).getColor();
                // Rows with no color set fall back to the first palette color, so the square still
                // shows a color.
                if (color == Color.TRANSPARENT) {
                    color = ReportConstants.colors[0];
                }
                item.colorSquare.setBackgroundColor(color);
                // Both listeners capture the position given to this bind and fetch the entry from
                // items only when tapped, handing it to the callback.
                item.rowLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(((ItemRow) items.get(position)));
                    }
                });

                item.editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemEdit(((ItemRow) items.get(position)));
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only swaps the reference; nothing is notified here, so the caller must refresh the adapter
     * for the new rows to appear.
     */
    public void setItems(List list) {
        this.items = list;
    }

    /**
     * Implemented by the host: onItemClick for a tap on the row body, onItemEdit for the edit
     * button.
     */
    public interface ItemActionListener {
        public void onItemClick(ItemRow row);

        void onItemEdit(ItemRow row);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView incomeView;
        TextView expenseView;
        ListView listView;

        HeaderViewHolder(View v) {
            super(v);
            dateView = (TextView) v.findViewById(R.id.tvDate);
            incomeView = (TextView) v.findViewById(R.id.tvTotalIncome);
            expenseView = (TextView) v.findViewById(R.id.tvTotalExpense);
            listView = (ListView) v.findViewById(R.id.listView);
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        View rowLayout;
        TextView titleView;
        TextView infoView;
        TextView statusView;
        View colorSquare;
        View editButton;

        /**
         * Child views are looked up once per holder, so each bind only sets text, color and
         * listeners.
         */
        ItemViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tvListTitle);
            infoView = (TextView) v.findViewById(R.id.tvListInfo);
            statusView = (TextView) v.findViewById(R.id.tvListStatus);
            rowLayout = v.findViewById(R.id.relativeLayout);
            colorSquare = v.findViewById(R.id.square);
            editButton = v.findViewById(R.id.edit);
        }
    }
}
