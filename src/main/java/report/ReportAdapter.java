/*
 * Turns a list of ReportRows into RecyclerView cards and rebuilds each card's line views on every
 * bind from the row's keys and values. setLimit caps how many lines any card shows. It does not
 * notify, so cards already bound keep their lines until they are rebound.
 */
package report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.R;

import java.util.List;

/**
 * Shows each ReportRow as a card: its title, then its key/value lines, at most limit of them.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.CardHolder> {

    /**
     * Implemented by the screens that own the cards.
     */
    public interface ReportAdapterListener {
    }

    private final LayoutInflater inflater;
    private final List rows;
    /**
     * MAX_VALUE means no cap until setLimit is called.
     */
    private int limit = Integer.MAX_VALUE;

    public ReportAdapter(Context context, List rows, ReportAdapterListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.rows = rows;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(inflater.inflate(R.layout.report_adapter_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Every entry is cast, so rows must hold only ReportRows.
        ReportRow row = (ReportRow) rows.get(position);
        holder.titleView.setText(row.getTitle());
        // Holders are recycled, so the lines left by the card previously bound here are removed
        // first; without this, lines would pile up.
        holder.linesView.removeAllViews();
        // Example: a row with 7 lines and limit 3 shows 3 lines; limit 0 shows none and hides the
        // line area.
        int count = Math.min(row.size(), limit);
        for (int i = 0; i < count; i++) {
            View line = inflater.inflate(R.layout.report_adapter_line, holder.linesView, false);
            ((TextView) line.findViewById(R.id.tvReportLineKey)).setText(row.getItemKey(i));
            ((TextView) line.findViewById(R.id.tvReportLineValue)).setText(row.getItemValue(i));
            holder.linesView.addView(line);
        }
        // A card with no lines shows only its title.
        holder.linesView.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final LinearLayout linesView;

        CardHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvReportCardTitle);
            linesView = (LinearLayout) view.findViewById(R.id.reportCardLines);
        }
    }
}
