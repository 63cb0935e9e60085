/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {

    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(T value) {
        return condition().is(value);
    }

    public Condition eq(T value) {
        return condition().is(value);
    }

    public Condition isNot(T value) {
        return condition().isNot(value);
    }

    public Condition like(String pattern) {
        return condition().like(pattern);
    }

    public Condition greaterThanOrEq(T value) {
        return condition().greaterThanOrEq(value);
    }

    public Condition lessThanOrEq(T value) {
        return condition().lessThanOrEq(value);
    }
}
