package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

/**
 * Callback for a product search that swaps the project to the first match. Both outcomes are
 * posted to the UI thread.
 */
class GiftBuilderActivity$11 extends AtomCommandCallback {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$11(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void success(AtomCommand atomCommand, Object obj) {
        this.activity.runOnUiThread(new GiftBuilderActivity$11$1(this, obj));
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.runOnUiThread(new GiftBuilderActivity$11$2(this));
    }
}
