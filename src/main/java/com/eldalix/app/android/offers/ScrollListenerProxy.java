package com.eldalix.app.android.offers;

import android.widget.AbsListView;

/**
 * Class which handles scrolling and passes scrolling to another scroll listener
 */
class ScrollListenerProxy implements AbsListView.OnScrollListener {

    /**
     * Fields are read on every call, so a listener set later through setOnScrollListener takes
     * effect immediately.
     */
    private final OffersListView listView;

    ScrollListenerProxy(OffersListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        //Scroll with other listener
        if (listView.mProxyScrollListener != null) {
            // The caller's listener is notified before the coach check runs.
            listView.mProxyScrollListener.onScrollStateChanged(view, scrollState);
        }

        //Tap into scroll to handle idle state
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //Check if we need to do coach animation
            listView.doCoachAnimationForVisibleItem();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        //Scroll with other listener
        if (listView.mProxyScrollListener != null) {
            listView.mProxyScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
