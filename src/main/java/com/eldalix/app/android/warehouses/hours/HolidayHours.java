/*
 * Represents one holiday entry read from JSON: its name, its date as a calendar day, optional open
 * and close strings, and a type code. The Type constants decide how CurrentHours and
 * HolidayHoursView treat the entry. getCalendarDate places the parsed day in the warehouse zone,
 * and getHours parses the open and close strings into a TimeRange on demand. The zone given to the
 * constructor drives both conversions.
 */
package com.eldalix.app.android.warehouses.hours;

import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.Constants;
import com.eldalix.app.android.time.TimeRange;
import com.eldalix.app.android.warehouses.Parseable;
import com.raizlabs.android.coreutils.logging.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HolidayHours implements Parseable {

    /**
     * These codes are compared with the "code" value inside the "holidayHoursType" object.
     */
    public static class Type {
        public final static String Closed = "closed";
        public final static String Open = "open";
        public final static String HourChange = "hours-change";
    }

    /**
     * Shared SimpleDateFormat instances are not thread-safe, so parses hold its lock. Dates
     * parse in the device default zone.
     */
    final static private SimpleDateFormat DATE_FORMAT_HOURS_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    static class Keys {
        static final String NAME = "name";
        static final String HOLIDAY_DATE = "holidayDate";
        static final String HOUR = "hour";
        static final String OPEN = "open";
        static final String CLOSE = "close";
        static final String HOLIDAY_HOURS_TYPE = "holidayHoursType";
        static final String CODE = "code";
    }

    String name;
    Date date;
    String open;
    String close;
    String type;

    private TimeRange hours;
    private TimeZone timeZone;

    public HolidayHours(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * If the date fails to parse, the error is logged and parsing stops, so the name is set while
     * date, times and type keep their earlier values. A missing "hour" or "holidayHoursType"
     * object leaves those fields null.
     */
    @Override
    public void parseJson(JSONObject json) {
        try {

            setName(json.getString(Keys.NAME));
            synchronized (DATE_FORMAT_HOURS_DATE) {
                setDate(DATE_FORMAT_HOURS_DATE.parse(json.getString(Keys.HOLIDAY_DATE)));
            }

            JSONObject openClose = json.getJSONObject(Keys.HOUR);
            if (openClose != null) {
                setOpen(openClose.getString(Keys.OPEN));
                setClose(openClose.getString(Keys.CLOSE));
            }

            JSONObject holidayType = json.getJSONObject(Keys.HOLIDAY_HOURS_TYPE);
            if (holidayType != null) {
                setType(holidayType.getString(Keys.CODE));
            }
        } catch (ParseException e) {
            Logger.w(HolidayHours.class.getSimpleName(), "Error parsing HolidayHours", e);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * This is true for every type except "closed", including a null type.
     */
    public boolean isOpenToday() {
        return !Type.Closed.equals(type);
    }

    void setName(String name) {
        this.name = name;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Takes the year and day of year from the date in the device zone and applies them to a
     * calendar in the warehouse zone. For example, a day parsed as local midnight keeps its day
     * number even if the warehouse zone is hours behind, where the same instant would fall on the
     * previous day. The time of day is the current clock time. The date must be non-null.
     */
    public Calendar getCalendarDate() {
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(date);

        Calendar evalCal = Calendar.getInstance(this.timeZone);
        evalCal.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR));
        evalCal.set(Calendar.DAY_OF_YEAR, currentCalendar.get(Calendar.DAY_OF_YEAR));

        return evalCal;
    }

    void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns null when either time string is missing or fails to parse. Because null is not
     * cached, each later call tries again.
     */
    public TimeRange getHours() {
        if (hours == null) {
            try {
                if (open != null && close != null) {
                    // This sets the zone on the shared TimeRange formatter, and the setting stays
                    // in place after this call.
                    TimeRange.FORMAT_TIME_RANGE.setTimeZone(timeZone);
                    hours = new TimeRange(TimeRange.FORMAT_TIME_RANGE.parse(open), TimeRange.FORMAT_TIME_RANGE.parse(close),
                            timeZone);
                }
            } catch (ParseException e) {
                Logger.w(this.getClass().getSimpleName(), "Error parsing TimeRange", e);
            }
        }

        return hours;
    }

    void setOpen(String open) {
        this.open = open;
    }

    void setClose(String close) {
        this.close = close;
    }

    public String getType() {
        return type;
    }

    void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        String out = this.getClass().getSimpleName() + ": {\n";
        out += String.format(Constants.getFormatLocale(), "\tName: %s\n", name);
        out += String.format(Constants.getFormatLocale(), "\tDate: %s\n", date);
        out += String.format(Constants.getFormatLocale(), "\tType: %s\n", type);
        return out;
    }
}
