package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Rectangle type using ints as the data unit: left, top, right and bottom edges
 */
public class PniRect {
	public int left;
	public int top;
	public int right;
	public int bottom;

	/**
	 * Create an empty rectangle: (0, 0, 0, 0)
	 */
	public PniRect() {
	}

	public PniRect(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/**
	 * @return the width and height of the rectangle
	 */
	public PniRectDimens dimensions() {
		return new PniRectDimens(right - left, bottom - top);
	}
}
