package com.selneza.android.photo.product_editor.producteditormanager.platform.graphics;

/**
 * Defines the area of a rectangle using width and height
 */
public class PniRectDimens {
    public int width;
    public int height;

    /**
     * Create a new empty PniRectDimens.
     */
    public PniRectDimens() {
    }

    /**
     * Create a new PniRectDimens with the given width and height.
     */
    public PniRectDimens(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Create a new rectangle dimens with the same dimensions as the specified
     * <var>dimens</var>.
     *
     * @param dimens The dimens to copy coordinates from.
     */
    public PniRectDimens(PniRectDimens dimens) {
        // A null source gives 0 x 0, so the static helpers accept a null first argument as empty.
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

        PniRectDimens pniRectDimens = (PniRectDimens)o;

        if (width != pniRectDimens.width) {
            return false;
        }
        return height == pniRectDimens.height;
    }

    @Override
    public int hashCode() {
        // The int is widened to float before hashing, so widths above 2^24 may share a hash, which
        // is harmless since equals compares the ints exactly.
        int result = width != +0.f ? Float.floatToIntBits(width) : 0;
        result = 31 * result + (height != +0.f ? Float.floatToIntBits(height) : 0);
        return result;
    }

    /**
     * @return string pretty print of the point as: "PniRectDimens(width,height)"
     */
    @Override
    public String toString() {
        return "PniRectDimens(" + width + ", " + height + ")";
    }

    /**
     * Return true if the rectangle's width or height is 0
     */
    public final boolean isEmpty() {
        // Only an exact zero counts as empty. A negative width or height does not.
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
    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Set the dimensions to copy the contents of <var>dimens</var>.
     *
     * @param dimens The dimens to copy coordinates from.
     */
    public void set(PniRectDimens dimens) {
        this.width = dimens.width;
        this.height = dimens.height;
    }

    /**
     * The static helpers work on a copy of a and leave both inputs unchanged. The instance methods
     * change this and return it for chaining.
     */
    public static PniRectDimens add(PniRectDimens a, PniRectDimens b) {
        return new PniRectDimens(a).add(b);
    }

    public static PniRectDimens add(PniRectDimens a, float b) {
        return new PniRectDimens(a).add(b);
    }

    public static PniRectDimens subtract(PniRectDimens a, PniRectDimens b) {
        return new PniRectDimens(a).subtract(b);
    }

    public static PniRectDimens subtract(PniRectDimens a, float b) {
        return new PniRectDimens(a).subtract(b);
    }

    public static PniRectDimens multiply(PniRectDimens a, PniRectDimens b) {
        return new PniRectDimens(a).multiply(b);
    }

    public static PniRectDimens multiply(PniRectDimens a, float b) {
        return new PniRectDimens(a).multiply(b);
    }

    public static PniRectDimens divide(PniRectDimens a, PniRectDimens b) {
        return new PniRectDimens(a).divide(b);
    }

    public static PniRectDimens divide(PniRectDimens a, float b) {
        return new PniRectDimens(a).divide(b);
    }

    public PniRectDimens add(PniRectDimens r) {
        this.width += r.width;
        this.height += r.height;
        return this;
    }

    public PniRectDimens add(float f) {
        // Compound assignment narrows the float result back to int by truncating toward zero, so
        // 10 plus 0.5 stays 10 and 5 times 0.5 becomes 2.
        this.width += f;
        this.height += f;
        return this;
    }

    public PniRectDimens subtract(PniRectDimens r) {
        this.width -= r.width;
        this.height -= r.height;
        return this;
    }

    public PniRectDimens subtract(float f) {
        this.width -= f;
        this.height -= f;
        return this;
    }

    public PniRectDimens multiply(PniRectDimens r) {
        this.width *= r.width;
        this.height *= r.height;
        return this;
    }

    public PniRectDimens multiply(float f) {
        this.width *= f;
        this.height *= f;
        return this;
    }

    public PniRectDimens divide(PniRectDimens r) {
        // Integer division truncates, so 7 / 2 gives 3, and a zero divisor throws
        // ArithmeticException.
        this.width /= r.width;
        this.height /= r.height;
        return this;
    }

    public PniRectDimens divide(float f) {
        // Division by 0.0f gives Infinity, which narrows to Integer.MAX_VALUE or MIN_VALUE, while
        // 0 / 0.0f gives NaN, which narrows to 0.
        this.width /= f;
        this.height /= f;
        return this;
    }

    public float ratioWidthToHeight() {
        // The casts avoid integer division, so 16 x 9 gives about 1.778. A zero height gives
        // Infinity or NaN instead of throwing.
        return (float) this.width / (float) this.height;
    }

    public float ratioHeightToWidth() {
        return (float) this.height / (float) this.width;
    }

    /**
     * Utility function that rounds the supplied float to the nearest integer. Uses fixed precision
     * floating point arithmetic.
     */
    private static int round(float value) {
        return (int)((((long)(1.6777216E07F * value)) + 8388608L) >> 24);
    }
}
