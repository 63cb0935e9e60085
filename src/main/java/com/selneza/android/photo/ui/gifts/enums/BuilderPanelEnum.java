/*
 * Plain enum of builder panel kinds, ending in NONE; its constants carry no values or behavior.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum BuilderPanelEnum {
        DEFAULT,
        CORNER,
        COLOR_THEME,
        COLOR,
        WRAP_STYLE,
        TEXT_SIZE,
        TEXT_WRITE,
        HOME,
        NEXT,
        ORIENTATION,
        SIZE,
        NONE;

    }
