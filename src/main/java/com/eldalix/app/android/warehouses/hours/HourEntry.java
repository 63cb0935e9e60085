package com.eldalix.app.android.warehouses.hours;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eldalix.app.android.time.TimeRange;
import com.eldalix.app.android.warehouses.Parseable;
import com.raizlabs.android.coreutils.logging.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TimeZone;

/**
 * One hours rule parsed from JSON: a title, the days it applies to and an optional open/close time
 * pair. Day numbers are compared against Calendar day constants such as Calendar.SUNDAY.
 */
public class HourEntry implements Parseable, Comparable<HourEntry>
{
	private String description; //From title 
	private TimeRange timeRange;
	
	//From json
	private HashSet<Integer> daysOfWeek;
	/**
	 * Comma-joined copy of the days, e.g. [2,3,4] gives "2,3,4"; getDaysOfWeek rebuilds the set
	 * from it whenever the set is empty.
	 */
	String daysOfWeekString;
	String type; //hoursType code, e.g. close
	String open;
	String close;
	
	
	private TimeZone timeZone;
	
	public HourEntry(TimeZone timeZone)
	{
		this.timeZone = timeZone;
		daysOfWeek = new HashSet<Integer>();
	}
	
	public boolean containsDayOfWeek(int dayOfWeek)
	{
		return getDaysOfWeek().contains(dayOfWeek);
	}
	
	@Override
	public void parseJson(JSONObject json) {
		
		daysOfWeek = new HashSet<Integer>();
		
		open = json.getString("open");
		close  = json.getString("close");
		
		JSONObject hoursType = json.getJSONObject("hoursType");
		if(hoursType != null){
			
			type = hoursType.getString("code");
			
			//If it's closed, we don't need to know the time range so null it out
			if(type != null && type.equals("close")){
				// With no open/close, getTimeRange returns null and the view shows the Closed text
				// for this entry.
				open = null;
				close = null;
			}	
		}
	
		// Store the days of the week to apply to
		JSONArray days = json.getJSONArray("weekDays");
		int length = days.size();
		StringBuilder dayBuilder = new StringBuilder();
		for (int i = 0; i < length; ++i) {
			int day = days.getInteger(i);
			daysOfWeek.add(day);
			dayBuilder.append(day);
			if (i != length - 1) {
				dayBuilder.append(",");
			}
		}
		daysOfWeekString = dayBuilder.toString();

		// Extract the description
		description = json.getString("title");
	}

	/**
	 * Get the time range
	 * @return	The parsed time range, or null if there are no open/close times
	 */
	public TimeRange getTimeRange() {
		
		// Parsed once and cached. A failed parse leaves the range null, so the next call tries
		// again.
		if (timeRange == null && !TextUtils.isEmpty(open) && !TextUtils.isEmpty(close)) {
			try {
				// Set format to use time zone
				TimeRange.FORMAT_TIME_RANGE.setTimeZone(timeZone);
				// Parse both entries
				timeRange = new TimeRange(
					TimeRange.FORMAT_TIME_RANGE.parse(open),
					TimeRange.FORMAT_TIME_RANGE.parse(close), 
					timeZone);
			} catch (ParseException e) {
				Logger.w(this.getClass().getSimpleName(), "Error parsing TimeRange", e);
			}
		}
		return timeRange;
	}
	
	
	/**
	 * Are we currently open
	 * @param tz	The time zone to use
	 * @return	True if we are within the open and close time, false otherwise
	 */
	public boolean isCurrentlyOpen(TimeZone tz) {
		Calendar nowCal = Calendar.getInstance(tz);
		try {
            // Note: Hour is zero based in 12 hour mode
			int hour = nowCal.get(Calendar.HOUR);
            // This turns 0-11 into 0-23, e.g. 3:07 PM gives hour 15 and the string "15:7"; %01d
            // adds no zero padding.
            if (nowCal.get(Calendar.AM_PM) == Calendar.PM) {
                hour += 12;
            }

			TimeRange.FORMAT_TIME_RANGE.setTimeZone(tz);
			Date now = TimeRange.FORMAT_TIME_RANGE.parse(String.format("%01d:%01d", hour, nowCal.get(Calendar.MINUTE)));
			TimeRange tr = getTimeRange();
			// Both ends count as open. A null range (closed or unparsable) is never open.
			return tr != null && tr.Start.getTimeInMillis() <= now.getTime() && tr.End.getTimeInMillis() >= now.getTime();
		} catch (ParseException e) {
			Logger.w(this.getClass().getSimpleName(), "Error parsing TimeRange", e);
		}
		return false;
	}
	
	public HashSet<Integer> getDaysOfWeek(){
		// An empty set is rebuilt from daysOfWeekString. A non-numeric part makes Integer.valueOf
		// throw NumberFormatException.
		if( daysOfWeek == null || daysOfWeek.size()==0){
			
			daysOfWeek = new HashSet<Integer>();
			// No stored days leaves the set empty
			if (!TextUtils.isEmpty(daysOfWeekString)) {
				String[] daysOfWeekRaw = daysOfWeekString.split(",");

				for(final String dayOfWeek : daysOfWeekRaw) {
					daysOfWeek.add(Integer.valueOf(dayOfWeek));
				}
			}
		}
		return daysOfWeek;
	}

	/**
	 *
	 * @return String description
	 */
	public String getDescription(){
		return description;
	}

	/**
	 * Entries with no days sort first, then entries by earliest day, with entries starting on
	 * Sunday after all others.
	 */
	@Override
	public int compareTo(@NonNull HourEntry o) {
		int result;
		//Compare by the earliest day of each entry
		List<Integer> myDays = new ArrayList<>(getDaysOfWeek());
		Collections.sort(myDays);

		List<Integer> theirDays = new ArrayList<>(o.getDaysOfWeek());
		Collections.sort(theirDays);

		//Move Sunday to the end of the list to better order
		if (myDays.isEmpty() && theirDays.isEmpty()){
			result = 0;
		}else if (myDays.isEmpty()){
			result = -1;
		}else if (theirDays.isEmpty()){
			result = 1;
		}else{
			Integer myDay = myDays.get(0);
			Integer theirDay = theirDays.get(0);

			//If my day is Sunday move me down
			if (myDay == Calendar.SUNDAY && theirDay == Calendar.SUNDAY){
				result = 0;
			}else if (myDay == Calendar.SUNDAY){
				result = 1;
			}else if (theirDay == Calendar.SUNDAY){
				result = -1;
			}else{
				result = myDay.compareTo(theirDay);
			}
		}

		return result;
	}
}
