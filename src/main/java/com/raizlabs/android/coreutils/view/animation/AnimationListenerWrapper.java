/*
 * Fans out the three animation callbacks to a set of listeners. Listeners enter through the
 * constructors or addListener and leave through removeListener. Each callback locks the set,
 * copies it, and calls the same method on each member of the copy, so a listener may add or remove
 * listeners from inside its callback without disturbing the loop.
 */
package com.raizlabs.android.coreutils.view.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.HashSet;

/**
 * Description: Wraps around a list of {@link android.view.animation.Animation.AnimationListener} and collectively sends signals
 * to all of them.
 */
public class AnimationListenerWrapper implements AnimationListener {

    /**
     * Set semantics: adding the same listener twice keeps one entry, so it is called once per
     * event, and call order follows the HashSet and is unspecified.
     */
    private HashSet<AnimationListener> listeners;

    public AnimationListenerWrapper() {
        listeners = new HashSet<AnimationListener>();
    }

    public AnimationListenerWrapper(AnimationListener listener) {
        this();
        addListener(listener);
    }

    public AnimationListenerWrapper(Iterable<AnimationListener> iterable) {
        this();

        // Holds the iterable's own monitor while copying, so other code synchronizing on that
        // iterable cannot change it mid-copy.
        synchronized (iterable) {
            for (AnimationListener listener : iterable) {
                listeners.add(listener);
            }
        }
    }

    public void addListener(AnimationListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Returns false both when listener is null and when it was not registered.
     */
    public boolean removeListener(AnimationListener listener) {
        boolean result = false;
        if (listener != null) {
            synchronized (listeners) {
                result = listeners.remove(listener);
            }
        }
        return result;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        synchronized (listeners) {
            for (AnimationListener listener : new HashSet<AnimationListener>(listeners)) {
                listener.onAnimationEnd(animation);
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        synchronized (listeners) {
            for (AnimationListener listener : new HashSet<AnimationListener>(listeners)) {
                listener.onAnimationRepeat(animation);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        synchronized (listeners) {
            for (AnimationListener listener : new HashSet<AnimationListener>(listeners)) {
                listener.onAnimationStart(animation);
            }
        }
    }
}
