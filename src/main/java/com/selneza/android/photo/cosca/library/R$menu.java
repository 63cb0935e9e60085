/*
 * Maps menu resource names to int IDs for MenuInflater.inflate. Because they are static final int
 * constants, the values are inlined into callers at compile time.
 */
package com.selneza.android.photo.cosca.library;

public final class R$menu {
    /**
     * In the Android ID layout, 0x7f110001 splits into package byte 0x7f, type byte 0x11 and entry
     * 0x0001.
     */
    public static final int choose_photo_activity_menu=0x7f110001;
    public static final int choose_photo_activity_submenu=0x7f110002;
    public static final int editor_orientation_submenu=0x7f110003;
    public static final int editor_select_product_submenu=0x7f110004;
    public static final int gift_category_activity_menu=0x7f110006;
    public static final int main=0x7f110008;
    public static final int menu_make_gifts=0x7f11000a;
    public static final int menu_sign_in=0x7f11000b;
    public static final int pni_main=0x7f11000d;
    public static final int select_store_menu=0x7f11000f;
    public static final int settings_accessible_links=0x7f110010;
    public static final int temp_upload_status=0x7f110012;
    public static final int uv_forum=0x7f110013;
    public static final int uv_portal=0x7f110014;
}
