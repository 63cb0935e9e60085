/*
 * Names the app's screens for screen-view tracking. toString returns the text that
 * PniGoogleAnalyticsTracker sets as the screen name. Every text shares the "Photo Center | "
 * prefix, so reports group the screens together. Constant names do not always match their texts,
 * for example SELECT_STORE maps to "Select Warehouse".
 */
package com.selneza.android.photo.analytics;

public enum AnalyticsTypeScreen {
	HOME("Photo Center | Home"),
	SETTINGS("Photo Center | Settings"),
	ORDER_STATUS("Photo Center | Order Status"),
	ORDER_DETAILS("Photo Center | Order Details"),
	UPLOAD_ALBUM("Photo Center | Upload To Album"),
	CHOOSE_PHOTO("Photo Center | Select Photo"),
	CHOOSE_ALBUM("Photo Center | Select Album"),
	PRODUCT_QUANTITY("Photo Center | Print Options"),
	VERIFY_ORDER("Photo Center | Verify Order"),
	SELECT_STORE("Photo Center | Select Warehouse"),
	CHECKOUT("Photo Center | Order Confirmation"),
	EDIT_PHOTO("Photo Center | Crop Photo"),
	HELP("Photo Center | Help"),
	SIGNUP("Photo Center | Create Account"),
	PHOTO_SOURCE("Photo Center | Image Source"),
	UPLOAD_COMPLETE("Photo Center | Upload Complete"),
	UPLOAD_PROGRESS("Photo Center | Upload Progress"),
	RATE_APP("Photo Center | Rate Us"),
	LOGIN("Photo Center | Login")
	;


	private String text;

	private AnalyticsTypeScreen(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

}
