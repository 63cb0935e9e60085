/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

/** UPDATE table SET assignments (on every row). */
public class Set<T> {
    private final Class<T> table;
    private final SQLCondition[] assignments;

    Set(Class<T> table, SQLCondition[] assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    public void execute() {
        StringBuilder query = new StringBuilder("UPDATE ").append(FlowManager.getTableName(table)).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < assignments.length; i++) {
            query.append(i > 0 ? "," : "");
            assignments[i].appendConditionToQuery(query, args);
        }
        DatabaseStatement statement = FlowManager.getDatabaseForTable(table).getWritableDatabase()
                .compileStatement(query.toString(), args);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
