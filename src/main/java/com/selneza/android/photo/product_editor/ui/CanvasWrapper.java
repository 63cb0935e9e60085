/*
 * Wraps an Android Canvas as a PniCanvas so controller code can carry it around; CropBoxViewerImpl
 * unwraps it with getCanvas to draw.
 */
package com.selneza.android.photo.product_editor.ui;

import android.graphics.Canvas;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniCanvas;

public class CanvasWrapper implements PniCanvas {
    private Canvas canvas;

    CanvasWrapper(final Canvas canvas) {
        this.canvas = canvas;
    }

    Canvas getCanvas() {
        return canvas;
    }
}
