/*
 * Stand-in for atomlib's builder renderer (com.selneza.android.atom.AtomBuilderEngine's native methods) under
 * Robolectric: draws nothing; keeps the preview and warning modes, reports onReady to the registered
 * AtomBuilderView once it is created, and turns taps and swipes into the view's element and swipe callbacks
 * (the current canvas's elements lie in equal bands from top to bottom of the view's middle eight tenths; the rest is
 * the canvas around them).
 */
package stubs.atom;

import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomBuilderView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(AtomBuilderEngine.class)
public class ShadowAtomBuilderEngine {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void setCallbackClass(Object callbackClass) {
        AtomStandIn atom = AtomStandIn.get();
        if (callbackClass instanceof AtomBuilderView) {
            AtomBuilderView view = (AtomBuilderView) callbackClass;
            atom.view = view;
            // No GL surface here: the engine is ready once the view's screen has been set up.
            atom.post(() -> {
                if (atom.view == view) view.onReady();
            });
        }
    }

    @Implementation
    protected static void createScene() {
        AtomStandIn atom = AtomStandIn.get();
        if (atom.project != null) atom.project.currentElement = "";
    }

    @Implementation
    protected static void animateToCanvas(String key, float scale) {
        AtomStandIn atom = AtomStandIn.get();
        if (atom.project != null && atom.project.canvasNames.containsKey(key)) atom.project.currentCanvas = key;
    }

    @Implementation
    protected static boolean isBusy() {
        return false;
    }

    @Implementation
    protected static void hitTest(float x, float y, int tapCount) {
        AtomStandIn atom = AtomStandIn.get();
        if (atom.project == null || atom.view == null) return;
        List<AtomStandIn.Element> elements = atom.project.onCanvas(atom.project.currentCanvas);
        float height = Math.max(atom.view.getHeight(), 1);
        int band = (int) Math.floor((y - height / 10) * elements.size() / (height * 8 / 10));
        AtomStandIn.Element hit = band >= 0 && band < elements.size() && x >= 0 && x <= atom.view.getWidth() ? elements.get(band) : null;
        atom.project.currentElement = hit == null ? "" : hit.key;
        AtomBuilderView view = atom.view;
        // a tap on the canvas around the elements reports the canvas, which is no element (type "none")
        String key = hit == null ? atom.project.currentCanvas : hit.key;
        atom.post(() -> view.onElementChanged(key, hit == null ? "none" : hit.type, tapCount));
    }

    @Implementation
    protected static boolean getPreviewMode() {
        return AtomStandIn.get().previewMode;
    }

    @Implementation
    protected static void setPreviewMode(boolean enabled) {
        AtomStandIn.get().previewMode = enabled;
    }

    @Implementation
    protected static void setThemeColor(String key, int r, int g, int b, int a) {
    }

    @Implementation
    protected static void setScreenHorizontalMargin(float value) {
    }

    @Implementation
    protected static void setScreenBottomOffset(float value) {
    }

    @Implementation
    protected static void setScreenTopOffset(float value) {
    }

    @Implementation
    protected static void setScreenVerticalMargin(float value) {
    }

    @Implementation
    protected static boolean getShowWarnings() {
        return AtomStandIn.get().showWarnings;
    }

    @Implementation
    protected static void setShowWarnings(boolean enabled) {
        AtomStandIn.get().showWarnings = enabled;
    }

    @Implementation
    protected static void initRender(int width, int height) {
    }

    @Implementation
    protected static void resizeRender(int width, int height) {
    }

    @Implementation
    protected static void updateRender() {
    }

    @Implementation
    protected static void processSwipeRight() {
        AtomStandIn atom = AtomStandIn.get();
        AtomBuilderView view = atom.view;
        if (view != null) atom.post(view::onSwipeRight);
    }

    @Implementation
    protected static void processSwipeLeft() {
        AtomStandIn atom = AtomStandIn.get();
        AtomBuilderView view = atom.view;
        if (view != null) atom.post(view::onSwipeLeft);
    }

    @Implementation
    protected static void processPan(float velocityX, float velocityY) {
    }

    @Implementation
    protected static void processZoom(float pivotX, float pivotY, float scaleDifference) {
    }
}
