/*
 * Ends a coach hint: when its animator finishes, it clears the list view's coach flag and notifies
 * coach-event listeners.
 */
package com.eldalix.app.android.offers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Cleans up coach element
 */
class CoachAnimatorListener extends AnimatorListenerAdapter {
    private final OffersListView listView;

    CoachAnimatorListener(OffersListView listView) {
        this.listView = listView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        //Coach animation done; notify listeners
        listView.mNeedsCoachAnimation = false;
        // Raised after the flag is cleared, so listeners already see it as false.
        listView.mCoachPreferenceSetEvent.raiseEvent(null);
    }
}
