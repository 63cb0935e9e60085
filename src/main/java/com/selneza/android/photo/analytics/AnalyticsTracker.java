/*
 * The output side of the analytics package: each tracker class builds screen, event or transaction
 * objects and hands them to an implementation of these three methods.
 */
package com.selneza.android.photo.analytics;

public interface AnalyticsTracker {

	void trackScreen(AnalyticsScreenInfo screenInfo);

	void trackEvent(AnalyticsEventInfo eventInfo);
	
	void trackTransaction(AnalyticsTransaction transaction);
	
}
