/*
 * Plain data holder for one subtype row. The subtype adapter reads and writes every field through
 * these getters and setters. TransactionType groups subtypes by comparing its value with
 * transactionTypeValue.
 */
package app.transaction;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * TransactionType.getSubTypes selects subtypes by transactionTypeValue. Changing it moves this
 * subtype to another type's list, but a list already cached there is not refreshed.
 */
public class TransactionSubType extends BaseModel {

    /**
     * Stays 0 until the row is inserted; the adapter's exists check treats 0 as not saved.
     */
    private int id;
    private String name;
    /**
     * 这个字段为{@link TransactionType#value}
     */
    private int transactionTypeValue;
    private int color;
    /**
     * The adapter stores this as INTEGER 1 or 0, and a missing or NULL column loads as false.
     */
    private boolean enable;
    /**
     * 使用数量
     */
    private int numberUsed;

    public int getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumberUsed() {
        return numberUsed;
    }

    public int getTransactionTypeValue() {
        return transactionTypeValue;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumberUsed(int numberUsed) {
        this.numberUsed = numberUsed;
    }

    public void setTransactionTypeValue(int transactionTypeValue) {
        this.transactionTypeValue = transactionTypeValue;
    }
}
