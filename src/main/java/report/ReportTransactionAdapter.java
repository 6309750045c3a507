/*
 * Takes each row's layout from the row's own view type, so headers and items share one list in
 * display order. onCreateViewHolder maps type 1002 to a header holder and every other type to an
 * item holder. onBindViewHolder tells them apart by holder class, so the two must agree. Headers
 * show the day title and, when present, both day totals formatted by CurrencyFormat; items show
 * title, note and amount.
 */
package report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import app.attrs.ItemRow;
import app.util.CurrencyFormat;

import java.util.List;

/**
 * Lists ItemRows: rows of view type 1002 are date headers showing their title, and the day's
 * expense and income totals where the row has them; the others are items showing title, note and
 * amount.
 */
public class ReportTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_TYPE = 1002;

    private final LayoutInflater inflater;
    private final List rows;

    public ReportTransactionAdapter(Context context, List rows) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type is returned unchanged, and RecyclerView uses that value to pool and reuse
        // holders.
        return ((ItemRow) rows.get(position)).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1002 gets a header; any other value gets the item layout.
        if (viewType == HEADER_TYPE) {
            return new HeaderHolder(inflater.inflate(R.layout.report_transaction_adapter_header, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.report_transaction_adapter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemRow row = (ItemRow) rows.get(position);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.dateView.setText(row.getTitle());
            // A null secondary amount marks a header without totals and clears the text, so a
            // recycled holder does not keep a previous header's totals. R.string.day_totals takes
            // the amount first and the secondary amount second.
            header.totalsView.setText(row.getSecondaryAmount() == null ? "" : header.totalsView.getResources()
                    .getString(R.string.day_totals, CurrencyFormat.format(row.getAmount()),
                            CurrencyFormat.format(row.getSecondaryAmount())));
        } else {
            ItemHolder item = (ItemHolder) holder;
            item.titleView.setText(row.getTitle());
            item.noteView.setText(row.getNote());
            item.amountView.setText(CurrencyFormat.format(row.getAmount()));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView dateView;
        final TextView totalsView;

        HeaderHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.tvHeaderDate);
            totalsView = (TextView) view.findViewById(R.id.tvHeaderTotals);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView noteView;
        final TextView amountView;

        ItemHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvRowTitle);
            noteView = (TextView) view.findViewById(R.id.tvRowNote);
            amountView = (TextView) view.findViewById(R.id.tvRowAmount);
        }
    }
}
