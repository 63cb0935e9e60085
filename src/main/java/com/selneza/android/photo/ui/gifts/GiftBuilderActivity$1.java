package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.enums.BuilderState;

/**
 * Save callback: a successful save moves the builder to PREVIEW, and a failed save is reported
 * through onSaveProjectFail.
 */
class GiftBuilderActivity$1 extends AtomCommandCallback {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$1(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void success(AtomCommand atomCommand, Object result) {
        this.activity.setBuilderState(BuilderState.PREVIEW);
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.onSaveProjectFail();
    }
}
