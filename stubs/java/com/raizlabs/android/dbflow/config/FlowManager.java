/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Entry point: loads the app's generated GeneratedDatabaseHolder (which builds each database definition and
 * registers its tables, adapters and type converters) and finds databases and adapters for model classes.
 */
public final class FlowManager {
    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    /** Loads the generated holder; databases open lazily on first use. Calling it again starts afresh. */
    public static synchronized void init(FlowConfig config) {
        if (holder != null) {
            holder.closeAll();
        }
        context = config.getContext();
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + HOLDER_CLASS, e);
        }
    }

    public static synchronized Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return context;
    }

    private static synchronized DatabaseHolder holder() {
        if (holder == null) {
            throw new IllegalStateException("FlowManager.init was not called");
        }
        return holder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        if (definition == null) {
            throw new IllegalArgumentException("No database is defined for " + databaseClass);
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) {
            throw new IllegalArgumentException("No database holds the table " + table);
        }
        return definition;
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return getDatabase(databaseClass).getWritableDatabase();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return holder().getTypeConverterForClass(clazz);
    }
}
