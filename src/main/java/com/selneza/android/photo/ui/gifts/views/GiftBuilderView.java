/*
 * Forwards callbacks from the AtomBuilderView base class to an IBuilderViewListener supplied
 * through setListener. Most callbacks are re-posted to the UI thread before the listener is
 * called, either through the view's post or a Handler on the main looper. Engine element types are
 * turned into TemplateElementEnum values. File requests are answered from the app's raw resources,
 * keyed by the file name without its extension. Several callbacks call the listener without a null
 * check, so setListener must be called before the engine starts reporting.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;

import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomBuilderView;
import com.selneza.android.atom.AtomErrorCodes;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.ui.gifts.enums.TemplateElementEnum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GiftBuilderView extends AtomBuilderView {

    /**
     * Tag for the debug log lines written by the text-overflow and image-resolution callbacks.
     */
    private static String TAG = GiftBuilderView.class.getSimpleName();

    /**
     * Receiver of every forwarded event; null until setListener is called.
     */
    IBuilderViewListener listener;

    public GiftBuilderView(Context context) {
        super(context);
    }

    public GiftBuilderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void inflate(Context context) {
        super.inflate(context);
    }

    public void setListener(IBuilderViewListener listener) {
        this.listener = listener;
    }


    @Override
    public void onReady() {

        // Queued on the view's UI thread, so the listener's onReady runs there rather than on the
        // engine's calling thread.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onReady();

            }
        });

    }

    @Override
    public void onBusyChanged(final boolean busy) {

            // Posts to the main looper. The null check runs inside the Runnable, so a busy change
            // that arrives before a listener is set is dropped.
            new Handler(getContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onBusyChanged(busy);
                    }

                }
            });

    }

    @Override
    public float onGetScreenDpi() {

        // Reports horizontal pixel density (xdpi) as the screen DPI the engine asks for.
        return getResources().getDisplayMetrics().xdpi;
    }

    @Override
    public void onElementChanged(String elementKey, String elementType, final int numTaps) {
        // Copied into a final local so the Runnable can capture it. When the Runnable runs, the
        // element type is read again from AtomProjectEngine, and the elementType argument is not
        // used.
        final String elKey = elementKey;
        post(new Runnable() {
            @Override
            public void run() {
                TemplateElementEnum elementType = null;
                String currType = AtomProjectEngine.getElementType(elKey);
                if (listener != null) {

                    // Matching ignores case, so "Image" maps to IMAGE. Any other string leaves
                    // elementType null, and selectElement is skipped.
                    if (currType.equalsIgnoreCase("image")) {
                        elementType = TemplateElementEnum.IMAGE;
                    } else if (currType.equalsIgnoreCase("text")) {
                        elementType = TemplateElementEnum.TEXT;
                    } else if (currType.equalsIgnoreCase("none")) {
                        elementType = TemplateElementEnum.NONE;
                    }

                    if (elementType != null) {
                        listener.selectElement(elKey, elementType, numTaps);
                    }

                }

            }
        });

    }

    @Override
    public void onErrorOccurred(int error, String errorMessage) {

        // The error code is mapped to an action. RetryCancel rebuilds the scene in the engine,
        // Cancel reports a fatal error to the listener, and any other action is ignored.
        AtomErrorCodes.HandleErrorMethod errorRequiredAction = AtomErrorCodes.getHandleErrorMethod(error);
        if (errorRequiredAction == AtomErrorCodes.HandleErrorMethod.RetryCancel) {
            AtomBuilderEngine.createScene();
        } else if (errorRequiredAction == AtomErrorCodes.HandleErrorMethod.Cancel) {
            listener.onFatalError();
        }

    }

    @Override
    public void onPanning() {

    }

    @Override
    public void onSwipeLeft() {
        // Swipes are forwarded on the calling thread without posting.
        listener.swipeLeft();
    }

    @Override
    public void onSwipeRight() {
        listener.swipeRight();
    }

    @Override
    public byte[] onFileDataRequest(String fileName) {

        // Drops the last extension: "card.front.png" becomes "card.front". A name with no dot
        // makes lastIndexOf return -1, and substring then throws.
        String baseFileName = fileName.substring(0, fileName.lastIndexOf("."));
        byte[] fileBytes = null;
        InputStream inputStream = null;


        try {

            String pkg = getContext().getPackageName();

            Resources res = getResources();

            // Resolves a raw resource of the app's package by name. getIdentifier returns 0 when
            // nothing matches; onFileExists performs the same lookup.
            int resourceId = res.getIdentifier("raw/" + baseFileName, "raw", pkg);

            inputStream = res.openRawResource(resourceId);

            // The read buffer is sized from available(). The loop still reads until end of stream,
            // so this size only sets the chunk length.
            int inSize = inputStream.available();

            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

            byte[] dl = new byte[inSize];

            int size;


            while ((size = inputStream.read(dl)) != -1) {
                arrayOutputStream.write(dl, 0, size);
            }

            // Set only when the whole stream was copied. After an IOException, fileBytes stays
            // null and null is returned.
            fileBytes = arrayOutputStream.toByteArray();


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the stream is released whether the copy succeeded or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileBytes;
    }

    @Override
    public boolean onFileExists(String fileName) {
        String baseFileName = fileName.substring(0, fileName.lastIndexOf("."));
        String pkg = getContext().getPackageName();
        Resources res = getResources();
        int resourceId = res.getIdentifier("raw/" + baseFileName, "raw", pkg);
        // A nonzero identifier means a raw resource named after the file, minus its extension,
        // exists in the app package.
        return resourceId != 0;
    }

    @Override
    public void onTextOverflowChanged(String elementKey) {
        Log.d(TAG, "xxxxx -onTextOverflowChanged(): elementKey[" + elementKey + "]");
        final String elId = elementKey;
        post(new Runnable() {
            @Override
            public void run() {
                // Overflow state is read from the engine on the UI thread, and only the boolean is
                // passed to the listener.
                final boolean overflowed = AtomProjectEngine.getElementTextOverflowed(elId);
                listener.onTextOverflowChanged(overflowed);
            }
        });
    }

    @Override
    public void onImageResWarningChanged(String elementKey) {
        Log.d(TAG, "xxxxx -onImageResWarningChanged(): elementKey[" + elementKey + "]");
        // Unlike most callbacks, this one is delivered directly on the calling thread, not posted.
        if (listener != null) {
            listener.onImageResWarningChanged(elementKey);
        }
    }

    /**
     * Callbacks a host implements to react to builder readiness, busy state, errors, element
     * selection, text and image warnings, and swipes.
     */
    public interface IBuilderViewListener {

        void onReady();
        void onBusyChanged(boolean isBusy);
        void onFatalError();
        void selectElement(String elementKey, TemplateElementEnum elementType, int numTaps);
        void onTextOverflowChanged(boolean textOvf);
        void onImageResWarningChanged(String elementKey);
        void swipeLeft();
        void swipeRight();
    }
}
