/*
 * Runs on the UI thread and passes the stored flag straight to the fragment's progress bar through
 * setIndeterminate; it skips the call when the bar has not been bound.
 */
package com.eldalix.app.android.offers.fragments;

/* package */class OffersProgressBarStateRunnable implements Runnable {

    final boolean determinate;
    final OffersProgressStateListener listener;

    OffersProgressBarStateRunnable(OffersProgressStateListener listener, boolean determinate) {
        this.listener = listener;
        this.determinate = determinate;
    }

    @Override
    public void run() {
        if (listener.fragment.getViewHolder().mProgressBar != null) {
            listener.fragment.getViewHolder().mProgressBar.setIndeterminate(determinate);
        }
    }
}
