package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Rectangle type using floats as the data unit: left, top, right and bottom edges
 */
public class PniRectF {
	public float left;
	public float top;
	public float right;
	public float bottom;

	/**
	 * Create an empty rectangle: (0, 0, 0, 0)
	 */
	public PniRectF() {
	}

	public PniRectF(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public PniRectF(PniRectF copy) {
		set(copy);
	}

	/**
	 * Create a rectangle from its left-top and right-bottom corners
	 */
	public PniRectF(PniPointF leftTop, PniPointF rightBottom) {
		this(leftTop.x, leftTop.y, rightBottom.x, rightBottom.y);
	}

	public final void set(PniRectF src) {
		left = src.left;
		top = src.top;
		right = src.right;
		bottom = src.bottom;
	}
}
