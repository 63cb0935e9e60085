/*
 * Holds a whole-day span: Start is trimmed to midnight and End is moved to the last millisecond of
 * its date, so both checks below are inclusive.
 */
package com.eldalix.app.android.time;

import java.util.Calendar;
import java.util.Date;

public class DateRange {

    public Calendar Start = Calendar.getInstance();

    public Calendar End = Calendar.getInstance();

    public DateRange(Date start, Date end){
        Start.setTimeInMillis(start.getTime());
        End.setTimeInMillis(end.getTime());

        TimeUtils.trimToDate(Start);
        TimeUtils.trimToDate(End);

        // Trimmed End plus one day minus one millisecond gives 23:59:59.999 on the end date, e.g.
        // the 5th at 14:30 becomes the 5th at 23:59:59.999.
        End.add(Calendar.DATE, 1);
        End.add(Calendar.MILLISECOND, -1);
    }

    public boolean isTimeAfterRangeStart(long time) {
        return Start.getTimeInMillis() <= time;
    }

    public boolean isTimeBeforeRangeEnd(long time) {
        return End.getTimeInMillis() >= time;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof DateRange) {
            DateRange other = (DateRange) o;
            result = Start.equals(other.Start) && End.equals(other.End);
        } else {
            result = super.equals(o);
        }
        return result;
    }
}
