/*
 * Holds Android resource identifiers for the product editor activity and fragment layouts and an
 * image loading progress bar.
 */
package com.selneza.android.product_editor;

public final class R$layout {
    public static final int product_editor_activity = 2130903275;
    public static final int product_editor_fragment = 2130903276;
    public static final int pni_image_loading_progress_bar_1 = 2130903228;
}
