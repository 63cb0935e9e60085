/*
 * Singleton whose getDefaultCrop reports TOP_CROP as the default crop style.
 */
package com.selneza.android.photo.product_editor.producteditormanager.enums;

public enum CropType {

    INSTANCE;

    public PniCropType getDefaultCrop() {
        return PniCropType.TOP_CROP;
    }

    public enum PniCropType {

        TOP_CROP,
        CENTRE_CROP

    }

}
