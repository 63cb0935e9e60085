/*
 * Vertical cell listing a warehouse's upcoming holiday hours under a label. init inflates the
 * layout and finds both views, and loadWarehouseInfo shows or hides them together.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.hours.HolidayHours;
import com.eldalix.app.android.warehouses.hours.HolidayHoursView;
import com.raizlabs.android.coreutils.view.ViewUtils;

import java.util.List;

public class WarehouseUpcomingHolidaysCell extends LinearLayout {

    private HolidayHoursView holidaysView;
    private View holidaysLabel;

    public WarehouseUpcomingHolidaysCell(Context context) {
        super(context);
        init();
    }

    public WarehouseUpcomingHolidaysCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WarehouseUpcomingHolidaysCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater.from(getContext()).inflate(R.layout.view_warehouseupcomingholidays_cell, this);

        holidaysView = (HolidayHoursView) findViewById(R.id.view_warehousehours_cell_holidayHours);
        holidaysLabel = findViewById(R.id.view_warehousehours_cell_holidayLabel);
    }

    /**
     * Loads in holiday hours info and displays it to cell.
     */
    public void loadWarehouseInfo(Warehouse warehouse) {
        // The holiday hours object and its list must be non-null; an empty list hides both the
        // label and the list.
        List<HolidayHours> holidayHoursList = warehouse.getHolidayHours().getHours();

        boolean hasHolidayHours = !holidayHoursList.isEmpty();

        ViewUtils.setVisibleOrGone(holidaysView, hasHolidayHours);
        ViewUtils.setVisibleOrGone(holidaysLabel, hasHolidayHours);

        // The list goes to the view even when empty, together with the warehouse time zone used to
        // display it.
        holidaysView.loadHolidays(holidayHoursList, warehouse.getTimeZone());
    }

}
