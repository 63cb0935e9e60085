/*
 * Drives the crop-box overlay. Layout records the view size, and setVo fits the box with
 * CropBoxCalculator against that size and starts an animation toward the box's left-top. Animation
 * updates store the fraction each draw uses to interpolate between the committed and target
 * offsets, and the end commits the target and notifies the viewer.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.animation.PniAnimationInfo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniCanvas;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniPaint;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimensF;

public class CropBoxController {
    /**
     * The fill is white with its alpha then set to 150 by setAlpha after the color; the frame is
     * opaque white with a 1-unit stroke.
     */
    private static final int BOUNDING_RECT_PAINT_COLOR = 0xaaffffff;
    private static final int BOUNDING_RECT_PAINT_ALPHA = 150;
    private static final boolean BOUNDING_RECT_PAINT_ANTI_ALIAS = true;
    private static final int PAINT_COLOR_WHITE = 0xff000000 | 0xffffff;
    private static final boolean FRAME_RECT_PAINT_ANTI_ALIAS = true;
    private static final int FRAME_RECT_PAINT_COLOR = PAINT_COLOR_WHITE;
    private static final int FRAME_RECT_STROKE_WIDTH = 1;
    private static final float ANIMATE_FROM = 0.0f;
    private static final float ANIMATE_TO = 300.0f;
    private static final long ANIMATE_DURATION = 300;

    private CropBoxViewer viewer;
    private CropBoxVo vo;

    private float animatedFraction = ANIMATE_FROM;
    /**
     * Stays -1x-1 until the first changed layout supplies the real view size, and setVo fits
     * against whatever is stored.
     */
    private PniRectDimensF totalViewArea = new PniRectDimensF(-1.0f, -1.0f);
    /**
     * The committed inset, with newBoundingBoxOffset as the target. Once onAnimationEnd copies the
     * target here the difference is zero, so any leftover fraction draws the final box.
     */
    private PniRectDimensF boundingBoxOffset = new PniRectDimensF(0.0f, 0.0f);
    private PniRectDimensF newBoundingBoxOffset = new PniRectDimensF(0.0f, 0.0f);

    public CropBoxController(CropBoxViewer viewer) {
        this.viewer = viewer;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            setDimensions(right - left, bottom - top);
        }
    }

    public void onDraw(PniCanvas canvas) {
        drawBoundingRects(canvas);
    }

    public CropBoxVo getVo() {
        return vo;
    }

    /**
     * Replaces vo with the fitted copy, so getVo returns box geometry rather than the input.
     */
    public void setVo(CropBoxVo vo, int borderSize) {
        this.vo = vo;
        setBoundingBoxDimensions(borderSize);
        animateCrop();
    }

    /**
     * The fraction becomes the interpolation timeline on the next draw; no redraw is requested
     * here.
     */
    public void onAnimationUpdate(float fraction) {
        animatedFraction = fraction;
    }

    public void onAnimationEnd() {
        boundingBoxOffset.set(newBoundingBoxOffset);
        viewer.dispatchApertureEventCropRegionUpdated();
    }

    private void setDimensions(int width, int height) {
        totalViewArea.set(width, height);
    }

    private void setBoundingBoxDimensions(int borderSize) {
        vo = CropBoxCalculator.calculateBoundingBox(vo, borderSize, totalViewArea);

    }

    private void animateCrop() {
        newBoundingBoxOffset.set(vo.boxRect.left, vo.boxRect.top);
        viewer.animateCrop(this, newPniAnimationInfo());
    }

    /**
     * Nothing is drawn before the first setVo, and the paints are rebuilt on every draw.
     */
    private void drawBoundingRects(PniCanvas canvas) {
        if (vo != null) {
            CropBoxCalculator.BoundingRects boundingRects = CropBoxCalculator.newBoundingRects(animatedFraction, totalViewArea, boundingBoxOffset, newBoundingBoxOffset);
            viewer.draw(new CropBoxDrawBundle(boundingRects, canvas, newFillPaint(), newFramePaint()));
        }
    }

    private static PniAnimationInfo newPniAnimationInfo() {
        return new PniAnimationInfo(ANIMATE_FROM, ANIMATE_TO, ANIMATE_DURATION);
    }

    private static PniPaint newFillPaint() {
        PniPaint fillPaint = new PniPaint();
        fillPaint.setAntiAlias(BOUNDING_RECT_PAINT_ANTI_ALIAS);
        fillPaint.setColor(BOUNDING_RECT_PAINT_COLOR);
        fillPaint.setAlpha(BOUNDING_RECT_PAINT_ALPHA);
        return fillPaint;
    }

    private static PniPaint newFramePaint() {
        PniPaint framePaint = new PniPaint();
        framePaint.setAntiAlias(FRAME_RECT_PAINT_ANTI_ALIAS);
        framePaint.setColor(FRAME_RECT_PAINT_COLOR);
        framePaint.setStrokeWidth(FRAME_RECT_STROKE_WIDTH);
        return framePaint;
    }
}
