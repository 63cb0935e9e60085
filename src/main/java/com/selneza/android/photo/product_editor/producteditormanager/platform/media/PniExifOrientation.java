/*
 * Lists the four right-angle rotations a photo may need, each holding its degrees as returned by
 * rotation().
 */
package com.selneza.android.photo.product_editor.producteditormanager.platform.media;

public enum PniExifOrientation {

    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270),;

    private final int rotation;

    private PniExifOrientation(int rotation) {
        this.rotation = rotation;
    }

    public int rotation() {
        return rotation;
    }
}
