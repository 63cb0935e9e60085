/*
 * Shows the distance from the user to a warehouse as a centered vertical view. The three
 * constructors each call init, which inflates the layout into this view and keeps its text view.
 * load then fills in or hides that text.
 */
package com.eldalix.app.android.warehouses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.LocationUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.raizlabs.android.coreutils.view.ViewUtils;

public class WarehouseNavigationButton extends LinearLayout {

    private TextView mDistanceText;

    public WarehouseNavigationButton(Context context) {
        super(context);
        init(context);
    }

    public WarehouseNavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WarehouseNavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Inflating with this view as parent attaches the layout's children here, so the
        // findViewById below can find the distance text.
        LayoutInflater.from(context).inflate(R.layout.view_warehouse_navigation_button, this);

        mDistanceText = (TextView) findViewById(R.id.view_warehouse_navigation_button_text);
    }

    /**
     * A null warehouse leaves the view as it was. A null location hides the text. Otherwise the
     * great-circle distance in meters is formatted by LocationUtils, and the text is shown.
     */
    public void load(Warehouse warehouse, LatLng currentLocation) {
        if (warehouse != null) {
            if (currentLocation != null) {
                double distanceMeters = SphericalUtil.computeDistanceBetween(currentLocation, warehouse.getPosition());
                mDistanceText.setText(LocationUtils.getDistanceTextInMeters(distanceMeters));
            }
            ViewUtils.setVisibleOrGone(mDistanceText, currentLocation != null);
        }
    }
}
