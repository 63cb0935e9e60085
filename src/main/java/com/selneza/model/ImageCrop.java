/*
 * Immutable crop rectangle given by its four edges, defaulting to 0, 0, 1, 1 when no values or
 * JSON keys are given, so width and height then come out as 1. equals and hashCode work on the
 * four edges, and isValid reports false when any edge is NaN or infinite.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ImageCrop implements Serializable {
    @Expose
    final double Left, Top, Right, Bottom;

    public ImageCrop() {
        Left = 0;
        Top = 0;
        Right = 1;
        Bottom = 1;
    }

    public ImageCrop(double left, double top, double right, double bottom) {
        super();
        Left = left;
        Top = top;
        Right = right;
        Bottom = bottom;
    }

    @Override
    public String toString() {
        return "Crop{" +
                "Right=" + Right +
                ", Bottom=" + Bottom +
                ", Top=" + Top +
                ", Left=" + Left +
                '}';
    }

    /**
     * Each missing key falls back to the same default as the no-argument constructor, so an empty
     * object yields 0, 0, 1, 1.
     */
    public ImageCrop(JsonObject json) {
        Left = json.has("Left") ? json.get("Left").getAsDouble() : 0;
        Top = json.has("Top") ? json.get("Top").getAsDouble() : 0;
        Right = json.has("Right") ? json.get("Right").getAsDouble() : 1;
        Bottom = json.has("Bottom") ? json.get("Bottom").getAsDouble() : 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageCrop imageCrop = (ImageCrop) o;

        if (Left != imageCrop.Left) return false;
        if (Top != imageCrop.Top) return false;
        if (Right != imageCrop.Right) return false;
        return Bottom == imageCrop.Bottom;

    }

    @Override
    public int hashCode() {
        int result;
        result = (int) (Left != +0.0d ? Double.doubleToLongBits(Left) : 0L);
        result = 31 * result + (int) (Top != +0.0d ? Double.doubleToLongBits(Top) : 0L);
        result = 31 * result + (int) (Right != +0.0d ? Double.doubleToLongBits(Right) : 0L);
        result = 31 * result + (int) (Bottom != +0.0d ? Double.doubleToLongBits(Bottom) : 0L);
        return result;
    }

    public double getLeft() {
        return Left;
    }

    public double getRight() {
        return Right;
    }

    public double getTop() {
        return Top;
    }

    public double getBottom() {
        return Bottom;
    }

    public double getWidth() {
        return getRight() - getLeft();
    }

    public double getHeight() {
        return getBottom() - getTop();
    }

    public boolean isValid() {
        //valid if it has no infinites or NaNs
        return !(
                Double.isNaN(Bottom)
                        || Double.isInfinite(Bottom)
                        || Double.isNaN(Left)
                        || Double.isInfinite(Left)
                        || Double.isNaN(Right)
                        || Double.isInfinite(Right)
                        || Double.isNaN(Top)
                        || Double.isInfinite(Top)
        )
                ;
    }
}
