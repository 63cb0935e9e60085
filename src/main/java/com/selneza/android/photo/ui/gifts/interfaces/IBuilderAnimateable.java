/*
 * Contract for views that animate open and closed, reporting completion through the nested
 * callback.
 */
package com.selneza.android.photo.ui.gifts.interfaces;

public interface IBuilderAnimateable {
    void animateOpen(BuilderAnimationCallback callback);
    void animateClose(BuilderAnimationCallback callback);

    interface BuilderAnimationCallback {
        void onAnimationEnd();
    }
}
