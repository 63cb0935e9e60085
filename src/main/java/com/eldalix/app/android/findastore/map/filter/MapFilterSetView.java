/*
 * Vertical list of filter rows driven by an adapter. init connects the adapter to this layout
 * through the converter factory, and loadFilters hands it the list. The adapter creates one item
 * view per filter, tags it with the filter key and binds its caption and checkbox.
 */
package com.eldalix.app.android.findastore.map.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldalix.app.android.ca.R;
import com.raizlabs.universaladapter.ListBasedAdapter;
import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalConverterFactory;

import java.util.List;

public class MapFilterSetView extends LinearLayout {

	private MapFilterAdapter mAdapter;

	public MapFilterSetView(Context context) {
		super(context);
		init();
	}

	public MapFilterSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MapFilterSetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);

		mAdapter = new MapFilterAdapter();

		UniversalConverterFactory.create(mAdapter, this);
	}

	public void loadFilters(List<MapFilter> filters) {
		mAdapter.loadItemList(filters);
	}

	static class MapFilterAdapter extends ListBasedAdapter<MapFilter, ViewHolder> {

		@Override
		protected ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(new MapFilterItemView(parent.getContext()));
		}

		@Override
		protected void onBindViewHolder(ViewHolder viewHolder, MapFilter item, int position) {

			// The cast holds because onCreateViewHolder only wraps MapFilterItemView instances.
			MapFilterItemView cellView = (MapFilterItemView) viewHolder.itemView;
			cellView.setTag(item.getKey()); //Tag by filter key so applyFilters can find each checkbox
			cellView.setContents(item);

			// Only the last row has its divider hidden, so no line trails the list; with 11
			// filters, that is position 10.
			if (getCount() - 1 == position) {
				cellView.findViewById(R.id.view_map_filter_divider).setVisibility(View.GONE);
			}
		}
	}
}
