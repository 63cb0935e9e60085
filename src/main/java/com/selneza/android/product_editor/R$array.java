/*
 * Holds the Android resource identifier for the products array.
 */
package com.selneza.android.product_editor;

public final class R$array {
    public static final int products = 2131361821;
}
