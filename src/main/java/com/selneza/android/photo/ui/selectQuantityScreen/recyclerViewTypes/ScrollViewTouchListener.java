/*
 * Touch handler on the product scroll view. Any touch closes an open delete row, and touches are
 * consumed while scrolling is disabled, so the strip does not scroll.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.MotionEvent;
import android.view.View;

class ScrollViewTouchListener implements View.OnTouchListener {

    final QuantityRow row;

    ScrollViewTouchListener(QuantityRow row) {
        this.row = row;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        row.deleteRowListener.closeOpenedDeleteRow();
        return !row.isScrollingEnabled;
    }
}
