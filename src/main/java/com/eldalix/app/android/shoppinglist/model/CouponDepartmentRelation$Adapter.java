/*
 * Maps CouponDepartmentRelation objects to and from the CouponDepartmentRelation table for DBFlow.
 * Each row links a coupon book id to a department id with an order index and gets a long
 * auto-increment id from SQLite. The insert paths bind only the three data columns and leave id to
 * the database. The full-row paths bind id first and then reuse the insert binders with shifted
 * positions. Because of the table's UNIQUE pair with ON CONFLICT REPLACE and the INSERT OR REPLACE
 * queries, saving the same book and department again replaces the old row instead of adding one.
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

public final class CouponDepartmentRelation$Adapter
        extends ModelAdapter<CouponDepartmentRelation> {
  public CouponDepartmentRelation$Adapter(DatabaseHolder dbholder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<CouponDepartmentRelation> getModelClass() {
    return CouponDepartmentRelation.class;
  }

  @Override
  public final String getTableName() {
    return "`CouponDepartmentRelation`";
  }

  @Override
  public final void updateAutoIncrement(CouponDepartmentRelation model, Number id) {
    // Receives the row id that SQLite assigned after an insert, so the model's id matches its
    // stored row.
    model.id = id.longValue();
  }

  @Override
  public final Number getAutoIncrementingId(CouponDepartmentRelation model) {
    return model.id;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return CouponDepartmentRelation$Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values,
      CouponDepartmentRelation model) {
    // Null strings are written as an explicit SQL NULL rather than left out, so the column is
    // always present in the values.
    if ( model.coupon_book_id != null) {
      values.put(CouponDepartmentRelation$Table.coupon_book_id.getCursorKey(), model.coupon_book_id);
    } else{
      values.putNull(CouponDepartmentRelation$Table.coupon_book_id.getCursorKey());
    }
    if ( model.department_id != null) {
      values.put(CouponDepartmentRelation$Table.department_id.getCursorKey(), model.department_id);
    } else{
      values.putNull(CouponDepartmentRelation$Table.department_id.getCursorKey());
    }
    // orderIndex is a primitive int, so it is always written and has no null branch.
    values.put(CouponDepartmentRelation$Table.orderIndex.getCursorKey(), model.orderIndex);
  }

  @Override
  public final void bindToContentValues(ContentValues values,
      CouponDepartmentRelation model) {
    // The full-row form puts id ahead of the other three columns; the insert form leaves it out so
    // the database assigns one.
    values.put(CouponDepartmentRelation$Table.id.getCursorKey(), model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement,
      CouponDepartmentRelation model, int start) {
    // Positions are 1-based and offset by start: with start 0 the three columns sit at 1, 2 and 3,
    // as in getInsertStatementQuery.
    if ( model.coupon_book_id != null) {
      sqLiteStatement.bindString(1  + start, model.coupon_book_id);
    } else{
      sqLiteStatement.bindNull(1 + start);
    }
    if ( model.department_id != null) {
      sqLiteStatement.bindString(2  + start, model.department_id);
    } else{
      sqLiteStatement.bindNull(2 + start);
    }
    sqLiteStatement.bindLong(3  + start, model.orderIndex);
  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement,
      CouponDepartmentRelation model) {
    // id takes position 1, so the insert binder is called with start 1, which puts coupon_book_id
    // at 2, department_id at 3 and orderIndex at 4, matching getCompiledStatementQuery.
    sqLiteStatement.bindLong(1, model.id);
    bindToInsertStatement(sqLiteStatement, model, 1);
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT OR REPLACE INTO `CouponDepartmentRelation`(`coupon_book_id`,`department_id`,`orderIndex`) VALUES (?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT OR REPLACE INTO `CouponDepartmentRelation`(`id`,`coupon_book_id`,`department_id`,`orderIndex`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // A second save with the same coupon_book_id and department_id deletes the earlier row and
    // inserts a new one, and the new row gets a new id.
    return "CREATE TABLE IF NOT EXISTS `CouponDepartmentRelation`(`id` INTEGER PRIMARY KEY AUTOINCREMENT,`coupon_book_id` TEXT,`department_id` TEXT,`orderIndex` INTEGER, UNIQUE(`coupon_book_id`,`department_id`) ON CONFLICT REPLACE);";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, CouponDepartmentRelation model) {
    // A column missing from the cursor (index -1) or holding NULL falls back to 0 or null, so a
    // cursor over only some columns still gives a usable object.
    int index_id = cursor.getColumnIndex("id");
    if(index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getLong(index_id);
    } else {
      model.id = 0;
    }
    int index_coupon_book_id = cursor.getColumnIndex("coupon_book_id");
    if(index_coupon_book_id != -1 && !cursor.isNull(index_coupon_book_id)) {
      model.coupon_book_id = cursor.getString(index_coupon_book_id);
    } else {
      model.coupon_book_id = null;
    }
    int index_department_id = cursor.getColumnIndex("department_id");
    if(index_department_id != -1 && !cursor.isNull(index_department_id)) {
      model.department_id = cursor.getString(index_department_id);
    } else {
      model.department_id = null;
    }
    int index_orderIndex = cursor.getColumnIndex("orderIndex");
    if(index_orderIndex != -1 && !cursor.isNull(index_orderIndex)) {
      model.orderIndex = cursor.getInt(index_orderIndex);
    } else {
      model.orderIndex = 0;
    }
  }

  @Override
  public final boolean exists(CouponDepartmentRelation model,
      DatabaseWrapper databaseWrapper) {
    // An id of 0 or less means the model was never stored, so the count query is skipped and the
    // result is false.
    return model.id > 0 && new Select(Method.count())
    .from(CouponDepartmentRelation.class).where(getPrimaryConditionClause(model)).count(databaseWrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(
      CouponDepartmentRelation model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Rows are found by id alone, not by the unique coupon book and department pair.
    clause.and(CouponDepartmentRelation$Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final CouponDepartmentRelation newInstance() {
    return new CouponDepartmentRelation();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    return CouponDepartmentRelation$Table.getProperty(name);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // Matches the OR REPLACE used in both insert queries.
    return ConflictAction.REPLACE;
  }
}
