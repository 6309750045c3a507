/*
 * Saves the data models through the app's database layer and loads them back, checking every
 * column survives and, by reading raw SQL, how some columns are stored. The tests also cover the
 * models' own behaviour: updating a saved model in place, a list completing and deleting its
 * items, a type finding its categories by value, and looking up the PIN row. Every test starts
 * from an empty database, and its assertions rely on that.
 */
package data;

import static org.junit.Assert.*;

import account.ActiveAccount;
import app.transaction.Day;
import app.transaction.PinPreferences;
import app.transaction.Transaction;
import app.transaction.TransactionSubType;
import app.transaction.TransactionType;
import com.raizlabs.android.dbflow.config.FlowManager;
import java.math.BigDecimal;
import java.util.List;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Models saved and loaded through their adapters on the app's SQLite file. */
@RunWith(RobolectricTestRunner.class)
public class DataModelTest {

    /**
     * Returns the first column of the first row of a raw query. The assertion fails the test if
     * there is no row, and the cursor is closed even then.
     */
    private static String rawValue(Class<?> table, String sql) {
        FlowCursor c = FlowManager.getDatabaseForTable(table).getWritableDatabase().rawQuery(sql, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void transactionRoundTripsEveryColumn() {
        Transaction t = new Transaction();
        t.setTransactionDayId(3); t.setDate(1000L); t.setTitle("milk"); t.setType(1); t.setSubType(4);
        t.setAmount(new BigDecimal("12.50")); t.setTime(2000L); t.setLastModified(3000L);
        t.setLocation("shop"); t.setNote("note"); t.setState(1); t.setColor(0xFF00FF00);
        t.setImgUri("uri"); t.setAdditional1("a1"); t.setQuantity(6);
        assertTrue(t.save());
        assertTrue(t.getId() > 0);
        // Amounts are stored as text, which keeps their scale: "12.50" comes back as 12.50, and
        // BigDecimal equality, which also compares scale, holds.
        assertEquals("text", rawValue(Transaction.class, "SELECT typeof(amount) FROM `Transaction`"));
        assertEquals("12.50", rawValue(Transaction.class, "SELECT amount FROM `Transaction`"));

        Transaction l = ActiveAccount.getTransaction(t.getId());
        assertEquals(3, l.getTransactionDayId()); assertEquals(1000L, l.getDate()); assertEquals("milk", l.getTitle());
        assertEquals(1, l.getType()); assertEquals(4, l.getSubType()); assertEquals(new BigDecimal("12.50"), l.getAmount());
        assertEquals(2000L, l.getTime()); assertEquals(3000L, l.getLastModified()); assertEquals("shop", l.getLocation());
        assertEquals("note", l.getNote()); assertEquals(1, l.getState()); assertEquals(0xFF00FF00, l.getColor());
        assertEquals("uri", l.getImgUri()); assertEquals("a1", l.getAdditional1()); assertEquals(6, l.getQuantity());

        // a saved model is updated in place, not inserted again
        l.setState(0);
        // A null amount must save and load back as null.
        l.setAmount(null);
        assertTrue(l.save());
        // The count stays at one because saving a model that has an id updates its row instead of
        // adding one.
        assertEquals("1", rawValue(Transaction.class, "SELECT COUNT(*) FROM `Transaction`"));
        Transaction u = ActiveAccount.getTransaction(t.getId());
        assertEquals(0, u.getState());
        assertNull(u.getAmount());

        assertTrue(u.delete());
        assertNull(ActiveAccount.getTransaction(t.getId()));
    }

    @Test
    public void dayRoundTripsAndItsItemsFollowIt() {
        Day day = new Day();
        day.setDate(5000L); day.setTotalAmount(new BigDecimal("7.25")); day.setTotalTransaction(2);
        day.setType(9); day.setColor(0xFF0000FF); day.setState(0); day.setTitle("Groceries");
        day.save();
        Day other = new Day();
        other.setDate(6000L);
        // A second list with an item of its own checks that loading and deleting touch only the
        // first list's items.
        other.save();
        for (String name : new String[] {"a", "b"}) {
            Transaction t = new Transaction();
            t.setTitle(name); t.setTransactionDayId(day.getId()); t.setAmount(BigDecimal.ONE);
            t.save();
        }
        Transaction elsewhere = new Transaction();
        elsewhere.setTransactionDayId(other.getId()); elsewhere.setAmount(BigDecimal.ONE);
        elsewhere.save();

        Day l = ActiveAccount.getDay(day.getId());
        assertEquals(5000L, l.getDate()); assertEquals(new BigDecimal("7.25"), l.getTotalAmount());
        assertEquals(2, l.getTotalTransaction()); assertEquals(9, l.getType());
        assertEquals(0xFF0000FF, l.getColor()); assertEquals(0, l.getState()); assertEquals("Groceries", l.getTitle());
        // The list model is stored in the table TransactionDay, and its total is stored as text.
        assertEquals("text", rawValue(Day.class, "SELECT typeof(totalAmount) FROM `TransactionDay`"));
        assertEquals(2, l.getTransactions().size());

        // completing a list saves every item as done
        l.complete();
        for (Transaction t : ActiveAccount.getDay(day.getId()).getTransactions()) {
            assertEquals(1, t.getState());
        }
        // Completing also marks the list itself done, not only its items.
        assertEquals(1, ActiveAccount.getDay(day.getId()).getState());

        // deleting a list deletes its items, and only them
        ActiveAccount.getDay(day.getId()).delete();
        assertNull(ActiveAccount.getDay(day.getId()));
        List<Transaction> left = SQLite.select().from(Transaction.class).queryList();
        assertEquals(1, left.size());
        // The surviving item belongs to the other list, so the delete matched on the list id.
        assertEquals(other.getId(), left.get(0).getTransactionDayId());
    }

    @Test
    public void typesCategoriesAndPinRowsRoundTrip() {
        TransactionType type = new TransactionType();
        type.setName("Income"); type.setValue(1); type.setMultiplier(2); type.setColor(5); type.setEnable(true);
        type.save();
        TransactionSubType on = new TransactionSubType();
        on.setName("Salary"); on.setTransactionTypeValue(1); on.setColor(6); on.setEnable(true); on.setNumberUsed(3);
        on.save();
        TransactionSubType off = new TransactionSubType();
        off.setName("Other"); off.setTransactionTypeValue(0); off.setEnable(false);
        off.save();

        TransactionType l = SQLite.select().from(TransactionType.class).querySingle();
        assertEquals("Income", l.getName()); assertEquals(1, l.getValue()); assertEquals(2, l.getMultiplier());
        assertEquals(5, l.getColor()); assertTrue(l.isEnable());
        // a type's categories are those of its value
        assertEquals(1, l.getSubTypes().size());
        TransactionSubType s = (TransactionSubType) l.getSubTypes().get(0);
        assertEquals("Salary", s.getName()); assertEquals(6, s.getColor()); assertTrue(s.isEnable());
        assertEquals(3, s.getNumberUsed());
        // Looking up a category by id also returns a disabled one.
        assertFalse(ActiveAccount.getCategory(off.getId()).isEnable());

        PinPreferences pin = new PinPreferences();
        pin.setKey("pin"); pin.setValue("hash");
        pin.save();
        // The PIN entry is found by its key, and here it is the only row saved.
        PinPreferences p = ActiveAccount.getPinEntry();
        assertEquals(pin.getId(), p.getId()); assertEquals("hash", p.getValue());
    }
}
