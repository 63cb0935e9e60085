/*
 * Picasso callback for the row's preview thumbnail. setImage hides the preview before loading and
 * onSuccess reveals it; onError only logs, so a failed preview stays invisible.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Callback;

class PreviewLoadCallback implements Callback {

    final QuantityRow row;


    PreviewLoadCallback(QuantityRow row) {
        this.row = row;
    }

    @Override
    public void onSuccess() {
        row.preview.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        Log.e(QuantityRow.TAG, "ERROR: failed to load image thumbnail");
    }

}
