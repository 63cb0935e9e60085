/*
 * Analytics action names, each paired with the text shown in reports. Covers ordering, photo and
 * album choice, cropping, cart, quantities, store search, checkout, upload, login and
 * registration.
 */
package com.selneza.android.photo.enums;

//This class holds all of the analytic Action types for the action field in the event method
public enum AnalyticsAction {
	
	ORDER_PRODUCT("Order Product"),
	SELECT_PHOTO_SOURCE("Select Image Source"),
	SELECT_ALBUM("Select Album"),
	CROP_SAVED("Crop Saved"),
	ADD_TO_CART("Add To Cart"),
	SELECT_PRODUCT_OPTION("Product Option Selected"),
	SET_ALL_QUANTITIES("Quantity: All Photos"),
	SET_INDIVIDUAL_QUANTITY("Quantity: Individual Photos"),
	STORE_SEARCH("Store Search"),
	SELECT_STORE("Store Selected"),
	START_CHECKOUT("Checkout Start"),
	UPLOAD_COMPLETE("Upload Complete"),
	UPLOAD_FAIL("Upload Failed"),
	CHECKOUT_SUCCESS("Checkout Success"),
	CHECKOUT_FAIL("Checkout Fail"),
	LOGIN_SUCCESS("Login Success"),
	LOGIN_FAIL("Login Failed"),
	FORGOT_PASSWORD("Forgot Password"),
	REGISTER_SUCCESS("Register Success"),
	REGISTER_FAIL("Register Failed"),
	CUSTOMER_SUPPORT("Customer Support");
	
	private String text;
	
	AnalyticsAction(String text) {
	    this.text = text;
  	}

  	/**
  	 * Returns the display text instead of the constant name. For example, ADD_TO_CART becomes "Add
  	 * To Cart" when concatenated or logged.
  	 */
  	public String toString() {
    	return text;
  	}
}
