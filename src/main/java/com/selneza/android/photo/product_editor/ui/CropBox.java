/*
 * A view for the crop overlay. Its layout, drawing, value object and animation frames are all
 * handled by a CropBoxController, which calls back through a CropBoxViewerImpl that draws on this
 * view and posts crop updates. The view is also the listener for its own animations, so each frame
 * passes the animated fraction to the controller and then redraws.
 */
package com.selneza.android.photo.product_editor.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.selneza.android.photo.product_editor.producteditormanager.CropBoxController;
import com.selneza.android.photo.product_editor.producteditormanager.CropBoxViewer;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropBoxVo;
import com.squareup.otto.Bus;

public class CropBox extends View implements ValueAnimator.AnimatorUpdateListener {

    private CropBoxController controller;
    private Bus eventBus;

    public CropBox(Context context, Bus eventBus) {
        super(context);
        this.eventBus = eventBus;

        CropBoxViewer viewer = new CropBoxViewerImpl(this, eventBus);
        controller = new CropBoxController(viewer);
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        controller.onLayout(changed, left, top, right, bottom);
    }

    @Override
    @SuppressLint("WrongCall")
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The controller draws after super.draw, so the crop overlay is painted over whatever the
        // view itself draws.
        controller.onDraw(new CanvasWrapper(canvas));
    }

    public CropBoxVo getVo() {
        return controller.getVo();
    }

    public void setVo(CropBoxVo vo) {
        // Uses the gutter from the most recent Aperture constructor; if no Aperture has been built
        // yet, the static int still holds 0.
        controller.setVo(vo, Aperture.GUTTER_SIZE);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        controller.onAnimationUpdate(animation.getAnimatedFraction());
        // Schedules a redraw so the controller's state for the new fraction is shown.
        invalidate();
    }
}
