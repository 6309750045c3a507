/*
 * Binds the rows of an item list into RecyclerView rows and forwards taps, long presses and tick
 * clicks to one RecordActionListener. The list is a raw List that the owner keeps and changes.
 * Each bind and each click casts the entry at a position to ItemRow, so the list must hold only
 * ItemRows. The view holder is an inner class, so its click handlers read the adapter's current
 * records and listener rather than copies taken when the holder was made.
 */
package com.obvevan.wishlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.attrs.ItemRow;
import app.util.CurrencyFormat;

import java.util.List;

/**
 * Rows of a list's items: title, amount, note and a done tick. A tap opens the item, a long press
 * asks for its menu, and the tick reports the new done state.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {

    public interface RecordActionListener {
        void onRecordClick(ItemRow item);

        void onRecordLongClick(ItemRow item);

        void onRecordCompletedChanged(ItemRow item, boolean isChecked);
    }

    private final LayoutInflater inflater;
    private final RecordActionListener listener;
    /**
     * Held by reference; the owner fills it and notifies.
     */
    private List records;

    public RecordAdapter(Context context, List records, RecordActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        this.listener = listener;
    }

    /**
     * Swaps the list without notifying; the caller must call a notify method afterwards, or rows
     * already on screen keep their old content until they are rebound.
     */
    public void setRecords(List records) {
        this.records = records;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(inflater.inflate(R.layout.record_adapter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, int position) {
        ItemRow item = (ItemRow) records.get(position);

        holder.titleView.setText(item.getTitle());
        holder.amountView.setText(CurrencyFormat.format(item.getAmount()));

        String note = item.getNote();
        holder.noteView.setText(note);
        // A null or empty note takes the note view out of the layout (GONE, not INVISIBLE), so
        // rows without a note are shorter.
        holder.noteView.setVisibility(note == null || note.isEmpty() ? View.GONE : View.VISIBLE);

        // Only status 1 ticks the box; any other status, such as 0 or 2, shows it unticked.
        holder.doneBox.setChecked(item.getStatus() == 1);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the owner has data.
        return records == null ? 0 : records.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView amountView;
        final TextView noteView;
        final CheckBox doneBox;

        RecordViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tvRecordTitle);
            amountView = v.findViewById(R.id.tvRecordAmount);
            noteView = v.findViewById(R.id.tvRecordNote);
            doneBox = v.findViewById(R.id.cbRecordDone);

            // The row is looked up when clicked, so a rebind to another position is followed.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRecordClick(current());
                }
            });

            v.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onRecordLongClick(current());
                    // Returning true consumes the long press, so the row's plain click does not
                    // also fire.
                    return true;
                }
            });

            // Only the user's tap reports; binding sets the state without a callback.
            doneBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isChecked already holds the toggled value here, because the CheckBox flips
                    // its state before its click listener runs.
                    listener.onRecordCompletedChanged(current(), doneBox.isChecked());
                }
            });
        }

        private ItemRow current() {
            // Resolves the holder's position at the moment of the call and reads that entry from
            // whatever list records refers to then.
            return (ItemRow) records.get(getAdapterPosition());
        }
    }
}
