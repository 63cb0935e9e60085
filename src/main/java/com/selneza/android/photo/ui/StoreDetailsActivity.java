/*
 * Shows one store's address view, opening hours and a map pin for a RetailerLocation that start
 * passes in under the "location" extra. Tapping the Next menu item returns RESULT_OK with the
 * launching intent, so the caller gets the same location back. Pressing back returns
 * RESULT_CANCELED. The map is filled in asynchronously once the views have been populated.
 */
package com.selneza.android.photo.ui;

import static com.selneza.utility.PniClassUtil.checkNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.RetailerLocationView;
import com.selneza.android.photo.ui.views.StoreHoursLayout;
import com.selneza.model.RetailerLocation;

/**
 * Activity to display a single store's details
 */
public class StoreDetailsActivity extends BasePniDialogActivity {
    RetailerLocation retailerLocation;

    private RetailerLocationView mRetailerLoationView;
    private StoreHoursLayout mStoreHoursLayout;
    private MapFragment mMapFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_details_activity);

        // The activity must be launched through start, which stores the serialized location under
        // this same "location" key. Any other launch leaves retailerLocation null.
        retailerLocation = (RetailerLocation) getIntent().getSerializableExtra("location");

        mRetailerLoationView = (RetailerLocationView) findViewById(R.id.pniStoreDetailsRetailerLocation);
        mStoreHoursLayout = (StoreHoursLayout) findViewById(R.id.pniStoreDetailsStoreHours);
        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.pniMapFragment);

        checkNotNull(retailerLocation);
        checkNotNull(mRetailerLoationView);
        checkNotNull(mMapFragment);

        mRetailerLoationView.setRetailerLocation(retailerLocation);
        mStoreHoursLayout.setRetailerLocation(retailerLocation);

        initMap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pni_main, menu);
        MenuItem nextMenuItem = menu.findItem(R.id.menu_next);
        // The Next item from the shared menu is made visible here. Tapping it ends the activity
        // with RESULT_OK and the original intent, returning the location extra to the caller.
        nextMenuItem.setVisible(true);
        nextMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Back is treated as declining the store, so the caller sees RESULT_CANCELED rather than
        // the location.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The activity is started for a result, so requestCode comes back to the caller's
     * onActivityResult together with the OK or cancelled outcome.
     */
    public static void start(Activity calingActivity, RetailerLocation locationDetails, int requestCode) {
        checkNotNull(locationDetails);
        Intent intent = new Intent(calingActivity, StoreDetailsActivity.class);
        intent.putExtra("location", locationDetails);
        calingActivity.startActivityForResult(intent, requestCode);
    }

    private void initMap() {
        if (mMapFragment != null) {
            try {
                mMapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The callback places a single marker at the store's latitude and
                        // longitude, then jumps the camera there at zoom level 15 without
                        // animation.
                        if (googleMap != null) {
                            LatLng ll = new LatLng(retailerLocation.Latitude, retailerLocation.Longitude);
                            CameraPosition cp = new CameraPosition.Builder().target(ll).zoom(15).build();
                            googleMap.addMarker(new MarkerOptions().position(ll));
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
                        }
                    }
                });
            } catch (Exception e) {
            }
        }
    }
}
