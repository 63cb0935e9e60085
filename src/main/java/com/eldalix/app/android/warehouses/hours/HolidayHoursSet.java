/*
 * Stores a warehouse's holiday entries sorted by date and finds the entry falling on a given
 * calendar day. addHours keeps the list sorted, which CurrentHours relies on when scanning
 * holidays in order. Lookup is a linear scan returning the first match.
 */
package com.eldalix.app.android.warehouses.hours;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class HolidayHoursSet {
    /**
     * Both entries must have non-null dates.
     */
    private static final Comparator<HolidayHours> COMPARATOR_DATE = new Comparator<HolidayHours>() {
        @Override
        public int compare(HolidayHours lhs, HolidayHours rhs) {
            return lhs.getDate().compareTo(rhs.getDate());
        }
    };

    private List<HolidayHours> mHours = new LinkedList<>();
    private HolidayHours mTodayHours;

    /**
     * This returns the live list, so items added through it skip the sort.
     */
    public List<HolidayHours> getHours() {
        return mHours;
    }

    /**
     * Duplicates are kept. The sort is stable, so among entries with the same date the
     * earlier-added one stays first and is the one lookups return.
     */
    public void addHours(Collection<HolidayHours> hours) {
        mHours.addAll(hours);
        Collections.sort(mHours, COMPARATOR_DATE);
    }

    public void clear() {
        mHours.clear();
    }

    public boolean isEmpty() {
        return mHours == null || mHours.isEmpty();
    }

    /**
     * This uses the device default zone. A found entry is cached and not reset by clear or
     * addHours. A null result is recomputed on each call.
     */
    public HolidayHours getTodaysHours() {
        if (mTodayHours == null) {
            mTodayHours = getHolidayHoursForCalendarDate(Calendar.getInstance(TimeZone.getDefault()));
        }
        return mTodayHours;
    }

    public HolidayHours getHolidayHoursForCalendarDate(Calendar evalDate) {
        HolidayHours todaysHours = null;

        Calendar holiday = Calendar.getInstance(evalDate.getTimeZone());
        for (HolidayHours hours : mHours) {
            // Each holiday instant is read in the evaluation calendar's zone before its year and
            // day of year are compared.
            holiday.setTimeInMillis(hours.getDate().getTime());
            if (evalDate.get(Calendar.YEAR) == holiday.get(Calendar.YEAR) &&
                    evalDate.get(Calendar.DAY_OF_YEAR) == holiday.get(Calendar.DAY_OF_YEAR)) {
                todaysHours = hours;
                break;
            }
        }

        return todaysHours;
    }
}
