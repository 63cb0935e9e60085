/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.annotation;

/** SQLite's conflict clauses (the word after "OR" in INSERT OR ... / UPDATE OR ...). */
public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
