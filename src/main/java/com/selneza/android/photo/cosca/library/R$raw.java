/*
 * Maps raw resource names to int IDs that Resources.openRawResource can open as a byte stream.
 * Every ID here shares package byte 0x7f and type byte 0x07, so only the low 16 bits tell entries
 * apart: 0x7f070015 has entry 0x0015. The fields are compile-time constants, so code that reads
 * them holds its own copies of these values and must be rebuilt if any value here changes.
 */
package com.selneza.android.photo.cosca.library;

public final class R$raw {
    /**
     * The en and fr variants are separate resources at adjacent entries 0x0015 and 0x0016, so code
     * choosing between them must reference each name itself.
     */
    public static final int atom_add_image_en=0x7f070015;
    public static final int atom_add_image_fr=0x7f070016;
    public static final int atom_page=0x7f070017;
    public static final int atom_warning1=0x7f070018;
    public static final int atom_warning2=0x7f070019;
    public static final int banner=0x7f07001a;
    public static final int card_io_icon=0x7f07001b;
    public static final int checkbox=0x7f07001c;
    /**
     * The entry jumps from 0x001c to 0x0027 here; IDs need only be unique, not consecutive, so
     * code must never compute one ID by adding to another.
     */
    public static final int credit_card_info=0x7f070027;
    public static final int greeting_cards_4dot25x5dot5=0x7f070028;
    public static final int greeting_cards_5x7=0x7f070029;
    public static final int greeting_cards_6x7dot5=0x7f07002a;
    public static final int gtm_analytics=0x7f07002b;
    public static final int info_active_icon=0x7f07002c;
    public static final int info_inactive_icon=0x7f07002d;
    public static final int lock_icon=0x7f07002e;
    public static final int logo_color=0x7f07002f;
    public static final int logo_grey=0x7f070030;
    public static final int nav_icon=0x7f070031;
    public static final int order_status_icon=0x7f070032;
    /**
     * The pni_ names take entries 0x0033 through 0x0069 without gaps, 55 in all, and like the rest
     * of the file they run in alphabetical order of name.
     */
    public static final int pni_2d_preview_icon=0x7f070033;
    public static final int pni_3d_preview_icon=0x7f070034;
    public static final int pni_all_photos_icon=0x7f070035;
    public static final int pni_back_nav_icon=0x7f070036;
    public static final int pni_blackedgewrap_icon=0x7f070037;
    public static final int pni_canvas_orientation=0x7f070038;
    public static final int pni_canvas_orientation_icon=0x7f070039;
    public static final int pni_canvas_preview_icon=0x7f07003a;
    public static final int pni_canvas_size_icon=0x7f07003b;
    public static final int pni_canvas_wrap_icon=0x7f07003c;
    public static final int pni_cart_icon=0x7f07003d;
    public static final int pni_cart_icon_dark=0x7f07003e;
    /**
     * Off and on states are two separate resources, 0x003f and 0x0040, so showing a toggled
     * checkbox means switching between both IDs.
     */
    public static final int pni_checkbox_off=0x7f07003f;
    public static final int pni_checkbox_on=0x7f070040;
    public static final int pni_close_icon=0x7f070041;
    public static final int pni_cloud_icon=0x7f070042;
    public static final int pni_color_icon=0x7f070043;
    public static final int pni_corner_icon=0x7f070044;
    public static final int pni_corner_straight_icon=0x7f070045;
    public static final int pni_dropbox_icon=0x7f070046;
    public static final int pni_facebook_icon=0x7f070047;
    public static final int pni_folder_icon=0x7f070048;
    public static final int pni_font_minus_icon=0x7f070049;
    public static final int pni_font_plus_icon=0x7f07004a;
    public static final int pni_forward_nav_icon=0x7f07004b;
    public static final int pni_gdrive_icon=0x7f07004c;
    public static final int pni_google_photos_icon=0x7f07004d;
    public static final int pni_horizontal_icon=0x7f07004e;
    public static final int pni_info_icon=0x7f07004f;
    public static final int pni_lo_res_warning_icon=0x7f070050;
    public static final int pni_menu_icon=0x7f070051;
    public static final int pni_onedrive_icon=0x7f070052;
    public static final int pni_orientation_icon=0x7f070053;
    public static final int pni_photo_grid_checkbox_off=0x7f070054;
    public static final int pni_photo_grid_checkbox_on=0x7f070055;
    public static final int pni_picasa_icon=0x7f070056;
    public static final int pni_plus_icon=0x7f070057;
    public static final int pni_preview_close_icon=0x7f070058;
    public static final int pni_preview_icon=0x7f070059;
    public static final int pni_preview_in_icon=0x7f07005a;
    public static final int pni_preview_out_icon=0x7f07005b;
    public static final int pni_replace_icon=0x7f07005c;
    public static final int pni_rotate_icon=0x7f07005d;
    public static final int pni_round_icon=0x7f07005e;
    public static final int pni_saved_icon=0x7f07005f;
    public static final int pni_size_icon=0x7f070060;
    public static final int pni_size_icon_black=0x7f070061;
    public static final int pni_square_icon=0x7f070062;
    public static final int pni_vertical_icon=0x7f070063;
    public static final int pni_warning_icon=0x7f070064;
    public static final int pni_whiteedgewrap_icon=0x7f070065;
    public static final int pni_wrap_icon=0x7f070066;
    public static final int pni_write_icon=0x7f070067;
    public static final int pni_write_icon_black=0x7f070068;
    public static final int pni_x_icon=0x7f070069;
    /**
     * Entries jump from 0x006a to 0x006c, another case where IDs are unique but not contiguous.
     */
    public static final int setting_icon=0x7f07006a;
    /**
     * The six template entries hold consecutive IDs from 0x006c to 0x0071.
     */
    public static final int template=0x7f07006c;
    public static final int template_canvas=0x7f07006d;
    public static final int template_cherish=0x7f07006e;
    public static final int template_env=0x7f07006f;
    public static final int template_knot=0x7f070070;
    public static final int template_round=0x7f070071;
    public static final int upload_icon=0x7f070072;
    public static final int warning_icon=0x7f070074;
    /**
     * This has the highest entry, 0x0075, so every ID in this class lies between 0x7f070015 and
     * 0x7f070075.
     */
    public static final int zoom_icon=0x7f070075;
}
