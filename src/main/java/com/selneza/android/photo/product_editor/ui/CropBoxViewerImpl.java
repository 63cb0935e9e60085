/*
 * Draws the crop overlay and runs its animations for a CropBoxController. draw fills four shading
 * rectangles around the crop area and strokes a frame on the centre rectangle, first converting
 * the controller's paint and rectangle types to Android ones. animateCrop runs a ValueAnimator
 * whose frames go to the CropBox and whose end goes back to the controller.
 */
package com.selneza.android.photo.product_editor.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.selneza.android.photo.product_editor.events.CropUpdateEvent;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxCalculator;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxController;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxDrawBundle;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxViewer;
import com.selneza.android.photo.product_editor.producteditormanager.platform.animation.PniAnimationInfo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniPaint;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectF;
import com.squareup.otto.Bus;

public class CropBoxViewerImpl implements CropBoxViewer {

    private CropBox cropBox;
    private Bus eventBus;

    CropBoxViewerImpl(CropBox cropBox, Bus eventBus) {
        this.cropBox = cropBox;
        this.eventBus = eventBus;
    }

    @Override
    public void draw(CropBoxDrawBundle cropBoxDrawBundle) {
        CropBoxCalculator.BoundingRects boundingRects = cropBoxDrawBundle.boundingRects;

        Paint fillPaint = getFillPaint(cropBoxDrawBundle.fillPaint);
        // Works only with canvases wrapped by CanvasWrapper, as CropBox.draw supplies; any other
        // PniCanvas type throws ClassCastException.
        Canvas canvas = ((CanvasWrapper) cropBoxDrawBundle.canvas).getCanvas();

        // Zero corner radii draw these as plain rectangles; the four together shade the area
        // outside the centre with the fill paint.
        canvas.drawRoundRect(toRectF(boundingRects.leftRect), 0, 0, fillPaint);
        canvas.drawRoundRect(toRectF(boundingRects.topRect), 0, 0, fillPaint);
        canvas.drawRoundRect(toRectF(boundingRects.rightRect), 0, 0, fillPaint);
        canvas.drawRoundRect(toRectF(boundingRects.bottomRect), 0, 0, fillPaint);
        // The frame paint is STROKE, so only the outline of the centre rectangle is drawn and the
        // photo inside stays visible.
        canvas.drawRoundRect(toRectF(boundingRects.centerRect), 0, 0, getFramePaint(cropBoxDrawBundle.framePaint));
    }

    @Override
    public void animateCrop(final CropBoxController controller, PniAnimationInfo aniInfo) {
        // Runs from animateFrom to animateTo over the given duration in milliseconds; CropBox
        // passes the controller the animated fraction (0 to 1), not this animated value.
        ValueAnimator animator = ValueAnimator.ofFloat(aniInfo.animateFrom, aniInfo.animateTo);
        animator.setDuration(aniInfo.duration);
        animator.addUpdateListener(cropBox);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The controller is notified once the animation finishes; ValueAnimator also calls
                // onAnimationEnd after a cancel.
                controller.onAnimationEnd();
            }
        });

        animator.start();
    }

    @Override
    public void dispatchApertureEventCropRegionUpdated() {
        eventBus.post(new CropUpdateEvent());
    }

    private static Paint getFillPaint(PniPaint pniPaint) {
        // A new Paint is built on every draw call from the controller's current settings.
        Paint paint = new Paint();
        paint.setAntiAlias(pniPaint.getAntiAlias());
        paint.setAlpha(pniPaint.getAlpha());
        paint.setColor(pniPaint.getColor());
        return paint;
    }

    private static Paint getFramePaint(PniPaint pniPaint) {
        Paint framePaint = new Paint();
        // STROKE draws only the outline, with the width taken from the controller's frame paint.
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(pniPaint.getColor());
        framePaint.setStrokeWidth(pniPaint.getStrokeWidth());
        framePaint.setAntiAlias(pniPaint.getAntiAlias());

        return framePaint;
    }

    private static RectF toRectF(PniRectF pniRectF) {
        return new RectF(pniRectF.left, pniRectF.top, pniRectF.right, pniRectF.bottom);
    }
}
