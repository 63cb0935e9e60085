/*
 * Holds a table of int constants, one per named size entry, following the Android R-class layout
 * in which each field is a resource ID rather than the size itself. Every field is a static final
 * int with a literal initializer, so each one is a compile-time constant that the Java compiler
 * copies into any class that reads it. Changing a value here only reaches callers once they are
 * recompiled. No method reads or writes these fields inside this class.
 */
package com.eldalix.app.android;

/**
 * Declared final with only static fields, so nothing can extend it and an instance, if built,
 * carries no state.
 */
public final class R$dimen {
    /**
     * Fields are declared in name order, with capitalised names ahead of lower-case ones as in
     * ASCII sorting, not in value order. From this field on, most values rise by one per line
     * (0x7f0b0024, 0x7f0b0025, 0x7f0b0026 ...).
     */
    public static final int Cell_HorizontalMargin=0x7f0b0024;
    public static final int Cell_MinHeight=0x7f0b0025;
    public static final int Cell_VerticalMargin=0x7f0b0026;
    public static final int Divider_Gigantic=0x7f0b0027;
    public static final int Divider_Heavy=0x7f0b0028;
    public static final int Divider_Light=0x7f0b0029;
    public static final int Divider_Normal=0x7f0b002a;
    public static final int MapView_MyLocationButton_MinHeight=0x7f0b002b;
    public static final int MapView_MyLocationButton_MinWidth=0x7f0b002c;
    public static final int Margin_ActionButton=0x7f0b002d;
    public static final int Margin_Gargantuan=0x7f0b002e;
    public static final int Margin_Gigantic=0x7f0b002f;
    public static final int Margin_Large=0x7f0b0030;
    public static final int Margin_SlightlyLarge=0x7f0b0031;
    public static final int Margin_Small=0x7f0b0032;
    public static final int Margin_Standard=0x7f0b0033;
    public static final int Margin_Tiny=0x7f0b0034;
    public static final int Margin_VeryLarge=0x7f0b0035;
    public static final int Margin_VerySmall=0x7f0b0036;
    public static final int MinTouchableSize=0x7f0b0037;
    public static final int ProgressBar_Height=0x7f0b0038;
    public static final int Relocation_Icon_ImageWidth=0x7f0b0039;
    public static final int Relocation_Icon_MarginBottom=0x7f0b003a;
    public static final int Relocation_Icon_MarginTop=0x7f0b003b;
    public static final int RoundedCornerRadius_Small=0x7f0b003c;
    public static final int ShoppingList_ActionBar_Divider_Height=0x7f0b003d;
    public static final int ShoppingList_ActionBar_Divider_Padding=0x7f0b003e;
    public static final int ShoppingList_Icon_Height=0x7f0b003f;
    public static final int ShoppingList_Icon_Width=0x7f0b0040;
    public static final int TextSize_ExtraExtremelyLarge=0x7f0b0041;
    public static final int TextSize_ExtraLarge=0x7f0b0042;
    public static final int TextSize_ExtremelyLarge=0x7f0b0043;
    public static final int TextSize_Gigantic=0x7f0b0044;
    public static final int TextSize_Large=0x7f0b0045;
    public static final int TextSize_Small=0x7f0b0046;
    public static final int TextSize_Standard=0x7f0b0047;
    public static final int TextSize_VeryLarge=0x7f0b0048;
    public static final int TextSize_VerySmall=0x7f0b0049;
    public static final int WarehouseLocator_Error_ActionBarYOffset=0x7f0b004a;
    public static final int WarehouseLocator_Error_DefaultYOffset=0x7f0b004b;
    public static final int WarehouseOffer_BananaPeel_Progress_Width=0x7f0b004c;
    public static final int WarehouseOffer_Cell_WebView_Height=0x7f0b004d;
    public static final int WarehouseOffer_Cell_WebView_Padding=0x7f0b004e;
    public static final int WarehouseOffer_CoachAnimation_Distance=0x7f0b004f;
    public static final int WarehouseOffer_Cover_BackgroundMaxHeight=0x7f0b0050;
    public static final int WarehouseOffer_Details_ProductImage_MaxHeight=0x7f0b0051;
    public static final int WarehouseOffer_ForegroundCover_ImageHeight=0x7f0b0052;
    public static final int WarehouseOffer_ForegroundCover_ImageWidth=0x7f0b0053;
    public static final int WarehouseOffer_ForegroundCover_List_ImageHeight=0x7f0b0054;
    public static final int WarehouseOffer_ForegroundCover_List_ImageWidth=0x7f0b0055;
    public static final int WarehouseOffer_OffersListView_TouchSlop=0x7f0b0056;
    /**
     * The run that starts at Cell_HorizontalMargin ends here at 0x7f0b0057. The next field drops
     * to 0x7f0b0011, so code must not assume that declaration order matches numeric order.
     */
    public static final int WarehouseOffer_ScissorAnimation_Padding_Sides=0x7f0b0057;
    public static final int abc_action_bar_content_inset_material=0x7f0b0011;
    /**
     * Example of the break in order: this entry is 0x7f0b0003, while the line before it is
     * 0x7f0b0011 and the line after it is 0x7f0b0012. The rising run resumes at 0x7f0b0058 three
     * lines further down.
     */
    public static final int abc_action_bar_default_height_material=0x7f0b0003;
    public static final int abc_action_bar_default_padding_end_material=0x7f0b0012;
    public static final int abc_action_bar_default_padding_start_material=0x7f0b0013;
    public static final int abc_action_bar_icon_vertical_padding_material=0x7f0b0058;
    public static final int abc_action_bar_overflow_padding_end_material=0x7f0b0059;
    public static final int abc_action_bar_overflow_padding_start_material=0x7f0b005a;
    public static final int abc_action_bar_progress_bar_size=0x7f0b0004;
    public static final int abc_action_bar_stacked_max_height=0x7f0b005b;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f0b005c;
    public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f0b005d;
    public static final int abc_action_bar_subtitle_top_margin_material=0x7f0b005e;
    public static final int abc_action_button_min_height_material=0x7f0b005f;
    public static final int abc_action_button_min_width_material=0x7f0b0060;
    public static final int abc_action_button_min_width_overflow_material=0x7f0b0061;
    /**
     * Value 0x7f0b0001, the second lowest in the table, set among names whose values lie near
     * 0x7f0b0060.
     */
    public static final int abc_alert_dialog_button_bar_height=0x7f0b0001;
    public static final int abc_button_inset_horizontal_material=0x7f0b0062;
    public static final int abc_button_inset_vertical_material=0x7f0b0063;
    public static final int abc_button_padding_horizontal_material=0x7f0b0064;
    public static final int abc_button_padding_vertical_material=0x7f0b0065;
    /**
     * This line and the block of dialog sizes after it hold low values (0x7f0b0007 to 0x7f0b000e)
     * and are interleaved with fields from the high run, such as 0x7f0b0069 and 0x7f0b006a.
     */
    public static final int abc_config_prefDialogWidth=0x7f0b0007;
    public static final int abc_control_corner_material=0x7f0b0066;
    public static final int abc_control_inset_material=0x7f0b0067;
    public static final int abc_control_padding_material=0x7f0b0068;
    public static final int abc_dialog_fixed_height_major=0x7f0b0008;
    public static final int abc_dialog_fixed_height_minor=0x7f0b0009;
    public static final int abc_dialog_fixed_width_major=0x7f0b000a;
    public static final int abc_dialog_fixed_width_minor=0x7f0b000b;
    public static final int abc_dialog_list_padding_vertical_material=0x7f0b0069;
    public static final int abc_dialog_min_width_major=0x7f0b000c;
    public static final int abc_dialog_min_width_minor=0x7f0b000d;
    public static final int abc_dialog_padding_material=0x7f0b006a;
    public static final int abc_dialog_padding_top_material=0x7f0b006b;
    public static final int abc_disabled_alpha_material_dark=0x7f0b006c;
    public static final int abc_disabled_alpha_material_light=0x7f0b006d;
    public static final int abc_dropdownitem_icon_width=0x7f0b006e;
    public static final int abc_dropdownitem_text_padding_left=0x7f0b006f;
    public static final int abc_dropdownitem_text_padding_right=0x7f0b0070;
    public static final int abc_edit_text_inset_bottom_material=0x7f0b0071;
    public static final int abc_edit_text_inset_horizontal_material=0x7f0b0072;
    public static final int abc_edit_text_inset_top_material=0x7f0b0073;
    public static final int abc_floating_window_z=0x7f0b0074;
    public static final int abc_list_item_padding_horizontal_material=0x7f0b0075;
    public static final int abc_panel_menu_list_width=0x7f0b0076;
    public static final int abc_search_view_preferred_width=0x7f0b0077;
    public static final int abc_search_view_text_min_width=0x7f0b000e;
    public static final int abc_seekbar_track_background_height_material=0x7f0b0078;
    public static final int abc_seekbar_track_progress_height_material=0x7f0b0079;
    public static final int abc_select_dialog_padding_start_material=0x7f0b007a;
    /**
     * 0x7f0b0022 sits between 0x7f0b007a and 0x7f0b007b. The neighbours on either side still
     * differ by exactly one, which shows the high run skips over the low-valued fields rather than
     * leaving gaps for them.
     */
    public static final int abc_switch_padding=0x7f0b0022;
    public static final int abc_text_size_body_1_material=0x7f0b007b;
    public static final int abc_text_size_body_2_material=0x7f0b007c;
    public static final int abc_text_size_button_material=0x7f0b007d;
    public static final int abc_text_size_caption_material=0x7f0b007e;
    public static final int abc_text_size_display_1_material=0x7f0b007f;
    public static final int abc_text_size_display_2_material=0x7f0b0080;
    public static final int abc_text_size_display_3_material=0x7f0b0081;
    public static final int abc_text_size_display_4_material=0x7f0b0082;
    public static final int abc_text_size_headline_material=0x7f0b0083;
    public static final int abc_text_size_large_material=0x7f0b0084;
    public static final int abc_text_size_medium_material=0x7f0b0085;
    public static final int abc_text_size_menu_material=0x7f0b0086;
    public static final int abc_text_size_small_material=0x7f0b0087;
    public static final int abc_text_size_subhead_material=0x7f0b0088;
    public static final int abc_text_size_subtitle_material_toolbar=0x7f0b0005;
    public static final int abc_text_size_title_material=0x7f0b0089;
    public static final int abc_text_size_title_material_toolbar=0x7f0b0006;
    /**
     * This value, 0x7f0b0020, is low, yet the next line, activity_vertical_margin, continues the
     * high run at 0x7f0b008a. Similar names do not imply nearby values.
     */
    public static final int activity_horizontal_margin=0x7f0b0020;
    public static final int activity_vertical_margin=0x7f0b008a;
    public static final int address_entry_field_font_size=0x7f0b0014;
    public static final int address_entry_field_height=0x7f0b0015;
    public static final int appbar_padding_top=0x7f0b008b;
    public static final int cardview_compat_inset_shadow=0x7f0b008c;
    public static final int cardview_default_elevation=0x7f0b008d;
    public static final int cardview_default_radius=0x7f0b008e;
    public static final int com_facebook_auth_dialog_corner_radius=0x7f0b008f;
    public static final int com_facebook_auth_dialog_corner_radius_oversized=0x7f0b0090;
    public static final int com_facebook_button_corner_radius=0x7f0b0091;
    public static final int com_facebook_likeboxcountview_border_radius=0x7f0b0092;
    public static final int com_facebook_likeboxcountview_border_width=0x7f0b0093;
    public static final int com_facebook_likeboxcountview_caret_height=0x7f0b0094;
    public static final int com_facebook_likeboxcountview_caret_width=0x7f0b0095;
    public static final int com_facebook_likeboxcountview_text_padding=0x7f0b0096;
    public static final int com_facebook_likeboxcountview_text_size=0x7f0b0097;
    public static final int com_facebook_likeview_edge_padding=0x7f0b0098;
    public static final int com_facebook_likeview_internal_padding=0x7f0b0099;
    public static final int com_facebook_likeview_text_size=0x7f0b009a;
    public static final int com_facebook_profilepictureview_preset_size_large=0x7f0b009b;
    public static final int com_facebook_profilepictureview_preset_size_normal=0x7f0b009c;
    public static final int com_facebook_profilepictureview_preset_size_small=0x7f0b009d;
    public static final int com_facebook_share_button_compound_drawable_padding=0x7f0b009e;
    public static final int com_facebook_share_button_padding_bottom=0x7f0b009f;
    public static final int com_facebook_share_button_padding_left=0x7f0b00a0;
    public static final int com_facebook_share_button_padding_right=0x7f0b00a1;
    public static final int com_facebook_share_button_padding_top=0x7f0b00a2;
    public static final int com_facebook_share_button_text_size=0x7f0b00a3;
    public static final int com_facebook_tooltip_horizontal_padding=0x7f0b00a4;
    public static final int design_appbar_elevation=0x7f0b00a5;
    public static final int design_bottom_sheet_modal_elevation=0x7f0b00a6;
    public static final int design_bottom_sheet_modal_peek_height=0x7f0b00a7;
    public static final int design_fab_border_width=0x7f0b00a8;
    public static final int design_fab_elevation=0x7f0b00a9;
    public static final int design_fab_image_size=0x7f0b00aa;
    public static final int design_fab_size_mini=0x7f0b00ab;
    public static final int design_fab_size_normal=0x7f0b00ac;
    public static final int design_fab_translation_z_pressed=0x7f0b00ad;
    public static final int design_navigation_elevation=0x7f0b00ae;
    public static final int design_navigation_icon_padding=0x7f0b00af;
    public static final int design_navigation_icon_size=0x7f0b00b0;
    /**
     * Another low-valued field, 0x7f0b0016. The snackbar and tab entries below also carry values
     * from 0x7f0b0017 to 0x7f0b001d, mixed with high values such as 0x7f0b00b3 to 0x7f0b00b9.
     */
    public static final int design_navigation_max_width=0x7f0b0016;
    public static final int design_navigation_padding_bottom=0x7f0b00b1;
    public static final int design_navigation_separator_vertical_padding=0x7f0b00b2;
    public static final int design_snackbar_action_inline_max_width=0x7f0b0017;
    public static final int design_snackbar_background_corner_radius=0x7f0b0018;
    public static final int design_snackbar_elevation=0x7f0b00b3;
    public static final int design_snackbar_extra_spacing_horizontal=0x7f0b0019;
    public static final int design_snackbar_max_width=0x7f0b001a;
    public static final int design_snackbar_min_width=0x7f0b001b;
    public static final int design_snackbar_padding_horizontal=0x7f0b00b4;
    public static final int design_snackbar_padding_vertical=0x7f0b00b5;
    public static final int design_snackbar_padding_vertical_2lines=0x7f0b001c;
    public static final int design_snackbar_text_size=0x7f0b00b6;
    public static final int design_tab_max_width=0x7f0b00b7;
    public static final int design_tab_scrollable_min_width=0x7f0b001d;
    public static final int design_tab_text_size=0x7f0b00b8;
    public static final int design_tab_text_size_2line=0x7f0b00b9;
    public static final int disabled_alpha_material_dark=0x7f0b00ba;
    public static final int disabled_alpha_material_light=0x7f0b00bb;
    public static final int fab_size_normal=0x7f0b00bc;
    public static final int font_size_large=0x7f0b00bd;
    public static final int font_size_medium=0x7f0b00be;
    public static final int font_size_small=0x7f0b00bf;
    public static final int font_size_xlarge=0x7f0b00c0;
    public static final int font_size_xsmall=0x7f0b00c1;
    public static final int font_size_xxlarge=0x7f0b00c2;
    public static final int font_size_xxsmall=0x7f0b00c3;
    public static final int font_size_xxxlarge=0x7f0b00c4;
    public static final int footer_height=0x7f0b00c5;
    public static final int full_image_preview_thumb_size=0x7f0b00c6;
    public static final int gift_category_grid_spacing=0x7f0b00c7;
    public static final int highlight_alpha_material_colored=0x7f0b00c8;
    public static final int highlight_alpha_material_dark=0x7f0b00c9;
    public static final int highlight_alpha_material_light=0x7f0b00ca;
    public static final int icon_size=0x7f0b00cb;
    public static final int icon_size_small=0x7f0b00cc;
    public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0b00cd;
    public static final int item_touch_helper_swipe_escape_max_velocity=0x7f0b00ce;
    public static final int item_touch_helper_swipe_escape_velocity=0x7f0b00cf;
    public static final int map_size_1=0x7f0b00d0;
    public static final int max_layout_width_landscape=0x7f0b00d1;
    public static final int max_layout_width_portrait=0x7f0b00d2;
    public static final int menu_back_button_size=0x7f0b00d3;
    public static final int menu_back_tap_size=0x7f0b00d4;
    public static final int menu_button_margin=0x7f0b00d5;
    public static final int menu_button_size=0x7f0b00d6;
    public static final int menu_cart_icon_width=0x7f0b00d7;
    public static final int menu_content_inset_start=0x7f0b00d8;
    public static final int menu_editor_icon_height=0x7f0b00d9;
    public static final int menu_editor_icon_margin=0x7f0b00da;
    public static final int menu_editor_icon_width=0x7f0b00db;
    public static final int nav_header_height=0x7f0b00dc;
    public static final int nav_header_vertical_spacing=0x7f0b00dd;
    public static final int notification_large_icon_height=0x7f0b00de;
    public static final int notification_large_icon_width=0x7f0b00df;
    public static final int notification_subtext_size=0x7f0b00e0;
    public static final int options_radio_group_height=0x7f0b00e1;
    public static final int options_radio_group_width=0x7f0b00e2;
    public static final int payment_row_height=0x7f0b00e3;
    public static final int photo_grid_spacing=0x7f0b00e4;
    /**
     * Value 0x7f0b0023, the highest of the low-valued entries. The first field in the rising run,
     * Cell_HorizontalMargin, holds 0x7f0b0024, one above it.
     */
    public static final int pni_activity_horizontal_margin=0x7f0b0023;
    public static final int pni_activity_vertical_margin=0x7f0b00e5;
    public static final int pni_album_thumb_size=0x7f0b00e6;
    public static final int pni_atom_approve_checkbox_dimen=0x7f0b00e7;
    public static final int pni_atom_approve_checkbox_padding=0x7f0b00e8;
    public static final int pni_atom_grid_item_elevation=0x7f0b00e9;
    public static final int pni_atom_panel_dimen=0x7f0b00ea;
    public static final int pni_atom_panel_icon_height=0x7f0b00eb;
    public static final int pni_button_height=0x7f0b00ec;
    public static final int pni_carousel_row_height=0x7f0b00ed;
    public static final int pni_continue_shopping_button_height=0x7f0b00ee;
    public static final int pni_dialog_buttons_vertical_margin=0x7f0b00ef;
    public static final int pni_giftSize_processTime_divider=0x7f0b00f0;
    /**
     * 0x7f0b000f sits here between 0x7f0b00f0 and 0x7f0b00f1, an example of a low value embedded
     * in the high run.
     */
    public static final int pni_map_thumbsize=0x7f0b000f;
    public static final int pni_or_padding=0x7f0b001e;
    public static final int pni_photo_grid_item_padding=0x7f0b00f1;
    public static final int pni_pickup_options_height=0x7f0b00f2;
    public static final int pni_pickup_options_tab_left_padding=0x7f0b00f3;
    public static final int pni_pickup_options_tab_outline_height=0x7f0b00f4;
    public static final int pni_pickup_options_tab_radio_button_padding=0x7f0b00f5;
    public static final int pni_product_landing_screen_image_height=0x7f0b00f6;
    public static final int pni_product_price_grid_height=0x7f0b00f7;
    public static final int pni_product_price_layout_height=0x7f0b00f8;
    public static final int pni_product_sizes_dropdown_height=0x7f0b00f9;
    public static final int pni_product_sizes_dropdown_width=0x7f0b00fa;
    public static final int pni_quantity_cell_button_height=0x7f0b00fb;
    public static final int pni_quantity_cell_button_width=0x7f0b00fc;
    public static final int pni_quantity_screen_left_margin=0x7f0b00fd;
    public static final int pni_remove_cart_item_width=0x7f0b00fe;
    public static final int pni_server_cart_left_margin=0x7f0b00ff;
    public static final int pni_server_cart_right_margin=0x7f0b0100;
    /**
     * Holds 0x7f0b0000, the lowest value in the table. Code that treats zero in the low half as
     * "unset" should note that this field's low half is zero.
     */
    public static final int pni_settings_button_height=0x7f0b0000;
    public static final int pni_slide_drawer_left_spacing=0x7f0b0101;
    public static final int pni_store_details_map_size=0x7f0b0010;
    /**
     * 0x7f0b0002, placed between 0x7f0b0010 on the line above and 0x7f0b0102 on the line below.
     */
    public static final int pni_terms_conditions_row_text_size=0x7f0b0002;
    public static final int pni_thumbnail_text_padding=0x7f0b0102;
    public static final int pni_workflow_button_height=0x7f0b0103;
    public static final int product_quantity_cell_height=0x7f0b0104;
    public static final int product_quantity_cell_width=0x7f0b0105;
    public static final int progress_dialog_height=0x7f0b0106;
    public static final int progress_dialog_left_margin=0x7f0b0107;
    public static final int progress_dialog_progressbar_size=0x7f0b0108;
    public static final int progress_spinner_large=0x7f0b0109;
    public static final int server_cart_row_height=0x7f0b010a;
    public static final int skin_text_view_height_small=0x7f0b010b;
    public static final int small_button_height=0x7f0b010c;
    public static final int small_button_width=0x7f0b010d;
    public static final int thumb_size_4=0x7f0b010e;
    /**
     * thumb_size_5 holds 0x7f0b001f, while thumb_size_4 and thumb_size_6 on either side hold
     * 0x7f0b010e and 0x7f0b010f. Numbered sizes are therefore not numbered by value.
     */
    public static final int thumb_size_5=0x7f0b001f;
    public static final int thumb_size_6=0x7f0b010f;
    public static final int thumb_size_gallery=0x7f0b0110;
    public static final int tutorial_image_height=0x7f0b0111;
    public static final int tutorial_image_width=0x7f0b0112;
    public static final int uv_activity_horizontal_margin=0x7f0b0021;
    public static final int uv_listPreferredItemHeightSmall=0x7f0b0113;
    public static final int workflow_item_offset=0x7f0b0114;

    /**
     * Has nothing to initialise, since every field is static. Callers read the constants through
     * the class name and need no instance.
     */
    public R$dimen() {
    }
}
