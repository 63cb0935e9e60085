/*
 * Shows a warehouse's supported services, one detailed row each. newInstance stores the warehouse
 * number in the fragment arguments. Once the view exists, onViewCreated asks the shared Volley
 * manager for that single warehouse. A non-null response builds a ServiceDetailsAdapter, attaches
 * it to the services container and fills it through loadWarehouse. A null warehouse or a request
 * error sends the host activity back if the fragment is still attached. Each row is a
 * WarehouseServiceDetailCellHolder bound with both its service and the owning warehouse.
 */
package com.eldalix.app.android.warehousedetails;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.ServicesUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseService;
import com.eldalix.app.android.webservices.VolleyManager;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class WarehouseHoursFragment extends BaseFragment<WarehouseHoursFragment.ViewHolder> {

    /**
     * Key under which the warehouse number lives in the arguments bundle; setWarehouseNumber
     * writes it and getWarehouseNumber reads it back.
     */
    private static final String ARG_WAREHOUSE_NUMBER = "WarehouseServicesFragment:WarehouseNumber";
    /**
     * Assigned only when a non-null warehouse arrives, and loadWarehouse calls it unguarded, so
     * loadWarehouse must run after this is set.
     */
    ServiceDetailsAdapter serviceDetailsAdapter;

    public static WarehouseHoursFragment newInstance(int warehouseNumber) {
        WarehouseHoursFragment fragment = new WarehouseHoursFragment();
        fragment.setWarehouseNumber(warehouseNumber);
        return fragment;
    }

    /**
     * Writes into the existing arguments bundle rather than creating one, so getArguments() must
     * already be non-null when newInstance calls this.
     */
    private void setWarehouseNumber(int warehouseNumber) {
        getArguments().putInt(ARG_WAREHOUSE_NUMBER, warehouseNumber);
    }

    /**
     * Returns 0 if the key was never stored, because Bundle.getInt defaults to 0.
     */
    protected int getWarehouseNumber() {
        return getArguments().getInt(ARG_WAREHOUSE_NUMBER);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is asynchronous and the callbacks may run after the fragment is detached,
        // which is why both paths check getActivity() before going back.
        VolleyManager.getSharedInstance().callLocatorSingle(getWarehouseNumber(), new Response.Listener<Warehouse>() {
            @Override
            public void onResponse(Warehouse warehouse) {
                if (warehouse != null) {
                    serviceDetailsAdapter = new ServiceDetailsAdapter(warehouse);
                    // Hooks the adapter to the ViewGroup that the view holder found in the
                    // inflated layout.
                    UniversalConverterFactory.create(serviceDetailsAdapter, getViewHolder().ServicesView);
                    loadWarehouse(warehouse);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The title is set at once, whatever the request's outcome.
        if (getActivity() != null) {
            getSupportActionBar().setTitle(getString(R.string.WarehouseDetails_Label_ServiceDetails));
        }

    }

    /**
     * Keeps only services that ServicesUtils accepts, in their original order. A null warehouse or
     * services list gives an empty list, which still replaces the adapter's items.
     */
    final void loadWarehouse(Warehouse warehouse) {
        final List<WarehouseService> warehouseServices = new ArrayList<>();

        if (warehouse != null && warehouse.getServices() != null) {
            for (WarehouseService service : warehouse.getServices()) {
                if (ServicesUtils.isSupportedService(service)) {
                    warehouseServices.add(service);
                }
            }
        }
        serviceDetailsAdapter.loadItemList(warehouseServices);
    }

    /**
     * createHolder fills ServicesView from the root inflated from getLayoutResId.
     */
    static class ViewHolder implements CostcoViewHolder {

        ViewGroup ServicesView;

        @Override
        public int getLayoutResId() {
            return R.layout.fragment_warehouse_hours;
        }

        @Override
        public void createHolder(View rootView) {
            ServicesView = (ViewGroup) rootView.findViewById(R.id.fragment_warehouseServices_servicesList);
        }
    }

    /**
     * Holds the warehouse so each bound row can also read warehouse-wide data (holiday hours, time
     * zone, country, sibling services) next to its own service.
     */
    static class ServiceDetailsAdapter extends ListBasedAdapter<WarehouseService, WarehouseServiceDetailCellHolder> {

        private Warehouse mWarehouse;

        public ServiceDetailsAdapter(Warehouse warehouse) {
            mWarehouse = warehouse;
        }

        @Override
        protected void onBindViewHolder(WarehouseServiceDetailCellHolder holder, WarehouseService item, int position) {
            holder.loadService(item, mWarehouse);
        }

        @Override
        protected WarehouseServiceDetailCellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WarehouseServiceDetailCellHolder(inflateView(parent, R.layout.view_warehouse_service_details_cell));
        }
    }

}
