/*
 * One filter row, built from a layout that holds a caption and a checkbox. setContents resolves
 * the filter's caption string and ticks the box to match its active state. Ticking the box does
 * not change the filter; the manager's applyFilters reads the checkbox back later.
 */
package com.eldalix.app.android.findastore.map.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalix.app.android.ca.R;

public class MapFilterItemView extends LinearLayout {

	/**
	 * Left package-visible so MapFilterManager can read the checked state directly.
	 */
	CheckBox mCheckBox;
	TextView mFilterCaption;


	public MapFilterItemView(Context context) {
		super(context);
		init();
	}

	public MapFilterItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapFilterItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_map_filter_listitem, this);

		mFilterCaption = (TextView) findViewById(R.id.view_map_filter_caption);
		mCheckBox = (CheckBox) findViewById(R.id.view_map_filter_checkbox);
	}

	public void setContents(MapFilter item) {

		String caption = getContext().getString(item.getNameResId());

		mFilterCaption.setText(caption);
		mCheckBox.setChecked(item.isActive());
	}
}
