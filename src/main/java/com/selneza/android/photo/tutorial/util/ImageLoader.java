/*
 * Loads images from the app's assets or resources and returns null instead of throwing when a load
 * fails. A bitmap is first decoded at full size. Only if that runs out of memory is the asset
 * reopened and decoded through scaleAndDecodeStream at a smaller power-of-two sample size. SVG
 * files are parsed with AndroidSVG and rendered into a Picture wrapped in a PictureDrawable.
 */
package com.selneza.android.photo.tutorial.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class ImageLoader {
    public static Bitmap getBitmapFromAsset(String strName, AssetManager assetManager) {
        InputStream istr = null;
        try {
            istr = assetManager.open(strName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            try {
                // After an out-of-memory failure the partly read stream is closed and the asset is
                // opened again, so the fallback decode starts from the first byte.
                istr.close();
                istr = assetManager.open(strName);
                bitmap = scaleAndDecodeStream(istr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private static Bitmap scaleAndDecodeStream(InputStream inputStream) {
        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Marks the start so the stream can be rewound after the bounds-only pass; if the rewind
        // fails, null is returned rather than decoding from the wrong position.
        inputStream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(inputStream, null, o);
        try {
            inputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        //The new size we want to scale to
        final int REQUIRED_SIZE = 70;

        //Find the correct scale value. It should be the power of 2.
        int scale = 1;
        // Doubles the sample size while one more halving keeps both sides at least 70 pixels. For
        // a 1000x600 image the scale goes 2, 4, 8, then 1000/8/2 = 62 stops the loop, so scale is
        // 8 and the bitmap is about 125x75.
        while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
            scale *= 2;
        }

        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        return BitmapFactory.decodeStream(inputStream, null, o2);
    }

    public static Drawable loadSVGDrawable(final String filePath, AssetManager assetManager) {
        PictureDrawable pd = null;
        try {
            SVG svg = com.caverock.androidsvg.SVG.getFromInputStream(assetManager.open(filePath));
            pd = new PictureDrawable(svg.renderToPicture());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (SVGParseException e) {
            e.printStackTrace();
        }
        // Null when the asset cannot be opened or parsed.
        return pd;
    }

    public static Drawable loadSVGDrawable(final int filePath, Resources resources) {
        PictureDrawable pd = null;
        try {
            // Only parse errors are caught here, and the result is null in that case.
            SVG svg = com.caverock.androidsvg.SVG.getFromResource(resources, filePath);
            pd = new PictureDrawable(svg.renderToPicture());
        }
        catch (SVGParseException e) {
            e.printStackTrace();
        }
        return pd;
    }
}
