/*
 * Plain enum of builder command kinds; its constants carry no values or behavior.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum BuilderCommandEnum {
    TEXT_WRITE,
    TEXT_SIZE,
    COLOR_THEME_DIALOG,
    COLOR_THEME,
    COLOR,
    WRAP_STYLE,
    CORNER,
    CANVAS_KEY,
    ORIENTATION,
    SIZE
}
