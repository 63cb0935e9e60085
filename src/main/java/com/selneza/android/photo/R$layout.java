/*
 * Declares one public int constant per layout name, giving other code a fixed number to use
 * wherever a layout is asked for by identifier. There is no state, no method and no call order to
 * keep; readers just reference a field such as R$layout.splash_activity. Values rise strictly in
 * declaration order, from 2130903040 to 2130903358, and the entries are sorted by name. None of
 * these numbers falls inside the ranges used by the menu, plurals, raw or xml constants in this
 * package, so among these five classes a number alone shows which class holds it.
 */
package com.selneza.android.photo;

/**
 * Each field is static final and set from an int literal, which makes it a compile-time constant:
 * javac copies the number into each class that reads it. Changing a value here therefore has no
 * effect on callers that were already compiled until they are rebuilt. The final modifier on the
 * class only blocks subclassing and leaves the implicit public constructor in place.
 */
public final class R$layout {
    /**
     * The first entry takes the lowest value in the class, 2130903040, and the entries that follow
     * step up by exactly one each through 2130903065, so this opening stretch has no gaps.
     */
    public static final int abc_action_bar_title_item = 2130903040;
    public static final int abc_action_bar_up_container = 2130903041;
    public static final int abc_action_bar_view_list_nav_layout = 2130903042;
    public static final int abc_action_menu_item_layout = 2130903043;
    public static final int abc_action_menu_layout = 2130903044;
    public static final int abc_action_mode_bar = 2130903045;
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_button_bar_material = 2130903049;
    public static final int abc_alert_dialog_material = 2130903050;
    public static final int abc_dialog_title_material = 2130903051;
    public static final int abc_expanded_menu_layout = 2130903052;
    public static final int abc_list_menu_item_checkbox = 2130903053;
    public static final int abc_list_menu_item_icon = 2130903054;
    public static final int abc_list_menu_item_layout = 2130903055;
    public static final int abc_list_menu_item_radio = 2130903056;
    public static final int abc_popup_menu_item_layout = 2130903057;
    public static final int abc_screen_content_include = 2130903058;
    public static final int abc_screen_simple = 2130903059;
    public static final int abc_screen_simple_overlay_action_mode = 2130903060;
    public static final int abc_screen_toolbar = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    public static final int abc_select_dialog_material = 2130903064;
    /**
     * about_section continues the run at 2130903065 right after the abc_ entries, which shows that
     * values follow the sorted names rather than any grouping by prefix.
     */
    public static final int about_section = 2130903065;
    public static final int account_info = 2130903066;
    public static final int account_password = 2130903067;
    public static final int action_bar_product_pricing_layout = 2130903068;
    public static final int action_bar_selected_count_layout = 2130903069;
    /**
     * activity_authentication is 2130903071, two above the 2130903069 before it, so no field in
     * this class holds 2130903070. Code must not assume that neighbouring names differ by one.
     */
    public static final int activity_authentication = 2130903071;
    /**
     * The jump from 2130903071 to 2130903076 leaves four numbers, 2130903072 to 2130903075, with
     * no constant in this class.
     */
    public static final int activity_tutorial = 2130903076;
    public static final int address_chooser_view = 2130903077;
    public static final int address_entry_actionbar = 2130903078;
    public static final int address_view = 2130903079;
    public static final int album_grid_item = 2130903080;
    /**
     * billing_address_form_layout at 2130903085 follows album_grid_item at 2130903080, so adding
     * one to a known value here does not reach the next name.
     */
    public static final int billing_address_form_layout = 2130903085;
    public static final int cancel_file_transfers_dialog_layout = 2130903086;
    public static final int carousel_fragment = 2130903087;
    public static final int checkout_activity = 2130903088;
    public static final int choose_gifts_quantity_cell = 2130903089;
    public static final int choose_photo_activity = 2130903090;
    public static final int choose_prod_qty_gifts = 2130903091;
    public static final int choose_prod_quantity_activity = 2130903092;
    public static final int choose_product_quantity_cell = 2130903093;
    public static final int choose_store_activity = 2130903094;
    public static final int com_facebook_activity_layout = 2130903095;
    public static final int com_facebook_device_auth_dialog_fragment = 2130903096;
    public static final int com_facebook_login_fragment = 2130903097;
    public static final int com_facebook_tooltip_bubble = 2130903098;
    public static final int custom_progress_bar = 2130903099;
    public static final int cvc_info = 2130903100;
    public static final int date_picker_dialog_layout = 2130903101;
    /**
     * dialog_authentication skips from 2130903101 to 2130903114, leaving twelve unused values,
     * 2130903102 to 2130903113. That is the widest gap before the last entry.
     */
    public static final int dialog_authentication = 2130903114;
    public static final int dialog_buttons = 2130903115;
    public static final int dialog_buttons_vertical = 2130903116;
    public static final int edit_account_info = 2130903117;
    public static final int edit_text_dialog_fragment = 2130903118;
    /**
     * editable_form_layout sorts after edit_text_dialog_fragment because an underscore compares
     * lower than the letter a. This is why edit_account_info and edit_text_dialog_fragment come
     * first.
     */
    public static final int editable_form_layout = 2130903119;
    public static final int editor_activity = 2130903120;
    public static final int footer_fragment = 2130903121;
    /**
     * The step from 2130903121 to 2130903126 leaves 2130903122 to 2130903125 without a field.
     */
    public static final int fragment_dialog_upload_tac = 2130903126;
    /**
     * From here to fragment_tutorial_slide the values are sparse: 2130903131, 2130903132,
     * 2130903134, 2130903137, 2130903140 and 2130903141. These six names hold only part of that
     * span, and the numbers between them are unassigned in this class.
     */
    public static final int fragment_pni_dialog = 2130903131;
    public static final int fragment_pni_webview = 2130903132;
    public static final int fragment_product_landing_slide = 2130903134;
    public static final int fragment_select_state_province = 2130903137;
    public static final int fragment_sign_in = 2130903140;
    public static final int fragment_tutorial_slide = 2130903141;
    /**
     * gift_category_activity jumps from 2130903141 to 2130903149, so the seven values from
     * 2130903142 to 2130903148 have no constant here.
     */
    public static final int gift_category_activity = 2130903149;
    public static final int gift_product_grid_item = 2130903150;
    public static final int gift_size_activity = 2130903151;
    /**
     * http_auth_dialog at 2130903158 follows 2130903151, leaving six unused values, 2130903152 to
     * 2130903157.
     */
    public static final int http_auth_dialog = 2130903158;
    public static final int image_pager_view = 2130903159;
    /**
     * loading_dialog at 2130903171 follows image_pager_view at 2130903159, so eleven values,
     * 2130903160 to 2130903170, are unassigned in this class.
     */
    public static final int loading_dialog = 2130903171;
    public static final int login_activity = 2130903172;
    public static final int messenger_button_send_blue_large = 2130903173;
    public static final int messenger_button_send_blue_round = 2130903174;
    public static final int messenger_button_send_blue_small = 2130903175;
    public static final int messenger_button_send_white_large = 2130903176;
    public static final int messenger_button_send_white_round = 2130903177;
    public static final int messenger_button_send_white_small = 2130903178;
    /**
     * notification_media_action at 2130903180 comes after 2130903178, leaving 2130903179 unused.
     * The notification_ entries then run without gaps to 2130903187.
     */
    public static final int notification_media_action = 2130903180;
    public static final int notification_media_cancel_action = 2130903181;
    public static final int notification_template_big_media = 2130903182;
    public static final int notification_template_big_media_narrow = 2130903183;
    public static final int notification_template_lines = 2130903184;
    public static final int notification_template_media = 2130903185;
    public static final int notification_template_part_chronometer = 2130903186;
    public static final int notification_template_part_time = 2130903187;
    public static final int order_details_activity = 2130903188;
    public static final int order_details_done = 2130903189;
    public static final int order_status_activity = 2130903190;
    public static final int photo_grid_item = 2130903191;
    /**
     * photo_grid_item_2 sorts directly after photo_grid_item because the shorter name is a prefix
     * of the longer one. Its value is the next number, 2130903192.
     */
    public static final int photo_grid_item_2 = 2130903192;
    /**
     * place_order_layout at 2130903194 skips 2130903193.
     */
    public static final int place_order_layout = 2130903194;
    /**
     * From pni_address_activity onward the values run without gaps, one per entry, up to
     * verify_order_activity at 2130903327. Inserting a name inside this block would shift the
     * numbers of the names after it wherever the values follow the sorted order.
     */
    public static final int pni_address_activity = 2130903195;
    public static final int pni_all_photos_header_row = 2130903196;
    public static final int pni_all_photos_row_header_image = 2130903197;
    public static final int pni_approve_project_view = 2130903198;
    public static final int pni_atom_project_validation = 2130903199;
    public static final int pni_builder_button = 2130903200;
    public static final int pni_builder_button_layout = 2130903201;
    /**
     * pni_builder_button_layout2 comes right after pni_builder_button_layout because the shorter
     * name is its prefix. The two are separate fields, 2130903201 and 2130903202.
     */
    public static final int pni_builder_button_layout2 = 2130903202;
    public static final int pni_builder_canvas_list = 2130903203;
    public static final int pni_builder_canvas_separator = 2130903204;
    public static final int pni_builder_canvas_view = 2130903205;
    public static final int pni_builder_color_theme_panel = 2130903206;
    /**
     * pni_builder_colour_theme sits after pni_builder_color_theme_panel because an underscore
     * compares lower than u. The two spellings are distinct fields, 2130903206 and 2130903207, so
     * callers must use the exact name they mean.
     */
    public static final int pni_builder_colour_theme = 2130903207;
    public static final int pni_builder_corner_panel = 2130903208;
    public static final int pni_builder_generic_panel = 2130903209;
    public static final int pni_builder_orientation_panel = 2130903210;
    public static final int pni_builder_size_button_layout = 2130903211;
    public static final int pni_builder_text_only_panel = 2130903212;
    public static final int pni_builder_text_size_panel = 2130903213;
    public static final int pni_builder_warning_panel = 2130903214;
    public static final int pni_builder_wrap_panel = 2130903215;
    public static final int pni_bullet_view = 2130903216;
    public static final int pni_button_panel = 2130903217;
    public static final int pni_button_panel_container = 2130903218;
    public static final int pni_carousel_row = 2130903219;
    public static final int pni_cart_status = 2130903220;
    public static final int pni_cart_totals_layout = 2130903221;
    public static final int pni_cc_info_view = 2130903222;
    public static final int pni_gift_builder_activity = 2130903223;
    public static final int pni_gift_builder_top_panel = 2130903224;
    public static final int pni_gift_builder_view = 2130903225;
    public static final int pni_gift_product_activity = 2130903226;
    public static final int pni_home_carousel_slide = 2130903227;
    public static final int pni_image_loading_progress_bar_1 = 2130903228;
    public static final int pni_membership_number_view = 2130903229;
    public static final int pni_newsletter_row = 2130903230;
    public static final int pni_order_number_layout = 2130903231;
    public static final int pni_order_status_row = 2130903232;
    public static final int pni_photo_grid_album = 2130903233;
    public static final int pni_photo_source_activity = 2130903234;
    public static final int pni_photo_source_row = 2130903235;
    public static final int pni_pickup_info_activity = 2130903236;
    public static final int pni_pickup_options_view = 2130903237;
    public static final int pni_product_landing_activity = 2130903238;
    public static final int pni_product_option_boolean = 2130903239;
    public static final int pni_product_option_radiobutton = 2130903240;
    public static final int pni_product_option_select = 2130903241;
    public static final int pni_product_option_select_item = 2130903242;
    public static final int pni_product_option_text = 2130903243;
    public static final int pni_product_price_row = 2130903244;
    public static final int pni_product_size_layout = 2130903245;
    public static final int pni_product_size_row = 2130903246;
    public static final int pni_projects_instruction_text = 2130903247;
    public static final int pni_promise_time_row = 2130903248;
    public static final int pni_quantity_row = 2130903249;
    public static final int pni_quantity_row_gifts_header_image = 2130903250;
    public static final int pni_quantity_row_header = 2130903251;
    /**
     * The pni_quantity_row_ entries from 2130903249 to 2130903254 are sorted by their suffixes,
     * which puts gifts_header_image ahead of header.
     */
    public static final int pni_quantity_row_header_image = 2130903252;
    public static final int pni_quantity_row_product_table = 2130903253;
    public static final int pni_quantity_row_scroll_button = 2130903254;
    public static final int pni_review_project_item = 2130903255;
    public static final int pni_review_projects_activity = 2130903256;
    public static final int pni_review_projects_footer = 2130903257;
    public static final int pni_service_time_layout = 2130903258;
    public static final int pni_signup_activity = 2130903259;
    public static final int pni_skin_layout_1 = 2130903260;
    public static final int pni_slide_drawer_header_item = 2130903261;
    public static final int pni_slide_drawer_item = 2130903262;
    public static final int pni_surface_validation = 2130903263;
    public static final int pni_surface_validation_row = 2130903264;
    public static final int pni_tabmenu = 2130903265;
    public static final int pni_tabmenu_tab = 2130903266;
    public static final int pni_terms_conditions_row = 2130903267;
    public static final int pni_textsize_view = 2130903268;
    public static final int pni_toolbar = 2130903269;
    public static final int pni_underline_edit_text = 2130903270;
    public static final int pni_upload_album_row = 2130903271;
    public static final int pni_upload_album_row_no_selection = 2130903272;
    public static final int pni_workflow_item = 2130903273;
    public static final int product_category_grid_item = 2130903274;
    public static final int product_editor_activity = 2130903275;
    public static final int product_editor_fragment = 2130903276;
    public static final int product_options_fragment_layout = 2130903277;
    public static final int product_pricing_layout = 2130903278;
    public static final int progress_dialog = 2130903279;
    public static final int promo_code_view = 2130903280;
    public static final int reset_password_activity = 2130903281;
    public static final int select_dialog_item_material = 2130903282;
    public static final int select_dialog_multichoice_material = 2130903283;
    public static final int select_dialog_singlechoice_material = 2130903284;
    public static final int server_cart_header_row = 2130903285;
    public static final int server_cart_normal_row = 2130903286;
    public static final int server_cart_progress_row = 2130903287;
    public static final int server_cart_view = 2130903288;
    public static final int settings_activity = 2130903289;
    public static final int splash_activity = 2130903290;
    public static final int state_province_list_item = 2130903291;
    public static final int store_details_activity = 2130903292;
    public static final int store_details_layout = 2130903293;
    public static final int store_hours_layout = 2130903294;
    public static final int store_hours_row = 2130903295;
    public static final int store_location_layout_1 = 2130903296;
    public static final int store_location_layout_2 = 2130903297;
    public static final int support_simple_spinner_dropdown_item = 2130903298;
    public static final int svg_test_activity = 2130903299;
    public static final int upload_complete_dialog_layout = 2130903300;
    public static final int upload_list_item = 2130903301;
    public static final int upload_options_activity = 2130903302;
    public static final int upload_progress_activity = 2130903303;
    public static final int uv_article_layout = 2130903304;
    public static final int uv_comment_dialog = 2130903305;
    public static final int uv_comment_item = 2130903306;
    public static final int uv_contact_button_item = 2130903307;
    public static final int uv_contact_text_item = 2130903308;
    public static final int uv_divider = 2130903309;
    public static final int uv_header_item = 2130903310;
    public static final int uv_header_item_light = 2130903311;
    public static final int uv_header_item_light_no_padding = 2130903312;
    public static final int uv_idea_dialog = 2130903313;
    public static final int uv_idea_dialog_header = 2130903314;
    public static final int uv_idea_help_item = 2130903315;
    public static final int uv_instant_answer_item = 2130903316;
    public static final int uv_list_content = 2130903317;
    public static final int uv_loading_item = 2130903318;
    public static final int uv_password_dialog = 2130903319;
    public static final int uv_powered_by_item = 2130903320;
    public static final int uv_select_field_item = 2130903321;
    public static final int uv_signin_layout = 2130903322;
    public static final int uv_subscribe_dialog = 2130903323;
    public static final int uv_suggestion_item = 2130903324;
    public static final int uv_text_field_item = 2130903325;
    public static final int uv_text_item = 2130903326;
    public static final int verify_order_activity = 2130903327;
    /**
     * workflow_button_layout jumps from 2130903327 to 2130903358. That leaves thirty values,
     * 2130903328 to 2130903357, unassigned: the largest gap in the class and its highest value.
     */
    public static final int workflow_button_layout = 2130903358;
}
