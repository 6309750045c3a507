package app.wishlist.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.GridSpacingItemDecoration;

import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;

import com.obvevan.wishlist.R;
import com.obvevan.wishlist.pager.setting.CategoryEditActivity;
import com.obvevan.wishlist.report_list.ByCategoryActivity;

import account.ActiveAccount;

import wishlist.WishItem;
import wishlist.WishListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the categories with a summary of their lists
 *
 */
public class ByCategoryFragment extends Fragment  {

	/**
	 * Passed to getSubTypes when categories are loaded.
	 */
	private int filterId = 0;

    private int selectedId = -1;    

    // ui
    private RecyclerView recyclerView;
    private WishListAdapter adapter;

    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced, and
     * notifyDataSetChanged then shows the new rows.
     */
    private List<WishItem> items;

    /**
     * Passes the category id and name on to ByCategoryActivity as its filter.
     */
    private void openCategory(int position) {
        WishItem category = items.get(position);

        Intent intent = new Intent(getActivity(), ByCategoryActivity.class);
        intent.putExtra("FILTER_CAT_ID", category.getItemId());
        intent.putExtra("FILTER_CAT_NAME", category.getTitle());
        startActivity(intent);
    }

    /**
     * Fills a new list in the background and puts it into items on the UI thread, so loads that
     * overlap still show each category once.
     */
    private class LoadTask extends AsyncTask<Object, Object, List<WishItem>> {

        @Override
        protected List<WishItem> doInBackground(Object... params) {
            return loadCategories();
        }

        @Override
        protected void onPostExecute(List<WishItem> loaded) {
            super.onPostExecute(loaded);
            items.clear();
            items.addAll(loaded);

            // refresh list
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only enabled subtypes become rows; each row's subtitle is its day count and its note the
     * done and in-progress summary.
     */
    private List<WishItem> loadCategories() {
        List<WishItem> loaded = new ArrayList<WishItem>();
        // All days are fetched once and reused for every category instead of being queried per
        // category.
        List<Day> filterDays = ActiveAccount.getDays(5000);

    	// load categories
        List<TransactionSubType> subTypes = ActiveAccount.getSubTypes(filterId);

        // add wishItem viewItems to ArrayList
        for (TransactionSubType item: subTypes) {
        	if (item.isEnable()) {

	        	// build view
	            WishItem row = new WishItem(item.getTransactionTypeValue(), item.getName(), "", "");

	            // add metadata
	            row.setItemId(item.getId());
                // This is always true here, since disabled subtypes are skipped above.
                row.setDone(item.isEnable());
                row.setColor(item.getColor());

                // add summary data
                String[] s = summarizeCategory(item.getId(), filterDays);
                row.setSubtitle(s[0] + " Items");
                row.setNote(s[1]);

				// add to list
	            loaded.add(row);
        	}
		}
        return loaded;
    }

    /**
     * Counts days whose type id equals parentId. A day is done only when every transaction has
     * status 1; a day with no transactions counts as in progress. Example: days at 3/3, 1/3 and
     * 0/0 give "3" and "1 Done, 2 In Progress".
     */
    private String[] summarizeCategory(int parentId, List<Day> days) {
        int totalDays = 0;

        int inProgress = 0;
        int allTasksDone = 0;

        for (Day day : days) {
            if (day.getType() == parentId) {
                totalDays++;

                List<Transaction> transactions = day.getTransactions();
                int total = transactions.size();
                int done = 0;

                if (total != 0) {
                    for (Transaction tx : transactions) {
                        if (tx.getState() == 1) done++;
                    }

                    if (done >= total) {
                        allTasksDone++;
                    } else {
                        inProgress++;
                    }
                } else {
                    inProgress++;
                }
            }
        }

        // result[0] holds the day count and result[1] the summary text.
        String[] result = new String[2];

        result[0] = String.valueOf(totalDays);
        result[1] = allTasksDone + " Done, " + inProgress + " In Progress";
        return result;
    }

    private void startLoad() {
        new LoadTask().execute();
    }

	private void setupViews(View rootView) {
        // Add category
        Button actionButton = (Button)rootView.findViewById(R.id.btnAddEditCategory);

        // recycleView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);

        int spacingInDp = 4; 
        // Example: 4 dp at density 2.0 rounds to 8 px; both spacings use the same value.
        int spacingInPixels = Math.round(spacingInDp * getResources().getDisplayMetrics().density);

        int horizontalSpacingInPixels = Math.round(spacingInDp * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(horizontalSpacingInPixels, spacingInPixels));

        // wishItem model views adapter
        items = new ArrayList<WishItem>();

        // The click position indexes straight into items, so items and adapter must stay in step.
        adapter = new WishListAdapter(getActivity(), items, new WishListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openCategory(position);
            }
        });

        recyclerView.setAdapter(adapter);

        // add cat action
    	actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(getActivity(), CategoryEditActivity.class);
                intent.putExtra("TX_TYPE", 0);
                startActivity(intent);
            }
        });
	}
	
	/**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static ByCategoryFragment newInstance(int sectionNumber) {
        ByCategoryFragment fragment = new ByCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need an empty public constructor so they can be recreated; arguments go through
     * newInstance's Bundle.
     */
    public ByCategoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvTitle.setText("By Category");

        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only after onCreateView has built the views. Because it runs on every resume, the
        // list refreshes after returning from the editor.
        refresh();
    }

    /**
     * Also called when the tab is shown again, which calls no onResume.
     */
    public void refresh() {
        if (recyclerView != null) {
            startLoad();
        }
    }
}
