package com.selneza.android.photo.ui.gifts;

import android.content.Intent;
import android.view.View;

import com.selneza.android.photo.ui.AtomTutorialActivity;

class GiftBuilderActivity$3 implements View.OnClickListener {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$3(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    /**
     * Each click starts a new AtomTutorialActivity, with this activity as the context.
     */
    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, AtomTutorialActivity.class));
    }
}
