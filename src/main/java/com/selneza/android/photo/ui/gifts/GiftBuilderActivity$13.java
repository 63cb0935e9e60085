package com.selneza.android.photo.ui.gifts;

class GiftBuilderActivity$13 implements Runnable {
    final GiftBuilderActivity activity;
    final boolean isBusy;

    GiftBuilderActivity$13(GiftBuilderActivity giftBuilderActivity, boolean z) {
        this.activity = giftBuilderActivity;
        this.isBusy = z;
    }

    @Override
    public void run() {
        // The progress timer is cancelled first. The progress view is then shown when busy and
        // hidden otherwise.
        this.activity.cancelProgressTimer();
        if (this.isBusy) {
            this.activity.setProgressVisibility(true);
        } else {
            this.activity.setProgressVisibility(false);
        }
    }
}
