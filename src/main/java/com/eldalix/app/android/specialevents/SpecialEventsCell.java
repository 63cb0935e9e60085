/*
 * Wraps the special-events list with a subheader and a ViewFlipper that switches between flipper
 * child 0 and child 1, the latter shown while loading. Callers push events through loadEvents to
 * the inner SpecialEventsView, toggle loading with displayProgressIndicator and set the subheader
 * text. All three depend on init, run by every constructor, having found the child views.
 */
package com.eldalix.app.android.specialevents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.specialevents.model.Roadshow;

import java.util.List;

/**
 * Special Events cell
 */
public class SpecialEventsCell extends LinearLayout
{
    private ViewFlipper viewFlipper;
    private SpecialEventsView eventsView;
    private TextView eventsSubheader;

    public SpecialEventsCell(Context context)
    {
        super(context);
        init();
    }

    public SpecialEventsCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SpecialEventsCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_events_cell, this);
        eventsSubheader = (TextView) findViewById(R.id.view_events_cell_subheader);
        eventsView = (SpecialEventsView) findViewById(R.id.view_events_cell_eventlist);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_event_viewflipper);
    }

    public void loadEvents(List<Roadshow> events)
    {
        eventsView.loadEvents(events);
    }

    /**
     * Passing true shows flipper child 1, the loading state, and false returns to child 0, so the
     * child order in the inflated layout must match these indices.
     */
    public void displayProgressIndicator(boolean show) {
        viewFlipper.setDisplayedChild(show ? 1 : 0);
    }

    public void setSubtitleText(String text) {
        eventsSubheader.setText(text);
    }
}
