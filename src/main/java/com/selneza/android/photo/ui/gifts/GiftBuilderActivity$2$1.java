package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.enums.BuilderState;

class GiftBuilderActivity$2$1 implements Runnable {
    final GiftBuilderActivity$2 outer;

    GiftBuilderActivity$2$1(GiftBuilderActivity$2 giftBuilderActivity$2) {
        this.outer = giftBuilderActivity$2;
    }

    @Override
    public void run() {
        // Runs on the UI thread once the preview loads and moves the builder to APPROVE.
        this.outer.activity.setBuilderState(BuilderState.APPROVE);
    }
}
