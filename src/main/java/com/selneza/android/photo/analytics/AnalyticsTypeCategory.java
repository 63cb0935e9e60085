/*
 * Event categories; toString returns the text sent as the event category.
 */
package com.selneza.android.photo.analytics;

public enum AnalyticsTypeCategory {
	USER_ACTION("user action"),
	RESULT("result"),
	NONE("unspecified")
	;


	private String text;

	private AnalyticsTypeCategory(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}

}
