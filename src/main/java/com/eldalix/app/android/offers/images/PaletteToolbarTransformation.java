/*
 * Picasso transformation that returns the bitmap unchanged but picks a toolbar colour from it and
 * stores that colour in a static map keyed by the bitmap, which getColorForBitmap reads later. The
 * colour comes from the most populous palette swatch that is both saturated enough and not too
 * bright. When no swatch qualifies, the dark blue colour resource is used.
 */
package com.eldalix.app.android.offers.images;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.Swatch;

import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.squareup.picasso.Transformation;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class PaletteToolbarTransformation implements Transformation {

    private static final float MAX_BRIGHTNESS = .85f;
    private static final float MIN_SATURATION = .3f;

    /**
     * Weak keys let an entry vanish once its bitmap is no longer referenced elsewhere; the
     * synchronized wrapper covers transform running on Picasso's worker threads.
     */
    private static final Map<Bitmap, Integer> COLOR_CACHE =
            Collections.synchronizedMap(new WeakHashMap<Bitmap, Integer>());
    private static PaletteToolbarTransformation transformation;

    /**
     * Lazily creates one shared instance on first use.
     */
    public static PaletteToolbarTransformation get() {
        if(transformation == null) {
            transformation = new PaletteToolbarTransformation();
        }
        return transformation;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Palette palette = Palette.from(source).generate();
        int fallbackColor = CostcoApplication.getInstance().getResources().getColor(R.color.Blue_Dark);
        Swatch mostCoorespondingSwatch = null;

        for (Swatch swatch : palette.getSwatches()) {
            float[] hsv = new float[3];
            Color.colorToHSV(swatch.getRgb(), hsv);
            // Example: a swatch with saturation 0.5 and brightness 0.6 qualifies, one with
            // brightness 0.9 is too bright, and one with saturation 0.2 is too grey.
            if(hsv[1] > MIN_SATURATION && hsv[2] < MAX_BRIGHTNESS) {
                if(mostCoorespondingSwatch == null || swatch.getPopulation() > mostCoorespondingSwatch.getPopulation()){
                    mostCoorespondingSwatch = swatch;
                }
            }
        }

        int colorResource = mostCoorespondingSwatch != null ? mostCoorespondingSwatch.getRgb() : fallbackColor;
        COLOR_CACHE.put(source, colorResource);
        return source;
    }

    @Override
    public String key() { return ""; }

    public int getColorForBitmap(Bitmap bitmap) {
        return COLOR_CACHE.get(bitmap);
    }
}
