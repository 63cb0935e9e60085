/*
 * Volley error listener for a single-warehouse lookup that handles only errors VolleyManager
 * classifies as relocation errors and ignores every other error. For those, it clears the home
 * warehouse, which resets the stored number to -1 and notifies listeners with null, then opens the
 * relocation screen with the context given at construction.
 */
package com.eldalix.app.android.warehouses;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.findastore.relocation.RelocationActivity;
import com.eldalix.app.android.webservices.VolleyManager;

/**
 * Error listener for the relocation
 */
class RelocationErrorListener implements Response.ErrorListener {

    final WarehouseManager manager;
    final Context context;

    RelocationErrorListener(WarehouseManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (VolleyManager.isVolleyErrorRelo(volleyError)) {
            // The user needs to relocate
            WarehouseManager.getSharedInstance().clearHomeWarehouse();
            context.startActivity(RelocationActivity.getLaunchIntent(context));
        }
    }
}
