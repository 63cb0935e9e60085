/*
 * Analytics event categories. toString gives each one's lower-case report text, and NONE gives
 * "unspecified".
 */
package com.selneza.android.photo.enums;

public enum AnalyticsCategory {
	
	USER_ACTION("user action"),
	RESULT("result"),
	NONE("unspecified");
	
	private String text;
	
	AnalyticsCategory(String text) {
	    this.text = text;
  	}

  	public String toString() {
    	return text;
  	}
}
