package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

/**
 * Save callback that reacts only to failure. Success does nothing, so the builder state stays as
 * it was.
 */
class GiftBuilderActivity$16 extends AtomCommandCallback {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$16(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void success(AtomCommand atomCommand, Object obj) {
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.onSaveProjectFail();
    }
}
