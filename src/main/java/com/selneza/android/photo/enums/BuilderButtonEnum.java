/*
 * Identifies the controls of the product builder, such as text, theme, rotation, navigation and
 * preview.
 */
package com.selneza.android.photo.enums;

public enum BuilderButtonEnum {
	ALL,
	WRITE,
	COLOR_THEME,
	TEXT_SIZE,
	CORNER,
	WRAP,
	ROTATE,
	REPLACE_IMAGE,
	HOME,
	NEXT,
	ORIENTATION,
	SIZE,
	PREVIEW
}
