package com.selneza.android.photo.ui.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Posted to the UI thread, where it scrolls forward by one pager width using a fake drag.
 */
class AutomaticPagingTask implements Runnable {

    final AutomaticPagingViewPager pager;

    AutomaticPagingTask(AutomaticPagingViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // Without an adapter there are no pages to move between, so this fails loudly.
        if (pager.getAdapter() == null) {
            throw new NullPointerException("Adapter is not set!");
        }

        animatePaging(true, pager.animationDuration);
    }

    private void animatePaging(final boolean forward, final int duration) {
        // For example, a width of 1080 animates 0 to 1080, which is one full page of scroll.
        final ValueAnimator fakeDragAnimator = ValueAnimator.ofInt(0, pager.getWidth());
        fakeDragAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fakeDragAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End only if still faking, because the drag may already have ended.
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
                // Only the change since the last frame is applied. Values 0, 300, 1080 give steps
                // 300 and 780, totalling the width.
                int dragOffset = dragPosition - oldDragPosition;
                oldDragPosition = dragPosition;
                pager.setScrollX(pager.getScrollX() + dragOffset * (forward ? 1 : -1));
            }
        });

        fakeDragAnimator.setDuration(duration);
        // The pager enters fake-drag state before the first update frame moves it.
        pager.beginFakeDrag();
        fakeDragAnimator.start();
    }
}
