/*
 * Adds a shoppingListPrice text column to the Offer table as a DBFlow migration and then sets the
 * Time value in the OfferManager.CurrentPayload preferences to zero. A SQLiteException from the
 * ALTER is logged and swallowed, so this migration never stops the database upgrade.
 */
package com.eldalix.app.android.shoppinglist.model.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;

import com.eldalix.app.android.CostcoApplication;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Migration to add a Shopping List Price string to Offers
 */
public class AddShoppingListItemDollarsOffMigration extends BaseMigration {
    private static final String TAG = AddShoppingListItemDollarsOffMigration.class.getSimpleName();

    @Override
    public void migrate(@NonNull DatabaseWrapper databaseWrapper) {
        try {
            // The preference reset comes after this statement inside the try, so it runs only when
            // the column was added.
            databaseWrapper.execSQL("ALTER TABLE Offer ADD COLUMN shoppingListPrice string");
            // Reset the stored offer payload timestamp
            CostcoApplication.getInstance()
                    .getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("Time", 0)
                    .apply();
        } catch (SQLiteException e) {
            Logger.e(TAG, "Could not alter Offer table." + e.toString());
        }
    }

}
