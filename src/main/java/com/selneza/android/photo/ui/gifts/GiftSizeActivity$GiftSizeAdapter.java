package com.selneza.android.photo.ui.gifts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selneza.android.photo.model.GiftSize;
import com.selneza.android.photo.ui.views.GiftSizeView;

/**
 * show the card sizes.
 * 
 */
class GiftSizeActivity$GiftSizeAdapter extends BaseAdapter {

	final GiftSizeActivity activity;

	GiftSizeActivity$GiftSizeAdapter(GiftSizeActivity giftSizeActivity) {
		this.activity = giftSizeActivity;
	}

	public int getCount() {
		// A null list counts as zero items; getItem and getView still assume the list exists.
		return activity.giftSizeList != null ? activity.giftSizeList.size() : 0;
	}

	public GiftSize getItem(int position) {
		return (GiftSize) activity.giftSizeList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable if the list changes.
	 */
	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GiftSize size = getItem(position);
		GiftSizeView gsv = null;

		// Recycled views are assumed to be GiftSizeView instances made by this adapter.
		if (convertView != null) {
			gsv = (GiftSizeView) convertView;
		} else {
			gsv = new GiftSizeActivity$GiftSizeAdapter$1(this,
					activity);
		}

		if (gsv != null) {
			gsv.setGiftSize(size);
			// The last item's divider is hidden, since nothing follows it.
			if (position == activity.giftSizeList.size() - 1) {
				gsv.setDividerVisibility(View.GONE);
			} else {
				gsv.setDividerVisibility(View.VISIBLE);
			}
		}
		return gsv;
	}
}
