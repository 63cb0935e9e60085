package com.eldalix.app.android;

/**
 * Sizes an image of a fixed width-to-height ratio.
 */
public class MaintainRatioImage {
    private final double ratio;

    public MaintainRatioImage(double ratio) {
        this.ratio = ratio;
    }

    public ImageSize getImageSizeForWidth(int width) {
        return new ImageSize(width, (int) Math.round(width / ratio));
    }
}
