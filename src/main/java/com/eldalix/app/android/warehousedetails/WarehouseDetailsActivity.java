/*
 * Hosts the warehouse details screen: callers build its intent with a warehouse number and an
 * optional origin location, and the activity reads both back to create its root details fragment.
 * It records a page-load analytics event and turns the action bar's home button into back
 * navigation. As the details fragment's listener, it pushes an hours fragment onto its fragment
 * stack or opens the store map. Back presses pop that stack before finishing, and pending
 * shared-queue requests under two tags are cancelled on destroy.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public class WarehouseDetailsActivity extends BaseActivity implements WarehouseDetailsFragment.WarehouseDetailsListener {
    public static String EXTRA_WAREHOUSE_NUMBER = "WHDAWarehouseNumber";
    public static String EXTRA_FROM_LOCATION = "WHDAFromLocation";

    public static Intent getIntentForWarehouse(Context context, Warehouse warehouse, LatLng fromLocation) {
        return getIntentForWarehouse(context, warehouse.getNumber(), fromLocation);
    }

    public static Intent getIntentForWarehouse(Context context, Warehouse warehouse) {
        return getIntentForWarehouse(context, warehouse, null);
    }

    public static Intent getIntentForWarehouse(Context context, int warehouseNumber, LatLng fromLocation) {
        Intent result = new Intent(context, WarehouseDetailsActivity.class);
        result.putExtra(EXTRA_WAREHOUSE_NUMBER, warehouseNumber);
        // A null fromLocation is stored as it is, and getFromLocation then returns null.
        result.putExtra(EXTRA_FROM_LOCATION, fromLocation);
        return result;
    }

    protected int getWarehouseNumber() {
        Intent i = getIntent();
        // Falls back to 0 when there is no intent or no number extra, and that 0 is then passed on
        // to the fragment and to analytics.
        return (i != null) ? i.getIntExtra(EXTRA_WAREHOUSE_NUMBER, 0) : 0;
    }

    protected LatLng getFromLocation() {
        Intent i = getIntent();
        return (i != null) ? (LatLng)i.getParcelableExtra(EXTRA_FROM_LOCATION) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // The number is tracked as a string, so warehouse 123 is sent as "123" under
        // "warehousenum".
        HashMap<String, Object> trackingData = AnalyticsManager.getInstance().param("warehousenum", Integer.toString(getWarehouseNumber()));
        AnalyticsManager.getInstance().trackPageLoad("warehouse details", trackingData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        VolleyManager.getSharedInstance().cancelRequests("EventRequest");
        VolleyManager.getSharedInstance().cancelRequests("ImageRequest");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the up button through onBackPressed so that it pops a pushed fragment before
            // leaving the activity.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Fragment createRootFragment() {
        return WarehouseDetailsFragment.newInstance(getWarehouseNumber(), getFromLocation());
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs only when popFragment reports that nothing was popped; the
        // details fragment's failed-load path also lands here.
        if (!popFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showAllServices() {
        pushFragment(WarehouseHoursFragment.newInstance(getWarehouseNumber()));
    }

    @Override
    public void showAllHours() {
        pushFragment(WarehouseHoursFragment.newInstance(getWarehouseNumber()));
    }

    @Override
    public void showMap() {
        startActivity(FindAStoreActivity.getMapActivityIntent(this));
    }
}
