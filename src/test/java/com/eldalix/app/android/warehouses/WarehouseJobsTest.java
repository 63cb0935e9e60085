/*
 * Exercises the warehouse screens with Robolectric against the RetailServer, driving activities as
 * a user does and polling with waitUntil until their asynchronous answers arrive. setUp starts the
 * server, resets the map filters, grants location permissions and waits for the app config, so
 * every test begins with config loaded. Afterwards dropPendingAnswers cancels every request still
 * in the shared Volley queue and pumps the looper, so that late answers cannot alter the next
 * test. Robolectric only records started activities, so tests read the recorded intent and build
 * the next activity from it. map, texts and rowNames read the GoogleMap and the view trees.
 */
package com.eldalix.app.android.warehouses;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.findastore.list.WarehouseMapListActivity;
import com.eldalix.app.android.findastore.map.filter.MapFilterActivity;
import com.eldalix.app.android.findastore.relocation.RelocationActivity;
import com.eldalix.app.android.settings.SettingsActivity;
import com.eldalix.app.android.specialevents.detail.SpecialEventDetailActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.retail.RetailServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The warehouse jobs as a user meets them, against the retail stand-in server: map, filters,
 * nearby list, details with events, event detail and the relocation prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobsTest {

    /**
     * The simulated device position in the map test, also passed as the location argument of the
     * details intents.
     */
    private static final LatLng SEATTLE = new LatLng(47.61, -122.33);

    private Application app;

    @Before
    public void setUp() throws Exception {
        RetailServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // The filter manager is reached through getInstance and outlives a single test, so filters
        // chosen in one test would otherwise carry into the next.
        com.eldalix.app.android.findastore.map.filter.MapFilterManager.getInstance().resetFilters();
        // Granted before any activity starts, so the map screen may use location from its first
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConfigManager.getInstance().init(app);
        // init starts loading the config; each test is held here until a current config is
        // present.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getCurrentAppConfig() != null;
            }
        });
    }

    /** Answers still on their way (offers of a new home warehouse) must not reach the next test's start. */
    @After
    public void dropPendingAnswers() throws Exception {
        // The filter accepts every request, so the whole shared queue is cancelled.
        VolleyManager.getSharedInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Ten rounds of idling with 50 ms sleeps let deliveries already posted to the main thread
        // run here instead of in the next test.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void mapShowsPinsAndTheNearestWarehouseBecomesHome() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Location is enabled in the shadow manager before the screen is built; the simulated fix
        // is sent only after the pins have loaded.
        locations.setLocationEnabled(true);
        FindAStoreActivity activity = Robolectric.buildActivity(FindAStoreActivity.class).setup().get();
        final GoogleMap map = map(activity);
        // Pins come from the server's answer, so the test waits for at least one marker.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });

        // With the device placed at SEATTLE, the header should name the nearest warehouse,
        // Lakeside, and the camera should cover that warehouse's position.
        locations.simulateLocation(location(SEATTLE));
        final TextView name = (TextView) activity.findViewById(R.id.view_storeDetailsHeader_storeName);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lakeside".contentEquals(name.getText());
            }
        });
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(47.6062, -122.3321)));

        // Set-my-warehouse stores the home warehouse both as the number in preferences and as the
        // warehouse object the manager returns.
        activity.findViewById(R.id.view_storeDetailsHeader_setMyWarehouse).performClick();
        assertEquals(110, GeneralPreferences.getInstance().getHomeWarehouseNumber());
        assertEquals("Lakeside", WarehouseManager.getSharedInstance().getHomeWarehouse().getName());
    }

    @Test
    public void addressSearchListsThePlaceAndItsPickMovesTheMapThere() throws Exception {
        FindAStoreActivity activity = Robolectric.buildActivity(FindAStoreActivity.class).setup().get();
        final GoogleMap map = map(activity);
        android.widget.EditText search = (android.widget.EditText) activity.findViewById(R.id.view_warehouseSearchPanel_searchText);
        search.performClick();
        search.setText("toronto");
        final ListView suggestions = (ListView) activity.findViewById(R.id.fragment_findAStore_suggestionsList);
        // Exactly one suggestion is expected; its row shows the place name and the province code
        // in separate text views.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return suggestions.getChildCount() == 1;
            }
        });
        assertEquals(java.util.Arrays.asList("Toronto", "ON"), texts(suggestions.getChildAt(0)));

        // Picking the suggestion writes the joined label into the search field and moves the
        // camera; a zoom above 4 tells the framed view apart from the starting one.
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        // The map starts on the whole continent (zoom 2) and ends framing Toronto with its nearest warehouses.
        final LatLng toronto = new LatLng(43.6532, -79.3832);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getCameraPosition().zoom > 4 && map.getProjection().getVisibleRegion().latLngBounds.contains(toronto);
            }
        });
        assertEquals("Toronto, ON", search.getText().toString());
    }

    @Test
    public void businessCentreFilterLeavesOnlyBusinessCentrePins() throws Exception {
        // The controller is kept so that the map screen can be paused and resumed after the filter
        // screen finishes.
        ActivityController<FindAStoreActivity> controller = Robolectric.buildActivity(FindAStoreActivity.class).setup();
        final GoogleMap map = map(controller.get());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });

        // launchMapFilter only records its intent, and the filter activity is then built from that
        // intent.
        controller.get().launchMapFilter();
        Intent filterIntent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MapFilterActivity.class.getName(), filterIntent.getComponent().getClassName());
        MapFilterActivity filter = Robolectric.buildActivity(MapFilterActivity.class, filterIntent).setup().get();
        ((CheckBox) filter.findViewById(android.R.id.content).findViewWithTag("BD").findViewById(R.id.view_map_filter_checkbox)).setChecked(true);
        // The checkbox was found inside the option view tagged "BD"; apply is expected to finish
        // the filter screen.
        filter.findViewById(R.id.fragment_map_filter_apply).performClick();
        assertTrue(filter.isFinishing());

        // Pausing and resuming makes the map screen come back as it would on return from the
        // filter screen; a single pin whose title ends with the business centre's name should
        // remain.
        controller.pause().resume();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 1;
            }
        });
        assertTrue(map.getMarkers().get(0).getTitle().endsWith("Kent Business Centre"));
    }

    @Test
    public void nearbyListShowsTheClosestWarehousesFirst() throws Exception {
        LatLng vancouver = new LatLng(49.28, -123.12);
        // Both LatLng arguments are the same point here.
        Intent intent = WarehouseMapListActivity.getLaunchIntent(app, vancouver, vancouver, "Vancouver");
        final WarehouseMapListActivity activity = Robolectric.buildActivity(WarehouseMapListActivity.class, intent).setup().get();
        // Rows appear only after the server answers, so the test waits for at least three before
        // checking the first two in distance order.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowNames(activity).size() >= 3;
            }
        });
        List<String> names = rowNames(activity);
        assertEquals("Vancouver Harbour", names.get(0));
        assertEquals("Burnaby Heights", names.get(1));
        // The header is the nearby string formatted with the place name passed in the intent.
        assertEquals(activity.getString(R.string.WarehouseMaplist_NearbySingleTerm, "Vancouver"),
                ((TextView) activity.findViewById(R.id.listItem_warehouseMaplist_header)).getText().toString());
    }

    @Test
    public void detailsShowPhoneAndOneServiceRowPerServiceWithDieselUnderGas() throws Exception {
        Intent intent = WarehouseDetailsActivity.getIntentForWarehouse(app, 110, SEATTLE);
        final WarehouseDetailsActivity activity = Robolectric.buildActivity(WarehouseDetailsActivity.class, intent).setup().get();
        final TextView name = (TextView) activity.findViewById(R.id.fragment_warehouseDetails_storeName);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lakeside".contentEquals(name.getText());
            }
        });
        // texts gathers every text in the phone view's subtree, so the number is found wherever it
        // sits in that layout.
        assertTrue(texts(activity.findViewById(R.id.fragment_warehouseDetails_phone)).contains("(206) 555-0110"));

        activity.findViewById(R.id.fragment_warehouseDetails_services).performClick();
        // The list is looked up again on each poll, in case it only appears after the click; the
        // one-element array carries the view out of the anonymous class, which cannot assign to a
        // local.
        final ViewGroup[] services = new ViewGroup[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                services[0] = (ViewGroup) activity.findViewById(R.id.fragment_warehouseServices_servicesList);
                return services[0] != null && services[0].getChildCount() > 0;
            }
        });
        // Lakeside has ten services; diesel has no row of its own but is the gas row's subtitle.
        assertEquals(9, services[0].getChildCount());
        // The first row holds both the gas label and its diesel subtitle.
        assertTrue(texts(services[0].getChildAt(0)).containsAll(java.util.Arrays.asList("Gas Station", "Diesel")));
    }

    @Test
    public void specialEventOfTheDetailsOpensItsDetailWithTheOtherWarehouses() throws Exception {
        Intent intent = WarehouseDetailsActivity.getIntentForWarehouse(app, 110, SEATTLE);
        final WarehouseDetailsActivity activity = Robolectric.buildActivity(WarehouseDetailsActivity.class, intent).setup().get();
        // The subheader turning to the success text is the sign that the warehouse's events have
        // loaded.
        final TextView events = (TextView) activity.findViewById(R.id.view_events_cell_subheader);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.SpecialEvents_Subtitle_Success).contentEquals(events.getText());
            }
        });

        ((ViewGroup) activity.findViewById(R.id.view_events_cell_eventlist)).getChildAt(0).performClick();
        // Tapping the first event row records a start of the event detail screen, which is then
        // built from that intent.
        Intent eventIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpecialEventDetailActivity.class.getName(), eventIntent.getComponent().getClassName());
        SpecialEventDetailActivity event = Robolectric.buildActivity(SpecialEventDetailActivity.class, eventIntent).setup().get();
        // Idles so that the detail's content is bound before its subtitle and its nearby list are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) event.findViewById(R.id.fragment_eventDetails_subtitle)).getText().toString().startsWith("Lakeside"));
        assertTrue(((ViewGroup) event.findViewById(R.id.view_nearby_events_list)).getChildCount() > 0);
    }

    @Test
    public void movedHomeWarehouseBringsRelocationPromptWhoseYesOpensTheMap() throws Exception {
        // Warehouse 117, stored as the home warehouse as the locator answered before it moved.
        WarehouseManager.getSharedInstance().clearHomeWarehouse();
        // Clearing first drops any home warehouse left in memory, so MainActivity deals with the
        // stored copy set here.
        GeneralPreferences.getInstance().setHomeWarehouseNumber(117);
        GeneralPreferences.getInstance().setStoredHomeWarehouse("{\"warehouseId\":\"117\",\"name\":\"Everett North\","
                + "\"regionCode\":\"NW\",\"timeZone\":\"America/Los_Angeles\",\"address\":{\"city\":\"Everett\","
                + "\"countryName\":\"US\",\"latitude\":47.979,\"longitude\":-122.2021}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // getNextStartedActivity removes each intent it returns, so the poll skips other started
        // screens and keeps the relocation intent in the array once it appears.
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && RelocationActivity.class.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
                return started[0] != null;
            }
        });
        // Raising the prompt also resets the stored home warehouse number to -1.
        assertEquals(-1, GeneralPreferences.getInstance().getHomeWarehouseNumber());

        RelocationActivity relocation = Robolectric.buildActivity(RelocationActivity.class, started[0]).setup().get();
        // Yes should start the map screen and finish the prompt.
        relocation.findViewById(R.id.fragment_relocation_yes).performClick();
        assertEquals(FindAStoreActivity.class.getName(), shadowOf(relocation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(relocation.isFinishing());
    }

    @Test
    public void settingsShowTheHomeWarehouseOnceSetAndOpenItsDetailsOrTheMap() throws Exception {
        WarehouseManager.getSharedInstance().clearHomeWarehouse();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // With no home warehouse, settings hide the warehouse block, and the change row opens the
        // map.
        assertEquals(View.GONE, settings.findViewById(R.id.fragment_settings_warehouseLayout).getVisibility());
        settings.findViewById(R.id.fragment_settings_changeWarehouseLayout).performClick();
        assertEquals(FindAStoreActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // Set on the map, as the locator answers it; back in settings the warehouse shows.
        GeneralPreferences.getInstance().setHomeWarehouseNumber(110);
        // Dropping the in-memory copy makes getHomeWarehouse load warehouse 110 again, so the wait
        // covers the server round trip.
        WarehouseManager.getSharedInstance().invalidateHomeWarehouseInMemory();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WarehouseManager.getSharedInstance().getHomeWarehouse() != null;
            }
        });
        // Pausing and resuming refreshes the settings screen so that the new home warehouse shows.
        controller.pause().resume();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.fragment_settings_warehouseLayout).getVisibility());
        assertEquals("Lakeside", ((TextView) settings.findViewById(R.id.fragment_settings_warehouseName)).getText().toString());
        settings.findViewById(R.id.fragment_settings_myWarehouseLayout).performClick();
        Intent details = shadowOf(settings).getNextStartedActivity();
        assertEquals(WarehouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(110, details.getIntExtra(WarehouseDetailsActivity.EXTRA_WAREHOUSE_NUMBER, 0));
    }

    private static GoogleMap map(android.app.Activity activity) {
        // A one-element array lets the callback hand out the map; idling the main looper delivers
        // the callback before map[0] is returned.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.fragment_findAStore_mapView)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        return map[0];
    }

    private static Location location(LatLng point) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(point.latitude);
        location.setLongitude(point.longitude);
        // The fix carries the current time as its timestamp.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static List<String> rowNames(android.app.Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.fragment_mapList_listView);
        List<String> names = new ArrayList<>();
        // Only rows laid out on screen are children, and rows without a name view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.listItem_warehouseMapList_warehouseName);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static List<String> texts(View view) {
        List<String> result = new ArrayList<>();
        // Depth-first: a TextView, including subclasses such as buttons and edit fields, adds its
        // text, a ViewGroup recurses into its children in order, and any other view adds nothing.
        if (view instanceof TextView) {
            result.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return result;
    }

    /** Runs the main looper, with time for the stand-in server to answer, until the condition holds (10 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round runs queued main-thread work, then sleeps 50 ms so that server threads have
        // time to answer; the final call decides the assertion and its message.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
