/*
 * Filter screen. Once its view exists, it fills the filter cell with the country subset. Tapping
 * apply copies every shown checkbox state into the shared manager and then closes the hosting
 * activity.
 */
package com.eldalix.app.android.findastore.map.filter;

import android.os.Bundle;
import android.view.View;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.raizlabs.widget.FontButton;

public class MapFilterFragment extends BaseFragment<MapFilterFragment.ViewHolder> {



	public static MapFilterFragment newInstance() {
		return new MapFilterFragment();
	}

	@Override
	protected ViewHolder createViewHolder() {
		return new ViewHolder();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		getViewHolder().mMapFilterCell.loadFilters();

		getViewHolder().mApply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getView() is passed because the manager finds each row through its filter-key
				// tag in this hierarchy. This runs before finish, so the new flags and the
				// needs-updating state are stored first.
				MapFilterManager.getInstance().applyFilters(getView());
				getActivity().finish();
			}
		});
	}

	static class ViewHolder implements CostcoViewHolder {

		MapFilterCell mMapFilterCell;
		FontButton mApply;

		@Override
		public int getLayoutResId() {
			return R.layout.fragment_map_filter;
		}

		@Override
		public void createHolder(View view) {
			mMapFilterCell = (MapFilterCell) view.findViewById(R.id.fragment_map_filter_cell);
			mApply = ((FontButton) view.findViewById(R.id.fragment_map_filter_apply));
		}
	}

}
