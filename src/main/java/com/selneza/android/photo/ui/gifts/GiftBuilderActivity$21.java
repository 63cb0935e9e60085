package com.selneza.android.photo.ui.gifts;

import com.selneza.api.helpers.Pni;
import com.selneza.events.ImagePullerEvent;

class GiftBuilderActivity$21 implements Runnable {
    final GiftBuilderActivity activity;
    final ImagePullerEvent event;

    GiftBuilderActivity$21(GiftBuilderActivity giftBuilderActivity, ImagePullerEvent imagePullerEvent) {
        this.activity = giftBuilderActivity;
        this.event = imagePullerEvent;
    }

    @Override
    public void run() {
        // A finished image pull triggers a media fetch by its link. A pull that raised an
        // exception triggers nothing.
        if (this.event.getException() == null) {
            Pni.get().getMedia(this.event.getMediaLink());
        }
    }
}
