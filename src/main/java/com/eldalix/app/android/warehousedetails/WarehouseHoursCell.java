/*
 * Provides a vertical cell that inflates its hours layout in every constructor and hands a
 * warehouse straight to the HourSetView inside it to display the hours.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.hours.HourSetView;

public class WarehouseHoursCell extends LinearLayout {
    private HourSetView hoursList;

    public WarehouseHoursCell(Context context) {
        super(context);
        init();
    }

    public WarehouseHoursCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseHoursCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_warehousehours_cell, this);

        // The cast expects this id in the inflated layout to be an HourSetView.
        hoursList = (HourSetView)findViewById(R.id.view_warehousehours_cell_hoursList);
    }

    public void loadWarehouseInfo(Warehouse warehouse) {
        // Relies on init having run, which every constructor ensures; the cell adds no formatting
        // of its own.
        hoursList.loadWarehouseInfo(warehouse);
    }
}
