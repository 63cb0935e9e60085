package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Defines the area of a rectangle using width and height
 */
public class PniRectDimensF {
    public float width;
    public float height;

    /**
     * Create a new empty PniRectDimensF.
     */
    public PniRectDimensF() {
    }

    /**
     * Create a new PniRectDimensF with the given width and height.
     */
    public PniRectDimensF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Create a new rectangle dimens with the same dimensions as the specified
     * <var>dimens</var>.
     *
     * @param dimens The dimens to copy coordinates from.
     */
    public PniRectDimensF(PniRectDimensF dimens) {
        if (dimens == null) {
            width = height = 0;
        } else {
            this.width = dimens.width;
            this.height = dimens.height;
        }
    }

    /**
     * int to float is exact only up to 2^24, so larger sizes may be rounded.
     */
    public PniRectDimensF(PniRectDimens dimens) {
        if (dimens == null) {
            width = height = 0;
        } else {
            this.width = dimens.width;
            this.height = dimens.height;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PniRectDimensF pniRectDimens_f = (PniRectDimensF)o;

        // This uses == unlike PniPointF.equals, so 0.0 equals -0.0 and a NaN field never matches
        // another object.
        if (width != pniRectDimens_f.width) {
            return false;
        }
        return height == pniRectDimens_f.height;
    }

    @Override
    public int hashCode() {
        int result = width != +0.f ? Float.floatToIntBits(width) : 0;
        result = 31 * result + (height != +0.f ? Float.floatToIntBits(height) : 0);
        return result;
    }

    /**
     * @return string pretty print of the point as: "PniRectDimensF(width,height)"
     */
    @Override
    public String toString() {
        return "PniRectDimensF(" + width + ", " + height + ")";
    }

    /**
     * Return true if the rectangle's width or height is 0
     */
    public final boolean isEmpty() {
        // Only exact zero counts as empty, so a NaN, negative or tiny width does not.
        return width == 0 || height == 0;
    }

    /**
     * Set the dimensions to zeros
     */
    public void setEmpty() {
        width = height = 0;
    }

    /**
     * Set the dimensions to the given values
     */
    public void set(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Set the dimensions to copy the contents of <var>dimens</var>.
     *
     * @param dimens The dimens to copy coordinates from.
     */
    public void set(PniRectDimensF dimens) {
        this.width = dimens.width;
        this.height = dimens.height;
    }

    public void set(PniRectDimens dimens) {
        this.width = dimens.width;
        this.height = dimens.height;
    }

    public static PniRectDimensF add(PniRectDimensF a, PniRectDimensF b) {
        return new PniRectDimensF(a).add(b);
    }

    public static PniRectDimensF add(PniRectDimensF a, float b) {
        return new PniRectDimensF(a).add(b);
    }

    public static PniRectDimensF subtract(PniRectDimensF a, PniRectDimensF b) {
        return new PniRectDimensF(a).subtract(b);
    }

    public static PniRectDimensF subtract(PniRectDimensF a, float b) {
        return new PniRectDimensF(a).subtract(b);
    }

    public static PniRectDimensF multiply(PniRectDimensF a, PniRectDimensF b) {
        return new PniRectDimensF(a).multiply(b);
    }

    public static PniRectDimensF multiply(PniRectDimensF a, float b) {
        return new PniRectDimensF(a).multiply(b);
    }

    public static PniRectDimensF divide(PniRectDimensF a, PniRectDimensF b) {
        return new PniRectDimensF(a).divide(b);
    }

    public static PniRectDimensF divide(PniRectDimensF a, float b) {
        return new PniRectDimensF(a).divide(b);
    }

    public PniRectDimensF add(PniRectDimensF r) {
        this.width += r.width;
        this.height += r.height;
        return this;
    }

    public PniRectDimensF add(float f) {
        this.width += f;
        this.height += f;
        return this;
    }

    public PniRectDimensF subtract(PniRectDimensF r) {
        this.width -= r.width;
        this.height -= r.height;
        return this;
    }

    public PniRectDimensF subtract(float f) {
        this.width -= f;
        this.height -= f;
        return this;
    }

    public PniRectDimensF multiply(PniRectDimensF r) {
        this.width *= r.width;
        this.height *= r.height;
        return this;
    }

    public PniRectDimensF multiply(PniRectDimens r) {
        this.width *= (float)r.width;
        this.height *= (float)r.height;
        return this;
    }

    public PniRectDimensF multiply(float f) {
        this.width *= f;
        this.height *= f;
        return this;
    }

    public PniRectDimensF divide(PniRectDimensF r) {
        this.width /= r.width;
        this.height /= r.height;
        return this;
    }

    /**
     * Float division never throws, so a zero divisor yields Infinity or NaN.
     */
    public PniRectDimensF divide(PniRectDimens r) {
        this.width /= (float)r.width;
        this.height /= (float)r.height;
        return this;
    }

    public PniRectDimensF divide(float f) {
        this.width /= f;
        this.height /= f;
        return this;
    }

    public float ratioWidthToHeight() {
        // A zero height yields Infinity or NaN.
        return this.width / this.height;
    }

    public float ratioHeightToWidth() {
        return this.height / this.width;
    }

    public void round(PniRectDimens dstRectDimens) {
        dstRectDimens.set(
            round(this.width),
            round(this.height)
        );
    }

    /**
     * Both values are rounded up, so 2.1 becomes 3 and -0.1 becomes 0.
     */
    public void roundOut(PniRectDimens dstRectDimens) {
        dstRectDimens.set(
            (int)Math.ceil(this.width),
            (int)Math.ceil(this.height)
        );
    }

    /**
     * Utility function that rounds the supplied float to the nearest integer. Uses fixed precision
     * floating point arithmetic.
     */
    private static int round(float value) {
        // This scales by 2^24, adds half (2^23), then shifts right 24 bits. For 2.5: 41943040 +
        // 8388608 = 50331648, and shifted that gives 3. For -2.5: -33554432 shifted gives -2. So
        // halves go toward positive infinity, and results outside int range wrap.
        return (int)((((long)(1.6777216E07F * value)) + 8388608L) >> 24);
    }
}
