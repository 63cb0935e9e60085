/*
 * Pairs a start and an end Calendar, both set in a given time zone, and renders them as 24-hour
 * "HH:mm - HH:mm" text.
 */
package com.eldalix.app.android.time;

import com.eldalix.app.android.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeRange {

    /**
     * Shared and not thread-safe; its time zone is the device default, not the zone of the range's
     * calendars.
     */
    public static final SimpleDateFormat FORMAT_TIME_RANGE = new SimpleDateFormat("HH:mm", Locale.US);

    public Calendar Start;

    public Calendar End;

    /**
     * Instantiate a new TimeRange based on given Date objects and TimeZone
     */
    public TimeRange(Date start, Date end, TimeZone timeZone) {
        Start = Calendar.getInstance(timeZone);
        Start.setTime(start);

        End = Calendar.getInstance(timeZone);
        End.setTime(end);
    }

    @Override
    public String toString() {
        // Formats each calendar's instant in the formatter's default zone, so the text can differ
        // from the wall-clock time in timeZone.
        return String.format(Constants.getFormatLocale(), "%s - %s", FORMAT_TIME_RANGE.format(Start.getTime()), FORMAT_TIME_RANGE.format(End.getTime()));
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof TimeRange) {
            TimeRange other = (TimeRange) o;
            // Calendar.equals also compares calendar settings such as time zone, so equal instants
            // in different zones are not equal.
            result = Start.equals(other.Start) && End.equals(other.End);
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
