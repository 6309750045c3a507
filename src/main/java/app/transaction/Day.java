/*
 * Maps one list row for DBFlow as a BaseModel, so save() and the other BaseModel calls go through
 * the table adapter. Its items are fetched lazily by id through getTransactions. complete() marks
 * the list and those items done, then saves the day once.
 */
package app.transaction;

import java.math.BigDecimal;
import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One list (a row of `TransactionDay`). Its title is kept in note, its category (a
 * {@link TransactionSubType} id) in type.
 */
public class Day extends BaseModel {
    private int id;
    /**
     * Creation time in milliseconds
     */
    private long date;
    private BigDecimal totalAmount;
    /**
     * 交易数
     */
    private int totalTransaction;
    private int type;
    private int color;
    private int state;
    private String note;
    /**
     * Loaded on first use by transactionDayId and kept; {@link TransactionDayAdapter} saves,
     * updates and deletes it with the day.
     */
    List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        // Loaded once and then cached, so items stored after the first call do not show on this
        // instance until a fresh Day is read.
        if (transactions == null) {
            transactions = SQLite.select().from(Transaction.class)
                    .where(TransactionAdapter.transactionDayIdColumn.eq(id)).queryList();
        }
        return transactions;
    }

    /**
     * Marks the list and every item in it done, and saves them.
     */
    public void complete() {
        // The loop changes the items in memory only. Storing them depends on the day's save()
        // writing its loaded transactions along with the day.
        for (Transaction transaction : getTransactions()) {
            transaction.setState(1);
        }
        state = 1;
        save();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotalTransaction() {
        return totalTransaction;
    }

    public void setTotalTransaction(int totalTransaction) {
        this.totalTransaction = totalTransaction;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The title lives in the note field and column; there is no separate title field.
     */
    public String getTitle() {
        return note;
    }

    public void setTitle(String note) {
        this.note = note;
    }
}
