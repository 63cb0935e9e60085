/*
 * Enumerates Atom product attributes for orientation, size and color, each paired with a string
 * name that getName returns.
 */
package com.selneza.android.photo.atom.enums;

public enum AtomProductAttributeEnum {
	
	CARD_ORIENTATION("CardOrientation"),
	CANVAS_ORIENTATION("CanvasOrientation"),
	CARD_SIZE("CardSize"),
	CANVAS_SIZE("CanvasSize"),
	NONE(""),
	SIZE("size"),
	COLOR("color"),;
	
	
	private String name;
	
	private AtomProductAttributeEnum(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
}
