package com.eldalix.app.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.eldalix.app.android.locale.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
	/**
	 * Both values fit in int arithmetic: a day is 86,400,000 ms, below Integer.MAX_VALUE.
	 */
	public static final long MILLIS_IN_DAY = (1000*60*60*24);
	public static final long MILLIS_IN_HOUR = (1000*60*60);

    public static int daysBetween(Calendar a, Calendar b)
    {
		long aTime = a.getTimeInMillis();
		long bTime = b.getTimeInMillis();
		// One day is added before dividing, so equal instants give 1, and b 24 h after a gives 2.
		// But b 24 h before a gives 0.
		long timeDiff = bTime - aTime + MILLIS_IN_DAY;
		timeDiff += (b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) - (a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET));
		double daysBetweenMillis = MILLIS_IN_DAY;
		double timeDiffAsDays = timeDiff/daysBetweenMillis;
		return Math.abs((int)timeDiffAsDays);
    }

	public static int dateBetween(Calendar a, Calendar b)
	{
		long aTime = a.getTimeInMillis();
		long bTime = b.getTimeInMillis();
		long timeDiff = bTime - aTime + MILLIS_IN_DAY;
		timeDiff += (b.get(Calendar.ZONE_OFFSET) + b.get(Calendar.DST_OFFSET)) - (a.get(Calendar.ZONE_OFFSET) + a.get(Calendar.DST_OFFSET));
		double daysBetweenMillis = MILLIS_IN_DAY;
		double timeDiffAsDays = timeDiff/daysBetweenMillis;
		// Keeps the sign and truncates toward zero. For example, b 48 h before a gives -1, and b
		// 36 h before a gives 0.
		return (int)timeDiffAsDays;
	}

	public static Calendar convertCalendarToPriorDayOfWeek(Calendar aStartCalender, int aTargetDayOfWeek)
	{
		Calendar resultCalendar =  (Calendar)aStartCalender.clone();
		do
		{
			// Always steps back at least one day, so a start already on the target day returns one
			// week earlier. The target must be a Calendar day constant (1 to 7) or the loop never
			// ends.
			resultCalendar.add(Calendar.DAY_OF_MONTH, -1);

		} while(resultCalendar.get(Calendar.DAY_OF_WEEK) != aTargetDayOfWeek);

		return resultCalendar;
	}

	public static String calendarDayOfWeekName(Context aContext, Calendar calendar)
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", aContext.getResources().getConfiguration().locale);

		return dateFormat.format(calendar.getTime());
	}

	public static Calendar offsetCalendarHours(Calendar aInstantCalendar, float aHoursOffset)
	{
		Calendar resultCalendar = (Calendar)aInstantCalendar.clone();
		// Fractional hours are allowed, e.g. 1.5 adds 5,400,000 ms; the cast truncates any part
		// below one millisecond.
		double newInstant = aInstantCalendar.getTimeInMillis() + (aHoursOffset * (double) MILLIS_IN_HOUR);
		resultCalendar.setTimeInMillis((long)newInstant);

		return resultCalendar;
	}

	/**
	 * Converts Date into the earliest current day component Calendar object generated from that date.
	 * Ie 1/1/2015 13:23 will return 1/1/2015 0:00
	 *
	 * @param aDate Date object to convert to Calender
	 * @return Earliest current day Calendar
	 */
	public static Calendar createBookCalendar(Date aDate)
	{
		Calendar resultCal = Calendar.getInstance();
		resultCal.setTime(aDate);
		// Milliseconds are left as they were in aDate.
		resultCal.set(Calendar.HOUR, 0);
		resultCal.set(Calendar.MINUTE, 0);
		resultCal.set(Calendar.SECOND, 0);
		resultCal.set(Calendar.AM_PM, 0);
		return resultCal;
	}

	public static final SimpleDateFormat SIMPLE_DATE_FORMAT_ALT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Converts date string from legacy (m/d/y) to new database format (ISO 8601; y-m-d)
	 *
	 * @param aResponseDate	m/d/y date string
	 * @return				ISO 8601 date string
	 */
	public static String convertResponseDateToDatabaseDate(String aResponseDate)
	{
		String result = null;
		if (!TextUtils.isEmpty(aResponseDate))
		{
			String[] split = aResponseDate.split("/");
			if (split.length == 3)
			{
				// The two-digit year gets a "20" prefix, e.g. "3/7/15" becomes "2015-03-07".
				// Integer.valueOf throws NumberFormatException on non-numeric parts.
				result = String.format("20%02d-%02d-%02d", Integer.valueOf(split[2]), Integer.valueOf(split[0]), Integer.valueOf(split[1]));
			}
		}

		return result;
	}

	/**
	 * Return today's date as a String
	 *
	 * @return	String of today's date, formatted as yyyy-MM-dd
	 */
	public static String todayToString()
	{
		Date today = new Date();
		return SIMPLE_DATE_FORMAT_ALT.format(today);
	}

	public static SimpleDateFormat OFFER_EXPIRES_FORMATTER = new SimpleDateFormat("MM/dd/yyyy", LocaleManager.get().getActualLocale());

	/**
	 * Returns a date range between two dates in format MMM dd - MMM dd (dd MMM - dd MMM for Canadian French)
	 */
	public static String eventDateRangeCaption(Date startDate, Date endDate)
	{
		String dateFormat = "MMM dd";
		Locale actualLocale = LocaleManager.get().getActualLocale();

		// Only an exact fr_CA locale switches to day-first order.
		if(actualLocale.equals(Locale.CANADA_FRENCH)) {
			dateFormat = "dd MMM";
		}

		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, actualLocale);

		return sdf.format(startDate) + " - " + sdf.format(endDate);
	}
}
