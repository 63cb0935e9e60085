package com.selneza.android.photo.ui.gifts;

import android.content.Intent;

import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;

class GiftBuilderActivity$15 extends AtomCommandCallback {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$15(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    /**
     * After a successful save, auto photo selection is switched on in the shared BuilderModel
     * before PhotoSourceActivity opens. A failed save opens nothing.
     */
    @Override
    public void success(AtomCommand atomCommand, Object obj) {
        BuilderModel.getInstance().setAutoSelectPhoto(true);
        this.activity.startActivity(new Intent(this.activity, PhotoSourceActivity.class));
    }

    @Override
    public void failure(AtomError atomError) {
        this.activity.onSaveProjectFail();
    }
}
