/*
 * Holds three string constants that name the kinds of element: text, image or none.
 */
package com.selneza.android.photo.ui.gifts.model;

public class AtomElementTypes {
    public static final String TEXT = "text";
    public static final String IMAGE = "image";
    public static final String NONE = "none";
}
