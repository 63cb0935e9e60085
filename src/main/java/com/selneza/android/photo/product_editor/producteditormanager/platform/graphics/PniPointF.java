package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Point type using floats as the data unit
 */
public class PniPointF {
	public float x;
	public float y;

	/**
	 * Create a point: (0, 0)
	 */
	public PniPointF() {
	}

	/**
	 * Create a point: (x, y)
	 *
	 * @param x x-coordinate
	 * @param y y-coordinate
	 */
	public PniPointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Create a point: (x, y)
	 *
	 * @param pniPoint x-coordinate and y-coordinate as a single point
	 */
	public PniPointF(PniPoint pniPoint) {
		x = pniPoint.x;
		y = pniPoint.y;
	}

	/**
	 * Set the point to defined location (x, y)
	 *
	 * @param x x-coordinate
	 * @param y y-coordinate
	 */
	public final void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * Set the point to defined location
	 *
	 * @param pniPoint x-coordinate and y-coordinate as a single point
	 */
	public final void set(PniPointF pniPoint) {
		this.x = pniPoint.x;
		this.y = pniPoint.y;
	}

	/**
	 * Negate the x and y values in PniPointF
	 */
	public final void negate() {
		x = -x;
		y = -y;
	}

	/**
	 * Adds the x and y values in PniPointF using the given dx and dy
	 */
	public final void offset(float dx, float dy) {
		x += dx;
		y += dy;
	}

	/**
	 * @return true if the points equal: (x,y) == (pnix,pniy)
	 */
	public final boolean equals(float pnix, float pniy) {
		// This is plain float ==, so 0.0 equals -0.0 and NaN never matches. equals(Object) treats
		// both of these the other way.
		return x == pnix && y == pniy;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		PniPointF pniPoint = (PniPointF)o;

		// Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0.
		if (Float.compare(pniPoint.x, x) != 0) {
			return false;
		}
		return Float.compare(pniPoint.y, y) == 0;
	}

	@Override
	public int hashCode() {
		// Both zeros hash to 0. That stays consistent with equals, because equal points still
		// always get equal hashes.
		int result =x != +0.f ? Float.floatToIntBits(x) : 0;
		result = 31 * result + (y != +0.f ? Float.floatToIntBits(y) : 0);
		return result;
	}

	/**
	 * @return string pretty print of the point as: "PointF(x, y)"
	 */
	@Override
	public String toString() {
		return "PointF(" + x + ", " + y + ")";
	}

    /**
     * Return the euclidian distance from (0,0) to the point
     */
    public final float length() {
        return length(x, y);
    }

    /**
     * Returns the euclidian distance from (0,0) to (x,y)
     */
    static public float length(float x, float y) {
        // The sum is computed in float, so (3, 4) gives 5, but coordinates near 2e19 or larger
        // overflow to Infinity.
        return (float)Math.sqrt(x*x + y*y);
    }
}
