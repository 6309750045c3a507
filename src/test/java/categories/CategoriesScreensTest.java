/*
 * Drives the Report and By Category tabs and the category editor screens through Robolectric:
 * lists and categories are saved straight into the database, then views are clicked as a user
 * would. Screens are built with start, queued main-looper work is drained with idle, and on-screen
 * rows are read through rows and row, so assertions check what is shown rather than the model. Row
 * menu actions go through pickMenu, which needs the menu to be the latest dialog. Background tasks
 * run inline unless a test swaps the executor.
 */
package categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import account.ActiveAccount;
import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.wishlist.ui.ByCategoryFragment;
import app.wishlist.ui.ReportFragment;

import com.obvevan.wishlist.AddNewCategoryActivity;
import com.obvevan.wishlist.DetailTxActivity;
import com.obvevan.wishlist.R;
import com.obvevan.wishlist.TabViewPagerActivity;
import com.obvevan.wishlist.pager.setting.CategoryEditActivity;
import com.obvevan.wishlist.report_list.ByCategoryActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The Report and By Category tabs and the category screens, driven as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesScreensTest {

    /**
     * One hour in milliseconds, used to space list dates so their newest-first order is known: now
     * minus one, two and three hours.
     */
    private static final long HOUR = 3600000L;

    @Before
    public void setUp() throws Exception {
        // Runs each AsyncTask at once on the calling thread, so screen loads have finished when
        // the click or start that triggered them returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AndroidKeyStoreProvider.install();
    }

    @Test
    public void reportTabFiltersByProgressOpensDetailAndDeletesFromRowMenu() {
        // the first run's sample list "My List" (0 of 2 done) is the newest
        FragmentActivity main = start(TabViewPagerActivity.class, null);
        // Offsets from now keep every list created here older than the sample list made on the
        // first run.
        long now = System.currentTimeMillis();
        // Two items, both done, give the status "Done"; Half, with one of two done, shows "50 %";
        // Empty, with no items, shows "Empty".
        Day full = list("Full", 0, now - HOUR, 2, 2);
        Day half = list("Half", 0, now - 2 * HOUR, 2, 1);
        list("Empty", 0, now - 3 * HOUR, 0, 0);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Drains the main looper so that the page change creates and loads the Report tab before
        // its view is read.
        idle();
        View tab = fragment(main, ReportFragment.class).getView();

        // The third filter keeps only finished lists, so just Full remains.
        click(tab, R.id.btnFilter3);
        assertEquals(List.of("Full Done"), rows(tab, R.id.tvListTitle, R.id.tvListStatus));
        // The second filter keeps unfinished lists, and Empty counts as unfinished even though it
        // has no items.
        click(tab, R.id.btnFilter2);
        assertEquals(List.of("My List 0 %", "Half 50 %", "Empty Empty"),
                rows(tab, R.id.tvListTitle, R.id.tvListStatus));
        click(tab, R.id.btnFilter1);
        assertEquals(List.of("My List 0 %", "Full Done", "Half 50 %", "Empty Empty"),
                rows(tab, R.id.tvListTitle, R.id.tvListStatus));

        // Tapping the row body starts the detail screen and passes the list's id under TX_DAY_ID.
        row(tab, "Full").findViewById(R.id.relativeLayout).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailTxActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(full.getId(), detail.getIntExtra("TX_DAY_ID", -1));

        // The edit button opens the row menu dialog that pickMenu then reads.
        row(tab, "Half").findViewById(R.id.edit).performClick();
        pickMenu(main, R.string.delete);
        assertEquals(List.of("My List 0 %", "Full Done", "Empty Empty"),
                rows(tab, R.id.tvListTitle, R.id.tvListStatus));
        // Delete removes the stored list as well as the row.
        assertNull(ActiveAccount.getDay(half.getId()));
    }

    @Test
    public void byCategoryTabSummarisesAndCategoryScreenCompletesAList() {
        // Both categories are saved before the main screen starts, so they exist when the tab
        // first loads.
        int trips = category("Trips", true);
        category("Old", false);
        long now = System.currentTimeMillis();
        list("Full", trips, now - HOUR, 2, 2);
        Day half = list("Half", trips, now - 2 * HOUR, 2, 1);
        Day empty = list("Empty", trips, now - 3 * HOUR, 0, 0);
        FragmentActivity main = start(TabViewPagerActivity.class, null);
        // a tab tap from page 0 creates the tab and reloads it; both loads overlap, as on a device
        List<Runnable> loads = new ArrayList<>();
        // Queues the loads instead of running them, so both are waiting before either runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        // Exactly two loads are expected: the one that creates the tab and the reload caused by
        // the tab tap.
        assertEquals(2, loads.size());
        for (Runnable load : loads) load.run();
        // Inline running is restored so that the clicks later in this test load at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        idle();
        View tab = fragment(main, ByCategoryFragment.class).getView();

        // Each category appears once even though two loads ran over the same list. Disabled "Old"
        // is left out.
        assertEquals(List.of("Trips", "Shopping", "Travel", "Home"), rows(tab, R.id.tvTitle1));
        List<String> summary = rows(tab, R.id.tvTitle1, R.id.tvTitle2, R.id.tvTitle3);
        // Trips has three lists: Full counts as done, while Half and Empty, the empty one
        // included, count as in progress.
        assertTrue(summary.toString(), summary.contains("Trips 3 Items 1 Done, 2 In Progress"));
        assertFalse(summary.toString().contains("Old"));

        click(tab, R.id.btnAddEditCategory);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryEditActivity.class.getName(), edit.getComponent().getClassName());
        // The add/edit button opens the category editor for type value 0.
        assertEquals(0, edit.getIntExtra("TX_TYPE", -1));

        row(tab, "Trips").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // Tapping a category row passes its id as FILTER_CAT_ID; that intent is then used to start
        // the category screen.
        assertEquals(trips, open.getIntExtra("FILTER_CAT_ID", -1));
        FragmentActivity screen = start(ByCategoryActivity.class, open);
        View root = screen.getWindow().getDecorView();
        assertEquals("Trips", ((TextView) screen.findViewById(R.id.viewTitleCategory)).getText().toString());
        // Only Trips' lists are shown, newest first; the sample list, which belongs to another
        // category, is absent.
        assertEquals(List.of("Full Done", "Half 50 %", "Empty Empty"),
                rows(root, R.id.tvListTitle, R.id.tvListStatus));
        click(root, R.id.btnFilter3);
        assertEquals(List.of("Full Done"), rows(root, R.id.tvListTitle, R.id.tvListStatus));
        click(root, R.id.btnFilter2);
        assertEquals(List.of("Half 50 %", "Empty Empty"), rows(root, R.id.tvListTitle, R.id.tvListStatus));

        row(root, "Half").findViewById(R.id.edit).performClick();
        // Completing Half moves it out of the in-progress filter, and every stored item of it is
        // saved as done (state 1).
        pickMenu(screen, R.string.item_menu_complete);
        assertEquals(List.of("Empty Empty"), rows(root, R.id.tvListTitle, R.id.tvListStatus));
        for (Transaction item : ActiveAccount.getDay(half.getId()).getTransactions()) {
            assertEquals(1, item.getState());
        }

        // a list deleted since the rows loaded has nothing to complete
        row(root, "Empty").findViewById(R.id.edit).performClick();
        // The list is deleted after its menu is open, so the menu acts on a list that no longer
        // exists.
        empty.delete();
        pickMenu(screen, R.string.item_menu_complete);
        // Completing the missing list must not fail, and its row disappears once the screen
        // reloads.
        assertEquals(List.of(), rows(root, R.id.tvListTitle, R.id.tvListStatus));
    }

    @Test
    public void addingACategoryRefusesEmptyAndDuplicateNamesAndDeleteDisablesIt() {
        // Only Food is saved for type 0. The main screen never starts in this test, so the editor
        // lists just this category.
        category("Food", true);
        Intent intent = new Intent().putExtra("TX_TYPE", 0);
        ActivityController<CategoryEditActivity> editor =
                Robolectric.buildActivity(CategoryEditActivity.class, intent).setup();
        idle();
        View list = editor.get().getWindow().getDecorView();
        assertEquals(List.of("Food"), rows(list, R.id.tvTitle1));

        click(list, R.id.btnAddNew);
        // The add screen is started for a result; its intent is reused to start
        // AddNewCategoryActivity by hand.
        Intent add = shadowOf(editor.get()).getNextStartedActivityForResult().intent;
        AddNewCategoryActivity screen = start(AddNewCategoryActivity.class, add);
        EditText name = screen.findViewById(R.id.etCatName);
        // Whitespace only counts as empty, so the name is trimmed before the check.
        name.setText("  ");
        screen.findViewById(R.id.btnSaveColor).performClick();
        assertEquals("Category name must be filled", ShadowToast.getTextOfLatestToast());
        // The duplicate check ignores case: "fOOD" clashes with "Food".
        name.setText("fOOD");
        screen.findViewById(R.id.btnSaveColor).performClick();
        assertEquals("Category Name is already exist", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the screen open.
        assertFalse(screen.isFinishing());

        name.setText("Books");
        screen.findViewById(R.id.tvColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> swatch = new ArrayList<>();
        // The swatch is found by its content description, the colour's hex text.
        picker.getWindow().getDecorView().findViewsWithText(swatch, "#2196F3",
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.findViewById(R.id.btnSaveColor).performClick();
        assertTrue(screen.isFinishing());
        TransactionSubType books = find("Books");
        // The chosen swatch is stored as an opaque colour: #2196F3 becomes 0xFF2196F3, and a new
        // category starts enabled.
        assertEquals(0xFF2196F3, books.getColor());
        assertTrue(books.isEnable());

        // The add screen's result is handed back to the editor by hand, and that makes the editor
        // refresh its list.
        shadowOf(editor.get()).receiveResult(add, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        idle();
        assertEquals(List.of("Food", "Books"), rows(list, R.id.tvTitle1));

        row(list, "Books").performClick();
        // Tapping an existing category starts the add screen with an intent that identifies the
        // category, so the same screen edits instead of adding.
        Intent change = shadowOf(editor.get()).getNextStartedActivity();
        AddNewCategoryActivity rename = start(AddNewCategoryActivity.class, change);
        ((EditText) rename.findViewById(R.id.etCatName)).setText("Novels");
        rename.findViewById(R.id.btnSaveColor).performClick();
        assertEquals(0xFF2196F3, find("Novels").getColor()); // a rename keeps the colour
        ((EditText) rename.findViewById(R.id.etCatName)).setText("Books");
        // The name is set back so that the later steps find "Books" again.
        rename.findViewById(R.id.btnSaveColor).performClick();

        // A fresh screen built from the same intent loads the stored name, so the rename was
        // saved.
        AddNewCategoryActivity editScreen = start(AddNewCategoryActivity.class, change);
        assertEquals("Books", ((EditText) editScreen.findViewById(R.id.etCatName)).getText().toString());
        editScreen.findViewById(R.id.tvDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editScreen.isFinishing());
        // Delete only disables the category; find still returns it, now disabled.
        assertFalse(find("Books").isEnable());

        // Pausing and resuming makes the editor reload, and it then hides the disabled category.
        editor.pause().resume();
        idle();
        assertEquals(List.of("Food"), rows(list, R.id.tvTitle1));

        // a deleted category's name can be used again
        AddNewCategoryActivity again = start(AddNewCategoryActivity.class, add);
        ((EditText) again.findViewById(R.id.etCatName)).setText("Books");
        again.findViewById(R.id.btnSaveColor).performClick();
        // The disabled Books does not block the name, so the save succeeds and the screen
        // finishes.
        assertTrue(again.isFinishing());
        editor.pause().resume();
        idle();
        // Only the new enabled Books is listed, after Food.
        assertEquals(List.of("Food", "Books"), rows(list, R.id.tvTitle1));

        // an edit id whose category is gone leaves the screen adding
        AddNewCategoryActivity gone = start(AddNewCategoryActivity.class,
                new Intent().putExtra("EDIT_CATEGORY_ID", 9999));
        ((EditText) gone.findViewById(R.id.etCatName)).setText("Maps");
        gone.findViewById(R.id.btnSaveColor).performClick();
        // No category has id 9999, so the screen falls back to adding, and Maps is saved as a new
        // enabled category.
        assertTrue(gone.isFinishing());
        assertTrue(find("Maps").isEnable());
    }

    /**
     * Saves a category under type value 0 and returns the id given to it on save.
     */
    private static int category(String name, boolean enabled) {
        TransactionSubType category = new TransactionSubType();
        category.setName(name);
        category.setTransactionTypeValue(0);
        category.setEnable(enabled);
        category.save();
        return category.getId();
    }

    /**
     * Searches all type-0 categories, disabled ones included, and returns the first whose name
     * matches exactly; fails the test if none does.
     */
    private static TransactionSubType find(String name) {
        for (TransactionSubType category : ActiveAccount.getSubTypes(0)) {
            if (category.getName().equals(name)) return category;
        }
        throw new AssertionError("no category " + name);
    }

    /**
     * Saves a list and then its items; the first done items are marked done (state 1). For
     * example, items 2 and done 1 make item 0 done and item 1 open.
     */
    private static Day list(String title, int category, long date, int items, int done) {
        Day day = new Day();
        day.setTitle(title);
        day.setDate(date);
        day.setType(category);
        day.setTotalAmount(BigDecimal.ZERO);
        day.save();
        for (int i = 0; i < items; i++) {
            Transaction item = new Transaction();
            item.setTitle(title + " item " + i);
            // Items are linked by the list's id, which exists only after the list is saved.
            item.setTransactionDayId(day.getId());
            item.setDate(date);
            item.setAmount(BigDecimal.ZERO);
            item.setState(i < done ? 1 : 0);
            item.save();
        }
        return day;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume to visible; idle then runs the
        // work it posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the click so the reloads and updates it posts are finished before rows are read.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns the first attached fragment of the given type, so the test needs that tab to be
     * created already.
     */
    private static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Picks the labelled action of the row menu that is showing. */
    private static void pickMenu(Activity activity, int label) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = activity.getString(label);
        // Matches the label against each menu item's text and clicks the first match; a missing
        // action fails the test.
        for (int i = 0; i < menu.getListView().getCount(); i++) {
            if (text.equals(menu.getListView().getItemAtPosition(i))) {
                // No item view is passed; only the position is used.
                menu.getListView().performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu action " + text);
    }

    /**
     * Depth-first search that returns the first RecyclerView at or below root, or null if there is
     * none.
     */
    private static RecyclerView recycler(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown rows of the list under root, each as the texts of the given views. */
    private static List<String> rows(View root, int... ids) {
        RecyclerView list = recycler(root);
        // The list may not have been laid out yet, so it is given a fixed 1000 by 4000 pixel size,
        // which binds its rows as child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                View view = list.getChildAt(i).findViewById(id);
                // Present texts are joined with single spaces, so a title "Half" and a status "50
                // %" become "Half 50 %".
                if (view != null) text.append(text.length() > 0 ? " " : "").append(((TextView) view).getText());
            }
            // Children that contain none of the requested views, such as other row types, are
            // skipped.
            if (text.length() > 0) rows.add(text.toString());
        }
        return rows;
    }

    private static View row(View root, String title) {
        RecyclerView list = recycler(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            // List rows carry their title in tvListTitle and category rows in tvTitle1, so both
            // are checked.
            for (int id : new int[] {R.id.tvListTitle, R.id.tvTitle1}) {
                TextView view = list.getChildAt(i).findViewById(id);
                if (view != null && view.getText().toString().equals(title)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
