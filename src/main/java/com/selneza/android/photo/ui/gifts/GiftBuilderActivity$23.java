package com.selneza.android.photo.ui.gifts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GiftBuilderActivity$23 extends AnimatorListenerAdapter {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$23(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // GONE (8) is applied after the animation ends, so the toolbar stays drawn while it
        // animates out.
        this.activity.toolbarContainer.setVisibility(8);
    }
}
