/*
 * Relative layout that shows and hides itself by animating its height between zero and a target
 * height read from XML. animateVisibility creates a DropDownAnim that grows the height from zero
 * when showing. When hiding, the animation shrinks the height and then marks the view INVISIBLE.
 * setVisibility only forwards actual changes. The single-argument constructor reads no attributes,
 * so target height and animation time stay zero.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinRelativeLayout;

public class AnimatedRelativeLayout
extends PniSkinRelativeLayout
{
  private int targetHeight;
  private int animationTime;

  public AnimatedRelativeLayout(Context context) {
    super(context);
  }

  public AnimatedRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    targetHeight = getHeightFromAttributes(context, attrs, 0);
  }

  public AnimatedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    targetHeight = getHeightFromAttributes(context, attrs, defStyleAttr);
  }

  private int getHeightFromAttributes(Context context, AttributeSet attrs, int defStyleAttr)
  {
    // defStyleAttr is passed both as the default style attribute and as the default style
    // resource.
    TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AnimatedRelativeLayout, defStyleAttr, defStyleAttr);
    try {
      // maxHeight is read as an integer in dp and scaled by screen density with rounding: 150 at
      // density 2.0 gives 300.5, cast to 300 px.
      final int integer = arr.getInteger(R.styleable.AnimatedRelativeLayout_maxHeight, LayoutParams.WRAP_CONTENT);
      // The animation time defaults to 200 ms when the attribute is absent.
      animationTime = arr.getInteger(R.styleable.AnimatedRelativeLayout_animationTime, 200);
      DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
      float dp = (integer * displayMetrics.density);
      return (int)(dp + 0.5);
    }
    finally {
      arr.recycle();
    }
  }

  @Override
  public void setVisibility(int visibility) {
    if(getVisibility() != visibility) {
      super.setVisibility(visibility);
    }
  }

  public void animateVisibility(int visibility) {
    if (getVisibility() != visibility) {
      Animation an = null;
      if (visibility == VISIBLE && (getVisibility() != VISIBLE)) {
        // The height is zeroed before becoming visible so the first frame does not appear at full
        // size.
        getLayoutParams().height = 0;
        setVisibility(VISIBLE);
        an = new DropDownAnim(this, targetHeight, true);
      }
      else if ((visibility != VISIBLE) && (getVisibility() == VISIBLE)) {
        an = new DropDownAnim(this, targetHeight, false);
        an.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // After the shrink the view keeps the zero height the animation left and is then
            // hidden.
            setVisibility(INVISIBLE);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {
          }
        });
      }
      // The animation is null only when switching between two non-visible states, such as
      // INVISIBLE to GONE; then nothing changes, not even the visibility.
      if (an != null) {
        an.setDuration(animationTime);
        an.setInterpolator(new AccelerateDecelerateInterpolator());
        startAnimation(an);
      }
    }
  }
}
