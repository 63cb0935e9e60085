/*
 * Builds one instance of each feature tracker, all wrapping whatever PniAnalytics.tracker()
 * returns when this class first loads. That happens on the first call to one of the PniAnalytics
 * accessors. If that call comes before init or setTracker, every field wraps null, and storing a
 * tracker later does not change them.
 */
package com.selneza.android.photo.analytics;

class PniAnalyticsInstanceHolder {

	static AnalyticsAccountTracker ACCOUNT_TRACKER_INSTANCE = new AnalyticsAccountTracker(PniAnalytics.tracker());
	static AnalyticsCartTracker CART_TRACKER_INSTANCE = new AnalyticsCartTracker(PniAnalytics.tracker());
	static AnalyticsStoreTracker STORE_TRACKER_INSTANCE = new AnalyticsStoreTracker(PniAnalytics.tracker());
	static AnalyticsPhotoSourceTracker PHOTO_SOURCE_TRACKER_INSTANCE = new AnalyticsPhotoSourceTracker(PniAnalytics.tracker());
	static AnalyticsHelpdeskTracker HELPDESK_TRACKER_INSTANCE = new AnalyticsHelpdeskTracker(PniAnalytics.tracker());
	static AnalyticsProductTracker PRODUCT_TRACKER_INSTANCE = new AnalyticsProductTracker(PniAnalytics.tracker());
	static AnalyticsScreenTracker SCREEN_TRACKER_INSTANCE = new AnalyticsScreenTracker(PniAnalytics.tracker());


	private PniAnalyticsInstanceHolder() {
		// do nothing
	}

}
