/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

/** A column of a model's table; the typed subclasses build conditions on it. */
public abstract class BaseProperty implements IProperty {
    private final Class<?> table;
    private final String columnName;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    /** The quoted column name, the key of the column in ContentValues. */
    public String getCursorKey() {
        return columnName;
    }

    @Override
    public String getQuery() {
        return columnName;
    }

    @Override
    public String toString() {
        return columnName;
    }

    protected Condition condition() {
        return Condition.column(columnName);
    }

    public Condition isNull() {
        return condition().isNull();
    }

    public Condition isNotNull() {
        return condition().isNotNull();
    }
}
