/*
 * Hosts the nearby-events list inside an inflated vertical block and feeds it from a Roadshow.
 * loadEventInfo hands the roadshow's other-warehouse entries to the inner NearbyEventsView, whose
 * adapter turns each entry into a row. The detail fragment makes this cell visible only when that
 * list is non-empty.
 */
package com.eldalix.app.android.specialevents.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.model.Roadshow;

public class NearbyEventsCell extends LinearLayout
{
    NearbyEventsView mNearbyEventsView;
    public NearbyEventsCell(Context context)
    {
        super(context);
        init();
    }

    public NearbyEventsCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public NearbyEventsCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_nearbyevents_cell, this);

        mNearbyEventsView = (NearbyEventsView) findViewById(R.id.view_nearby_events_list);

    }

    /**
     * The roadshow must be non-null, since getOtherWarehouses is called on it directly.
     */
    public void loadEventInfo(Roadshow roadshow) {
        mNearbyEventsView.loadNearbyEvents(roadshow.getOtherWarehouses());
    }

}
