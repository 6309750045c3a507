/*
 * Lists the transactions of one month, or of a millisecond range, grouped under date header rows.
 * handleIntent picks the mode from the launching intent: either TARGET_MONTH and TARGET_YEAR, as
 * the monthly report sends them, or TARGET_WEEK_START and TARGET_WEEK_END. In both cases it sets
 * the title, then calls loadTransactions, which fetches from ActiveAccount synchronously during
 * onCreate and appends rows to the list it shares with the adapter. If the intent carries neither
 * extra, the list stays empty and no title is set.
 */
package com.obvevan.wishlist.report_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import app.attrs.ItemRow;
import app.attrs.RecyclerItemClickListener;
import app.attrs.SpacingDecoration;

import app.transaction.ReportConstants;
import app.transaction.Transaction;

import app.util.DateUtils;

import account.ActiveAccount;

import report.ReportTransactionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportOneMonthTransactionActivity extends MTBaseActivity {

    private RecyclerView recyclerView;

    private List rows;
    private ReportTransactionAdapter adapter;
    private LinearLayoutManager layoutManager;

    private long lastRowTime = Long.MAX_VALUE;
    /**
     * Timestamp of the most recent date header; a new header is added whenever a transaction's
     * timestamp differs from it.
     */
    private long lastDate = Long.MAX_VALUE;
    private boolean hasLoaded = false;

    private int targetMonth = 1;
    private int targetYear = 1;

    /**
     * Bounds read from TARGET_WEEK_START and TARGET_WEEK_END; they stay -1 until a range intent is
     * handled.
     */
    private Long rangeStart = -1L;
    private Long rangeEnd = -1L;

    private void loadTransactions(long start, long end) {

        // Rows are appended without clearing the list; handleIntent clears it first.
        List<Transaction> transactions = ActiveAccount.getTransactions(start, end);

        int index = 0;

        for (Transaction transaction : transactions) {
            long rowTime = transaction.getDate();

            ItemRow row = new ItemRow();
            row.setTitle(transaction.getTitle());
            row.setNote(transaction.getNote());
            row.setType(transaction.getType());
            row.setAmount(transaction.getAmount());

            // The first transaction always gets a header and sets lastDate, so the check below
            // adds no second header for it.
            if (index == 0) {
                ItemRow rowDate = new ItemRow();
                rowDate.setViewType(1002);
                rowDate.setTitle(DateUtils.formatDate(rowTime));

                rows.add(rowDate);
                lastDate = rowTime;
            }

            // Compares raw timestamps, so there is one header per run of equal getDate values:
            // times A, A, B give header A, A, A, header B, B.
            if (lastDate != rowTime) {
                lastDate = rowTime;
                ItemRow rowDate = new ItemRow();
                rowDate.setViewType(1002);
                rowDate.setTitle(DateUtils.formatDate(rowTime));
                rows.add(rowDate);
                lastDate = rowTime;
            }

            rows.add(row);
            if (index == transactions.size() - 2) {
                lastRowTime = rowTime;
            }

            index++;
        }

        String emptyNote = transactions.isEmpty() ? getResources().getString(R.string.data_empty) : "";

        // A header-type row is appended in every case. With no transactions its title is the
        // data_empty text; otherwise its title is an empty string.
        ItemRow rowDate = new ItemRow();
        rowDate.setViewType(1002);
        rowDate.setTitle(emptyNote);
        rows.add(rowDate);
        // The adapter is notified once, after all rows have been added.
        adapter.notifyDataSetChanged();
    }


    private void loadMonth(int monthIndex, int year) {
        // Same bounds as the monthly report's loadMonth, for a 0-based monthIndex.
        long start = DateUtils.dateToMillis(1, monthIndex, year);
        // The range ends with the last millisecond of the month's last day.
        long end = DateUtils.dateToMillis(1, monthIndex + 1, year) - 1;

        loadTransactions(start, end);
    }

    private void loadRange(long start, long end) {
        loadTransactions(start, end);
    }

    private void handleIntent() {

        Intent intent = getIntent();

        // Runs before either branch, so rows and adapter exist by the time loadTransactions fills
        // them.
        setupRecycler();

        if (intent != null && intent.hasExtra("TARGET_MONTH")) {
            // The month is 0-based, as ReportMonthlyActivity sends it; a missing extra reads as
            // -1.
            targetMonth = intent.getIntExtra("TARGET_MONTH", -1);
            targetYear = intent.getIntExtra("TARGET_YEAR", -1);

            showMonthTitle();
            rows.clear();
            loadMonth(targetMonth, targetYear);

        } else if (intent != null && intent.hasExtra("TARGET_WEEK_START")) {
            // The range branch is used only when TARGET_MONTH is absent.
            rangeStart = intent.getLongExtra("TARGET_WEEK_START", -1);
            rangeEnd = intent.getLongExtra("TARGET_WEEK_END", -1);

            showRangeTitle();
            rows.clear();
            loadRange(rangeStart, rangeEnd);
        }
    }

    private void setupRecycler() {

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewReport);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        rows = new ArrayList();

        adapter = new ReportTransactionAdapter(this, rows);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        float density = getResources().getDisplayMetrics().density;
        // Converts 2 dp to pixels and rounds: a density of 2.75 gives 5.5, which becomes 6.
        int spacing = Math.round(2 * density);
        recyclerView.addItemDecoration(new SpacingDecoration(spacing));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // clicks are ignored
            }
        }));
    }

    private void showMonthTitle() {
        TextView title = (TextView) findViewById(R.id.title);
        // targetMonth indexes MONTH_NAMES directly, so it must be 0-based.
        title.setText(ReportConstants.MONTH_NAMES[targetMonth] + " " + targetYear);
    }

    private void showRangeTitle() {
        String start = DateUtils.formatDate(rangeStart + 1000);
        String end = DateUtils.formatDate(rangeEnd);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.time_range_1, start, end));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_one_month_transaction);

        handleIntent();
    }
}
