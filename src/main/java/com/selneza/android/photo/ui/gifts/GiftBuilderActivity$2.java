package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

/**
 * Callback for loading the preview: success moves to APPROVE and failure goes through onFail. Both
 * are posted to the UI thread.
 */
class GiftBuilderActivity$2 extends AtomCommandCallback {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$2(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void success(AtomCommand atomCommand, Object result) {
        this.activity.runOnUiThread(new GiftBuilderActivity$2$1(this));
    }

    @Override
    public void failure(AtomError error) {
        this.activity.runOnUiThread(new GiftBuilderActivity$2$2(this, error));
    }
}
