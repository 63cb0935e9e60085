/*
 * Enumerates product sort orders, each paired with a type string exposed by getType.
 */
package com.selneza.android.photo.atom.enums;

public enum AtomSortType {
	
	LOWEST_PRICE("LowestPrice"),
	NEWEST("Newest"),
	OLDEST("Oldest"),
	NONE("None"),;
	
	private String type;
	
	private AtomSortType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
}
