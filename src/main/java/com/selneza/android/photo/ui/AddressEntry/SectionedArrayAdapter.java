/*
 * Shows strings in a list with one section per upper-case first letter for fast scrolling, and
 * highlights one chosen row. The constructor builds a map from each letter to its first position,
 * plus a sorted section array; getSections and getPositionForSection read both.
 * setSelectedPosition picks the row that getView colors.
 */
package com.selneza.android.photo.ui.AddressEntry;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selneza.android.photo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A sectioned ArrayAdapter. It is the responsibility of the
 * programmer to make sure the list it is passed the constructor
 * is sorted.
 */
public class SectionedArrayAdapter extends ArrayAdapter<String> implements SectionIndexer
{
	/**
	 * Keyed by upper-case first letter; the value is the position of the first entry with that
	 * letter.
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectedPosition = -1;

	public SectionedArrayAdapter(Context context, int resource, int textViewResourceId, List<String> objects)
	{
		super(context, resource, textViewResourceId, objects);
		alphaIndexer = new HashMap<>();
		// Map each upper-case first letter to the position of its first entry
		for(int index = 0; index < objects.size(); index++)
		{
			// An empty entry makes substring throw. For Alabama, Alaska, Colorado the map ends as
			// A to 0 and C to 2, since Alaska finds A already present.
			String key = objects.get(index).substring(0,1).toUpperCase();
			if(!alphaIndexer.containsKey(key))
			{
				alphaIndexer.put(key, index);
			}
		}

        Set<String> keys = alphaIndexer.keySet();
        ArrayList<String> keyList = new ArrayList<>(keys);
        // HashMap keys have no set order, so they are sorted, giving sections [A, C] in that
        // example.
        Collections.sort(keyList);
        sections = keyList.toArray(new String[keyList.size()]);
	}

	@Override
	public String[] getSections()
	{
		return sections;
	}

	@Override
	public int getPositionForSection(int section)
	{
		// A section outside 0 to sections.length - 1 throws ArrayIndexOutOfBoundsException.
		return alphaIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int position)
	{
		// Reports section 0 for every position.
		return 0;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
	{
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(R.id.title);

        Resources res = getContext().getResources();

        // Both branches set colors because a recycled row keeps the colors from its last use.
        if(position == selectedPosition)
        {
        	tv.setTextColor(res.getColor(R.color.list_item_highlight_text));
            tv.setBackgroundColor(res.getColor(R.color.list_item_highlight));
        }
        else
        {
            tv.setTextColor(res.getColor(R.color.list_item_regular_text));
            tv.setBackgroundColor(res.getColor(R.color.list_item_regular_bkgrnd));
        }

        return v;
    }

	public void setSelectedPosition(int selectedPosition)
    {
        this.selectedPosition = selectedPosition;
        // Redraws the rows so the highlight moves to the new position.
        this.notifyDataSetChanged();
    }
}
