/*
 * Reads stored records for the screens through DBFlow's SQLite query builder. It fetches single
 * records by id, lists (Day rows) newest first with a row cap, categories by transaction type,
 * items in a date range oldest first, and the two PIN rows by key. Each method builds and runs one
 * query on the caller's thread and shares no state with the others, so they can be called in any
 * order. The single-record lookups return null when no row matches.
 */
package account;

import android.database.sqlite.SQLiteException;

import java.util.List;

import app.transaction.Day;
import app.transaction.PinPreferences;
import app.transaction.PinPreferencesAdapter;
import app.transaction.Transaction;
import app.transaction.TransactionAdapter;
import app.transaction.TransactionDayAdapter;
import app.transaction.TransactionSubType;
import app.transaction.TransactionSubTypeAdapter;
import errors.StorageException;
import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * The queries the screens run on the stored lists, items, categories and PIN settings. Lists
 * come newest first.
 */
public class ActiveAccount {

    /**
     * Key of the PIN lock row, whose value is the SHA-1 of "IYO" (lock on) or "ORA" (lock off).
     */
    public static final String LOCK_KEY = "lock";

    /**
     * Key of the PIN row, whose value is the SHA-1 of the PIN.
     */
    public static final String PIN_KEY = "pin";

    /**
     * Null when no list has this id, since querySingle yields null when nothing matches.
     */
    public static Day getDay(int id) {
        return SQLite.select().from(Day.class).where(TransactionDayAdapter.ID.eq(id)).querySingle();
    }

    public static Transaction getTransaction(int id) {
        return SQLite.select().from(Transaction.class).where(TransactionAdapter.idColumn.eq(id))
                .querySingle();
    }

    /**
     * The newest lists, at most limit of them.
     *
     * @throws StorageException when the lists cannot be read
     */
    public static List<Day> getDays(int limit) {
        // Lists with equal dates fall back to id descending, so the order stays the same between
        // calls. Among the shown queries, only this one turns a SQLiteException into
        // StorageException, and it keeps the cause.
        try {
            return SQLite.select().from(Day.class).orderBy(TransactionDayAdapter.DATE, false)
                    .orderBy(TransactionDayAdapter.ID, false).limit(limit).queryList();
        } catch (SQLiteException e) {
            throw new StorageException("Cannot read the lists", e);
        }
    }

    /**
     * The newest lists created before time, at most limit of them.
     */
    public static List<Day> getDaysBefore(int limit, long time) {
        // The bound is strict, so passing the date of the last list already shown gives the next
        // page without repeating it, but a list dated exactly time is left out. Example: time 1000
        // with limit 20 returns up to 20 lists dated 999 or earlier, newest first.
        return SQLite.select().from(Day.class).where(TransactionDayAdapter.DATE.lessThan(time))
                .orderBy(TransactionDayAdapter.DATE, false).orderBy(TransactionDayAdapter.ID, false)
                .limit(limit).queryList();
    }

    /**
     * The newest lists of one category (a TransactionSubType id), at most limit of them.
     */
    public static List<Day> getDaysByCategory(int categoryId, int limit) {
        // Matches the list's type column, which holds the category id, and uses the same
        // newest-first order and id tie-break as getDays.
        return SQLite.select().from(Day.class).where(TransactionDayAdapter.TYPE.eq(categoryId))
                .orderBy(TransactionDayAdapter.DATE, false).orderBy(TransactionDayAdapter.ID, false)
                .limit(limit).queryList();
    }

    /**
     * The categories of one transaction type value (0 expense, 1 income).
     */
    public static List<TransactionSubType> getSubTypes(int typeValue) {
        // No order is set, so the categories come back in whatever order the database yields them.
        return SQLite.select().from(TransactionSubType.class)
                .where(TransactionSubTypeAdapter.TRANSACTION_TYPE_VALUE.eq(typeValue)).queryList();
    }

    public static TransactionSubType getCategory(int id) {
        return SQLite.select().from(TransactionSubType.class)
                .where(TransactionSubTypeAdapter.ID.eq(id)).querySingle();
    }

    /**
     * The items dated from start to end, both included, oldest first.
     */
    public static List<Transaction> getTransactions(long start, long end) {
        // Both bounds are inclusive, and items with equal dates are ordered by id ascending.
        // Example: start 0 and end 86399999 take every item dated in that span, including one
        // dated exactly 86399999.
        return SQLite.select().from(Transaction.class)
                .where(TransactionAdapter.dateColumn.greaterThanOrEq(start),
                        TransactionAdapter.dateColumn.lessThanOrEq(end))
                .orderBy(TransactionAdapter.dateColumn, true).orderBy(TransactionAdapter.idColumn, true)
                .queryList();
    }

    /**
     * The PIN lock row, or null before it is seeded.
     */
    public static PinPreferences getLockEntry() {
        return getEntry(LOCK_KEY);
    }

    /**
     * The PIN row, or null when no PIN is stored.
     */
    public static PinPreferences getPinEntry() {
        return getEntry(PIN_KEY);
    }

    /**
     * Shared by both PIN lookups, so the two rows differ only by the key they are stored under.
     */
    private static PinPreferences getEntry(String key) {
        return SQLite.select().from(PinPreferences.class)
                .where(PinPreferencesAdapter.keyColumn.eq(key)).querySingle();
    }
}
