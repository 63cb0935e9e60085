/*
 * Hosts the settings screen and carries out its navigation requests: changing warehouse, opening a
 * URL in the browser and showing a warehouse's details. It also keeps a Google Play services
 * client that connects in onStart and disconnects in onStop. On each connection it caches the last
 * known device location if location permission is granted. That cached location, which may be
 * null, is passed to the warehouse detail screen as the current position.
 */
package com.eldalix.app.android.settings;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.utils.PermissionUtils;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.android.coreutils.logging.Logger;

public class SettingsActivity extends BaseActivity
        implements SettingsMainFragment.SettingsListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = SettingsActivity.class.getName();
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until a connection succeeds with permission granted and a last location is
     * available. Readers must accept null.
     */
    private Location mLastLocation = null;

    public SettingsActivity() {
    }

    @Override
    protected Fragment createRootFragment() {
        return SettingsMainFragment.newInstance();
    }

    @Override
    protected int getFragmentStackContainerID() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.Settings_Title));
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Analytics
        AnalyticsManager.getInstance().trackPageLoad("settings");

        // Built in onCreate so the client already exists when onStart calls connect on it.
        buildGoogleApiClient();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart. mLastLocation keeps its last value while
        // disconnected.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void launchChangeWarehouse() {
        Intent mapIntent = FindAStoreActivity.getMapActivityIntent(this);
        startActivity(mapIntent);
    }

    @Override
    public void launchBrowserForUrl(String url) {
        Intent myIntent = MainActivity.getBrowseIntent(this, url);
        startActivity(myIntent);
    }

    @Override
    public void launchWarehouseDetail(Warehouse warehouse) {
        // For example, a cached location at 45.5, -73.6 becomes LatLng(45.5, -73.6). With nothing
        // cached, the detail screen receives null.
        LatLng currentLocation = mLastLocation != null ? new LatLng(mLastLocation.getLatitude(),
                mLastLocation.getLongitude()) : null;
        Intent intent = WarehouseDetailsActivity.getIntentForWarehouse(this, warehouse, currentLocation);
        this.startActivity(intent);
    }

    /**
     * Registers this activity for both connection callbacks and requests only the LocationServices
     * API.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The permission check comes first, and getLastLocation may still return null when no fix
        // is known. A SecurityException is caught and logged, which leaves mLastLocation
        // unchanged.
        if (PermissionUtils.isLocationGranted(getApplicationContext())) {
            try {
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                        mGoogleApiClient);
            } catch (SecurityException ex) {
                Logger.e(TAG, "onConnected error:" + ex.getMessage());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logs the cause code. The cached location is not cleared or refreshed here.
        Logger.e(TAG, "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.e(TAG, "onConnectionFailed: " + connectionResult.getErrorCode());
    }
}
