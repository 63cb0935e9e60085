/*
 * Lists holidays vertically, one HourItemView row per entry. init creates the cell adapter and
 * binds it to this layout through UniversalConverterFactory. loadHolidays then passes the time
 * zone and the items. Each row shows the holiday name on the left and, on the right, a string
 * chosen by type: "Open", "Closed", or the changed hours.
 */
package com.eldalix.app.android.warehouses.hours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.time.TimeUtils;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.List;
import java.util.TimeZone;

public class HolidayHoursView extends LinearLayout {

    private HolidayHourCellAdapter mHourAdapter;

    public HolidayHoursView(Context context) {
        super(context);
        init();
    }

    public HolidayHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HolidayHoursView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        mHourAdapter = new HolidayHourCellAdapter();
        UniversalConverterFactory.create(mHourAdapter, this);
    }

    /**
     * The zone is set first so that rows bound from this list format their hours in it.
     */
    public void loadHolidays(List<HolidayHours> hoursList, TimeZone timeZone) {
        mHourAdapter.mTimeZone = timeZone;
        mHourAdapter.loadItemList(hoursList);
    }

    /**
     * Shows each holiday's name on the left and its hours or open/closed state on the right of an HourItemView.
     */
    static class HolidayHourCellAdapter extends ListBasedAdapter<HolidayHours, ViewHolder> {
        /**
         * This is read only when formatting hours-change rows.
         */
        TimeZone mTimeZone;
        @Override
        protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(new HourItemView(parent.getContext()));
        }

        @Override
        protected void onBindViewHolder(ViewHolder holder, HolidayHours item, int position) {
            // get(position) returns the same entry that is passed in as item.
            String leftString = get(position).getName();
            String rightString = getDataString(get(position), holder.itemView.getContext());
            ((HourItemView) holder.itemView).setContents(leftString, rightString);
        }

        /**
         * Returns null for a missing or unrecognized type, and for an hours-change entry whose
         * times are missing or fail to parse. In those cases the right side receives null.
         */
        protected String getDataString(HolidayHours holidayHours, Context context) {
            String result = null;

            if (holidayHours.getType() == null) {
                return result;
            }
            switch(holidayHours.getType()) {
                case HolidayHours.Type.Open:
                    result = context.getString(R.string.Open);
                    break;

                case HolidayHours.Type.Closed:
                    result = context.getString(R.string.Closed);
                    break;

                case HolidayHours.Type.HourChange:
                    // The second getHours call returns the range cached by the first.
                    if (holidayHours.getHours() != null) {
                        result = TimeUtils.getShortUserString(context, holidayHours.getHours(), mTimeZone);
                    }
                    break;
            }

            return result;
        }
    }
}
