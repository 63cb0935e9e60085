package com.eldalix.app.android.time;

import android.content.Context;
import android.text.format.DateFormat;

import com.eldalix.app.android.Constants;
import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.locale.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * SimpleDateFormat for zone code
     */
    private static final SimpleDateFormat FORMAT_TIME_ZONE = new SimpleDateFormat("z", Constants.getFormatLocale());

    /**
     * Zeroes out the time parameters in a Calendar object except for the
     * Year, Month and Day.
     */
    public static void trimToDate(Calendar cal) {
        // HOUR is the 12-hour field. Together with AM_PM set to 0 below, this resolves to midnight
        // in the calendar's zone.
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.AM_PM, 0);
    }

    /**
     * RangeCompareType
     * <p>
     * Defines a set of strings for determination of a calendar versus time range :
     * <p>
     * Before: calendar is before range
     * After:  calendar is after range
     * Within: calendar is within range
     */
    public class RangeCompareType {
        public static final String Before = "before";
        public static final String After = "after";
        public static final String Within = "within";
    }

    /**
     * Compares a day of week Calendar object to a TimeRange
     */
    public static String compareTimeToRange(Calendar calendar, TimeRange timeRange) {
        // Stays null when any argument or either range calendar is null.
        String result = null;

        if (calendar != null && timeRange != null && timeRange.Start != null && timeRange.End != null) {
            // First, synchronize TimeRange calendars to time provided
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

            // This changes the caller's TimeRange: it keeps its hour and minute but takes the
            // calendar's date. For example, a 09:00-17:00 range checked against 14:30 that day
            // gives Within, and against 18:00 gives After.
            timeRange.Start.set(year, month, dayOfMonth);
            timeRange.End.set(year, month, dayOfMonth);

            // Get instant ms
            long calendarInstant = calendar.getTimeInMillis();
            long rangeStartInstant = timeRange.Start.getTimeInMillis();
            long rangeEndInstant = timeRange.End.getTimeInMillis();

            // Defines our before, after, and within bounds.
            if (calendarInstant < rangeStartInstant) {
                // Calendar instance is before range
                result = RangeCompareType.Before;
            } else if (calendarInstant > rangeEndInstant) {
                // Calendar instance is after range
                result = RangeCompareType.After;
            } else if (calendarInstant >= rangeStartInstant && calendarInstant <= rangeEndInstant) {
                // Calendar instance is within range!
                result = RangeCompareType.Within;
            }
        }

        return result;
    }

    /**
     * Gets a shortened form of the store hours, with the local time zone appended if appropriate.  If the time zone
     * or range passed in is null, an empty string is returned.
     */
    public static String getShortUserString(Context context, TimeRange timeRange, TimeZone timeZone) {
        String result = "";
        // An empty string is returned when the zone or range is null.
        if (timeZone != null && timeRange != null) {
            // Get short user string for time range
            String startTime = formatSimplestTime(context, timeRange.Start);
            String endTime = formatSimplestTime(context, timeRange.End);
            result = String.format(Constants.getFormatLocale(), "%s %s %s",
                    startTime, CostcoApplication.getInstance().getString(R.string.TimeSeparatorFormat), endTime);

            // If not the same offset, include zone code
            if (!isCurrentUserSameOffset(timeZone)) {
                // The zone code is taken for the current instant, so daylight-time naming reflects
                // now, not the range's date.
                FORMAT_TIME_ZONE.setTimeZone(timeZone);
                result += " " + FORMAT_TIME_ZONE.format(System.currentTimeMillis());
            }
        }
        return result;
    }

    /**
     * Gets a shortened form of the calendar , with the local time zone appended if appropriate.  If the time zone
     * or calendar passed in is null, an empty string is returned.
     */
    public static String getShortUserString(Context context, Calendar calendar, TimeZone timeZone) {
        String result = "";
        if (timeZone != null && calendar != null) {

            result = formatSimplestTime(context, calendar);

            if (!isCurrentUserSameOffset(timeZone)) {
                FORMAT_TIME_ZONE.setTimeZone(timeZone);
                result += " " + FORMAT_TIME_ZONE.format(System.currentTimeMillis());
            }
        }
        return result;
    }

    /**
     * Returns true if the given TimeZone currently has the same GMT offset as the current user's time zone.
     */
    public static boolean isCurrentUserSameOffset(TimeZone offset) {
        return areSameOffset(offset, Constants.getCurrentTimeZone());
    }

    /**
     * Returns true if offsets input are of the same offset as processed by TimeZone GMT
     */
    public static boolean areSameOffset(TimeZone offset1, TimeZone offset2) {
        // Offsets are compared at the current instant only, so two zones with different daylight
        // rules can match today and differ later.
        long instant = System.currentTimeMillis();
        return offset1.getOffset(instant) == offset2.getOffset(instant);
    }

    /**
     * Formats a calendar object with the simplest time format
     */
    public static String formatSimplestTime(Context context, Calendar calendar) {
        Date date = calendar.getTime();
        // Dropping the minutes on the hour only affects 12-hour mode; the 24-hour pattern is used
        // for every minute.
        int timePatternId = calendar.get(Calendar.MINUTE) == 0 ?
                R.string.TimeFormat_12Hour_WithoutMinute :
                R.string.TimeFormat_12Hour_WithMinute;
        SimpleDateFormat formatter;
        if (DateFormat.is24HourFormat(context)) { // user set to 24 hour time format
            formatter = new SimpleDateFormat(context.getString(R.string.TimeFormat_24Hour), LocaleManager.get().getActualLocale());
        } else { // user set to 12 hour AM/PM time format
            formatter = new SimpleDateFormat(context.getString(timePatternId), LocaleManager.get().getActualLocale());
        }
        // Formats in the calendar's own zone, so the time reads in that zone rather than the
        // device's.
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(date);
    }
}
