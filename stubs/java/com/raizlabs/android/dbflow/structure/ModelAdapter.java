/* Stand-in for the DBFlow 3.1 runtime (com.raizlabs.android.dbflow), not served by any registry: only the members this app and its generated adapters call, storing in SQLite through android.database.sqlite. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps one model class to its table. The generated subclass binds and loads the columns; this class
 * inserts, updates, saves and deletes rows with them.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String columnName);

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public ConflictAction getUpdateOnConflictAction() {
        return ConflictAction.ABORT;
    }

    /** Tables with an autoincrement key override these three. */
    public void updateAutoIncrement(T model, Number id) {
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    private boolean hasAutoIncrement() {
        return getAutoIncrementingColumnName() != null;
    }

    public DatabaseWrapper getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, getDatabase());
    }

    /** Updates the row when it exists, else inserts it. */
    public void save(T model) {
        DatabaseWrapper db = getDatabase();
        if (!exists(model, db) || !update(model, db)) {
            insert(model, db);
        }
    }

    public long insert(T model) {
        return insert(model, getDatabase());
    }

    /** Inserts with the generated insert query; an autoincrement key gets the new row id. */
    public long insert(T model, DatabaseWrapper db) {
        DatabaseStatement statement = db.compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1 && hasAutoIncrement()) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        return update(model, getDatabase());
    }

    /** Writes every column of the row matched by the primary key; true when a row changed. */
    public boolean update(T model, DatabaseWrapper db) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        StringBuilder query = new StringBuilder("UPDATE OR ").append(getUpdateOnConflictAction().name())
                .append(' ').append(getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        boolean first = true;
        for (String key : values.keySet()) {
            query.append(first ? "" : ",").append(key).append("=?");
            args.add(values.get(key));
            first = false;
        }
        query.append(" WHERE ");
        getPrimaryConditionClause(model).appendConditionToQuery(query, args);
        DatabaseStatement statement = db.compileStatement(query.toString(), args);
        try {
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Deletes the row matched by the primary key; an autoincrement key goes back to 0. */
    public boolean delete(T model) {
        StringBuilder query = new StringBuilder("DELETE FROM ").append(getTableName()).append(" WHERE ");
        List<Object> args = new ArrayList<>();
        getPrimaryConditionClause(model).appendConditionToQuery(query, args);
        DatabaseStatement statement = getDatabase().compileStatement(query.toString(), args);
        try {
            boolean deleted = statement.executeUpdateDelete() > 0;
            if (deleted && hasAutoIncrement()) {
                updateAutoIncrement(model, 0);
            }
            return deleted;
        } finally {
            statement.close();
        }
    }
}
