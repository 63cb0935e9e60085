/*
 * Plain two-value enum distinguishing text from image, with no extra state.
 */
package com.selneza.android.photo.ui.gifts.enums;

public enum AtomValidationEnum {
    TEXT,
    IMAGE
}
