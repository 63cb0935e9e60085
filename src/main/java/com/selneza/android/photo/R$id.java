/*
 * Holds a flat table of named int constants and nothing else. The class is final, declares no
 * methods, and every field is public static final with a literal value, so other code reads them
 * as R$id.name. Because each field is a constant variable, Java copies its value into any class
 * that references it when that class is compiled, and such a reference does not trigger
 * initialization of this class. The names are listed in character-code order, so the capitalised
 * names come first and digit suffixes sort as text; the values do not follow that order.
 */
package com.selneza.android.photo;

/**
 * No constructor is declared, so Java supplies a default public one, but an instance carries no
 * state. Because the class is final it cannot be subclassed, so new names can only be added by
 * editing this class itself.
 */
public final class R$id {
    /**
     * The three capitalised names come before about_1 because uppercase letters have lower
     * character codes than lowercase ones. The value 2131755459 has no link to that position;
     * Table, for example, holds 2131755741.
     */
    public static final int LinearLayout1 = 2131755459;
    public static final int SelectedCountLayoutCurrentState = 2131755177;
    public static final int Table = 2131755741;
    /**
     * about_1, about_2 and about_3 hold the consecutive values 2131755167, 2131755168 and
     * 2131755169, so here numeric order matches the suffixes. The pniEditorMenuItem run further
     * down shows that declaration order and suffix order can differ.
     */
    public static final int about_1 = 2131755167;
    public static final int about_2 = 2131755168;
    public static final int about_3 = 2131755169;
    public static final int accept_button = 2131755302;
    /**
     * action0 is declared before action_bar because the character '0' sorts before '_'.
     */
    public static final int action0 = 2131755510;
    /**
     * Editing a value here does not reach classes compiled earlier. The old number was copied into
     * them when they were compiled, and they keep using it until they are recompiled.
     */
    public static final int action_bar = 2131755151;
    /**
     * At 2131755008 this is the smallest value in the table. The largest is uv_action_contact at
     * 2131756049, so all values lie in a span of 1041.
     */
    public static final int action_bar_activity_content = 2131755008;
    public static final int action_bar_container = 2131755150;
    public static final int action_bar_root = 2131755146;
    public static final int action_bar_spinner = 2131755009;
    public static final int action_bar_subtitle = 2131755120;
    public static final int action_bar_title = 2131755119;
    public static final int action_context_bar = 2131755152;
    public static final int action_divider = 2131755514;
    public static final int action_menu_divider = 2131755010;
    public static final int action_menu_presenter = 2131755011;
    public static final int action_mode_bar = 2131755148;
    public static final int action_mode_bar_stub = 2131755147;
    public static final int action_mode_close_button = 2131755121;
    /**
     * Every field here is a constant expression, so any of them can serve as a case label in a
     * switch. If two names used as labels in one switch held the same value, that switch would not
     * compile.
     */
    public static final int action_settings = 2131756023;
    public static final int activity_chooser_view_content = 2131755122;
    /**
     * address at 2131755199, title_text at 200, name at 201, company at 202, city at 203, state at
     * 204, country at 205, addressLine1 at 206, addressLine2 at 207 and postal_code at 208 form
     * ten consecutive values. Their names are scattered across the alphabetical listing.
     */
    public static final int address = 2131755199;
    /**
     * addressLine1 and addressLine2 come before address_container because 'L' has a lower
     * character code than '_'.
     */
    public static final int addressLine1 = 2131755206;
    public static final int addressLine2 = 2131755207;
    public static final int address_container = 2131755546;
    public static final int adjust_height = 2131755081;
    public static final int adjust_width = 2131755082;
    public static final int album_frame = 2131755209;
    public static final int alertTitle = 2131755134;
    public static final int all_photos = 2131755557;
    public static final int all_photos_text = 2131755556;
    public static final int always = 2131755086;
    public static final int app_title = 2131755760;
    public static final int auto = 2131755097;
    public static final int automatic = 2131755114;
    public static final int back = 2131755253;
    public static final int back_button = 2131755312;
    public static final int back_icon = 2131755313;
    public static final int beginning = 2131755079;
    public static final int bottom = 2131755045;
    public static final int bottom_separator = 2131755364;
    public static final int box_count = 2131755111;
    public static final int builderCroutonLayout = 2131755605;
    public static final int builderTextInput = 2131755308;
    public static final int builderToolbarLayout = 2131755603;
    public static final int button = 2131755112;
    public static final int buttonPanel = 2131755129;
    public static final int buttonRow = 2131755300;
    public static final int button_container = 2131755314;
    public static final int calligraphy_tag_id = 2131755013;
    public static final int cancelButton = 2131755310;
    public static final int cancel_action = 2131755511;
    public static final int cancel_button = 2131755276;
    public static final int cartContainer = 2131755239;
    public static final int cartCounter = 2131755241;
    public static final int cell_label = 2131755264;
    public static final int center = 2131755046;
    public static final int centerLayout = 2131755978;
    public static final int checkButton = 2131755309;
    public static final int checkbox = 2131755143;
    public static final int checkout_button = 2131755552;
    public static final int chronometer = 2131755517;
    public static final int city = 2131755203;
    public static final int collapseActionView = 2131755087;
    /**
     * The com_ names do not occupy a block of their own. For example, 2131755272
     * (com_facebook_fragment_container), 273 (confirmation_code), 274 (progress_bar), 275
     * (com_facebook_device_auth_instructions), 276 (cancel_button) and 277
     * (com_facebook_login_activity_progress_bar) interleave prefixed and unprefixed names.
     */
    public static final int com_facebook_body_frame = 2131755278;
    public static final int com_facebook_button_xout = 2131755280;
    public static final int com_facebook_device_auth_instructions = 2131755275;
    public static final int com_facebook_fragment_container = 2131755272;
    public static final int com_facebook_login_activity_progress_bar = 2131755277;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131755282;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131755281;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131755279;
    public static final int com_microsoft_aad_adal_editDummyText = 2131755298;
    public static final int com_microsoft_aad_adal_progressBar = 2131755299;
    public static final int com_microsoft_aad_adal_webView1 = 2131755297;
    public static final int company = 2131755202;
    public static final int confirmation = 2131755230;
    public static final int confirmation_code = 2131755273;
    public static final int container = 2131755184;
    public static final int contentPanel = 2131755135;
    public static final int content_view = 2131755765;
    public static final int country = 2131755205;
    public static final int custom = 2131755141;
    public static final int customPanel = 2131755140;
    /**
     * cvc, cvc_description and cvc_ok hold 2131755283, 284 and 285. monthPicker (286) and
     * yearPicker (287) continue that run.
     */
    public static final int cvc = 2131755283;
    public static final int cvc_description = 2131755284;
    public static final int cvc_ok = 2131755285;
    public static final int dark = 2131755098;
    public static final int decline_button = 2131755303;
    public static final int decor_content_parent = 2131755149;
    public static final int default_activity_button = 2131755125;
    public static final int delivery_details_text = 2131755650;
    public static final int delivery_text = 2131755649;
    public static final int dialog_button_layout = 2131755331;
    public static final int dialog_text = 2131755730;
    public static final int disableHome = 2131755028;
    public static final int display_always = 2131755115;
    public static final int divider = 2131755311;
    /**
     * doneLabel (2131755197) and done_label (2131755527) differ only in case style, yet they hold
     * different numbers. Writing one where the other is meant still compiles and silently yields
     * the other value.
     */
    public static final int doneLabel = 2131755197;
    public static final int done_container = 2131755525;
    public static final int done_label = 2131755527;
    public static final int done_layout = 2131755523;
    public static final int drawer_item = 2131755697;
    public static final int editPassword = 2131755461;
    public static final int editText = 2131755659;
    public static final int editUserName = 2131755460;
    public static final int edit_query = 2131755153;
    public static final int editor_rotate = 2131755315;
    public static final int editor_save = 2131755317;
    public static final int editor_size = 2131755316;
    public static final int email = 2131755172;
    public static final int end = 2131755049;
    public static final int end_padder = 2131755522;
    public static final int expand_activities_button = 2131755123;
    public static final int expanded_menu = 2131755142;
    public static final int first_name = 2131755548;
    public static final int fixedFooterContainer = 2131755547;
    /**
     * The values run fragment_img 2131755357, fragment_title 358, fragment_instructions 359. In
     * declaration order, instructions comes before title, so the listing does not show the numeric
     * sequence.
     */
    public static final int fragment_img = 2131755357;
    public static final int fragment_instructions = 2131755359;
    public static final int fragment_title = 2131755358;
    public static final int front = 2131755255;
    public static final int full_image_preview = 2131755243;
    public static final int full_image_preview_container = 2131755242;
    public static final int full_image_preview_divider = 2131755244;
    public static final int giftSizeDivider = 2131755670;
    public static final int header = 2131755553;
    public static final int header_image = 2131755257;
    public static final int header_margin = 2131755679;
    public static final int home = 2131755017;
    public static final int homeAsUp = 2131755029;
    public static final int hybrid = 2131755083;
    public static final int icon = 2131755127;
    public static final int icon_only = 2131755094;
    public static final int ifRoom = 2131755088;
    public static final int image = 2131755124;
    public static final int imageView = 2131755462;
    public static final int image_pager = 2131755766;
    public static final int image_view = 2131755977;
    public static final int info = 2131755521;
    public static final int info_button = 2131756021;
    public static final int inline = 2131755113;
    public static final int item_touch_helper_previous_elevation = 2131755018;
    public static final int large = 2131755117;
    public static final int last_name = 2131755549;
    public static final int lay_down = 2131755100;
    public static final int layout_container = 2131755623;
    public static final int left = 2131755051;
    public static final int light = 2131755099;
    public static final int line1 = 2131755515;
    public static final int line3 = 2131755519;
    public static final int listMode = 2131755025;
    public static final int list_item = 2131755126;
    public static final int mapImg = 2131755793;
    public static final int media_actions = 2131755513;
    public static final int member_number = 2131755305;
    public static final int menu_add_more = 2131756033;
    public static final int menu_button = 2131755761;
    public static final int menu_edit = 2131756036;
    public static final int menu_gps = 2131756028;
    public static final int menu_logout = 2131756035;
    public static final int menu_next = 2131756031;
    /**
     * A shared prefix does not imply a shared range. menu_product_pricing is 2131756030, but
     * menu_product_pricing_count is 2131755176 and menu_button is 2131755761.
     */
    public static final int menu_product_pricing = 2131756030;
    /**
     * This value starts the run 2131755176 to 2131755180: menu_product_pricing_count,
     * SelectedCountLayoutCurrentState, pniPhotoSelectionLabel, pniImageSelectionCountLayout, then
     * notif_count.
     */
    public static final int menu_product_pricing_count = 2131755176;
    public static final int menu_remove_content = 2131756032;
    public static final int menu_search = 2131756029;
    public static final int menu_upload_box = 2131756034;
    public static final int messenger_send_button = 2131755504;
    public static final int middle = 2131755080;
    public static final int monthPicker = 2131755286;
    public static final int msg = 2131755328;
    public static final int multiply = 2131755055;
    public static final int name = 2131755201;
    public static final int never = 2131755089;
    public static final int never_display = 2131755116;
    public static final int next = 2131755365;
    public static final int next_button = 2131755196;
    public static final int no_address_view = 2131755198;
    public static final int none = 2131755030;
    public static final int normal = 2131755026;
    public static final int notif_count = 2131755180;
    public static final int obfuscatePassword = 2131755175;
    public static final int open_graph = 2131755108;
    public static final int optionSwitch = 2131755656;
    public static final int options = 2131755736;
    public static final int options_layout = 2131755554;
    public static final int orderDate = 2131755630;
    public static final int orderDetailStoreLocation = 2131755878;
    public static final int orderNumberLabel = 2131755627;
    public static final int orderStatus = 2131755626;
    public static final int page = 2131755109;
    public static final int pageIndicator = 2131755195;
    public static final int parentPanel = 2131755131;
    public static final int password = 2131755306;
    public static final int passwordView = 2131755174;
    public static final int phone = 2131755550;
    public static final int phone_number = 2131755173;
    public static final int pickupView = 2131755863;
    public static final int pickup_details_text = 2131755646;
    public static final int pickup_in_store = 2131755642;
    public static final int pickup_in_store_layout = 2131755644;
    public static final int pickup_in_store_tab = 2131755647;
    public static final int pickup_options = 2131755641;
    public static final int pickup_text = 2131755645;
    public static final int placeOrderBottomLine = 2131755876;
    public static final int placeOrderLayout = 2131755540;
    public static final int placeOrderTopLine = 2131755873;
    public static final int place_order = 2131755545;
    public static final int place_order_button = 2131755877;
    public static final int pniAboutHeaderTextView = 2131755758;
    public static final int pniAccountInfoLayout = 2131755304;
    public static final int pniAddMore = 2131755544;
    public static final int pniAddressSearchField = 2131755268;
    public static final int pniAlbumImageView = 2131755210;
    public static final int pniAlbumNameTextView = 2131755211;
    public static final int pniAlbumNameTv = 2131755806;
    public static final int pniApproveProjectCheck = 2131755558;
    public static final int pniApproveProjectView = 2131755608;
    public static final int pniApproveProjectsEdit = 2131755559;
    public static final int pniApproveProjectsListView = 2131755686;
    public static final int pniApproveProjectsNext = 2131755560;
    public static final int pniBillingAddressFormView = 2131755870;
    public static final int pniBuiderButtonLayoutLabel = 2131755567;
    public static final int pniBuiderButtonLayoutThumb = 2131755566;
    public static final int pniBuilder3DPreviewButton = 2131755604;
    public static final int pniBuilderButtonLabel = 2131755565;
    public static final int pniBuilderButtonPanelBottom = 2131755585;
    public static final int pniBuilderButtonThumb = 2131755564;
    public static final int pniBuilderExitButton = 2131755612;
    public static final int pniBuilderOverflowWarningIcon = 2131755578;
    public static final int pniBuilderPanelButtonLayout = 2131755574;
    public static final int pniBuilderPanelContainer = 2131755584;
    public static final int pniBuilderPreviewButton = 2131755611;
    public static final int pniBulletTv = 2131755581;
    public static final int pniBulletViewLabel = 2131755582;
    public static final int pniCancelUploadsAgreeButton = 2131755225;
    public static final int pniCancelUploadsDisagreeButton = 2131755224;
    public static final int pniCanvasContainer = 2131755568;
    public static final int pniCanvasSizeButton = 2131755653;
    public static final int pniCanvasViewLabel = 2131755569;
    public static final int pniCanvasViewSeparator = 2131755570;
    /**
     * The card fields run 2131755597 (pniCardHolderName), 598 (pniCardNumber), 599 (pniCardExpiry)
     * and 600 (pniCardSecurityCode). The run starts straight after pniCartTotalProgress at 596 and
     * is followed by pniWhatIsThis at 601.
     */
    public static final int pniCardExpiry = 2131755599;
    public static final int pniCardHolderName = 2131755597;
    public static final int pniCardNumber = 2131755598;
    public static final int pniCardSecurityCode = 2131755600;
    /**
     * The cart summary names form a nine-value run from 2131755588 to 2131755596. In value order
     * it goes subtotal label and value, delivery label and value, tax label and value, total label
     * and value, then pniCartTotalProgress. The declaration order is different.
     */
    public static final int pniCartDeliveryLabelTv = 2131755590;
    public static final int pniCartDeliveryTv = 2131755591;
    public static final int pniCartImage = 2131755526;
    public static final int pniCartProgressLayout = 2131755742;
    public static final int pniCartRowPromiseTime = 2131755737;
    public static final int pniCartSubtotalLabelTv = 2131755588;
    public static final int pniCartSubtotalTv = 2131755589;
    public static final int pniCartTaxLabelTv = 2131755592;
    public static final int pniCartTaxTv = 2131755593;
    public static final int pniCartTotalLabelTv = 2131755594;
    public static final int pniCartTotalProgress = 2131755596;
    public static final int pniCartTotalTv = 2131755595;
    public static final int pniCartTotalView = 2131755746;
    public static final int pniChangeButton = 2131755797;
    public static final int pniCheckoutDoneButton = 2131755234;
    public static final int pniChoosePhotoImageView = 2131755533;
    public static final int pniChooseQuantityRowZoomIv = 2131755678;
    public static final int pniChooseStoreList = 2131755269;
    public static final int pniContactSupportButton = 2131755757;
    public static final int pniCreditCardInfoView = 2131755874;
    public static final int pniCreditCardSummaryView = 2131755875;
    public static final int pniDayOfWeek = 2131755789;
    public static final int pniDeselectAllMenuItem = 2131756006;
    public static final int pniEditAccountButton = 2131755307;
    public static final int pniEditAccountLayout = 2131755753;
    public static final int pniEditFormViewButton = 2131755223;
    public static final int pniEditFormViewSummary = 2131755222;
    public static final int pniEditFormViewTitle = 2131755217;
    public static final int pniEditModeButton = 2131755721;
    public static final int pniEditorFragmentPb = 2131755724;
    /**
     * pniEditorMenuItem_0 through _10 hold 2131756009 through 2131756019. Each value minus that of
     * _0 equals its suffix; for _5, 2131756014 − 2131756009 = 5. _10 is declared third because
     * "10" sorts before "2" as text.
     */
    public static final int pniEditorMenuItem_0 = 2131756009;
    public static final int pniEditorMenuItem_1 = 2131756010;
    /**
     * pniEditorMenuItem_10 is the eleventh value of the run (2131756019), even though it is
     * declared between _1 and _2.
     */
    public static final int pniEditorMenuItem_10 = 2131756019;
    public static final int pniEditorMenuItem_2 = 2131756011;
    public static final int pniEditorMenuItem_3 = 2131756012;
    public static final int pniEditorMenuItem_4 = 2131756013;
    public static final int pniEditorMenuItem_5 = 2131756014;
    public static final int pniEditorMenuItem_6 = 2131756015;
    public static final int pniEditorMenuItem_7 = 2131756016;
    public static final int pniEditorMenuItem_8 = 2131756017;
    public static final int pniEditorMenuItem_9 = 2131756018;
    public static final int pniExistingAlbumTv = 2131755808;
    public static final int pniFindStoreMenuItem = 2131756037;
    public static final int pniForgotPasswordTv = 2131755499;
    public static final int pniGiftBuilderButtonPanelContainer = 2131755607;
    public static final int pniGiftBuilderProgress = 2131755609;
    public static final int pniGiftBuilderTopPanel = 2131755606;
    public static final int pniGiftBuilderView = 2131755602;
    public static final int pniGiftBuilderViewImage = 2131755614;
    public static final int pniGiftBuilderViewText = 2131755613;
    public static final int pniGiftCategoryGrid = 2131755424;
    public static final int pniGiftProductActivityDivider1 = 2131755616;
    public static final int pniGiftProductBg = 2131755426;
    public static final int pniGiftProductGrid = 2131755617;
    public static final int pniGiftProductLabel = 2131755428;
    public static final int pniGiftProductPrice = 2131755429;
    public static final int pniGiftProductProgress = 2131755425;
    public static final int pniGiftSizeGrid = 2131755430;
    public static final int pniGiftSizeThumb = 2131755662;
    public static final int pniGiftThumbLayout = 2131755718;
    public static final int pniGotoSignupButton = 2131755502;
    public static final int pniGuestLoginLink = 2131755501;
    public static final int pniHomxeCarouselFragment = 2131755767;
    public static final int pniHorizontalScrollContainer = 2131755583;
    public static final int pniHourRange = 2131755790;
    public static final int pniImageSelectionCountLayout = 2131755179;
    public static final int pniKeepMeSignedInCb = 2131755751;
    public static final int pniKeepMeSignedInTv = 2131755752;
    public static final int pniLoginFormLayout = 2131755498;
    public static final int pniMapFragment = 2131755772;
    public static final int pniMapImage = 2131755778;
    public static final int pniMemberNumberDisabledLayout = 2131755619;
    public static final int pniMembershipNumberInput = 2131755618;
    public static final int pniMembershipNumberView = 2131755871;
    public static final int pniMorePricing = 2131755783;
    public static final int pniNewsletterText = 2131755621;
    public static final int pniNewslettersCb = 2131755622;
    public static final int pniNewslettersLayout = 2131755620;
    public static final int pniNoAlbumSelectedTv = 2131755712;
    public static final int pniNoAlbumsLayout = 2131755249;
    public static final int pniNoAlbumsText = 2131755250;
    public static final int pniNoOrdersLayout = 2131755529;
    public static final int pniNoStoreLayout = 2131755270;
    public static final int pniNoStoreTv = 2131755271;
    public static final int pniOrButtonLayout = 2131755807;
    public static final int pniOrderDetailsButton = 2131755233;
    public static final int pniOrderNumberLayout = 2131755861;
    /**
     * The suffix 2 does not place this name next to pniOrderNumberLayout. That field holds
     * 2131755861, while this one holds 2131755227.
     */
    public static final int pniOrderNumberLayout2 = 2131755227;
    public static final int pniOrderNumberProgress = 2131755624;
    public static final int pniOrderNumberThumb = 2131755625;
    public static final int pniOrderNumberTv = 2131755231;
    public static final int pniOrderPromiseTimeList = 2131755232;
    public static final int pniOrderStatusList = 2131755528;
    public static final int pniOrderStatusOrderNumber = 2131755629;
    public static final int pniOrderStatusRowThumb = 2131755628;
    public static final int pniOrientationButton = 2131755720;
    /**
     * Just below the editor menu run, pniSelectAllMenuItem (2131756005), pniDeselectAllMenuItem
     * (006), pniOrientationVertical (007) and pniOrientationHorizontal (008) are consecutive. In
     * value order, Vertical comes before Horizontal, the reverse of their declaration order.
     */
    public static final int pniOrientationHorizontal = 2131756008;
    public static final int pniOrientationVertical = 2131756007;
    public static final int pniPaymentFormTitleLayout = 2131755872;
    public static final int pniPhoneNumberTitle = 2131755776;
    public static final int pniPhotoCountBg = 2131755240;
    public static final int pniPhotoGridAlbumCount = 2131755631;
    public static final int pniPhotoGridAlbumName = 2131755537;
    public static final int pniPhotoGridDivider = 2131755632;
    public static final int pniPhotoGridview = 2131755248;
    public static final int pniPhotoReadyLayout = 2131755532;
    public static final int pniPhotoSelectionLabel = 2131755178;
    /**
     * The seven pniPhotoSourceRow names hold 2131755633 through 2131755639, with Device at 633 and
     * Retailer at 634. Their alphabetical listing puts them in a different order, so scanning by
     * name does not reveal the sequence.
     */
    public static final int pniPhotoSourceRowDevice = 2131755633;
    public static final int pniPhotoSourceRowDropbox = 2131755638;
    public static final int pniPhotoSourceRowFacebook = 2131755635;
    public static final int pniPhotoSourceRowGoogleDrive = 2131755637;
    public static final int pniPhotoSourceRowGooglePhotos = 2131755636;
    public static final int pniPhotoSourceRowOneDrive = 2131755639;
    public static final int pniPhotoSourceRowRetailer = 2131755634;
    public static final int pniPhotoZoomClickLayout = 2131755534;
    public static final int pniPickupInfoEditFormView = 2131755865;
    public static final int pniPremiumImage = 2131755669;
    public static final int pniPriceAndHoursLayout = 2131755779;
    public static final int pniProcessingTime = 2131755668;
    public static final int pniProductCategoryLabel = 2131755719;
    public static final int pniProductCategoryThumb = 2131755427;
    public static final int pniProductEditorFragmentContentLayout = 2131755723;
    public static final int pniProductEditorLayout = 2131755318;
    public static final int pniProductFilter = 2131755615;
    public static final int pniProductLandingInstructions = 2131755652;
    public static final int pniProductLandingProgress = 2131755654;
    public static final int pniProductNameLabel = 2131755664;
    public static final int pniProductNameTextView = 2131755267;
    public static final int pniProductNameTv1 = 2131755660;
    public static final int pniProductOptionsRadioGroup = 2131755657;
    public static final int pniProductPrice = 2131755666;
    public static final int pniProductPriceGrid = 2131755728;
    public static final int pniProductPriceLabel = 2131755667;
    public static final int pniProductPriceLayout = 2131755727;
    public static final int pniProductPriceTitle = 2131755782;
    public static final int pniProductPriceTitleLayout = 2131755781;
    public static final int pniProductPriceTv1 = 2131755661;
    public static final int pniProductPricingLayout = 2131755784;
    public static final int pniProductPricingProgress = 2131755729;
    public static final int pniProductQuantityButton = 2131755236;
    public static final int pniProductQuantityLayout = 2131755586;
    public static final int pniProductQuantityList = 2131755587;
    public static final int pniProductQuantityResWarnIcon = 2131755237;
    public static final int pniProductQuantityRowImage = 2131755677;
    public static final int pniProductQuantityText = 2131755235;
    public static final int pniProductSizeLayout = 2131755663;
    public static final int pniProductSpinner = 2131755722;
    public static final int pniProductTypeLabel = 2131755665;
    public static final int pniProgressBarBackground = 2131755531;
    public static final int pniPromiseTimeRowDate = 2131755675;
    public static final int pniPromiseTimeRowLabel = 2131755674;
    public static final int pniPromoCodeInput = 2131755731;
    public static final int pniPromoCodeView = 2131755745;
    public static final int pniQuantityRowCheckbox = 2131755676;
    public static final int pniRemoveCartItemImageLayout = 2131755254;
    public static final int pniResetEmail = 2131755733;
    public static final int pniResetPasswordContinueButton = 2131755734;
    public static final int pniRestrictedOptionsLabel = 2131755266;
    public static final int pniRetailerLocationLayout = 2131755792;
    public static final int pniReviewProjectItemLabel = 2131755684;
    public static final int pniReviewProjectItemThumb = 2131755685;
    public static final int pniReviewProjectNo = 2131755687;
    public static final int pniReviewProjectYes = 2131755688;
    public static final int pniSelectAllMenuItem = 2131756005;
    public static final int pniSelectFromTv = 2131755689;
    public static final int pniSelectStoreButton = 2131755786;
    public static final int pniSelectStoreLayout = 2131755785;
    public static final int pniServerCartProgressRow = 2131755743;
    public static final int pniServerCartRowLayout1 = 2131755735;
    public static final int pniServiceLevelTimePrice = 2131755691;
    public static final int pniServiceTimeInfo = 2131755692;
    public static final int pniServiceTimeSwitch = 2131755693;
    public static final int pniServiceTimeTv = 2131755690;
    public static final int pniServiceTimeView = 2131755864;
    public static final int pniSettingsEmailTv = 2131755750;
    public static final int pniSettingsLayout1 = 2131755748;
    public static final int pniSettingsLoggedInLayout = 2131755747;
    public static final int pniSettingsLoginButton = 2131755756;
    public static final int pniSettingsNotLoggedInLayout = 2131755754;
    public static final int pniSettingsSignupButton = 2131755755;
    public static final int pniShippingAddressFormView = 2131755866;
    public static final int pniSignedInAsTv = 2131755749;
    public static final int pniSignupButton = 2131755695;
    public static final int pniSkinLayout1Label = 2131755696;
    public static final int pniSlideDrawerItemIcon = 2131755698;
    public static final int pniSlideDrawerItemLabel = 2131755699;
    public static final int pniSplashDrawer = 2131755770;
    public static final int pniSplashDrawerDivider = 2131755771;
    public static final int pniSplashDrawerLayout = 2131755759;
    public static final int pniSplashImageLayout = 2131755769;
    public static final int pniSplashRecyclerView = 2131755768;
    public static final int pniStoreDetailsButton = 2131755799;
    public static final int pniStoreDetailsLayout1 = 2131755775;
    public static final int pniStoreDetailsRetailerLocation = 2131755773;
    public static final int pniStoreDetailsStoreHours = 2131755774;
    public static final int pniStoreDetailsView = 2131755800;
    public static final int pniStoreHoursLabel = 2131755787;
    public static final int pniStoreHoursLayout = 2131755788;
    public static final int pniStoreHoursLayout2 = 2131755780;
    public static final int pniStoreLocationLayout = 2131755867;
    public static final int pniStoreLocationLayout1 = 2131755798;
    /**
     * mapImg (2131755793), pniStoreLocationLayoutName (794), Address1 (795), Address2 (796),
     * pniChangeButton (797) and pniStoreLocationLayout1 (798) are consecutive. This run crosses
     * name prefixes.
     */
    public static final int pniStoreLocationLayoutAddress1 = 2131755795;
    public static final int pniStoreLocationLayoutAddress2 = 2131755796;
    public static final int pniStoreLocationLayoutName = 2131755794;
    public static final int pniStoreLocationLayoutPhoneTv = 2131755777;
    public static final int pniTermsCheckbox = 2131755704;
    public static final int pniTermsLayout = 2131755500;
    public static final int pniTermsText = 2131755703;
    public static final int pniTextSize = 2131755705;
    /**
     * In value order the text size panel names go Decr 2131755575, View 576, Incr 577. Because 'P'
     * sorts before 'V', Decr and Incr are declared before pniTextSizeView. pniTextSize itself is
     * 2131755705, outside this run.
     */
    public static final int pniTextSizePanelDecr = 2131755575;
    public static final int pniTextSizePanelIncr = 2131755577;
    public static final int pniTextSizeView = 2131755576;
    public static final int pniTopPanelCanvasName = 2131755610;
    public static final int pniTotalUploadProgress = 2131755811;
    public static final int pniUnacceptableImageSize = 2131755536;
    public static final int pniUploadAlbumRowLabel = 2131755711;
    public static final int pniUploadAlbumRowLayout = 2131755709;
    public static final int pniUploadAlbumRowThumb = 2131755710;
    public static final int pniUploadButton = 2131755809;
    public static final int pniUploadCountTv2 = 2131755810;
    public static final int pniUploadProgressList = 2131755812;
    public static final int pniUploadStatus = 2131755804;
    public static final int pniUploadsDoneOkButton = 2131755802;
    public static final int pniUseShippingAddressSwitch = 2131755220;
    public static final int pniUseShippingAddressTv = 2131755219;
    public static final int pniVerifyOrderLayout = 2131755860;
    public static final int pniVerifyOrderScrollView = 2131755694;
    public static final int pniWhatIsThis = 2131755601;
    public static final int pniWorkflowItemBg = 2131755714;
    public static final int pniWorkflowItemLabel = 2131755715;
    public static final int pniWorkflowItemPrice = 2131755716;
    public static final int pniWorkflowItemRoot = 2131755713;
    public static final int pniWorkflowItemThumb = 2131755717;
    public static final int pni_edit_text_view = 2131755708;
    public static final int pni_first_name = 2131755170;
    public static final int pni_fix = 2131755562;
    public static final int pni_gift_first_text_pricing = 2131755260;
    public static final int pni_gift_other_text_pricing = 2131755261;
    public static final int pni_gift_quantity = 2131755263;
    public static final int pni_gift_text = 2131755258;
    public static final int pni_gift_text_description = 2131755259;
    public static final int pni_gift_total_text_pricing = 2131755262;
    public static final int pni_last_name = 2131755171;
    public static final int pni_loginButton = 2131755503;
    public static final int pni_medialibrary_preview = 2131755640;
    public static final int pni_photo_selector_image = 2131755535;
    public static final int pni_privacy_policy = 2131756038;
    public static final int pni_product_table = 2131755682;
    public static final int pni_product_type_text = 2131755680;
    public static final int pni_progress = 2131755245;
    public static final int pni_row_title = 2131755655;
    public static final int pni_scroll_button = 2131755683;
    public static final int pni_scroll_view = 2131755681;
    public static final int pni_select_images_id = 2131756003;
    public static final int pni_terms_and_conditions = 2131756039;
    public static final int pni_text_warning = 2131755579;
    public static final int pni_text_warning_hint = 2131755580;
    public static final int pni_toolbar = 2131755226;
    public static final int pni_validation_warning_message = 2131755561;
    public static final int postal = 2131755551;
    public static final int postal_code = 2131755208;
    public static final int productOptionList = 2131755725;
    public static final int productSizeCb = 2131755672;
    public static final int productSizeText = 2131755673;
    /**
     * progress (2131755805), progressBar (423), progress_bar (274), progress_circular (020) and
     * pni_progress (245) are separate constants. Choosing the wrong one compiles and gives a
     * different number.
     */
    public static final int progress = 2131755805;
    public static final int progressBar = 2131755423;
    public static final int progressText = 2131755744;
    public static final int progress_bar = 2131755274;
    public static final int progress_circular = 2131755019;
    public static final int progress_horizontal = 2131755020;
    public static final int pull_out = 2131755101;
    /**
     * The run 2131755735 to 2131755746 crosses many prefixes. It runs pniServerCartRowLayout1,
     * options, pniCartRowPromiseTime, quantity, unit_price, total_price, Table,
     * pniCartProgressLayout, pniServerCartProgressRow, progressText, pniPromoCodeView, then
     * pniCartTotalView.
     */
    public static final int quantity = 2131755738;
    public static final int quantityCheckout = 2131755265;
    public static final int quantitySubtotal = 2131755543;
    public static final int quantitySubtotalTitle = 2131755542;
    public static final int quantity_row_item = 2131755256;
    public static final int radio = 2131755145;
    public static final int recycler_list = 2131755726;
    public static final int retailer_location_view = 2131755868;
    public static final int right = 2131755052;
    public static final int root = 2131755166;
    public static final int root_view = 2131755764;
    public static final int sameAs = 2131755218;
    public static final int satellite = 2131755084;
    public static final int screen = 2131755056;
    public static final int screen_title = 2131755192;
    public static final int scrollIndicatorDown = 2131755139;
    public static final int scrollIndicatorUp = 2131755136;
    public static final int scrollView = 2131755137;
    /**
     * The search names search_bar (2131755154) through search_voice_btn (2131755164) are eleven
     * consecutive values. edit_query at 153 sits just before them and select_dialog_listview at
     * 165 just after.
     */
    public static final int search_badge = 2131755155;
    public static final int search_bar = 2131755154;
    public static final int search_button = 2131755156;
    public static final int search_close_btn = 2131755161;
    public static final int search_edit_frame = 2131755157;
    public static final int search_go_btn = 2131755163;
    public static final int search_mag_icon = 2131755158;
    public static final int search_plate = 2131755159;
    public static final int search_src_text = 2131755160;
    public static final int search_voice_btn = 2131755164;
    /**
     * selectAll (2131755246) and selectAllText (247) are followed directly by pniPhotoGridview at
     * 248.
     */
    public static final int selectAll = 2131755246;
    public static final int selectAllText = 2131755247;
    public static final int selectItem = 2131755658;
    public static final int select_dialog_listview = 2131755165;
    public static final int selectionHighlight = 2131755530;
    public static final int selection_dropdown = 2131756004;
    public static final int serverCart = 2131755862;
    public static final int shape_bacground = 2131755980;
    public static final int ship_to_home = 2131755643;
    public static final int ship_to_home_layout = 2131755648;
    public static final int ship_to_home_tab = 2131755651;
    public static final int shortcut = 2131755144;
    public static final int showCustom = 2131755031;
    public static final int showHome = 2131755032;
    public static final int showTitle = 2131755033;
    public static final int sign_in = 2131755392;
    public static final int skip_button = 2131755194;
    public static final int small = 2131755118;
    public static final int spacer = 2131755130;
    public static final int splashCartContainer = 2131755762;
    public static final int splashCartCounter = 2131755763;
    public static final int split_action_bar = 2131755021;
    public static final int src_atop = 2131755057;
    public static final int src_in = 2131755058;
    public static final int src_over = 2131755059;
    public static final int standard = 2131755095;
    public static final int state = 2131755204;
    public static final int status_bar_latest_event_content = 2131755512;
    public static final int storeLocationTitle = 2131755791;
    public static final int storeLocationView = 2131755879;
    public static final int store_hours_layout = 2131755869;
    public static final int submit_area = 2131755162;
    public static final int submit_promo = 2131755732;
    public static final int subtotalDivider = 2131755524;
    public static final int subtotalText = 2131755541;
    public static final int summaryLayout = 2131755221;
    public static final int surface_errors = 2131755701;
    public static final int surface_label = 2131755700;
    public static final int surface_validation_views = 2131755563;
    public static final int svgTestIv = 2131755801;
    public static final int swipe = 2131755252;
    public static final int tabMode = 2131755027;
    public static final int template_background = 2131755572;
    public static final int template_selected = 2131755573;
    public static final int terrain = 2131755085;
    public static final int text = 2131755520;
    public static final int text2 = 2131755518;
    public static final int textSpacerNoButtons = 2131755138;
    public static final int textView = 2131755391;
    public static final int text_button = 2131755706;
    public static final int thanks = 2131755228;
    public static final int theme_layout = 2131755571;
    public static final int time = 2131755516;
    public static final int title = 2131755128;
    public static final int title_container = 2131755350;
    public static final int title_template = 2131755133;
    public static final int title_text = 2131755200;
    public static final int toolbar = 2131755191;
    public static final int toolbar_container = 2131755238;
    public static final int toolbar_layout = 2131755190;
    public static final int top = 2131755054;
    public static final int topPanel = 2131755132;
    public static final int top_divider = 2131755555;
    public static final int top_separator = 2131755363;
    public static final int total_price = 2131755740;
    /**
     * The values run toolbar_layout 2131755190, toolbar 191, screen_title 192, tutorialPager 193,
     * skip_button 194, pageIndicator 195, next_button 196, doneLabel 197 and no_address_view 198.
     * That makes nine consecutive values under unrelated names.
     */
    public static final int tutorialPager = 2131755193;
    public static final int unit_price = 2131755739;
    public static final int unknown = 2131755110;
    public static final int up = 2131755022;
    public static final int upload_item_container = 2131755803;
    public static final int upload_size = 2131755329;
    public static final int upload_size_text = 2131755330;
    public static final int useLogo = 2131755034;
    public static final int use_photo = 2131755251;
    /**
     * This is the largest value, 2131756049. Integer.MAX_VALUE is 2147483647, so int arithmetic on
     * it has room for only 15727598 more before it wraps to a negative number; adding 15727599
     * gives −2147483648.
     */
    public static final int uv_action_contact = 2131756049;
    /**
     * uv_menu_search (2131756046), uv_new_idea (047), uv_action_search (048) and uv_action_contact
     * (049) are the only uv_ names at or above 2131756000. All other uv_ names lie between
     * 2131755813 (uv_view_flipper) and 2131755859 (uv_text2).
     */
    public static final int uv_action_search = 2131756048;
    public static final int uv_admin_avatar = 2131755842;
    public static final int uv_admin_name = 2131755839;
    public static final int uv_admin_response = 2131755836;
    public static final int uv_avatar = 2131755825;
    public static final int uv_comment_count = 2131755843;
    public static final int uv_comment_edit_text = 2131755819;
    public static final int uv_contact_button = 2131755826;
    public static final int uv_container = 2131755814;
    public static final int uv_creator = 2131755832;
    public static final int uv_date = 2131755823;
    public static final int uv_detail = 2131755846;
    public static final int uv_divider = 2131755827;
    public static final int uv_email = 2131755820;
    public static final int uv_header_text = 2131755828;
    public static final int uv_helpful_button = 2131755817;
    public static final int uv_helpful_section = 2131755816;
    public static final int uv_icon = 2131755845;
    public static final int uv_list = 2131755830;
    public static final int uv_menu_search = 2131756046;
    public static final int uv_name = 2131755822;
    public static final int uv_new_idea = 2131756047;
    public static final int uv_password = 2131755850;
    public static final int uv_post_comment = 2131755844;
    public static final int uv_response_date = 2131755840;
    public static final int uv_response_divider = 2131755838;
    public static final int uv_response_status = 2131755837;
    public static final int uv_response_text = 2131755841;
    public static final int uv_select_field = 2131755852;
    public static final int uv_signin_email = 2131755853;
    public static final int uv_signin_forgot_password = 2131755857;
    public static final int uv_signin_name = 2131755854;
    public static final int uv_signin_password = 2131755856;
    public static final int uv_signin_password_fields = 2131755855;
    public static final int uv_status = 2131755829;
    public static final int uv_subscribe = 2131755833;
    public static final int uv_subscribe_checkbox = 2131755835;
    public static final int uv_subscriber_count = 2131755834;
    public static final int uv_suggestion_details = 2131755847;
    public static final int uv_suggestion_status = 2131755849;
    public static final int uv_suggestion_status_color = 2131755848;
    public static final int uv_suggestion_title = 2131755858;
    public static final int uv_text = 2131755824;
    public static final int uv_text2 = 2131755859;
    public static final int uv_text_field = 2131755821;
    public static final int uv_title = 2131755831;
    public static final int uv_unhelpful_button = 2131755818;
    public static final int uv_version = 2131755851;
    public static final int uv_view_flipper = 2131755813;
    public static final int uv_webview = 2131755815;
    public static final int vector_button = 2131755707;
    public static final int view_button = 2131755301;
    public static final int warning_description = 2131755702;
    public static final int warning_icon = 2131755671;
    public static final int webView1 = 2131755183;
    public static final int webViewPlaceholder = 2131755351;
    public static final int wide = 2131755096;
    public static final int withText = 2131755090;
    public static final int workflow_title_text = 2131755979;
    public static final int wrap_content = 2131755040;
    /**
     * yearPicker's 2131755287 is one above monthPicker's 2131755286. That in turn is one above
     * cvc_ok's 2131755285, although the three names sit far apart in the listing.
     */
    public static final int yearPicker = 2131755287;
    /**
     * your_order (2131755229) sits inside a run from 2131755226 to 2131755234. The run goes
     * pni_toolbar, pniOrderNumberLayout2, thanks, your_order, confirmation, pniOrderNumberTv,
     * pniOrderPromiseTimeList, pniOrderDetailsButton, then pniCheckoutDoneButton.
     */
    public static final int your_order = 2131755229;
}
