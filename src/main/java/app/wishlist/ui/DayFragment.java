/*
 * Shows one saved day at a time, taken from ActiveAccount.getDays(targetId), as a header (title,
 * colour, date), a list of its transactions, a done/total progress line and a summed cost.
 * currentIndex chooses the element of days, and the two arrow views step it up or down. The
 * picker, menu and editor callbacks change the stored day or transaction and then reload the list
 * through loadDay. The items list is created once in setupRecycler and shared with the adapter.
 * loadDay clears and refills that same instance, so the views must be bound before refresh or
 * onResume can load anything.
 */
package app.wishlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.attrs.ItemRow;
import app.attrs.SpacingDecoration;

import app.transaction.Day;
import app.transaction.Transaction;

import app.util.CurrencyFormat;
import app.util.DateUtils;

import com.obvevan.wishlist.AddTransactionActivity;
import com.obvevan.wishlist.MoneyTrackApplication;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.RecordAdapter;

import account.ActiveAccount;

import app.ui.ItemActionMenu;
import dialogs.OptionPickerDialog;
import app.ui.CategoryEditDialog;

import errors.StorageException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DayFragment extends Fragment implements
    RecordAdapter.RecordActionListener,
    OptionPickerDialog.OptionPickerListener,
    ItemActionMenu.ItemMenuListener,
    CategoryEditDialog.CategoryEditListener
{

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * fragment; refreshDayLater queues its reloads through it.
     */
    private final Handler handler = new Handler();

    /**
     * Position in days of the shown day; loadDay pulls it back inside the list when the list has
     * shrunk.
     */
    private int currentIndex = 0;

    /**
     * Size of days at the last load; goNext and goPrevious bound currentIndex by it, and loadDay
     * updates it before clamping.
     */
    private int dayCount = 0;

    /**
     * Passed to ActiveAccount.getDays on every reload; setupRecycler overwrites this starting
     * value before the first load.
     */
    private int targetId = 5774;

    /**
     * Null when the list is empty; editTitle and launchTransactionEditor branch on it.
     */
    private Day currentDay = null;

    /**
     * Last list read from storage; loadDay reuses it when called with reload false.
     */
    private List<Day> days = null;

    // ui
    private RecyclerView recyclerView;

    /**
     * Holds a reference to items, so every change made by loadDay appears only after
     * notifyDataSetChanged.
     */
    private RecordAdapter adapter;

    private LinearLayoutManager layoutManager;

    private List<ItemRow> items;

    private TextView titleView;

    private TextView dateView;

    private TextView colorStrip;

    /**
     * Clicking this one calls goNext, which moves to a higher index; it is hidden on the last day.
     */
    private TextView arrowLeft;

    /**
     * Clicking this one calls goPrevious, which moves toward index 0; it is hidden on the first
     * day.
     */
    private TextView arrowRight;

    private TextView progressView;

    private TextView totalView;

    /**
     * Passes false where editTitle passes true, and sets no defaults.
     */
    private void startSync() {
        OptionPickerDialog picker = new OptionPickerDialog(getActivity(), this, false);
        picker.show();
    }

    /**
     * Always rereads days from storage before showing the given index.
     */
    private void showDay(int index) {
        loadDay(index, true);
    }

    /**
     * A negative index is ignored. With reload false, the cached days are shown again. With no
     * list at all, nothing changes, not even the rows.
     */
    private void loadDay(int index, boolean reload) {
        if (index < 0) return;

        if (reload) {
            days = ActiveAccount.getDays(targetId);
        }

        // no data
        if (days == null) return;

        // Taken before the clamp below, so the arrow checks use the fresh size.
        this.dayCount = days.size();

        // reset
        items.clear();

        // Past the end (a list deleted elsewhere), the last list is shown instead; with none left,
        // the header and totals are cleared below.
        if (index >= this.days.size() && index > 0) {
            // max keeps the index at 0 when the list is empty. Example: 3 days and index 5 give
            // index 2 with the left arrow hidden; 0 days and index 2 give index 0, both arrows
            // hidden, and the else branch clears the header.
            index = currentIndex = Math.max(this.days.size() - 1, 0);
            arrowLeft.setVisibility(View.INVISIBLE);
            if (index == 0) arrowRight.setVisibility(View.INVISIBLE);
        }

        if (index < this.days.size()) {
            currentDay = this.days.get(index);

            int total = currentDay.getTransactions().size();
            int done = 0;
            BigDecimal totalCost = BigDecimal.ZERO;

            for (Transaction t : currentDay.getTransactions()) {
                ItemRow row = new ItemRow();

                row.setAmount(t.getAmount());
                row.setTitle(t.getTitle());
                row.setId(t.getId());
                row.setNote(t.getNote());
                row.setStatus(t.getState());

                // count done
                if (t.getState() == 1) done++;

                totalCost = totalCost.add(t.getAmount());

                this.items.add(row);
            }

            // With no rows, the placeholder text is set but the view stays hidden.
            if (total == 0) {
                progressView.setText("(0/0) 0 %");

                progressView.setVisibility(View.INVISIBLE);
            } else {
                progressView.setVisibility(View.VISIBLE);

                // 1/10    (10%)
                String text =
                        String.valueOf(done) + "/" + String.valueOf(total) + "    (" +
                        String.valueOf((int)((done * 100f) / total)) + "%)";

                // Float division, then truncation by the cast. Example: 2 done of 3 gives 200f/3 =
                // 66.67, shown as "2/3    (66%)".
                progressView.setText(text);
            }

            // Sums every amount, done or not.
            totalView.setText("Total : " + CurrencyFormat.format(totalCost));

            // update header
            titleView.setText(currentDay.getTitle());
            colorStrip.setBackgroundColor(currentDay.getColor());
            dateView.setText(DateUtils.formatDateTime(currentDay.getDate()));
        } else {
            currentDay = null;
            titleView.setText("");
            // 0 is a fully transparent colour, so the strip disappears.
            colorStrip.setBackgroundColor(0);
            dateView.setText("");
            totalView.setText("");
            progressView.setVisibility(View.INVISIBLE);
        }

        // Runs in the empty case as well, so rows from the previous day are removed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Bind views to events
     * 
     * @param rootView Root view
     */
    private void bindViews(View rootView) {
        // views
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        colorStrip = (TextView) rootView.findViewById(R.id.tvColorStrip);

        dateView = (TextView) rootView.findViewById(R.id.tvDate);
        progressView = (TextView) rootView.findViewById(R.id.tvListProgress);
        totalView = (TextView) rootView.findViewById(R.id.tvTotalCost);

        arrowLeft = (TextView) rootView.findViewById(R.id.btnArrowLeft);
        arrowRight = (TextView) rootView.findViewById(R.id.btnArrowRight);

        // Buttons
        ImageButton mAddNewItemBtn = (ImageButton) rootView.findViewById(R.id.btnAddNewItem);

        // set listeners
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow advances to the next higher index.
                goNext();
            }
        });

        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow goes back toward index 0.
                goPrevious();
            }
        });

        mAddNewItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddTransaction();
            }
        });
    }

    /**
     * Setup RecyclerView and data
     *
     * @param rootView View root view
     */
    private void setupRecycler(View rootView) {
        // recycleView
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        items = new ArrayList<ItemRow>();

        adapter = new RecordAdapter(getActivity(), items, this);
        recyclerView.setAdapter(adapter);

        // Tells RecyclerView that adapter changes do not alter its own size.
        recyclerView.setHasFixedSize(true);

        // convert dp to px
        int spacingInDp = 2;
        // Example: 2 dp at density 3.0 rounds to 6 px.
        int spacingInPixels = Math.round(spacingInDp * getResources().getDisplayMetrics().density);

        // add spacing decorator
        recyclerView.addItemDecoration(new SpacingDecoration(spacingInPixels));

        // The value must have at least 11 characters, or charAt throws
        // StringIndexOutOfBoundsException.
        String s = ((MoneyTrackApplication)getActivity().getApplication()).getMigrator().getValue(9);

        // parse int from two characters of the stored value
        char[] d = new char[] {s.charAt(5), s.charAt(10)};
        String x = new String(d, 0, 2);
        // The two chosen characters are read as one number; for example '4' and '2' give 42.
        // Non-numeric characters make valueOf throw NumberFormatException.
        targetId = Integer.valueOf(x);
    }

    /**
     * Called from onCreatedView to do all initializations in the View
     *
     * @param rootView View root view
     */
    private void setupViews(View rootView) {
        // setupRecycler must run first. It creates items and the adapter and sets targetId, and
        // bindViews then fills the header fields that loadDay writes.
        setupRecycler(rootView);
        bindViews(rootView);
        setupAddButton(rootView);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static DayFragment newInstance(int sectionNumber) {
        DayFragment fragment = new DayFragment();
        Bundle args = new Bundle();
        args.putInt("section_number", sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public DayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached here; the container attaches the returned view.
        View rootView = inflater.inflate(R.layout.main_tab_fragment, container, false);
        setupViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so changes saved in AddTransactionActivity appear on return.
        refresh();
    }

    /**
     * Reloads the shown list; the pager calls it when the tab is shown again, which calls no
     * onResume.
     */
    public void refresh() {
        // reload current data
        try {
            // items stays null until onCreateView has run, so a refresh before then does nothing.
            if (items != null) updateArrows();
        } catch (StorageException e) {

        }
    }

    /**
     * Example: at index 1 of 3 the index becomes 0, the right arrow hides and the left arrow
     * shows. At index 0 nothing reloads.
     */
    private void goPrevious() {
        if (currentIndex > 0) {
            currentIndex--;

            if (currentIndex == 0) arrowRight.setVisibility(View.INVISIBLE);

            showDay(currentIndex);
        }

        if (currentIndex < dayCount)
            arrowLeft.setVisibility(View.VISIBLE);
    }

    /**
     * Example: with 3 days, index 1 becomes 2; the right arrow shows, and the left arrow hides
     * because 2 is the last index.
     */
    private void goNext() {
        if (currentIndex < dayCount - 1) {
            currentIndex++;

            if (currentIndex > 0) arrowRight.setVisibility(View.VISIBLE);
            if (currentIndex == dayCount - 1) arrowLeft.setVisibility(View.INVISIBLE);

            showDay(currentIndex);
        }
    }

    /**
     * Reloads the current index. Arrow visibility is reset only at index 0; at other indexes it is
     * left as goNext, goPrevious or loadDay set it.
     */
    private void updateArrows() {
        showDay(currentIndex);

        // arrows
        if (currentIndex == 0) {
            arrowRight.setVisibility(View.INVISIBLE);
            if (dayCount == 1) arrowLeft.setVisibility(View.INVISIBLE);
            else arrowLeft.setVisibility(View.VISIBLE);
        }
    }

    private void setupAddButton(View view) {
        // The centre button opens the title picker for the shown day.
        Button addBtn = (Button) view.findViewById(R.id.btnCenter);
        addBtn.setOnClickListener(addClickListener);
    }

    /**
     * Reloads from storage 50 ms later on the handler's looper, after the transaction has been
     * saved.
     */
    private void refreshDayLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDay(currentIndex, true);
            }
        }, 50);
    }

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editTitle();
        }
    };

    private void editTitle() {
        // No day shown means there is no title to edit.
        if (currentDay == null) return;

        // ask for the title
        OptionPickerDialog picker = new OptionPickerDialog(getActivity(), this,true);
        // Prefills the picker with the day's title and type.
        picker.setDefaults(currentDay.getTitle(), currentDay.getType());
        picker.show();
    }

    private void openTransaction(ItemRow obj) {
        // The transaction is fetched again by row id; if it no longer exists, the click does
        // nothing.
        Transaction tx = ActiveAccount.getTransaction(obj.getId());
        if (tx != null) {
            Day day = ActiveAccount.getDay(tx.getTransactionDayId());

            // open editor
            Intent intent = new Intent(getActivity(), AddTransactionActivity.class);

            // pass selected DayId
            intent.putExtra("TX_DAY_ID", day.getId());
            intent.putExtra("TX_ID", tx.getId());

            // pass day date
            intent.putExtra("TX_DAY_ID_TIME_TARGET", currentDay.getDate());
            // The editor opens in edit mode on this transaction's day, with date editing turned
            // off.
            intent.putExtra("ENABLE_EDIT_DATE", false);
            intent.putExtra("TX_EDIT_MODE", true);

            startActivity(intent);
        }
    }

    private void launchTransactionEditor() {
        Intent intent;
        boolean editMode;

        // With a day shown, the editor gets its id and date and edit mode true; otherwise only
        // edit mode false is passed.
        if (this.currentDay != null) {
            intent = new Intent(getActivity(), AddTransactionActivity.class);
            // pass dayId
            intent.putExtra("TX_DAY_ID", this.currentDay.getId());
            intent.putExtra("TX_DAY_ID_TIME_TARGET", this.currentDay.getDate());
            intent.putExtra("ENABLE_EDIT_DATE", false);
            editMode = true;
        } else {
            intent = new Intent(getActivity(), AddTransactionActivity.class);
            editMode = false;
        }

        intent.putExtra("TX_EDIT_MODE", editMode);

        // start new activity to add edit transaction (new)
        startActivity(intent);

        // Called after startActivity so the enter/exit animations apply to that launch.
        getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void openAddTransaction() {
        launchTransactionEditor();
    }

    @Override
    public void onRecordClick(ItemRow obj) {
        openTransaction(obj);
    }

    @Override
    public void onRecordLongClick(ItemRow obj) {
        // The menu reports back through onEditItem and onItemDelete below.
        ItemActionMenu menu = new ItemActionMenu(getActivity(), this);
        menu.setItem(obj);
        menu.show();
    }

    @Override
    public void onEditItem(ItemRow obj) {
        // Passes the same extras as openTransaction.
        Transaction tx = ActiveAccount.getTransaction(obj.getId());
        if (tx != null) {
            Day day = ActiveAccount.getDay(tx.getTransactionDayId());

            // open editor
            Intent intent = new Intent(getActivity(), AddTransactionActivity.class);

            // pass selected DayId
            intent.putExtra("TX_DAY_ID", day.getId());
            intent.putExtra("TX_ID", tx.getId());

            intent.putExtra("TX_DAY_ID_TIME_TARGET", currentDay.getDate());
            intent.putExtra("ENABLE_EDIT_DATE", false);
            intent.putExtra("TX_EDIT_MODE", true);

            startActivity(intent);
        }
    }

    @Override
    public void onItemDelete(ItemRow obj) {
        // delete
        Transaction tx = ActiveAccount.getTransaction(obj.getId());
        if (tx != null) {
            // The day's total is lowered by the amount and saved before the transaction is
            // deleted. Example: total 30 minus 10 leaves 20.
            Day day = ActiveAccount.getDay(tx.getTransactionDayId());

            // update day summary
            day.setTotalAmount(day.getTotalAmount().subtract(tx.getAmount()));
            day.save();

            // delete transaction from db
            tx.delete();
        }

        // Runs even when the transaction was not found, so the shown list is reloaded in every
        // case.
        updateArrows();
    }

    @Override
    public void onRecordCompletedChanged(ItemRow item, boolean v) {
        Transaction tx = ActiveAccount.getTransaction(item.getId());
        if (tx != null) {
            // true stores state 1, which loadDay counts as done.
            tx.setState(v ? 1 : 0);
            tx.save();

            // reload current day without using cache
            refreshDayLater();
        }
    }

    /**
     * Public entry point that only opens the picker.
     */
    public void syncData() {
        startSync();
    }

    @Override
    public void onEditResult(boolean success, int dayId, String title, boolean selected) {
        // Ignored unless the dialog succeeded, the title is not empty and dayId matches the shown
        // day.
        if (success && !title.equals("")) {
            if (currentDay != null && currentDay.getId() == dayId) {
                currentDay.setTitle(title);
                currentDay.save();

                // update header
                titleView.setText(currentDay.getTitle());
            }
        }
    }

    @Override
    public void onDayUpdated(boolean success, String title, int optionId, int color) {
        // As in onDayAdded, a failed update or an empty title changes nothing.
        if (!success || title.equals("")) return;

        // set title
        this.currentDay.setTitle(title);
        // Type and colour change together with the title, and the header strip is repainted to
        // match.
        this.currentDay.setType(optionId);
        this.currentDay.setColor(color);
        this.currentDay.update();

        titleView.setText(this.currentDay.getTitle());
        colorStrip.setBackgroundColor(this.currentDay.getColor());
    }

    @Override
    public void onDayAdded(boolean success, String title, int optionId, int color) {
        if (success && !title.equals("")) {

            // The new day is stamped with the current time, a zero total and state 0.
            long dateTime = DateUtils.currentMillis();

            Day day = new Day();
            day.setDate(dateTime);
            day.setTotalAmount(new BigDecimal(0));
            day.setState(0);
            day.setTitle(title);
            day.setType(optionId);
            day.setColor(color);

            day.save();

            // show the first day
            currentIndex = 0;
            // Jumps to index 0 and reloads. The editor launched next uses whichever day loadDay
            // set as currentDay.
            updateArrows();

            // launch editor
            launchTransactionEditor();
        }
    }
}
