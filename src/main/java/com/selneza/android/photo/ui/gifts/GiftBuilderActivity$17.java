package com.selneza.android.photo.ui.gifts;

import com.selneza.api.helpers.Pni;
import com.selneza.utility.Log;

class GiftBuilderActivity$17 implements Runnable {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$17(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void run() {
        // Starts the queued uploads through the Pni helper and logs a warning-level note.
        Pni.get().startUploads();
        Log.w(GiftBuilderActivity.TAG, "starting upload....");
    }
}
