/*
 * Holds the current offer-loading state code and progress, and notifies registered listeners only
 * when a value actually changes. Only package code can call setState and setProgress. Listeners
 * get the values read from the fields at notify time.
 */
package com.eldalix.app.android.offers;

import com.raizlabs.android.coreutils.collections.MappableSet;
import com.raizlabs.android.coreutils.functions.Delegate;

public class OfferState {

    /**
     * Package code that writes these fields directly skips listener notification; setState and
     * setProgress are the paths that notify.
     */
    int mState;
    long mCurrProgress;
    long mMaxProgress;

    private MappableSet<OfferStateListener> mListeners = new MappableSet<>();
    
    public interface OfferStateListener {
        void onStateChanged(int currentState);
        void onProgressChanged(long currentProgress, long maxProgress);
    }
    
    public static class State {
        public static final int Downloading = 50;
        public static final int NoOffers = 80;
        public static final int Importing = 100;
        public static final int Complete = 200;
        public static final int Error = 400;
    }
    
    public OfferState(int initialState) {
        mState = initialState;
    }

    public long getCurrentProgress() {
        return mCurrProgress;
    }

    public long getMaxProgress() {
        return mMaxProgress;
    }

    public int getCurrentState(){
        return mState;
    }

    public void addListener( OfferStateListener listener ){
        mListeners.add(listener);
    }

    public boolean removeListener(OfferStateListener listener){
        return mListeners.remove(listener);
    }

    void setState(final int state){
        // Repeating the same state sends nothing, so two setState(Importing) calls notify once.
        if (mState != state){
            mState = state;
            mListeners.map(new Delegate<OfferStateListener>() {
                @Override
                public void execute(OfferStateListener t) {
                    t.onStateChanged(mState);
                }
            });
        }
    }

    void setProgress(final long progress, final long max){
        // Fires if either number differs. A new instance starts at 0 of 0, so a first
        // setProgress(0, 0) is silent while setProgress(5, 0) notifies.
        if (max != mMaxProgress || progress != mCurrProgress){
            mMaxProgress = max;
            mCurrProgress = progress;
            mListeners.map(new Delegate<OfferStateListener>() {
                @Override
                public void execute(OfferStateListener t) {
                    t.onProgressChanged(mCurrProgress, mMaxProgress);
                }
            });
        }
    }
}
