/*
 * Records store-finder steps (searching, viewing details or the map, choosing a store) as
 * USER_ACTION events. Both searches use the STORE_SEARCH action, and a label tells a GPS search
 * from an address search.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsStoreTracker {

	private static final String AFFILIATION = "Android";
	
	private final AnalyticsTracker tracker;
	
	AnalyticsStoreTracker(AnalyticsTracker tracker) {
		this.tracker = tracker;
	}
	
	public void trackStoreGpsSearch() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.STORE_SEARCH, AnalyticsTypeLabel.SEARCH_GPS));
	}
	
	public void trackStoreAddressSearch() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.STORE_SEARCH, AnalyticsTypeLabel.SEARCH_ADDRESS));
	}
	
	public void trackStoreDetails() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.STORE_DETAILS));
	}

	public void trackViewMap() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.STORE_MAP));
	}
	
	public void trackSelectStore() {
		tracker.trackEvent(new AnalyticsEventInfo(AnalyticsTypeCategory.USER_ACTION, AnalyticsTypeAction.STORE_SELECTED));
	}
	
}
