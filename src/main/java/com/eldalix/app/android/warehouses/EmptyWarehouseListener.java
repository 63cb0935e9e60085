/*
 * Volley success listener that receives a warehouse response and ignores it, holding only a
 * reference to its manager.
 */
package com.eldalix.app.android.warehouses;

import com.android.volley.Response;

class EmptyWarehouseListener implements Response.Listener<Warehouse> {

    final WarehouseManager manager;

    EmptyWarehouseListener(WarehouseManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Warehouse warehouse) {
    }
}
