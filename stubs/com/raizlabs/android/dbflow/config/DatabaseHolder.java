// Stand-in for DBFlow's DatabaseHolder (not served): the app's holder registers its type
// converters and database definitions here; each definition registers its tables.
package com.raizlabs.android.dbflow.config;

import java.util.HashMap;
import java.util.Map;

import converters.TypeConverter;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        databaseForTable.put(table, definition);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    void close() {
        // A database of several tables is closed once per table; a closed one stays closed.
        for (DatabaseDefinition definition : databaseForTable.values()) {
            definition.close();
        }
    }
}
