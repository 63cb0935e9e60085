/*
 * Spinner that tells an ISpinnerEvents listener when it opens and, when asked, when it closes.
 * Opening is detected in performClick before the dropdown appears. Closing is not detected here,
 * so code that sees the spinner close must call performClosedEvent. Neither call does anything
 * without a listener.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.selneza.android.photo.interfaces.ISpinnerEvents;

public class CustomSpinner extends Spinner {

    private ISpinnerEvents mListener;

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // register that the Spinner was opened
        if (mListener != null) {
            mListener.onSpinnerOpened();
        }
        return super.performClick();
    }

    public void setSpinnerEventsListener(ISpinnerEvents listener) {
        mListener = listener;
    }

    public void performClosedEvent() {
        if (mListener != null) {
            mListener.onSpinnerClosed();
        }
    }
}
