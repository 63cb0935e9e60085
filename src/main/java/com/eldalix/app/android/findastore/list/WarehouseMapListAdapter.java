/*
 * Adapter that shows warehouses, each row with its name, current hours, service icons and, when a
 * reference location was given, the distance to it. The location is fixed at construction.
 * onCreateViewHolder inflates a row whose holder looks up its views once, and onBindViewHolder
 * fills them for each warehouse.
 */
package com.eldalix.app.android.findastore.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.LocationUtils;
import com.eldalix.app.android.warehouses.ServicesIconsView;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.hours.CurrentHours;
import com.eldalix.app.android.widget.CurrentHoursView;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;

public class WarehouseMapListAdapter extends ListBasedAdapter<Warehouse, WarehouseMapListAdapter.WarehouseMapListItemHolder> {

    /**
     * The point that distances are measured from; when it is null, the distance text is hidden.
     */
    private LatLng mLocation;

    public WarehouseMapListAdapter(LatLng location) {
        super();
        mLocation = location;
    }

    @Override
    protected void onBindViewHolder(WarehouseMapListItemHolder holder, Warehouse item, int position) {
        holder.WarehouseName.setText(item.getName());
        holder.CurrentHours.load(item, CurrentHours.WAREHOUSE);
        holder.ServiceIcons.loadForWarehouse(item);
        // The distance in meters is formatted as miles or kilometers according to the locale.
        // INVISIBLE rather than GONE keeps the row's layout the same when no location is known.
        if (mLocation != null) {

            float distance = LocationUtils.distanceBetween(mLocation, item.getLocation());

            holder.DistanceView.setText(LocationUtils.getDistanceTextInMeters(distance));
            holder.DistanceView.setVisibility(View.VISIBLE);
        } else {
            holder.DistanceView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean isHeaderEnabled(int section) {
        return false;
    }

    @Override
    protected WarehouseMapListItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WarehouseMapListItemHolder(inflateView(parent, R.layout.list_item_nearby_warehouses));
    }

    /**
     * Holds the row's views so that binding does not look them up again.
     */
    static class WarehouseMapListItemHolder extends ViewHolder {


        static final int LAYOUT_RESOURCE = R.layout.list_item_nearby_warehouses;

        TextView WarehouseName;
        CurrentHoursView CurrentHours;
        ServicesIconsView ServiceIcons;
        TextView DistanceView;

        public WarehouseMapListItemHolder(View itemView) {
            super(itemView);

            WarehouseName = (TextView) itemView.findViewById(R.id.listItem_warehouseMapList_warehouseName);
            CurrentHours = (CurrentHoursView) itemView.findViewById(R.id.listItem_warehouseMapList_hoursView);
            ServiceIcons = (ServicesIconsView) itemView.findViewById(R.id.listItem_warehouseMapList_servicesIconsView);
            DistanceView = (TextView) itemView.findViewById(R.id.listItem_warehouseMapList_distanceView);
        }
    }
}
