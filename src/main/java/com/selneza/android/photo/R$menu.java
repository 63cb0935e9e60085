/*
 * Declares named int constants for menus, with values rising from 2131820545 to 2131820564 and
 * skipping several numbers such as 2131820549, so neighbouring names need not differ by one.
 */
package com.selneza.android.photo;

/**
 * These are compile-time constants, so callers keep the copied values until they are recompiled.
 */
public final class R$menu {
    public static final int choose_photo_activity_menu = 2131820545;
    public static final int choose_photo_activity_submenu = 2131820546;
    public static final int editor_orientation_submenu = 2131820547;
    public static final int editor_select_product_submenu = 2131820548;
    public static final int gift_category_activity_menu = 2131820550;
    public static final int main = 2131820552;
    public static final int menu_make_gifts = 2131820554;
    public static final int menu_sign_in = 2131820555;
    public static final int pni_main = 2131820557;
    public static final int select_store_menu = 2131820559;
    public static final int settings_accessible_links = 2131820560;
    public static final int temp_upload_status = 2131820562;
    public static final int uv_forum = 2131820563;
    public static final int uv_portal = 2131820564;
}
