package com.selneza.android.photo.ui.selectQuantityScreen.managers;

import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * Scroller whose time depends on a distance given in advance, not on what LinearSmoothScroller
 * measures.
 */
class QuantityRowLayoutManager$SmoothScroller extends LinearSmoothScroller {
   
    private final float duration;
   
    private RecyclerView recyclerView;
   
    private final float distanceInPixels;
    
    private static final int TARGET_SEEK_SCROLL_DISTANCE_PX = 10000;

    public QuantityRowLayoutManager$SmoothScroller(RecyclerView recyclerView, int distance, int duration) {
      super(recyclerView.getContext());
      this.recyclerView = recyclerView;
      this.distanceInPixels = distance;
      float millisecondsPerPx = calculateSpeedPerPixel(recyclerView.getContext().getResources().getDisplayMetrics());
      // Under 10000 px the time comes from speed. At 160 dpi that is 50/160 = 0.3125 ms/px, so 800
      // px takes 250 ms. Longer scrolls use the passed duration.
      this.duration = distance < TARGET_SEEK_SCROLL_DISTANCE_PX ? (int) (Math.abs(distance) * millisecondsPerPx) : duration;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
      // Assumes the RecyclerView's layout manager is a QuantityRowLayoutManager.
      return ((QuantityRowLayoutManager)recyclerView.getLayoutManager()).computeScrollVectorForPosition(targetPosition);
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
      // Time grows linearly with dx. Example: 400 of 800 px at 250 ms gives 125 ms.
      final float proportion = (float)dx / distanceInPixels;
      return (int)(duration * proportion);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
      // 50 ms per inch, because densityDpi pixels make one inch.
      return 50f / displayMetrics.densityDpi;
    }
  }
