/*
 * Base frame layout for gift views that can play a pop-in entrance animation. Subclasses turn
 * animation on with setAnimationEnabled, may point animatedChildView at one child, and implement
 * handleAnimationStart to react when the animation begins.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public abstract class AnimatedGiftView  extends FrameLayout{

    protected boolean animationEnabled = false;
    /**
     * When this is null, animateSelf animates the whole view instead of a child.
     */
    protected View animatedChildView;

    public abstract void handleAnimationStart();

    public AnimatedGiftView(Context context) {
        super(context);
    }

    public AnimatedGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing unless animation is enabled. Otherwise it runs a scale from 0 to 1 about the
     * view's centre, with an overshoot, together with a fade from 0 to 1, both lasting 800 ms.
     */
    protected void animateSelf(){
        if(animationEnabled) {
            View targetView = animatedChildView == null ? this : animatedChildView;

            // false means the set does not share one interpolator, so the scale keeps its
            // overshoot and the fade keeps its deceleration.
            AnimationSet animationSet = new AnimationSet(false);
            ScaleAnimation animation = new ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(800);
            fade.setInterpolator(new DecelerateInterpolator(1.0f));

            animation.setDuration(800);
            animation.setInterpolator(new OvershootInterpolator(1.5f));
            // Only the scale animation has the listener, so handleAnimationStart runs once per
            // animateSelf call, not once for each animation in the set.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    handleAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animationSet.addAnimation(animation);
            animationSet.addAnimation(fade);
            targetView.startAnimation(animationSet);
        }
    }

    public boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public void setAnimationEnabled(boolean enableAnimation) {
        this.animationEnabled = enableAnimation;
    }
}
