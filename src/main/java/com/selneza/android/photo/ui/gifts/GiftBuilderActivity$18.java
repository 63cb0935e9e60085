package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.events.MetadataDownloadedEvent;
import com.selneza.model.Media;

class GiftBuilderActivity$18 implements Runnable {
    final GiftBuilderActivity activity;
    final MetadataDownloadedEvent event;

    GiftBuilderActivity$18(GiftBuilderActivity giftBuilderActivity, MetadataDownloadedEvent metadataDownloadedEvent) {
        this.activity = giftBuilderActivity;
        this.event = metadataDownloadedEvent;
    }

    @Override
    public void run() {
        // The event's state info is used only when it is a Media. Any other object, or null, is
        // ignored.
        if (this.event.getsStateInfo() instanceof Media) {
            Media media = (Media) this.event.getsStateInfo();
            this.activity.pullMedia(media);
        }
    }
}
