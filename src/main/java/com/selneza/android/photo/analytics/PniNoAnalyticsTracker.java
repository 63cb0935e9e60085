/*
 * Tracker chosen when analytics is off: every call is accepted and ignored, so callers need no
 * checks.
 */
package com.selneza.android.photo.analytics;

class PniNoAnalyticsTracker implements AnalyticsTracker {

	@Override
	public void trackEvent(AnalyticsEventInfo eventInfo) {
		// do nothing
	}

	@Override
	public void trackTransaction(AnalyticsTransaction transaction) {
		// do nothing
	}

	@Override
	public void trackScreen(AnalyticsScreenInfo screenName) {
		// do nothing
	}

}
