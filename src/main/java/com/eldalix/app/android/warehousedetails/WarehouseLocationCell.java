/*
 * Shows a warehouse's formatted address, with a navigation button that starts directions.
 * loadWarehouseInfo stores the warehouse, builds the content label from the address lines plus a
 * locality line, and loads the button with the user's location. mButton is assigned only in
 * getIconButtonView, so that method must have run before loadWarehouseInfo. A tap launches
 * navigation and, only when the launch succeeds, logs a getdirections analytics event with the
 * warehouse number.
 */
package com.eldalix.app.android.warehousedetails;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.utils.IntentUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseNavigationButton;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;

public class WarehouseLocationCell extends WarehouseButtonCell {

    private WarehouseNavigationButton mButton;
    private Warehouse mCurrentWarehouse;
    /**
     * Localized comma read in initExtras; it stays null in edit mode.
     */
    private String mDelimeterComma;

    public WarehouseLocationCell(Context context) {
        super(context);
    }

    public WarehouseLocationCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WarehouseLocationCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getIconButtonView(Context context) {
        mButton = new WarehouseNavigationButton(context);
        return mButton;
    }

    @Override
    protected void initExtras() {
        // Resource lookups are skipped in the layout editor preview.
        if (!isInEditMode()) {
            mDelimeterComma = getResources().getString(R.string.Delimeter_Comma);
            String label = getResources().getString(R.string.WarehouseDetails_Label_WarehouseLocation);
            setTitleLabel(label);
        }
    }

    @Override
    public void onClick(View v) {
        if (mCurrentWarehouse != null) {
            // Analytics are sent only when the navigation intent actually launched.
            if (IntentUtils.safeLaunchNavigationToWarehouse(getContext(), mCurrentWarehouse)) {

                HashMap<String, Object> getDirectionsData = AnalyticsManager.getInstance().param("warehousenum", Integer.toString(mCurrentWarehouse.getNumber()));
                AnalyticsManager.getInstance().trackCustomAction("getdirections", getDirectionsData);
            }
        }
    }

    /**
     * load in warehouse locator info and displays it to cell.
     */
    public void loadWarehouseInfo(Warehouse warehouse, LatLng currentLocation) {
        mCurrentWarehouse = warehouse;
        setContentLabel(getAddressString(warehouse));
        mButton.load(warehouse, currentLocation);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////////////////////

    private String getAddressString(Warehouse warehouse) {
        StringBuilder addressStringBuilder = new StringBuilder();
        appendNonEmptyStringLine(warehouse.getAddressLine1(), addressStringBuilder);
        appendNonEmptyStringLine(warehouse.getAddressLine2(), addressStringBuilder);
        appendNonEmptyStringLine(getLocalityString(warehouse), addressStringBuilder);
        return addressStringBuilder.toString();
    }

    /**
     * A newline is added only when the builder already holds text, so there is never a leading or
     * doubled break.
     */
    private void appendNonEmptyStringLine(String string, StringBuilder addressStringBuilder) {
        if (!TextUtils.isEmpty(string)) {
            if (addressStringBuilder.length() > 0) {
                addressStringBuilder.append("\n");
            }
            addressStringBuilder.append(string);
        }
    }

    /**
     * Builds "City, Territory Postal" from whatever parts exist. City "Ottawa", territory "ON" and
     * postal "K1A" give "Ottawa, ON K1A" with the localized comma. With no postal code the result
     * is "Ottawa, ON", and with only a city it is "Ottawa".
     */
    private String getLocalityString(Warehouse warehouse) {
        String city = warehouse.getCity();
        String territory = warehouse.getTerritory();
        String postalCode = warehouse.getPostalCode();

        String territoryAndPostalCode;
        if (!TextUtils.isEmpty(territory) && !TextUtils.isEmpty(postalCode)) {
            territoryAndPostalCode = String.format("%s %s", territory, postalCode);
        } else {
            // When one part is missing the other is used alone. If both are missing this keeps
            // postalCode, which may be null or empty, and the caller drops it.
            territoryAndPostalCode = TextUtils.isEmpty(territory) ? postalCode : territory;
        }

        String fullLocalityString;
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(territoryAndPostalCode)) {
            fullLocalityString = String.format("%s%s %s", city, mDelimeterComma, territoryAndPostalCode);
        } else {
            // With no city the territory/postal text stands alone; if that is empty too, the
            // result is empty or null and adds no line.
            fullLocalityString = TextUtils.isEmpty(city) ? territoryAndPostalCode : city;
        }
        return fullLocalityString;
    }

}
