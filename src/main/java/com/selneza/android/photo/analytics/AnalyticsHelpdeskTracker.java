/*
 * Sends a USER_ACTION/CUSTOMER_SUPPORT event, with no label or value, when customer support is
 * used.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsHelpdeskTracker {

	private final AnalyticsTracker tracker;
	
	AnalyticsHelpdeskTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}

	public void trackCustomerSupport() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.CUSTOMER_SUPPORT));
	}
	
}
