/*
 * The app's screens, keyed by a lower-case name. HOME is the only one defined.
 */
package com.selneza.android.photo.enums;

public enum ScreenEnum {
	 HOME("home");
	 
	 private String name;
		
	 ScreenEnum(String name) {
	    this.name = name;
 	}
	 
	 /**
	  * This is an instance method, so it must be called on a constant. It compares names
	  * case-insensitively, so "Home" gives HOME. A null or unknown name returns null.
	  */
	 public ScreenEnum fromName(String name) {
		 for (ScreenEnum type : ScreenEnum.values()) {
			 if (type.name.equalsIgnoreCase(name)) {
				 return type;
			 }
		 }
		 
		 return null;
	 }
}
