/*
 * Maps `Offer` objects to and from rows of the `Offer` SQLite table for the DBFlow ORM. Writes
 * take one of two routes: a ContentValues map filled by bindToInsertValues (reused by
 * bindToContentValues), or a prepared statement whose 24 placeholders bindToInsertStatement fills
 * in the same column order as the INSERT OR REPLACE text. Reads go through loadFromCursor, which
 * finds each column by name. Column handles come from Offer$Table, and the `id` primary key is the
 * only column used to match rows, both for the existence check and for the row clause. The four
 * boolean fields are stored as INTEGER 1 or 0 and all other fields as TEXT, with a Java null
 * written as SQL NULL.
 */
package com.eldalix.app.android.shoppinglist.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

public final class Offer$Adapter extends ModelAdapter<Offer> {
  public Offer$Adapter(com.raizlabs.android.dbflow.config.DatabaseHolder holder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Offer> getModelClass() {
    return Offer.class;
  }

  @Override
  public final String getTableName() {
    // Backtick-quoted so the name matches the quoting used in the creation and insert SQL below.
    return "`Offer`";
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.IProperty[] getAllColumnProperties() {
    // Delegates so the column order comes from one place; that order must stay the same as the
    // column list in the insert query and the bind positions in bindToInsertStatement.
    return Offer$Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Offer model) {
    if (model.id != null) {
      values.put(Offer$Table.id.getCursorKey(), model.id);
    } else {
      values.putNull(Offer$Table.id.getCursorKey());
    }

    if (model.couponBookID != null) {
      values.put(Offer$Table.couponBookID.getCursorKey(), model.couponBookID);
    } else {
      values.putNull(Offer$Table.couponBookID.getCursorKey());
    }

    if (model.couponCSSKey != null) {
      values.put(Offer$Table.couponCSSKey.getCursorKey(), model.couponCSSKey);
    } else {
      values.putNull(Offer$Table.couponCSSKey.getCursorKey());
    }

    if (model.couponDetailHTMLHeader != null) {
      values.put(Offer$Table.couponDetailHTMLHeader.getCursorKey(), model.couponDetailHTMLHeader);
    } else {
      values.putNull(Offer$Table.couponDetailHTMLHeader.getCursorKey());
    }

    // Boolean fields are primitives, so they have no null branch and are written as 1 or 0; for
    // example, showRequiresCoupon true is stored as 1.
    values.put(Offer$Table.showRequiresCoupon.getCursorKey(), model.showRequiresCoupon ? 1 : 0);
    if (model.sortOrder != null) {
      values.put(Offer$Table.sortOrder.getCursorKey(), model.sortOrder);
    } else {
      values.putNull(Offer$Table.sortOrder.getCursorKey());
    }

    values.put(Offer$Table.showAvailableOnline.getCursorKey(), model.showAvailableOnline ? 1 : 0);
    if (model.couponDetailHTMLBody != null) {
      values.put(Offer$Table.couponDetailHTMLBody.getCursorKey(), model.couponDetailHTMLBody);
    } else {
      values.putNull(Offer$Table.couponDetailHTMLBody.getCursorKey());
    }

    if (model.shoppingListHTML != null) {
      values.put(Offer$Table.shoppingListHTML.getCursorKey(), model.shoppingListHTML);
    } else {
      values.putNull(Offer$Table.shoppingListHTML.getCursorKey());
    }

    if (model.imageFilename != null) {
      values.put(Offer$Table.imageFilename.getCursorKey(), model.imageFilename);
    } else {
      values.putNull(Offer$Table.imageFilename.getCursorKey());
    }

    if (model.couponTimeframeMessage != null) {
      values.put(Offer$Table.couponTimeframeMessage.getCursorKey(), model.couponTimeframeMessage);
    } else {
      values.putNull(Offer$Table.couponTimeframeMessage.getCursorKey());
    }

    values.put(Offer$Table.showOnlineOnly.getCursorKey(), model.showOnlineOnly ? 1 : 0);
    if (model.startDate != null) {
      values.put(Offer$Table.startDate.getCursorKey(), model.startDate);
    } else {
      values.putNull(Offer$Table.startDate.getCursorKey());
    }

    if (model.couponProductURL != null) {
      values.put(Offer$Table.couponProductURL.getCursorKey(), model.couponProductURL);
    } else {
      values.putNull(Offer$Table.couponProductURL.getCursorKey());
    }

    if (model.couponType != null) {
      values.put(Offer$Table.couponType.getCursorKey(), model.couponType);
    } else {
      values.putNull(Offer$Table.couponType.getCursorKey());
    }

    if (model.couponADADetail != null) {
      values.put(Offer$Table.couponADADetail.getCursorKey(), model.couponADADetail);
    } else {
      values.putNull(Offer$Table.couponADADetail.getCursorKey());
    }

    values.put(Offer$Table.showCouponBanner.getCursorKey(), model.showCouponBanner ? 1 : 0);
    if (model.couponListHTML != null) {
      values.put(Offer$Table.couponListHTML.getCursorKey(), model.couponListHTML);
    } else {
      values.putNull(Offer$Table.couponListHTML.getCursorKey());
    }

    if (model.productName != null) {
      values.put(Offer$Table.productName.getCursorKey(), model.productName);
    } else {
      values.putNull(Offer$Table.productName.getCursorKey());
    }

    if (model.endDate != null) {
      values.put(Offer$Table.endDate.getCursorKey(), model.endDate);
    } else {
      values.putNull(Offer$Table.endDate.getCursorKey());
    }

    if (model.department_id != null) {
      values.put(Offer$Table.department_id.getCursorKey(), model.department_id);
    } else {
      values.putNull(Offer$Table.department_id.getCursorKey());
    }

    if (model.couponADAList != null) {
      values.put(Offer$Table.couponADAList.getCursorKey(), model.couponADAList);
    } else {
      values.putNull(Offer$Table.couponADAList.getCursorKey());
    }

    if (model.shoppingListName != null) {
      values.put(Offer$Table.shoppingListName.getCursorKey(), model.shoppingListName);
    } else {
      values.putNull(Offer$Table.shoppingListName.getCursorKey());
    }

    if (model.shoppingListPrice != null) {
      values.put(Offer$Table.shoppingListPrice.getCursorKey(), model.shoppingListPrice);
    } else {
      values.putNull(Offer$Table.shoppingListPrice.getCursorKey());
    }

  }

  @Override
  public final void bindToContentValues(ContentValues values, Offer model) {
    // Updates that go through ContentValues write exactly the same 24 columns as inserts, `id`
    // included.
    this.bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement sqLiteStatement, Offer model, int start) {
    if (model.id != null) {
      sqLiteStatement.bindString(start + 1, model.id);
    } else {
      sqLiteStatement.bindNull(start + 1);
    }

    if (model.couponBookID != null) {
      sqLiteStatement.bindString(start + 2, model.couponBookID);
    } else {
      sqLiteStatement.bindNull(start + 2);
    }

    if (model.couponCSSKey != null) {
      sqLiteStatement.bindString(start + 3, model.couponCSSKey);
    } else {
      sqLiteStatement.bindNull(start + 3);
    }

    if (model.couponDetailHTMLHeader != null) {
      sqLiteStatement.bindString(start + 4, model.couponDetailHTMLHeader);
    } else {
      sqLiteStatement.bindNull(start + 4);
    }

    // Converted to 1L or 0L for the INTEGER column, the same encoding used by the ContentValues
    // path.
    long showRequiresCouponLong = model.showRequiresCoupon ? 1L : 0L;
    sqLiteStatement.bindLong(start + 5, showRequiresCouponLong);
    if (model.sortOrder != null) {
      sqLiteStatement.bindString(start + 6, model.sortOrder);
    } else {
      sqLiteStatement.bindNull(start + 6);
    }

    long showAvailableOnlineLong = model.showAvailableOnline ? 1L : 0L;
    sqLiteStatement.bindLong(start + 7, showAvailableOnlineLong);
    if (model.couponDetailHTMLBody != null) {
      sqLiteStatement.bindString(start + 8, model.couponDetailHTMLBody);
    } else {
      sqLiteStatement.bindNull(start + 8);
    }

    if (model.shoppingListHTML != null) {
      sqLiteStatement.bindString(start + 9, model.shoppingListHTML);
    } else {
      sqLiteStatement.bindNull(start + 9);
    }

    if (model.imageFilename != null) {
      sqLiteStatement.bindString(start + 10, model.imageFilename);
    } else {
      sqLiteStatement.bindNull(start + 10);
    }

    if (model.couponTimeframeMessage != null) {
      sqLiteStatement.bindString(start + 11, model.couponTimeframeMessage);
    } else {
      sqLiteStatement.bindNull(start + 11);
    }

    // Same 1L/0L encoding at the twelfth position, where the column list has `showOnlineOnly`.
    long showOnlineOnlyLong = model.showOnlineOnly ? 1L : 0L;
    sqLiteStatement.bindLong(start + 12, showOnlineOnlyLong);
    if (model.startDate != null) {
      sqLiteStatement.bindString(start + 13, model.startDate);
    } else {
      sqLiteStatement.bindNull(start + 13);
    }

    if (model.couponProductURL != null) {
      sqLiteStatement.bindString(start + 14, model.couponProductURL);
    } else {
      sqLiteStatement.bindNull(start + 14);
    }

    if (model.couponType != null) {
      sqLiteStatement.bindString(start + 15, model.couponType);
    } else {
      sqLiteStatement.bindNull(start + 15);
    }

    if (model.couponADADetail != null) {
      sqLiteStatement.bindString(start + 16, model.couponADADetail);
    } else {
      sqLiteStatement.bindNull(start + 16);
    }

    // Same 1L/0L encoding at the seventeenth position, where the column list has
    // `showCouponBanner`.
    long showCouponBannerLong = model.showCouponBanner ? 1L : 0L;
    sqLiteStatement.bindLong(start + 17, showCouponBannerLong);
    if (model.couponListHTML != null) {
      sqLiteStatement.bindString(start + 18, model.couponListHTML);
    } else {
      sqLiteStatement.bindNull(start + 18);
    }

    if (model.productName != null) {
      sqLiteStatement.bindString(start + 19, model.productName);
    } else {
      sqLiteStatement.bindNull(start + 19);
    }

    if (model.endDate != null) {
      sqLiteStatement.bindString(start + 20, model.endDate);
    } else {
      sqLiteStatement.bindNull(start + 20);
    }

    if (model.department_id != null) {
      sqLiteStatement.bindString(start + 21, model.department_id);
    } else {
      sqLiteStatement.bindNull(start + 21);
    }

    if (model.couponADAList != null) {
      sqLiteStatement.bindString(start + 22, model.couponADAList);
    } else {
      sqLiteStatement.bindNull(start + 22);
    }

    if (model.shoppingListName != null) {
      sqLiteStatement.bindString(start + 23, model.shoppingListName);
    } else {
      sqLiteStatement.bindNull(start + 23);
    }

    // Last placeholder (24); if a column is added, it needs a new position here, a new `?` in both
    // insert queries, and an entry in Offer$Table.
    if (model.shoppingListPrice != null) {
      sqLiteStatement.bindString(start + 24, model.shoppingListPrice);
    } else {
      sqLiteStatement.bindNull(start + 24);
    }

  }

  @Override
  public final void bindToStatement(DatabaseStatement sqLiteStatement, Offer model) {
    // Uses offset 0, so the whole model fills placeholders 1 through 24 of the compiled query.
    this.bindToInsertStatement(sqLiteStatement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // OR REPLACE means that inserting a row whose `id` is already present replaces the old row
    // instead of failing. There are 24 `?` placeholders, listed in bind order.
    return "INSERT OR REPLACE INTO `Offer`(`id`,`couponBookID`,`couponCSSKey`,`couponDetailHTMLHeader`,`showRequiresCoupon`,`sortOrder`,`showAvailableOnline`,`couponDetailHTMLBody`,`shoppingListHTML`,`imageFilename`,`couponTimeframeMessage`,`showOnlineOnly`,`startDate`,`couponProductURL`,`couponType`,`couponADADetail`,`showCouponBanner`,`couponListHTML`,`productName`,`endDate`,`department_id`,`couponADAList`,`shoppingListName`,`shoppingListPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical text to the insert query, so both statement routes use the same bind positions.
    return "INSERT OR REPLACE INTO `Offer`(`id`,`couponBookID`,`couponCSSKey`,`couponDetailHTMLHeader`,`showRequiresCoupon`,`sortOrder`,`showAvailableOnline`,`couponDetailHTMLBody`,`shoppingListHTML`,`imageFilename`,`couponTimeframeMessage`,`showOnlineOnly`,`startDate`,`couponProductURL`,`couponType`,`couponADADetail`,`showCouponBanner`,`couponListHTML`,`productName`,`endDate`,`department_id`,`couponADAList`,`shoppingListName`,`shoppingListPrice`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Booleans are INTEGER and every other column is TEXT; none is declared NOT NULL. Because of
    // IF NOT EXISTS, an existing table is left as it is, so a column added here does not reach a
    // table that was already created.
    return "CREATE TABLE IF NOT EXISTS `Offer`(`id` TEXT,`couponBookID` TEXT,`couponCSSKey` TEXT,`couponDetailHTMLHeader` TEXT,`showRequiresCoupon` INTEGER,`sortOrder` TEXT,`showAvailableOnline` INTEGER,`couponDetailHTMLBody` TEXT,`shoppingListHTML` TEXT,`imageFilename` TEXT,`couponTimeframeMessage` TEXT,`showOnlineOnly` INTEGER,`startDate` TEXT,`couponProductURL` TEXT,`couponType` TEXT,`couponADADetail` TEXT,`showCouponBanner` INTEGER,`couponListHTML` TEXT,`productName` TEXT,`endDate` TEXT,`department_id` TEXT,`couponADAList` TEXT,`shoppingListName` TEXT,`shoppingListPrice` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, Offer model) {
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getString(index_id);
    } else {
      model.id = null;
    }

    int index_couponBookID = cursor.getColumnIndex("couponBookID");
    if (index_couponBookID != -1 && !cursor.isNull(index_couponBookID)) {
      model.couponBookID = cursor.getString(index_couponBookID);
    } else {
      model.couponBookID = null;
    }

    int index_couponCSSKey = cursor.getColumnIndex("couponCSSKey");
    if (index_couponCSSKey != -1 && !cursor.isNull(index_couponCSSKey)) {
      model.couponCSSKey = cursor.getString(index_couponCSSKey);
    } else {
      model.couponCSSKey = null;
    }

    int index_couponDetailHTMLHeader = cursor.getColumnIndex("couponDetailHTMLHeader");
    if (index_couponDetailHTMLHeader != -1 && !cursor.isNull(index_couponDetailHTMLHeader)) {
      model.couponDetailHTMLHeader = cursor.getString(index_couponDetailHTMLHeader);
    } else {
      model.couponDetailHTMLHeader = null;
    }

    int index_showRequiresCoupon = cursor.getColumnIndex("showRequiresCoupon");
    if (index_showRequiresCoupon != -1 && !cursor.isNull(index_showRequiresCoupon)) {
      // Only a stored 1 reads as true; 0 or any other integer, such as 2, reads as false.
      model.showRequiresCoupon = cursor.getInt(index_showRequiresCoupon) == 1;
    } else {
      // A missing column or a NULL value gives false, because the primitive field cannot hold
      // null.
      model.showRequiresCoupon = false;
    }

    int index_sortOrder = cursor.getColumnIndex("sortOrder");
    if (index_sortOrder != -1 && !cursor.isNull(index_sortOrder)) {
      model.sortOrder = cursor.getString(index_sortOrder);
    } else {
      model.sortOrder = null;
    }

    int index_showAvailableOnline = cursor.getColumnIndex("showAvailableOnline");
    if (index_showAvailableOnline != -1 && !cursor.isNull(index_showAvailableOnline)) {
      model.showAvailableOnline = cursor.getInt(index_showAvailableOnline) == 1;
    } else {
      model.showAvailableOnline = false;
    }

    int index_couponDetailHTMLBody = cursor.getColumnIndex("couponDetailHTMLBody");
    if (index_couponDetailHTMLBody != -1 && !cursor.isNull(index_couponDetailHTMLBody)) {
      model.couponDetailHTMLBody = cursor.getString(index_couponDetailHTMLBody);
    } else {
      model.couponDetailHTMLBody = null;
    }

    int index_shoppingListHTML = cursor.getColumnIndex("shoppingListHTML");
    if (index_shoppingListHTML != -1 && !cursor.isNull(index_shoppingListHTML)) {
      model.shoppingListHTML = cursor.getString(index_shoppingListHTML);
    } else {
      model.shoppingListHTML = null;
    }

    int index_imageFilename = cursor.getColumnIndex("imageFilename");
    if (index_imageFilename != -1 && !cursor.isNull(index_imageFilename)) {
      model.imageFilename = cursor.getString(index_imageFilename);
    } else {
      model.imageFilename = null;
    }

    int index_couponTimeframeMessage = cursor.getColumnIndex("couponTimeframeMessage");
    if (index_couponTimeframeMessage != -1 && !cursor.isNull(index_couponTimeframeMessage)) {
      model.couponTimeframeMessage = cursor.getString(index_couponTimeframeMessage);
    } else {
      model.couponTimeframeMessage = null;
    }

    int index_showOnlineOnly = cursor.getColumnIndex("showOnlineOnly");
    if (index_showOnlineOnly != -1 && !cursor.isNull(index_showOnlineOnly)) {
      model.showOnlineOnly = cursor.getInt(index_showOnlineOnly) == 1;
    } else {
      model.showOnlineOnly = false;
    }

    int index_startDate = cursor.getColumnIndex("startDate");
    if (index_startDate != -1 && !cursor.isNull(index_startDate)) {
      model.startDate = cursor.getString(index_startDate);
    } else {
      model.startDate = null;
    }

    int index_couponProductURL = cursor.getColumnIndex("couponProductURL");
    if (index_couponProductURL != -1 && !cursor.isNull(index_couponProductURL)) {
      model.couponProductURL = cursor.getString(index_couponProductURL);
    } else {
      model.couponProductURL = null;
    }

    int index_couponType = cursor.getColumnIndex("couponType");
    if (index_couponType != -1 && !cursor.isNull(index_couponType)) {
      model.couponType = cursor.getString(index_couponType);
    } else {
      model.couponType = null;
    }

    int index_couponADADetail = cursor.getColumnIndex("couponADADetail");
    if (index_couponADADetail != -1 && !cursor.isNull(index_couponADADetail)) {
      model.couponADADetail = cursor.getString(index_couponADADetail);
    } else {
      model.couponADADetail = null;
    }

    int index_showCouponBanner = cursor.getColumnIndex("showCouponBanner");
    if (index_showCouponBanner != -1 && !cursor.isNull(index_showCouponBanner)) {
      model.showCouponBanner = cursor.getInt(index_showCouponBanner) == 1;
    } else {
      model.showCouponBanner = false;
    }

    int index_couponListHTML = cursor.getColumnIndex("couponListHTML");
    if (index_couponListHTML != -1 && !cursor.isNull(index_couponListHTML)) {
      model.couponListHTML = cursor.getString(index_couponListHTML);
    } else {
      model.couponListHTML = null;
    }

    int index_productName = cursor.getColumnIndex("productName");
    if (index_productName != -1 && !cursor.isNull(index_productName)) {
      model.productName = cursor.getString(index_productName);
    } else {
      model.productName = null;
    }

    int index_endDate = cursor.getColumnIndex("endDate");
    if (index_endDate != -1 && !cursor.isNull(index_endDate)) {
      model.endDate = cursor.getString(index_endDate);
    } else {
      model.endDate = null;
    }

    int index_department_id = cursor.getColumnIndex("department_id");
    if (index_department_id != -1 && !cursor.isNull(index_department_id)) {
      model.department_id = cursor.getString(index_department_id);
    } else {
      model.department_id = null;
    }

    int index_couponADAList = cursor.getColumnIndex("couponADAList");
    if (index_couponADAList != -1 && !cursor.isNull(index_couponADAList)) {
      model.couponADAList = cursor.getString(index_couponADAList);
    } else {
      model.couponADAList = null;
    }

    int index_shoppingListName = cursor.getColumnIndex("shoppingListName");
    if (index_shoppingListName != -1 && !cursor.isNull(index_shoppingListName)) {
      model.shoppingListName = cursor.getString(index_shoppingListName);
    } else {
      model.shoppingListName = null;
    }

    int index_shoppingListPrice = cursor.getColumnIndex("shoppingListPrice");
    if (index_shoppingListPrice != -1 && !cursor.isNull(index_shoppingListPrice)) {
      model.shoppingListPrice = cursor.getString(index_shoppingListPrice);
    } else {
      model.shoppingListPrice = null;
    }

  }

  @Override
  public final boolean exists(Offer model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper wrapper) {
    // Counts the rows that match the primary-key clause and returns true when the count is above
    // zero; with INSERT OR REPLACE on `id`, the count is at most 1.
    return new Select(Method.count()).from(Offer.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.ConditionGroup getPrimaryConditionClause(Offer model) {
    // The clause holds only `id = model.id`, so any row lookup through this clause, such as the
    // count in exists, is decided by `id` alone.
    ConditionGroup clause = ConditionGroup.clause();
    clause.and(Offer$Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final Offer newInstance() {
    return new Offer();
  }

  @Override
  public final com.raizlabs.android.dbflow.sql.language.property.BaseProperty getProperty(String fieldName) {
    // Delegates to Offer$Table, which throws IllegalArgumentException for an unknown column name
    // instead of returning null.
    return Offer$Table.getProperty(fieldName);
  }

  @Override
  public final com.raizlabs.android.dbflow.annotation.ConflictAction getInsertOnConflictAction() {
    // Matches the OR REPLACE in the insert SQL, so inserts through either route replace an
    // existing row with the same `id`.
    return ConflictAction.REPLACE;
  }

}
