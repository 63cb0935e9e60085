/*
 * Lists the states a product builder screen can be in.
 */
package com.selneza.android.photo.atom.enums;

public enum BuilderState {

	EDIT_ZOOMED_IN,
	EDIT_ZOOMED_OUT,
	PREVIEW,
	APPROVE,;
}
