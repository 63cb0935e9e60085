/*
 * Fills a column of StoreHoursRow children from a location's Hours list, merging runs of
 * consecutive days with identical opening and closing times into one visible row.
 * setRetailerLocation stores the location and runs setStoreHours only when it is non-null; a null
 * location leaves the rows as they were.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneza.android.photo.R;
import com.selneza.model.RetailerLocation;
import com.selneza.model.StoreHours;
import com.selneza.utility.PniClassUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreHoursLayout extends RelativeLayout {
	private ViewGroup mStoreHoursList;

	private RetailerLocation retailLocation;

	public StoreHoursLayout(Context context, RetailerLocation retailLocation) {
		super(context);
		this.retailLocation = retailLocation;
		inflate();
	}

	public StoreHoursLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate();
	}

	public StoreHoursLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate();
	}

	private void inflate() {
		inflate(getContext(), R.layout.store_hours_layout, this);

		mStoreHoursList = (ViewGroup) findViewById(R.id.pniStoreHoursLayout);

		PniClassUtil.checkNotNull(mStoreHoursList);
	}

	public void setRetailerLocation(RetailerLocation location) {
		this.retailLocation = location;
        // check if the location is null- prevent crashes
        if ( this.retailLocation == null )
            return;

		// set store hours
		setStoreHours();
	}

	private void setStoreHours() {
		List<StoreHours> hoursList = new ArrayList<StoreHours>();

		// Row i in mStoreHoursList serves Hours entry i, so the container needs at least as many
		// StoreHoursRow children as there are entries. Example: Mon 9-5, Tue 9-5, Wed 10-6 hides
		// row 0, shows row 1 with [Mon, Tue] and row 2 with [Wed].
		for (int i = 0; i < retailLocation.Hours.size(); ++i) {
			StoreHours curHour = retailLocation.Hours.get(i);

			StoreHoursRow rowView = (StoreHoursRow) mStoreHoursList
					.getChildAt(i);

			StoreHours nextHour = null;
			if (i < (retailLocation.Hours.size() - 1)) {
				nextHour = retailLocation.Hours.get(i + 1);
			}

			hoursList.add(curHour);

			if (nextHour != null
					&& curHour.OpeningTime.equals(nextHour.OpeningTime)
					&& curHour.ClosingTime.equals(nextHour.ClosingTime)) {
                // same hours as the next day: merged into a later row
                rowView.setVisibility(View.GONE);
			} else {
				// show row
				rowView.setHours(hoursList);
				// Clearing after setHours starts the next group; setHours reads the list only
				// during the call.
				hoursList.clear();

				rowView.setVisibility(View.VISIBLE);
			}

		}
	}
}
