/*
 * Defines a class with no members; it holds no state.
 */
package com.selneza.android.photo.ui.skin.views;

public class CompositeFocusListener {
}
