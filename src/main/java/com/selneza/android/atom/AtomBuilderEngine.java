/*
 * Static native entry points for the builder's scene, rendering and gesture handling, with atomlib
 * loaded in the static initializer. AtomBuilderView drives it. inflate registers the view through
 * setCallbackClass, and GLRenderer calls initRender, resizeRender and updateRender on the GL
 * thread. The view's gesture listeners call hitTest, processPan, processZoom and the swipe methods
 * from touch handling on the UI thread. The margin and offset accessors pass values straight to
 * native code with no Java checks.
 */
package com.selneza.android.atom;

public class AtomBuilderEngine {
    private static final String TAG = AtomBuilderEngine.class.getSimpleName();

    static {
        System.loadLibrary("atomlib");
    }

    public static native void setCallbackClass(Object callbackClass);

    public static native void createScene();

    public static native void animateToCanvas(String key, float scale);

    public static native boolean isBusy();

    /**
     * AtomBuilderView passes tapCount 1 for a confirmed single tap and 2 for a double tap.
     */
    public static native void hitTest(float x, float y, int tapCount);

    public static native boolean getPreviewMode();

    public static native void setPreviewMode(boolean enabled);

    public static native void setThemeColor(String key, int r, int g, int b, int a);

    public static native float getScreenHorizontalMargin();

    public static native float getScreenBottomOffset();

    public static native float getScreenTopOffset();

    public static native float getScreenVerticalMargin();

    public static native void setScreenHorizontalMargin(float value);

    public static native void setScreenBottomOffset(float value);

    public static native void setScreenTopOffset(float value);

    public static native void setScreenVerticalMargin(float value);

    public static native boolean getShowWarnings();

    public static native void setShowWarnings(boolean enabled);

    public static native void initRender(int width, int height);

    public static native void resizeRender(int width, int height);

    public static native void updateRender();

    public static native void processSwipeRight();

    public static native void processSwipeLeft();

    public static native void processPan(float velocityX, float velocityY);

    public static native void processZoom(float pivotX, float pivotY, float scaleDifference);
}
