/*
 * Checks the ordering, limits and date bounds of ActiveAccount's queries on small known data sets,
 * and checks that first-run seeding of types, categories, a sample list and lock/PIN entries adds
 * rows only when none exist. Each test begins with an empty database, so the expected counts are
 * exact.
 */
package data;

import static org.junit.Assert.*;

import account.ActiveAccount;
import android.content.Context;
import android.graphics.Color;
import app.main.DefaultData;
import app.main.SettingsManager;
import app.transaction.Day;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.transaction.TransactionType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ActiveAccount's queries and the first-run seeding. */
@RunWith(RobolectricTestRunner.class)
public class DataQueryTest {

    /**
     * Saves a list with only a date and a category, enough for the date and category queries.
     */
    private static Day day(long date, int category) {
        Day d = new Day();
        d.setDate(date);
        d.setType(category);
        d.setTotalAmount(BigDecimal.ZERO);
        d.save();
        return d;
    }

    private static List<Long> dates(List<Day> days) {
        List<Long> out = new ArrayList<>();
        for (Day d : days) out.add(d.getDate());
        return out;
    }

    @Test
    public void listQueriesAreNewestFirstAndHonourTheirFilters() {
        // The lists are saved out of date order, so the results show the queries sort them: three
        // in category 1 at 1000, 2000 and 3000, and one in category 2 at 4000.
        day(1000, 1); day(4000, 2); day(2000, 1); day(3000, 1);
        // The newest three of all categories: 4000, 3000, 2000.
        assertEquals(List.of(4000L, 3000L, 2000L), dates(ActiveAccount.getDays(3)));
        // The bound is exclusive, so the list at 3000 is left out and the older two follow newest
        // first.
        assertEquals(List.of(2000L, 1000L), dates(ActiveAccount.getDaysBefore(5, 3000)));
        assertEquals(List.of(2000L), dates(ActiveAccount.getDaysBefore(1, 3000)));
        // Only category 1, newest first; the list at 4000 is in category 2.
        assertEquals(List.of(3000L, 2000L, 1000L), dates(ActiveAccount.getDaysByCategory(1, 10)));
        assertEquals(List.of(3000L), dates(ActiveAccount.getDaysByCategory(1, 1)));

        // 999 and 3001 lie just outside the range and check both ends of it.
        for (long date : new long[] {3000, 999, 2000, 3001, 1000}) {
            Transaction t = new Transaction();
            t.setDate(date);
            t.setAmount(BigDecimal.ONE);
            t.save();
        }
        List<Long> inRange = new ArrayList<>();
        for (Transaction t : ActiveAccount.getTransactions(1000, 3000)) inRange.add(t.getDate());
        // Both ends are inclusive, and items come out oldest first, unlike the list queries.
        assertEquals(List.of(1000L, 2000L, 3000L), inRange);
    }

    @Test
    public void defaultDataSeedsAnEmptyDatabaseOnce() {
        Context context = RuntimeEnvironment.getApplication();
        new DefaultData().seed(context);

        List<TransactionType> types = SQLite.select().from(TransactionType.class).queryList();
        // One type is seeded for each entry in the type_tx_array resource.
        assertEquals(context.getResources().getStringArray(com.obvevan.wishlist.R.array.type_tx_array).length, types.size());
        for (TransactionType t : types) {
            if (t.getName().equals("Income")) assertEquals(1, t.getValue());
            if (t.getName().equals("Expense")) assertEquals(0, t.getValue());
            assertTrue(t.isEnable());
        }

        List<TransactionSubType> lists = ActiveAccount.getSubTypes(0);
        assertEquals(3, lists.size());
        int[] colors = {Color.MAGENTA, Color.RED, Color.BLUE};
        // Type 0's three categories are seeded in this colour order.
        for (int i = 0; i < 3; i++) assertEquals(colors[i], lists.get(i).getColor());
        assertEquals(List.of("Salary", "Gift", "Savings"), names(ActiveAccount.getSubTypes(1)));

        List<Day> days = ActiveAccount.getDays(10);
        assertEquals(1, days.size());
        Day sample = days.get(0);
        assertEquals("My List", sample.getTitle());
        // The sample list goes into the third type-0 category and takes its blue colour.
        assertEquals(lists.get(2).getId(), sample.getType());
        assertEquals(Color.BLUE, sample.getColor());
        List<String> items = new ArrayList<>();
        for (Transaction t : sample.getTransactions()) items.add(t.getTitle());
        assertEquals(List.of("item 1", "item 2"), items);

        // A second seed must add nothing, because the data already exists.
        new DefaultData().seed(context);
        assertEquals(types.size(), SQLite.select().from(TransactionType.class).queryList().size());
        // 6 is the three categories of each of the two types checked above.
        assertEquals(6, SQLite.select().from(TransactionSubType.class).queryList().size());
        assertEquals(1, ActiveAccount.getDays(10).size());
    }

    private static List<String> names(List<TransactionSubType> subTypes) {
        List<String> out = new ArrayList<>();
        for (TransactionSubType s : subTypes) out.add(s.getName());
        return out;
    }

    @Test
    public void pinEntriesAreSeededOnce() {
        SettingsManager settings = new SettingsManager();
        // Keys and values are paired by position.
        settings.seedEntries(new String[] {ActiveAccount.LOCK_KEY, ActiveAccount.PIN_KEY}, new String[] {"off", ""});
        assertEquals("off", ActiveAccount.getLockEntry().getValue());
        assertEquals("", ActiveAccount.getPinEntry().getValue());

        settings.seedEntries(new String[] {ActiveAccount.LOCK_KEY}, new String[] {"on"});
        // An existing entry is kept: the later "on" does not replace "off", and no row is added.
        assertEquals("off", ActiveAccount.getLockEntry().getValue());
        assertEquals(2, SQLite.select().from(app.transaction.PinPreferences.class).queryList().size());
    }
}
