/*
 * Handles a tap on the delete area: it closes the swipe layout, then waits the listener's
 * animation time before deleting the row.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

class DeleteRowClickListener implements View.OnClickListener {

    final QuantityRow row;

    DeleteRowClickListener(QuantityRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        row.swipeLayout.close(true);
        v.postDelayed(new DeleteRowRunnable(this), row.deleteRowListener.getAnimationTime());
    }
}
