/*
 * Holds Android string resource identifiers for the settings action and the app name.
 */
package com.selneza.android.product_editor;

public final class R$string {
    public static final int action_settings = 2131231246;
    public static final int pni_app_name = 2131232098;
}
