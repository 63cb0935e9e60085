/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** An SQL function used as a column, e.g. COUNT(*). */
public class Method implements IProperty {
    private final String query;

    private Method(String query) {
        this.query = query;
    }

    public static Method count(IProperty... properties) {
        if (properties.length == 0) {
            return new Method("COUNT(*)");
        }
        StringBuilder query = new StringBuilder("COUNT(");
        for (int i = 0; i < properties.length; i++) {
            query.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return new Method(query.append(')').toString());
    }

    @Override
    public String getQuery() {
        return query;
    }
}
