/*
 * Runs builder panel open, close and swap animations one at a time. Both public requests funnel
 * into animatePanelHelp, which sets currPanel to the target at once; a request made mid-animation
 * becomes the single pending target. The shared end callback clears the busy flag, replays any
 * pending target, then notifies the listener; a swap closes the old panel and opens the new one
 * from its close callback.
 */
package com.selneza.android.photo.ui.gifts.managers;

import android.support.annotation.NonNull;

import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable;
import com.selneza.android.photo.ui.gifts.interfaces.IBuilderAnimateable.BuilderAnimationCallback;

public class BuilderPanelAnimator {
    boolean isAnimating = false; // Flag indicating if animating is occurring
    private IBuilderAnimateable currPanel = null; // Keeps track of current state. null assumes animation is closed.

    /**
     * Created once per instance and passed to every plain open and close, and to the open that
     * finishes a swap.
     */
    BuilderAnimationCallback animationEndCallback = getAnimationEndCallback();

    boolean isPanelPendingAnimation = false;
    IBuilderAnimateable pendingPanel = null;

    IPanelAnimationListener listener;

    public void setListener(IPanelAnimationListener listener) {
        this.listener = listener;
    }

    public void animatePanelOpen(@NonNull IBuilderAnimateable builderAnimateable) {
        // @NonNull is only an annotation, so this check enforces it at runtime; null is reserved
        // for closing.
        if(builderAnimateable == null) {
            throw new IllegalStateException("Cannot animate a null panel open");
        }

        animatePanelHelp(builderAnimateable);
    }

    public void animatePanelClose() {
        // Closing while already closed does nothing, and no callback fires.
        if(this.currPanel != null) {
            animatePanelHelp(null);
        }
    }

    final void animatePanelHelp(IBuilderAnimateable builderAnimateable) {
        if(!isAnimating) {
            if(builderAnimateable != currPanel) {
                isAnimating = true;
                if(builderAnimateable == null) {
                    // Animating to panel closed state
                    currPanel.animateClose(animationEndCallback);
                }
                else if (currPanel == null) {
                    // Animating panel open
                    builderAnimateable.animateOpen(animationEndCallback);
                }
                else {
                    // Swap panels: animate the current one closed, onAnimationEnd opens the next
                    currPanel.animateClose(getSwapPanelsAnimationEndCallback(builderAnimateable));
                }
                // Set before the animation ends, so currPanel records the target state rather than
                // what is on screen.
                this.currPanel = builderAnimateable;
            }

        } else {
            // Remember the panel until the running animation ends
            isPanelPendingAnimation = true;
            // Only the latest request is kept; e.g. opening A then B while busy later replays just
            // B.
            this.pendingPanel = builderAnimateable;
        }
    }

    private BuilderAnimationCallback getAnimationEndCallback() {
        return new BuilderAnimationCallback() {
            @Override
            public void onAnimationEnd() {
                isAnimating = false;

                if(isPanelPendingAnimation) {
                    isPanelPendingAnimation = false;
                    // The replay runs before the listener call, so a new animation may already be
                    // running when the listener hears of this one's end.
                    animatePanelHelp(pendingPanel);
                }

                if(listener != null) {
                    listener.onPanelAnimationEnd();
                }
            }
        };
    }

    private BuilderAnimationCallback getSwapPanelsAnimationEndCallback(final IBuilderAnimateable newBuilderAnimateable) {

        return new BuilderAnimationCallback() {

            @Override
            public void onAnimationEnd() {
                newBuilderAnimateable.animateOpen(animationEndCallback);
            }
        };
    }

    /**
     * Callback interface for when a panel is done animating.
     */
    public interface IPanelAnimationListener {
        void onPanelAnimationEnd();
    }
}
