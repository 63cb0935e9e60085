/*
 * Chooses the analytics backend from the string resource pni_analytics_provider. The exact value
 * "Google" gives a Google Analytics tracker bound to the app instance; any other value gives a
 * tracker that discards every call.
 */
package com.selneza.android.photo.analytics;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;

class AnalyticsTrackerFactory {

	private static final String ANALYTICS_PROVIDER_GOOGLE = "Google";

	public static AnalyticsTracker newAnalyticsTracker() {
		return ANALYTICS_PROVIDER_GOOGLE.equals(getAnalyticsProvider()) ?
				new PniGoogleAnalyticsTracker(PniApp.getInstance()) :
				new PniNoAnalyticsTracker();
	}

	private static String getAnalyticsProvider() {
		return PniApp.getInstance().getString(R.string.pni_analytics_provider);
	}

}
