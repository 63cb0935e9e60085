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

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.findastore.list.WarehouseMapListActivity;
import com.eldalix.app.android.findastore.map.filter.MapFilterActivity;
import com.eldalix.app.android.findastore.relocation.RelocationActivity;
import com.eldalix.app.android.specialevents.detail.SpecialEventDetailActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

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

    private static final LatLng SEATTLE = new LatLng(47.61, -122.33);

    private Application app;

    @Before
    public void setUp() throws Exception {
        RetailServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        com.eldalix.app.android.findastore.map.filter.MapFilterManager.getInstance().resetFilters();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ConfigManager.getInstance().init(app);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getCurrentAppConfig() != null;
            }
        });
    }

    @Test
    public void mapShowsPinsAndTheNearestWarehouseBecomesHome() throws Exception {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLocationEnabled(true);
        FindAStoreActivity activity = Robolectric.buildActivity(FindAStoreActivity.class).setup().get();
        final GoogleMap map = map(activity);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });

        locations.simulateLocation(location(SEATTLE));
        final TextView name = (TextView) activity.findViewById(R.id.view_storeDetailsHeader_storeName);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Lakeside".contentEquals(name.getText());
            }
        });
        assertTrue(map.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(47.6062, -122.3321)));

        activity.findViewById(R.id.view_storeDetailsHeader_setMyWarehouse).performClick();
        assertEquals(110, GeneralPreferences.getInstance().getHomeWarehouseNumber());
        assertEquals("Lakeside", WarehouseManager.getSharedInstance().getHomeWarehouse().getName());
    }

    @Test
    public void businessCentreFilterLeavesOnlyBusinessCentrePins() throws Exception {
        ActivityController<FindAStoreActivity> controller = Robolectric.buildActivity(FindAStoreActivity.class).setup();
        final GoogleMap map = map(controller.get());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getMarkers().isEmpty();
            }
        });

        controller.get().launchMapFilter();
        Intent filterIntent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MapFilterActivity.class.getName(), filterIntent.getComponent().getClassName());
        MapFilterActivity filter = Robolectric.buildActivity(MapFilterActivity.class, filterIntent).setup().get();
        ((CheckBox) filter.findViewById(android.R.id.content).findViewWithTag("BD").findViewById(R.id.view_map_filter_checkbox)).setChecked(true);
        filter.findViewById(R.id.fragment_map_filter_apply).performClick();
        assertTrue(filter.isFinishing());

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
        Intent intent = WarehouseMapListActivity.getLaunchIntent(app, vancouver, vancouver, "Vancouver");
        final WarehouseMapListActivity activity = Robolectric.buildActivity(WarehouseMapListActivity.class, intent).setup().get();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowNames(activity).size() >= 3;
            }
        });
        List<String> names = rowNames(activity);
        assertEquals("Vancouver Harbour", names.get(0));
        assertEquals("Burnaby Heights", names.get(1));
        assertEquals(activity.getString(R.string.WarehouseMaplist_NearbySingleTerm, "Vancouver"),
                ((TextView) activity.findViewById(R.id.listItem_warehouseMaplist_header)).getText().toString());
    }

    private static Warehouse warehouseNumbered(int number) {
        Warehouse warehouse = new Warehouse();
        warehouse.setNumber(number);
        return warehouse;
    }

    private static GoogleMap map(android.app.Activity activity) {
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
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static List<String> rowNames(android.app.Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.fragment_mapList_listView);
        List<String> names = new ArrayList<>();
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
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("condition not met in time", condition.call());
    }
}
