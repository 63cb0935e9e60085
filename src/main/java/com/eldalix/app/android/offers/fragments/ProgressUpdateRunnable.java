/*
 * Posted by updateProgressView to copy the latest stored maximum and current values into the
 * progress bar, narrowing each long to int; it does nothing when the bar has not been bound.
 */
package com.eldalix.app.android.offers.fragments;

/* package */ class ProgressUpdateRunnable implements Runnable {

    final OffersLoadingProgressFragment fragment;

    ProgressUpdateRunnable(OffersLoadingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getViewHolder().mProgressBar != null) {
            fragment.getViewHolder().mProgressBar.setMax((int) fragment.mMaxProgress);
            fragment.getViewHolder().mProgressBar.setProgress((int) fragment.mCurrentProgress);
        }
    }
}
