package com.selneza.android.photo.ui.gifts.model;

/**
 * One problem row under a canvas on the validation screen.
 */
public class SurfaceValidationRowItem {

    private final SurfaceVaidationErrorEnum error;

    public SurfaceValidationRowItem(SurfaceVaidationErrorEnum error) {
        this.error = error;
    }

    public int getStringId() {
        return error.getStringId();
    }

    public int getImageId() {
        return error.getImageId();
    }
}
