/*
 * Plain enum of command input kinds, including CANCEL, with no attached values.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum BuilderCommandInputEnum {
    TEXT_WRITE,
    TEXT_SIZE,
    COLOR_THEME,
    COLOR,
    CORNER,
    CANCEL,
    CANVAS_KEY,
    WRAP_STYLE,
    ORIENTATION,
    SIZE
}
