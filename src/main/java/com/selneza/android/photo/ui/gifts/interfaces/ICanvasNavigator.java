/*
 * Contract for moving between canvases identified by string keys, tracking which ones were seen
 * and notifying a listener.
 */
package com.selneza.android.photo.ui.gifts.interfaces;

import com.selneza.android.photo.ui.gifts.CanvasNavigator;

public interface ICanvasNavigator {
    boolean hasUnseenCanvas();
    void flagCanvasSeen(String canvasKey);
    boolean gotoNextUnseenCanvas();
    void gotoNextCanvas();
    void loadCanvas(String canvasKey);
    void setCanvasData();
    void setListener(CanvasNavigator.ICanvasNavigatorListener listener);
}
