/*
 * Holds Android view identifiers for the product editor screen: the layout container, the edit
 * mode, orientation and product spinner controls, the fragment content area and its progress bar.
 */
package com.selneza.android.product_editor;

public final class R$id {
    public static final int pniEditModeButton = 2131755721;
    public static final int pniOrientationButton = 2131755720;
    public static final int pniProductEditorLayout = 2131755318;
    public static final int action_settings = 2131756023;
    public static final int pniProductSpinner = 2131755722;
    public static final int pniProductEditorFragmentContentLayout = 2131755723;
    public static final int pniEditorFragmentPb = 2131755724;
}
