/*
 * A view group that stacks a photo, inside a container, beneath a crop box overlay. It hands
 * layout, touch gestures, bus events and the public editing calls to an ApertureController, which
 * holds the editing logic. The constructor builds the child views and wraps them in an
 * ApertureViewerImpl for the controller. It also registers the view on the event bus; that
 * registration is dropped when the view leaves the window and made again when it returns. Drag
 * distances reach the controller through onScroll, pinch factors through ApertureScaleListener,
 * and the lifting of the finger through onTouchEvent.
 */
package com.selneza.android.photo.product_editor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneza.android.photo.product_editor.events.CropUpdateEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadFailEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadSuccessEvent;
import com.selneza.android.photo.product_editor.producteditormanager.ApertureController;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.ApertureVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.CropVo;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.utils.EditorUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class Aperture extends ViewGroup implements GestureDetector.OnGestureListener {

    /**
     * Gutter width in pixels, 10 dp converted for the current display. It is static, so every
     * Aperture constructed overwrites it, and CropBox.setVo reads whatever value was set last.
     */
    public static int GUTTER_SIZE;

    private ImageViewCustom imageView;
    private CropBox mCropBox;
    private ScaleGestureDetector scaleGestureDetector;
    private Bus eventBus;
    private GestureDetector gestureDetector;
    /**
     * Keeps bus registration paired, so the view is never registered twice and never unregistered
     * while not registered.
     */
    private boolean registered;
    /**
     * Package-visible so that ApertureScaleListener can pass pinch factors straight to it.
     */
    ApertureController controller;

    public Aperture(Context context, Bus eventBus) {
        super(context);
        this.eventBus = eventBus;

        // A single params instance that fills the parent, shared by all three addView calls below.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Set before the controller is built, because the ApertureController constructor receives
        // this value.
        GUTTER_SIZE = (int) EditorUtils.dpToPixels(10.0F, getContext());

        imageView = new ImageViewCustom(context, eventBus);
        mCropBox = new CropBox(context, eventBus);
        gestureDetector = new GestureDetector(getContext(), this);
        scaleGestureDetector = new ScaleGestureDetector(context, new ApertureScaleListener(this));

        RelativeLayout imageContainerView = new RelativeLayout(context);

        imageContainerView.addView(imageView, params);

        // The container is added before the crop box, so in the default drawing order the overlay
        // is drawn on top of the image.
        addView(imageContainerView, params);
        addView(mCropBox, params);

        // A ViewGroup skips drawing itself by default; clearing that flag lets this view draw.
        setWillNotDraw(false);
        // Registers here so bus events can arrive before the view is attached; the later call in
        // onAttachedToWindow is then a no-op because of the registered flag.
        setListeners();

        controller = new ApertureController(
                new ApertureViewerImpl(context, imageView, imageContainerView, mCropBox, eventBus),
                GUTTER_SIZE);
    }

    @Override
    @SuppressLint("WrongCall")
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Child placement is left entirely to the controller, which reaches the children through
        // the viewer's PniView wrappers.
        controller.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        // Every event goes to both detectors; drags come back through onScroll and pinches through
        // ApertureScaleListener.
        gestureDetector.onTouchEvent(event);
        scaleGestureDetector.onTouchEvent(event);

        switch (action) {
            // ACTION_UP is sent when the last finger leaves the screen, and it lets the controller
            // settle the drag or pinch that just ended.
            case MotionEvent.ACTION_UP:
                controller.onTouchEventActionUp();
                break;
        }

        // Returning true consumes the event, so this view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (registered) {
            eventBus.unregister(this);
            registered = false;
        }
    }

    ////// GESTURE HANDLING ///////////////////

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims each gesture from its first touch; flings, long presses, show-press and taps
        // cause no change.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // GestureDetector gives the previous position minus the current one, so a finger moving 5
        // px to the right arrives as distanceX = -5.
        return controller.onScroll(distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public void loadImage() {
        controller.loadImage();
    }

    /**
     * Loads a test image through the controller instead of the user's photo.
     */
    public void loadImageTest() { controller.loadImageTest(); }

    public CropVo saveCrop() {
        return controller.saveCrop();
    }

    public ApertureVo getVo() {
        return controller.getVo();
    }

    public void setVo(ApertureVo vo) {
        controller.setVo(vo);
    }

    /**
     * Sets the currently selected product.
     */
    public void setSelectedProduct(String productId, String sizeCode, PniRectDimens screenDimens) {
        controller.setSelectedProduct(productId, sizeCode, screenDimens);
    }

    public void setProductOrientation(OrientationEnum orientation) {
        controller.setProductOrientation(orientation);
    }

    /**
     * Returns true if the current crop area could be printed at an ideal high quality.
     */
    public boolean isGoodPrintQuality(String productId, String sizeCode, String finishCode) {
        return controller.isGoodPrintQuality(productId, sizeCode, finishCode);
    }

    private void setListeners() {
        if (!registered) {
            eventBus.register(this);
            registered = true;
        }
    }

    @Subscribe
    public void onImageLoadSuccess(ImageLoadSuccessEvent event) {
        // Posted by ImageViewCustom when Picasso delivers or fails to deliver the bitmap; the
        // controller reacts to each outcome.
        controller.onImageLoadSuccess();
    }

    @Subscribe
    public void onImageLoadFail(ImageLoadFailEvent event) {
        controller.onImageLoadFail();
    }

    @Subscribe
    public void onCropUpdated(CropUpdateEvent event) {
        // Posted by CropBoxViewerImpl when the crop region changes.
        controller.onCropUpdated();
    }
}
