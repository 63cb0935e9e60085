/*
 * Shows one hours row as a horizontal pair of text views, a label and its data, built from a
 * layout inflated in every constructor. HourItemContents carries the two strings, and setContents
 * copies them into the views.
 */
package com.eldalix.app.android.warehouses.hours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;

public class HourItemView extends LinearLayout
{
	private TextView mLabel;
	private TextView mData;
	
	public HourItemView(Context context)
	{
		super(context);
		init();
	}

	public HourItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public HourItemView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	private void init()
	{
		setOrientation(LinearLayout.HORIZONTAL);
		// Inflating with this view as root adds the cell's children to it, so the lookups below
		// find them; setContents relies on init having run.
		LayoutInflater.from(getContext()).inflate(R.layout.view_hours_cell, this);
		mLabel = (TextView)findViewById(R.id.view_hoursCell_label);
		mData = (TextView)findViewById(R.id.view_hoursCell_data);		
	}
	
	public void setContents(HourItemContents contents)
	{
		setContents(contents.Label, contents.Data);
	}
	
	public void setContents(String label, String data)
	{
		mLabel.setText(label);
		mData.setText(data);
	}

	public static class HourItemContents
	{
		String Label;
		String Data;

		public HourItemContents()
		{
		}

		public HourItemContents(String label, String data)
		{
			Label = label;
			Data = data;
		}
	}
}
