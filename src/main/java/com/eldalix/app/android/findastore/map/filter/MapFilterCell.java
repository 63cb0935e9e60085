/*
 * Vertical container that inflates its own layout and fills the embedded set view with the
 * manager's country-specific filter list. No rows appear until loadFilters is called after
 * construction.
 */
package com.eldalix.app.android.findastore.map.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;

public class MapFilterCell extends LinearLayout {

	MapFilterSetView mMapFilterSet;

	public MapFilterCell(Context context) {
		super(context);
		init();
	}

	public MapFilterCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapFilterCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.view_map_filter_cell, this);

		// The inflated layout has to contain this id, because loadFilters calls straight into the
		// result without a null check.
		mMapFilterSet = (MapFilterSetView) findViewById(R.id.filter_map_filter_set);
	}

	public void loadFilters() {
		mMapFilterSet.loadFilters(MapFilterManager.getInstance().getFilterSubsetForCountry());
	}

}
