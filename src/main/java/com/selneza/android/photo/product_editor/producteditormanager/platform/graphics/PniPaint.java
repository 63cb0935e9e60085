package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Platform-neutral paint settings (anti-alias, colour, alpha, stroke width); the view layer turns
 * them into an android.graphics.Paint.
 */
public class PniPaint {
	private boolean antiAlias;
	private int color;
	private int alpha = 255;
	private float strokeWidth;

	public void setAntiAlias(boolean antiAlias) {
		this.antiAlias = antiAlias;
	}

	public boolean getAntiAlias() {
		return antiAlias;
	}

	/**
	 * Sets the ARGB colour; like android.graphics.Paint, this also sets the alpha.
	 */
	public void setColor(int color) {
		this.color = color;
		this.alpha = color >>> 24;
	}

	/**
	 * @return the colour with the current alpha
	 */
	public int getColor() {
		return (alpha << 24) | (color & 0x00ffffff);
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public float getStrokeWidth() {
		return strokeWidth;
	}
}
