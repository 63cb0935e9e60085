/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** The WHERE, GROUP BY, ORDER BY and LIMIT parts of a select, and running it. */
public class Where<T> {
    private final From<T> from;
    private final ConditionGroup conditions = ConditionGroup.nonGroupingClause();
    private final List<IProperty> groupBy = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLCondition condition) {
        conditions.or(condition);
        return this;
    }

    public Where<T> groupBy(IProperty... properties) {
        for (IProperty property : properties) {
            groupBy.add(property);
        }
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The SQL text; the values of its parameters are added to args. */
    public String getQuery(List<Object> args) {
        StringBuilder query = new StringBuilder(from.getQuery());
        if (conditions.size() > 0) {
            query.append(" WHERE ");
            conditions.appendConditionToQuery(query, args);
        }
        for (int i = 0; i < groupBy.size(); i++) {
            query.append(i == 0 ? " GROUP BY " : ",").append(groupBy.get(i).getQuery());
        }
        for (int i = 0; i < orderBy.size(); i++) {
            query.append(i == 0 ? " ORDER BY " : ",").append(orderBy.get(i));
        }
        if (limit >= 0) {
            // The limit is bound as a parameter in this stub; DBFlow 3 writes the number straight
            // into the SQL text.
            query.append(" LIMIT ?");
            args.add(limit);
        }
        return query.toString();
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.getTable()).getWritableDatabase();
    }

    public List<T> queryList() {
        return queryList(database());
    }

    public List<T> queryList(DatabaseWrapper database) {
        return query(database, false);
    }

    public T querySingle() {
        List<T> result = query(database(), true);
        return result.isEmpty() ? null : result.get(0);
    }

    private List<T> query(DatabaseWrapper database, boolean firstOnly) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.getTable());
        List<Object> args = new ArrayList<>();
        Cursor cursor = database.rawQuery(getQuery(args), args);
        List<T> result = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                result.add(model);
                if (firstOnly) {
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The single number the query gives, such as that of SELECT COUNT(*). */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(getQuery(args), args);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /** Runs the query on the background transaction queue. */
    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this, FlowManager.getDatabaseForTable(from.getTable()));
    }
}
