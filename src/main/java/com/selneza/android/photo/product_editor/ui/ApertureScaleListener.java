/*
 * Passes the scale factor of each pinch step from the gesture detector to the aperture's
 * controller and returns the controller's answer as the result of onScale.
 */
package com.selneza.android.photo.product_editor.ui;

import android.view.ScaleGestureDetector;

class ApertureScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final Aperture aperture;

    ApertureScaleListener(final Aperture aperture) {
        this.aperture = aperture;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return aperture.controller.onScale(detector.getScaleFactor());
    }
}
