/*
 * Inflates a two-line list row holding an event title and its date caption into this vertical
 * layout, and lets an adapter fill both lines through setContents. Every constructor runs init, so
 * the two text views are found before any caller sets contents.
 */
package com.eldalix.app.android.specialevents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;

/**
 * Special Events cell
 */
public class SpecialEventItemView extends LinearLayout
{
    private TextView mTitle;
    private TextView mDates;
    public SpecialEventItemView(Context context)
    {
        super(context);
        init();
    }

    public SpecialEventItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SpecialEventItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_events_cell_line, this);

        mTitle = (TextView) findViewById(R.id.view_eventCell_title);
        mDates = (TextView) findViewById(R.id.view_eventCell_dates);
    }

    /**
     * Both strings arrive already formatted, so no date handling happens here and a null shows as
     * empty text.
     */
    public void setContents(String name, String dates) {
        mTitle.setText(name);
        mDates.setText(dates);
    }
}
