/*
 * Holds a table of int constants for named integer entries, following the Android R-class layout
 * in which each field is a resource ID rather than the integer itself. Each field is a
 * compile-time constant, so other classes embed its value when they are compiled.
 */
package com.eldalix.app.android;

public final class R$integer {
    /**
     * Fields appear in name order, not value order. From this field, 0x7f0d0008, most values rise
     * by one per line.
     */
    public static final int Font_Roboto_Condensed=0x7f0d0008;
    public static final int Font_Roboto_Condensed_Bold=0x7f0d0009;
    public static final int Font_Roboto_Light=0x7f0d000a;
    public static final int Font_Roboto_Light_Italic=0x7f0d000b;
    public static final int Font_Roboto_Medium=0x7f0d000c;
    public static final int Font_Roboto_Medium_Italic=0x7f0d000d;
    public static final int Font_Roboto_Regular=0x7f0d000e;
    public static final int Font_Roboto_Thin=0x7f0d000f;
    public static final int Font_Roboto_Thin_Italic=0x7f0d0010;
    public static final int Notification_OfferBookNotification_DefaultEndHoursOffset=0x7f0d0011;
    public static final int Notification_OfferBookNotification_DefaultStartHoursOffset=0x7f0d0012;
    public static final int PendingIntent_OfferBookNotification_End=0x7f0d0013;
    public static final int PendingIntent_OfferBookNotification_Start=0x7f0d0014;
    public static final int WarehouseOffer_CoachAnimation_Length=0x7f0d0015;
    public static final int WarehouseOffer_ScissorsAnimation_FrameLength=0x7f0d0016;
    public static final int abc_config_activityDefaultDur=0x7f0d0017;
    public static final int abc_config_activityShortDur=0x7f0d0018;
    /**
     * 0x7f0d0002 breaks the rising run: the line above holds 0x7f0d0018 and the line below holds
     * 0x7f0d0019.
     */
    public static final int abc_max_action_buttons=0x7f0d0002;
    public static final int bottom_sheet_slide_duration=0x7f0d0019;
    public static final int builder_colour_theme_diameter=0x7f0d001a;
    public static final int builder_colour_theme_leftright_margin=0x7f0d001b;
    public static final int builder_colour_theme_topbottom_margin=0x7f0d001c;
    public static final int cancel_button_image_alpha=0x7f0d001d;
    /**
     * Low value 0x7f0d0005, set among fields near 0x7f0d001d.
     */
    public static final int carouselRowSideItems=0x7f0d0005;
    public static final int com_raizlabs_Logger_LogLevel=0x7f0d001e;
    public static final int design_snackbar_text_max_lines=0x7f0d0006;
    public static final int google_play_services_version=0x7f0d001f;
    public static final int indicator_image_margin=0x7f0d0020;
    public static final int indicator_image_params=0x7f0d0021;
    public static final int pni_album_name_max_length=0x7f0d0022;
    public static final int pni_atom_column_count=0x7f0d0007;
    public static final int pni_atom_max_text_size=0x7f0d0023;
    public static final int pni_atom_min_text_size=0x7f0d0024;
    public static final int pni_map_zoom_large=0x7f0d0003;
    public static final int pni_map_zoom_small=0x7f0d0004;
    public static final int pni_max_image_size=0x7f0d0025;
    public static final int pni_member_number_length=0x7f0d0026;
    public static final int pni_min_image_pixel_dimension=0x7f0d0027;
    public static final int pni_minimum_photo_grid_column_count=0x7f0d0028;
    public static final int pni_phone_number_length=0x7f0d0029;
    public static final int pni_phone_number_min_length=0x7f0d002a;
    public static final int pni_postal_code_length=0x7f0d002b;
    public static final int pni_splashscreen_duration=0x7f0d002c;
    /**
     * Holds 0x7f0d0000, the lowest value in the table.
     */
    public static final int pni_terms_conditions_layout_weight=0x7f0d0000;
    public static final int select_all_height=0x7f0d0001;
    public static final int status_bar_notification_info_maxnum=0x7f0d002d;
    /**
     * Holds 0x7f0d002e, the highest value. The 47 fields above fill the 47 values from 0x7f0d0000
     * to here.
     */
    public static final int store_search_radius=0x7f0d002e;

    /**
     * Sets no state, because every member is static.
     */
    public R$integer() {
    }
}
