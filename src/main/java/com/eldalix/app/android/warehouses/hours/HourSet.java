package com.eldalix.app.android.warehouses.hours;

import com.eldalix.app.android.time.TimeRange;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Ordered collection of hour entries. Insertion order decides which entry getHoursForDayOfWeek
 * picks.
 */
public class HourSet
{
	private List<HourEntry> mEntries;
	private List<HourEntry> mPublicEntries;

	public HourSet()
	{
		mEntries = new LinkedList<HourEntry>();
		// A read-only view over mEntries, so later adds and clears show through it.
		mPublicEntries = Collections.unmodifiableList(mEntries);
	}

	/**
	 * Get an unmodifiable list of hour entries
	 * @return	List of hour entries
	 */
	public List<HourEntry> getEntries() {
		return mPublicEntries;
	}

	/**
	 * Create a cloned list of hour entries
	 * @return new cloned list
	 */
	public List<HourEntry> getClonedEntries() {
		//noinspection unchecked
		return (List<HourEntry>) ( (LinkedList)mEntries ).clone();
	}

	/**
	 * Remove all hour entries
	 */
	public void clear() {
		mEntries.clear();
	}

	public boolean isEmpty() {
		return mEntries == null || mEntries.size() == 0;
	}
	
	public TimeRange getHoursForDayOfWeek(int dayOfWeek)
	{
		// The first matching entry in insertion order wins. The result is null if no entry has the
		// day or if that entry has no range.
		for(HourEntry entry : mEntries)
		{
			if(entry.containsDayOfWeek(dayOfWeek))
			{
				return entry.getTimeRange();
			}
		}
		
		return null;
	}

	/**
	 * Add an hour entry
	 * @param entry	Hour entry
	 */
	public void addEntry(HourEntry entry) {
		mEntries.add(entry);
	}

	/**
	 * Add a collection of hour entries
	 * @param entries	List of hour entries
	 */
	public void addAllEntries(Collection<HourEntry> entries) {
		mEntries.addAll(entries);
	}
	
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName());
		builder.append(": { ");
		
		boolean first = true;
		for(HourEntry entry : mEntries)
		{
			if(!first)
			{
				builder.append(", ");
			}
			
			builder.append(entry.toString());						
			
			first = false;
		}
		
		builder.append(" }");
		return builder.toString();
	}
}
