/*
 * Lets the user pick a pickup store from a list of retailer locations, found either from the
 * device's GPS position or by geocoding an address the user types. onCreate restores the chosen
 * location, then shows a progress dialog, builds the list, or starts the permission-gated GPS
 * lookup, depending on the shared Pni state. Both lookups call Pni.get().getRetailerLocations, and
 * the answer comes back as a RetailerLocationsEvent. The observer turns that event into a rebuilt
 * list or an alert on the UI thread. Address geocoding runs on a SearchThread, so UI changes from
 * that path are posted with runOnUiThread, and the chosen store is returned to the caller through
 * setResult under LOCATION_KEY.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsStoreTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.permissions.LocationPermissions;
import com.selneza.android.photo.permissions.PermissionsListener;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.views.PniSkinEditTextView;
import com.selneza.android.photo.ui.views.StoreDetailsView;
import com.selneza.android.photo.ui.views.StoreLocationView;
import com.selneza.android.photo.util.ConnectivityUtil;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.UserLocationManager;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.RetailerLocationsEvent;
import com.selneza.model.RetailerLocation;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChooseStoreActivity extends BasePniDialogActivity implements StoreDetailsView.IStoreDetailsListener, StoreLocationView.ILocationListener {

    private static final String TAG = ChooseStoreActivity.class.getSimpleName();
    /**
     * Key for three things: the intent extra passed in by start, the result extra set by
     * selectLocation, and the saved instance state.
     */
    public static final String LOCATION_KEY = TAG+".LOCATION_KEY";

    /**
     * Dialog ids handled by showDialogThreadSafe.
     */
    private static final int ENABLE_LOCATION_DIALOG = 1;
    private static final int PROGRESS_DIALOG = 2;

    /**
     * Set when the enable-location dialog could not be shown yet; onResume shows it and clears the
     * flag.
     */
    boolean showLocationDialogThreadSafe = false;
    UserLocationManager userLocationManager;

    ListView mStoreList = null;
    private RetailerLocationAdapter adapter;
    private PniSkinEditTextView mSearchField = null;
    /**
     * Typed address plus the country code; it is written on the UI thread before SearchThread
     * starts and read there by getMatchingStores.
     */
    private String mSearchTerm = "";

    /**
     * Currently highlighted store; the adapter and getLocationView compare it by reference, so it
     * must be an object from the current Pni location list.
     */
    RetailerLocation selectedLocation;

    RelativeLayout mNoStoreLayout;
    TextView noStoreText;

    /**
     * Created lazily by loadGpsRetailLocations and checked again when the user returns from the
     * settings screen.
     */
    LocationPermissions gpsPermissions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_store_activity);

        initLocationManager();
        findViews();
        setListeners();

        // Adds resize mode to the existing soft input flags, so the list shrinks above the
        // keyboard instead of being covered by it.
        int mode = getWindow().getAttributes().softInputMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        getWindow().setSoftInputMode(mode);
        // A selection saved by a recreated activity wins over the one passed in by start.
        if (savedInstanceState != null && savedInstanceState.containsKey(LOCATION_KEY)) {
            selectedLocation = (RetailerLocation) savedInstanceState.getSerializable(LOCATION_KEY);
        }
        else if(selectedLocation == null && getIntent().hasExtra(LOCATION_KEY)) {
            selectedLocation = (RetailerLocation) getIntent().getSerializableExtra(LOCATION_KEY);
        }

        // A known user location with no list yet means a request is already in flight, so only the
        // spinner is shown; a loaded list is shown directly; otherwise the GPS lookup begins.
        if (isLoadingLocations())
            showDialogThreadSafe(PROGRESS_DIALOG, R.string.pni_loading_retailer_locations);
        else if (isLocationListLoaded())
            initializeStoreList();
        else
            loadGpsRetailLocations();

        setTitle(R.string.pni_page_title_choose_store);
    }

    private void initializeStoreList() {
        // With an empty result, the no-store message replaces the list.
        if(Pni.get().state.getRetailerLocations().size() > 0) {
            // Re-resolves the previous selection by its links so it points to the matching object
            // in the freshly loaded list; after an address search selectedLocation is null, so the
            // first store becomes selected.
            if(selectedLocation != null)
                selectedLocation = Pni.get().getRetailerLocation(selectedLocation.getLinks());
            else
                selectedLocation = Pni.get().state.getRetailerLocations().get(0);

            // A new adapter is set each time, so the ListView rereads the shared list.
            adapter = new RetailerLocationAdapter(this);
            mStoreList.setAdapter(adapter);
            setNoStoreVisibility(-1);
        }
        else {
            setNoStoreVisibility(R.string.pni_empty_address_store_search);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.select_store_menu, menu);

        super.onCreateOptionsMenu(menu);

        // The find-store menu item runs the same search as the keyboard Go action.
        MenuItem findStoreItem = menu.findItem(R.id.pniFindStoreMenuItem);
        if (findStoreItem != null) {
            findStoreItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    doSearch();
                    return true;
                }
            });
        }

        return true;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    final boolean isLoadingLocations() {
        // True while a lookup is pending: the user's position has been stored, but the location
        // list is still the shared empty list.
        return (Pni.get().getUserLocation() != null && !isLocationListLoaded());
    }

    private boolean isLocationListLoaded() {
        // Reference comparison: only the instance returned by Collections.emptyList counts as not
        // loaded, so a loaded list with no entries still counts as loaded.
        return Pni.get().state.getRetailerLocations() != Collections.<RetailerLocation>emptyList();
    }

    /**
     * Any text in the address field counts as search mode, which blocks GPS reloads and changes
     * which error message is shown.
     */
    final boolean isSearchMode() {
        return mSearchField.getText().toString().length() > 0;
    }

    @Override
    protected void onResume() {
        // Set when permission was still missing after the settings screen, or when the settings
        // dialog was cancelled.
        if (shouldShowPermissionsDenied) {
            setNoStoreVisibility(R.string.pni_empty_address_store_search);
        }

        super.onResume();
        giveParentFocus();

        // Shows an enable-location dialog that showDialogThreadSafe had to defer.
        if (showLocationDialogThreadSafe) {
            showLocationDialogThreadSafe = false;
            hideProgressDialog();
            showDialogThreadSafe(ENABLE_LOCATION_DIALOG, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped on destroy; an IllegalArgumentException is logged instead
        // of crashing.
        try {
            userLocationManager.cancelLocationUpdates();
        } catch (IllegalArgumentException iae) {
            Log.e(TAG, "location listener is null");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(selectedLocation != null)
            outState.putSerializable(LOCATION_KEY, selectedLocation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // returning from the app permission settings screen
        if( requestCode == RequestCodeConstants.PERMISSIONS_SETTINGS_REQUEST ) {
            // On RESULT_CANCELED from the settings screen, the GPS lookup restarts if permission
            // is now granted; otherwise the flag makes onResume show the no-store message.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (userLocationManager != null &&
                        gpsPermissions != null &&
                        gpsPermissions.hasPermissions()) {
                    showLocationDialogThreadSafe = false;
                    userLocationManager.findUser();
                }
                else {
                    shouldShowPermissionsDenied = true;
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////// IOC
    /////////////////////////////////////////////////////////////////// Prep
    /////////////////////////////////////////////////////////////////// BEGIN
    private void findViews() {
        mStoreList = (ListView) findViewAndThrowIfNull(R.id.pniChooseStoreList);
        mSearchField = (PniSkinEditTextView) findViewAndThrowIfNull(R.id.pniAddressSearchField);
        mNoStoreLayout = (RelativeLayout) findViewAndThrowIfNull(R.id.pniNoStoreLayout);
        noStoreText = (TextView) findViewAndThrowIfNull(R.id.pniNoStoreTv);

        // Turns off the fullscreen extract editor and gives the keyboard a Go key, whose action
        // setListeners handles.
        mSearchField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_GO);
    }

    private void setListeners() {
        mSearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the Go action triggers a search; returning false leaves other actions to
                // default handling.
                if (i == EditorInfo.IME_ACTION_GO) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
    }
    /////////////////////////////////////////////////////////////////// Prep
    /////////////////////////////////////////////////////////////////// END
    /////////////////////////////////////////////////////////////////// IOC

    final void doSearch() {
        // Both the menu item and the Go key end here; without a network a dialog is shown instead
        // of a search.
        boolean isConnected = ConnectivityUtil.isNetworkAvailable(getApplicationContext());

        if(isConnected)
            loadStoresByAddress();
        else
            showCantDoActionWithoutNetworkDialog();
    }

    /**
     * Runs the geocoding in getMatchingStores off the main thread, because Geocoder lookups block
     * on I/O.
     */
    class SearchThread extends Thread
    {
        final ChooseStoreActivity activity;

        public SearchThread(ChooseStoreActivity activity) {
            this.activity = activity;
        }

        public void run()
        {
            activity.getMatchingStores();
        }
    }

    private void loadStoresByAddress() {
        // Blank input does nothing.
        if (TextUtils.isEmpty(mSearchField.getText()))
            return;

        AnalyticsStoreTracker storeTracker = PniAnalytics.storeTracker();
        if (storeTracker != null)
            storeTracker.trackStoreAddressSearch();

        // Clearing the selection makes initializeStoreList select the first store of the new
        // results.
        selectedLocation = null;
        mSearchTerm = mSearchField.getText().toString() + " " + getString(R.string.country_code);
        new SearchThread(this).start();
    }

    /**
     * Launches the picker for a result; location becomes the preselected store, and the pick is
     * returned under LOCATION_KEY by selectLocation.
     */
    public static void start(Activity sourceActivity, int requestCode, RetailerLocation location) {
        Intent intent = new Intent(sourceActivity, ChooseStoreActivity.class);
        intent.putExtra(LOCATION_KEY, location);
        sourceActivity.startActivityForResult(intent, requestCode);
    }

    private StoreLocationView getLocationView(RetailerLocation location) {
        // Only rows currently on screen are ListView children, so this returns null for a location
        // scrolled out of view.
        for (int i = 0; i < mStoreList.getChildCount(); i++) {
            StoreLocationView view = (StoreLocationView) mStoreList.getChildAt(i);
            if (view.getLocation() == location)
                return view;
        }

        return null;
    }

    @Override
    public void showLocationDetails(RetailerLocation retailerLocation) {
        // Ignored before any selection exists, or when the already selected store is tapped again.
        if (selectedLocation != null && retailerLocation != selectedLocation) {
            StoreLocationView slv = getLocationView(retailerLocation);
            StoreLocationView oldSlv = getLocationView(selectedLocation);

            // Moves the highlight from the old row to the tapped one; a row that is off screen is
            // skipped, and the adapter applies its state when the row is rebound.
            if (oldSlv != null)
                oldSlv.deselect();
            if (slv != null) {
                AnalyticsStoreTracker storeTracker = PniAnalytics.storeTracker();
                if (storeTracker != null)
                    storeTracker.trackStoreDetails();
                slv.select();
            }

            // If the tapped store is the last visible row, the list is scrolled to that position
            // so the row and its details come into view.
            if(mStoreList.getLastVisiblePosition() == Pni.get().state.getRetailerLocations().indexOf(retailerLocation)) {
                mStoreList.setSelection(mStoreList.getLastVisiblePosition());
            }

            // Updated even when no row was found, so the adapter highlights the store once it
            // scrolls into view.
            selectedLocation = retailerLocation;
        }
    }

    @Override
    public void selectLocation(RetailerLocation location) {
        Intent i = new Intent();
        // A null location returns RESULT_CANCELED with no data.
        if (location != null) {
            i.putExtra(LOCATION_KEY, location);
            setResult(RESULT_OK, i);
        }
        else
            setResult(RESULT_CANCELED);

        finish();

        // Tracking still runs after finish, since finish only schedules the close.
        AnalyticsStoreTracker storeTracker = PniAnalytics.storeTracker();
        if (storeTracker != null)
            storeTracker.trackSelectStore();
    }

    /**
     * Only the country code us gets a real pattern: five digits with optional surrounding spaces,
     * for example " 90210 ".
     */
    private String getLocalizedZipcodePattern() {
        String country_code = getString(R.string.country_code).toLowerCase();

        if (country_code.equals("us")) {
            // America Zip Pattern : accept only for 5 digits zip code
            return "^\\s*\\d{5}\\s*$";
        }
        else {
            // Nothing : never gonna match
            return "^@#%$";
        }
    }

    private String getModifiedSearchFilter(String searchTerm) {
        String country_code = getString(R.string.country_code).toLowerCase();

        String suffix = " " + getString(R.string.country_code);
        // Strips the country-code suffix added by loadStoresByAddress before testing for a zip
        // code. With code US, "90210 US" becomes "90210", which matches, so "90210 US usa" goes to
        // the geocoder; "Main St US" is returned unchanged.
        String typedTerm = searchTerm.endsWith(suffix)
                ? searchTerm.substring(0, searchTerm.length() - suffix.length())
                : searchTerm;
        if (typedTerm.matches(getLocalizedZipcodePattern()) && country_code.equals("us")) {
            // Add USA for Geo Lookup
            return searchTerm.concat(" usa");
        }
        else {
            return searchTerm;
        }
    }

    /**
     * Runs on SearchThread and asks the geocoder for at most one match. The no-store message is
     * shown when Geocoder is absent, when the lookup throws IOException, or when it finds nothing.
     */
    final void getMatchingStores() {
        List<Address> addresses = null;
        if(Geocoder.isPresent()) {
            Geocoder gc = new Geocoder(this, Locale.getDefault());
            try {
                String searchFilter = getModifiedSearchFilter(mSearchTerm);
                addresses = gc.getFromLocationName(searchFilter, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Address address;
        if(addresses != null && addresses.size() > 0) {
            address = addresses.get(0);
            // This is the search thread, so the progress dialog is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialogThreadSafe(PROGRESS_DIALOG, null);
                }
            });
            // Longitude comes before latitude; the results arrive later through
            // RetailerLocationsObserver.
            Pni.get().getRetailerLocations(
                    address.getLongitude(),
                    address.getLatitude(),
                    getResources().getInteger(R.integer.store_search_radius));
        }
        else {
            setNoStoreVisibility(R.string.pni_empty_address_store_search);
        }
    }

    // callback
    final void onRetailerLocationsLoaded() {
        // Rebuilds the list from the new locations and hides the keyboard left open by the address
        // search.
        initializeStoreList();
        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchField.getWindowToken(), 0);
    }

    ////////////////////////////// BEGIN EVENT OBSERVER ///////////////////////////////
    @Subscribe
    public void RetailerLocationsObserver(final RetailerLocationsEvent event)
    {
        // The event may arrive on any thread, so all handling is posted to the UI thread; the
        // spinner is hidden on both success and failure.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();

                if (event.getException() == null)
                    onRetailerLocationsLoaded();
                else
                    showSearchUserError(event);
            }
        });
    }
    ////////////////////////////// END EVENT OBSERVER ///////////////////////////////

    final void showSearchUserError(RetailerLocationsEvent event) {
        // An empty search field means the failed request came from the GPS lookup, so a fixed
        // nearest-location message is used; otherwise the alert is built from the event.
        if (!isSearchMode())
            showUserAlert(getNearestLocationErrorString());
        else
            showUserAlert(event, CroutonStyleUtil.PniAlert);
    }

    private String getNearestLocationErrorString() {
        return (getResources().getString(R.string.pni_nearest_location_search_error));
    }

    ////////////// Location Service //////////////
    private void initLocationManager() {
        // Anonymous subclass that reacts to GPS outcomes; it is created in onCreate before any
        // findUser call.
        userLocationManager = new UserLocationManager(this) {
            @Override
            protected void onUserLocated(Location location) {
                AnalyticsStoreTracker storeTracker = PniAnalytics.storeTracker();
                if (storeTracker != null)
                    storeTracker.trackStoreGpsSearch();

                // Storing the user location first makes isLoadingLocations true until the list
                // arrives, which decides whether the spinner below is shown.
                Pni.get().setUsersLocation(location.getLongitude(), location.getLatitude());
                Pni.get().getRetailerLocations(location.getLongitude(), location.getLatitude(),
                        ChooseStoreActivity.this.getResources().getInteger(R.integer.store_search_radius));
                showEnableLocationDialog = false;
                dismissEnableLocationDialog();
                // Skipped when a list was already loaded, since isLoadingLocations is then false.
                if (isLoadingLocations()) {
                    showDialogThreadSafe(PROGRESS_DIALOG, R.string.pni_loading_retailer_locations);
                }
            }

            @Override
            protected void onLocationServicesEnabled() {
                // Does not replace the results of a typed address search.
                if (!isSearchMode())
                    loadGpsRetailLocations();
            }

            @Override
            protected void onUserNotLocated() {
                // Replaces any open enable-location dialog with a fresh one, deferred through the
                // flag if it cannot be shown now.
                dismissEnableLocationDialog();
                showDialogThreadSafe(ENABLE_LOCATION_DIALOG, null);
            }
        };
    }

    final void loadGpsRetailLocations() {
        // Without a connection nothing happens and no spinner is shown.
        if (isNetworkConnected()) {
            showDialogThreadSafe(PROGRESS_DIALOG, R.string.pni_get_device_location);

            // One LocationPermissions instance is kept so that onActivityResult can check it
            // again.
            if(gpsPermissions == null) {
                gpsPermissions = new LocationPermissions(this);
            }
            gpsPermissions.requestPermissions(false, new PermissionsListener() {
                @Override
                public void onPermissionsGranted() {
                    // findUser reports back through the callbacks set in initLocationManager.
                    userLocationManager.findUser();
                    setNoStoreVisibility(-1);
                }

                @Override
                public void onPermissionsDenied() {
                    setNoStoreVisibility(R.string.pni_empty_address_store_search);
                    hideProgressDialog();
                }

                @Override
                public void onPermanentlyDenied() {
                    // Shows the dialog that offers the settings screen; its OK and cancel buttons
                    // lead to onOk and onCancel.
                    gpsPermissions.showPermDeniedDialog();
                    showLocationDialogThreadSafe = false;
                }
            });
        }
    }

    final void setNoStoreVisibility(final int resId) {
        // Positive ids show the message in place of the list and are posted to the UI thread, so
        // getMatchingStores can call this from SearchThread. Zero or negative ids, such as -1,
        // show the list at once and so must be called on the UI thread.
        if( resId > 0 ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNoStoreLayout.setVisibility(View.VISIBLE);
                    noStoreText.setText(resId);
                    mStoreList.setVisibility(View.GONE);
                }
            });
        }
        else {
            mNoStoreLayout.setVisibility(View.GONE);
            mStoreList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOk(View view, String dialogTag) {
        super.onOk(view, dialogTag);
        // Only the settings dialog's tag opens the settings screen.
        gotoPermissionSettingsScreen(dialogTag);
    }

    @Override
    public void onCancel(View view, String dialogTag) {
        super.onCancel(view, dialogTag);
        // Only cancelling the settings dialog sets the flag; other dialogs keep its value. Every
        // cancel still ends loading and shows the no-store message.
        shouldShowPermissionsDenied = isSettingsDialog(dialogTag)
                ? true
                : shouldShowPermissionsDenied;
        hideProgressDialog();
        setNoStoreVisibility(R.string.pni_empty_address_store_search);
    }

    private void gotoPermissionSettingsScreen(String dialogTag) {
        if (isSettingsDialog(dialogTag))
        {
            final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Opens this app's details page, where permissions can be granted; the return is
            // handled in onActivityResult.
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            try {
                startActivityForResult(intent, RequestCodeConstants.PERMISSIONS_SETTINGS_REQUEST);
            }catch(ActivityNotFoundException e)
            {
                // no settings screen available on this device; ignore
            }
        }
    }

    final void showDialogThreadSafe(int id, @Nullable Integer message) {


        // When dialogs cannot be shown now, only the enable-location request is kept, through
        // flags read in onResume; a progress request is dropped.
        if(isDialogThreadSafe()) {
            switch(id)
            {
                case ENABLE_LOCATION_DIALOG:
                    showEnableLocationDialog();
                    break;
                case PROGRESS_DIALOG:
                    Log.i(TAG, "showing progress spinner...");
                    if(message == null) {
                        showLoadingDialog();
                    }
                    else {
                        showLoadingDialog();
                    }
                    break;
            }
        }
        else if (id == ENABLE_LOCATION_DIALOG) {
            ChooseStoreActivity.this.showLocationDialogThreadSafe = true;
            ChooseStoreActivity.this.showEnableLocationDialog = true;
        }
    }

    private static boolean isNetworkConnected() {
        // Uses the app-wide network state, unlike doSearch, which asks ConnectivityUtil.
        return PniApp.getInstance().getNetworkState() == NetworkConnectionEnum.CONNECTED;
    }
}
