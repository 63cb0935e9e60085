/*
 * Shows offer downloading and importing progress in a progress bar with a close button. When its
 * view is created, the fragment registers a state listener with the shared OfferState from
 * OfferManager. That listener calls updateProgressView from whichever thread reports progress; the
 * method stores the numbers and posts ProgressUpdateRunnable to a Handler created when the view
 * was made. onDestroyView removes pending posts, clears the handler under the same lock and
 * unregisters the listener, so later reports are dropped.
 */
package com.eldalix.app.android.offers.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.eldalix.app.android.CostcoViewHolder;
import com.eldalix.app.android.base.BaseFragment;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.offers.OfferState;
import com.eldalix.app.android.offers.OfferState.OfferStateListener;
import com.eldalix.app.android.offers.OffersLoaderListener;

public class OffersLoadingProgressFragment extends BaseFragment<OffersLoadingProgressFragment.ViewHolder> {

    /**
     * Kept in a field so the same instance that onViewCreated adds can be removed in
     * onDestroyView.
     */
    private OfferStateListener mOfferStateListener = new OffersProgressStateListener(this);
    private View.OnClickListener mDismissOffersClickListener = new DismissOffersClickListener(this);
    /**
     * Null before the view exists and after onDestroyView; updateProgressView takes null as the
     * signal to drop updates.
     */
    private Handler mProgressUpdateHandler;
    private Runnable mUpdateRunnable = new ProgressUpdateRunnable(this);

    /**
     * Written by updateProgressView under the fragment's lock and read by ProgressUpdateRunnable
     * on the handler's thread.
     */
    long mMaxProgress;
    long mCurrentProgress;

    public static OffersLoadingProgressFragment newInstance() {
        return new OffersLoadingProgressFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showActionBar(true);

        FragmentActivity parentActivity = getActivity();
        if (parentActivity != null && parentActivity instanceof OffersLoaderListener) {
            ((OffersLoaderListener)parentActivity).setActionBarBackground(R.drawable.bg_ab_darkblue);
        }

        // Created on the thread running onViewCreated, so runnables posted to it run on that
        // thread's looper, where the views may be touched.
        mProgressUpdateHandler = new Handler();
        getViewHolder().CloseDownloadingButton.setOnClickListener(mDismissOffersClickListener);

        OfferState currentOfferState = OfferManager.getInstance().getOfferState();
        if (currentOfferState != null) {
            currentOfferState.addListener(mOfferStateListener);
            // The bar is determinate only while downloading; any other state, importing included,
            // shows an indeterminate bar until the listener reports a change.
            if(currentOfferState.getCurrentState() == OfferState.State.Downloading) {
                getViewHolder().mProgressBar.setIndeterminate(false);
            } else {
                getViewHolder().mProgressBar.setIndeterminate(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Locked like updateProgressView, so a concurrent update cannot post to the handler after
        // its callbacks were removed.
        synchronized (this) {
            mProgressUpdateHandler.removeCallbacks(mUpdateRunnable);
            mProgressUpdateHandler = null;
        }
        OfferState currentOfferState = OfferManager.getInstance().getOfferState();
        if (currentOfferState != null) {
            currentOfferState.removeListener(mOfferStateListener);
        }
    }

    synchronized final void updateProgressView(long current, long max) {
        if (mProgressUpdateHandler != null) {
            mCurrentProgress = current;
            mMaxProgress = max;
            mProgressUpdateHandler.post(mUpdateRunnable);
        }
    }

    @Override
    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    public static class ViewHolder implements CostcoViewHolder {

        ProgressBar mProgressBar;
        View CloseDownloadingButton;

        @Override
        public int getLayoutResId() {
            return R.layout.view_offers_progress;
        }

        @Override
        public void createHolder(View parentView) {
            CloseDownloadingButton = parentView.findViewById(R.id.view_offers_progress_closeButton);
            mProgressBar = (ProgressBar) parentView.findViewById(R.id.view_offers_progress_loadingBar);
        }
    }
}
