/*
 * Finishes a cancelled swipe once the slide-back animator ends. It reports the cancel to the list
 * view's swipe listener, drops the item from the view's hash-code-keyed maps and its set of active
 * animations, and hides the scissors view.
 */
package com.eldalix.app.android.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Resets swipe animation
 */
class SwipeCancelAnimatorListener extends AnimatorListenerAdapter {

    private final int rootViewInt;
    private final int downPosition;
    private final int swipeDownViewInt;
    private final View scissorsView;
    private final OffersListView listView;

    SwipeCancelAnimatorListener(OffersListView listView, int rootViewInt, int positionCaptured, int swipeDownViewInt, View scissorsView) {

        this.listView          = listView;
        this.rootViewInt       = rootViewInt;
        this.downPosition      = positionCaptured;
        this.swipeDownViewInt  = swipeDownViewInt;
        this.scissorsView      = scissorsView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(listView.mSwipeActionListener != null) {
            // The root is looked up before the removals below, so the listener gets the view
            // rather than null.
            listView.mSwipeActionListener.onSwipeCancelled(listView, listView.mSwipeDownRootMap.get(rootViewInt), downPosition);
        }
        listView.mSwipeDownRootMap.remove(rootViewInt);
        listView.mSwipeDownViewMap.remove(swipeDownViewInt);
        // Frees the position so a new touch on it can be tracked again.
        listView.mActiveSwipeAnimations.remove(downPosition);
        scissorsView.setTranslationX(0);
        scissorsView.setAlpha(0);
    }
}
