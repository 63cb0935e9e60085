/*
 * Animation that changes a view's layout height each frame, growing it from zero to a target
 * height or shrinking it from the target to zero, and requests a layout so the parent reflows.
 */
package com.selneza.android.photo.ui.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class DropDownAnim extends Animation {
  private final View view;
  private int targetHeight;
  private final boolean down;

  public DropDownAnim(View view, int targetHeight, boolean down) {
    this.view = view;
    this.targetHeight = targetHeight;
    this.down = down;

  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    int newHeight;
    if (down) {
      newHeight = (int) (targetHeight * interpolatedTime);
    } else {
      // With a target of 300 at interpolated time 0.25, showing gives 75 and hiding gives 225.
      newHeight = (int) (targetHeight * (1 - interpolatedTime));
    }
    view.getLayoutParams().height = newHeight;
    view.requestLayout();
  }

  @Override
  public void initialize(int width, int height, int parentWidth, int parentHeight) {
    super.initialize(width, height, parentWidth, parentHeight);
  }

  @Override
  public boolean willChangeBounds() {
    // Reports that bounds change so the framework treats the view's size as animated.
    return true;
  }
}
