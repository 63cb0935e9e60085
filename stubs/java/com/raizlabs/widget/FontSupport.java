// Part of the stand-in for the Raizlabs widget library (not served): reads the `rlFont` attribute
// of the Font* widgets (an enum of Roboto faces) and sets the matching system typeface.
package com.raizlabs.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

final class FontSupport {

    /** The enum values of attr rlFont, in order (Roboto_Condensed = 0 … Roboto_Thin_Italic = 8). */
    private static final String[] FAMILIES = {
            "sans-serif-condensed", "sans-serif-condensed", "sans-serif-light", "sans-serif-light",
            "sans-serif-medium", "sans-serif-medium", "sans-serif", "sans-serif-thin", "sans-serif-thin"};
    private static final int[] STYLES = {
            Typeface.NORMAL, Typeface.BOLD, Typeface.NORMAL, Typeface.ITALIC,
            Typeface.NORMAL, Typeface.ITALIC, Typeface.NORMAL, Typeface.NORMAL, Typeface.ITALIC};

    private FontSupport() {
    }

    static void apply(TextView view, Context context, AttributeSet attrs) {
        if (attrs == null || view.isInEditMode()) {
            return;
        }
        int attrId = context.getResources().getIdentifier("rlFont", "attr", context.getPackageName());
        if (attrId == 0) {
            return;
        }
        android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, new int[]{attrId});
        int font = array.getInt(0, -1);
        array.recycle();
        if (font >= 0 && font < FAMILIES.length) {
            view.setTypeface(Typeface.create(FAMILIES[font], STYLES[font]));
        }
    }
}
