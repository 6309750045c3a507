// Stand-in for DBFlow's Property (not served): a column of a model's table; its comparisons
// give conditions whose values are bound as query parameters.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    private final String columnName;

    /**
     * The table is ignored here, while DBFlow's Property keeps it.
     */
    public Property(Class<?> table, String columnName) {
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return "`" + columnName + "`";
    }

    public Operator eq(T value) {
        return new Operator(this, "=", value);
    }

    public Operator lessThan(T value) {
        return new Operator(this, "<", value);
    }

    public Operator lessThanOrEq(T value) {
        return new Operator(this, "<=", value);
    }

    public Operator greaterThanOrEq(T value) {
        return new Operator(this, ">=", value);
    }
}
