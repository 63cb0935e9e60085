/*
 * Static helpers that convert between density-independent pixels and pixels, report screen dpi and
 * size, and wrap Android rects in the editor's PniRect type. Display values come from the given
 * context's resources or window manager, except in dpToPixels, which reads the system resources.
 */
package com.selneza.android.photo.product_editor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRect;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;

public class EditorUtils {

    public static float dpToPixels(float dp, Context context) {
        // Multiplies by the system display density; for example, 10 dp at density 2.0 gives 20 px.
        return dp * (Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pixelsToDp(float px, Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // densityDpi / 160 is the scale factor, so 40 px at 320 dpi gives 40 / 2.0 = 20 dp.
        return px / (metrics.densityDpi / 160f);
    }

    public static float getScreenDpi(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Density 1.0 corresponds to 160 dpi, so density 2.0 gives 320.
        return metrics.density * 160.0f;
    }

    public static PniRectDimens getScreenDimensions(Context context) {
        Point win        = getDisplaySize(context);
        // Holds the default display's width and height in pixels, as reported by Display.getSize.
        PniRectDimens dims = new PniRectDimens(win.x, win.y);
        return dims;
    }

    public static PniRect toPniRect(Rect rect) {
        // Copies the four edges, not a width and a height.
        return new PniRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    private static Point getDisplaySize(Context context) {
        WindowManager wm      = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display  = wm.getDefaultDisplay();
        Point win      = new Point();
        display.getSize(win);
        return win;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        Resources res = context.getResources();
        return res.getDisplayMetrics();
    }


}
