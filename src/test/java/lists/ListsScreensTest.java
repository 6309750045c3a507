/*
 * Drives the list screens through Robolectric as a user would: the main tab pager, its lists tab,
 * the item editor and the list detail screen. Each test starts from the main activity that @Before
 * builds, which seeds "My List" with two items. Results are checked both on screen and in storage
 * through ActiveAccount. A click never starts another screen by itself; it only records an Intent,
 * which the test reads with getNextStartedActivity and then starts by hand. After any click that
 * posts work, idle runs the main looper so that dialogs, toasts and reloads are done before the
 * assertions.
 */
package lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import account.ActiveAccount;

import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.util.DateUtils;
import app.wishlist.ui.DayFragment;

import com.obvevan.wishlist.AddTransactionActivity;
import com.obvevan.wishlist.DetailTxActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;

import keystore.AndroidKeyStoreProvider;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The fixed screen size gives RecyclerView a real area to lay its rows out in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ListsScreensTest {

    /**
     * Kept so tests can pause and resume the main screen, which makes the lists tab reload.
     */
    private ActivityController<TabViewPagerActivity> screen;
    private TabViewPagerActivity main;
    /**
     * The DayFragment's root view; it stays null if no such fragment is attached, and the tests
     * then fail the first time they use it.
     */
    private View tab;

    /** The main screen (it seeds "My List" with two items) and its Lists tab. */
    @Before
    public void startMainScreen() {
        // Installed before the activity is built, so the provider is in place when setup runs.
        AndroidKeyStoreProvider.install();
        screen = Robolectric.buildActivity(TabViewPagerActivity.class).setup();
        main = screen.get();
        idle();
        // The pager's fragments are searched rather than picked by index, so the lists tab is
        // found wherever it sits.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DayFragment) tab = f.getView();
        }
    }

    private static void idle() {
        // Advances the paused main looper by 200 ms, which runs posted work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Measuring and laying out the list first creates the view holders. Without a layout pass,
     * findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View row(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items rather than laid-out children, so it needs no layout pass.
     */
    private static int rowCount(View root) {
        return ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /**
     * Builds the activity with the given intent, takes it through setup, then idles so its first
     * load has finished.
     */
    private Activity start(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Fails early if the click started anything other than the editor, then starts the editor with
     * that same intent so its extras reach it.
     */
    private Activity openEditor(Activity from, int clickId) {
        from.getWindow().getDecorView().findViewById(clickId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AddTransactionActivity.class.getName(), intent.getComponent().getClassName());
        return start(AddTransactionActivity.class, intent);
    }

    /**
     * The first of up to ten stored lists, which in a fresh test is the seeded list.
     */
    private static Day seededDay() {
        return ActiveAccount.getDays(10).get(0);
    }

    /**
     * Sets the three editor fields; passing an empty string leaves a field blank.
     */
    private static void fill(Activity editor, String title, String amount, String note) {
        ((EditText) editor.findViewById(R.id.etTvTitle)).setText(title);
        ((EditText) editor.findViewById(R.id.etTxAmount)).setText(amount);
        ((EditText) editor.findViewById(R.id.etNote)).setText(note);
    }

    @Test
    public void listsTabShowsProgressTicksItemsAndMovesBetweenLists() {
        // The seeded list starts with nothing done and a zero total.
        assertEquals("My List", text(tab, R.id.tvTitle));
        assertEquals("0/2    (0%)", text(tab, R.id.tvListProgress));
        assertEquals("Total : $0,00", text(tab, R.id.tvTotalCost));
        assertEquals(2, rowCount(tab));

        // Ticking one of the two items shows 1/2 with the rounded percentage, 50%.
        row(tab, 0).findViewById(R.id.cbRecordDone).performClick();
        idle();
        assertEquals("1/2    (50%)", text(tab, R.id.tvListProgress));

        // the row's menu gesture offers edit and delete; delete removes the item
        row(tab, 1).performLongClick();
        // Item 1 of the row menu is delete; one item is left and it is already ticked, so progress
        // reads 1/1 (100%).
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals("1/1    (100%)", text(tab, R.id.tvListProgress));

        // a new list from the menu becomes the shown list, and the editor opens on it
        shadowOf(main).clickMenuItem(R.id.action_new_list);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOptionTitle)).setText("Gifts");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Gifts", text(tab, R.id.tvTitle));
        assertEquals(0, rowCount(tab));
        // The editor started for the new list carries the list's id in TX_DAY_ID, which the test
        // looks up again in storage.
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals("Gifts", ActiveAccount.getDay(editor.getIntExtra("TX_DAY_ID", -1)).getTitle());

        // The left arrow steps to the older list; at the oldest list the arrow becomes INVISIBLE,
        // which keeps its space in the layout.
        tab.findViewById(R.id.btnArrowLeft).performClick();
        assertEquals("My List", text(tab, R.id.tvTitle));
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.btnArrowLeft).getVisibility());
        tab.findViewById(R.id.btnArrowRight).performClick();
        assertEquals("Gifts", text(tab, R.id.tvTitle));

        // the centre button edits the shown list's title and category, whose colour it takes
        tab.findViewById(R.id.btnCenter).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOptionTitle)).setText("Party");
        Spinner categories = dialog.findViewById(R.id.spinnerOption);
        // Index 1 is the second category, and its id and colour must be copied onto the list.
        categories.setSelection(1);
        TransactionSubType category = (TransactionSubType) categories.getSelectedItem();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Party", text(tab, R.id.tvTitle));
        Day party = ActiveAccount.getDay(editor.getIntExtra("TX_DAY_ID", -1));
        assertEquals("Party", party.getTitle());
        assertEquals(category.getId(), party.getType());
        assertEquals(category.getColor(), party.getColor());

        // an empty title changes nothing
        tab.findViewById(R.id.btnCenter).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etOptionTitle)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Party", text(tab, R.id.tvTitle));
        assertEquals("Party", ActiveAccount.getDay(party.getId()).getTitle());
    }

    @Test
    public void listsTabShownAgainNeverKeepsADeletedList() {
        // A second list dated one day before the seeded one, saved straight to storage.
        Day older = new Day();
        older.setTitle("Old");
        older.setDate(seededDay().getDate() - 86400000L);
        older.setTotalAmount(BigDecimal.ZERO);
        older.save();
        // Pausing and resuming the main screen reloads the tab, so the new list can be reached.
        screen.pause().resume();
        tab.findViewById(R.id.btnArrowLeft).performClick();
        assertEquals("Old", text(tab, R.id.tvTitle));

        // the shown list, then the last one, deleted elsewhere
        ViewPager pager = main.findViewById(R.id.pager);
        older.delete();
        // Paging away and back reloads the tab; the deleted list that was shown is replaced by the
        // remaining list with its two items.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals("My List", text(tab, R.id.tvTitle));
        assertEquals(2, rowCount(tab));
        // With no list left, the title, date and total all show empty text and the list has no
        // rows.
        seededDay().delete();
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals("", text(tab, R.id.tvTitle) + text(tab, R.id.tvDate) + text(tab, R.id.tvTotalCost));
        assertEquals(0, rowCount(tab));

        // "+" files the item in a new list, not in the deleted one
        tab.findViewById(R.id.btnAddNewItem).performClick();
        // Without TX_DAY_ID the editor files the item in a new list rather than in the deleted
        // one.
        assertFalse(shadowOf(main).getNextStartedActivity().hasExtra("TX_DAY_ID"));
    }

    @Test
    public void editorSavesItemsToTheShownList() {
        Day day = seededDay();
        Activity editor = openEditor(main, R.id.btnAddNewItem);
        assertEquals(2, ((Spinner) editor.findViewById(R.id.spinnerType)).getCount()); // Expense, Income

        ((EditText) editor.findViewById(R.id.etTxAmount)).setText("1234.5");
        // The amount is formatted while it is typed, in the default currency format.
        assertEquals("$1.234,50", text(editor, R.id.tvTxAmountFormatted));

        // empty title refused
        fill(editor, "", "3", "");
        editor.findViewById(R.id.btnSave).performClick();
        // The save is refused with a toast, and the editor stays open.
        assertEquals(editor.getString(R.string.data_must_be_filled), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // save & next clears the fields and stays
        fill(editor, "Lamp", "12.5", "desk");
        editor.findViewById(R.id.btnSaveNext).performClick();
        assertFalse(editor.isFinishing());
        assertEquals("", text(editor, R.id.etTvTitle));
        assertEquals("", text(editor, R.id.etTxAmount));

        // back saves the next item too
        fill(editor, "Chair", "40", "wood");
        // Back saves the filled fields as one more item before the editor finishes.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        List<Transaction> items = ActiveAccount.getDay(day.getId()).getTransactions();
        // The two seeded items come first, then Lamp and Chair in save order, so Lamp is at index
        // 2 and Chair at index 3.
        assertEquals(4, items.size());
        assertEquals("Lamp", items.get(2).getTitle());
        // compareTo ignores scale, so a stored 12.50 still matches 12.5.
        assertEquals(0, new BigDecimal("12.5").compareTo(items.get(2).getAmount()));
        assertEquals("desk", items.get(2).getNote());
        assertEquals("Chair", items.get(3).getTitle());

        // back on the tab, which reloads on resume
        screen.pause().resume();
        assertEquals("0/4    (0%)", text(tab, R.id.tvListProgress));
        // 12.50 + 40 = 52.50, and neither new item is ticked, so progress reads 0/4.
        assertEquals("Total : $52,50", text(tab, R.id.tvTotalCost));
    }

    @Test
    public void editorWithoutAListFilesTheItemOnThePickedDate() {
        Activity editor = start(AddTransactionActivity.class, new Intent(main, AddTransactionActivity.class));
        editor.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 1 means February; 29 February exists in 2024.
        picker.updateDate(2024, 1, 29);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("29 Feb 2024", text(editor, R.id.tvDate));

        fill(editor, "Kite", "9", "");
        editor.findViewById(R.id.btnSave).performClick();

        // The test expects the list created for the picked date at index 1 of the stored lists,
        // dated at midnight.
        Day day = ActiveAccount.getDays(10).get(1);
        assertEquals("29 Feb 2024 00:00:00", DateUtils.formatDateTime(day.getDate()));
        assertEquals("Kite", day.getTransactions().get(0).getTitle());

        // with no date picked, items saved one after another share today's list
        int lists = ActiveAccount.getDays(10).size();
        Activity next = start(AddTransactionActivity.class, new Intent(main, AddTransactionActivity.class));
        fill(next, "Ball", "1", "");
        next.findViewById(R.id.btnSaveNext).performClick();
        fill(next, "Bat", "2", "");
        next.findViewById(R.id.btnSave).performClick();
        assertEquals(lists + 1, ActiveAccount.getDays(10).size());
        Day today = ActiveAccount.getDays(10).get(1);
        // With no date picked, the new list is dated at the start of today and holds both items.
        assertEquals(DateUtils.startOfToday(), today.getDate());
        assertEquals(2, today.getTransactions().size());
    }

    @Test
    public void editorDeletesAfterConfirmAndOpensALinkNote() {
        Day day = seededDay();
        Transaction item = day.getTransactions().get(0);
        // Saving a link in the seeded item's note makes the editor offer to open it.
        item.setAmount(new BigDecimal("7"));
        item.setNote("https://example.com/lamp");
        item.save();

        // A plain tap on a row opens the editor for that item, which the intent names by TX_ID.
        row(tab, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(item.getId(), intent.getIntExtra("TX_ID", -1));
        Activity editor = start(AddTransactionActivity.class, intent);
        assertEquals("item 1", text(editor, R.id.etTvTitle));

        View link = editor.findViewById(R.id.tvOpenLink);
        // The link action is shown because the note holds a link; tapping it starts an ACTION_VIEW
        // with the note as its data.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent view = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/lamp", view.getDataString());

        editor.findViewById(R.id.tvDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion waits for the confirm dialog's positive button; after it the editor finishes
        // and the item is gone from storage.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertNull(ActiveAccount.getTransaction(item.getId()));
        // The list's stored total is expected to read -7 afterwards, the deleted item's amount
        // taken off.
        assertEquals(0, new BigDecimal("-7").compareTo(ActiveAccount.getDay(day.getId()).getTotalAmount()));
    }

    @Test
    public void detailShowsSharesEditsAndDeletesThroughTheMenu() {
        Day day = seededDay();
        Transaction first = day.getTransactions().get(0);
        first.setAmount(new BigDecimal("2"));
        // State 1 marks the item as done, so the detail screen opens at 1/2.
        first.setState(1);
        first.save();

        // The detail screen is opened directly with the list's id rather than through a click on
        // the main screen.
        Intent intent = new Intent(main, DetailTxActivity.class).putExtra("TX_DAY_ID", day.getId());
        Activity detail = start(DetailTxActivity.class, intent);
        View root = detail.getWindow().getDecorView();
        assertEquals("1/2    (50%)", text(root, R.id.tvListProgress));
        assertEquals("Total : $2,00", text(root, R.id.tvTotalCost));
        assertEquals(2, rowCount(root));

        detail.findViewById(R.id.btnShareHolder).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title in upper case, then one numbered line per item with its
        // amount and a tick after each done item.
        assertEquals("MY LIST\n1. item 1 : $2,00  ✓\n2. item 2 : $0,00\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        row(root, 1).findViewById(R.id.cbRecordDone).performClick();
        assertEquals("2/2    (100%)", text(root, R.id.tvListProgress));

        // the row's menu offers edit and delete
        row(root, 0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu has two entries, with Edit first and delete second.
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals("Edit", menu.getListView().getAdapter().getItem(0));
        shadowOf(menu).clickOnItem(0);
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddTransactionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(first.getId(), edit.getIntExtra("TX_ID", -1));

        row(root, 1).performLongClick();
        // Deleting from the detail screen updates both the rows shown and the stored list straight
        // away, without an idle.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals(1, rowCount(root));
        assertEquals(1, ActiveAccount.getDay(day.getId()).getTransactions().size());

        // the title opens the list editor; its save renames the list
        detail.findViewById(R.id.tvTitle).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.etOptionTitle)).setText("Party");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Party", text(root, R.id.tvTitle));
        assertEquals("Party", ActiveAccount.getDay(day.getId()).getTitle());

        detail.findViewById(R.id.tvTitle).performClick();
        picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.etOptionTitle)).setText("");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // An empty title leaves the stored name unchanged.
        assertEquals("Party", ActiveAccount.getDay(day.getId()).getTitle());
    }
}
