/*
 * Opens the nearby warehouse list screen. getLaunchIntent packs the user position, the map center
 * and the search city into extras, and createRootFragment reads them back and hands them to the
 * list fragment, which the base activity puts into the container.
 */
package com.eldalix.app.android.findastore.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.google.android.gms.maps.model.LatLng;

public class WarehouseMapListActivity extends BaseActivity {
    /**
     * These keys pair getLaunchIntent with the getters below; changing one side only makes the
     * matching getter return null.
     */
    private static final String INTENT_USER_LOCATION = "WarehouseMapListActivity:Location";
    private static final String INTENT_MAP_LOCATION = "WarehouseMapListActivity:SearchLocation";
    private static final String INTENT_SEARCH_CITY = "WarehouseMapListActivity:SearchCity";

    public static Intent getLaunchIntent(Context context, LatLng userLocation, LatLng searchCenter, String searchCity) {
        Intent intent = new Intent(context, WarehouseMapListActivity.class);
        intent.putExtra(INTENT_USER_LOCATION, userLocation);
        intent.putExtra(INTENT_MAP_LOCATION, searchCenter);
        intent.putExtra(INTENT_SEARCH_CITY, searchCity);
        return intent;
    }

    private boolean hasSearchLocation() {
        return getIntent().hasExtra(INTENT_SEARCH_CITY);
    }

    private boolean hasUserLocation() {
        return getIntent().hasExtra(INTENT_USER_LOCATION);
    }

    private LatLng getUserLocation() {
        return getIntent().getParcelableExtra(INTENT_USER_LOCATION);
    }

    private LatLng getSearchLocation() {
        return getIntent().getParcelableExtra(INTENT_MAP_LOCATION);
    }

    private String getSearchCity() {
        return getIntent().getStringExtra(INTENT_SEARCH_CITY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowBack();
    }

    /**
     * Called by the base activity; each missing extra is passed on as null.
     */
    @Override
    protected Fragment createRootFragment() {
        return WarehouseMapListFragment.newInstance(getUserLocation(), getSearchLocation(), getSearchCity());
    }

    @Override
    protected boolean shouldAddToolbarPadding() {
        return false;
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }
}
