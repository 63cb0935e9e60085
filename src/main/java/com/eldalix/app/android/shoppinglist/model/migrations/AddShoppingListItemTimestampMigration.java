/*
 * Adds an integer timestamp column to ShoppingListItem and fills it from each row's itemOrder. If
 * either statement throws a SQLiteException, the whole ShoppingListItem table is dropped and the
 * error is logged.
 */
package com.eldalix.app.android.shoppinglist.model.migrations;

import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;

import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Migration to add the timestamp column to shopping lists
 * If this fails, just blow the table away
 */
public class AddShoppingListItemTimestampMigration extends BaseMigration {
    private static final String TAG = AddShoppingListItemTimestampMigration.class.getSimpleName();

    @Override
    public void migrate(@NonNull DatabaseWrapper databaseWrapper) {
        try {
            databaseWrapper.execSQL("ALTER TABLE ShoppingListItem ADD COLUMN timestamp INTEGER");
            // Copying itemOrder gives existing rows a starting value that keeps their order, e.g.
            // a row with itemOrder 3 gets timestamp 3.
            databaseWrapper.execSQL("UPDATE ShoppingListItem set timestamp = itemOrder");
        } catch (SQLiteException e) {
            databaseWrapper.execSQL("DROP TABLE IF EXISTS ShoppingListItem");
            Logger.e(TAG, "Could not migrate shopping list. Had to clear all offers. " + e.toString());
        }
    }
}
