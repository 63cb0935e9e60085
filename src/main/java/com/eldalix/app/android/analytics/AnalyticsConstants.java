/*
 * Holds the fixed lower-case strings that make up analytics events: action names, context-data
 * keys, page and menu names, and a few shared values. AnalyticsManager sends Action values as the
 * event tag. ContextDataBuilder and AnalyticsManager use ContextDataKeys as the map keys on every
 * event. getNavNameMainMenu and getNavNameDepartment join a NavNameKey prefix to a title with a
 * colon.
 */
package com.eldalix.app.android.analytics;

public class AnalyticsConstants {
    /**
     * YES and NO are the two values ContextDataBuilder writes for the location-services flag, and
     * YES is the value it writes for notifications.
     */
    public static final String YES = "yes";
    public static final String NO  = "no";
    /**
     * ContextDataBuilder writes this under the mywarehouse key when there is no home warehouse, in
     * place of a warehouse number.
     */
    public static final String MY_WAREHOUSE_NOT_SET = "not set";
    public static final String WAREHOUSE_MAIN_DEPT = "main";

    /**
     * 4 * 1000 milliseconds, that is 4000 ms or four seconds.
     */
    public static final long BROWSER_BOUNCE_MSEC = 4 * 1000;

    public static final String NOTIFICATION_EXPIRING_OFFERS = "expiring offers";
    public static final String NOTIFICATION_NEW_OFFERS = "new offers";
    public static final String NOTIFICATION_NEAR_WAREHOUSE = "near warehouse";

    /**
     * Event names. AnalyticsManager passes NAV_CLICK as the tag of every trackNavClick call and
     * stores PAGE_LOAD under the action key for trackPageLoad.
     */
    public final static class Action
    {
        public final static String HERO_CLICK = "heroclick";
        public final static String COUPON_CLIP = "couponclip";
        public final static String COUPON_REMOVE = "couponremove";
        public final static String NAV_CLICK = "navclick";
        public final static String PAGE_LOAD = "pageload";
        public final static String GET_DIRECTIONS = "getdirections";
        public final static String CALL_WAREHOUSE = "callwarehouse";
        public final static String SPECIAL_EVENT = "warehouseevent";
        public final static String CALL_SUPPORT = "callsupport";
        public final static String WH_SEARCH = "whsearch";
        public final static String EMAIL_SUPPORT = "emailsupport";
        public static final String MY_WAREHOUSE_SET = "mywarehouseset";
        public final static String PHOTO_CENTER = "photocenter";
    	public final static String VIEW_AT_COSTCO = "viewatcostco";

        /**
         * Shopping-list event names share the shoppinglist prefix and are nested under Action, so
         * callers refer to them as Action.ShoppingList.ADD_ITEM and so on.
         */
        public final static class ShoppingList
        {
            public final static String ADD_ITEM = "shoppinglistadd";
            public final static String DELETES_ITEM = "shoppinglistdelete";
            public final static String DELETE_ALL_ITEMS = "shoppinglistdeleteall";
            public final static String CHECKS_ITEM = "shoppinglistcheck";
            public static final String UNCHECKS_ITEM = "shoppinglistuncheck";
            public static final String UNCHECKS_ALL_ITEMS = "shoppinglistuncheckall";
            public static final String EDITS_ITEM_INITIATE = "shoppinglistedititeminitiate";
            public static final String EDITS_ITEM_CONFIRM = "shoppinglistedititemconfirm";
            public static final String REORDERS_ITEM = "shoppinglistreorder";
            public static final String SORT_LIST_BY_RECENTLY  = "shoppinglistmenusortrecently";
            public static final String SORT_LIST_BY_NAME_ASC  = "shoppinglistmenusortasc";
            public static final String SORT_LIST_BY_NAME_DESC = "shoppinglistmenusortdesc";
            public static final String CLIPPED_OFFERS = "shoppinglistclippedoffers";

        }
    }

    /**
     * Keys of the context-data map. ContextDataBuilder fills action (when one is given), lang,
     * mywarehouse, notifications, locationservices and region for every event. AnalyticsManager
     * adds navname or pagename and always overwrites batchsize just before sending. A caller param
     * with any of the other keys replaces the value already in the map.
     */
    public final static class ContextDataKeys
    {
        public final static String ACTION = "action";
        public final static String COUPON_TITLE = "coupontitle";
        public static final String HERO_URL = "herourl";
        public static final String NAV_NAME = "navname";
        public static final String PAGE_NAME = "pagename";
        public static final String WAREHOUSE_NUM = "warehousenum";
        public static final String SEARCH_TERM = "searchterm";
        public static final String SUPPORT_DEPT = "supportdept";
        public static final String SHOPPING_LIST_ITEM_NAME = "itemname";
    	public static final String SHOPPING_LIST_TERM = "shoppinglistterm";
        public static final String BROWSER_BOUNCE = "browserbounce";
        public static final String BATCH_SIZE = "batchsize";
        public static final String MY_WAREHOUSE = "mywarehouse";
        public static final String NOTIFICATIONS = "notifications";
        public static final String LOCATION_SERVICES = "locationservices";
        public static final String REGION = "region";
        public static final String PHOTO_CENTER = "photocenter";
        public static final String NOTIFICATION_TYPE = "notificationtype";
        public static final String BOOK_NAME = "bookname";
        public static final String SPECIAL_EVENT_NAME = "eventname";
        public static final String ERROR = "error";
        public static final String WAREHOUSE_DEPT = "warehousedept";
        public static final String LANG = "lang";
    }

    /**
     * Prefixes for getNavName; each one ends up before the colon in a nav name.
     */
    public static final class NavNameKey
    {
        public final static String MAIN_MENU = "main menu";
        public final static String DEPARTMENT = "department";
    }

    public final static String PHOTO_CENTER_START = "start";
    public final static String PHOTO_CENTER_END = "end";

    /**
     * Main-menu titles. Combined with getNavNameMainMenu, TRAVEL yields the nav name main
     * menu:travel.
     */
    public final static class MainMenu
    {
        public final static String COSTCO_CONNECTION = "costco connection";
        public final static String DEPARTMENT_SELECTED = "department selected";
        public final static String SHOPPING_LIST = "shopping list";
        public final static String WAREHOUSE_OFFERS = "warehouse offers";
        public final static String ONLINE_OFFERS = "online offers";
        public final static String BUSINESS_CENTER = "business center";
        public final static String TRAVEL = "travel";
        public final static String PHOTO_CENTER = "photo center";
        public final static String SHOP_COSTCO_COM = "shop costco.com";
        public final static String PHARMACY = "pharmacy";
        public final static String SERVICES = "services";
        public final static String CUSTOMER_SERVICE = "customer service";
        public final static String MORE_FROM_COSTCO = "more from costco";
        public final static String MEMBERSHIP = "membership";
        public final static String HOME = "home";
        public final static String CART = "cart"; // used for analytics names, do not translate.
        public final static String WAREHOUSE_LOCATOR = "warehouse locator";
        public static final String AEROPLAN = "aeroplan";
        public final static String EMAIL_OPT_IN = "email opt in";
        public final static String FEEDBACK = "feedback";
        public static final String KEYED_SEARCH = "keyed search";
        public static final String SETTINGS = "settings" ;
        public static final String LOGIN = "login";
        public final static String SHOP_DEPARTMENTS = "shop departments";
        public final static String SUGGESTED_SEARCH = "suggested search";
    }

    /**
     * Joins prefix and title with a colon and no spaces, e.g. (main menu, travel) gives main
     * menu:travel. Under Java string concatenation a null title becomes the text null, as in
     * department:null.
     */
    private static String getNavName(String prefix, String title) {
        return prefix + ":" + title;
    }


    public static String getNavNameMainMenu(String title) {
        return getNavName(AnalyticsConstants.NavNameKey.MAIN_MENU, title);
    }

    /**
     * Same format with the department prefix, e.g. subcategory tv gives department:tv.
     */
    public static String getNavNameDepartment(String subcategory) {
        return getNavName(AnalyticsConstants.NavNameKey.DEPARTMENT, subcategory);
    }

    /**
     * When one of these names is passed to trackPageLoad, it is used both as the tracked state and
     * as the pagename value.
     */
    public final static class PageName
    {
        public final static String COSTCO_COM = "eldalix.com";
        public final static String WAREHOUSE_OFFERS = "warehouse offers";
        public final static String OFFER_DETAILS = "offer details";
        public final static String RELATED_OFFERS = "related offers";
        public final static String MY_ACCOUNT = "my account";
        public final static String SETTINGS = "settings";
        public final static String CUSTOMER_SERVICE = "customer service";
        public final static String SPECIAL_EVENT_DETAIL = "warehouse special event";
        public final static String MY_WAREHOUSE = "my warehouse";
        public final static String WAREHOUSE_DETAILS = "warehouse details";
        public final static String MORE_FROM_COSTCO = "more from costco";
        public final static String NAV_MENU = "main menu";
        public static final String OPINION_LAB = "opinion lab";
        public static final String SHOPPING_LIST = "shopping list";

        public static final String CONTACT_US = "contact us";
        public static final String TERMS_CONDITIONS = "terms and conditions";
        public static final String PRIVACY_POLICY = "privacy policy";
    }
}
