/*
 * Runs a ViewPager that advances itself one page at a time on a fixed period and can refuse manual
 * swipes. A java.util.Timer fires an AutomaticPagingTimerTask on a background thread every
 * pageDuration ms. That task posts an AutomaticPagingTask to the view's UI queue, and the posted
 * task animates a fake drag one page width forward. Enabling paging, attaching to a window and
 * lifting a finger start a fresh timer task, while disabling, detaching and touching down stop it.
 * Both durations come from layout attributes, so the two-argument constructor must be used for
 * paging to have valid timings.
 */
package com.selneza.android.photo.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.selneza.android.photo.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A custom ViewPager that automatically paginates itself every x seconds.
 * Also has a public setter setManualScrollingEnabled() that can enable or disable a user's ability to scroll through the
 * views manually
 */
public class AutomaticPagingViewPager extends ViewPager {

    /**
     * Package-private so the nested AutomaticPagingTask can read it when it sets the length of
     * each fake-drag animation.
     */
    int animationDuration;
    private int pageDuration;
    private Timer automaticPagingTimer;
    private AutomaticPagingTimerTask currTimerTask;
    private boolean isAutomaticPagingEnabled = false;
    /**
     * Volatile because the flag is part of the state shared with timer-driven work.
     * setCurrentlyAutomaticPaging compares against it first, so a repeated start or stop is a
     * no-op and never schedules a second task.
     */
    private volatile boolean isCurrentlyAutomaticPaging = false;
    private boolean isManualScrollingEnabled = true;

    public AutomaticPagingViewPager(Context context) {
        super(context);
    }

    public AutomaticPagingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public void setManualScrollingEnabled(boolean isManualScrollingEnabled) {
        this.isManualScrollingEnabled = isManualScrollingEnabled;
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so each enable builds a new Timer before
     * scheduling on it.
     */
    public void setAutomaticPagingEnabled(boolean isAutomaticPagingEnabled) {
        if (this.isAutomaticPagingEnabled != isAutomaticPagingEnabled) {
            this.isAutomaticPagingEnabled = isAutomaticPagingEnabled;

            if (this.isAutomaticPagingEnabled) {
                automaticPagingTimer = new Timer();
                setCurrentlyAutomaticPaging(true);
            } else {
                setCurrentlyAutomaticPaging(false);

                //cancel any pending schedules
                automaticPagingTimer.cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts paging that onDetachedFromWindow paused, again on a fresh Timer, because the
        // old one was cancelled.
        if (isAutomaticPagingEnabled && !isCurrentlyAutomaticPaging) {
            automaticPagingTimer = new Timer();
            setCurrentlyAutomaticPaging(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (isAutomaticPagingEnabled) {
            setCurrentlyAutomaticPaging(false);
            automaticPagingTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Read the attrs in the layout.xml that requires us to know
     * the page and animation durations
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AutomaticPagingViewPager, 0, 0);
        try {
            pageDuration = a.getInt(R.styleable.AutomaticPagingViewPager_page_duration, 0);
            animationDuration = a.getInt(R.styleable.AutomaticPagingViewPager_animation_duration, 0);

            // The order of the checks matters: with page 3000 and animation 500 both pass, while
            // an animation of 4000 fails here before the positivity check runs.
            if (animationDuration > pageDuration) {
                throw new IllegalArgumentException("animation duration cannot be greater than the page duration");
            }

            if (pageDuration <= 0 || animationDuration <= 0) {
                throw new IllegalArgumentException("Please specify both an animation duration, and a page duration in the layout.xml. pageDuration and animationDuration cannot be zero or negative");
            }
        } finally {
            a.recycle();
        }

    }

    /**
     * Starting needs automaticPagingTimer to already hold a live Timer, since it schedules on
     * whichever Timer is current. With pageDuration 3000, the first page turn comes after 3 s and
     * then one every 3 s.
     */
    private void setCurrentlyAutomaticPaging(boolean isCurrentlyAutomaticPaging) {
        if (this.isCurrentlyAutomaticPaging != isCurrentlyAutomaticPaging) {
            this.isCurrentlyAutomaticPaging = isCurrentlyAutomaticPaging;

            if (this.isCurrentlyAutomaticPaging) {
                //create a new timer task
                currTimerTask = new AutomaticPagingTimerTask(this);
                automaticPagingTimer.schedule(currTimerTask, pageDuration, pageDuration);
            } else {
                //stop the timer task.
                if (currTimerTask != null) {
                    // Cancelling stops future timer runs only. A run that already fired may have
                    // queued an AutomaticPagingTask on the UI thread, so that runnable is removed
                    // too.
                    currTimerTask.cancel();

                    //our timer task has posted a new runnable onto the UI queue.
                    //we must cancel this orphaned runnable if we are blocking auto paging
                    removeCallbacks(currTimerTask.getActualTask());
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true consumes the event without passing it to ViewPager, so swipes have no
        // effect.
        if (!isManualScrollingEnabled) {
            return true;
        } else {
            handleAutomaticPagingEnabledState(ev);
            return super.onTouchEvent(ev);
        }
    }

    private void handleAutomaticPagingEnabledState(MotionEvent ev) {
        if (isAutomaticPagingEnabled) {
            // A touch down pauses paging. Up or cancel builds a new timer task, so the countdown
            // restarts at the full pageDuration instead of resuming.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setCurrentlyAutomaticPaging(false);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    setCurrentlyAutomaticPaging(true);
                    break;

                case MotionEvent.ACTION_UP:
                    setCurrentlyAutomaticPaging(true);
                    break;
            }
        }
    }

    static class AutomaticPagingTask implements Runnable {

        final AutomaticPagingViewPager pager;

        AutomaticPagingTask(AutomaticPagingViewPager pager) {
            this.pager = pager;
        }

        /**
         * Runs on the UI thread, because it arrives through pager.post from the timer task.
         */
        @Override
        public void run() {
            if (pager.getAdapter() == null) {
                throw new NullPointerException("Adapter is not set!");
            }

            animatePaging(true, pager.animationDuration);
        }

        private void animatePaging(final boolean forward, final int duration) {
            // Animates from 0 to the pager width, so one run moves exactly one page.
            final ValueAnimator fakeDragAnimator = ValueAnimator.ofInt(0, pager.getWidth());
            fakeDragAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            fakeDragAnimator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pager.isFakeDragging())
                        pager.endFakeDrag();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (pager.isFakeDragging())
                        pager.endFakeDrag();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            fakeDragAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                private int oldDragPosition = 0;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int dragPosition = (Integer) animation.getAnimatedValue();
                    // Converts the absolute animated value into a per-frame delta. For values 0,
                    // 40, 100 the scroll grows by 40 and then by 60, summing to the full width by
                    // the end.
                    int dragOffset = dragPosition - oldDragPosition;
                    oldDragPosition = dragPosition;
                    pager.setScrollX(pager.getScrollX() + dragOffset * (forward ? 1 : -1));
                }
            });

            fakeDragAnimator.setDuration(duration);
            // The fake drag must be begun before the animator starts, and both end and cancel
            // finish it, so the ViewPager can settle on a page.
            pager.beginFakeDrag();
            fakeDragAnimator.start();
        }
    }

    /**
     * A timer task that periodically runs the AutomaticPagingTask.
     */
    static class AutomaticPagingTimerTask extends TimerTask {

        final AutomaticPagingViewPager pager;
        //keep a private copy of the task to be executed. This will allow us to cancel the pending
        //callback
        private AutomaticPagingTask actualTaskToExecute;

        AutomaticPagingTimerTask(AutomaticPagingViewPager pager) {
            this.pager = pager;
        }

        /**
         * Runs on the Timer's background thread, so it only builds the view work and hands it to
         * the view's UI queue. Keeping the reference lets setCurrentlyAutomaticPaging remove that
         * queued runnable.
         */
        @Override
        public void run() {
            //this is on the background thread. We must create the view update task and post
            //to the handler tied to this views UI thread
            actualTaskToExecute = new AutomaticPagingTask(pager);
            pager.post(actualTaskToExecute);
        }

        public AutomaticPagingTask getActualTask() {
            return actualTaskToExecute;
        }
    };
}
