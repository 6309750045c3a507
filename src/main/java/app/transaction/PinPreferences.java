/*
 * Maps one key/value row of the PinPreferences table, written and read by PinPreferencesAdapter
 * and found by key in ActiveAccount.
 */
package app.transaction;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A PIN setting stored as a key and a value: the lock row (key "lock", value the SHA-1 of "IYO"
 * when the lock is on, of "ORA" when off) and the PIN row (key "pin", SHA-1 of the PIN).
 */
public class PinPreferences extends BaseModel {
    /**
     * Stays 0 until the row is inserted; the adapter then writes the generated id back.
     */
    private int id;
    private String key;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
