package com.selneza.android.photo.ui.gifts;

import com.selneza.events.GetMediaEvent;

class GiftBuilderActivity$20 implements Runnable {
    final GiftBuilderActivity activity;
    final GetMediaEvent event;

    GiftBuilderActivity$20(GiftBuilderActivity giftBuilderActivity, GetMediaEvent getMediaEvent) {
        this.activity = giftBuilderActivity;
        this.event = getMediaEvent;
    }

    @Override
    public void run() {
        // Only a media fetch without an exception loads the photo. Failed fetches are dropped
        // without notice.
        if (this.event.getException() == null) {
            this.activity.loadPhoto(this.event.getMedia());
        }
    }
}
