/*
 * Declares one public int constant per raw-resource name, numbered from 2131165205 to 2131165301
 * in the same sorted order as the names. The class has no state or methods; callers read the
 * fields directly. As in the other classes in this package, each field is a compile-time constant,
 * so the number is copied into each caller at compile time. A caller compiled against an old value
 * keeps it until it is rebuilt. The range sits apart from the ranges of the layout, menu, plurals
 * and xml classes.
 */
package com.selneza.android.photo;

/**
 * The fields are public static final ints, so they can be read without creating an instance.
 */
public final class R$raw {
    /**
     * The first entry holds the lowest value, 2131165205, and the run continues by one per name
     * through card_io_icon at 2131165211.
     */
    public static final int atom_add_image_en = 2131165205;
    public static final int atom_add_image_fr = 2131165206;
    public static final int atom_page = 2131165207;
    public static final int atom_warning1 = 2131165208;
    public static final int atom_warning2 = 2131165209;
    public static final int banner = 2131165210;
    public static final int card_io_icon = 2131165211;
    /**
     * credit_card_info jumps from 2131165211 to 2131165223, so eleven values, 2131165212 to
     * 2131165222, have no field here. This is the widest gap in the class.
     */
    public static final int credit_card_info = 2131165223;
    /**
     * Names are compared character by character, so greeting_cards_4dot25x5dot5 sorts ahead of the
     * _5x7 and _6x7dot5 entries. Their values, 2131165224 to 2131165226, follow that order.
     */
    public static final int greeting_cards_4dot25x5dot5 = 2131165224;
    public static final int greeting_cards_5x7 = 2131165225;
    public static final int greeting_cards_6x7dot5 = 2131165226;
    public static final int gtm_analytics = 2131165227;
    public static final int info_active_icon = 2131165228;
    public static final int info_inactive_icon = 2131165229;
    public static final int lock_icon = 2131165230;
    /**
     * nav_icon at 2131165233 follows lock_icon at 2131165230, leaving 2131165231 and 2131165232
     * unassigned.
     */
    public static final int nav_icon = 2131165233;
    public static final int order_status_icon = 2131165234;
    /**
     * From here through setting_icon the values run without gaps, one per name, from 2131165235 to
     * 2131165290.
     */
    public static final int pni_2d_preview_icon = 2131165235;
    public static final int pni_3d_preview_icon = 2131165236;
    public static final int pni_all_photos_icon = 2131165237;
    public static final int pni_back_nav_icon = 2131165238;
    public static final int pni_blackedgewrap_icon = 2131165239;
    public static final int pni_canvas_orientation = 2131165240;
    public static final int pni_canvas_orientation_icon = 2131165241;
    public static final int pni_canvas_preview_icon = 2131165242;
    public static final int pni_canvas_size_icon = 2131165243;
    public static final int pni_canvas_wrap_icon = 2131165244;
    public static final int pni_cart_icon = 2131165245;
    public static final int pni_cart_icon_dark = 2131165246;
    public static final int pni_checkbox_off = 2131165247;
    public static final int pni_checkbox_on = 2131165248;
    public static final int pni_close_icon = 2131165249;
    public static final int pni_cloud_icon = 2131165250;
    public static final int pni_color_icon = 2131165251;
    public static final int pni_corner_icon = 2131165252;
    public static final int pni_corner_straight_icon = 2131165253;
    public static final int pni_dropbox_icon = 2131165254;
    public static final int pni_facebook_icon = 2131165255;
    public static final int pni_folder_icon = 2131165256;
    public static final int pni_font_minus_icon = 2131165257;
    public static final int pni_font_plus_icon = 2131165258;
    public static final int pni_forward_nav_icon = 2131165259;
    public static final int pni_gdrive_icon = 2131165260;
    public static final int pni_google_photos_icon = 2131165261;
    public static final int pni_horizontal_icon = 2131165262;
    public static final int pni_info_icon = 2131165263;
    public static final int pni_lo_res_warning_icon = 2131165264;
    public static final int pni_menu_icon = 2131165265;
    public static final int pni_onedrive_icon = 2131165266;
    public static final int pni_orientation_icon = 2131165267;
    /**
     * pni_photo_grid_checkbox_off sorts before pni_picasa_icon because ph precedes pi. It is a
     * separate field from pni_checkbox_off, which is 2131165247.
     */
    public static final int pni_photo_grid_checkbox_off = 2131165268;
    public static final int pni_photo_grid_checkbox_on = 2131165269;
    public static final int pni_picasa_icon = 2131165270;
    public static final int pni_plus_icon = 2131165271;
    public static final int pni_preview_close_icon = 2131165272;
    public static final int pni_preview_icon = 2131165273;
    public static final int pni_preview_in_icon = 2131165274;
    public static final int pni_preview_out_icon = 2131165275;
    public static final int pni_replace_icon = 2131165276;
    public static final int pni_rotate_icon = 2131165277;
    public static final int pni_round_icon = 2131165278;
    public static final int pni_saved_icon = 2131165279;
    public static final int pni_size_icon = 2131165280;
    public static final int pni_size_icon_black = 2131165281;
    public static final int pni_square_icon = 2131165282;
    public static final int pni_vertical_icon = 2131165283;
    public static final int pni_warning_icon = 2131165284;
    public static final int pni_whiteedgewrap_icon = 2131165285;
    public static final int pni_wrap_icon = 2131165286;
    public static final int pni_write_icon = 2131165287;
    public static final int pni_write_icon_black = 2131165288;
    public static final int pni_x_icon = 2131165289;
    public static final int setting_icon = 2131165290;
    /**
     * template at 2131165292 skips 2131165291.
     */
    public static final int template = 2131165292;
    public static final int template_canvas = 2131165293;
    public static final int template_cherish = 2131165294;
    public static final int template_env = 2131165295;
    public static final int template_knot = 2131165296;
    public static final int template_round = 2131165297;
    public static final int upload_icon = 2131165298;
    /**
     * warning_icon at 2131165300 skips 2131165299, and zoom_icon closes the class at 2131165301.
     */
    public static final int warning_icon = 2131165300;
    public static final int zoom_icon = 2131165301;
}
