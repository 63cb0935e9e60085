/*
 * Holds the Android resource identifier for the main options menu.
 */
package com.selneza.android.product_editor;

public final class R$menu {
    public static final int main = 2131820552;
}
