/*
 * Receives offer state and progress callbacks and forwards them to the progress fragment. A state
 * change switches the bar's mode on the UI thread through OffersProgressBarStateRunnable, and
 * progress values go to updateProgressView, which does its own thread hand-off.
 */
package com.eldalix.app.android.offers.fragments;

import com.eldalix.app.android.offers.OfferState;
import com.eldalix.app.android.offers.OfferState.OfferStateListener;

/* package */ class OffersProgressStateListener implements OfferStateListener {
    final OffersLoadingProgressFragment fragment;

    /* package */ OffersProgressStateListener(OffersLoadingProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(int state) {
        // Downloading passes false, which gives a bar that shows measurable progress. Importing
        // passes true, which gives an indeterminate bar. Other states leave the bar unchanged.
        switch (state) {
            case OfferState.State.Downloading:
                updateProgressBarStateOnUiThread(false);
                break;
            case OfferState.State.Importing:
                // Set progress bar to indeterminate
                updateProgressBarStateOnUiThread(true);
            default:
                // do nothing
        }
    }

    @Override
    public void onProgressChanged(long current, long max) {
        fragment.updateProgressView(current, max);
    }

    private void updateProgressBarStateOnUiThread(boolean indeterminate) {
        // A detached fragment has no activity to run on, so the mode change is skipped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new OffersProgressBarStateRunnable(this, indeterminate));
        }
    }
}
