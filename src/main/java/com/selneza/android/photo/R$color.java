/*
 * Maps color resource names to fixed int ids so other code can refer to a color by identifier
 * instead of by number. Every field is a public static final int set from a literal, which makes
 * it a compile-time constant that Java copies into each class that reads it. A changed value here
 * therefore reaches a caller only after that caller is recompiled. There are no methods and no
 * mutable state, so no call order matters. The values range from 2131689523 to 2131689757, and no
 * two fields share one.
 */
package com.selneza.android.photo;

/**
 * Declared final, so it cannot be subclassed. Java supplies a public no-argument constructor, but
 * an instance would carry nothing because every field is static.
 */
public final class R$color {
    /**
     * Fields are sorted by name, not by value. This one opens a second run of ids, 2131689740 up
     * to 2131689757, whose members are scattered through the list. The main run starts at
     * 2131689523 on abc_input_method_navigation_guard below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131689740;
    public static final int abc_background_cache_hint_selector_material_light = 2131689741;
    public static final int abc_color_highlight_material = 2131689742;
    /**
     * Main-run fields step up by one. The next one after this, abc_search_url_text_normal, is
     * 2131689524, because the fields in between belong to the second run.
     */
    public static final int abc_input_method_navigation_guard = 2131689523;
    public static final int abc_primary_text_disable_only_material_dark = 2131689743;
    public static final int abc_primary_text_disable_only_material_light = 2131689744;
    public static final int abc_primary_text_material_dark = 2131689745;
    public static final int abc_primary_text_material_light = 2131689746;
    /**
     * This field, at 2131689747, and its _normal, _pressed and _selected variants, at 2131689524
     * to 2131689526, have unrelated values. One state's id cannot be derived from another's by
     * adding an offset.
     */
    public static final int abc_search_url_text = 2131689747;
    public static final int abc_search_url_text_normal = 2131689524;
    public static final int abc_search_url_text_pressed = 2131689525;
    public static final int abc_search_url_text_selected = 2131689526;
    public static final int abc_secondary_text_material_dark = 2131689748;
    public static final int abc_secondary_text_material_light = 2131689749;
    /**
     * Names ending in _dark and _light come as neighbouring pairs one apart, here 2131689527 and
     * 2131689528. That holds only by position in the sorted list, so name the field rather than
     * adding one to its partner.
     */
    public static final int accent_material_dark = 2131689527;
    public static final int accent_material_light = 2131689528;
    public static final int actionbar_background = 2131689529;
    public static final int actionbar_menu_text = 2131689530;
    public static final int actionbar_text = 2131689531;
    public static final int albums_highlight = 2131689532;
    /**
     * Callers reference these fields by identifier. Renaming any field breaks every such reference
     * at compile time, including irregular spellings further down such as input_outter_background
     * or list_item_regular_bkgrnd.
     */
    public static final int alpha_1 = 2131689533;
    public static final int alpha_pni_grey2 = 2131689534;
    public static final int background_floating_material_dark = 2131689535;
    public static final int background_floating_material_light = 2131689536;
    public static final int background_material_dark = 2131689537;
    public static final int background_material_light = 2131689538;
    public static final int background_secondary = 2131689539;
    public static final int bg_color_1 = 2131689540;
    public static final int bg_color_2 = 2131689541;
    public static final int black = 2131689542;
    public static final int bright_foreground_disabled_material_dark = 2131689543;
    public static final int bright_foreground_disabled_material_light = 2131689544;
    public static final int bright_foreground_inverse_material_dark = 2131689545;
    public static final int bright_foreground_inverse_material_light = 2131689546;
    public static final int bright_foreground_material_dark = 2131689547;
    public static final int bright_foreground_material_light = 2131689548;
    public static final int button_material_dark = 2131689549;
    public static final int button_material_light = 2131689550;
    public static final int cardview_dark_background = 2131689551;
    public static final int cardview_light_background = 2131689552;
    public static final int cardview_shadow_end_color = 2131689553;
    public static final int cardview_shadow_start_color = 2131689554;
    public static final int cart_button_bg = 2131689555;
    /**
     * The button colors from here down to the share button text color exist per state: default,
     * disabled, focused, focused_disabled, pressed and selected. Each state has its own id, so
     * supporting a new state means adding a field.
     */
    public static final int com_facebook_blue = 2131689556;
    public static final int com_facebook_button_background_color = 2131689557;
    public static final int com_facebook_button_background_color_disabled = 2131689558;
    public static final int com_facebook_button_background_color_focused = 2131689559;
    public static final int com_facebook_button_background_color_focused_disabled = 2131689560;
    public static final int com_facebook_button_background_color_pressed = 2131689561;
    public static final int com_facebook_button_background_color_selected = 2131689562;
    public static final int com_facebook_button_border_color_focused = 2131689563;
    public static final int com_facebook_button_login_silver_background_color = 2131689564;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131689565;
    public static final int com_facebook_button_send_background_color = 2131689566;
    public static final int com_facebook_button_send_background_color_pressed = 2131689567;
    /**
     * This field and the send button text color, 2131689750 and 2131689751, sit in the second run.
     * Their neighbours, such as the device auth text color at 2131689568, continue the main run.
     */
    public static final int com_facebook_button_text_color = 2131689750;
    public static final int com_facebook_device_auth_text = 2131689568;
    public static final int com_facebook_likeboxcountview_border_color = 2131689569;
    public static final int com_facebook_likeboxcountview_text_color = 2131689570;
    public static final int com_facebook_likeview_text_color = 2131689571;
    public static final int com_facebook_messenger_blue = 2131689572;
    public static final int com_facebook_send_button_text_color = 2131689751;
    public static final int com_facebook_share_button_text_color = 2131689573;
    /**
     * The dark sign-in text set has a base field in the second run (2131689752) and four state
     * fields in the main run (2131689574 to 2131689577). The light set repeats this shape with
     * 2131689753 and 2131689578 to 2131689581.
     */
    public static final int common_google_signin_btn_text_dark = 2131689752;
    public static final int common_google_signin_btn_text_dark_default = 2131689574;
    public static final int common_google_signin_btn_text_dark_disabled = 2131689575;
    public static final int common_google_signin_btn_text_dark_focused = 2131689576;
    public static final int common_google_signin_btn_text_dark_pressed = 2131689577;
    public static final int common_google_signin_btn_text_light = 2131689753;
    public static final int common_google_signin_btn_text_light_default = 2131689578;
    public static final int common_google_signin_btn_text_light_disabled = 2131689579;
    public static final int common_google_signin_btn_text_light_focused = 2131689580;
    public static final int common_google_signin_btn_text_light_pressed = 2131689581;
    /**
     * The plus sign-in sets mirror the block above, with base ids 2131689754 and 2131689755 and
     * state ids 2131689582 to 2131689589, so the two blocks never overlap.
     */
    public static final int common_plus_signin_btn_text_dark = 2131689754;
    public static final int common_plus_signin_btn_text_dark_default = 2131689582;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131689583;
    public static final int common_plus_signin_btn_text_dark_focused = 2131689584;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131689585;
    public static final int common_plus_signin_btn_text_light = 2131689755;
    public static final int common_plus_signin_btn_text_light_default = 2131689586;
    public static final int common_plus_signin_btn_text_light_disabled = 2131689587;
    public static final int common_plus_signin_btn_text_light_focused = 2131689588;
    public static final int common_plus_signin_btn_text_light_pressed = 2131689589;
    /**
     * The main run has two holes. After 2131689590 here, the next value is 2131689601. After
     * hint_foreground_material_light at 2131689613, the next is 2131689624. No field holds those
     * skipped values, so a range scan cannot treat the ids as gap-free.
     */
    public static final int delete_red = 2131689590;
    public static final int dim_foreground_disabled_material_dark = 2131689601;
    public static final int dim_foreground_disabled_material_light = 2131689602;
    public static final int dim_foreground_material_dark = 2131689603;
    public static final int dim_foreground_material_light = 2131689604;
    public static final int divider_color_1 = 2131689605;
    public static final int foreground_material_dark = 2131689606;
    public static final int foreground_material_light = 2131689607;
    public static final int grey_dark = 2131689608;
    public static final int grey_light = 2131689609;
    public static final int highlighted_text_material_dark = 2131689610;
    public static final int highlighted_text_material_light = 2131689611;
    public static final int hint_foreground_material_dark = 2131689612;
    public static final int hint_foreground_material_light = 2131689613;
    /**
     * From 2131689624 here to switch_thumb_disabled_material_light at 2131689727, the ids rise by
     * exactly one per field, with no second-run field between them.
     */
    public static final int icon_warning = 2131689624;
    public static final int image_selection_disabled = 2131689625;
    public static final int image_selection_enabled = 2131689626;
    public static final int info_entry_background = 2131689627;
    public static final int input_outter_background = 2131689628;
    public static final int input_text_grey = 2131689629;
    public static final int label1 = 2131689630;
    public static final int link_color1 = 2131689631;
    public static final int list_item_highlight = 2131689632;
    public static final int list_item_highlight_text = 2131689633;
    public static final int list_item_regular_bkgrnd = 2131689634;
    public static final int list_item_regular_text = 2131689635;
    /**
     * Shade fields sort by the text of their number. That is why material_grey_50 comes after
     * material_grey_300 and holds 2131689643, one above it, rather than falling below
     * material_grey_100.
     */
    public static final int material_blue_grey_800 = 2131689636;
    public static final int material_blue_grey_900 = 2131689637;
    public static final int material_blue_grey_950 = 2131689638;
    public static final int material_deep_teal_200 = 2131689639;
    public static final int material_deep_teal_500 = 2131689640;
    public static final int material_grey_100 = 2131689641;
    public static final int material_grey_300 = 2131689642;
    public static final int material_grey_50 = 2131689643;
    public static final int material_grey_600 = 2131689644;
    public static final int material_grey_800 = 2131689645;
    public static final int material_grey_850 = 2131689646;
    public static final int material_grey_900 = 2131689647;
    public static final int menu_divider_color = 2131689648;
    public static final int or_text = 2131689649;
    public static final int order_number_background = 2131689650;
    public static final int order_status_row_text = 2131689651;
    /**
     * Mixed-case names like this one sort before the pni_ names because uppercase letters precede
     * the underscore in character order. Both styles are ordinary fields.
     */
    public static final int pniMaxImageBackground = 2131689652;
    public static final int pniMenuItems = 2131689653;
    public static final int pniQuantityButtonBackground = 2131689654;
    public static final int pniTextColor = 2131689655;
    public static final int pniTextHeaderColor = 2131689656;
    public static final int pni_alert_warning = 2131689657;
    public static final int pni_alpha = 2131689658;
    public static final int pni_alpha_light = 2131689659;
    public static final int pni_alpha_white = 2131689660;
    public static final int pni_aperture_active = 2131689661;
    public static final int pni_aperture_inactive = 2131689662;
    /**
     * The builder panel colors have base, _2, _selected, separator, text and _text_disabled forms
     * with consecutive ids, 2131689664 to 2131689670. Each visual state must be looked up by its
     * own name.
     */
    public static final int pni_builder_alpha = 2131689663;
    public static final int pni_builder_panel = 2131689664;
    public static final int pni_builder_panel_2 = 2131689665;
    public static final int pni_builder_panel_2_selected = 2131689666;
    public static final int pni_builder_panel_selected = 2131689667;
    public static final int pni_builder_panel_separator = 2131689668;
    public static final int pni_builder_panel_text = 2131689669;
    public static final int pni_builder_panel_text_disabled = 2131689670;
    public static final int pni_builder_primary = 2131689671;
    /**
     * pni_button_sub adds _active and _disabled forms at 2131689676 and 2131689677. Among the
     * pni_colorN fields, only pni_color2 has a _disabled form.
     */
    public static final int pni_button_disabled = 2131689672;
    public static final int pni_button_primary = 2131689673;
    public static final int pni_button_primary_active = 2131689674;
    public static final int pni_button_sub = 2131689675;
    public static final int pni_button_sub_active = 2131689676;
    public static final int pni_button_sub_disabled = 2131689677;
    public static final int pni_color1 = 2131689678;
    public static final int pni_color1_active = 2131689679;
    public static final int pni_color2 = 2131689680;
    public static final int pni_color2_active = 2131689681;
    public static final int pni_color2_disabled = 2131689682;
    public static final int pni_color3 = 2131689683;
    public static final int pni_grey1 = 2131689684;
    public static final int pni_grey2 = 2131689685;
    public static final int pni_grey3 = 2131689686;
    public static final int pni_menu_button_background = 2131689687;
    public static final int pni_service_level = 2131689688;
    public static final int pni_switch_text_color = 2131689689;
    public static final int pni_switch_track = 2131689690;
    public static final int pni_text_color_edit_text = 2131689691;
    public static final int pni_text_color_edit_text_cursor = 2131689692;
    public static final int pni_text_color_edit_text_hint = 2131689693;
    public static final int pni_thumbnail_background = 2131689694;
    public static final int pni_thumbnail_progress_bar_background = 2131689695;
    /**
     * Workflow button background states (idle, pressed, selected_transparent; 2131689696 to
     * 2131689698) are separate from text states (idle, pressed; 2131689699 and 2131689700). There
     * is no text field for the selected state.
     */
    public static final int pni_workflow_button_idle = 2131689696;
    public static final int pni_workflow_button_pressed = 2131689697;
    public static final int pni_workflow_button_selected_transparent = 2131689698;
    public static final int pni_workflow_button_text_idle = 2131689699;
    public static final int pni_workflow_button_text_pressed = 2131689700;
    public static final int primary_dark_material_dark = 2131689701;
    public static final int primary_dark_material_light = 2131689702;
    public static final int primary_material_dark = 2131689703;
    public static final int primary_material_light = 2131689704;
    public static final int primary_text_default_material_dark = 2131689705;
    public static final int primary_text_default_material_light = 2131689706;
    public static final int primary_text_disabled_material_dark = 2131689707;
    public static final int primary_text_disabled_material_light = 2131689708;
    public static final int progress_bar_foreground = 2131689709;
    public static final int quantity_bar = 2131689710;
    public static final int quantity_row_header_bg = 2131689711;
    public static final int ripple_material_dark = 2131689712;
    public static final int ripple_material_light = 2131689713;
    public static final int secondary_text_default_material_dark = 2131689714;
    public static final int secondary_text_default_material_light = 2131689715;
    public static final int secondary_text_disabled_material_dark = 2131689716;
    public static final int secondary_text_disabled_material_light = 2131689717;
    public static final int selected_count_text = 2131689718;
    public static final int selection = 2131689719;
    public static final int selection_active = 2131689720;
    public static final int selection_warning = 2131689721;
    public static final int serverCartTable = 2131689722;
    public static final int spinner_text = 2131689723;
    public static final int splash_cart_text = 2131689724;
    public static final int subheader1 = 2131689725;
    public static final int switch_thumb_disabled_material_dark = 2131689726;
    public static final int switch_thumb_disabled_material_light = 2131689727;
    /**
     * These two fields, 2131689756 and 2131689757, are the last of the second run and the highest
     * values in the class. The _normal and _disabled thumb fields around them stay in the main
     * run.
     */
    public static final int switch_thumb_material_dark = 2131689756;
    public static final int switch_thumb_material_light = 2131689757;
    public static final int switch_thumb_normal_material_dark = 2131689728;
    public static final int switch_thumb_normal_material_light = 2131689729;
    public static final int tesco_screen_bg_color_1 = 2131689730;
    public static final int tesco_splash_cart_text = 2131689731;
    public static final int text_color_1 = 2131689732;
    public static final int text_color_3 = 2131689733;
    public static final int text_color_error = 2131689734;
    public static final int text_underline = 2131689735;
    public static final int text_underline_focus = 2131689736;
    public static final int title_background = 2131689737;
    public static final int underline = 2131689738;
    /**
     * At 2131689739, this is the top of the main run. It sits directly below the second run's
     * first value, 2131689740, so the two runs meet without overlapping.
     */
    public static final int white = 2131689739;
}
