/*
 * Maps ShoppingListItem objects to and from rows of the `ShoppingListItem` SQLite table through
 * DBFlow's ModelAdapter contract. Writes go through bindToInsertValues or bindToInsertStatement,
 * which fill six columns in a fixed order; bindToContentValues and bindToStatement put mId in
 * front of those, so their order must match getCompiledStatementQuery. Reads go through
 * loadFromCursor, which finds columns by name and resolves the associatedOffer foreign key with a
 * separate query on Offer. Inserts replace on conflict, so saving an item whose mId already exists
 * overwrites that row.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class ShoppingListItem$Adapter extends ModelAdapter<ShoppingListItem> {
    public ShoppingListItem$Adapter(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<ShoppingListItem> getModelClass() {
        return ShoppingListItem.class;
    }

    @Override
    public final String getTableName() {
        return "`ShoppingListItem`";
    }

    @Override
    public final void updateAutoIncrement(ShoppingListItem model, Number id) {
        model.id = id.longValue();
    }

    @Override
    public final Number getAutoIncrementingId(ShoppingListItem model) {
        return model.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // The AUTOINCREMENT primary key column from getCreationQuery; the model keeps its value in
        // the field id.
        return "mId";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ShoppingListItem$Table.getAllColumnProperties();
    }

    @Override
    public final void bindToInsertValues(ContentValues values, ShoppingListItem model) {
        if (model.name != null) {
            values.put(ShoppingListItem$Table.name.getCursorKey(), model.name);
        } else {
            values.putNull(ShoppingListItem$Table.name.getCursorKey());
        }
        values.put(ShoppingListItem$Table.itemOrder.getCursorKey(), model.itemOrder);
        values.put(ShoppingListItem$Table.completed.getCursorKey(), model.completed ? 1 : 0);
        values.put(ShoppingListItem$Table.shoppingListId.getCursorKey(), model.shoppingListId);
        values.put(ShoppingListItem$Table.timestamp.getCursorKey(), model.timestamp);
        if (model.associatedOffer != null) {
            if (model.associatedOffer.id != null) {
                values.put(ShoppingListItem$Table.associatedOffer.getCursorKey(), model.associatedOffer.id);
            } else {
                values.putNull(ShoppingListItem$Table.associatedOffer.getCursorKey());
            }
        } else {
            // With no offer attached, the foreign-key column is stored as NULL.
            values.putNull("`associatedOffer`");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, ShoppingListItem model) {
        // Puts mId first, then the same six values as an insert, for writes that carry the
        // existing key.
        values.put(ShoppingListItem$Table.mId.getCursorKey(), model.id);
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, ShoppingListItem model,
                                            int start) {
        if (model.name != null) {
            statement.bindString(start + 1, model.name);
        } else {
            statement.bindNull(start + 1);
        }
        statement.bindLong(start + 2, model.itemOrder);
        // Stored as 1 or 0, which loadFromCursor reads back by comparing with 1.
        statement.bindLong(start + 3, model.completed ? 1 : 0);
        statement.bindLong(start + 4, model.shoppingListId);
        statement.bindLong(start + 5, model.timestamp);
        if (model.associatedOffer != null) {
            if (model.associatedOffer.id != null) {
                statement.bindString(start + 6, model.associatedOffer.id);
            } else {
                statement.bindNull(start + 6);
            }
        } else {
            statement.bindNull(start + 6);
        }
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, ShoppingListItem model) {
        // Slot 1 is mId, the first column of getCompiledStatementQuery; the offset of 1 shifts the
        // rest, so name goes to 1 + 1 = 2 and associatedOffer to 1 + 6 = 7.
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    @Override
    public final String getInsertStatementQuery() {
        // OR REPLACE here matches the REPLACE conflict action returned by
        // getInsertOnConflictAction.
        return "INSERT OR REPLACE INTO `ShoppingListItem`(`name`,`itemOrder`,`completed`,`shoppingListId`,`timestamp`,`associatedOffer`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT OR REPLACE INTO `ShoppingListItem`(`mId`,`name`,`itemOrder`,`completed`,`shoppingListId`,`timestamp`,`associatedOffer`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // associatedOffer is TEXT holding an Offer id; the referenced table name is looked up at
        // runtime through FlowManager instead of being fixed in the string.
        return "CREATE TABLE IF NOT EXISTS `ShoppingListItem`(`mId` INTEGER PRIMARY KEY AUTOINCREMENT,`name` TEXT,`itemOrder` INTEGER,`completed` INTEGER,`shoppingListId` INTEGER,`timestamp` INTEGER,`associatedOffer` TEXT, FOREIGN KEY(`associatedOffer`) REFERENCES "
                + FlowManager.getTableName(Offer.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, ShoppingListItem model) {
        int index_id = cursor.getColumnIndex("mId");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            model.id = cursor.getLong(index_id);
        } else {
            model.id = 0;
        }
        int index_name = cursor.getColumnIndex("name");
        if (index_name != -1 && !cursor.isNull(index_name)) {
            model.name = cursor.getString(index_name);
        } else {
            model.name = null;
        }
        int index_itemOrder = cursor.getColumnIndex("itemOrder");
        if (index_itemOrder != -1 && !cursor.isNull(index_itemOrder)) {
            model.itemOrder = cursor.getInt(index_itemOrder);
        } else {
            model.itemOrder = 0;
        }
        int index_completed = cursor.getColumnIndex("completed");
        if (index_completed != -1 && !cursor.isNull(index_completed)) {
            // Any stored value other than 1, for example 2, reads as false.
            model.completed = cursor.getInt(index_completed) == 1;
        } else {
            model.completed = false;
        }
        int index_shoppingListId = cursor.getColumnIndex("shoppingListId");
        if (index_shoppingListId != -1 && !cursor.isNull(index_shoppingListId)) {
            model.shoppingListId = cursor.getLong(index_shoppingListId);
        } else {
            model.shoppingListId = 0;
        }
        int index_timestamp = cursor.getColumnIndex("timestamp");
        if (index_timestamp != -1 && !cursor.isNull(index_timestamp)) {
            model.timestamp = cursor.getLong(index_timestamp);
        } else {
            model.timestamp = 0;
        }
        int index_associatedOffer = cursor.getColumnIndex("associatedOffer");
        if (index_associatedOffer != -1 && !cursor.isNull(index_associatedOffer)) {
            // Runs one extra query per row, matching Offer's id to the stored string; querySingle
            // yields null when no Offer row matches.
            model.associatedOffer = new Select().from(Offer.class).where().and(Offer$Table.id.eq(cursor.getString(index_associatedOffer))).querySingle();
        }
    }

    @Override
    public final boolean exists(ShoppingListItem model, DatabaseWrapper databaseWrapper) {
        // An id of 0 or less means the item was never inserted, since AUTOINCREMENT keys start at
        // 1, so the count query is skipped; otherwise it counts rows with this mId.
        return model.id > 0 && new Select(Method.count()).from(ShoppingListItem.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(ShoppingListItem model) {
        ConditionGroup clause = ConditionGroup.clause();
        // Rows are identified by mId alone.
        clause.and(ShoppingListItem$Table.mId.eq(model.id));
        return clause;
    }

    @Override
    public final ShoppingListItem newInstance() {
        return new ShoppingListItem();
    }

    @Override
    public final BaseProperty getProperty(String name) {
        return ShoppingListItem$Table.getProperty(name);
    }

    @Override
    public final ConflictAction getInsertOnConflictAction() {
        // A conflicting insert deletes the old row and writes the new one.
        return ConflictAction.REPLACE;
    }
}
