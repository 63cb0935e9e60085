/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** UPDATE a model's table. */
public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** Each condition is one assignment, e.g. column.is(value). */
    public Set<T> set(SQLCondition... conditions) {
        return new Set<>(table, conditions);
    }
}
