/*
 * Builds the status and hours lines shown for a warehouse, or for its "gas" service.
 * getCurrentHoursResult picks the hour set and takes the day's range from a matching holiday or
 * from the weekly hours. It then finds the next opening through nextOpeningHours and picks one of
 * three outcomes: before opening, within hours, or closed. Each enum constant is a single shared
 * instance that keeps per-call working state in fields, which the two private helpers read and
 * update. Those helpers therefore only work inside a getCurrentHoursResult call, and calls on one
 * constant must not overlap.
 */
package com.eldalix.app.android.warehouses.hours;

import android.content.Context;
import android.support.annotation.StringRes;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.time.TimeRange;
import com.eldalix.app.android.time.TimeUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseService;
import com.raizlabs.android.coreutils.logging.Logger;

import java.util.Calendar;

public enum CurrentHours {
    /**
     * Resources are given in constructor order: closed, opens at, open today, closed for holiday,
     * and opens at with weekday. GAS uses the gas variants in the same order.
     */
    WAREHOUSE(R.string.Closed, R.string.OpensAt, R.string.OpenToday,
            R.string.ClosedHoliday, R.string.OpensAtWithWeekday),
    GAS(R.string.Gas_Closed, R.string.Gas_OpensAt, R.string.Gas_OpenToday,
            R.string.Gas_ClosedHoliday, R.string.Gas_OpensAtWithWeekday);

    final static String TAG = CurrentHours.class.getSimpleName();

    private final int mClosedStrRes;
    private final int mOpensAtStrRes;
    private final int mOpenTodayStrRes;
    private final int mClosedHolidayStrRes;
    private final int mOpensAtWithWeekdayStrRes;

    //Results and metadata temporarily stored here while getCurrentHoursResult() is being executed
    private Warehouse mWarehouse;
    private HourSet mHourSet;
    private Calendar mEvalDateTime;
    /**
     * This is set true only in the within-hours branch.
     */
    private boolean mIsOpen = false;
    /**
     * This is set when the next opening is not the following day, or when a closed holiday
     * applies. The closed branch then names the weekday.
     */
    private boolean mShowWeekday = false;

    CurrentHours(@StringRes int closedStrRes, @StringRes int opensAtStrRes, @StringRes int openTodayStrRes,
                 @StringRes int closedHolidayStrRes, @StringRes int opensAtWithWeekdayStrRes) {
        mClosedStrRes = closedStrRes;
        mOpensAtStrRes = opensAtStrRes;
        mOpenTodayStrRes = openTodayStrRes;
        mClosedHolidayStrRes = closedHolidayStrRes;
        mOpensAtWithWeekdayStrRes = opensAtWithWeekdayStrRes;
    }

    /**
     * Returns null when GAS finds no service keyed "gas" or when no next opening can be found. The
     * warehouse must be non-null.
     */
    public CurrentHoursResult getCurrentHoursResult(Context context, Warehouse warehouse, Calendar evalDateTime) {
        //Re-init local vars to nulls/defaults at start of method
        mWarehouse = warehouse;
        mEvalDateTime = evalDateTime;

        // The fields must be reset because the constant is reused between calls, and values from
        // an earlier warehouse would otherwise leak into this result.
        mHourSet = null;
        mIsOpen = false;
        mShowWeekday = false;

        switch (this) {
            case WAREHOUSE:
                mHourSet = warehouse.getHours();
                break;

            case GAS:
                for (WarehouseService service : warehouse.getServices()) {
                    // The first service whose key is exactly "gas" is used.
                    if (service.getKey() != null && service.getKey().equals("gas")) {
                        mHourSet = service.getHours();
                        break;
                    }
                }
                if (mHourSet == null) {
                    return null;
                }
                break;
        }

        CurrentHoursResult result;
        HolidayHours holidayHours = mWarehouse.getHolidayHours().
                getHolidayHoursForCalendarDate(mEvalDateTime);

        String holidayType = null;
        TimeRange timeRange;
        // An Open holiday keeps the regular weekly range. Closed and hours-change holidays use the
        // holiday's own range, which is null when its open or close time is missing.
        if (holidayHours == null) {
            int day = mEvalDateTime.get(Calendar.DAY_OF_WEEK);
            timeRange = mHourSet.getHoursForDayOfWeek(day);

        } else {
            holidayType = holidayHours.getType();
            if (HolidayHours.Type.Open.equals(holidayType)) {
                int day = mEvalDateTime.get(Calendar.DAY_OF_WEEK);
                timeRange = mHourSet.getHoursForDayOfWeek(day);

            } else {
                timeRange = holidayHours.getHours();
            }
        }

        // This runs before the branch is chosen because it may set mShowWeekday, which the closed
        // branch reads. A null here returns null even when the warehouse is open right now.
        Calendar nextOpenTime = this.nextOpeningHours();

        if (nextOpenTime == null) {
            Logger.e(TAG, "Failed to determine next opening hours for " + mWarehouse.getId());
            return null;
        }

        // Only "before" and "within" are recognized. Any other value, or a null range, falls
        // through to the closed branch.
        String compare = TimeUtils.compareTimeToRange(mEvalDateTime, timeRange);

        // For example, at 7:00 with today's range 9:00–18:00, the status is Closed and the text is
        // "opens at 9:00", using today's start rather than nextOpenTime.
        if (timeRange != null && (compare != null && compare.equals("before"))) { //before opening
            String status = context.getString(mClosedStrRes);
            String hours = context.getString(mOpensAtStrRes, TimeUtils
                    .getShortUserString(context, timeRange.Start, mWarehouse.getTimeZone()));
            result = new CurrentHoursResult(status, hours, mIsOpen);

        } else if (timeRange != null && (compare != null && compare.equals("within"))) { //between open and close
            String status = context.getString(mOpenTodayStrRes);
            String hours = TimeUtils.getShortUserString(context, timeRange, mWarehouse.getTimeZone ());
            mIsOpen = true;
            result = new CurrentHoursResult(status, hours, mIsOpen);

        } else {

            // This covers after closing and days with no range. A Closed holiday switches to the
            // holiday text and forces the weekday name.
            String desc = context.getString(mClosedStrRes);
            if (holidayType != null && holidayType.equals(HolidayHours.Type.Closed)) {
                desc = context.getString(mClosedHolidayStrRes);
                mShowWeekday = true;
            }

            String hours;
            // For example, on Saturday at 20:00 with no Sunday hours, the helper skips Sunday and
            // sets the flag. The text then reads as opening at Monday's start time, with "Monday"
            // named.
            if (mShowWeekday) {
                String timeString = TimeUtils.getShortUserString(context, nextOpenTime, mWarehouse.getTimeZone ());
                String weekdayString = nextOpenTime.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, LocaleManager.get ().getActualLocale ());
                hours = context.getString(mOpensAtWithWeekdayStrRes, timeString, weekdayString);
            } else {
                hours = context.getString(mOpensAtStrRes, TimeUtils.getShortUserString(context, nextOpenTime, mWarehouse.getTimeZone ()));
            }

            result = new CurrentHoursResult(desc, hours, mIsOpen);
        }

        return result;
    }

    /**
     * Finds the next opening strictly after the evaluated day, starting from the next day that has
     * weekly hours. It scans the holidays for one on that date. An hours-change holiday returns
     * its start. A Closed holiday advances to the next open weekday and keeps scanning, and
     * because the list is sorted by date, a later entry on the new date is still found. An Open
     * holiday stops the scan. Returns null when the chosen day has no weekly range.
     */
    private Calendar nextOpeningHours() {
        // The copy keeps the caller's evaluation time unchanged.
        Calendar nextDate = (Calendar) mEvalDateTime.clone();
        nextDate = incrementToNextStandardOpenDate(nextDate);

        holidayLoop:
        for (HolidayHours holidayHour : mWarehouse.getHolidayHours().getHours()) {
            Calendar holiday = holidayHour.getCalendarDate();

            // Days are matched by year and day of year. The holiday's calendar is in the warehouse
            // zone and nextDate is in the evaluation calendar's zone.
            if (holiday.get(Calendar.YEAR) != nextDate.get(Calendar.YEAR) ||
                    holiday.get(Calendar.DAY_OF_YEAR) != nextDate.get(Calendar.DAY_OF_YEAR)) {
                continue;
            }

            if (holidayHour.getType() == null) {
                continue;
            }
            switch (holidayHour.getType()) {
                case HolidayHours.Type.HourChange:
                    return holidayHour.getHours().Start;

                case HolidayHours.Type.Closed:
                    // For example, a closed holiday on Monday moves the date to Tuesday if Tuesday
                    // has hours, and the weekday will be shown.
                    nextDate = incrementToNextStandardOpenDate(nextDate);
                    mShowWeekday = true;
                    break;

                case HolidayHours.Type.Open:
                    break holidayLoop;

                default:
                    continue;
            }
        }

        int day = nextDate.get(Calendar.DAY_OF_WEEK);
        TimeRange timeRange = mHourSet.getHoursForDayOfWeek(day);

        if (timeRange == null) {
            return null;
        } else {
            // Only the hour and minute come from the weekly start. Seconds and milliseconds keep
            // the evaluation time's values.
            nextDate.set(Calendar.HOUR_OF_DAY, timeRange.Start.get(Calendar.HOUR_OF_DAY));
            nextDate.set(Calendar.MINUTE, timeRange.Start.get(Calendar.MINUTE));
        }

        return nextDate;
    }

    /**
     * Increments "fromCal" to the next day that is open according to the current hour set and returns modified "fromCal"
     *
     * @param fromCal The starting point date, it will be modified and returned
     * @return The next open date
     */
    private Calendar incrementToNextStandardOpenDate(Calendar fromCal) {
        // Seven steps cover a full week. If no day has hours, the date ends seven days ahead,
        // still without a range, so nextOpeningHours returns null.
        int maxLoops = 7;
        for (int i = 0; i < maxLoops; ++i) {

            fromCal.add(Calendar.DATE, 1);
            if (mHourSet.getHoursForDayOfWeek(fromCal.get(Calendar.DAY_OF_WEEK)) != null) {
                break;
            }


            // Failing on the first step means the next day is closed, so the opening is at least
            // two days away and needs its weekday named.
            if (i == 0) {
                mShowWeekday = true;
            }
        }

        return fromCal;
    }
}
