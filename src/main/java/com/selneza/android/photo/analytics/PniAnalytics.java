/*
 * Holds one process-wide AnalyticsTracker and hands out feature trackers that wrap it. init or
 * setTracker must store that tracker before any accessor such as cartTracker is first called.
 * Those accessors read PniAnalyticsInstanceHolder, whose fields capture tracker() when it loads.
 * setTracker throws IllegalArgumentException for null and IllegalStateException once a tracker is
 * stored.
 */
package com.selneza.android.photo.analytics;

public class PniAnalytics {

	private static AnalyticsTracker INSTANCE = null;


	/**
	 * Does nothing once a tracker is stored, so repeated calls never reach the reset check in
	 * setTracker.
	 */
	public static synchronized void init() {
		if (INSTANCE == null) {
			setTracker(AnalyticsTrackerFactory.newAnalyticsTracker());
		}
	}

	/**
	 * Synchronized with init, so two threads cannot both pass the not-set check and overwrite each
	 * other.
	 */
	public static synchronized void setTracker(AnalyticsTracker analyticsTracker) {
		checkSetTrackerPreconditions(analyticsTracker);

		INSTANCE = analyticsTracker;
	}


	public static AnalyticsAccountTracker accountTracker() {
		return PniAnalyticsInstanceHolder.ACCOUNT_TRACKER_INSTANCE;
	}

	public static AnalyticsCartTracker cartTracker() {
		return PniAnalyticsInstanceHolder.CART_TRACKER_INSTANCE;
	}

	public static AnalyticsStoreTracker storeTracker() {
		return PniAnalyticsInstanceHolder.STORE_TRACKER_INSTANCE;
	}

	public static AnalyticsPhotoSourceTracker photoSourceTracker() {
		return PniAnalyticsInstanceHolder.PHOTO_SOURCE_TRACKER_INSTANCE;
	}

	public static AnalyticsHelpdeskTracker helpdeskTracker() {
		return PniAnalyticsInstanceHolder.HELPDESK_TRACKER_INSTANCE;
	}

	public static AnalyticsProductTracker productTracker() {
		return PniAnalyticsInstanceHolder.PRODUCT_TRACKER_INSTANCE;
	}

	public static AnalyticsScreenTracker screenTracker() {
		return PniAnalyticsInstanceHolder.SCREEN_TRACKER_INSTANCE;
	}


	/**
	 * Not synchronized; returns null until init or setTracker has run.
	 */
	static AnalyticsTracker tracker() {
		return INSTANCE;
	}


	private static void checkSetTrackerPreconditions(AnalyticsTracker newTracker) {
		checkNewTracker(newTracker);
		verifyTrackerNotSet();
	}

	private static void checkNewTracker(AnalyticsTracker newTracker) {
		if (newTracker == null) {
			throw new IllegalArgumentException("New AnalyticsTracker is null");
		}
	}

	private static void verifyTrackerNotSet() {
		if (INSTANCE != null) {
			throw new IllegalStateException("Resetting the AnalyticsTracker is not allowed");
		}
	}

	private static void verifyTrackerIsSet() {
		if (INSTANCE == null) {
			throw new IllegalStateException("AnalyticsTracker has not been set");
		}
	}

}
