/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

/** A query run on the background transaction queue; its rows reach the callback on the main thread. */
public class AsyncQuery<T> {
    private final Where<T> query;
    private final DatabaseDefinition databaseDefinition;
    private QueryTransaction.QueryResultListCallback<T> callback;

    public AsyncQuery(Where<T> query, DatabaseDefinition databaseDefinition) {
        this.query = query;
        this.databaseDefinition = databaseDefinition;
    }

    public AsyncQuery<T> queryListResultCallback(QueryTransaction.QueryResultListCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        databaseDefinition.beginTransactionAsync(new QueryTransaction<>(query, callback)).build().execute();
    }
}
