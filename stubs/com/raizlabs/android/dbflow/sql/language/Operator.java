// Stand-in for DBFlow's Operator (not served): one column compared with one value; the value is
// bound as a parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Operator implements SQLOperator {

    private final IProperty column;
    private final String operation;
    private final Object value;

    public Operator(IProperty column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery()).append(operation).append('?');
        args.add(value.toString());
    }
}
