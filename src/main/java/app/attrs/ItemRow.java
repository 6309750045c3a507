package app.attrs;

import java.math.BigDecimal;

/**
 * One row of a list screen: a day (list), an item, a category or a header row. Each value has one
 * field; the screens set and read some of them under other names, which lead to the same field.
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
    private int viewType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDayId() {
        return id;
    }

    public void setDayId(int dayId) {
        this.id = dayId;
    }

    public int getTransactionId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setLabel(String label) {
        this.title = label;
    }

    /**
     * Header rows take their text here.
     */
    public void setValue(String text) {
        this.title = text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDescription(String description) {
        this.note = description;
    }

    public String getInfo() {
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

    public void setDebitTotal(BigDecimal debitTotal) {
        this.amount = debitTotal;
    }

    /**
     * Item rows take their amount here.
     */
    public void setValue(BigDecimal value) {
        this.amount = value;
    }

    public BigDecimal getSecondaryAmount() {
        return secondaryAmount;
    }

    public void setSecondaryAmount(BigDecimal secondaryAmount) {
        this.secondaryAmount = secondaryAmount;
    }

    public void setSubAmount(BigDecimal subAmount) {
        this.secondaryAmount = subAmount;
    }

    public void setCreditTotal(BigDecimal creditTotal) {
        this.secondaryAmount = creditTotal;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCompleted() {
        return status;
    }

    public void setCompleted(int completed) {
        this.status = completed;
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
