/*
 * Enumerates Atom link types, each paired with a string name exposed by getName.
 */
package com.selneza.android.photo.atom.enums;

public enum AtomLinkType {
	
	SAME_DESIGN_PRODUCTS("sameDesignProducts"),;
	
	private String name;
	
	private AtomLinkType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
