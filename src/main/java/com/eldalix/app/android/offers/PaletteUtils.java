package com.eldalix.app.android.offers;

import android.content.Context;
import android.graphics.Color;

import com.eldalix.app.android.offers.images.PaletteToolbarTransformation;
import com.eldalix.app.android.utils.StringUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Color helpers for offer screens.
 */
public class PaletteUtils {

    /**
     * Darkens each channel to 75%, truncating, and returns an opaque color. For example,
     * (200,100,40) becomes (150,75,30).
     */
    public static int getToolbarShade(int color) {
        return Color.rgb(
                (int) (Color.red(color) * 0.75f),
                (int) (Color.green(color) * 0.75f),
                (int) (Color.blue(color) * 0.75f));
    }

    /**
     * Loads color onto the target.
     * @param context Context.
     * @param url URL.
     * @param target The {@link com.squareup.picasso.Target} to hold the image until the bitmap is available.
     */
    public static void loadColor(Context context, String url, Target target) {
        // Returns without calling the target at all when any input is missing or the URL is empty.
        if (StringUtils.isNullOrEmpty(url) || context == null || target == null) {
            return;
        }

        // The palette transformation runs before the bitmap reaches the target.
        Picasso.with(context)
                .load(url)
                .transform(PaletteToolbarTransformation.get())
                .into(target);
    }
}
