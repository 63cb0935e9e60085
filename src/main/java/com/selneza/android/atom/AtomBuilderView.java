/*
 * An abstract GLSurfaceView that hosts the native builder engine's rendering and turns touch
 * gestures into engine calls. Both constructors call inflate, which sets up an ES 2 context
 * through ContextFactory, a translucent RGBA surface and the GLRenderer. GLRenderer forwards
 * surface creation, resizing and every frame to AtomBuilderEngine on the GL thread.
 * GestureListener and ScaleGestureListener map taps, flings, scrolls and pinches to hit tests,
 * swipes, pans and zooms. Subclasses supply the abstract hooks; GLRenderer calls onReady once
 * initRender has run.
 */
package com.selneza.android.atom;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public abstract class AtomBuilderView extends GLSurfaceView {

    private ScaleGestureDetector mScaleGestureDetector = null;
    private GestureDetector mGestureDetector = null;
    private GLRenderer mRenderer = null;

    static String TAG = AtomBuilderView.class.getSimpleName();

    public enum ElementTypeEnum {
        None,
        Image,
        Text
    }

    public AtomBuilderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context);
    }

    public AtomBuilderView(Context context) {
        super(context);
        inflate(context);
    }

    /**
     * Both constructors call this, and it must run only once per view, because GLSurfaceView
     * throws IllegalStateException if setRenderer is called a second time.
     */
    public void inflate(Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means ES 2.0; a
        // device reporting 0x30000 (ES 3.0) also passes.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

        // The ContextFactory installed below asks for client version 2 in its own attribute list
        // whichever way this branch goes.
        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            setEGLContextClientVersion(2);
        }

        // Enable transparency
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // The EGL factory, config chooser and context-preserve settings must all come before
        // setRenderer, which starts the GL thread; GLSurfaceView rejects config changes made after
        // that.
        setEGLContextFactory(new ContextFactory());
        // 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no stencil; the
        // alpha channel is what lets the translucent surface format show through.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Keeps the GL context across onPause where the device allows it; if it is lost anyway,
        // onSurfaceCreated runs again and initRender is called again.
        setPreserveEGLContextOnPause(true);
        mRenderer = new GLRenderer(this);
        setRenderer(mRenderer);
        // Continuous mode calls onDrawFrame, and so updateRender, on every frame, whether or not
        // anything changed.
        setRenderMode(RENDERMODE_CONTINUOUSLY);
        mGestureDetector = new GestureDetector(context, new GestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
        // This runs inside the constructor, so a subclass's own fields are not yet assigned when
        // this view is registered with the engine.
        AtomBuilderEngine.setCallbackClass(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Multi-pointer events go only to the scale detector. Single-pointer events reach the
        // gesture detector only while no pinch is in progress, so lifting one finger of a pinch
        // does not start a pan.
        if (event.getPointerCount() > 1) {
            mScaleGestureDetector.onTouchEvent(event);
        } else if (!mScaleGestureDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always consuming the event keeps the rest of the gesture stream coming to this view.
        return true;
    }

    /**
     * eglGetError returns and clears one pending error per call, so the loop drains every queued
     * error and logs each one in hex.
     */
    static void checkEglError(String prompt, EGL10 egl) {
        int error;
        while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
            Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
        }
    }

    static class ContextFactory implements GLSurfaceView.EGLContextFactory {
        /**
         * The value of EGL's EGL_CONTEXT_CLIENT_VERSION attribute, which the EGL10 interface does
         * not define.
         */
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Log.w(AtomBuilderView.TAG, "creating OpenGL ES 2.0 context");

            AtomBuilderView.checkEglError("Before eglCreateContext", egl);

            // EGL attribute lists are key/value pairs ended by EGL_NONE; this one asks for client
            // version 2.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // EGL_NO_CONTEXT as the share context means no objects are shared with any other
            // context.
            EGLContext context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);

            // Errors here are only logged, and the context is returned to GLSurfaceView unchecked.
            AtomBuilderView.checkEglError("After eglCreateContext", egl);
            return context;
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    static class GLRenderer implements GLSurfaceView.Renderer {
        private AtomBuilderView atomBuilderView_ = null;

        public GLRenderer(final AtomBuilderView view) {
            atomBuilderView_ = view;
        }

        public void onDrawFrame(GL10 gl) {
            AtomBuilderEngine.updateRender();
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            AtomBuilderEngine.resizeRender(width, height);
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The engine starts at a fixed 1024 by 1024 size. GLSurfaceView then calls
            // onSurfaceChanged with the real size, which goes to resizeRender.
            AtomBuilderEngine.initRender(1024, 1024);

            if (atomBuilderView_ != null) {
                // This runs on the GL thread, so subclass onReady code does not run on the UI
                // thread.
                atomBuilderView_.onReady();
            }
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public boolean onDown(MotionEvent evt) {
            return true;
        }

        /**
         * This fires only after the double-tap timeout passes, so a double tap never also produces
         * a single-tap hit test. In preview mode taps are ignored.
         */
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (false == AtomBuilderEngine.getPreviewMode()) {
                AtomBuilderEngine.hitTest(e.getX(), e.getY(), 1 /* tapCount */);
            }

            return true;
        }

        public boolean onDoubleTap(MotionEvent e) {
            if (false == AtomBuilderEngine.getPreviewMode()) {
                AtomBuilderEngine.hitTest(e.getX(), e.getY(), 2 /* tapCount */);
            }

            return true;
        }

        public boolean onFling(MotionEvent evt1, MotionEvent evt2, float velocityX, float velocityY) {
            float distanceX = evt2.getX() - evt1.getX();
            float distanceY = evt2.getY() - evt1.getY();
            boolean result = false;
            float swipeNumber = 100;

            // Example: a fling from x=100 to x=300 with a y change of 40 and velocityX 500 gives a
            // distance of 200, which beats 40 and 100, so it swipes right. A negative distance
            // swipes left. The same limit of 100 applies to both pixels and pixels per second.
            if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > swipeNumber && Math.abs(velocityX) > swipeNumber) {
                if (distanceX > 0) {
                    AtomBuilderEngine.processSwipeRight();
                } else {
                    AtomBuilderEngine.processSwipeLeft();
                }

                result = true;
            }

            return result;
        }

        /**
         * GestureDetector reports the previous position minus the current one. Negating it makes a
         * 10 px drag to the right reach processPan as +10.
         */
        public boolean onScroll(MotionEvent evt1, MotionEvent evt2, float distanceX, float distanceY) {
            // Invert scrolling axes
            distanceX = -distanceX;
            distanceY = -distanceY;
            AtomBuilderEngine.processPan(distanceX, distanceY);
            return true;
        }
    }

    class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        public boolean onScale(ScaleGestureDetector detector) {
            // The scale factor is the current span over the previous span. Spreading the fingers
            // (1.05) therefore sends -0.05, pinching them (0.95) sends +0.05, and the focus point
            // is the pivot.
            AtomBuilderEngine.processZoom(detector.getFocusX(), detector.getFocusY(), 1.0f - detector.getScaleFactor());
            return true;
        }
    }

    public abstract void onElementChanged(final String key, final String text, final int type);

    public abstract void onSwipeRight();

    public abstract void onSwipeLeft();

    public abstract void onTextOverflowChanged(String key);

    public abstract void onImageResWarningChanged(final String key);

    public abstract void onPanning();

    public abstract void onBusyChanged(final boolean busy);

    public abstract void onErrorOccurred(final int code, final String error);

    public abstract float onGetScreenDpi();

    public abstract byte[] onFileDataRequest(final String file);

    public abstract boolean onFileExists(final String file);

    public abstract void onReady();
}
