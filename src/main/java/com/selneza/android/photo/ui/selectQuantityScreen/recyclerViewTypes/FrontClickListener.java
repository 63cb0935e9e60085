/*
 * Click handler for the row's front panel; its onClick is empty, so front taps trigger no action.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.view.View;

class FrontClickListener implements View.OnClickListener {

    final QuantityRow row;

    FrontClickListener(QuantityRow row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
    }

}
