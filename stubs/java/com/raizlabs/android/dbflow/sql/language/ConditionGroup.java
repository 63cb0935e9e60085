/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Conditions joined by AND / OR; inside another clause it stands in parentheses. */
public class ConditionGroup implements SQLCondition {
    private final List<SQLCondition> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private boolean useParenthesis = true;

    public static ConditionGroup clause() {
        return new ConditionGroup();
    }

    static ConditionGroup nonGroupingClause() {
        ConditionGroup group = new ConditionGroup();
        group.useParenthesis = false;
        return group;
    }

    public ConditionGroup and(SQLCondition condition) {
        return add(" AND ", condition);
    }

    public ConditionGroup or(SQLCondition condition) {
        return add(" OR ", condition);
    }

    private ConditionGroup add(String separator, SQLCondition condition) {
        if (condition != null) {
            separators.add(separator);
            conditions.add(condition);
        }
        return this;
    }

    public int size() {
        return conditions.size();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (useParenthesis) {
            query.append('(');
        }
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) {
                query.append(separators.get(i));
            }
            conditions.get(i).appendConditionToQuery(query, args);
        }
        if (useParenthesis) {
            query.append(')');
        }
    }
}
