/*
 * Click handler for the row's scroll-more button; it jumps the product scroll view fully to its
 * right end.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;
import android.widget.HorizontalScrollView;

class ScrollMoreClickListener implements View.OnClickListener {

    final QuantityRow row;

    ScrollMoreClickListener(QuantityRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

}
