/*
 * Lists a warehouse's hours as rows of label and time text, rebuilt on each minute tick. loadHours
 * stores the hour set, today's holiday hours and the time zone, sorts a copy of the entries, turns
 * each entry into an HourItemContents and hands the list to an adapter tied to this layout. The
 * minute callback calls timeReload, which repeats loadHours with the stored values, so ticks do
 * nothing until loadHours has run once.
 */
package com.eldalix.app.android.warehouses.hours;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldalix.app.android.MinuteUpdateViewHelper;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.time.TimeManager;
import com.eldalix.app.android.time.TimeRange;
import com.eldalix.app.android.time.TimeUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.hours.HourItemView.HourItemContents;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class HourSetView extends LinearLayout
{
	private HourSet mHours;
	private TimeZone mTimeZone;

	private HolidayHours mTodayHolidayHours;
	private HourItemContentsAdapter mHourAdapter;
		
	private MinuteUpdateViewHelper mUpdateHelper;
	
	public HourSetView(Context context) {
		super(context);
		init();
	}

	public HourSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HourSetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		setOrientation(LinearLayout.VERTICAL);
		mUpdateHelper = new MinuteUpdateViewHelper(mMinuteTickCallback);
		
		mHourAdapter = new HourItemContentsAdapter();
		// Ties the adapter to this layout, so rows loaded into the adapter are shown as children
		// here.
		UniversalConverterFactory.create(mHourAdapter, this);
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		// Passes visibility on to the helper that drives mMinuteTickCallback.
		mUpdateHelper.onWindowVisibilityChanged(visibility);
	}
	
	private TimeManager.TimeChangeCallback mMinuteTickCallback = new TimeManager.TimeChangeCallback() {
		
		@Override
		public void onTimerFired(long currentTimeMillis)
		{
			timeReload();
		}
	};
	
	protected void timeReload()
	{
		// Both stay null until the first loadHours call; the holiday hours may be null and are
		// passed on as they are.
		if(mHours != null && mTimeZone != null)
		{
			loadHours(mHours, mTodayHolidayHours, mTimeZone);
		}
	}
	
	public void loadWarehouseInfo(Warehouse warehouse)
	{
		HolidayHours holidayHours = warehouse.getHolidayHours().getTodaysHours();
		loadHours(warehouse.getHours(), holidayHours, warehouse.getTimeZone());
	}
	
	public void loadHours(HourSet hourSet, HolidayHours todayHolidayHours, TimeZone timeZone)
	{
		mHours = hourSet;
		mTimeZone = timeZone;
		mTodayHolidayHours = todayHolidayHours;

		List<HourItemContents> list = new LinkedList<HourItemContents>();
				
		// Taken from the device's default time zone and clock.
		int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		//Clone the list before attempting to sort so we don't modify our original list.
		List<HourEntry> sortedEntries = hourSet.getClonedEntries();
		// Sorting uses HourEntry.compareTo: entries with no days come first, then entries ordered
		// by their earliest day, with an entry whose earliest day is Sunday placed after the
		// others; for example, days {1,7} sort after {2,3}.
		Collections.sort(sortedEntries);
		for (HourEntry entry : sortedEntries){
			list.add(getContentsForEntry(entry, todayHolidayHours, timeZone, currentDay));
		}

		mHourAdapter.loadItemList(list);
	}


	private HourItemContents getContentsForEntry(HourEntry entry, HolidayHours todayHolidayHours, TimeZone timeZone, int currentDay){
		String title = entry.getDescription();

		String timeData = getDataString(entry.getTimeRange(), timeZone);
		// A null range, as for a closed entry whose open and close were cleared or for times that
		// failed to parse, shows the Closed string instead.
		if (TextUtils.isEmpty(timeData)){
			timeData = this.getResources().getString(R.string.Closed);
		}

		return new HourItemContents(title, timeData);
	}
	
	private String getDataString(TimeRange timeRange, TimeZone timeZone)
	{
		String result = null;
		if(timeRange != null)
		{
			result = TimeUtils.getShortUserString(getContext(), timeRange, timeZone);
		}
		
		return result;
	}

	static class HourItemContentsAdapter extends ListBasedAdapter<HourItemContents, ViewHolder>
	{

		@Override
		protected void onBindViewHolder(ViewHolder holder, HourItemContents data, int position)
		{
			// onCreateViewHolder always builds an HourItemView, so this cast holds.
			HourItemView view = (HourItemView)holder.itemView;
			view.setContents(data);
		}

		@Override
		protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new ViewHolder(new HourItemView(parent.getContext()));
		}
	}
}
