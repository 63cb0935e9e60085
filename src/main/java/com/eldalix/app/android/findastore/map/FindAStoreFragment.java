/*
 * Shows warehouses as clustered pins on a map and lets the user search for an address, jump to
 * their own location, or tap a pin to open a details panel. Setup is spread over the lifecycle:
 * onViewCreated creates the map view and checks Play services. Each onResume then requests the map
 * asynchronously. The first onMapReady for a given map builds the cluster manager and location
 * client and registers the broadcast receivers. Location fixes, searches and pin taps each call
 * the Volley locator and then move the camera or fill the details panel. Small flags such as
 * "waiting for location", "panel shown" and the selected warehouse number live in the fragment's
 * arguments bundle.
 */
package com.eldalix.app.android.findastore.map;

import android.animation.Animator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Address;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.LocationUtils;
import com.eldalix.app.android.findastore.SuggestionsListView;
import com.eldalix.app.android.findastore.map.filter.MapFilterManager;
import com.eldalix.app.android.findastore.search.AddressFormatter;
import com.eldalix.app.android.findastore.search.WarehouseSearch;
import com.eldalix.app.android.findastore.search.WarehouseSearchPanel;
import com.eldalix.app.android.findastore.touchablemap.MapIntent;
import com.eldalix.app.android.findastore.touchablemap.TouchableMapView;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.settings.SettingsActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.PermissionUtils;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.android.coreutils.view.ViewCompatibility;
import com.raizlabs.network.ConnectionUtils;
import com.raizlabs.widget.utils.ViewUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own listener for the Play services connection, fused location fixes, map
 * clicks, map readiness, and cluster and item clicks, so all of those callbacks land in the
 * methods below.
 */
public class FindAStoreFragment extends BaseFragment<FindAStoreFragment.ViewHolder> implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMapClickListener, OnMapReadyCallback,
        ClusterManager.OnClusterClickListener<Warehouse>, ClusterManager.OnClusterItemClickListener<Warehouse> {

    /**
     * This request code is passed to the Play services error dialog; nothing in this class reads
     * it back.
     */
    private static final int PLAY_SERVICES_REQ_CODE = 9876;

    /**
     * Unlike the keys below, this one goes into the saved instance state: onSaveInstanceState
     * writes it and onActivityCreated reads it back.
     */
    private static final String ARG_SAVED_SEARCH = "FindAStoreFragment:SearchAddress";
    /**
     * Only the presence of this key matters, because isFirstLaunch uses containsKey; the stored
     * boolean is never read.
     */
    private static final String ARG_HAS_LAUNCHED = "FindAStoreFragment:HasLaunched";
    /**
     * These keys store flags in the fragment arguments bundle, which the framework keeps with the
     * fragment, so the values outlast view recreation without going through onSaveInstanceState.
     */
    private static final String ARG_HAS_GOOGLE_PLAY_SERVICES = "FindAStoreFragment:HasGooglePlayServices";
    private static final String ARG_SHOW_MAPLIST_ICON = "FindStoreFragment:CanShowMapListIcon";
    private static final String ARG_WAITING_FOR_LOCATION = "FindAStoreFragment:WaitingForLocation";
    private static final String ARG_SAVED_CAMERA_POSITION = "FindAStoreFragment:SavedCameraPosition";
    /**
     * A value of zero or less means no selection: map clicks and hiding the panel write -1, and
     * onMapReady reloads a warehouse only when the number is above zero.
     */
    private static final String ARG_SELECTED_WAREHOUSE_NUMBER = "FindAStoreFragment:SelectedWarehouseNumber";
    private static final String ARG_WAREHOUSE_PANEL_SHOWN = "FindAStoreFragment:WarehousePanelHidden";
    private static final String ARG_MENU_STATE = "FindStoreFragment:MenuState";

    /**
     * The map view's own saved state is nested under this key inside the fragment's saved state.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "FindAStoreFragment:MapViewBundleKey";

    /**
     * This one receiver is registered in onMapReady for panning, double tap and connectivity, and
     * is unregistered in onDestroyView. A pan or double tap clears the wait for location, so a
     * late fix no longer moves the camera; it also hides the details panel and clears the search.
     */
    private BroadcastReceiver mMapReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals((MapIntent.PANNING.intentName())) || (intent.getAction().equals(MapIntent.DOUBLE_TAP.intentName()))) {
                    setIsWaitingForLocation(false);
                    hideWarehouseDetailsHeader();
                    clearSearch();
                } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && ConnectionUtils.isNetworkConnected(context) && hasGooglePlayServices()) {
                    Logger.i(getClass().getSimpleName(), "Detected Network Connection - Updating pins");
                    populateWarehousePinsIfNecessary();
                }
        }
    };

    static final String TAG = FindAStoreFragment.class.getSimpleName();

    /**
     * Camera target on first launch, before any device location is known.
     */
    private final float US_CENTER_LAT = 39.833332f;
    private final float US_CENTER_LONG = -98.52333f;
    /**
     * Used after a filter-driven pin reload. If the first result is within this many miles of the
     * camera target, the camera frames that warehouse with the camera point. Otherwise it frames
     * using the second result and the first one's position.
     */
    private final int PAN_THRESHOLD_MILES = 1000;

    /**
     * Null until onMapReady; most methods that move the camera check it first.
     */
    GoogleMap mMap;
    /**
     * Built in connectToApiClient from onMapReady and disconnected in onDestroyView; stays null
     * before then, which makes the location button and pin loading do nothing.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Set from the search address in onResume and performSearch, and cleared by clearSearch and
     * onDestroyView. The geographic search response only frames results while this is still
     * non-null, so clearing the search before the reply arrives cancels the framing.
     */
    LatLng mSearchLocation;
    /**
     * Refreshed by getLastLocation and by every fix in onLocationChanged; it can stay null when
     * permission is missing or no fix exists.
     */
    Location mLastLocation;
    ClusterManager<Warehouse> mClusterManager;
    /**
     * Created with the library defaults; no interval or priority is set on it anywhere in this
     * class.
     */
    private LocationRequest mLocationRequest = LocationRequest.create();
    WarehouseSearch mWarehouseSearch;

    /**
     * Kept across recreation through onSaveInstanceState, and turned back into mSearchLocation in
     * onResume.
     */
    private Address mSearchAddress;
    /**
     * Label for the current search, passed to the warehouse list screen; clearSearch resets it to
     * null.
     */
    private String mSearchPrompt;
    private TouchableMapView mMapView;

    private FindAStoreActivityListener mActivityListener;

    /**
     * Captured in onMapReady from the location button container's bottom margin.
     */
    private int GPS_BUTTON_BOTTOM_PADDING;

    /**
     * Action bar height in pixels, read from the theme in onCreate; used as the resting Y of the
     * search and details panels when the action bar shows.
     */
    private float mActionBarSize;

    /**
     * The home warehouse whose marker gets the special pin icon; the home warehouse listener swaps
     * it and restores the old marker's default icon.
     */
    Warehouse mMyWarehouse;

    /**
     * Set when the search menu item is chosen and cleared in hideSuggestionsView; while it is
     * true, onClusterItemClick ignores pin taps.
     */
    private boolean isSearchClicked = false;

    /**
     * Location updates start only once the map tiles have loaded and the client is already
     * connected; onResume covers the case where both are ready on a later resume.
     */
    private GoogleMap.OnMapLoadedCallback mOnMapLoadedCallback = new GoogleMap.OnMapLoadedCallback() {
        @Override
        public void onMapLoaded() {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }
        }
    };

    /**
     * While true, the next onLocationChanged moves the camera to the user and loads the nearest
     * warehouse, then clears the flag.
     */
    final void setIsWaitingForLocation(boolean isWaiting) {
        getArguments().putBoolean(ARG_WAITING_FOR_LOCATION, isWaiting);
    }

    private boolean isWaitingForLocation() {
        return getArguments().getBoolean(ARG_WAITING_FOR_LOCATION);
    }

    private void setSavedCameraPosition(CameraPosition position) {
        getArguments().putParcelable(ARG_SAVED_CAMERA_POSITION, position);
    }

    private CameraPosition getSavedCameraPosition() {
        return getArguments().getParcelable(ARG_SAVED_CAMERA_POSITION);
    }

    private void setHasLaunched() {
        getArguments().putBoolean(ARG_HAS_LAUNCHED, true);
    }

    /**
     * Returns true until setHasLaunched runs in onMapReady; afterwards the key is in the arguments
     * for the rest of the fragment's life.
     */
    private boolean isFirstLaunch() {
        return !getArguments().containsKey(ARG_HAS_LAUNCHED);
    }

    private void setHasGooglePlayServices(boolean hasServices) {
        getArguments().putBoolean(ARG_HAS_GOOGLE_PLAY_SERVICES, hasServices);
    }

    /**
     * Returns false until checkGooglePlayServices has stored the result, because a missing boolean
     * reads as false.
     */
    final boolean hasGooglePlayServices() {
        return getArguments().getBoolean(ARG_HAS_GOOGLE_PLAY_SERVICES);
    }

    final void setShowMapListIcon(boolean showIcon) {
        getArguments().putBoolean(ARG_SHOW_MAPLIST_ICON, showIcon);
    }

    private boolean getShowMapListIcon() {
        return getArguments().getBoolean(ARG_SHOW_MAPLIST_ICON);
    }

    /**
     * Returns false when the key is absent; onMapReady explicitly writes false for each new map.
     */
    private boolean isWarehousePanelShown() {
        return getArguments().getBoolean(ARG_WAREHOUSE_PANEL_SHOWN, false);
    }

    private void setWarehousePanelShown(boolean isPanelHidden) {
        getArguments().putBoolean(ARG_WAREHOUSE_PANEL_SHOWN, isPanelHidden);
    }

    final void setSelectedWarehouseNumber(int number) {
        getArguments().putInt(ARG_SELECTED_WAREHOUSE_NUMBER, number);
    }

    private int getSelectedWarehouseNumber() {
        return getArguments().getInt(ARG_SELECTED_WAREHOUSE_NUMBER);
    }

    public FindAStoreFragment() {
    }

    public static FindAStoreFragment newInstance() {
        return new FindAStoreFragment();
    }

    /**
     * Builds a new client and starts an asynchronous connect. The outcome comes back through
     * onConnected or onConnectionFailed on this fragment. It is called only from the one-time
     * setup in onMapReady.
     */
    private synchronized void connectToApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Takes the cached fix right away so a location button press can act before any update
        // arrives.
        updateLastLocation();
        // Map taps do nothing until the client connects. mMap was assigned before the client was
        // built, so it is set here.
        mMap.setOnMapClickListener(this);
    }

    private void updateLastLocation() {
        // Needs a connected client and granted permission; otherwise mLastLocation keeps its
        // previous value.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && PermissionUtils.isLocationGranted(getContext())) {
            try {
                // The fused provider can return null when it has no cached fix, which leaves
                // mLastLocation null.
                mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } catch (SecurityException se) {
                Logger.e(TAG, "updateLastLocation error:" + se.getMessage());
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Logger.e(TAG, "onConnectionSuspended: " + i);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Logger.e(TAG, "onConnectionFailed: " + connectionResult.getErrorCode());
    }

    final void startLocationUpdates() {
        // Registers this fragment as the listener, so fixes arrive in onLocationChanged. Without
        // permission no request is made, and the callers retry on later resumes.
        if (PermissionUtils.isLocationGranted(getContext())) {
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            } catch (SecurityException se) {
                Logger.e(TAG, "startLocationUpdates error:" + se.getMessage());
            }
        }
    }

    private void stopLocationUpdates() {
        // Callers check that the client is connected first, as onPause does.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix refreshes mLastLocation even when nothing is waiting, so later pin taps and
        // list launches use the newest position.
        mLastLocation = location;

        // Only the first qualifying call after a wait starts moves the camera. Clearing the flag
        // afterwards means later fixes only update mLastLocation.
        if (isWaitingForLocation() && mMap != null && mMapView != null && mGoogleApiClient.isConnected()) {
            goToUserLocation(location);
            setIsWaitingForLocation(false);
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // getMapAsync is called on every onResume, so this callback can run more than once. The
        // identity check limits the setup to once per map instance: cluster manager, client,
        // receivers, permission request and first-launch camera.
        if (mMap != googleMap) {
            mMap = googleMap;
            // The built-in location and zoom buttons are off; the layout's own location button,
            // wired in onViewCreated, replaces them.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setZoomControlsEnabled(false);

            // The cluster manager holds the warehouse items and decides which render as single
            // pins or as clusters; the renderer draws them.
            mClusterManager = new ClusterManager<>(getActivity(), mMap);
            mClusterManager.setRenderer(new CostcoClusterRenderer(getActivity(), mMap, mClusterManager));
            connectToApiClient();
            // The cluster manager reclusters when the camera goes idle and routes marker taps to
            // onClusterClick or onClusterItemClick.
            mMap.setOnCameraIdleListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);

            // Request location permissions
            PermissionUtils.requestLocation(FindAStoreFragment.this);

            // Location updates are deferred until the tiles finish loading; see
            // mOnMapLoadedCallback.
            mMap.setOnMapLoadedCallback(mOnMapLoadedCallback);

            // Restores the camera saved in onPause, so returning to the screen keeps the previous
            // view.
            CameraPosition cameraPosition = getSavedCameraPosition();
            if (cameraPosition != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

            // Records the location button container's bottom margin from the inflated layout.
            if (getViewHolder() != null && getViewHolder().MyLocationButtonContainer != null) {
                GPS_BUTTON_BOTTOM_PADDING = ((ViewGroup.MarginLayoutParams) getViewHolder().MyLocationButtonContainer
                        .getLayoutParams()).bottomMargin;
            }

            if (getViewHolder() != null && getViewHolder().WarehouseDetailsPanel.mWarehouseHeader != null) {
                getViewHolder().WarehouseDetailsPanel.mWarehouseHeader.setHomeWarehouseButtonText();
            }

            // The receiver is registered for three filters here and unregistered in onDestroyView.
            getActivity().registerReceiver(mMapReceiver, MapIntent.PANNING.getIntentFilter());
            getActivity().registerReceiver(mMapReceiver, MapIntent.DOUBLE_TAP.getIntentFilter());
            getActivity().registerReceiver(mMapReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

            // Moving focus to the background keeps the search field from starting focused, which
            // would open the suggestions view at once.
            getViewHolder().SearchPanelBackground.requestFocus();
            getViewHolder().SearchPanel.onLostUserFocus();

            // The location-services prompt appears only on the very first map, before
            // setHasLaunched runs below.
            if (isFirstLaunch() && !MapUtils.isLocationEnabled(getContext())) {
                MapUtils.showEnableLocationServicesDialog(FindAStoreFragment.this);
            }

            // This check must come after the one above, because setHasLaunched turns isFirstLaunch
            // false. A saved camera position is therefore overridden only on the first launch.
            if (isFirstLaunch()) {
                mMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(US_CENTER_LAT, US_CENTER_LONG)));
                setHasLaunched();
            }

            // The panel flag is reset for each new map, so a restored selection below animates the
            // panel in again.
            setWarehousePanelShown(false);
            // Restores the warehouse that was selected before recreation by fetching it again from
            // the locator.
            if (getSelectedWarehouseNumber() > 0) {
                // Without a known fix the panel loads with a null user position.
                final LatLng userLatLong = (mLastLocation != null ? new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()) : null);
                // The one-time layout listener is removed so it cannot push the panel off screen
                // after the restored warehouse appears.
                ViewCompatibility.removeGlobalOnLayoutListener(getViewHolder().WarehouseDetailsPanel.getViewTreeObserver(), mInitialLayoutListener);
                VolleyManager.getSharedInstance().callLocatorSingle(getSelectedWarehouseNumber(),
                        new Response.Listener<Warehouse>() {
                            @Override
                            public void onResponse(Warehouse warehouse) {
                                // The reply can arrive after the view is gone, so the holder and
                                // panel are checked before loading.
                                if (warehouse != null && getViewHolder() != null && getViewHolder().WarehouseDetailsPanel != null) {
                                    getViewHolder().WarehouseDetailsPanel.loadWarehouse(warehouse, userLatLong, false);
                                    showWarehouseDetailsHeader();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Logger.d(TAG, volleyError.toString());
                            }
                        });
            }
        }
    }

    final void onAddressSelected(Address address) {
        // Addresses without coordinates are ignored entirely, including the prompt text below.
        if (getViewHolder() != null && address.hasLatitude() && address.hasLongitude()) {
            // Hides the soft keyboard opened by the search field.
            InputMethodManager inputMethodManager = ViewUtility.getInputMethodManager(CostcoApplication.getInstance());
            inputMethodManager.hideSoftInputFromWindow(getViewHolder().SearchPanel.getWindowToken(), 0);

            mSearchAddress = address;

            hideWarehouseDetailsHeader();
            // Active filters are reset before the search, so pins for all warehouses are reloaded
            // around the new address.
            if (MapFilterManager.getInstance().anyFiltersActive()) {
                MapFilterManager.getInstance().resetFilters();
                populateWarehousePinsIfNecessary();
            }
            performSearch(address);
            hideSuggestionsView();

            // Without a feature name, the prompt is built as "locality, admin area", for example
            // "Seattle, WA", or is the formatted address when the locality is missing too.
            if (TextUtils.isEmpty(address.getFeatureName()) && TextUtils.isEmpty(address.getLocality())) {
                mSearchPrompt = AddressFormatter.formatAddress(address);
            } else if (TextUtils.isEmpty(address.getFeatureName())) {
                mSearchPrompt = address.getLocality().concat(", ").concat(address.getAdminArea());
            } else {
                // A feature name, when present, wins over the locality for the prompt.
                mSearchPrompt = address.getFeatureName();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides the panel and sets the selection to -1, so onMapReady will not
        // restore it.
        hideWarehouseDetailsHeader();
        setSelectedWarehouseNumber(-1);
    }

    @Override
    public boolean onClusterClick(Cluster<Warehouse> cluster) {
        // Zooms to fit every warehouse in the tapped cluster. Zero padding lets the outermost pins
        // sit on the screen edge. Returning true marks the click as handled for the cluster
        // manager.
        Collection<Warehouse> warehouseCluster = cluster.getItems();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Warehouse warehouse : warehouseCluster) {
            builder.include(warehouse.getPosition());
        }
        if (mMap != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0/*padding*/));
        }
        return true;
    }

    @Override
    public boolean onClusterItemClick(final Warehouse warehouse) {
        // Locks on the fragment, the same monitor that showWarehouseDetailsHeader uses; the lock
        // is reentrant, so the nested call below does not block.
        synchronized (FindAStoreFragment.this) {
            // Pin taps are ignored while the search menu item has put the screen into search mode.
            if (getViewHolder() != null && getViewHolder().WarehouseDetailsPanel != null && !isSearchClicked) {
                showWarehouseDetailsHeader();
                // Cancels pending Volley requests under this tag before starting a new lookup.
                VolleyManager.getSharedInstance().cancelRequests("WarehouseRequest");
                // Captured before the request, so the reply can skip reloading a warehouse the
                // panel already shows.
                final Warehouse currentWarehouse = getViewHolder().WarehouseDetailsPanel.getCurrentWarehouse();
                // Can be null when no fix is known yet; the panel then gets no user position.
                final LatLng userLatLong = LocationUtils.latLongFromLocation(mLastLocation);
                getViewHolder().WarehouseDetailsPanel.mWarehouseHeader.setLoading(true);
                VolleyManager.getSharedInstance().callLocatorSingle(warehouse.getNumber(),
                        new Response.Listener<Warehouse>() {
                            @Override
                            public void onResponse(Warehouse serverWarehouse) {
                                // Don't proceed if the suggestions panel is visible
                                if (serverWarehouse != null && getViewHolder().WarehouseDetailsPanel != null && !shouldSuggestionsViewBeVisible()) {
                                    getViewHolder().WarehouseDetailsPanel.mWarehouseHeader.setLoading(false);
                                    // Only a different warehouse is reloaded. Its number is saved
                                    // so onMapReady can restore the selection after recreation.
                                    if (!serverWarehouse.equals(currentWarehouse)) {
                                        getViewHolder().WarehouseDetailsPanel.loadWarehouse(serverWarehouse, userLatLong, false);
                                        setSelectedWarehouseNumber(serverWarehouse.getNumber());
                                    }
                                    // Issued with no listeners, so nothing here uses its response.
                                    VolleyManager.getSharedInstance().callLocatorGeographic(userLatLong, null, null);
                                    LatLng warehouseLatLong = serverWarehouse.getPosition();
                                    // Centres the camera on the tapped warehouse at the current
                                    // zoom.
                                    mMap.animateCamera(CameraUpdateFactory.newLatLng(warehouseLatLong));
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                if (getViewHolder().WarehouseDetailsPanel != null) {
                                    getViewHolder().WarehouseDetailsPanel.mWarehouseHeader.setLoading(false);
                                }
                                // On failure the half-opened header is closed again before the
                                // error is shown.
                                hideWarehouseDetailsHeader();
                                showWarehouseLocatorError();
                                Logger.e(TAG, volleyError.toString());
                            }
                        });
            }
            // The tap counts as consumed even when it was ignored, so the cluster manager never
            // applies its default marker handling.
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_CODE_LOCATION:
                // Only the first grant result is checked; a grant acts like a press of the
                // location button.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Have permission, get the last location
                    processMyLocationButtonPress();
                } else {
                    // Permission denied
                    setIsWaitingForLocation(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the search, hides the panel and refreshes the cached fix, then feeds it to
     * onLocationChanged. If the waiting flag is set, as the button and onActivityCreated do, the
     * camera moves right away without waiting for an update.
     */
    final void processMyLocationButtonPress() {
        clearSearch();
        hideWarehouseDetailsHeader();
        updateLastLocation();
        onLocationChanged(mLastLocation);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Resolves the theme's action bar height once, because the panel animations need it as a
        // pixel offset.
        TypedArray actionbarSizeTypedArray = getActivity().getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.actionBarSize
        });
        mActionBarSize = actionbarSizeTypedArray.getDimension(0, 0);
        // TypedArray instances must be recycled after use.
        actionbarSizeTypedArray.recycle();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Filters start cleared each time the view is created.
        MapFilterManager.getInstance().resetFilters();

        mWarehouseSearch = new WarehouseSearch(view.getContext());

        // Suggestions for typed text come back here and fill the suggestions list.
        mWarehouseSearch.setListener(new WarehouseSearch.WarehouseSearchListener() {
            @Override
            public void onQueryResult(String query, List<Address> addresses) {
                if (getViewHolder().SuggestionsList != null) {
                    getViewHolder().SuggestionsList.loadAddresses(addresses);
                }
            }
        });

        getViewHolder().SearchPanel.setSearchListener(mSearchListener);
        getViewHolder().SuggestionsList.setAddressClickedDelegate(mAddressClickedDelegate);

        getViewHolder().MyLocationButton.setOnClickListener(mMyLocationClickListener);
        // Tapping the details panel opens the full details screen for the shown warehouse, passing
        // the user position when known.
        getViewHolder().WarehouseDetailsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null && getViewHolder().WarehouseDetailsPanel.getCurrentWarehouse() != null) {
                    LatLng userLangLong = LocationUtils.latLongFromLocation(mLastLocation);
                    startActivity(WarehouseDetailsActivity.getIntentForWarehouse(getActivity(), getViewHolder().WarehouseDetailsPanel.getCurrentWarehouse(), userLangLong));
                }
            }
        });

        mMapView = (TouchableMapView) view.findViewById(R.id.fragment_findAStore_mapView);
        // The map view's state is nested under its own key in onSaveInstanceState and is unpacked
        // here.
        Bundle mapViewBundle = (savedInstanceState == null ? null : savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY));
        mMapView.onCreate(mapViewBundle);
        mMapView.initializeMap();

        // Must run before any pin loading, because populateWarehousePinsIfNecessary and the
        // connectivity receiver read the flag it stores.
        checkGooglePlayServices();

        // Both listeners remove themselves once their work is done; onDestroyView removes them
        // too, in case they never fired.
        getViewHolder().SearchPanel.getViewTreeObserver().addOnGlobalLayoutListener(mapPaddingLayoutListener);
        getViewHolder().SearchPanel.getViewTreeObserver().addOnGlobalLayoutListener(mInitialLayoutListener);

        // Removed again in onDestroyView, so a home warehouse change is not delivered to a
        // destroyed view.
        WarehouseManager.getSharedInstance().addHomeWarehouseEventListener(mHomeWarehouseSetlistener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only the address is restored here; onResume turns it into mSearchLocation.
        if (savedInstanceState != null && savedInstanceState.containsKey(ARG_SAVED_SEARCH)) {
            mSearchAddress = savedInstanceState.getParcelable(ARG_SAVED_SEARCH);
        }

        // The list and filter menu items do nothing unless the host activity implements this
        // interface.
        if (getActivity() != null && (getActivity() instanceof FindAStoreActivityListener)) {
            mActivityListener = (FindAStoreActivityListener) getActivity();
        }

        // Waits for a fix from the start, so the first location after launch moves the camera to
        // the user.
        setIsWaitingForLocation(true);
        mMyWarehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();
        // Initializes the Maps SDK so factories such as CameraUpdateFactory and
        // BitmapDescriptorFactory can be used.
        MapsInitializer.initialize(getActivity());
    }

    private void checkGooglePlayServices() {
        // Stores the availability result, then shows a dialog on failure. Cancelling the
        // resolvable-error dialog, or confirming the unrecoverable alert, finishes the host
        // activity.
        GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();
        int googlePlayCode = googleApi.isGooglePlayServicesAvailable(getContext());

        setHasGooglePlayServices(googlePlayCode == ConnectionResult.SUCCESS);
        if (googlePlayCode != ConnectionResult.SUCCESS) {
            if (googleApi.isUserResolvableError(googlePlayCode)) {
                Dialog errorDialog = googleApi.getErrorDialog(getActivity(), googlePlayCode, PLAY_SERVICES_REQ_CODE, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
                errorDialog.show();
            } else {
                new AlertDialog.Builder(getActivity()).setMessage(
                        getString(R.string.FindAStore_PlayServices_Not_Recoverable)).setPositiveButton(
                        getString(R.string.pni_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        }
                ).show();
            }
        }
    }

    /**
     * Needs Play services and a built client, which also means onMapReady has created
     * mClusterManager. It reloads only when the map has no markers or a filter change asked for an
     * update, so repeated resumes do not refetch pins.
     */
    final void populateWarehousePinsIfNecessary() {
        if (hasGooglePlayServices() && mGoogleApiClient != null) {
            if (mClusterManager.getMarkerCollection().getMarkers().size() == 0 || MapFilterManager.getInstance().getMapNeedsUpdating()) {
                // Captured before the flag is reset, so the response handler still knows this
                // reload came from a filter change.
                final boolean mapNeedsUpdating = MapFilterManager.getInstance().getMapNeedsUpdating();
                if (mapNeedsUpdating) {
                    hideWarehouseDetailsHeader();
                }
                // Cleared before the request is sent; the error listener sets it back to true so
                // the next call retries.
                MapFilterManager.getInstance().setMapNeedsUpdating(false);
                // Emptying and reclustering right away removes the old pins while the new set
                // loads.
                mClusterManager.clearItems();
                ThreadingUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mClusterManager.cluster();
                    }
                });

                // The camera target is sent with the pin request and also kept as a Location for
                // the distance check in the response.
                LatLng cameraLatLng = null;
                Location cameraLocation = null;
                if (mMap != null && mMap.getCameraPosition() != null) {
                    cameraLatLng = mMap.getCameraPosition().target;
                    cameraLocation = new Location("");
                    cameraLocation.setLatitude(cameraLatLng.latitude);
                    cameraLocation.setLongitude(cameraLatLng.longitude);
                }
                final Location finalCameraLocation = cameraLocation;
                VolleyManager.getSharedInstance().callLocatorPins(cameraLatLng,
                        new Response.Listener<List<Warehouse>>() {
                            @Override
                            public void onResponse(final List<Warehouse> results) {
                                // Items are added on the response thread, but clustering and all
                                // UI work are posted to the UI thread.
                                mClusterManager.addItems(results);
                                ThreadingUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mClusterManager.cluster();
                                        // The list icon is enabled only when pins exist;
                                        // invalidateOptionsMenu rebuilds the menu so
                                        // onCreateOptionsMenu applies the new state.
                                        setShowMapListIcon(results.size() > 0);
                                        if (getActivity() != null) {
                                            getActivity().invalidateOptionsMenu();
                                        }

                                        // Camera adjustment happens only after a filter change. If
                                        // any returned warehouse is already inside the visible
                                        // region, the camera stays where it is.
                                        if (mapNeedsUpdating && finalCameraLocation != null && mMap.getProjection().getVisibleRegion() != null && results.size() > 0) {
                                            LatLngBounds visibleRegion = mMap.getProjection().getVisibleRegion().latLngBounds;
                                            for (Warehouse warehouse : results) {
                                                if (visibleRegion.contains(warehouse.getLocation())) {
                                                    return;
                                                }
                                            }
                                            // The first result is taken as the nearest warehouse.
                                            Warehouse nearestWarehouse = results.get(0);
                                            LatLng finalCameraLatLng = new LatLng(finalCameraLocation.getLatitude(), finalCameraLocation.getLongitude());
                                            // Example with a camera target 300 miles from the
                                            // first result: 300 is under 1000, so that warehouse
                                            // is framed with the camera point. At 1500 miles the
                                            // second result is framed against the first one's
                                            // position. Without a second result the camera simply
                                            // centres on the first.
                                            if (LocationUtils.distanceBetween(finalCameraLatLng, nearestWarehouse.getLocation()) < LocationUtils.metersFromMiles(PAN_THRESHOLD_MILES)) {
                                                panToLocation(nearestWarehouse, finalCameraLocation);
                                            } else {
                                                Location myShakyLocation = new Location("");
                                                myShakyLocation.setLatitude(nearestWarehouse.getLocation().latitude);
                                                myShakyLocation.setLongitude(nearestWarehouse.getLocation().longitude);
                                                Warehouse secondNearestWarehouse = (results.size() > 1 ? results.get(1) : null);
                                                panToLocation(secondNearestWarehouse, myShakyLocation);
                                            }
                                        } else if (mapNeedsUpdating && results.size() == 0) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                            builder.setTitle(R.string.MapFilter_NoStores_Title);
                                            builder.setMessage(R.string.MapFilter_NoStores_Message);
                                            builder.setPositiveButton(R.string.MapFilter_NoStores_Positive, null);

                                            AlertDialog alert = builder.create();
                                            alert.show();
                                        }
                                    }
                                });
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Logger.e(TAG, volleyError.toString());

                                // Force an update of the map
                                MapFilterManager.getInstance().setMapNeedsUpdating(true);

                                // The error dialog needs an attached activity; after detach the
                                // failure is only logged.
                                if (getActivity() != null) {
                                    hideWarehouseDetailsHeader();
                                    showWarehouseLocatorError();
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the search point from the address kept in onSaveInstanceState or from before a
        // pause.
        if (mSearchAddress != null) {
            mSearchLocation = new LatLng(mSearchAddress.getLatitude(), mSearchAddress.getLongitude());
        }

        if (mMapView != null) {
            mMapView.onResume();
            // request the MapFragment call back to the onMapReady method when the map is loaded.
            mMapView.getMapAsync(this);

            // On the first resume mMap is still null, so updates start later from onMapLoaded
            // instead.
            if (mMap != null && mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }

            // All three cache outcomes lead to the same pin check, so pins load whether or not the
            // locator cache was cleared.
            VolleyManager.getSharedInstance().clearLocatorCacheIfChanged(new VolleyManager.LocatorCacheListener() {
                @Override
                public void onCacheCleared() {
                    populateWarehousePinsIfNecessary();
                }

                @Override
                public void onCacheStillValid() {
                    populateWarehousePinsIfNecessary();
                }

                @Override
                public void onError() {
                    populateWarehousePinsIfNecessary();
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            // Stops location updates while paused. onResume or onMapLoaded starts them again once
            // the map is ready.
            stopLocationUpdates();
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (mMap != null) {
            // Saved into the arguments so onMapReady can restore the same view after a pause or
            // recreation.
            setSavedCameraPosition(mMap.getCameraPosition());
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before super.onDestroyView while the holder's views are still
        // reachable.
        if (getViewHolder().SearchPanel != null) {
            getViewHolder().SearchPanel.setSearchListener(null);
            ViewCompatibility.removeGlobalOnLayoutListener(getViewHolder().SearchPanel.getViewTreeObserver(), mapPaddingLayoutListener);
            ViewCompatibility.removeGlobalOnLayoutListener(getViewHolder().SearchPanel.getViewTreeObserver(), mInitialLayoutListener);
        }

        WarehouseManager.getSharedInstance().removeHomeWarehouseEventListener(mHomeWarehouseSetlistener);
        super.onDestroyView();

        if (mMap != null) {
            mMap.setOnMapClickListener(null);
        }

        if (mGoogleApiClient != null) {
            // Disconnecting also ends any fused location updates tied to this client.
            mGoogleApiClient.disconnect();
        }

        try {
            // Unregistering throws IllegalArgumentException when the receiver was never
            // registered, for example if onMapReady never ran, so the exception is logged.
            getActivity().unregisterReceiver(mMapReceiver);
        } catch (IllegalArgumentException regiteredRecieverExcetion) {
            Logger.d(TAG, "Failed to unregister receiver. " + regiteredRecieverExcetion.toString());
        }

        if (mMapView != null) {
            // The map view is destroyed and then nulled, so the check in onDestroy skips a second
            // destroy.
            mMapView.onDestroy();
            mMapView = null;
        }

        mSearchLocation = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mSearchAddress != null) {
            outState.putParcelable(ARG_SAVED_SEARCH, mSearchAddress);
        }

        if (mMapView != null) {
            Bundle mapViewBundle = new Bundle();
            mMapView.onSaveInstanceState(mapViewBundle);
            outState.putBundle(MAPVIEW_BUNDLE_KEY, mapViewBundle);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs only when onDestroyView did not already destroy and null the map view.
        if (mMapView != null) {
            mMapView.onDestroy();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;

        if (shouldSuggestionsViewBeVisible()) {
            hideSuggestionsView();
        } else if (isWarehousePanelShown()) {
            hideWarehouseDetailsHeader();
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Three menu resources are inflated in this order and appended to the menu.
        inflater.inflate(R.menu.filter, menu);
        inflater.inflate(R.menu.search, menu);
        inflater.inflate(R.menu.location_list, menu);

        // Index 2 is the third item added, which is the location list item only while the filter
        // and search menus add one item each.
        MenuItem listItem = menu.getItem(2);
        int enabledAlpha = 255;
        if (getShowMapListIcon()) {
            listItem.setEnabled(true);
            listItem.getIcon().setAlpha(enabledAlpha);
        } else {
            listItem.setEnabled(false);
            // A disabled list item is drawn at alpha 130 of 255, about half opacity, instead of
            // the full 255.
            listItem.getIcon().setAlpha(130);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_search: {
                // Pin taps stay blocked from now until hideSuggestionsView clears the flag.
                isSearchClicked = true;
                if (getViewHolder() != null) {
                    if (isWarehousePanelShown()) {
                        hideWarehouseDetailsHeader();
                    }
                    getViewHolder().SearchPanel.enterSearchState();
                }
                return true;
            }
            case R.id.menu_location_list: {
                if (mActivityListener != null) {
                    // The list uses the current camera centre as its search point and the device
                    // location when known.
                    LatLng searchLocation = mMap.getCameraPosition().target;
                    LatLng deviceLocation = (mLastLocation != null ? new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()) : null);
                    mActivityListener.launchWarehouseMapList(deviceLocation, searchLocation, mSearchPrompt);
                }
                // Returns false, so the item is not reported as handled even though the listener
                // launched the screen.
                return false;
            }
            case R.id.menu_filter: {
                if (mActivityListener != null) {
                    mActivityListener.launchMapFilter();
                }
                return false;
            }
            default: {
                Toast.makeText(getActivity(), "Not yet implemented", Toast.LENGTH_SHORT).show();
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * Shows the formatted address in the search field and animates to it. Warehouses near the
     * point are fetched only when the animation finishes. If the animation is cancelled, for
     * example by a user gesture, nothing is fetched or framed. Every search is also sent to
     * analytics as a "whsearch" event.
     */
    private void performSearch(Address address) {
        if (getViewHolder() != null) {
            getViewHolder().SearchPanel.setQuery(AddressFormatter.formatAddress(address));
        }
        mSearchLocation = new LatLng(address.getLatitude(), address.getLongitude());
        mMap.animateCamera(CameraUpdateFactory.newLatLng(mSearchLocation), new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                VolleyManager.getSharedInstance().callLocatorGeographic(mSearchLocation,
                        new Response.Listener<List<Warehouse>>() {
                            @Override
                            public void onResponse(List<Warehouse> results) {
                                // mSearchLocation is read again here rather than captured, so a
                                // search cleared during the request skips the framing.
                                if (results != null && !results.isEmpty() && mSearchLocation != null) {
                                    frameResults(mSearchLocation, results);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                            }
                        });
            }

            @Override
            public void onCancel() {
            }
        });

        HashMap<String, Object> eventDic = AnalyticsManager.getInstance().param(
                "searchterm", AddressFormatter.formatAddress(address));
        AnalyticsManager.getInstance().trackCustomAction("whsearch", eventDic);
    }

    final void panToLocation(Warehouse warehouse, Location myLocation) {
        // Any active search is cleared first. A null warehouse just centres on the given location.
        // Otherwise the camera fits the warehouse and a point that LocationUtils.reflect derives
        // from it and the location. Padding is a quarter of the map's smaller side, for example
        // 270 px for a 1080×1920 map view.
        if (mMap != null && mMapView != null) {
            clearSearch();
            if (warehouse == null) {
                CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                mMap.animateCamera(center);
            } else {
                LatLng wareHousePos = warehouse.getLocation();
                LatLng myShakyPos = LocationUtils.reflect(wareHousePos, myLocation);
                CameraUpdate center = CameraUpdateFactory.newLatLngBounds(LocationUtils.frameLocations(wareHousePos, myShakyPos), Math.min(mMapView.getWidth(), mMapView.getHeight()) / 4);
                mMap.animateCamera(center);
            }
        }
    }

    final void frameResults(LatLng addressLatLng, List<Warehouse> warehouseResults) {
        if (mMap != null) {
            // Frame the address together with up to two of the returned warehouses
            int maximumDivisions = Math.min(2, warehouseResults.size());
            List<LatLng> warehousesLatLngs = new ArrayList<>();
            warehousesLatLngs.add(addressLatLng);
            for (int i = 0; i < maximumDivisions; i++) {
                warehousesLatLngs.add(warehouseResults.get(i).getLocation());
            }
            LatLngBounds bounds = LocationUtils.frameLocations(warehousesLatLngs.toArray(new LatLng[warehousesLatLngs.size()]));
            // Same padding rule as panToLocation: a quarter of the map view's smaller dimension.
            int padding = Math.min(mMapView.getWidth(), mMapView.getHeight()) / 4;
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, padding));
        }
    }

    final void showSuggestionsView() {
        // The background's horizontal scale is the visibility state, so the animation only runs
        // when the view is collapsed.
        if (!shouldSuggestionsViewBeVisible()) {
            FindAStoreAnimationHelper.showSuggestionsView(getActivity(), isShowingActionBar(), getViewHolder());
        }
    }

    private void hideSuggestionsView() {
        // Leaving search mode re-enables pin taps even when the view was already hidden.
        isSearchClicked = false;
        if (shouldSuggestionsViewBeVisible()) {
            FindAStoreAnimationHelper.hideSuggestionsView(getActivity(), isShowingActionBar(), getViewHolder(), mActionBarSize);
        }
    }

    final boolean shouldSuggestionsViewBeVisible() {
        // A scale above zero counts as visible, so a view that is still animating in or out also
        // counts as visible.
        return getViewHolder() != null && getViewHolder().SearchPanelBackground.getScaleX() > 0;
    }

    /**
     * Returns false only when there is no view holder, which keeps the layout listener installed
     * so it tries again on the next layout.
     */
    final boolean updateSuggestionsListVisibility() {
        boolean success = false;
        if (getViewHolder() != null) {
            if (shouldSuggestionsViewBeVisible()) {
                getViewHolder().SuggestionsList.show();
            } else {
                getViewHolder().SuggestionsList.hide();
            }
            success = true;
        }


        return success;
    }

    private void goToUserLocation() {
        if (mMap != null && mMapView != null && mGoogleApiClient != null && mLastLocation != null) {
            goToUserLocation(mLastLocation);
        }
    }

    private void goToUserLocation(final Location location) {
        // Asks the locator for warehouses near the fix and treats the first one as nearest. The
        // camera frames it with the user, and the panel shows it with the last argument set to
        // true, unlike the other load paths. The panel work is posted to the UI thread, and a
        // failed request shows the locator error.
        if (mMap != null && location != null) {
            final LatLng locationLatLong = new LatLng(location.getLatitude(), location.getLongitude());
            VolleyManager.getSharedInstance().callLocatorGeographic(locationLatLong,
                    new Response.Listener<List<Warehouse>>() {
                        @Override
                        public void onResponse(List<Warehouse> warehouseResults) {
                            if (warehouseResults != null && !warehouseResults.isEmpty() && getActivity() != null && getViewHolder() != null) {
                                final Warehouse firstWarehouse = warehouseResults.get(0);
                                ThreadingUtils.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        panToLocation(firstWarehouse, location);
                                        getViewHolder().WarehouseDetailsPanel.loadWarehouse(firstWarehouse, locationLatLong, true);
                                        showWarehouseDetailsHeader();
                                    }
                                });

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            showWarehouseLocatorError();
                            Logger.e(TAG, volleyError.toString());
                        }
                    });

        }
    }

    final void showWarehouseDetailsHeader() {
        // Visibility and alpha are reset first, because hiding leaves the panel translated and
        // possibly faded.
        synchronized (FindAStoreFragment.this) {
            if (getViewHolder() != null && getViewHolder().WarehouseDetailsPanel != null) {
                getViewHolder().WarehouseDetailsPanel.setVisibility(View.VISIBLE);
                getViewHolder().WarehouseDetailsPanel.resetAlpha();
                // The panel rests just below the action bar when it shows, and at the top of the
                // screen otherwise.
                float actionBarOffset = (isShowingActionBar() ? mActionBarSize : 0);
                // Only the first show animates and hides the search panel; when the panel is
                // already shown it just snaps to its resting Y, for example after a layout pass.
                if (!isWarehousePanelShown()) {
                    Animator showWarehouseDetailsHeaderAnimation =
                            FindAStoreAnimationHelper.getShowWarehouseDetailsHeaderAnimation(actionBarOffset, getViewHolder().WarehouseDetailsPanel);
                    showWarehouseDetailsHeaderAnimation.start();
                    setWarehousePanelShown(true);

                    hideSearchPanel();

                } else {
                    getViewHolder().WarehouseDetailsPanel.setY(actionBarOffset);
                }
            }
        }
    }

    final void hideWarehouseDetailsHeader() {
        // When the panel is shown it slides up by its own height, then moves off screen and brings
        // the search panel back when the animation ends. The flag and selection are reset
        // immediately, not at the end. When the panel is not shown it is moved off screen at once.
        if (isWarehousePanelShown() && getViewHolder().WarehouseDetailsPanel != null) {
            Animator hideWarehouseDetailsHeaderAnimation
                    = FindAStoreAnimationHelper.getShowWarehouseDetailsHeaderAnimation(
                    -getViewHolder().WarehouseDetailsPanel.getHeight(),
                    getViewHolder().WarehouseDetailsPanel);

            hideWarehouseDetailsHeaderAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // no-op
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getViewHolder().WarehouseDetailsPanel != null) {
                        getViewHolder().WarehouseDetailsPanel.translateOutOfView();

                        // hide the warehouse details panel and show the search panel..
                        showSearchPanel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // no-op
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // no-op
                }
            });
            hideWarehouseDetailsHeaderAnimation.start();
            setWarehousePanelShown(false);
            // -1 marks no selection, so onMapReady will not restore this warehouse.
            setSelectedWarehouseNumber(-1);
        } else if (getViewHolder().WarehouseDetailsPanel != null) {
            getViewHolder().WarehouseDetailsPanel.translateOutOfView();

            // hide the warehouse details panel and show the search panel..
            showSearchPanel();
        }
    }

    final void showSearchPanel() {
        // The animation runs only when the panel is away from its resting position.
        if (!isSearchPanelVisible()) {
            FindAStoreAnimationHelper.getShowSearchPanelAnimation(
                    isShowingActionBar(),
                    mActionBarSize,
                    getViewHolder().SearchPanel
            ).start();
        }
    }

    private void hideSearchPanel() {
        if (isSearchPanelVisible()) {
            FindAStoreAnimationHelper.getHideSearchPanelAnimation(
                    isShowingActionBar(),
                    mActionBarSize,
                    getViewHolder().SearchPanel
            ).start();
        }
    }

    private boolean isSearchPanelVisible() {
        // Exact float comparison: with the action bar showing and mActionBarSize 168 px, a Y of
        // 168 counts as visible. Any other Y, including a position partway through an animation,
        // counts as hidden.
        return getViewHolder().SearchPanel.getY() == (isShowingActionBar() ? mActionBarSize : 0f);
    }

    final void clearSearch() {
        // Only the stored search state is cleared; the text in the search field is left as it is.
        mSearchAddress = null;
        mSearchLocation = null;
        mSearchPrompt = null;
    }

    private View.OnClickListener mMyLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing before onMapReady builds the client. Otherwise the wait flag is set, so
            // the next fix moves the camera, even when a permission prompt or settings dialog is
            // shown instead.
            if (mGoogleApiClient != null) {
                setIsWaitingForLocation(true);
                // With runtime permissions the device location setting is checked first, then the
                // grant. When the rationale check returns false, a denied message is shown instead
                // of a new request. Without runtime permissions only the location setting matters.
                if (PermissionUtils.USES_RUNTIME_PERMISSIONS_MODEL) {
                    if (MapUtils.isLocationEnabled(getContext())) {
                        if (PermissionUtils.isLocationGranted(getContext())) {
                            processMyLocationButtonPress();
                        } else if (!PermissionUtils.shouldShowLocationRationale(getActivity())) {
                            PermissionUtils.showLocationDenied(getContext());
                        } else {
                            PermissionUtils.requestLocation(FindAStoreFragment.this);
                        }
                    } else {
                        MapUtils.showEnableLocationServicesDialog(FindAStoreFragment.this);
                    }
                } else {
                    if (MapUtils.isLocationEnabled(getContext())) {
                        processMyLocationButtonPress();
                    } else {
                        MapUtils.showEnableLocationServicesDialog(FindAStoreFragment.this);
                    }
                }
            }
        }
    };

    private Delegate<Address> mAddressClickedDelegate = new Delegate<Address>() {
        @Override
        public void execute(Address relatedObject) {
            onAddressSelected(relatedObject);
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mapPaddingLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keeps running on each layout until the suggestions list visibility has been applied
            // once, then removes itself.
            boolean addressListUpdateSuccess = updateSuggestionsListVisibility();
            if (addressListUpdateSuccess) {
                // If the list was successfully updated there is no reason to continue executing this listener
                ViewCompatibility.removeGlobalOnLayoutListener(
                        getViewHolder().SearchPanel.getViewTreeObserver(),
                        this
                );
            }
        }
    };

    private final ViewTreeObserver.OnGlobalLayoutListener mInitialLayoutListener
            = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs once on the first layout: the details panel is moved off screen before it is
            // made visible, so it never flashes in its layout position. onMapReady removes this
            // listener early when it restores a selection.
            if (getViewHolder() != null) {
                ViewCompatibility.removeGlobalOnLayoutListener(
                        getViewHolder().SearchPanel.getViewTreeObserver(),
                        this
                );
                getViewHolder().WarehouseDetailsPanel.translateOutOfView();
                getViewHolder().WarehouseDetailsPanel.setVisibility(View.VISIBLE);
            }
        }
    };

    private final WarehouseSearchPanel.SearchListener mSearchListener = new WarehouseSearchPanel.SearchListener() {
        @Override
        public void onQueryTextChanged(CharSequence s) {
            // Each text change starts a new address lookup; results arrive through the listener
            // set in onViewCreated.
            mWarehouseSearch.query(s.toString());
        }

        @Override
        public void onClearSearchField() {
            clearSearch();
        }

        @Override
        public void onUserSubmittedQuery() {
            // Submitting selects a suggestion only when exactly one is listed; otherwise the user
            // must pick from the list.
            if (getViewHolder() != null && getViewHolder().SuggestionsList.getCurrentResultCount() == 1) {
                onAddressSelected(getViewHolder().SuggestionsList.getSuggestion(0));
            }
        }

        @Override
        public void onReceivedUserFocus() {
            // Focusing the search field cancels the wait for location, so a late fix does not pull
            // the camera away while the user types.
            setIsWaitingForLocation(false);
            showSuggestionsView();
        }
    };

    /**
     * Handles a change of home warehouse: the old home marker gets the default icon back, the new
     * one gets the home icon, and the region check runs.
     */
    private Delegate<Warehouse> mHomeWarehouseSetlistener = new Delegate<Warehouse>() {

        private void updateMyWarehouse(CostcoClusterRenderer renderer, BitmapDescriptor icon) {
            if (mMyWarehouse != null) {
                // The renderer has no marker for a warehouse that is inside a cluster or not yet
                // drawn, so the icon change is skipped then.
                Marker marker = renderer.getMarker(mMyWarehouse);
                if (marker != null) {
                    marker.setIcon(icon);
                }
            }
        }

        @Override
        public void execute(Warehouse relatedObject) {
            CostcoClusterRenderer renderer = (CostcoClusterRenderer) mClusterManager.getRenderer();
            updateMyWarehouse(renderer, CostcoClusterRenderer.getDefaultMapPinDescriptor());
            mMyWarehouse = relatedObject;
            updateMyWarehouse(renderer, CostcoClusterRenderer.getMyWareHouseMapPinDescriptor());
            checkRegionForHomeWarehouse();
        }
    };

    final void checkRegionForHomeWarehouse() {
        // The dialog appears at most once: the preference is set as soon as it is shown, whichever
        // button is chosen. It is shown only when the home warehouse's country differs from the
        // user locale's country.
        if (!GeneralPreferences.getInstance().hasSeenWarehouseInDifferentRegionDialog()) {
            Warehouse homeWarehouse = WarehouseManager.getSharedInstance().getHomeWarehouse();
            if (homeWarehouse != null && !homeWarehouse.getCountry().equals(LocaleManager.get().getUserLocale().getCountry())) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.WarehouseMapList_Region_Title)
                        .setMessage(R.string.WarehouseMapList_Region_Message)
                        .setPositiveButton(R.string.WarehouseMapList_Region_Positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(getActivity(), SettingsActivity.class));
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.WarehouseMapList_Region_Negative, null).show();
                GeneralPreferences.getInstance().setHasSeenWarehouseInDifferentRegionDialog(true);
            }
        }
    }

    /**
     * Implemented by the host activity, which onActivityCreated picks up; it opens the filter and
     * list screens for the menu items.
     */
    public interface FindAStoreActivityListener {

        void launchMapFilter();

        /**
         * myLocation is null when no device fix is known; lastLatLng is the camera centre;
         * searchAddress is the prompt, which may be null.
         */
        void launchWarehouseMapList(LatLng myLocation, LatLng lastLatLng, String searchAddress);

    }

    /**
     * Holds the views inflated from the layout returned by getLayoutResId; the base fragment
     * exposes them through getViewHolder.
     */
    static class ViewHolder implements CostcoViewHolder {

        View MyLocationButton;
        View MyLocationButtonContainer;
        WarehouseSearchPanel SearchPanel;
        View SearchPanelBackground;
        WarehouseDetailsPanel WarehouseDetailsPanel;
        SuggestionsListView SuggestionsList;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_findastore;
        }

        @Override
        public void createHolder(View view) {
            MyLocationButtonContainer = view.findViewById(R.id.fragment_findAStore_myLocContainer);
            // The button is looked up inside its container, so the container must be found first.
            MyLocationButton = MyLocationButtonContainer.findViewById(R.id.fragment_findAStore_myLoc);
            SearchPanel = (WarehouseSearchPanel) view.findViewById(R.id.fragment_findAStore_searchPanel);
            SearchPanelBackground = view.findViewById(R.id.fragment_findAStore_topPanelBackground);
            WarehouseDetailsPanel = (WarehouseDetailsPanel) view.findViewById(R.id.fragment_findAStore_detailsPanel);
            SuggestionsList = (SuggestionsListView) view.findViewById(R.id.fragment_findAStore_suggestionsList);
        }
    }

}
