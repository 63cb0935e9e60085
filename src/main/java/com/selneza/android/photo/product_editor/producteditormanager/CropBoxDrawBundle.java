/*
 * Groups what one crop-overlay draw needs (the shading strips and crop rect, the target canvas,
 * and the fill and frame paints) into final fields. CropBoxController builds a new one for each
 * draw, and the package-private constructor keeps creation within the package.
 */
package com.selneza.android.photo.product_editor.producteditormanager;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniCanvas;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniPaint;

public class CropBoxDrawBundle {
    public final CropBoxCalculator.BoundingRects boundingRects;
    public final PniCanvas canvas;
    public final PniPaint fillPaint;
    public final PniPaint framePaint;

    CropBoxDrawBundle(CropBoxCalculator.BoundingRects boundingRects, PniCanvas canvas, PniPaint fillPaint, PniPaint framePaint) {
        this.boundingRects = boundingRects;
        this.canvas = canvas;
        this.fillPaint = fillPaint;
        this.framePaint = framePaint;
    }
}
