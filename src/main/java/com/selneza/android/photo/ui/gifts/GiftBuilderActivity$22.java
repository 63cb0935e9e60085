package com.selneza.android.photo.ui.gifts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class GiftBuilderActivity$22 extends AnimatorListenerAdapter {
    final GiftBuilderActivity activity;

    GiftBuilderActivity$22(GiftBuilderActivity giftBuilderActivity) {
        this.activity = giftBuilderActivity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        // The toolbar is made VISIBLE (0) only once the animation has ended.
        this.activity.toolbarContainer.setVisibility(0);
    }
}
