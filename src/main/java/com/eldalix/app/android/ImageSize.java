package com.eldalix.app.android;

/**
 * A width and a height in pixels.
 */
public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
