/*
 * Declares integer identifiers for the app's dimension resources, one public static final int per
 * named size, margin, padding, elevation, alpha or text size. Every value shares the upper half
 * 0x7f0b and differs only in the lower 16 bits, which is the entry number within the dimension
 * type of the app's own resource package. Code passes these numbers to the Android Resources API
 * to read the actual measurement; the field holds a lookup key, not a size in pixels. Most fields
 * get their value in the declaration, while eleven blank finals get theirs in the static block at
 * the end, which changes how callers see them.
 */
package com.selneza.android.photo;

/**
 * Has only static members, so no instance is needed; final blocks subclassing, and with no
 * declared constructor the implicit default one is left in place.
 */
public final class R$dimen {
    /**
     * A static final int with a literal initializer is a compile-time constant, so javac copies
     * the number into every class that reads it. Code compiled against an old value keeps that
     * value until it is recompiled, and the field can serve as a switch case label. Worked:
     * 0x7f0b0011 is 0x7f0b0000 (2131427328) plus 17, giving 2131427345.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0b0011;
    /**
     * Entry numbers do not follow the alphabetical order of the names. This one is 0x0003 while
     * its neighbour above is 0x0011, so the order of declarations says nothing about the IDs and a
     * new constant cannot be placed by position alone.
     */
    public static final int abc_action_bar_default_height_material = 0x7f0b0003;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0b0012;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0b0013;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0b0058;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0b0059;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0b005a;
    public static final int abc_action_bar_progress_bar_size = 0x7f0b0004;
    public static final int abc_action_bar_stacked_max_height = 0x7f0b005b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0b005c;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0b005d;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0b005e;
    public static final int abc_action_button_min_height_material = 0x7f0b005f;
    public static final int abc_action_button_min_width_material = 0x7f0b0060;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0b0061;
    /**
     * Entry 0x0001 belongs to the low block 0x0000 to 0x0023. Names from that block are spread
     * through the file, for example pni_settings_button_height at 0x0000 and
     * pni_terms_conditions_row_text_size at 0x0002.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0b0001;
    public static final int abc_button_inset_horizontal_material = 0x7f0b0062;
    public static final int abc_button_inset_vertical_material = 0x7f0b0063;
    public static final int abc_button_padding_horizontal_material = 0x7f0b0064;
    public static final int abc_button_padding_vertical_material = 0x7f0b0065;
    public static final int abc_config_prefDialogWidth = 0x7f0b0007;
    public static final int abc_control_corner_material = 0x7f0b0066;
    public static final int abc_control_inset_material = 0x7f0b0067;
    public static final int abc_control_padding_material = 0x7f0b0068;
    public static final int abc_dialog_fixed_height_major = 0x7f0b0008;
    public static final int abc_dialog_fixed_height_minor = 0x7f0b0009;
    public static final int abc_dialog_fixed_width_major = 0x7f0b000a;
    public static final int abc_dialog_fixed_width_minor = 0x7f0b000b;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0b0069;
    public static final int abc_dialog_min_width_major = 0x7f0b000c;
    public static final int abc_dialog_min_width_minor = 0x7f0b000d;
    public static final int abc_dialog_padding_material = 0x7f0b006a;
    public static final int abc_dialog_padding_top_material = 0x7f0b006b;
    /**
     * The dark and light variants are separate IDs, 0x006c and 0x006d, so each can resolve to its
     * own value; the unprefixed disabled_alpha pair further down uses entries 0x00ba and 0x00bb,
     * different keys again.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f0b006c;
    public static final int abc_disabled_alpha_material_light = 0x7f0b006d;
    public static final int abc_dropdownitem_icon_width = 0x7f0b006e;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0b006f;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0b0070;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0b0071;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0b0072;
    public static final int abc_edit_text_inset_top_material = 0x7f0b0073;
    public static final int abc_floating_window_z = 0x7f0b0074;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0b0075;
    public static final int abc_panel_menu_list_width = 0x7f0b0076;
    public static final int abc_search_view_preferred_width = 0x7f0b0077;
    public static final int abc_search_view_text_min_width = 0x7f0b000e;
    public static final int abc_seekbar_track_background_height_material = 0x7f0b0078;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0b0079;
    public static final int abc_select_dialog_padding_start_material = 0x7f0b007a;
    public static final int abc_switch_padding = 0x7f0b0022;
    public static final int abc_text_size_body_1_material = 0x7f0b007b;
    public static final int abc_text_size_body_2_material = 0x7f0b007c;
    public static final int abc_text_size_button_material = 0x7f0b007d;
    public static final int abc_text_size_caption_material = 0x7f0b007e;
    public static final int abc_text_size_display_1_material = 0x7f0b007f;
    public static final int abc_text_size_display_2_material = 0x7f0b0080;
    public static final int abc_text_size_display_3_material = 0x7f0b0081;
    public static final int abc_text_size_display_4_material = 0x7f0b0082;
    public static final int abc_text_size_headline_material = 0x7f0b0083;
    public static final int abc_text_size_large_material = 0x7f0b0084;
    public static final int abc_text_size_medium_material = 0x7f0b0085;
    public static final int abc_text_size_menu_material = 0x7f0b0086;
    public static final int abc_text_size_small_material = 0x7f0b0087;
    public static final int abc_text_size_subhead_material = 0x7f0b0088;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0b0005;
    public static final int abc_text_size_title_material = 0x7f0b0089;
    public static final int abc_text_size_title_material_toolbar = 0x7f0b0006;
    /**
     * activity_horizontal_margin (0x0020), uv_activity_horizontal_margin (0x0021) and
     * pni_activity_horizontal_margin (0x0023) are distinct keys, so changing the resource behind
     * one leaves the other two unchanged.
     */
    public static final int activity_horizontal_margin = 0x7f0b0020;
    public static final int activity_vertical_margin = 0x7f0b008a;
    public static final int address_entry_field_font_size = 0x7f0b0014;
    public static final int address_entry_field_height = 0x7f0b0015;
    public static final int cardview_compat_inset_shadow = 0x7f0b008c;
    public static final int cardview_default_elevation = 0x7f0b008d;
    public static final int cardview_default_radius = 0x7f0b008e;
    public static final int com_facebook_auth_dialog_corner_radius = 0x7f0b008f;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f0b0090;
    public static final int com_facebook_button_corner_radius = 0x7f0b0091;
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0b0092;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0b0093;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0b0094;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0b0095;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0b0096;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f0b0097;
    public static final int com_facebook_likeview_edge_padding = 0x7f0b0098;
    public static final int com_facebook_likeview_internal_padding = 0x7f0b0099;
    public static final int com_facebook_likeview_text_size = 0x7f0b009a;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0b009b;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0b009c;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0b009d;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f0b009e;
    public static final int com_facebook_share_button_padding_bottom = 0x7f0b009f;
    public static final int com_facebook_share_button_padding_left = 0x7f0b00a0;
    public static final int com_facebook_share_button_padding_right = 0x7f0b00a1;
    public static final int com_facebook_share_button_padding_top = 0x7f0b00a2;
    public static final int com_facebook_share_button_text_size = 0x7f0b00a3;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0b00a4;
    public static final int disabled_alpha_material_dark = 0x7f0b00ba;
    public static final int disabled_alpha_material_light = 0x7f0b00bb;
    public static final int font_size_large = 0x7f0b00bd;
    public static final int font_size_medium = 0x7f0b00be;
    public static final int font_size_small = 0x7f0b00bf;
    public static final int font_size_xlarge = 0x7f0b00c0;
    public static final int font_size_xsmall = 0x7f0b00c1;
    public static final int font_size_xxlarge = 0x7f0b00c2;
    public static final int font_size_xxsmall = 0x7f0b00c3;
    public static final int font_size_xxxlarge = 0x7f0b00c4;
    public static final int footer_height = 0x7f0b00c5;
    /**
     * Blank final, assigned in the static block below. It is not a constant expression, so each
     * read loads the field at run time, and the first read triggers initialization of this class.
     * It cannot be used as a switch case label or an annotation element value.
     */
    public final static int full_image_preview_thumb_size;
    public static final int gift_category_grid_spacing = 0x7f0b00c7;
    public static final int highlight_alpha_material_colored = 0x7f0b00c8;
    public static final int highlight_alpha_material_dark = 0x7f0b00c9;
    public static final int highlight_alpha_material_light = 0x7f0b00ca;
    public static final int icon_size = 0x7f0b00cb;
    public static final int icon_size_small = 0x7f0b00cc;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0b00cd;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0b00ce;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0b00cf;
    public static final int map_size_1 = 0x7f0b00d0;
    public static final int max_layout_width_landscape = 0x7f0b00d1;
    public static final int max_layout_width_portrait = 0x7f0b00d2;
    public static final int menu_back_button_size = 0x7f0b00d3;
    public static final int menu_back_tap_size = 0x7f0b00d4;
    /**
     * Its value 0x7f0b00d5, set in the static block, fills the gap between menu_back_tap_size
     * (0x00d4) and menu_button_size (0x00d6), so the entry sequence in this region stays
     * continuous.
     */
    public final static int menu_button_margin;
    public static final int menu_button_size = 0x7f0b00d6;
    public static final int menu_cart_icon_width = 0x7f0b00d7;
    public static final int menu_content_inset_start = 0x7f0b00d8;
    public static final int menu_editor_icon_height = 0x7f0b00d9;
    public static final int menu_editor_icon_margin = 0x7f0b00da;
    public static final int menu_editor_icon_width = 0x7f0b00db;
    public static final int notification_large_icon_height = 0x7f0b00de;
    public static final int notification_large_icon_width = 0x7f0b00df;
    public static final int notification_subtext_size = 0x7f0b00e0;
    /**
     * This width and height pair receives consecutive entries 0x00e1 and 0x00e2 in the static
     * block, between notification_subtext_size (0x00e0) and payment_row_height (0x00e3).
     */
    public static final int options_radio_group_height;
    public static final int options_radio_group_width;
    public static final int payment_row_height = 0x7f0b00e3;
    public static final int photo_grid_spacing = 0x7f0b00e4;
    public static final int pni_activity_horizontal_margin = 0x7f0b0023;
    public static final int pni_activity_vertical_margin = 0x7f0b00e5;
    public static final int pni_album_thumb_size = 0x7f0b00e6;
    public static final int pni_atom_approve_checkbox_dimen = 0x7f0b00e7;
    public static final int pni_atom_approve_checkbox_padding = 0x7f0b00e8;
    public static final int pni_atom_grid_item_elevation = 0x7f0b00e9;
    /**
     * Set to 0x7f0b00ea below, between pni_atom_grid_item_elevation (0x00e9) and
     * pni_atom_panel_icon_height (0x00eb).
     */
    public static final int pni_atom_panel_dimen;
    public static final int pni_atom_panel_icon_height = 0x7f0b00eb;
    /**
     * pni_button_height (0x00ec) and pni_continue_shopping_button_height (0x00ee) come from the
     * static block, while pni_carousel_row_height between them is an inline constant. Inline and
     * static-block fields interleave freely because the initialization style does not affect the
     * value.
     */
    public static final int pni_button_height;
    public static final int pni_carousel_row_height = 0x7f0b00ed;
    public static final int pni_continue_shopping_button_height;
    public static final int pni_dialog_buttons_vertical_margin = 0x7f0b00ef;
    public static final int pni_giftSize_processTime_divider = 0x7f0b00f0;
    /**
     * Unlike its neighbours in the 0x00f0 range, this receives 0x7f0b000f from the low block.
     * Worked: 2131427328 + 15 = 2131427343.
     */
    public static final int pni_map_thumbsize;
    public static final int pni_or_padding = 0x7f0b001e;
    public static final int pni_photo_grid_item_padding;
    public static final int pni_pickup_options_height = 0x7f0b00f2;
    public static final int pni_pickup_options_tab_left_padding = 0x7f0b00f3;
    public static final int pni_pickup_options_tab_outline_height = 0x7f0b00f4;
    public static final int pni_pickup_options_tab_radio_button_padding = 0x7f0b00f5;
    public static final int pni_product_landing_screen_image_height = 0x7f0b00f6;
    /**
     * Set to 0x00f7 below, while the next declared field, pni_product_sizes_dropdown_height, has
     * 0x00f9. Entry 0x00f8 is not named here.
     */
    public static final int pni_product_price_grid_height;
    public static final int pni_product_sizes_dropdown_height = 0x7f0b00f9;
    public static final int pni_product_sizes_dropdown_width = 0x7f0b00fa;
    public static final int pni_quantity_cell_button_height = 0x7f0b00fb;
    public static final int pni_quantity_cell_button_width = 0x7f0b00fc;
    public static final int pni_quantity_screen_left_margin = 0x7f0b00fd;
    public static final int pni_remove_cart_item_width = 0x7f0b00fe;
    public static final int pni_server_cart_left_margin = 0x7f0b00ff;
    public static final int pni_server_cart_right_margin = 0x7f0b0100;
    /**
     * Holds entry 0x0000, which is 2131427328 as a whole number. The ID is still far from zero
     * because the upper bits are set, and that matters because Android treats an ID of 0 as no
     * resource.
     */
    public static final int pni_settings_button_height = 0x7f0b0000;
    public static final int pni_slide_drawer_left_spacing = 0x7f0b0101;
    public static final int pni_store_details_map_size = 0x7f0b0010;
    public static final int pni_terms_conditions_row_text_size = 0x7f0b0002;
    public static final int pni_thumbnail_text_padding = 0x7f0b0102;
    public static final int pni_workflow_button_height = 0x7f0b0103;
    public static final int product_quantity_cell_height = 0x7f0b0104;
    public static final int product_quantity_cell_width = 0x7f0b0105;
    public static final int progress_dialog_height = 0x7f0b0106;
    public static final int progress_dialog_left_margin = 0x7f0b0107;
    public static final int progress_dialog_progressbar_size = 0x7f0b0108;
    public static final int progress_spinner_large = 0x7f0b0109;
    public static final int server_cart_row_height = 0x7f0b010a;
    public static final int skin_text_view_height_small = 0x7f0b010b;
    public static final int small_button_height = 0x7f0b010c;
    public static final int small_button_width = 0x7f0b010d;
    public static final int thumb_size_4 = 0x7f0b010e;
    public static final int thumb_size_5 = 0x7f0b001f;
    public static final int thumb_size_6 = 0x7f0b010f;
    public static final int thumb_size_gallery = 0x7f0b0110;
    public static final int tutorial_image_height = 0x7f0b0111;
    public static final int tutorial_image_width = 0x7f0b0112;
    public static final int uv_activity_horizontal_margin = 0x7f0b0021;
    public static final int uv_listPreferredItemHeightSmall = 0x7f0b0113;
    /**
     * Java requires each blank static final to be definitely assigned exactly once before class
     * initialization ends. Removing its assignment from the block below, or adding a second one,
     * is a compile error.
     */
    public static final int workflow_item_offset;

    static {
        // The block runs once, when the class is first initialized, after the inline field
        // initializers above in textual order. Nothing here reads the fields, so the order of
        // these assignments does not matter. Worked: 0x7f0b00c6 = 2131427328 + 198 = 2131427526.
        full_image_preview_thumb_size = 0x7f0b00c6;
        menu_button_margin = 0x7f0b00d5;
        options_radio_group_height = 0x7f0b00e1;
        options_radio_group_width = 0x7f0b00e2;
        pni_atom_panel_dimen = 0x7f0b00ea;
        pni_button_height = 0x7f0b00ec;
        pni_continue_shopping_button_height = 0x7f0b00ee;
        // The only assignment in this block that uses the low range (0x000f); the rest use entries
        // 0x00c6 and above.
        pni_map_thumbsize = 0x7f0b000f;
        pni_photo_grid_item_padding = 0x7f0b00f1;
        pni_product_price_grid_height = 0x7f0b00f7;
        // 0x0114 is the highest entry number in this class, one above
        // uv_listPreferredItemHeightSmall at 0x0113. Worked: 2131427328 + 276 = 2131427604.
        workflow_item_offset = 0x7f0b0114;
    }
}
