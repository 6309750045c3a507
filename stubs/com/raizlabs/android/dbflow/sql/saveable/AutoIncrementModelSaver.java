// Stand-in for DBFlow's AutoIncrementModelSaver (not served): a model without an id yet (0 or
// less) is inserted without it, and the id SQLite gives the row is written back to the model.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    protected long insert(T model, DatabaseWrapper wrapper) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        if (id != null && id.longValue() > 0) {
            return super.insert(model, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(getModelAdapter().getInsertStatementQuery());
        try {
            getModelAdapter().bindToInsertStatement(statement, model, 0);
            long rowId = statement.executeInsert();
            if (rowId > -1) {
                getModelAdapter().updateAutoIncrement(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }
}
