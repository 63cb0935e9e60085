/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One database, filled in by its generated subclass. The file "<name>.db" opens on first use: a new file gets
 * every table's creation query; an older version gets the creation queries (for tables it lacks) and then,
 * version by version, the migrations registered under each version above its own.
 */
public abstract class DatabaseDefinition {
    protected final Map<Integer, List<Migration>> migrationMap = new HashMap<>();
    protected final List<Class<?>> models = new ArrayList<>();
    protected final Map<String, Class<?>> modelTableNames = new HashMap<>();
    protected final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();

    private OpenHelper openHelper;
    private DatabaseWrapper database;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean isInMemory();

    public abstract boolean backupEnabled();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract int getDatabaseVersion();

    public abstract String getDatabaseName();

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            openHelper = new OpenHelper(isInMemory() ? null : getDatabaseName() + ".db", getDatabaseVersion());
            database = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return database;
    }

    /** Runs the transaction now, on this thread, inside one SQLite transaction. */
    public void executeTransaction(ITransaction transaction) {
        DatabaseWrapper db = getWritableDatabase();
        db.beginTransaction();
        try {
            transaction.execute(db);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A transaction that runs on the background transaction queue once built and executed. */
    public Transaction.Builder beginTransactionAsync(ITransaction transaction) {
        return new Transaction.Builder(transaction, this);
    }

    synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        database = null;
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(String fileName, int version) {
            super(FlowManager.getContext(), fileName, null, version);
        }

        @Override
        public void onConfigure(SQLiteDatabase db) {
            db.setForeignKeyConstraintsEnabled(isForeignKeysSupported());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            createTables(db);
            DatabaseWrapper wrapper = new DatabaseWrapper(db);
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                List<Migration> migrations = migrationMap.get(version);
                if (migrations != null) {
                    for (Migration migration : migrations) {
                        migration.migrate(wrapper);
                    }
                }
            }
        }

        private void createTables(SQLiteDatabase db) {
            for (ModelAdapter<?> adapter : modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
        }
    }
}
