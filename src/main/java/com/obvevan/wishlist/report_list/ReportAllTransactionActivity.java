/*
 * Shows every transaction grouped under day header rows of view type 1002, paged by day. onCreate
 * loads the first 30 days synchronously. When scrolling nears the end, EndlessScrollListener calls
 * requestMore, which fetches up to 30 days before oldestTime in an AsyncTask and appends them.
 * oldestTime works as a cursor. The loading flag keeps fetches from overlapping. exhausted stops
 * paging once a fetch brings no new day, after a blank header row is appended as the end marker.
 */
package com.obvevan.wishlist.report_list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.ItemRow;
import app.attrs.SpacingDecoration;
import app.transaction.Day;
import app.transaction.Transaction;
import app.util.CurrencyFormat;
import app.util.DateUtils;

import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import account.ActiveAccount;
import report.EndlessScrollListener;
import report.ReportTransactionAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReportAllTransactionActivity extends MTBaseActivity {

    /**
     * oldestTime is the date of the last day added and the cursor for the next getDaysBefore call.
     * lastQueriedTime is that cursor's value when the latest fetch began.
     */
    private long oldestTime = Long.MAX_VALUE;
    private long lastQueriedTime = Long.MAX_VALUE;

    private RecyclerView recyclerView;
    private ReportTransactionAdapter adapter;
    private List items;
    private LinearLayoutManager layoutManager;

    private boolean loading = false;
    private boolean exhausted = false;

    private void loadInitialItems() {
        List<Day> results = ActiveAccount.getDays(30);

        if (results.isEmpty()) {
            showEmptyInfo();
        }

        // When results is empty this stays 0, so oldestTime becomes 0 and later pages ask for days
        // before 0.
        long timestamp = 0;

        for (Day day : results) {
            timestamp = day.getDate();

            // header row for the day
            ItemRow dayRow = new ItemRow();
            // A header row carries the day's totals from sumByType for types 0 and 1.
            dayRow.setAmount(CurrencyFormat.sumByType(day, 0));
            dayRow.setSecondaryAmount(CurrencyFormat.sumByType(day, 1));
            dayRow.setViewType(1002);
            dayRow.setTitle(DateUtils.formatDate(timestamp));
            items.add(dayRow);

            for (Transaction tx : (List<Transaction>) day.getTransactions()) {
                ItemRow txRow = new ItemRow();
                txRow.setAmount(tx.getAmount());
                txRow.setId(tx.getId());
                txRow.setNote(tx.getNote());
                txRow.setTitle(tx.getTitle());
                items.add(txRow);
            }
        }

        // The date of the last day in results becomes the paging cursor.
        oldestTime = timestamp;
        adapter.notifyDataSetChanged();
    }

    private void setupList() {
        recyclerView = findViewById(R.id.recycleViewReport);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList();
        adapter = new ReportTransactionAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // Converts 1 dp to pixels for the gap between rows.
        int spacingInPixels = Math.round((1 * getResources().getDisplayMetrics().density));
        recyclerView.addItemDecoration(new SpacingDecoration(spacingInPixels));

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemCount, RecyclerView view) {
                // The page arguments are ignored, because the cursor in oldestTime decides what
                // comes next.
                requestMore();
            }
        });

        items.clear();
        loadInitialItems();
    }

    /**
     * Builds the next page's rows in a new list, which requestMore adds to items on the UI thread.
     */
    private List fetchOlderItems() {
        List rows = new ArrayList();
        // Once exhausted, each fetch returns an empty list, so further scrolling appends nothing.
        if (exhausted) return rows;

        List<Day> results = ActiveAccount.getDaysBefore(30, oldestTime);

        // The cursor is saved before the loop so the check below can tell whether any day moved
        // it.
        lastQueriedTime = oldestTime;

        for (Day day : results) {
            long timestamp = day.getDate();
            // A day dated exactly at the cursor is skipped, because the cursor came from a day
            // already listed.
            if (oldestTime == timestamp) continue;

            ItemRow dayRow = new ItemRow();
            dayRow.setAmount(CurrencyFormat.sumByType(day, 0));
            dayRow.setSecondaryAmount(CurrencyFormat.sumByType(day, 1));
            dayRow.setViewType(1002);
            dayRow.setTitle(DateUtils.formatDate(timestamp));
            rows.add(dayRow);

            for (Transaction tx : (List<Transaction>) day.getTransactions()) {
                ItemRow txRow = new ItemRow();
                txRow.setAmount(tx.getAmount());
                txRow.setId(tx.getId());
                txRow.setNote(tx.getNote());
                txRow.setTitle(tx.getTitle());
                rows.add(txRow);
            }

            oldestTime = timestamp;
        }

        // An unchanged cursor means this page added no day, for example when results are empty or
        // hold only the cursor's own day. Paging then stops after one blank header row.
        if (lastQueriedTime == oldestTime) {
            exhausted = true;
            ItemRow row = new ItemRow();
            row.setViewType(1002);
            row.setTitle("");
            rows.add(row);
        }
        return rows;
    }

    private void requestMore() {
        // The flag is set and cleared on the UI thread, so at most one fetch runs at a time.
        if (loading) return;

        loading = true;

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return fetchOlderItems();
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The new rows are appended on the UI thread, after the rows already shown.
                items.addAll((List) o);
                adapter.notifyDataSetChanged();
                loading = false;
            }
        }.execute();
    }

    private void showEmptyInfo() {
        findViewById(R.id.tvInfoEmpty).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_all_transaction);

        setupList();
    }
}
