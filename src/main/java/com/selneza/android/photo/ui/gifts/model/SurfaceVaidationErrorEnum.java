package com.selneza.android.photo.ui.gifts.model;

import com.selneza.android.photo.R;

/**
 * The kinds of problem a canvas can have, each with its message and its icon (a raw SVG).
 */
public enum SurfaceVaidationErrorEnum {
    DEFAULT_TEXT(R.string.pni_default_text, R.raw.atom_warning1),
    MISSING_IMAGE(R.string.pni_missing_image, R.raw.atom_warning1),
    TEXT_OVERFLOW(R.string.pni_text_overflow, R.raw.atom_warning2),
    LOW_RES_IMAGE(R.string.pni_res_warning, R.raw.pni_lo_res_warning_icon);

    private final int stringId;
    private final int imageId;

    SurfaceVaidationErrorEnum(int stringId, int imageId) {
        this.stringId = stringId;
        this.imageId = imageId;
    }

    public int getStringId() {
        return stringId;
    }

    public int getImageId() {
        return imageId;
    }
}
