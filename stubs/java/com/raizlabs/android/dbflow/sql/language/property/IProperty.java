/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

/** Something that can stand in a column list: a column or a function over columns. */
public interface IProperty {
    /** The SQL text of this property, e.g. `name` or COUNT(*). */
    String getQuery();
}
