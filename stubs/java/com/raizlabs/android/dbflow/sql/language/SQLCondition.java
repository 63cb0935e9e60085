/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** A piece of a WHERE (or SET) clause; its values go to args, in order, as parameters. */
public interface SQLCondition {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
