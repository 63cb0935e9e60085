/*
 * Provides a ViewPager whose page-change animation runs for a fixed, settable duration. At
 * construction it uses reflection to replace ViewPager's private mScroller field with a
 * FixedSpeedScroller that has a decelerating interpolator. setScrollDuration then changes the
 * duration that scroller applies to every scroll the pager starts.
 */
package com.selneza.android.photo.tutorial.tutorialpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class TutorialSlidePager extends ViewPager {


    FixedSpeedScroller mScroller;

    public TutorialSlidePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        try {
            // Swap ViewPager's private scroller for one with a fixed duration
            Field scroller;
            // The name must match the private field in the support-library ViewPager; if the
            // lookup or the assignment throws, the exception is ignored and the pager keeps its
            // own scroller.
            scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            mScroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
            scroller.set(this, mScroller);
        }
        catch (Exception e) {
        }
    }


    public void setScrollDuration(int duration) {
        mScroller.setScrollDuration(duration);
    }

    /*
    * Used to adjust the scroll duration.
    * */
    class FixedSpeedScroller extends Scroller {

        /**
         * Holds the duration in milliseconds used for every scroll, 500 unless setScrollDuration
         * changes it.
         */
        private int mDuration;

        public FixedSpeedScroller(Context context) {
            super(context);
            mDuration = 500;
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
            mDuration = 500;
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
            mDuration = 500;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration the caller passes, as ViewPager computes it from distance or fling
            // velocity, is discarded in favour of mDuration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // The four-argument form would otherwise fall back to Scroller's default duration.
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setScrollDuration(int duration) {
            // Takes effect from the next scroll started, because startScroll fixes the duration of
            // a scroll already running.
            mDuration = duration;
        }
    }

}
