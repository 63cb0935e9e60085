/*
 * Turns activity names into screen-view records on AnalyticsTracker. trackScreen maps known
 * activity names to screens and ignores any other name. The upload-complete and rate-app screens
 * are sent directly, without a name lookup.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsScreenTracker {

	private final AnalyticsTracker tracker;
	
	AnalyticsScreenTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * Matches the exact simple class name, such as "CheckoutActivity" to CHECKOUT. An unknown name
	 * leaves screen null, so nothing is sent. A null name throws NullPointerException in the
	 * switch. A null tracker returns before the switch.
	 */
	public void trackScreen(String activity) {
		if (tracker == null)
			return;
		
		AnalyticsTypeScreen screen = null;
		switch (activity) {
		case "SplashActivity":
			screen = AnalyticsTypeScreen.HOME;
			break;
		case "OrderStatusActivity":
			screen = AnalyticsTypeScreen.ORDER_STATUS;
			break;
		case "OrderDetailsActivity":
			screen = AnalyticsTypeScreen.ORDER_DETAILS;
			break;
		case "SettingsActivity":
			screen = AnalyticsTypeScreen.SETTINGS;
			break;
		case "UploadOptionsActivity":
			screen = AnalyticsTypeScreen.UPLOAD_ALBUM;
			break;
		case "UploadProgressActivity":
			screen = AnalyticsTypeScreen.UPLOAD_PROGRESS;
			break;
		case "ChooseProductQuantityActivity":
			screen = AnalyticsTypeScreen.PRODUCT_QUANTITY;
			break;
		case "ChoosePhotoActivity":
			screen = AnalyticsTypeScreen.CHOOSE_PHOTO;
			break;
		case "ChooseStoreActivity":
			screen = AnalyticsTypeScreen.SELECT_STORE;
			break;
		case "CheckoutActivity":
			screen = AnalyticsTypeScreen.CHECKOUT;
			break;
		case "ContactActivity":
			screen = AnalyticsTypeScreen.HELP;
			break;
		case "EditorActivity":
			screen = AnalyticsTypeScreen.EDIT_PHOTO;
			break;
		case "LoginActivity":
			screen = AnalyticsTypeScreen.LOGIN;
			break;
		case "SignupActivity":
			screen = AnalyticsTypeScreen.SIGNUP;
			break;
		case "PhotoSourceActivity":
			screen = AnalyticsTypeScreen.PHOTO_SOURCE;
			break;
		}

		if (screen != null)
			tracker.trackScreen(new AnalyticsScreenInfo(screen));
	}
	
	/**
	 * Unlike trackScreen, this has no null check on tracker.
	 */
	public void trackUploadComplete() {
		tracker.trackScreen(new AnalyticsScreenInfo(AnalyticsTypeScreen.UPLOAD_COMPLETE));
	}
	
	public void trackRateApp() {
		tracker.trackScreen(new AnalyticsScreenInfo(AnalyticsTypeScreen.RATE_APP));
	}

}
