/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(long value) {
        return condition().is(value);
    }

    public Condition eq(long value) {
        return condition().is(value);
    }
}
