/*
 * Maps a ShoppingList to the `ShoppingList` table, whose single column `id` is also its primary
 * key. Insert and update bindings share one path through bindToInsertValues and
 * bindToInsertStatement. Reads go through loadFromCursor, and existence checks count rows that
 * match the id.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Maps ShoppingList to its table: one id column.
 */
public final class ShoppingList$Adapter extends ModelAdapter<ShoppingList> {
    /**
     * This property is used for both the column's cursor key and the primary-key condition.
     */
    public static final LongProperty id = new LongProperty(ShoppingList.class, "id");

    public ShoppingList$Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ShoppingList> getModelClass() {
        return ShoppingList.class;
    }

    @Override
    public final String getTableName() {
        return "`ShoppingList`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return new IProperty[]{id};
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ShoppingList model) {
        // Inserts and updates write the same single column, which is why bindToContentValues
        // delegates here.
        values.put(id.getCursorKey(), model.id);
    }

    @Override
    public final void bindToContentValues(ContentValues values, ShoppingList model) {
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ShoppingList model, int start) {
        // SQLite statement slots start at 1, and start shifts them: with start 0, which
        // bindToStatement passes, id binds to slot 1.
        statement.bindLong(1 + start, model.id);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ShoppingList model) {
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `ShoppingList`(`id`) VALUES (?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return getInsertStatementQuery();
    }

    @Override
    public final String getCreationQuery() {
        // The id column is an INTEGER primary key.
        return "CREATE TABLE IF NOT EXISTS `ShoppingList`(`id` INTEGER, PRIMARY KEY(`id`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ShoppingList model) {
        int index = cursor.getColumnIndex("id");
        // A missing column or a NULL value gives 0 rather than throwing. For example, a cursor
        // without "id" loads id 0.
        model.id = index != -1 && !cursor.isNull(index) ? cursor.getLong(index) : 0;
    }

    @Override
    public final boolean exists(ShoppingList model, DatabaseWrapper wrapper) {
        // The model exists when at least one row matches its id in a COUNT query.
        return new Select(Method.count()).from(ShoppingList.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ShoppingList model) {
        return ConditionGroup.clause().and(id.eq(model.id));
    }

    @Override
    public final ShoppingList newInstance() {
        return new ShoppingList();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        // Both the bare name and the backtick-quoted name resolve to id; any other name throws.
        if ("id".equals(name) || "`id`".equals(name)) {
            return id;
        }
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // ABORT makes inserting an id that already exists fail instead of replacing the row.
        return ConflictAction.ABORT;
    }
}
