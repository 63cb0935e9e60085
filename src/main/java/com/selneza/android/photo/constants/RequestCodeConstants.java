/*
 * Central integer codes for activity launches and their results, including photo picking, album
 * and store selection, addresses, card scanning, login and signup, upload, checkout, pickup,
 * cropping, product workflows, permission settings and the tutorial. Every value is distinct, so a
 * returned result can be matched to the screen that was started for it. All values are below
 * 65536, the range support-library activities accept for request codes.
 */
package com.selneza.android.photo.constants;

/**
 * New codes should stay unique against every field here and below 65536.
 */
public class RequestCodeConstants {
	
	public static final int CHOOSE_PHOTO_REQUEST_CODE = 2002;
	public static final int CHOOSE_PHOTO_SOURCE_REQUEST_CODE = 1523;
	public static final int CHOOSE_ALBUM_REQUEST_CODE = 4032;
	public static final int CHOOSE_PRODUCT_QUANTITY_REQUEST_CODE = 38321;
	public static final int CHOOSE_STORE_REQUEST_CODE = 50123;
	public static final int BILLING_ADDRESS_REQUEST_CODE = 31328;
	public static final int SHIPPING_ADDRESS_REQUEST_CODE = 31329;
	public static final int CC_SCAN_REQUEST = 32555;
	
	public static final int LOGIN_REQUEST_CODE = 50004;
	public static final int SIGNUP_REQUEST_CODE = 50010;
	public static final int LOGIN_FAILED_CODE = 50005;
	
	public static final int UPLOAD_REQUEST_CODE = 50008;
	public static final int ACCESS_DENIED = 2012;
	public static final int CHECKOUT_REQUEST_CODE = 20003;
	
	public static final int PAYMENT_DATA_REQUEST_CODE = 20002;
	public static final int PICKUP_LOCATION_REQUEST_CODE = 20001;
	public static final int PICKUP_INFO_REQUEST_CODE = 20004;

    // Edit screen
    public static final int CROP_EDITOR_REQUEST_CODE = 10000;

    // Product workflow
    public static final int CARD_WORKFLOW_REQUEST_CODE = 7000;
    /**
     * The product workflow codes run one after another from 7000 through 7005, one for each
     * product type.
     */
    public static final int CANVAS_WORKFLOW_REQUEST_CODE = 7001;
    public static final int PHOTO_WORKFLOW_REQUEST_CODE = 7002;
    public static final int METAL_PRINTS_WORKFLOW_REQUEST_CODE = 7003;
    public static final int MUG_WORKFLOW_REQUEST_CODE = 7004;
    public static final int PLAQUE_WORKFLOW_REQUEST_CODE = 7005;

    public static final int UPLOAD_OPTIONS_REQUEST_CODE = 6001;
    public static final int PERMISSIONS_SETTINGS_REQUEST = 9000;
	
	public static final int TUTORIAL_REQUEST_CODE = 8000;
}
