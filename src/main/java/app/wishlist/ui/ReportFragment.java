/*
 * Shows the active account's days as report rows, filtered by how many of each day's transactions
 * are complete. A filter button click highlights that button, records the filter and starts a
 * LoadReportTask. The task builds rows off the UI thread, then swaps them into the adapter and
 * hides the loading views. The visibility of loadingText acts as the busy flag: refresh, called on
 * resume, on swipe and after a delete, starts a new load only when no load is showing. Row clicks
 * and detail actions open the day in DetailTxActivity.
 */
package app.wishlist.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvevan.wishlist.DetailTxActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.report_list.ListItemAdapter;

import app.attrs.ItemRow;
import app.attrs.SpacingDecoration;
import account.ActiveAccount;
import app.ui.ItemActionMenu;
import report.ReportActions;
import app.transaction.Day;
import app.transaction.Transaction;
import app.util.CurrencyFormat;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportFragment extends Fragment implements ItemActionMenu.ItemMenuListener, ListItemAdapter.ItemActionListener, ReportActions.ReportActionListener {

    /**
     * Filter codes shared by the buttons, highlightFilterAt, resetFilterButtonAt and
     * LoadReportTask; any code other than DONE_FILTER and IN_PROGRESS_FILTER makes the task keep
     * every day.
     */
    private static final int ALL_FILTER = 1;
    private static final int IN_PROGRESS_FILTER = 2;
    private static final int DONE_FILTER = 3;
    private static final int FOURTH_FILTER = 4;
    /**
     * Equal to the In Progress code, so before any click both selectedFilter and loadFilter point
     * at the In Progress filter.
     */
    private static final int DEFAULT_FILTER = 2;

    private static final String ARG_SECTION_NUMBER = "section_number";

    private List items;
    private ListItemAdapter adapter;
    private RecyclerView recyclerView;

    private boolean loaded = false;
    private TextView titleView;
    private TextView loadingText;
    private ProgressBar loadingBar;

    /**
     * Filter whose button is currently highlighted; each click handler compares against it, so
     * pressing the active button does nothing.
     */
    private int selectedFilter = DEFAULT_FILTER;

    private Button filterAllButton;
    private Button filterInProgressButton;
    private Button filterDoneButton;
    private Button filterFourthButton;

    /**
     * Filter of the most recent load request, reused by refresh and loadCurrentFilter so a reload
     * keeps the chosen filter.
     */
    private int loadFilter = DEFAULT_FILTER;

    private SwipeRefreshLayout refreshLayout;

    public ReportFragment() {

    }

    /**
     * Records the filter before showing the loading state, so a later refresh repeats this filter;
     * showLoading makes loadingText visible, which blocks refresh until the task's onPostExecute
     * hides it again.
     */
    private void loadReports(int filter) {
        loadFilter = filter;
        showLoading();
        LoadReportTask task = new LoadReportTask(this, filter);
        task.execute();
    }

    private void startAllLoad() {
        loadReports(ALL_FILTER);
    }

    private void startInProgressLoad() {
        loadReports(IN_PROGRESS_FILTER);
    }

    private void startDoneLoad() {
        loadReports(DONE_FILTER);
    }

    private void showReportList() {
        recyclerView.setEnabled(true);
        loadingText.setVisibility(View.INVISIBLE);
        loadingBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        recyclerView.setEnabled(false);
        loadingText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }



    /**
     * loadingText and loadingBar are assigned before the final performClick because that click
     * goes through loadReports into showLoading, which uses both views.
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recycleViewReport);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        items = new ArrayList();
        adapter = new ListItemAdapter(getActivity(), items,this);
        recyclerView.setAdapter(adapter);

        // Converts 2 dp to pixels for the gap between rows; at density 3.0 this is 6 px, at 1.5 it
        // is 3 px.
        int d = Math.round( 2f * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new SpacingDecoration(d));

        titleView = view.findViewById(R.id.viewTitle);

        filterAllButton = view.findViewById(R.id.btnFilter1);
        filterInProgressButton = view.findViewById(R.id.btnFilter2);
        filterDoneButton = view.findViewById(R.id.btnFilter3);

        // Highlights the initial filter's button (In Progress) before any click handler runs.
        highlightFilterAt(selectedFilter);

        filterAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedFilter != ALL_FILTER) {
                    titleView.setText("All");
                    // Un-highlights the previous button before highlightFilterAt overwrites
                    // selectedFilter with the new code.
                    resetFilterButtonAt(selectedFilter);
                    highlightFilterAt(ALL_FILTER);
                    startAllLoad();
                }
            }
        });

        filterInProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedFilter != IN_PROGRESS_FILTER) {
                    titleView.setText("In Progress");
                    resetFilterButtonAt(selectedFilter);
                    highlightFilterAt(IN_PROGRESS_FILTER);
                    startInProgressLoad();
                }
            }
        });
        filterDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedFilter != DONE_FILTER) {
                    titleView.setText("Done");
                    resetFilterButtonAt(selectedFilter);
                    highlightFilterAt(DONE_FILTER);
                    startDoneLoad();
                }
            }
        });

        loadingText = view.findViewById(R.id.loadingTextTitle);
        loadingBar = view.findViewById(R.id.loadingProgress);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Simulates a tap on All: selectedFilter starts at In Progress, so the check passes, the
        // title becomes All and the first load uses the All filter.
        filterAllButton.performClick();
    }

    /**
     * Stores the section number in the fragment's argument Bundle, which the framework keeps when
     * it re-creates the fragment.
     */
    public static ReportFragment newInstance(int sectionNumber) {
        ReportFragment fragment = new ReportFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Restores the normal background of the button for a filter code; an unknown code returns
     * without touching any view.
     */
    private void resetFilterButtonAt(int position) {
        View btn;
        if (position == ALL_FILTER) {
            btn = filterAllButton;
        }
        else if (position == IN_PROGRESS_FILTER) {
            btn = filterInProgressButton;
        }
        else if (position == DONE_FILTER) {
            btn = filterDoneButton;
        }
        else if (position == FOURTH_FILTER) {
            btn = filterFourthButton;
        }
        else {
            return;
        }

        btn.setBackgroundResource(R.drawable.btn_style1_selector);
    }

    /**
     * Sets the selected background only for a known code, but records position in selectedFilter
     * even when no branch matches.
     */
    private void highlightFilterAt(int position) {
        View btn = null;
        if (position == ALL_FILTER ) {
            btn = filterAllButton;
            btn.setBackgroundResource(R.drawable.btn_selected);
        }
        else if (position == IN_PROGRESS_FILTER) {
            btn = filterInProgressButton;
            btn.setBackgroundResource(R.drawable.btn_selected);
        }
        else if(position == DONE_FILTER) {
            btn = filterDoneButton;
            btn.setBackgroundResource(R.drawable.btn_selected);
        }
        else if (position == FOURTH_FILTER) {
            btn = filterFourthButton;
            btn.setBackgroundResource(R.drawable.btn_selected);
        }
        selectedFilter = position;
    }

    /**
     * A static nested class, so it reaches its fragment only through the owner field; results is
     * filled in doInBackground and read in onPostExecute.
     */
    private static class LoadReportTask extends AsyncTask {

        ReportFragment owner;
        int filterMode;
        List results;

        LoadReportTask(ReportFragment owner, int filterMode) {
            this.owner = owner;
            this.filterMode = filterMode;
            this.results = new ArrayList<>();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a background thread and builds one ItemRow per returned Day, appending it to
            // results when the filter accepts it.
            List days = ActiveAccount.getDays(30);
            Iterator iterator = days.iterator();
            while(iterator.hasNext()) {
                Day day = (Day)iterator.next();
                long date = day.getDate();
                ItemRow row = new ItemRow();
                row.setAmount(CurrencyFormat.sumByType(day, 0));
                row.setSecondaryAmount(CurrencyFormat.sumByType(day, 1));
                row.setId(day.getId());
                row.setNote(day.getTitle());
                row.setDateText(DateUtils.formatDateTime(date));
                row.setTitle(day.getTitle());
                // Only transactions in state 1 are counted as complete.
                int count = day.getTransactions().size();
                Iterator txIterator = day.getTransactions().iterator();
                int completeItems = 0;
                while (txIterator.hasNext()) {
                    Transaction tx = (Transaction)txIterator.next();
                    if(tx.getState() == 1) {
                        completeItems += 1;
                    }
                }
                // Fraction of completed transactions, e.g. 3 of 4 gives 0.75; a day with no
                // transactions gets -1 instead of a division by zero.
                float progress = count == 0 ? -1f : (float) completeItems/(float)count;
                row.setProgress(progress);

                // "Done" keeps only fully completed days, "In Progress" keeps the others
                boolean accept = true;
                // A day with no transactions is never Done; because of the count != 0 test it
                // lands in In Progress. Any other filter mode leaves accept true.
                if (filterMode == DONE_FILTER) {
                    accept = completeItems == count && count != 0;
                } else if (filterMode == IN_PROGRESS_FILTER) {
                    accept = !(completeItems >= count && count != 0);
                }
                if(accept) {
                    results.add(row);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the UI thread, so the views and the adapter can be touched here.
            super.onPostExecute(result);
            owner.showReportList();
            // Replaces the fragment's list with this load's results, then stops the swipe
            // indicator that a pull-to-refresh may have started.
            owner.items = results;
            owner.adapter.setItems(owner.items);
            owner.adapter.notifyDataSetChanged();
            owner.stopRefreshing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.report_fragment, container, false);
        initViews(rootView);
        // Loads with loadFilter, which initViews has just set to the All filter through its
        // simulated click.
        loadCurrentFilter();
        return rootView;
    }

    private void loadCurrentFilter() {
        loadReports(loadFilter);
    }

    /**
     * Looks the day up again by the row's id; if it no longer exists nothing opens, otherwise its
     * id is passed to DetailTxActivity as TX_DAY_ID.
     */
    private void openTransaction(ItemRow item) {
        Day day = ActiveAccount.getDay(item.getId());
        if(day != null) {
            Intent intent = new Intent(getActivity(), DetailTxActivity.class);
            intent.putExtra("TX_DAY_ID", day.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after onCreateView a load is still showing, so refresh does nothing;
        // later resumes reload with the last filter.
        refresh();
    }

    void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public void refresh() {
        // loadingText is visible only between showLoading and the task's showReportList, so no
        // second load starts while one is running.
        if(loadingText.getVisibility() == View.INVISIBLE) {
            loadReports(loadFilter);
        }
    }

    @Override
    public void onItemDelete(ItemRow row) {
        Day day = ActiveAccount.getDay(row.getId());
        // a list already deleted before the rows reloaded is skipped
        if (day != null) day.delete();
        // Reloads with the current filter so the deleted day's row disappears, unless a load is
        // already running.
        refresh();
    }

    @Override
    public void onItemEdit(ItemRow row) {
        // Opens the action menu for this row, with this fragment as the menu's listener.
        ItemActionMenu menu = new ItemActionMenu(getActivity(), this);
        menu.setItem(row);
        menu.show();
    }

    @Override
    public void onItemDetail( ItemRow row) {
        openTransaction(row);
    }

    /**
     * Tapping a row and choosing its detail action both lead to openTransaction.
     */
    @Override
    public void onItemClick(ItemRow row) {
        openTransaction(row);
    }
}
