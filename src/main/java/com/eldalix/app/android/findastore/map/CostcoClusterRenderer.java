/*
 * Customizes how the map clustering library draws warehouse markers. Every cluster bubble gets one
 * fixed blue color, and each single warehouse pin gets a highlighted icon when its number matches
 * the saved home warehouse, or a default icon otherwise. Each pin also gets a title made of a
 * localized label and the warehouse name. The two icon descriptors are built on first use and kept
 * in static fields shared by all renderer instances.
 */
package com.eldalix.app.android.findastore.map;

import android.content.Context;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.Warehouse;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

public class CostcoClusterRenderer extends DefaultClusterRenderer<Warehouse> {
    /**
     * Resolved once, when the class loads, through the application singleton, so that instance
     * must exist before this class is first used.
     */
    private static final int MAPCLUSTER_BLUE = CostcoApplication.getInstance().getResources().getColor(R.color.MapCluster_Blue);
    private static BitmapDescriptor MAP_PIN_MY_WAREHOUSE;
    private static BitmapDescriptor MAP_PIN_DESCRIPTOR;

    /**
     * Creates the descriptor on the first call and returns the same cached object on every later
     * call.
     */
    static BitmapDescriptor getMyWareHouseMapPinDescriptor() {
        if (MAP_PIN_MY_WAREHOUSE == null) {
            MAP_PIN_MY_WAREHOUSE = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_selected_whse);
        }

        return MAP_PIN_MY_WAREHOUSE;
    }

    static BitmapDescriptor getDefaultMapPinDescriptor() {
        if (MAP_PIN_DESCRIPTOR == null) {
            MAP_PIN_DESCRIPTOR = BitmapDescriptorFactory.fromResource(R.drawable.map_pin_small_normal);
        }
        return MAP_PIN_DESCRIPTOR;
    }


    public CostcoClusterRenderer(Context context, GoogleMap map, ClusterManager<Warehouse> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    public int getColor(int clusterSize) {
        // clusterSize is ignored, so a cluster of 2 and a cluster of 200 get the same color.
        return MAPCLUSTER_BLUE;
    }

    @Override
    protected void onBeforeClusterItemRendered(Warehouse item, MarkerOptions markerOptions) {
        // The home warehouse number is read from preferences each time a marker is rendered, so a
        // changed home warehouse only shows on markers rendered after the change.
        markerOptions.icon((GeneralPreferences.getInstance().getHomeWarehouseNumber() == item.getNumber())
                ? getMyWareHouseMapPinDescriptor()
                : getDefaultMapPinDescriptor());
        // For example, the title is the label, a space, then the warehouse name.
        markerOptions.title(CostcoApplication.getInstance().getResources().getString(R.string.ContentDescription_Map_Pin) + " " + item.getName());
    }
}
