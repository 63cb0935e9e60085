/*
 * Shows one warehouse's details. It is created with a warehouse number and an optional origin
 * location kept in its arguments, looks the warehouse up through the shared request manager once
 * its view exists, and fills the name and each detail cell from the result. A missing warehouse or
 * a failed lookup sends a back press to the host activity instead. Taps on the services cell and
 * the home-warehouse button go to the host through WarehouseDetailsListener, used only when the
 * activity implements it. For warehouses with an eligible region code it also fetches special
 * events, shows at most MAX_EVENTS_TO_DISPLAY of them and preloads their images.
 */
package com.eldalix.app.android.warehousedetails;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.SpecialEventsCell;
import com.eldalix.app.android.specialevents.model.Roadshow;
import com.eldalix.app.android.specialevents.model.SpecialEventObject;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.google.android.gms.maps.model.LatLng;
import com.raizlabs.widget.FontButton;

import java.util.List;

public class WarehouseDetailsFragment extends BaseFragment<WarehouseDetailsFragment.ViewHolder> {
    private static final String ARG_WAREHOUSE_NUMBER = "WDFWarehouseNumber";
    private static final String ARG_FROM_LOCATION = "WDFFromLocation";

    /**
     * Upper bound on listed events; with 14 current events, only the first 10 are shown.
     */
    static int MAX_EVENTS_TO_DISPLAY = 10;

    /**
     * Implemented by the host activity; the fragment checks with instanceof before each call, so a
     * host without it simply ignores the taps.
     */
    public interface WarehouseDetailsListener {
        void showAllServices();
        void showAllHours();
        void showMap();
    }

    /**
     * Binds the fragment's layout views by id; the casts require each id in that layout to be the
     * matching cell type.
     */
    static class ViewHolder implements CostcoViewHolder {
        TextView nameView;
        WarehouseLocationCell locationCell;
        WarehousePhoneCell phoneCell;
        WarehouseHoursCell hoursCell;
        WarehouseServicesCell servicesCell;
        WarehouseUpcomingHolidaysCell upcomingHolidaysCell;
        SpecialEventsCell eventCell;
        FontButton setAsMyWareHouse;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_warehouse_details;
        }

        @Override
        public void createHolder(View rootView) {
            nameView = (TextView)rootView.findViewById(R.id.fragment_warehouseDetails_storeName);
            locationCell = (WarehouseLocationCell)rootView.findViewById(R.id.fragment_warehouseDetails_location);
            phoneCell = (WarehousePhoneCell)rootView.findViewById(R.id.fragment_warehouseDetails_phone);
            hoursCell = (WarehouseHoursCell)rootView.findViewById(R.id.fragment_warehouseDetails_hoursCell);
            upcomingHolidaysCell = (WarehouseUpcomingHolidaysCell)rootView.findViewById(R.id.fragment_warehouseDetails_upcomingHolidaysCell);
            servicesCell = (WarehouseServicesCell)rootView.findViewById(R.id.fragment_warehouseDetails_services);
            eventCell = (SpecialEventsCell)rootView.findViewById(R.id.fragment_warehouseDetails_events);
            setAsMyWareHouse = (FontButton) rootView.findViewById(R.id.fragment_warehouseDetails_setAsMyWareHouse);
        }
    }

    public static WarehouseDetailsFragment newInstance(int warehouseNumber, LatLng fromLocation) {
        WarehouseDetailsFragment fragment = new WarehouseDetailsFragment();
        // Both setters write into getArguments(), so the arguments bundle must already exist here
        // or these calls throw.
        fragment.setWarehouseNumber(warehouseNumber);
        fragment.setFromLocation(fromLocation);

        return fragment;
    }

    private void setWarehouseNumber(int warehouseNumber) {
        getArguments().putInt(ARG_WAREHOUSE_NUMBER, warehouseNumber);
    }

    protected int getWarehouseNumber() {
        // Reads 0 if the number was never stored.
        return getArguments().getInt(ARG_WAREHOUSE_NUMBER);
    }

    private void setFromLocation(LatLng location) {
        getArguments().putParcelable(ARG_FROM_LOCATION, location);
    }

    protected LatLng getFromLocation() {
        return (LatLng)getArguments().getParcelable(ARG_FROM_LOCATION);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookup is asynchronous, and each callback checks getActivity() because the fragment
        // may have been detached by the time the response arrives.
        VolleyManager.getSharedInstance().callLocatorSingle(getWarehouseNumber(),
                new Response.Listener<Warehouse>() {
                    @Override
                    public void onResponse(final Warehouse warehouse) {
                        if (getActivity() != null && warehouse != null) {
                            loadWarehouseInfo(warehouse);
                        } else if (getActivity() != null) {
                            // A null warehouse is treated like an error: the screen backs out
                            // rather than showing empty cells.
                            getActivity().onBackPressed();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });

        if (getActivity() != null) {
            // The title is set only while attached, since getString needs the fragment's host
            // context.
            getSupportActionBar().setTitle(getString(R.string.ActionBar_WarehouseDetails));
        }
    }

    /**
     * Fills every cell from the loaded warehouse and wires the two click handlers; the handlers
     * capture this warehouse, and a later call replaces them with ones bound to the new warehouse.
     */
    protected void loadWarehouseInfo(final Warehouse warehouse) {
        if (warehouse != null) {
            getViewHolder().nameView.setText(warehouse.getName());

            // Only the location cell receives the origin location, which may be null.
            getViewHolder().locationCell.loadWarehouseInfo(warehouse, getFromLocation());
            getViewHolder().phoneCell.loadPhoneInfo(warehouse, null);
            getViewHolder().hoursCell.loadWarehouseInfo(warehouse);
            getViewHolder().upcomingHolidaysCell.loadWarehouseInfo(warehouse);
            getViewHolder().servicesCell.loadWarehouseInfo(warehouse);

            getViewHolder().servicesCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity parentActivity = getActivity();
                    if (parentActivity instanceof WarehouseDetailsListener) {
                        ((WarehouseDetailsListener) parentActivity).showAllServices();
                    }
                }
            });
            getViewHolder().setAsMyWareHouse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FontButton button = (FontButton)v;
                    // If this warehouse is not the stored home warehouse, the tap makes it home
                    // and relabels the button; otherwise the tap asks the host to open the store
                    // map.
                    if (GeneralPreferences.getInstance().getHomeWarehouseNumber() != warehouse.getNumber()) {
                        WarehouseManager.getSharedInstance().setHomeWarehouse(warehouse);
                        button.setText(getResources().getString(R.string.ChangeWarehouse));
                    } else {
                        FragmentActivity parentActivity = getActivity();
                        if (parentActivity instanceof WarehouseDetailsListener) {
                            ((WarehouseDetailsListener) parentActivity).showMap();
                        }
                    }
                }
            });


            final SpecialEventsCell eventCell = getViewHolder().eventCell;
            // Events are fetched by the warehouse's id rather than its number, and the progress
            // indicator stays on until a callback with an attached activity turns it off.
            if (warehouse.getRegionCode() != null && !warehouse.getRegionCode().equals("BD")) {
                eventCell.setVisibility(View.VISIBLE);
                eventCell.displayProgressIndicator(true);
                VolleyManager.getSharedInstance().callSpecialEventForWarehouse(warehouse.getId(),
                        new Response.Listener<SpecialEventObject>() {
                            @Override
                            public void onResponse(SpecialEventObject specialEvent) {
                                if (getActivity() != null && specialEvent != null) {
                                    // Runs with the activity as context before getCurrentRoadshows
                                    // is read.
                                    specialEvent.updateHelperPropertiesToRoadshowList(getActivity());

                                    List<Roadshow> eventsForDisplay = specialEvent.getCurrentRoadshows();
                                    if (eventsForDisplay.size() > 0) {
                                        // subList is a view of the full list, and min keeps the
                                        // end index in range: for example, 3 events give
                                        // subList(0, 3) and 25 give subList(0, 10).
                                        List<Roadshow> matchingEvents = eventsForDisplay.subList(0, Math.min(eventsForDisplay.size(), MAX_EVENTS_TO_DISPLAY));
                                        eventCell.loadEvents(matchingEvents);

                                        eventCell.setSubtitleText(getActivity().getString(R.string.SpecialEvents_Subtitle_Success));
                                    } else {
                                        eventCell.setSubtitleText(getActivity().getString(R.string.SpecialEvents_Subtitle_NoneFound));
                                    }

                                    //preload the images of all current events
                                    for (Roadshow roadshow : eventsForDisplay) {
                                        // Every current event's image is requested, including
                                        // those beyond the display limit; null listeners mean the
                                        // results are not handled here.
                                        VolleyManager.getSharedInstance().callImage(roadshow.getImage(), null, null);
                                    }

                                    eventCell.displayProgressIndicator(false);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (getActivity() != null) {
                                    eventCell.displayProgressIndicator(false);
                                    // On error only the progress indicator and subtitle change,
                                    // and no events are loaded into the cell.
                                    eventCell.setSubtitleText(getActivity().getString(R.string.SpecialEvents_Subtitle_Error));
                                }
                            }
                        });
            } else {
                //hide special events when there is no region code or it is 'BD'
                eventCell.setVisibility(View.GONE);
            }

            // The initial button label uses the same home-warehouse comparison as the click
            // handler, so the label and the tap action agree when the screen loads.
            if (GeneralPreferences.getInstance().getHomeWarehouseNumber() == warehouse.getNumber()) {
                getViewHolder().setAsMyWareHouse.setText(getResources().getString(R.string.ChangeWarehouse));
            } else {
                getViewHolder().setAsMyWareHouse.setText(getResources().getString(R.string.SetAsMyWarehouse));
            }
        }
    }
}
