/*
 * Lists the lists (Day objects) of one category, filtered into All, In Progress or Done by how
 * many of their transactions have state 1. The category id and name come from the launching
 * Intent. loadItems records the mode, shows the loading views and starts a LoadCategoryTask. That
 * task builds ItemRows in the background, then on the UI thread swaps them into the adapter and
 * switches between the list and the empty message. Filter buttons, swipe refresh, onResume and
 * item completion all lead to loadItems, most of them through reloadIfIdle. The static view fields
 * and filterCategoryId are what the static task reads, so they belong to the most recently created
 * instance.
 */
package com.obvevan.wishlist.report_list;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.attrs.ItemRow;
import app.attrs.SpacingDecoration;
import app.transaction.Day;
import app.transaction.Transaction;
import app.util.CurrencyFormat;
import app.util.DateUtils;

import com.obvevan.wishlist.DetailTxActivity;
import com.obvevan.wishlist.MTBaseActivity;
import com.obvevan.wishlist.R;

import account.ActiveAccount;
import app.ui.ItemActionMenu;
import report.ReportAdapter;

import java.util.ArrayList;
import java.util.List;

public class ByCategoryActivity extends MTBaseActivity implements ItemActionMenu.ItemMenuListener,
        ListItemAdapter.ItemActionListener, ReportAdapter.ReportAdapterListener {

    /**
     * These are static so the static task class can reach them. Each bindViews call overwrites
     * them.
     */
    private static SwipeRefreshLayout swipeRefresh;
    private static RecyclerView recyclerView;
    private static TextView emptyInfoView;

    /**
     * onCreate sets this from FILTER_CAT_ID, or -1 when the extra is absent. doInBackground reads
     * it.
     */
    private static int filterCategoryId = -1;

    private TextView titleView, categoryTitleView;
    private Button filterAllButton, filterInProgressButton, filterDoneButton, filterFourthButton;
    private TextView loadingText;
    private ProgressBar loadingProgress;

    /**
     * Mode codes: 1 is All, 2 is In Progress, 3 is Done. filterMode tracks the highlighted button
     * and loadMode the last requested load. Both start at 2, but bindViews immediately switches to
     * All.
     */
    private int filterMode = 2;
    private int loadMode = 2;

    private List items;
    private ListItemAdapter adapter;
    private String categoryName = "";

    private void loadAllItems() {
        loadItems(1);
    }

    private void loadDoneItems() {
        loadItems(3);
    }

    private void loadInProgressItems() {
        loadItems(2);
    }

    private Activity getActivity() {
        return this;
    }

    /**
     * Each call starts its own task, and the rows left on screen are those of whichever task
     * finishes last.
     */
    private void loadItems(int mode) {
        loadMode = mode;
        showLoading();
        new LoadCategoryTask(this, mode).execute();
    }

    private void showRecyclerView() {

        recyclerView.setEnabled(true);

        loadingText.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recycleViewReport);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        items = new ArrayList<>();
        adapter = new ListItemAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);
        // Converts 2 dp to pixels, for example 6 px at density 3.0.
        int spacingInPixels = Math.round((2 * getResources().getDisplayMetrics().density));
        recyclerView.addItemDecoration(new SpacingDecoration(spacingInPixels));

        titleView = findViewById(R.id.viewTitle);
        emptyInfoView = findViewById(R.id.tvEmptyInfo);

        categoryTitleView = findViewById(R.id.viewTitleCategory);
        categoryTitleView.setText(categoryName);

        filterAllButton = findViewById(R.id.btnFilter1);
        filterInProgressButton = findViewById(R.id.btnFilter2);
        filterDoneButton = findViewById(R.id.btnFilter3);

        // This first highlights button 2, the initial filterMode. The performClick below then
        // moves the highlight to All.
        highlightButton(filterMode);

        filterAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already active filter does nothing. Otherwise the title, highlight
                // and load mode change together.
                if (filterMode != 1) {
                    titleView.setText("All");
                    unhighlightButton(filterMode);
                    highlightButton(1);
                    loadAllItems();
                }
            }
        });

        filterInProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterMode != 2) {
                    titleView.setText("In Progress");
                    unhighlightButton(filterMode);
                    highlightButton(2);
                    loadInProgressItems();
                }
            }
        });

        filterDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterMode != 3) {
                    titleView.setText("Done");
                    unhighlightButton(filterMode);
                    highlightButton(3);
                    loadDoneItems();
                }
            }
        });

        loadingText = findViewById(R.id.loadingTextTitle);
        loadingProgress = findViewById(R.id.loadingProgress);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is ignored while a load is running, and the spinner stays until
                // that load's onPostExecute calls hideRefresh.
                reloadIfIdle();
            }
        });

        // performClick runs the All listener synchronously, so filterMode becomes 1 and a load of
        // all items starts before bindViews returns.
        filterAllButton.performClick();
    }

    private void unhighlightButton(int buttonCode) {
        Button button;

        // Codes other than 1 to 4 return without changing any button.
        if (buttonCode == 1) {
            button = filterAllButton;
        } else if (buttonCode == 2) {
            button = filterInProgressButton;
        } else if (buttonCode == 3) {
            button = filterDoneButton;
        } else if (buttonCode == 4) {
            button = filterFourthButton;
        } else {
            return;
        }

        button.setBackgroundResource(R.drawable.btn_style1_selector);
    }

    private void highlightButton(int buttonCode) {
        Button button;

        if (buttonCode == 1) {
            button = filterAllButton;
            button.setBackgroundResource(R.drawable.btn_selected);
        } else if (buttonCode == 2) {
            button = filterInProgressButton;
            button.setBackgroundResource(R.drawable.btn_selected);
        } else if (buttonCode == 3) {
            button = filterDoneButton;
            button.setBackgroundResource(R.drawable.btn_selected);
        } else if (buttonCode == 4) {
            button = filterFourthButton;
            button.setBackgroundResource(R.drawable.btn_selected);
        }

        // filterMode is updated for any code, including ones that highlight no button.
        filterMode = buttonCode;
    }

    private void reloadItems() {
        loadItems(loadMode);
    }

    private void openDetail(ItemRow row) {

        // The row id is the Day id. If that Day can no longer be found, no detail screen opens.
        Day day = ActiveAccount.getDay(row.getId());
        if (day != null) {

            Intent intent = new Intent(getActivity(), DetailTxActivity.class);
            intent.putExtra("TX_DAY_ID", day.getId());
            startActivity(intent);
        }
    }

    private void showLoading() {

        recyclerView.setEnabled(false);

        loadingText.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onItemClick(ItemRow row) {
        openDetail(row);
    }

    /**
     * Package-private so LoadCategoryTask can stop the swipe spinner.
     */
    void hideRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadIfIdle();
    }

    public void reloadIfIdle() {
        // The loading text serves as the busy flag: showLoading makes it visible and
        // showRecyclerView hides it. A resume or refresh during a load is skipped.
        if (loadingText.getVisibility() == View.INVISIBLE) {
            loadItems(loadMode);
        }
    }

    @Override
    public void onItemDetail(ItemRow row) {
        openDetail(row);
    }

    @Override
    public void onItemEdit(ItemRow row) {
        ItemActionMenu actionMenu = new ItemActionMenu(getActivity(), this);
        actionMenu.setItem(row);
        actionMenu.show();
    }

    @Override
    public void onItemComplete(ItemRow row) {
        Day day = ActiveAccount.getDay(row.getId());
        // a list deleted since the rows were loaded has nothing to complete
        if (day != null) day.complete();
        // Reloading recomputes progress and filter membership, so under In Progress a list that
        // becomes fully complete drops out.
        reloadIfIdle();
    }

    //region life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_category);
        setupBannerAd(R.id.frame_ads_holder, getString(R.string.banner_ad_unit_id_3));

        Intent intent = getIntent();
        filterCategoryId = intent.getIntExtra("FILTER_CAT_ID", -1);
        categoryName = intent.getStringExtra("FILTER_CAT_NAME");

        bindViews();
        // bindViews has already started a load with mode 1, so this starts a second one for the
        // same mode. The onResume that follows skips reloading because the loading text is
        // visible.
        reloadItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    //endregion

    private static class LoadCategoryTask extends AsyncTask {

        ByCategoryActivity activity;
        int loadMode;
        List results;

        LoadCategoryTask(ByCategoryActivity activity, int loadMode) {
            this.activity = activity;
            this.loadMode = loadMode;
            results = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] objects) {

            // Fetches at most 500 lists of the category, then filters them in memory.
            List<Day> rawResults = ActiveAccount.getDaysByCategory(filterCategoryId, 500);

            for (Day day : rawResults) {
                long timestamp = day.getDate();

                ItemRow rowItem = new ItemRow();
                rowItem.setAmount(CurrencyFormat.sumByType(day, 0));
                rowItem.setSecondaryAmount(CurrencyFormat.sumByType(day, 1));
                rowItem.setId(day.getId());
                rowItem.setTitle(day.getTitle());
                rowItem.setDateText(DateUtils.formatDateTime(timestamp));
                rowItem.setNote(day.getTitle());

                // Progress is completed divided by total. For example, 3 of 4 gives 0.75, and a
                // list with no transactions gets -1.
                int total = day.getTransactions().size();
                int completed = 0;

                for (Transaction tx : (List<Transaction>) day.getTransactions()) {
                    if (tx.getState() == 1) {
                        completed += 1;
                    }
                }

                rowItem.setProgress(total == 0 ? -1.0f : (float) completed / total);

                // Done keeps only lists with at least one transaction, all of them completed. In
                // Progress drops exactly those lists. Mode 1 keeps everything. A list with 0
                // transactions therefore appears under All and In Progress but not Done.
                if (loadMode == 3) {
                    if (completed != total || total == 0) {
                        continue;
                    }
                } else if (loadMode == 2) {
                    if (completed >= total && total != 0) {
                        continue;
                    }
                }

                results.add(rowItem);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs on the UI thread. The activity's list is replaced by this task's list rather
            // than merged with it.
            activity.showRecyclerView();
            activity.items = results;
            activity.adapter.setItems(activity.items);
            activity.adapter.notifyDataSetChanged();
            activity.hideRefresh();

            // With no rows, the list area is hidden and the empty message shown instead.
            if (results != null && !results.isEmpty()) {
                emptyInfoView.setVisibility(View.INVISIBLE);
                swipeRefresh.setVisibility(View.VISIBLE);
            } else {
                emptyInfoView.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.INVISIBLE);
            }
        }
    }
}
