/*
 * Adds three string columns, nextStartDate, nextStartHeader and nextStartText, to the
 * OfferBookCover table, each with its own ALTER statement. Each statement has its own try block,
 * so a SQLiteException on one is logged and the next column is still tried.
 */
package com.eldalix.app.android.shoppinglist.model.migrations;

import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;

import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Add new columns to the OfferBookCover table. Fail gracefully if they already exist for some reason
 */
public class ExtendOfferBookCoverMigration extends BaseMigration {
    private static final String TAG = ExtendOfferBookCoverMigration.class.getSimpleName();

    @Override
    public void migrate(@NonNull DatabaseWrapper databaseWrapper) {
        try {
            databaseWrapper.execSQL("ALTER TABLE OfferBookCover ADD nextStartDate string");
        } catch (SQLiteException e) {
            Logger.e(TAG, "Could not add nextStartDate to OfferBookCover: " + e.toString());
        }
        // This runs even when nextStartDate failed, e.g. if only nextStartDate already existed,
        // this column and nextStartText are still added.
        try {
            databaseWrapper.execSQL("ALTER TABLE OfferBookCover ADD nextStartHeader string");
        } catch (SQLiteException e) {
            Logger.e(TAG, "Could not add nextStartHeader to OfferBookCover: " + e.toString());
        }
        try {
            databaseWrapper.execSQL("ALTER TABLE OfferBookCover ADD nextStartText string");
        } catch (SQLiteException e) {
            Logger.e(TAG, "Could not add nextStartText to OfferBookCover: " + e.toString());
        }
    }
}
