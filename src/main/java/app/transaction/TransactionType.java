package app.transaction;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 不要使用{@link List#contains(Object)}方法。会导致重复 因为里面没有重写equal方法，里面比较的是引用
 */
public class TransactionType extends BaseModel {
    private int id;
    /**
     * 名字
     */
    private String name;
    /**
     * Subtypes whose transactionTypeValue equals this value make up the subTypes list.
     */
    private int value;
    private int multiplier;
    private int color;
    private boolean enable;
    /**
     * lazy加载,并且获取后会自动保存下来  免去不停地重复请求
     * 使用{@link TransactionSubTypeAdapter#TRANSACTION_TYPE_VALUE}
     * 对应{@link TransactionSubType#transactionTypeValue}
     */
    List subTypes;

    public int getColor() {
        return color;
    }

    public int getId() {
        return id;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public String getName() {
        return name;
    }

    public List getSubTypes() {
        // Queries only while the list is null and keeps the result. A later setValue does not
        // change the list until subTypes is set back to null.
        if (subTypes == null) {
            subTypes = SQLite.select().from(TransactionSubType.class).where
              (TransactionSubTypeAdapter.TRANSACTION_TYPE_VALUE.eq(value)).queryList();
        }
        return subTypes;
    }

    public int getValue() {
        return value;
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

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
