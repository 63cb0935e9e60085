/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/** Runs a query inside the transaction and hands the rows to a callback on the main thread. */
public final class QueryTransaction<T> implements ITransaction {

    public interface QueryResultListCallback<T> {
        void onListQueryResult(QueryTransaction transaction, List<T> tResult);
    }

    private final Where<T> query;
    private final QueryResultListCallback<T> callback;

    public QueryTransaction(Where<T> query, QueryResultListCallback<T> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void execute(DatabaseWrapper databaseWrapper) {
        final List<T> result = query.queryList(databaseWrapper);
        if (callback != null) {
            Transaction.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onListQueryResult(QueryTransaction.this, result);
                }
            });
        }
    }
}
