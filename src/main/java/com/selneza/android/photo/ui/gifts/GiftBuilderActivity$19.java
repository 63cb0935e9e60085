package com.selneza.android.photo.ui.gifts;

import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.model.ImageContainer;

class GiftBuilderActivity$19 implements Runnable {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$19(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void run() {
        // The media batch is cleared before the selected photo is looked up.
        this.activity.mediaContainerBatch = null;
        if (this.activity.getSelectedPhotoUrl() != null) {
            String str = this.activity.getSelectedPhotoUrl();
            if (str.contains("file://")) {
                str.substring("file://".length());
            }
            // No request is made when no photo is selected or no image container is known for its
            // URL. Otherwise the container's SELF link is fetched.
            ImageContainer imageContainer = Pni.get().getImageContainer(str);
            if (imageContainer != null) {
                Pni.get().getMedia(imageContainer.links.getLink(LinkEnum.SELF));
            }
        }
    }
}
