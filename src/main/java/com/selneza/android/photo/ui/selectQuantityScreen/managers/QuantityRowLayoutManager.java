/*
 * Lays out the quantity list in a line and scrolls it to a chosen row. smoothScrollToPosition asks
 * the list's ChooseProductQuantityAdapter whether the target is the last row. That row is jumped
 * to at once, and other rows past index 1 are animated by the nested SmoothScroller, whose timing
 * comes from the distance measured here. getExtraLayoutSpace returns the constructor's initial
 * space until onLayoutChildren has run once, and after that the value from setExtraSpace.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.managers;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

/**
 * Linear layout manager for the quantity list. It lays out extra space before its first
 * layout pass, and afterwards any space set through setExtraSpace, and uses its own smooth
 * scroll to a target row.
 */
public class QuantityRowLayoutManager extends LinearLayoutManager {

    private static final String TAG = QuantityRowLayoutManager.class.getSimpleName();
    /**
     * Offset in pixels left above the last row when the list jumps to it.
     */
    private static final int CHECKOUT_BUTTON_APPROX_HEIGHT = 60;
    /**
     * Scroll time in milliseconds for distances of 10000 px or more; only the constructor that
     * takes a duration sets it, and with the others it stays 0.
     */
    private int duration;
    private int initialExtraSpace = 0;
    /**
     * Set by the first onLayoutChildren and never reset, so the initial extra space covers only
     * the first layout.
     */
    private boolean isLaidOut = false;
    private int extraLayoutSpace = 0;

    public QuantityRowLayoutManager(Context context,  int initialExtraItems) {
        super(context);
        this.initialExtraSpace = initialExtraItems;
    }

    public QuantityRowLayoutManager(Context context, int orientation, boolean reverseLayout, int initialExtraItems) {
        super(context, orientation, reverseLayout);
        this.initialExtraSpace = initialExtraItems;
    }

    public QuantityRowLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int initialExtraItems) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initialExtraSpace = initialExtraItems;
    }

    public QuantityRowLayoutManager(Context context, int orientation, boolean reverseLayout, int duration, int initialExtraItems) {
        this(context, orientation, reverseLayout, initialExtraItems);
        this.duration = duration;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int targetPosition) {
        // Casts without a check, so the list must use a ChooseProductQuantityAdapter.
        ChooseProductQuantityAdapter adapter = (ChooseProductQuantityAdapter)recyclerView.getAdapter();

        // The last row is jumped to without animation; targets 0 and 1 that are not the last row
        // are ignored.
        if (adapter.isLastItem(targetPosition)){
            scrollToPositionWithOffset(targetPosition, CHECKOUT_BUTTON_APPROX_HEIGHT);
        }else if (targetPosition > 1){
            View anchorView = recyclerView.getChildAt(0);
            if (anchorView != null) {

                // Estimates the distance as the first visible child's height times the number of
                // rows to the target, taking every row to be that height: height 200 px, first
                // child at position 3 and target 7 give 800 px.
                int totalDistance = Math.abs(anchorView.getHeight() * (recyclerView.getChildLayoutPosition(anchorView) - targetPosition));
                // When the first visible child is the target, only its offset from the top is left
                // to scroll.
                if (totalDistance == 0){
                    totalDistance = (int)Math.abs(anchorView.getY());
                }
                SmoothScroller smoothScroller = new SmoothScroller(recyclerView, totalDistance, duration);
                smoothScroller.setTargetPosition(targetPosition);
                startSmoothScroll(smoothScroller);
            }
        }
    }

    public void setExtraSpace(int extraSpace) {
        this.extraLayoutSpace = extraSpace;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        // The initial extra space applies only until the first onLayoutChildren finishes. After that,
        // or when it is not set, the space given to setExtraSpace is used. Zero or negative values
        // fall back to the default.
        if (!isLaidOut && initialExtraSpace > 0) {
            return initialExtraSpace;
        }
        return extraLayoutSpace > 0 ? extraLayoutSpace : super.getExtraLayoutSpace(state);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        isLaidOut = true;
    }

    static class SmoothScroller extends LinearSmoothScroller {
       
        private final float duration;
       
        private RecyclerView recyclerView;
       
        private final float distanceInPixels;
        
        private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;

        public SmoothScroller(RecyclerView recyclerView, int distance, int duration) {
          super(recyclerView.getContext());
          this.recyclerView = recyclerView;
          this.distanceInPixels = distance;
          float millisecondsPerPx = calculateSpeedPerPixel(recyclerView.getContext().getResources().getDisplayMetrics());
          // Short scrolls run at the fixed speed: at 480 dpi that is 50/480 ≈ 0.104 ms per pixel,
          // so 960 px take about 100 ms; from 10000 px on, the given duration is used.
          this.duration = distance < TARGET_SEEK_SCROLL_DISTANCE_PX ? (int) (Math.abs(distance) * millisecondsPerPx) : duration;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
          return ((QuantityRowLayoutManager)recyclerView.getLayoutManager()).computeScrollVectorForPosition(targetPosition);
        }

        @Override
        protected int calculateTimeForScrolling(int dx) {
          // Spreads the total time over the distance in proportion: with 100 ms for 960 px, a 480
          // px step gets 50 ms.
          final float proportion = (float)dx / distanceInPixels;
          return (int)(duration * proportion);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
          // A fixed speed of 50 ms per inch of screen, whatever the density.
          return 50f / displayMetrics.densityDpi;
        }
    }
}
