/*
 * Wraps one screen enum value for AnalyticsTracker.trackScreen.
 */
package com.selneza.android.photo.analytics;

public class AnalyticsScreenInfo {

	private AnalyticsTypeScreen screen;
	
	public AnalyticsScreenInfo(AnalyticsTypeScreen screen) {
		this.screen = screen;
	}

	public AnalyticsTypeScreen screen() {
		return screen;
	}
	
}
