/*
 * Inflates a horizontal list row showing a nearby warehouse's name beside its event date caption,
 * which NearbyEventsView's adapter fills through setContents. Every constructor runs init, so both
 * text views are found before use.
 */
package com.eldalix.app.android.specialevents.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;

public class NearbyEventItemView extends LinearLayout
{

    /**
     * Package-private, so other classes in this package can reach the row's two text views
     * directly, and both are set in init.
     */
    TextView mWarehouse;
    TextView mDates;
    public NearbyEventItemView(Context context)
    {
        super(context);
        init();
    }

    public NearbyEventItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NearbyEventItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(HORIZONTAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_nearbyevent_listitem, this);

        mWarehouse = (TextView) findViewById(R.id.view_nearbyevent_warehouse);
        mDates = (TextView) findViewById(R.id.view_nearbyevent_dates);
    }

    public void setContents(String name, String dates) {
        mWarehouse.setText(name);
        mDates.setText(dates);
    }

}
