/*
 * A mutable pixel offset (left, top) that starts at (0, 0); isValid rejects any negative
 * coordinate, so (0, -1) is invalid and (0, 0) is valid.
 */
package com.selneza.android.photo.product_editor.producteditormanager.model;

public class EditorPixelPosition {

	public int left = 0;
	public int top = 0;

	public EditorPixelPosition() {
	}

	public EditorPixelPosition(int left, int top) {
		this.left = left;
		this.top = top;
	}

	public EditorPixelPosition(EditorPixelPosition copyFrom) {
		this.left = copyFrom.left;
		this.top = copyFrom.top;
	}

	public boolean isValid() {
		return (left >= 0 && top >= 0);
	}
}
