/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {

    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition is(int value) {
        return condition().is(value);
    }

    public Condition eq(int value) {
        return condition().is(value);
    }

    /** For UPDATE ... SET: this column = this column + value. */
    public Condition concatenate(int value) {
        return condition().concatenate(value);
    }
}
