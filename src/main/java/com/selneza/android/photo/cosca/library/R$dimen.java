/*
 * Named int constants for dimension entries, held as static fields of one final class with no
 * state, read as R$dimen.name. Each is a public static final int with a literal initializer, so
 * javac copies the number into every class that reads it, and a change here reaches other compiled
 * code only after that code is rebuilt. Unlike the color constants, value order and line order
 * disagree here. The first block is sorted by name with mostly rising numbers broken by a few low
 * values, and a trailing block follows neither name nor number order. No two fields share a value,
 * so each number maps back to exactly one name.
 */
package com.selneza.android.photo.cosca.library;

/**
 * Final and without a declared constructor, so it gets Java's public no-argument one while holding
 * only static fields.
 */
public final class R$dimen {
    /**
     * Opens the name-sorted block that runs down to workflow_item_offset. Its first three fields
     * take 2131427345 to 2131427347, while the fourth jumps to 2131427416, so neighbours by name
     * are not neighbours by number.
     */
    public static final int abc_action_bar_content_inset_material = 2131427345;
    public static final int abc_action_bar_default_padding_end_material = 2131427346;
    public static final int abc_action_bar_default_padding_start_material = 2131427347;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427416;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427417;
    public static final int abc_action_bar_overflow_padding_start_material = 2131427418;
    public static final int abc_action_bar_stacked_max_height = 2131427419;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427420;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427421;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131427422;
    public static final int abc_action_button_min_height_material = 2131427423;
    public static final int abc_action_button_min_width_material = 2131427424;
    public static final int abc_action_button_min_width_overflow_material = 2131427425;
    public static final int abc_button_inset_horizontal_material = 2131427426;
    public static final int abc_button_inset_vertical_material = 2131427427;
    public static final int abc_button_padding_horizontal_material = 2131427428;
    public static final int abc_button_padding_vertical_material = 2131427429;
    public static final int abc_control_corner_material = 2131427430;
    public static final int abc_control_inset_material = 2131427431;
    public static final int abc_control_padding_material = 2131427432;
    public static final int abc_dialog_list_padding_vertical_material = 2131427433;
    public static final int abc_dialog_padding_material = 2131427434;
    public static final int abc_dialog_padding_top_material = 2131427435;
    public static final int abc_disabled_alpha_material_dark = 2131427436;
    public static final int abc_disabled_alpha_material_light = 2131427437;
    public static final int abc_dropdownitem_icon_width = 2131427438;
    public static final int abc_dropdownitem_text_padding_left = 2131427439;
    public static final int abc_dropdownitem_text_padding_right = 2131427440;
    public static final int abc_edit_text_inset_bottom_material = 2131427441;
    public static final int abc_edit_text_inset_horizontal_material = 2131427442;
    public static final int abc_edit_text_inset_top_material = 2131427443;
    public static final int abc_floating_window_z = 2131427444;
    public static final int abc_list_item_padding_horizontal_material = 2131427445;
    public static final int abc_panel_menu_list_width = 2131427446;
    public static final int abc_search_view_preferred_width = 2131427447;
    public static final int abc_seekbar_track_background_height_material = 2131427448;
    public static final int abc_seekbar_track_progress_height_material = 2131427449;
    public static final int abc_select_dialog_padding_start_material = 2131427450;
    public static final int abc_text_size_body_1_material = 2131427451;
    public static final int abc_text_size_body_2_material = 2131427452;
    public static final int abc_text_size_button_material = 2131427453;
    public static final int abc_text_size_caption_material = 2131427454;
    public static final int abc_text_size_display_1_material = 2131427455;
    public static final int abc_text_size_display_2_material = 2131427456;
    public static final int abc_text_size_display_3_material = 2131427457;
    public static final int abc_text_size_display_4_material = 2131427458;
    public static final int abc_text_size_headline_material = 2131427459;
    public static final int abc_text_size_large_material = 2131427460;
    public static final int abc_text_size_medium_material = 2131427461;
    public static final int abc_text_size_menu_material = 2131427462;
    public static final int abc_text_size_small_material = 2131427463;
    public static final int abc_text_size_subhead_material = 2131427464;
    /**
     * A low value inside the sorted block: this field is 2131427333, between
     * abc_text_size_subhead_material at 2131427464 and abc_text_size_title_material at 2131427465.
     * Its sibling abc_text_size_title_material_toolbar two lines down is 2131427334, so find
     * fields by name, not by scanning numbers near a neighbour's.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 2131427333;
    public static final int abc_text_size_title_material = 2131427465;
    public static final int abc_text_size_title_material_toolbar = 2131427334;
    /**
     * Holds 2131427360, unrelated to activity_vertical_margin at 2131427466 on the next line. It
     * is also separate from pni_activity_horizontal_margin and uv_activity_horizontal_margin in
     * the trailing block, each with its own value.
     */
    public static final int activity_horizontal_margin = 2131427360;
    public static final int activity_vertical_margin = 2131427466;
    /**
     * These two fields sit low at 2131427348 and 2131427349, right after the numbers of the three
     * fields that open the class, although by name they fall among the a-words here.
     */
    public static final int address_entry_field_font_size = 2131427348;
    public static final int address_entry_field_height = 2131427349;
    /**
     * The number steps from 2131427466 on the line above to 2131427468 here, skipping one value
     * that no field holds. Across the class, the highest value 2131427604 minus the lowest
     * 2131427328, plus one, gives 277 possible numbers for 192 fields.
     */
    public static final int cardview_compat_inset_shadow = 2131427468;
    public static final int cardview_default_elevation = 2131427469;
    public static final int cardview_default_radius = 2131427470;
    public static final int com_facebook_auth_dialog_corner_radius = 2131427471;
    public static final int com_facebook_auth_dialog_corner_radius_oversized = 2131427472;
    public static final int com_facebook_button_corner_radius = 2131427473;
    public static final int com_facebook_likeboxcountview_border_radius = 2131427474;
    public static final int com_facebook_likeboxcountview_border_width = 2131427475;
    public static final int com_facebook_likeboxcountview_caret_height = 2131427476;
    public static final int com_facebook_likeboxcountview_caret_width = 2131427477;
    public static final int com_facebook_likeboxcountview_text_padding = 2131427478;
    public static final int com_facebook_likeboxcountview_text_size = 2131427479;
    public static final int com_facebook_likeview_edge_padding = 2131427480;
    public static final int com_facebook_likeview_internal_padding = 2131427481;
    public static final int com_facebook_likeview_text_size = 2131427482;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131427483;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131427484;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131427485;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131427486;
    public static final int com_facebook_share_button_padding_bottom = 2131427487;
    public static final int com_facebook_share_button_padding_left = 2131427488;
    public static final int com_facebook_share_button_padding_right = 2131427489;
    public static final int com_facebook_share_button_padding_top = 2131427490;
    public static final int com_facebook_share_button_text_size = 2131427491;
    public static final int com_facebook_tooltip_horizontal_padding = 2131427492;
    /**
     * After com_facebook_tooltip_horizontal_padding at 2131427492, the sequence resumes at
     * 2131427514 here, so the 21 values in between belong to no field in this class.
     */
    public static final int disabled_alpha_material_dark = 2131427514;
    public static final int disabled_alpha_material_light = 2131427515;
    /**
     * The font_size names sort by characters, so large, medium, small, xlarge, xsmall, xxlarge,
     * xxsmall and xxxlarge interleave instead of running from smallest to largest. Their values,
     * 2131427517 to 2131427524, follow that name order, not any size order.
     */
    public static final int font_size_large = 2131427517;
    public static final int font_size_medium = 2131427518;
    public static final int font_size_small = 2131427519;
    public static final int font_size_xlarge = 2131427520;
    public static final int font_size_xsmall = 2131427521;
    public static final int font_size_xxlarge = 2131427522;
    public static final int font_size_xxsmall = 2131427523;
    public static final int font_size_xxxlarge = 2131427524;
    public static final int footer_height = 2131427525;
    public static final int full_image_preview_thumb_size = 2131427526;
    public static final int gift_category_grid_spacing = 2131427527;
    public static final int highlight_alpha_material_colored = 2131427528;
    public static final int highlight_alpha_material_dark = 2131427529;
    public static final int highlight_alpha_material_light = 2131427530;
    public static final int icon_size = 2131427531;
    public static final int icon_size_small = 2131427532;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427533;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131427534;
    public static final int item_touch_helper_swipe_escape_velocity = 2131427535;
    public static final int map_size_1 = 2131427536;
    public static final int max_layout_width_landscape = 2131427537;
    public static final int max_layout_width_portrait = 2131427538;
    public static final int menu_back_button_size = 2131427539;
    public static final int menu_back_tap_size = 2131427540;
    public static final int menu_button_margin = 2131427541;
    public static final int menu_button_size = 2131427542;
    public static final int menu_cart_icon_width = 2131427543;
    public static final int menu_content_inset_start = 2131427544;
    public static final int menu_editor_icon_height = 2131427545;
    public static final int menu_editor_icon_margin = 2131427546;
    public static final int menu_editor_icon_width = 2131427547;
    /**
     * Another gap: menu_editor_icon_width above is 2131427547 and this field is 2131427550, so
     * 2131427548 and 2131427549 match no field here.
     */
    public static final int notification_large_icon_height = 2131427550;
    public static final int notification_large_icon_width = 2131427551;
    public static final int notification_subtext_size = 2131427552;
    public static final int options_radio_group_height = 2131427553;
    public static final int options_radio_group_width = 2131427554;
    public static final int payment_row_height = 2131427555;
    public static final int photo_grid_spacing = 2131427556;
    public static final int pni_activity_vertical_margin = 2131427557;
    public static final int pni_album_thumb_size = 2131427558;
    public static final int pni_atom_approve_checkbox_dimen = 2131427559;
    public static final int pni_atom_approve_checkbox_padding = 2131427560;
    public static final int pni_atom_grid_item_elevation = 2131427561;
    public static final int pni_atom_panel_dimen = 2131427562;
    public static final int pni_atom_panel_icon_height = 2131427563;
    public static final int pni_button_height = 2131427564;
    public static final int pni_carousel_row_height = 2131427565;
    public static final int pni_continue_shopping_button_height = 2131427566;
    public static final int pni_dialog_buttons_vertical_margin = 2131427567;
    public static final int pni_giftSize_processTime_divider = 2131427568;
    public static final int pni_photo_grid_item_padding = 2131427569;
    public static final int pni_pickup_options_height = 2131427570;
    public static final int pni_pickup_options_tab_left_padding = 2131427571;
    public static final int pni_pickup_options_tab_outline_height = 2131427572;
    public static final int pni_pickup_options_tab_radio_button_padding = 2131427573;
    public static final int pni_product_landing_screen_image_height = 2131427574;
    public static final int pni_product_price_grid_height = 2131427575;
    public static final int pni_product_price_layout_height = 2131427576;
    public static final int pni_product_sizes_dropdown_height = 2131427577;
    public static final int pni_product_sizes_dropdown_width = 2131427578;
    public static final int pni_quantity_cell_button_height = 2131427579;
    public static final int pni_quantity_cell_button_width = 2131427580;
    public static final int pni_quantity_screen_left_margin = 2131427581;
    public static final int pni_remove_cart_item_width = 2131427582;
    public static final int pni_server_cart_left_margin = 2131427583;
    public static final int pni_server_cart_right_margin = 2131427584;
    public static final int pni_slide_drawer_left_spacing = 2131427585;
    public static final int pni_thumbnail_text_padding = 2131427586;
    public static final int pni_workflow_button_height = 2131427587;
    public static final int product_quantity_cell_height = 2131427588;
    public static final int product_quantity_cell_width = 2131427589;
    public static final int progress_dialog_height = 2131427590;
    public static final int progress_dialog_left_margin = 2131427591;
    public static final int progress_dialog_progressbar_size = 2131427592;
    public static final int progress_spinner_large = 2131427593;
    public static final int server_cart_row_height = 2131427594;
    public static final int skin_text_view_height_small = 2131427595;
    public static final int small_button_height = 2131427596;
    public static final int small_button_width = 2131427597;
    /**
     * thumb_size_4 and thumb_size_6 are consecutive at 2131427598 and 2131427599, while
     * thumb_size_5 sits in the trailing block at 2131427359. The digit in the name gives no
     * position in either order.
     */
    public static final int thumb_size_4 = 2131427598;
    public static final int thumb_size_6 = 2131427599;
    public static final int thumb_size_gallery = 2131427600;
    public static final int tutorial_image_height = 2131427601;
    public static final int tutorial_image_width = 2131427602;
    public static final int uv_listPreferredItemHeightSmall = 2131427603;
    /**
     * Last field of the sorted block and the highest value in the class. Every field after it is
     * out of name order and uses numbers from 2131427328 to 2131427363.
     */
    public static final int workflow_item_offset = 2131427604;
    /**
     * From here to the end, fields appear in neither name order nor value order. pni_map_thumbsize
     * at 2131427343 is followed by abc_alert_dialog_button_bar_height at 2131427329, so a new
     * field can't be placed or numbered by following either pattern.
     */
    public static final int pni_map_thumbsize = 2131427343;
    public static final int abc_alert_dialog_button_bar_height = 2131427329;
    public static final int abc_search_view_text_min_width = 2131427342;
    public static final int pni_store_details_map_size = 2131427344;
    public static final int abc_action_bar_default_height_material = 2131427331;
    public static final int abc_action_bar_progress_bar_size = 2131427332;
    public static final int pni_terms_conditions_row_text_size = 2131427330;
    /**
     * Holds the lowest value in the class, 2131427328, though it is neither the first field by
     * line nor the first by name.
     */
    public static final int pni_settings_button_height = 2131427328;
    /**
     * These six dialog sizes and abc_config_prefDialogWidth below share 2131427335 through
     * 2131427341, in an order unlike their lines. The two min fields come first here but carry the
     * highest of those numbers, 2131427340 and 2131427341.
     */
    public static final int abc_dialog_min_width_major = 2131427340;
    public static final int abc_dialog_min_width_minor = 2131427341;
    public static final int abc_dialog_fixed_height_major = 2131427336;
    public static final int abc_dialog_fixed_height_minor = 2131427337;
    public static final int abc_dialog_fixed_width_major = 2131427338;
    public static final int abc_dialog_fixed_width_minor = 2131427339;
    public static final int abc_config_prefDialogWidth = 2131427335;
    /**
     * The numbers 2131427358 through 2131427363 go to these five fields plus
     * activity_horizontal_margin in the sorted block, in an order that matches neither the lines
     * nor the names.
     */
    public static final int pni_activity_horizontal_margin = 2131427363;
    public static final int pni_or_padding = 2131427358;
    public static final int thumb_size_5 = 2131427359;
    public static final int uv_activity_horizontal_margin = 2131427361;
    public static final int abc_switch_padding = 2131427362;
}
