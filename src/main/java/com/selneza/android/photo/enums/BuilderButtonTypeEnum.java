/*
 * Marks whether a builder button is drawn as an image or as text.
 */
package com.selneza.android.photo.enums;

public enum BuilderButtonTypeEnum {
	IMAGE,
	TEXT
}
