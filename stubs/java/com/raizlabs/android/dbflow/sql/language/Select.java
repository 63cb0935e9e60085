/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** SELECT with the given columns, or * when none are given. */
public class Select {
    private final IProperty[] properties;

    public Select(IProperty... properties) {
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        StringBuilder query = new StringBuilder("SELECT ");
        if (properties.length == 0) {
            query.append('*');
        }
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return query.toString();
    }
}
