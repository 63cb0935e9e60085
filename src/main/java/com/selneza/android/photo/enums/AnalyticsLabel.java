/*
 * Analytics labels for the store-search method and the account type. toString returns the
 * lower-case report text.
 */
package com.selneza.android.photo.enums;

public enum AnalyticsLabel {
	
	SEARCH_GPS("GPS"),
	SEARCH_ADDRESS("address"),
	ACCOUNT_GUEST("guest"),
	ACCOUNT_REGISTERED("registered");

	private String text;
	
	AnalyticsLabel(String text) {
	    this.text = text;
  	}

  	public String toString() {
    	return text;
  	}
}
