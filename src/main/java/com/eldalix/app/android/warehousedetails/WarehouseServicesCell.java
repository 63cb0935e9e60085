/*
 * Vertical cell that inflates the services layout, shows a warehouse's service icons through
 * ServicesIconsView and gives the whole cell an accessibility description. Every constructor runs
 * init, so the icon view exists before loadWarehouseInfo is called.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.warehouses.ServicesIconsView;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseService;

public class WarehouseServicesCell extends LinearLayout {

    private ServicesIconsView mServicesView;

    public WarehouseServicesCell(Context context) {
        super(context);
        init();
    }

    public WarehouseServicesCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseServicesCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_warehouse_services_cell, this);

        mServicesView = (ServicesIconsView) findViewById(R.id.view_warehouse_services_icons);
    }

    /**
     * Loads in services info and displays it to cell.
     */
    public void loadWarehouseInfo(Warehouse warehouse) {
        mServicesView.loadForWarehouse(warehouse);

        setContentDescription(getServicesDescription(warehouse));
    }

    /**
     * Starts from the localized warehouse-details label and appends each non-empty service
     * description after a space. For example, the label plus "Pharmacy" and "Optical" becomes
     * "<label> Pharmacy Optical". With no services, only the label remains.
     */
    private String getServicesDescription(Warehouse warehouse) {
        String servicesDescription = getContext().getString(R.string.ada_warehouse_details);

        if (warehouse.getServices() != null && warehouse.getServices().size() > 0) {

            for (WarehouseService service : warehouse.getServices()) {
                if (!StringUtils.isNullOrEmpty(service.getDescription())) {
                    servicesDescription += " " + service.getDescription();
                }
            }
        }

        return servicesDescription;
    }

}
