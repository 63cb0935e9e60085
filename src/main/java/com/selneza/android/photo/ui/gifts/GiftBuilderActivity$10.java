package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

/**
 * Wraps a caller's callback so both outcomes are handled on the UI thread. showProgress says
 * whether this call must hide a progress dialog. The wrapped callback may be null.
 */
class GiftBuilderActivity$10 extends AtomCommandCallback {
    final GiftBuilderActivity activity;
    final boolean showProgress;
    final AtomCommandCallback callback;

    GiftBuilderActivity$10(GiftBuilderActivity giftBuilderActivity, boolean z, AtomCommandCallback atomCommandCallback) {
        this.activity = giftBuilderActivity;
        this.showProgress = z;
        this.callback = atomCommandCallback;
    }

    @Override
    public void success(AtomCommand atomCommand, Object obj) {
        this.activity.runOnUiThread(new GiftBuilderActivity$10$1(this, atomCommand, obj));
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.runOnUiThread(new GiftBuilderActivity$10$2(this, atomError));
    }
}
