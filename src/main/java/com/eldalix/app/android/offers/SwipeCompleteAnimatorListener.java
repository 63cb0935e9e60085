/*
 * Handles the final stage of a completed swipe. When its animator starts, it replays the scissors
 * frame animation. When that animator ends, it frees the position, reports the completed swipe
 * with the item's root view, then drops the item's map entries and hides the scissors view. The
 * keys are hash codes captured when the swipe began, so later touches that change the list view's
 * current keys don't affect this cleanup.
 */
package com.eldalix.app.android.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * Handles clean up for a swipe animation.
 */
class SwipeCompleteAnimatorListener extends AnimatorListenerAdapter {
    private final AnimationDrawable scissorsAnimation;
    private final boolean animateScissors;
    private final int downPosition;
    private final int swipeDownRootInt;
    private final int swipeDownViewInt;
    private final OffersListView listView;
    private final View scissorsView;

    SwipeCompleteAnimatorListener(OffersListView listView, AnimationDrawable scissorsAnimation, boolean animateScissors,
                                  int downPosition, int swipeDownRootInt, int swipeDownViewInt, View scissorsView) {

        this.listView          = listView;
        this.scissorsAnimation = scissorsAnimation;
        this.animateScissors   = animateScissors;
        this.downPosition      = downPosition;
        this.swipeDownRootInt  = swipeDownRootInt;
        this.swipeDownViewInt  = swipeDownViewInt;
        this.scissorsView      = scissorsView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (scissorsAnimation != null && animateScissors) {
            // Stopping first makes start() replay the frames from the beginning.
            scissorsAnimation.stop();
            scissorsAnimation.start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listView.mActiveSwipeAnimations.remove(downPosition);

        //Inform callback of swipe action
        if (listView.mSwipeActionListener != null) {
            // Read before the removals below, so the listener gets the root view rather than null.
            listView.mSwipeActionListener.onSwipeCompleted(listView, listView.mSwipeDownRootMap.get(swipeDownRootInt), downPosition);
        }

        //Reset views
        listView.mSwipeDownRootMap.remove(swipeDownRootInt);
        listView.mSwipeDownViewMap.remove(swipeDownViewInt);
        scissorsView.setTranslationX(0);
        scissorsView.setAlpha(0);
    }
}
