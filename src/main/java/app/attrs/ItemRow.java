/*
 * Holds the display data of one row of a list screen behind plain getters and setters, filled from
 * a day, item or category record and read back by the list. Fields start at Java defaults except
 * amount. progress keeps a share from 0 to 1, so 3 of 4 items done is 0.75. Its -1 keeps an empty
 * list apart from one with nothing done (0).
 */
package app.attrs;

import java.math.BigDecimal;

/**
 * One row of a list screen: a day (list), an item, a category or a header row (whose text is its
 * title).
 */
public class ItemRow {

    /**
     * The id of the record the row shows: a day, an item or a category.
     */
    private int id;
    private String title;
    private String note;
    /**
     * Formatted date shown as the row's info line.
     */
    private String dateText;
    /**
     * Starts at zero, so reading it on a fresh row never gives null; only setAmount(null) can make
     * it null.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    /**
     * Null until set; date headers show their day's totals only once it is set.
     */
    private BigDecimal secondaryAmount;
    /**
     * 1 is done, 0 is not.
     */
    private int status;
    private long time;
    /**
     * Done fraction from 0 to 1, -1 for an empty list.
     */
    private float progress;
    private int color;
    private int type;
    /**
     * Read back through getViewType; it has no default other than 0.
     */
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDateText() {
        return dateText;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getSecondaryAmount() {
        return secondaryAmount;
    }

    public void setSecondaryAmount(BigDecimal secondaryAmount) {
        this.secondaryAmount = secondaryAmount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getColor() {
        return color;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
