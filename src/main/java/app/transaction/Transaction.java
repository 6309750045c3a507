/*
 * Plain DBFlow model of one list item, with a getter and setter per column; save() and the other
 * BaseModel calls go through its table adapter. Items belong to a Day through transactionDayId,
 * which Day.getTransactions queries on. ActiveAccount reads items by id or by date range.
 */
package app.transaction;

import java.math.BigDecimal;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One item of a list (a row of `Transaction`); transactionDayId is its {@link Day}'s id and a
 * state of 1 marks it done.
 */
public class Transaction extends BaseModel {
    /**
     * 0 on a new object; ActiveAccount.getTransaction looks items up by this value.
     */
    private int id;
    /**
     * Day.getTransactions matches items on this value alone, so an item only shows in the list
     * whose id it holds.
     */
    private int transactionDayId;
    /**
     * The value ActiveAccount.getTransactions filters and sorts on, with both bounds inclusive.
     */
    private long date;
    private String title;
    private int type;
    private int subType;
    /**
     * Stored through the BigDecimalConverter that WishListDatabaseHolder registers, and null on a
     * new item until set.
     */
    private BigDecimal amount;
    private long time;
    private long lastModified;
    private String location;
    private String note;
    /**
     * Day.complete sets this to 1 for every item of its list.
     */
    private int state;
    private int color;
    private String imgUri;
    private String additional1;
    private int quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTransactionDayId() {
        return transactionDayId;
    }

    public void setTransactionDayId(int transactionDayId) {
        this.transactionDayId = transactionDayId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }

    public String getAdditional1() {
        return additional1;
    }

    public void setAdditional1(String additional1) {
        this.additional1 = additional1;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
