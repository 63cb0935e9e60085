package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Point type using ints as the data unit
 */
public class PniPoint {
	public int x;
	public int y;

	/**
	 * Create a point: (0, 0)
	 */
	public PniPoint() {
	}

	/**
	 * Set the point to defined location (x, y)
	 */
	public final void set(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
