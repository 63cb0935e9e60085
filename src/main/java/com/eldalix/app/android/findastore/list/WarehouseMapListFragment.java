/*
 * Fragment that lists warehouses near a map center. newInstance stores the user position, the map
 * center and the search city as arguments; onViewCreated builds the adapter, shows the flipper's
 * loading child and asks the web service for warehouses around the center. The response either
 * binds the results to the list or shows an error, and tapping a warehouse opens its details with
 * the user position. The view holder looks up the flipper and list and inflates the header that
 * the adapter places above the rows.
 */
package com.eldalix.app.android.findastore.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.universaladapter.converter.UniversalAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;
import com.raizlabs.universaladapter.converter.listeners.ItemClickedListener;

import java.util.List;

public class WarehouseMapListFragment extends BaseFragment<WarehouseMapListFragment.ViewHolder> {

    private static final String ARG_SEARCH_CITY = "MapList:City";
    private static final String ARG_USER_LOCATION = "MapList:UserLocation";
    private static final String ARG_MAP_LOCATION = "MapList:MapLocation";


    /**
     * Relies on getArguments() returning a bundle right after construction. The values are kept as
     * arguments, not fields, so they come back when the fragment is re-created.
     */
    public static WarehouseMapListFragment newInstance(LatLng userLocation, LatLng mapCenter, String city) {
        WarehouseMapListFragment fragment = new WarehouseMapListFragment();
        fragment.getArguments().putParcelable(ARG_USER_LOCATION, userLocation);
        fragment.getArguments().putParcelable(ARG_MAP_LOCATION, mapCenter);
        fragment.getArguments().putString(ARG_SEARCH_CITY, city);
        return fragment;
    }

    @Nullable
    final LatLng getUserLocation() {
        return getArguments().getParcelable(ARG_USER_LOCATION);
    }

    private LatLng getMapLocation() {
        return getArguments().getParcelable(ARG_MAP_LOCATION);
    }

    private String getSearchCity() {
        return getArguments().getString(ARG_SEARCH_CITY, null);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Created in onViewCreated; null until the view exists.
     */
    @Nullable
    WarehouseMapListAdapter mAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LatLng userLocation = getUserLocation();
        mAdapter = new WarehouseMapListAdapter(userLocation);

        // The header is added before the adapter is bound to the list, which only happens once
        // results arrive.
        mAdapter.addHeaderView(getViewHolder().MapListHeaderContainer);

        getViewHolder().ViewFlipper.setDisplayedChild(1);//LOADING

        mAdapter.setItemClickedListener(new ItemClickedListener<Warehouse, WarehouseMapListAdapter.WarehouseMapListItemHolder>() {
            @Override
            public void onItemClicked(UniversalAdapter<Warehouse, WarehouseMapListAdapter.WarehouseMapListItemHolder> universalAdapter, Warehouse warehouse, WarehouseMapListAdapter.WarehouseMapListItemHolder viewHolder, int position) {
                // Passes the stored user position, which may be null, to the details screen.
                Intent intent = WarehouseDetailsActivity.getIntentForWarehouse(getActivity(), warehouse, getUserLocation());
                startActivity(intent);
            }
        });

        // With no shared warehouse manager or no map center, no request is sent and the flipper
        // stays on the loading child.
        if (WarehouseManager.getSharedInstance() != null && getMapLocation() != null) {
            VolleyManager.getSharedInstance().callLocatorGeographic(getMapLocation(), new Response.Listener<List<Warehouse>>() {
                @Override
                public void onResponse(List<Warehouse> response) {

                    // The adapter is bound and results shown only for a non-empty response while
                    // the list view exists. Otherwise the results child is shown and an error is
                    // reported.
                    if(getViewHolder().MapList != null && response != null && !response.isEmpty()) {
                        mAdapter.loadItemList(response);
                        // Binding here rather than in onViewCreated leaves the list empty until
                        // data arrives.
                        UniversalConverterFactory.create(mAdapter, getViewHolder().MapList);

                        getViewHolder().ViewFlipper.setDisplayedChild(0);//RESULTS

                    } else if(getViewHolder().ViewFlipper != null) {
                        getViewHolder().ViewFlipper.setDisplayedChild(0);//RESULTS
                        showWarehouseLocatorError();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if(getViewHolder().ViewFlipper != null) {
                        getViewHolder().ViewFlipper.setDisplayedChild(0);//RESULTS
                        showWarehouseLocatorError();
                    }
                }
            });
        }

        // The header shows only when a non-null city was passed; the city fills the placeholder of
        // the format string resource.
        if(getArguments().containsKey(ARG_SEARCH_CITY) && getArguments().get(ARG_SEARCH_CITY) != null) {
            String header = String.format(getString(R.string.WarehouseMaplist_NearbySingleTerm), getSearchCity());
            getViewHolder().MapListHeader.setVisibility(View.VISIBLE);
            getViewHolder().MapListHeader.setText(header);
        }else{
            getViewHolder().MapListHeader.setVisibility(View.GONE);
        }

    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    static class ViewHolder implements CostcoViewHolder {

        ViewFlipper ViewFlipper;
        ListView MapList;
        View MapListHeaderContainer;
        TextView MapListHeader;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_warehouse_map_list;
        }

        @Override
        public void createHolder(View rootView) {
            ViewFlipper = (ViewFlipper) rootView.findViewById(R.id.fragment_maplist_viewFlipper);
            MapList = (ListView) rootView.findViewById(R.id.fragment_mapList_listView);

            // Inflated with the list as parent so its layout parameters suit a list row, but not
            // attached, because the adapter adds it as a header.
            MapListHeaderContainer = LayoutInflater.from(rootView.getContext()).inflate(R.layout.list_item_nearby_warehouses_header, MapList, false);
            MapListHeader = (TextView) MapListHeaderContainer.findViewById(R.id.listItem_warehouseMaplist_header);
        }
    }
}
