/*
 * Zoomable image view that slows programmatic zoom animation and lets pinch gestures shrink the
 * image a little below the base library's minimum scale. zoomTo clamps the target to the maximum
 * scale, works out a destination point from a copy of the support matrix, and runs a ValueAnimator
 * from the current scale to the target, feeding each value to the library's three-argument zoomTo.
 * The ScaleListener returned by getScaleListener clamps each pinch step between the minimum scale
 * minus ZOOM_OUT_AMOUNT and the maximum scale.
 */
package com.selneza.android.photo.ui.choosePhotoScreen;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.view.animation.DecelerateInterpolator;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PniImageViewTouch extends ImageViewTouch {

    /**
     * Pinching can go this far below getMinScale; with a minimum of 1.0 the smallest pinch scale
     * is 0.5.
     */
    private final float ZOOM_OUT_AMOUNT = 0.5f;
    // larger value than 1 gives a slower zoom animation
    private final int DURATION_MULTIPLIER = 10;
    // the zoom animation that is currently running, if any
    private ValueAnimator mZoomAnimator;

    public PniImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
        return new ScaleListener();
    }

    /**
     * Override zoomTo to slow the animation down.
     *
     * @param scale the target scale
     * @param centerX the x coordinate of the zoom center
     * @param centerY the y coordinate of the zoom center
     * @param durationMs the base animation duration
     */
    @Override
    protected void zoomTo ( float scale, final float centerX, final float centerY, long durationMs ) {
        if ( scale > getMaxScale() ) {
            scale = getMaxScale();
        }

        final float oldScale = getScale();
        // The target scale is applied as-is as the factor on the matrix copy, not as a ratio to
        // the old scale.
        final float deltaScale = scale;

        Matrix m = new Matrix( mSuppMatrix );
        m.postScale( deltaScale, deltaScale, centerX, centerY );
        // The left and top of the rect from getCenter, scaled by deltaScale, shift the focus point
        // to the fixed destination used for every animation frame.
        RectF rect = getCenter( m, true, true );

        final float destX = centerX + rect.left * deltaScale;
        final float destY = centerY + rect.top * deltaScale;

        // Stops the library's running animations so they do not compete with this one.
        stopAllAnimations();

        // Cancelling the previous zoom animator keeps two animators from driving the scale at
        // once.
        if ( mZoomAnimator != null ) {
            mZoomAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofFloat( oldScale, scale );
        mZoomAnimator = animator;
        // A base duration of 200 ms becomes 2000 ms.
        animator.setDuration( DURATION_MULTIPLIER * durationMs );
        animator.setInterpolator( new DecelerateInterpolator( 1f ) );
        animator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate( ValueAnimator animation ) {
                float value = (Float) animation.getAnimatedValue();
                // Each frame applies the interpolated absolute scale around the same destination
                // point.
                zoomTo( value, destX, destY );
            }
        } );
        animator.start();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * False until the first onScale event, which only sets this flag and does not zoom.
         */
        protected boolean mScaled = false;

        @Override
        public boolean onScale( ScaleGestureDetector detector ) {
            final float prevSpan = detector.getPreviousSpan();
            final float currentSpan = detector.getCurrentSpan();
            final float spanDelta = currentSpan - prevSpan;
            // The scale factor is relative to the previous event, so it multiplies the current
            // scale; at scale 2.0 a factor of 1.1 gives 2.2.
            float scale = getScale() * detector.getScaleFactor();
            final float mFactor = ZOOM_OUT_AMOUNT;

            if ( mScaleEnabled ) {
                if ( mScaled && spanDelta != 0 ) {
                    mUserScaled = true;
                    // With a minimum of 1.0 and a maximum of 3.0, a requested 0.3 becomes 0.5 and
                    // a requested 4.0 becomes 3.0.
                    scale =
                            Math.min(
                                    getMaxScale(), Math.max(
                                            scale,
                                            getMinScale() - mFactor
                                    )
                            );
                    zoomTo( scale, detector.getFocusX(), detector.getFocusY() );
                    mDoubleTapDirection = 1;
                    invalidate();
                }
                else if ( ! mScaled ) {
                    mScaled = true;
                }
            }
            // Returning true tells the detector the event was consumed, so the next factor is
            // measured from this event.
            return true;
        }
    }
}
