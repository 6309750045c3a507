// Stand-in for DBFlow's ModelAdapter (not served): the app's adapters give a table's SQL and
// bind and load its columns; this base class saves, updates and deletes models through the
// adapter's model saver.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import java.util.Collection;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract Number getAutoIncrementingId(T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement stmt, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement stmt, T model);

    public abstract void bindToInsertStatement(DatabaseStatement stmt, T model, int start);

    public abstract void bindToStatement(DatabaseStatement stmt, T model);

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract ModelSaver<T> createSingleModelSaver();

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public boolean save(T model) {
        return getModelSaver().save(model);
    }

    public boolean update(T model) {
        return getModelSaver().update(model);
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model);
    }

    /**
     * Each model is saved through its own save call, while DBFlow passes the whole collection to a
     * list model saver.
     */
    public void saveAll(Collection<T> models) {
        for (T model : models) {
            save(model);
        }
    }

    public void updateAll(Collection<T> models) {
        for (T model : models) {
            update(model);
        }
    }

    public void deleteAll(Collection<T> models) {
        for (T model : models) {
            delete(model);
        }
    }
}
