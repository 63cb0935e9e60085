/*
 * Holds the Android resource identifier for the spot mask drawable.
 */
package com.selneza.android.product_editor;

public final class R$drawable {
    public static final int spot_mask = 2130837974;
}
