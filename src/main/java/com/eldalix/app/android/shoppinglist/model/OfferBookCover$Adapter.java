/*
 * Maps `OfferBookCover` objects to and from the 14-column `OfferBookCover` SQLite table for
 * DBFlow. Writes go either through `ContentValues` (`bindToInsertValues`) or through positional
 * binding (`bindToInsertStatement`) against the INSERT OR REPLACE query. Reads go through
 * `loadFromCursor`, and row identity is the single `id` column used by `getPrimaryConditionClause`
 * and `exists`. Column keys and properties come from `OfferBookCover$Table`, so three things must
 * stay in step with each other: the column order in the insert query, the bind indices, and
 * `getAllColumnProperties`. Fields are read and written directly on the model, with no getters or
 * setters involved.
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

public final class OfferBookCover$Adapter extends ModelAdapter<OfferBookCover> {
  /**
   * Creates an instance of adapter for {@link OfferBookCover}
   */
  public OfferBookCover$Adapter(DatabaseHolder holder,
      DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<OfferBookCover> getModelClass() {
    return OfferBookCover.class;
  }

  @Override
  public final String getTableName() {
    // The backticks are part of the returned name, so it can be placed into SQL as an
    // already-quoted identifier.
    return "`OfferBookCover`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return OfferBookCover$Table.getAllColumnProperties();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OfferBookCover model) {
    // `id` is a primitive int, so it is always written; a cover whose id was never set is stored
    // with 0.
    values.put(OfferBookCover$Table.id.getCursorKey(), model.id);
    // Each String column is written with an explicit `putNull` when null, so the key is always
    // present and an update clears the column instead of leaving the old value.
    if (model.adaDescription != null) {
      values.put(OfferBookCover$Table.adaDescription.getCursorKey(), model.adaDescription);
    } else {
      values.putNull(OfferBookCover$Table.adaDescription.getCursorKey());
    }
    if (model.lowerHeader != null) {
      values.put(OfferBookCover$Table.lowerHeader.getCursorKey(), model.lowerHeader);
    } else {
      values.putNull(OfferBookCover$Table.lowerHeader.getCursorKey());
    }
    if (model.lowerDetail != null) {
      values.put(OfferBookCover$Table.lowerDetail.getCursorKey(), model.lowerDetail);
    } else {
      values.putNull(OfferBookCover$Table.lowerDetail.getCursorKey());
    }
    if (model.country != null) {
      values.put(OfferBookCover$Table.country.getCursorKey(), model.country);
    } else {
      values.putNull(OfferBookCover$Table.country.getCursorKey());
    }
    if (model.backgroundImageName != null) {
      values.put(OfferBookCover$Table.backgroundImageName.getCursorKey(), model.backgroundImageName);
    } else {
      values.putNull(OfferBookCover$Table.backgroundImageName.getCursorKey());
    }
    if (model.foregroundImageName != null) {
      values.put(OfferBookCover$Table.foregroundImageName.getCursorKey(), model.foregroundImageName);
    } else {
      values.putNull(OfferBookCover$Table.foregroundImageName.getCursorKey());
    }
    if (model.title != null) {
      values.put(OfferBookCover$Table.title.getCursorKey(), model.title);
    } else {
      values.putNull(OfferBookCover$Table.title.getCursorKey());
    }
    if (model.proofRequiredImageName != null) {
      values.put(OfferBookCover$Table.proofRequiredImageName.getCursorKey(), model.proofRequiredImageName);
    } else {
      values.putNull(OfferBookCover$Table.proofRequiredImageName.getCursorKey());
    }
    if (model.buyOnlineImageName != null) {
      values.put(OfferBookCover$Table.buyOnlineImageName.getCursorKey(), model.buyOnlineImageName);
    } else {
      values.putNull(OfferBookCover$Table.buyOnlineImageName.getCursorKey());
    }
    if (model.termsAndConditions != null) {
      values.put(OfferBookCover$Table.termsAndConditions.getCursorKey(), model.termsAndConditions);
    } else {
      values.putNull(OfferBookCover$Table.termsAndConditions.getCursorKey());
    }
    if (model.nextStartDate != null) {
      values.put(OfferBookCover$Table.nextStartDate.getCursorKey(), model.nextStartDate);
    } else {
      values.putNull(OfferBookCover$Table.nextStartDate.getCursorKey());
    }
    if (model.nextStartHeader != null) {
      values.put(OfferBookCover$Table.nextStartHeader.getCursorKey(), model.nextStartHeader);
    } else {
      values.putNull(OfferBookCover$Table.nextStartHeader.getCursorKey());
    }
    if (model.nextStartText != null) {
      values.put(OfferBookCover$Table.nextStartText.getCursorKey(), model.nextStartText);
    } else {
      values.putNull(OfferBookCover$Table.nextStartText.getCursorKey());
    }
  }

  @Override
  public final void bindToContentValues(ContentValues values, OfferBookCover model) {
    // Updates use exactly the insert values, including `id`, so every column is rewritten on each
    // update.
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OfferBookCover model,
      int start) {
    // Parameters are 1-based SQLite positions shifted by `start`, in the same order as the column
    // list of `getInsertStatementQuery`: `id` is 1+start, `adaDescription` 2+start, and so on up
    // to `nextStartText` at 14+start. For example, with start 0, `title` binds to parameter 8.
    // Reordering a column here without changing the query would put values in the wrong columns.
    statement.bindLong(1 + start, model.id);
    if (model.adaDescription != null) {
      statement.bindString(2 + start, model.adaDescription);
    } else {
      statement.bindNull(2 + start);
    }
    if (model.lowerHeader != null) {
      statement.bindString(3 + start, model.lowerHeader);
    } else {
      statement.bindNull(3 + start);
    }
    if (model.lowerDetail != null) {
      statement.bindString(4 + start, model.lowerDetail);
    } else {
      statement.bindNull(4 + start);
    }
    if (model.country != null) {
      statement.bindString(5 + start, model.country);
    } else {
      statement.bindNull(5 + start);
    }
    if (model.backgroundImageName != null) {
      statement.bindString(6 + start, model.backgroundImageName);
    } else {
      statement.bindNull(6 + start);
    }
    if (model.foregroundImageName != null) {
      statement.bindString(7 + start, model.foregroundImageName);
    } else {
      statement.bindNull(7 + start);
    }
    if (model.title != null) {
      statement.bindString(8 + start, model.title);
    } else {
      statement.bindNull(8 + start);
    }
    if (model.proofRequiredImageName != null) {
      statement.bindString(9 + start, model.proofRequiredImageName);
    } else {
      statement.bindNull(9 + start);
    }
    if (model.buyOnlineImageName != null) {
      statement.bindString(10 + start, model.buyOnlineImageName);
    } else {
      statement.bindNull(10 + start);
    }
    if (model.termsAndConditions != null) {
      statement.bindString(11 + start, model.termsAndConditions);
    } else {
      statement.bindNull(11 + start);
    }
    if (model.nextStartDate != null) {
      statement.bindString(12 + start, model.nextStartDate);
    } else {
      statement.bindNull(12 + start);
    }
    if (model.nextStartHeader != null) {
      statement.bindString(13 + start, model.nextStartHeader);
    } else {
      statement.bindNull(13 + start);
    }
    if (model.nextStartText != null) {
      statement.bindString(14 + start, model.nextStartText);
    } else {
      statement.bindNull(14 + start);
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, OfferBookCover model) {
    // Start is 0 because the statement is exactly the 14-placeholder insert query, with no leading
    // parameters.
    bindToInsertStatement(statement, model, 0);
  }

  @Override
  public final String getInsertStatementQuery() {
    // OR REPLACE means that saving a model whose id already has a row replaces that row instead of
    // failing, which agrees with `getInsertOnConflictAction`. There is one placeholder for each of
    // the 14 columns.
    return "INSERT OR REPLACE INTO `OfferBookCover`(`id`,`adaDescription`,`lowerHeader`,`lowerDetail`,`country`,`backgroundImageName`,`foregroundImageName`,`title`,`proofRequiredImageName`,`buyOnlineImageName`,`termsAndConditions`,`nextStartDate`,`nextStartHeader`,`nextStartText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Identical to the insert query, so compiled saves also replace rows that have the same id.
    return "INSERT OR REPLACE INTO `OfferBookCover`(`id`,`adaDescription`,`lowerHeader`,`lowerDetail`,`country`,`backgroundImageName`,`foregroundImageName`,`title`,`proofRequiredImageName`,`buyOnlineImageName`,`termsAndConditions`,`nextStartDate`,`nextStartHeader`,`nextStartText`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets creation run repeatedly without error. No column has NOT NULL, so every
    // text column may hold NULL; `id` alone forms the primary key.
    return "CREATE TABLE IF NOT EXISTS `OfferBookCover`(`id` INTEGER,`adaDescription` TEXT,`lowerHeader` TEXT,`lowerDetail` TEXT,`country` TEXT,`backgroundImageName` TEXT,`foregroundImageName` TEXT,`title` TEXT,`proofRequiredImageName` TEXT,`buyOnlineImageName` TEXT,`termsAndConditions` TEXT,`nextStartDate` TEXT,`nextStartHeader` TEXT,`nextStartText` TEXT, PRIMARY KEY(`id`));";
  }

  @Override
  public final void loadFromCursor(Cursor cursor, OfferBookCover model) {
    // `getColumnIndex` gives -1 when the cursor lacks the column, for example with a narrower
    // projection. A missing or NULL value still assigns a default (0 for `id`, null for strings),
    // so no stale value from an earlier load survives in the model.
    int index_id = cursor.getColumnIndex("id");
    if (index_id != -1 && !cursor.isNull(index_id)) {
      model.id = cursor.getInt(index_id);
    } else {
      model.id = 0;
    }
    int index_adaDescription = cursor.getColumnIndex("adaDescription");
    if (index_adaDescription != -1 && !cursor.isNull(index_adaDescription)) {
      model.adaDescription = cursor.getString(index_adaDescription);
    } else {
      model.adaDescription = null;
    }
    int index_lowerHeader = cursor.getColumnIndex("lowerHeader");
    if (index_lowerHeader != -1 && !cursor.isNull(index_lowerHeader)) {
      model.lowerHeader = cursor.getString(index_lowerHeader);
    } else {
      model.lowerHeader = null;
    }
    int index_lowerDetail = cursor.getColumnIndex("lowerDetail");
    if (index_lowerDetail != -1 && !cursor.isNull(index_lowerDetail)) {
      model.lowerDetail = cursor.getString(index_lowerDetail);
    } else {
      model.lowerDetail = null;
    }
    int index_country = cursor.getColumnIndex("country");
    if (index_country != -1 && !cursor.isNull(index_country)) {
      model.country = cursor.getString(index_country);
    } else {
      model.country = null;
    }
    int index_backgroundImageName = cursor.getColumnIndex("backgroundImageName");
    if (index_backgroundImageName != -1 && !cursor.isNull(index_backgroundImageName)) {
      model.backgroundImageName = cursor.getString(index_backgroundImageName);
    } else {
      model.backgroundImageName = null;
    }
    int index_foregroundImageName = cursor.getColumnIndex("foregroundImageName");
    if (index_foregroundImageName != -1 && !cursor.isNull(index_foregroundImageName)) {
      model.foregroundImageName = cursor.getString(index_foregroundImageName);
    } else {
      model.foregroundImageName = null;
    }
    int index_title = cursor.getColumnIndex("title");
    if (index_title != -1 && !cursor.isNull(index_title)) {
      model.title = cursor.getString(index_title);
    } else {
      model.title = null;
    }
    int index_proofRequiredImageName = cursor.getColumnIndex("proofRequiredImageName");
    if (index_proofRequiredImageName != -1 && !cursor.isNull(index_proofRequiredImageName)) {
      model.proofRequiredImageName = cursor.getString(index_proofRequiredImageName);
    } else {
      model.proofRequiredImageName = null;
    }
    int index_buyOnlineImageName = cursor.getColumnIndex("buyOnlineImageName");
    if (index_buyOnlineImageName != -1 && !cursor.isNull(index_buyOnlineImageName)) {
      model.buyOnlineImageName = cursor.getString(index_buyOnlineImageName);
    } else {
      model.buyOnlineImageName = null;
    }
    int index_termsAndConditions = cursor.getColumnIndex("termsAndConditions");
    if (index_termsAndConditions != -1 && !cursor.isNull(index_termsAndConditions)) {
      model.termsAndConditions = cursor.getString(index_termsAndConditions);
    } else {
      model.termsAndConditions = null;
    }
    int index_nextStartDate = cursor.getColumnIndex("nextStartDate");
    if (index_nextStartDate != -1 && !cursor.isNull(index_nextStartDate)) {
      model.nextStartDate = cursor.getString(index_nextStartDate);
    } else {
      model.nextStartDate = null;
    }
    int index_nextStartHeader = cursor.getColumnIndex("nextStartHeader");
    if (index_nextStartHeader != -1 && !cursor.isNull(index_nextStartHeader)) {
      model.nextStartHeader = cursor.getString(index_nextStartHeader);
    } else {
      model.nextStartHeader = null;
    }
    int index_nextStartText = cursor.getColumnIndex("nextStartText");
    if (index_nextStartText != -1 && !cursor.isNull(index_nextStartText)) {
      model.nextStartText = cursor.getString(index_nextStartText);
    } else {
      model.nextStartText = null;
    }
  }

  @Override
  public final boolean exists(OfferBookCover model, DatabaseWrapper wrapper) {
    // Counts the rows matching this model's id and reports true for any count above zero; a model
    // with id 0 counts as existing whenever a row with id 0 is stored.
    return new Select(Method.count()).from(OfferBookCover.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
  }

  @Override
  public final ConditionGroup getPrimaryConditionClause(OfferBookCover model) {
    ConditionGroup clause = ConditionGroup.clause();
    // Only `id` decides identity, so two covers that differ in every other column but share an id
    // refer to the same row.
    clause.and(OfferBookCover$Table.id.eq(model.id));
    return clause;
  }

  @Override
  public final OfferBookCover newInstance() {
    // Returns an empty model; `loadFromCursor` then fills every field.
    return new OfferBookCover();
  }

  @Override
  public final BaseProperty getProperty(String name) {
    // Delegates to `OfferBookCover$Table.getProperty`, so an unknown column name throws
    // `IllegalArgumentException` instead of returning null.
    return OfferBookCover$Table.getProperty(name);
  }

  @Override
  public final ConflictAction getInsertOnConflictAction() {
    // REPLACE matches the OR REPLACE clause in both insert queries.
    return ConflictAction.REPLACE;
  }
}
