/*
 * Runs the monthly, weekly, all-items and all-by-day report screens under Robolectric, on types,
 * categories, lists and items saved straight to the database. setUp stores the Expense and Income
 * types, with values 0 and 1, and three categories, then loads TypeCache. Each test adds its own
 * items, starts a screen with start and reads what it shows with texts and assertInOrder.
 * Background loads go through AsyncTask, whose executor the tests swap: by default it runs each
 * load at once, while overlapping and the paging test queue loads so that they finish after later
 * clicks. Expected amounts go through money, so they follow CurrencyFormat's current settings.
 */
package reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.main.TypeCache;
import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.transaction.TransactionType;
import app.util.CurrencyFormat;
import app.util.DateUtils;

import com.obvevan.wishlist.R;
import com.obvevan.wishlist.report_list.ReportAllByDayActivity;
import com.obvevan.wishlist.report_list.ReportAllTransactionActivity;
import com.obvevan.wishlist.report_list.ReportMonthlyActivity;
import com.obvevan.wishlist.report_list.ReportOneMonthTransactionActivity;
import com.obvevan.wishlist.report_list.ReportWeeklyActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The report screens, started and driven as a user does, on items stored in the database. */
@RunWith(RobolectricTestRunner.class)
public class ReportsScreensTest {

    /**
     * One day in milliseconds, used for date offsets.
     */
    private static final long DAY = 86400000L;
    /**
     * Category ids returned by category, used when saving items.
     */
    private int food;
    private int rent;
    private int salary;

    @Before
    public void setUp() {
        // The screens' AsyncTasks run at once; their onPostExecute still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        type("Expense", 0);
        type("Income", 1);
        food = category("Food", 0);
        rent = category("Rent", 0);
        salary = category("Salary", 1);
        // Loads the type and category names once their rows exist; a category added later must
        // still show its name, as the monthly test checks.
        TypeCache.getInstance().loadTypes();
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void monthlyReportTotalsAveragesCategoriesNavigationAndItemList() {
        // at takes a zero-based month, so 2 means March.
        long march10 = at(2024, 2, 10, 10);
        Day day = day(march10);
        item(day, march10, 0, food, "30.00", "Bread");
        item(day, march10, 0, food, "20.00", "Milk");
        item(day(at(2024, 2, 15, 9)), at(2024, 2, 15, 9), 0, rent, "100.00", "Rent March");
        // Day 31 of month 2 is 31 March at 18:00, the month's last day.
        item(day(at(2024, 2, 31, 18)), at(2024, 2, 31, 18), 1, salary, "310.00", "Pay");
        // The April and February items lie outside March and must not be counted there.
        item(day(at(2024, 3, 1, 8)), at(2024, 3, 1, 8), 0, food, "999.00", "April food");
        item(day(at(2024, 1, 29, 8)), at(2024, 1, 29, 8), 1, salary, "50", "Leap day");
        int garden = category("Garden", 0); // added after the names were first read
        item(day(at(2024, 2, 20, 9)), at(2024, 2, 20, 9), 0, garden, "7.00", "Seeds");

        Activity activity = start(ReportMonthlyActivity.class, null);
        TextView month = activity.findViewById(R.id.btnMonth);
        month.performClick();
        // npMonth is zero-based, so 2 selects March.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npMonth)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.npYear)).setValue(2024);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("March 2024", month.getText().toString());
        List<String> march = texts(activity.findViewById(R.id.recycleViewReport));
        // March has 30 + 20 + 100 + 7 = 157 of expenses and 310 of income, so the difference is
        // 153 and 310 / 31 = 10.00. Categories are listed by total, largest first.
        assertInOrder(march, "Expense", money("157.00"), "Income", money("310.00"),
                "Difference", money("153.00"),
                // 157.00 / 31 days, to two decimals
                "Average expense per day", money("5.06"), "Average income per day", money("10.00"),
                "Top Expenses by Category", "Rent", money("100.00"), "Food", money("50.00"), "Garden", money("7.00"),
                "Top Income by Category", "Salary", money("310.00"), "Show all items of March 2024");

        activity.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("April 2024", month.getText().toString());
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Expense", money("999.00"),
                "Top Income by Category", "No data yet");

        // Both clicks happen before either load runs; the screen must end on the last month asked
        // for, February, not on the March load that finishes first.
        overlapping(() -> {
            activity.findViewById(R.id.btn_prev).performClick();
            activity.findViewById(R.id.btn_prev).performClick();
        });
        assertEquals("February 2024", month.getText().toString());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycleViewReport)).getAdapter().getItemCount());
        // 29 February counts, and 50 (no cents typed) over 29 days keeps its cents
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Income", money("50"),
                "Average income per day", money("1.72"));
        activity.findViewById(R.id.btn_next).performClick();
        idle();
        // Going back to March rebuilds exactly the texts shown before.
        assertEquals(march, texts(activity.findViewById(R.id.recycleViewReport)));

        activity.findViewById(R.id.btnExport).performClick();
        // Export starts a chooser whose EXTRA_INTENT holds the mail intent carrying the report
        // text.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.startsWith("March 2024") && body.contains("Rent : " + money("100.00")));

        // The last card, "Show all items of March 2024", opens that month's item list.
        Intent intent = tapLastRow(activity);
        assertEquals(ReportOneMonthTransactionActivity.class.getName(), intent.getComponent().getClassName());
        Activity items = start(ReportOneMonthTransactionActivity.class, intent);
        assertEquals("March 2024", ((TextView) items.findViewById(R.id.title)).getText().toString());
        // Items are grouped under their dates in date order, with empty TextViews between them;
        // two empty texts end the list.
        assertEquals(List.of("10 Mar 2024", "", "Bread", "", money("30.00"), "Milk", "", money("20.00"),
                "15 Mar 2024", "", "Rent March", "", money("100.00"), "20 Mar 2024", "", "Seeds", "",
                money("7.00"), "31 Mar 2024", "", "Pay", "", money("310.00"), "", ""),
                texts(items.findViewById(R.id.recycleViewReport)));
    }

    @Test
    @Config(qualifiers = "h1500dp")
    public void weeklyReportCoversMondayToSundayAndSteps() {
        // With Locale.US and Monday set as the first day of the week, setting DAY_OF_WEEK to
        // MONDAY lands on this week's Monday; the time is then cleared to midnight.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long monday = cal.getTimeInMillis();
        // The last hour of the same week, 6 days and 23 hours after Monday midnight.
        long sundayNight = monday + 6 * DAY + 23 * 3600000L;
        item(day(monday), monday, 0, food, "7.00", "Monday first");
        item(day(sundayNight), sundayNight, 0, rent, "14.00", "Sunday last");
        // One item the day before the week and one an hour into the next week test both edges of
        // the range.
        item(day(monday - DAY), monday - DAY, 0, food, "100.00", "Week before");
        item(day(monday + 7 * DAY + 3600000L), monday + 7 * DAY + 3600000L, 1, salary, "1000.00", "Week after");

        Activity activity = start(ReportWeeklyActivity.class, null);
        String range = DateUtils.formatDate(monday) + " to " + DateUtils.formatDate(sundayNight);
        assertEquals(range, ((TextView) activity.findViewById(R.id.tvDateRangeInfo)).getText().toString());
        // 7 + 14 = 21 of expenses over 7 days gives 3.00 a day, and income shows as 0.
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Expense", money("21.00"),
                "Income", money("0"), "Average expense per day", money("3.00"),
                "Rent", money("14.00"), "Food", money("7.00"));

        Intent intent = tapLastRow(activity);
        Activity items = start(ReportOneMonthTransactionActivity.class, intent);
        assertEquals(range, ((TextView) items.findViewById(R.id.title)).getText().toString());
        List<String> weekItems = texts(items.findViewById(R.id.recycleViewReport));
        assertInOrder(weekItems, DateUtils.formatDate(monday), "Monday first",
                DateUtils.formatDate(sundayNight), "Sunday last");
        assertFalse(weekItems.contains("Week before") || weekItems.contains("Week after"));

        // The previous week runs from the Monday before to the day before this Monday, and holds
        // only the 100.
        activity.findViewById(R.id.btn_prev).performClick();
        idle();
        assertEquals(DateUtils.formatDate(monday - 7 * DAY) + " to " + DateUtils.formatDate(monday - DAY),
                ((TextView) activity.findViewById(R.id.tvDateRangeInfo)).getText().toString());
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Expense", money("100.00"));
        // Two overlapping next clicks land on the week after, whose only item is the 1000 income.
        overlapping(() -> {
            activity.findViewById(R.id.btn_next).performClick();
            activity.findViewById(R.id.btn_next).performClick();
        });
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Expense", money("0"),
                "Income", money("1000.00"));
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.recycleViewReport)).getAdapter().getItemCount());

        // the week button picks a whole month instead
        item(day(at(2024, 2, 10, 10)), at(2024, 2, 10, 10), 0, food, "5.00", "March");
        activity.findViewById(R.id.btnWeek).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.npMonth)).setValue(2);
        ((NumberPicker) dialog.findViewById(R.id.npYear)).setValue(2024);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The button now names the month, and the range covers all of March.
        assertEquals("March 2024", ((TextView) activity.findViewById(R.id.btnWeek)).getText().toString());
        assertEquals("01 Mar 2024 to 31 Mar 2024",
                ((TextView) activity.findViewById(R.id.tvDateRangeInfo)).getText().toString());
        // averaged over the month's 31 days; the subject names the year once
        assertInOrder(texts(activity.findViewById(R.id.recycleViewReport)), "Expense", money("5.00"),
                "Average expense per day", money("0.16"));
        activity.findViewById(R.id.btnExport).performClick();
        assertEquals("Send : March 2024", shadowOf(activity).getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_SUBJECT));
        // and its last card opens that month's items
        assertInOrder(texts(start(ReportOneMonthTransactionActivity.class, tapLastRow(activity))
                .findViewById(R.id.recycleViewReport)), "10 Mar 2024", "March", money("5.00"));
    }

    @Test
    public void allItemsPagesOlderDaysOnScrollAndEndsWithABlankHeader() {
        // Noon today, so stepping back by whole days keeps each item inside its own date.
        long today = DateUtils.startOfToday() + 12 * 3600000L;
        for (int i = 0; i < 32; i++) {
            long date = today - i * DAY;
            // Thirty-two days get one item each; even indexes are expenses and odd ones income, so
            // today's header shows 1.00 of expense and 0 of income.
            item(day(date), date, i % 2, food, "1.00", "Item " + i);
        }
        Activity activity = start(ReportAllTransactionActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.recycleViewReport);
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.tvInfoEmpty).getVisibility());
        assertInOrder(texts(list), DateUtils.formatDate(today), "Expense " + money("1.00") + " · Income "
                + money("0"), "Item 0", "", money("1.00"), DateUtils.formatDate(today - DAY), "Item 1");
        // The first page fills 60 rows and leaves the older days for later pages.
        assertEquals(60, list.getAdapter().getItemCount());

        // a page loaded in the background joins the list only on the UI thread
        List<Runnable> loads = new ArrayList<>();
        // Loads are queued instead of run, so the page fetch started by scrolling to the end can
        // be run by hand.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        list.scrollToPosition(59);
        idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        loads.get(0).run();
        // The page has loaded, but its result waits on the main looper, so the adapter still has
        // 60 rows.
        assertEquals(60, list.getAdapter().getItemCount());
        // Each scroll to the end followed by an idle lets the waiting result join the list and can
        // start the next page, until all 32 days are in at 65 rows.
        for (int i = 0; i < 4; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
        }
        assertEquals(65, list.getAdapter().getItemCount());
        List<String> end = texts(list);
        assertInOrder(end, DateUtils.formatDate(today - 30 * DAY), "Item 30",
                DateUtils.formatDate(today - 31 * DAY), "Item 31");
        // The list ends with a header row of empty text.
        assertEquals("", end.get(end.size() - 1));
    }

    @Test
    public void allItemsShowsTheEmptyNoteWithoutItemsAndAllByDayOpens() {
        Activity activity = start(ReportAllTransactionActivity.class, null);
        // With no items the empty note is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvInfoEmpty).getVisibility());
        assertFalse(start(ReportAllByDayActivity.class, null).isFinishing());
    }

    // ---- helpers ----

    private static void type(String name, int value) {
        // Types are saved enabled; the type argument of item uses value 0 for expenses and 1 for
        // income.
        TransactionType type = new TransactionType();
        type.setName(name);
        type.setValue(value);
        type.setEnable(true);
        type.save();
    }

    /**
     * Saves an enabled category under the given type value and returns the id that the save
     * assigned.
     */
    private static int category(String name, int typeValue) {
        TransactionSubType subType = new TransactionSubType();
        subType.setName(name);
        subType.setTransactionTypeValue(typeValue);
        subType.setEnable(true);
        subType.save();
        return subType.getId();
    }

    /**
     * Each item gets its own list, dated like the item, titled "List" and with a zero total.
     */
    private static Day day(long date) {
        Day day = new Day();
        day.setDate(date);
        day.setTitle("List");
        day.setTotalAmount(BigDecimal.ZERO);
        day.save();
        return day;
    }

    /**
     * Saves an item in the given list; type is 0 or 1 and category is an id from category. The
     * amount string keeps its scale, so "50" has no cents.
     */
    private static void item(Day day, long date, int type, int category, String amount, String title) {
        Transaction transaction = new Transaction();
        transaction.setTitle(title);
        transaction.setTransactionDayId(day.getId());
        transaction.setDate(date);
        transaction.setType(type);
        transaction.setSubType(category);
        transaction.setAmount(new BigDecimal(amount));
        transaction.save();
    }

    /** month 0-based, local time. */
    private static long at(int year, int month, int date, int hour) {
        // clear drops the current time's fields, so seconds and milliseconds end up zero.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, date, hour, 0, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Formats through CurrencyFormat, so expected strings match what the screens produce under the
     * same settings.
     */
    private static String money(String amount) {
        return CurrencyFormat.format(new BigDecimal(amount));
    }

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs 100 ms of main-looper work, which delivers posted onPostExecute results and click
     * handling.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the last row of the report list, as a finger does, and returns the intent it started. */
    private static Intent tapLastRow(Activity activity) {
        // Scrolling first makes the last adapter row the last laid-out child.
        RecyclerView list = activity.findViewById(R.id.recycleViewReport);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View row = list.getChildAt(list.getChildCount() - 1);
        // The centre of the row in the list's own coordinates, where the touch events are
        // delivered.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same spot, 50 ms apart and with no movement between them, make a
        // tap.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts of the visible text views, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // TextView subclasses such as buttons and edit fields count too, and the depth-first walk
        // gives layout order.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    // The loads that the clicks start run only after all of them, as on a busy device.
    private static void overlapping(Runnable clicks) {
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        clicks.run();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Exactly two loads must be queued, one per click, or the clicks did not overlap.
        assertEquals(2, loads.size());
        // The loads run in click order, and idle then delivers both results.
        loads.forEach(Runnable::run);
        idle();
    }

    private static void assertInOrder(List<String> texts, String... expected) {
        int from = 0;
        for (String text : expected) {
            // The search starts only after the previous match, and indexOf is relative to the
            // sublist, so from advances by at + 1. With texts [a, b, a] and expected a, a, the
            // first match is at 0 and from becomes 1; the second is found at 1 in the sublist and
            // from becomes 3.
            int at = texts.subList(from, texts.size()).indexOf(text);
            assertTrue("'" + text + "' after position " + from + " in " + texts, at >= 0);
            from += at + 1;
        }
    }
}
