/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

/** SELECT ... FROM a model's table. */
public class From<T> {
    private final Select select;
    private final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Class<T> getTable() {
        return table;
    }

    String getQuery() {
        return select.getQuery() + " FROM " + FlowManager.getTableName(table);
    }

    public Where<T> where(SQLCondition... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLCondition condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    public T querySingle() {
        return where().querySingle();
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public long count() {
        return where().count();
    }
}
