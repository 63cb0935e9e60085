package com.eldalix.app.android.shoppinglist.model.migrations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.eldalix.app.android.CostcoApplication;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Version 2: the offer tables of the older payload are emptied, and the stored payload time is reset so that
 * the offers download again.
 */
public class DropExistingOfferdataMigration extends BaseMigration {

    @Override
    public void migrate(@NonNull DatabaseWrapper databaseWrapper) {
        for (String table : new String[]{"OfferBook", "Offer", "OfferDepartment", "CouponDepartmentRelation", "OfferBookCover"}) {
            databaseWrapper.execSQL("DELETE FROM `" + table + "`");
        }
        CostcoApplication.getInstance()
                .getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE)
                .edit()
                .putLong("Time", 0)
                .apply();
    }
}
