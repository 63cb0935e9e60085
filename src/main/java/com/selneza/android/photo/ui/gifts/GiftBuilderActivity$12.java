package com.selneza.android.photo.ui.gifts;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;

/**
 * Callback for an orientation-based product search. newProject selects create over swap when a
 * product matches, and both outcomes run on the UI thread.
 */
class GiftBuilderActivity$12 extends AtomCommandCallback {
    final GiftBuilderActivity activity;
    final boolean newProject;

    GiftBuilderActivity$12(GiftBuilderActivity giftBuilderActivity, boolean z) {
        this.activity = giftBuilderActivity;
        this.newProject = z;
    }

    @Override
    public void success(AtomCommand atomCommand, Object obj) {
        this.activity.runOnUiThread(new GiftBuilderActivity$12$1(this, obj));
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.runOnUiThread(new GiftBuilderActivity$12$2(this));
    }
}
