/*
 * Shows a warehouse's open/closed status and today's hours in two text views. The status is
 * recomputed from a CurrentHours source on load and again on each minute tick from
 * MinuteUpdateViewHelper, which is fed the window's visibility changes. load keeps the warehouse
 * and hours it was given so that a tick can replay them against the current time, and nothing is
 * shown until load has been called. Callers can set the font size and a fixed text color; once a
 * color is fixed, load stops applying bold text and the open/closed colors.
 */
package com.eldalix.app.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.MinuteUpdateViewHelper;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.time.TimeManager;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.hours.CurrentHours;
import com.eldalix.app.android.warehouses.hours.CurrentHoursResult;

import java.util.Calendar;

/**
 * view displaying the current hours for the location
 *
 * Will display the open status along with the (today's) hours, if any
 *
 */
public class CurrentHoursView extends LinearLayout {

    private TextView mHoursText;
    private TextView mOpenText;

    /**
     * Set by overrideTextColor and never cleared; while set, load skips its status styling.
     */
    private boolean mColorOverride;

    /**
     * Result of the last load, or null when CurrentHours returned none; hoursExist reads it.
     */
    CurrentHoursResult mCurrentHoursResult;

    private MinuteUpdateViewHelper mUpdateHelper;

    public CurrentHoursView(Context context) {
        super(context);
        init();
    }

    public CurrentHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrentHoursView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_warehousecurrenthours, this);

        mHoursText = (TextView) findViewById(R.id.view_warehousecurrenthours_hours);
        mOpenText = (TextView) findViewById(R.id.view_warehousecurrenthours_open);

        mUpdateHelper = new MinuteUpdateViewHelper(mMinuteTickCallback);


        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes window visibility to the helper, which holds mMinuteTickCallback and decides when
        // that callback fires.
        mUpdateHelper.onWindowVisibilityChanged(visibility);
    }

    private TimeManager.TimeChangeCallback mMinuteTickCallback = new TimeManager.TimeChangeCallback() {
        @Override
        public void onTimerFired(long timerId) {
            timeReload();
        }
    };

    protected void timeReload() {
        // A tick that arrives before the first load does nothing, because there is no warehouse or
        // hours to recompute yet.
        if (mWarehouse != null && mCurrentHours != null) {
            load(mWarehouse, mCurrentHours);
        }
    }

    private Warehouse mWarehouse;
    CurrentHours mCurrentHours;

    public void load(Warehouse w, CurrentHours ch) {
        mWarehouse = w;
        mCurrentHours = ch;

        Calendar c = Calendar.getInstance();
        c.clear();
        // The calendar passed on holds the current time, so each tick checks the status against
        // now.
        c = Calendar.getInstance();
        CurrentHoursResult currentHoursResult = ch.getCurrentHoursResult(this.getContext(), w, c);
        this.mCurrentHoursResult = currentHoursResult;
        // With no result, the previous texts and colors stay as they were.
        if (currentHoursResult != null) {
            mOpenText.setText(currentHoursResult.getStatus());
            mHoursText.setText(currentHoursResult.getHours());

            if (!mColorOverride) {
                mOpenText.setTypeface(Typeface.DEFAULT_BOLD);

                // Closed is the default color; only isOpen() switches it to the open color.
                int openTextColor = R.color.TextColor_Closed;
                if (currentHoursResult.isOpen()) {
                    openTextColor = R.color.TextColor_Open;
                }
                mOpenText.setTextColor(getResources().getColor(openTextColor));
            }
        }
    }

    public boolean hoursExist() {
        return mCurrentHoursResult != null;
    }

    public void setFontSize(int resId) {
        // getDimension returns pixels, so COMPLEX_UNIT_PX below keeps the size from being scaled a
        // second time.
        float size = getResources().getDimension(resId);

        mHoursText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mOpenText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void overrideTextColor(int resId) {
        mHoursText.setTextColor(getResources().getColor(resId));
        mOpenText.setTextColor(getResources().getColor(resId));

        mColorOverride = true;
    }
}
