/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.annotation.Collate;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.List;

/** column operator value, e.g. `name`=? ; the value is bound as a parameter. */
public class Condition implements SQLCondition {
    private final String columnName;
    private String operation = "";
    private Object value;
    private boolean hasValue;
    private Collate collation;

    private Condition(String columnName) {
        this.columnName = columnName;
    }

    public static Condition column(String quotedColumnName) {
        return new Condition(quotedColumnName);
    }

    private Condition operation(String operation, Object value) {
        this.operation = operation;
        this.value = value;
        this.hasValue = true;
        return this;
    }

    public Condition is(Object value) {
        return operation("=", value);
    }

    public Condition isNot(Object value) {
        return operation("!=", value);
    }

    public Condition like(String pattern) {
        return operation(" LIKE ", pattern);
    }

    public Condition greaterThanOrEq(Object value) {
        return operation(">=", value);
    }

    public Condition lessThanOrEq(Object value) {
        return operation("<=", value);
    }

    public Condition isNull() {
        operation = " IS NULL";
        hasValue = false;
        return this;
    }

    public Condition isNotNull() {
        operation = " IS NOT NULL";
        hasValue = false;
        return this;
    }

    /** column = column + value (numbers) or column = column || value (text). */
    public Condition concatenate(Object value) {
        return operation("=" + columnName + (value instanceof String ? " || " : " + "), value);
    }

    public Condition collate(Collate collation) {
        this.collation = collation;
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation);
        if (hasValue) {
            // This stub binds each value as a ? parameter and adds it to args, whereas DBFlow 3
            // writes the value into the SQL text as an escaped literal.
            query.append('?');
            Object dbValue = value;
            if (value != null && !(value instanceof Number) && !(value instanceof String) && !(value instanceof Boolean)) {
                TypeConverter converter = FlowManager.getTypeConverterForClass(value.getClass());
                if (converter != null) {
                    dbValue = converter.getDBValue(value);
                }
            }
            args.add(dbValue);
        }
        if (collation != null && collation != Collate.NONE) {
            query.append(" COLLATE ").append(collation.name());
        }
    }
}
