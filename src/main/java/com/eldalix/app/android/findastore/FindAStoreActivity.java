/*
 * Hosts the store-finder map screen: the base activity places the fragment from createRootFragment
 * into the container view, and the fragment calls back through the listener and action bar
 * delegate interfaces. Those callbacks start the warehouse list or the map filter activity, or
 * show and hide the action bar on the UI thread.
 */
package com.eldalix.app.android.findastore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.list.WarehouseMapListActivity;
import com.eldalix.app.android.findastore.map.FindAStoreFragment;
import com.eldalix.app.android.findastore.map.FindAStoreFragment.FindAStoreActivityListener;
import com.eldalix.app.android.findastore.map.filter.MapFilterActivity;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.fragments.ActionBarDelegate;

public class FindAStoreActivity extends BaseActivity implements FindAStoreActivityListener, ActionBarDelegate {

    /**
     * Builds an explicit intent with no extras, since the screen takes no input.
     */
    public static Intent getMapActivityIntent(Context context) {
        return new Intent(context, FindAStoreActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because the support action bar is null when the theme or layout provides none;
        // it sets up an up arrow with a title and no logo.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
        }
    }

    @Override
    protected Fragment createRootFragment() {
        return FindAStoreFragment.newInstance();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    protected boolean shouldAddToolbarPadding() {
        return false;
    }

    /**
     * Passes the user position, the map center and the city unchanged into the list activity's
     * launch intent, where they become extras.
     */
    @Override
    public void launchWarehouseMapList(LatLng userLocation, LatLng center, String city) {
        startActivity(WarehouseMapListActivity.getLaunchIntent(this, userLocation, center, city));
    }

    @Override
    public void launchMapFilter() {
        startActivity(MapFilterActivity.getLaunchIntent(this));
    }

    @Override
    public void showActionBar() {
        showActionBarOnUIThread();
    }

    @Override
    public void hideActionBar() {
        hideActionBarOnUIThread();
    }
}
