package com.selneza.android.photo.ui.gifts;

import java.util.Timer;

class GiftBuilderActivity$14 implements Runnable {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$14(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void run() {
        // Only one warning timer exists at a time, and while resWarnTimer is set nothing more is
        // scheduled. The task fires after 500 ms.
        if (this.activity.resWarnTimer == null) {
            this.activity.resWarnTimer = new Timer();
            this.activity.resWarnTimer.schedule(new GiftBuilderActivity$ResWarnTimerTask(this.activity), 500L);
        }
    }
}
