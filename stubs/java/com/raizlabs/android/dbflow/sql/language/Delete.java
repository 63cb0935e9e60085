/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Deletes every row of tables. */
public final class Delete {
    private Delete() {
    }

    public static void table(Class<?> table) {
        FlowManager.getDatabaseForTable(table).getWritableDatabase().execSQL("DELETE FROM " + FlowManager.getTableName(table));
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }
}
