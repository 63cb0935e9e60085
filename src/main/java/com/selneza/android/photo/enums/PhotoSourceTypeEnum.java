/*
 * The photo source as device or online, with the lower-case text used to store and parse it.
 */
package com.selneza.android.photo.enums;

public enum PhotoSourceTypeEnum {
	DEVICE("device"),
	ONLINE("online");
	
	private String text;
	
	PhotoSourceTypeEnum(String text) {
	    this.text = text;
  	}
	
	public String getText() {
		return this.text;
	}
	
	/**
	 * Matches case-insensitively against each constant's text, so "Online" gives ONLINE. A null or
	 * unknown string returns null.
	 */
	public static PhotoSourceTypeEnum fromString(String text) {
	    if (text != null) {
	      for (PhotoSourceTypeEnum b : PhotoSourceTypeEnum.values()) {
	        if (text.equalsIgnoreCase(b.text)) {
	          return b;
	        }
	      }
	    }
	    return null;
	}
}
