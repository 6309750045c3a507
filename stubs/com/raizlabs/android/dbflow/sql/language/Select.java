// Stand-in for DBFlow's Select (not served): the start of a query on one table.
package com.raizlabs.android.dbflow.sql.language;

public class Select {

    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, count);
    }
}
