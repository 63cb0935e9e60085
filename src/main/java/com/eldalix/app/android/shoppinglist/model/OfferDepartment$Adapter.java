/*
 * Maps OfferDepartment objects to and from the OfferDepartment table for DBFlow. All four columns
 * are text, including the primary key id, which the caller sets, so there is no auto-increment
 * handling. The insert and full-row paths bind the same four values in the same order. Because of
 * INSERT OR REPLACE, saving a department whose id is already stored overwrites that row.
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
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class OfferDepartment$Adapter
    extends ModelAdapter<OfferDepartment> {
  public OfferDepartment$Adapter(DatabaseHolder dbholder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OfferDepartment> getModelClass() {
    return OfferDepartment.class;
  }

  @Override
  public final String getTableName() {
    return "`OfferDepartment`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OfferDepartment$Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OfferDepartment model) {
    // Each string field is written as its value or as an explicit NULL, so every column is present
    // in the values.
    if ( model.id != null) {
      values.put(OfferDepartment$Table.id.getCursorKey(), model.id);
    } else{
      values.putNull(OfferDepartment$Table.id.getCursorKey());
    }
    if ( model.description != null) {
      values.put(OfferDepartment$Table.description.getCursorKey(), model.description);
    } else{
      values.putNull(OfferDepartment$Table.description.getCursorKey());
    }
    if ( model.name != null) {
      values.put(OfferDepartment$Table.name.getCursorKey(), model.name);
    } else{
      values.putNull(OfferDepartment$Table.name.getCursorKey());
    }
    if ( model.orderIndex != null) {
      values.put(OfferDepartment$Table.orderIndex.getCursorKey(), model.orderIndex);
    } else{
      values.putNull(OfferDepartment$Table.orderIndex.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, OfferDepartment model) {
    // The key is not assigned by the database, so the full-row values are just the insert values.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      OfferDepartment model, int start) {
    if ( model.id != null) {
      // Positions run 1 to 4 when start is 0; orderIndex is bound with bindString as well, because
      // its column is TEXT.
      sqLiteStatement.bindString(1  + start, model.id);
    } else{
      sqLiteStatement.bindNull(1 + start);
    }
    if ( model.description != null) {
      sqLiteStatement.bindString(2  + start, model.description);
    } else{
      sqLiteStatement.bindNull(2 + start);
    }
    if ( model.name != null) {
      sqLiteStatement.bindString(3  + start, model.name);
    } else{
      sqLiteStatement.bindNull(3 + start);
    }
    if ( model.orderIndex != null) {
      sqLiteStatement.bindString(4  + start, model.orderIndex);
    } else{
      sqLiteStatement.bindNull(4 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, OfferDepartment model) {
    // Start is 0 because the compiled query lists the same four columns as the insert query.
    bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `OfferDepartment`(`id`,`description`,`name`,`orderIndex`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `OfferDepartment`(`id`,`description`,`name`,`orderIndex`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // orderIndex is stored as TEXT to match the String field; OfferDepartment.parse turns it into
    // an int for the relation row.
    return "CREATE TABLE IF NOT EXISTS `OfferDepartment`(`id` TEXT,`description` TEXT,`name` TEXT,`orderIndex` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OfferDepartment model) {
    // A missing column or a NULL value leaves the field null.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }
    int index_description = cursor.getColumnIndex("description");
    if(index_description != -1 && !cursor.isNull(index_description)) {
      model.description = cursor.getString(index_description);
    } else {
      model.description = null;
    }
    int index_name = cursor.getColumnIndex("name");
    if(index_name != -1 && !cursor.isNull(index_name)) {
      model.name = cursor.getString(index_name);
    } else {
      model.name = null;
    }
    int index_orderIndex = cursor.getColumnIndex("orderIndex");
    if(index_orderIndex != -1 && !cursor.isNull(index_orderIndex)) {
      model.orderIndex = cursor.getString(index_orderIndex);
    } else {
      model.orderIndex = null;
    }
  }

  @Override
  public final boolean exists(OfferDepartment model, DatabaseWrapper databaseWrapper) {
    // Each call runs a COUNT query filtered by id; the result is true when at least one row
    // matches.
    return new Select(Method.count())
    .from(OfferDepartment.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OfferDepartment model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Rows are matched on id only.
    clause.and(OfferDepartment$Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final OfferDepartment newInstance() {
    return new OfferDepartment();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return OfferDepartment$Table.getProperty(name);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    return ConflictAction.REPLACE;
  }
}
