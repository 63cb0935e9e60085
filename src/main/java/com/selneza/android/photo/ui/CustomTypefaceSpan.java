/*
 * Text span that measures and draws text in a font loaded from the app assets, at the font
 * directory resource followed by the given name. Typefaces are kept in a static cache of up to 12
 * entries that all spans share, so repeated spans reuse one Typeface. Measuring and drawing apply
 * the same typeface and subpixel flag, so measured widths match the drawn text.
 */
package com.selneza.android.photo.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

import com.selneza.android.photo.R;

public class CustomTypefaceSpan extends
        MetricAffectingSpan {

    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

    private Typeface mTypeface;

    public CustomTypefaceSpan(Context context, String typefaceName) {
        mTypeface = sTypefaceCache.get(typefaceName);
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context
                    .getApplicationContext().getAssets(), context
                    .getString(R.string.pni_font_dir) + typefaceName);
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
