/*
 * Two editing modes whose toString returns a display label instead of the constant name.
 */
package com.selneza.android.photo.product_editor.producteditormanager.enums;

public enum EditModeEnum {
    ZOOM("Zoom"),
    ZOOM_CROP("ZoomCrop");

    private String mode;

    EditModeEnum(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }

}
