// Stand-in for DBFlow's FlowManager (not served): keeps the context and the app's database
// holder, and hands out the model adapters. DBFlow's annotation processor would generate the
// holder; here the app writes it by hand as HOLDER_CLASS, which init loads by name.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class FlowManager {

    static final String HOLDER_CLASS = "app.transaction.WishListDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        if (holder != null) {
            holder.close();
        }
        context = config.getContext();
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the database holder " + HOLDER_CLASS, e);
        }
    }

    public static void init(Context context) {
        init(new FlowConfig.Builder(context).build());
    }

    /**
     * Closes the open databases; they open again on their next use.
     */
    public static synchronized void close() {
        if (holder != null) {
            holder.close();
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * A table that no definition registered gives null here, unlike DBFlow, which throws
     * InvalidDBConfiguration.
     */
    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return holder.getDatabaseForTable(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
    }

    public static ModelAdapter<?> getInstanceAdapter(Class<?> modelClass) {
        return getModelAdapter(modelClass);
    }
}
