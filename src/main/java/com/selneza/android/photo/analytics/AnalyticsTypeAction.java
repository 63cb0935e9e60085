/*
 * Lists the user actions and outcomes the app reports as event actions. Each constant carries the
 * text that toString returns, and PniGoogleAnalyticsTracker sends that text as the event action.
 * The constant name itself is never sent, so renaming a constant leaves reports unchanged, while
 * editing a text changes what is reported.
 */
package com.selneza.android.photo.analytics;

public enum AnalyticsTypeAction {
	/**
	 * Product ordering, cart, store choice, promo and checkout steps, in roughly workflow order.
	 */
	ORDER_PRODUCT("Order Product"),
	SELECT_PHOTO_SOURCE("Select Image Source"),
	SELECT_ALBUM("Select Album"),
	ENTERED_CROP_EDITOR("Entered Crop Editor"),
	ORIENTATION_CHANGED("Photo Orientation Changed"),
	CROP_SAVED("Crop Saved"),
	ADD_TO_CART("Product Added To Cart"),
	SELECT_PRODUCT_OPTION("Product Option Selected"),
	SET_ALL_QUANTITIES("Quantity: All Photos"),
	SET_INDIVIDUAL_QUANTITY("Quantity: Individual Photos"),
	STORE_SEARCH("Store Search"),
	STORE_DETAILS("Store Details"),
	STORE_MAP("Store Map"),
	STORE_SELECTED("Store Selected"),
	DELIVERY_METHOD("Delivery Selected"),
	PROMO_ENTERED("Promo"),
	INVALID_PROMO_CODE("Invalid Promo Code"),
	PROMO_APPLIED("Promo Code Applied"),
	START_CHECKOUT("Checkout Start"),
	CHECKOUT_UPLOAD_START("Checkout Upload Start"),
	CHECKOUT_UPLOAD_COMPLETE("Checkout Upload Complete"),
	CHECKOUT_UPLOAD_FAIL("Checkout Upload Fail"),
	CHECKOUT_SUCCESS("Checkout Success"),
	CHECKOUT_FAIL("Checkout Failed"),

	/**
	 * Album upload workflow and its outcomes.
	 */
	UPLOAD_WORKFLOW("Upload Workflow"),
	UPLOAD_IMAGES_SELECTED("Images Selected to Upload"),
	UPLOAD_ALBUM_SELECTED("Upload Album Selected"),
	UPLOAD_QUANTITY("Upload Quantity"),
	UPLOAD_COMPLETE("Upload Complete"),
	UPLOAD_FAIL("Upload Failed"),

	/**
	 * Account sign-in, sign-out and registration results.
	 */
	LOGIN_SUCCESS("Login Success"),
	LOGIN_FAIL("Login Failed"),
	LOGOUT("LogOut"),
	FORGOT_PASSWORD("Forgot Password"),
	REGISTER_SUCCESS("Register Success"),
	REGISTER_FAIL("Register Failed"),

	/**
	 * How the app was entered from outside.
	 */
	OPEN_FROM_PROMO("App Opened from Promo Notification"),
	OPEN_FROM_SHARE_PHOTO("Shared Photo From Other App"),

	CUSTOMER_SUPPORT("Customer Support"),
	CHECKOUT_CANCEL("Checkout User Cancelled"),
	ORDER_STATUS("Order Status")
	;


	private String text;

	private AnalyticsTypeAction(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

}
