/*
 * The editor's interaction state: zooming, cropping, or neither.
 */
package com.selneza.android.photo.enums;

public enum ZoomCropState {
	ZOOM,
	CROP,
	NONE
}
