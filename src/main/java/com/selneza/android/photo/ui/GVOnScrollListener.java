/*
 * Scroll listener that tells its list's adapter whether scrolling is under way. When scrolling
 * stops, it refreshes the adapter for online photo sources or when the update flag is set. The
 * list's adapter must implement IAdapter, because it is cast on every state change.
 */
package com.selneza.android.photo.ui;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.selneza.android.photo.enums.PhotoSourceTypeEnum;
import com.selneza.android.photo.interfaces.IAdapter;

public final class GVOnScrollListener implements OnScrollListener {
	private AbsListView mListView;
	private boolean mUpdateViews = false;
	private long mScrollSpeed = 0;
	// Rate of Acceleration
	public long mAcceleration = 0;

	public int scrollCounter = 0;

	private PhotoSourceTypeEnum mPhotoSourceType;

	public GVOnScrollListener(AbsListView listView) {
		mListView = listView;
		mPhotoSourceType = null;
	}

	public GVOnScrollListener(AbsListView listView, PhotoSourceTypeEnum photoSourceType) {
		mListView = listView;
		mPhotoSourceType = photoSourceType;
	}

	/**
	 * @param update if true, views are updated when scrolling stops even though they are not from an online source
	 */
	public GVOnScrollListener(AbsListView listView, Boolean update) {
		mListView = listView;
		mUpdateViews = update;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Uses the list given at construction rather than the view argument.
		IAdapter adapter = (IAdapter) mListView.getAdapter();
		// Any state except idle counts as scrolling, both touch scrolling and fling.
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			adapter.setIsScrolling(true);
		} else {
			adapter.setIsScrolling(false);
			if (mPhotoSourceType == PhotoSourceTypeEnum.ONLINE || mUpdateViews)
				adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public long getScrollSpeed() {
		return mScrollSpeed;
	}
}
