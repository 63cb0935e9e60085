/*
 * Abstract FrameLayout that lists the project's canvases as CanvasView rows and switches the
 * current canvas. setCanvasData reads the canvas keys and the current key from AtomProjectEngine,
 * builds one row per key and marks every key unseen. Tapping a row, gotoNextCanvas or
 * gotoNextUnseenCanvas animates to a canvas through AtomBuilderEngine, passing the signed
 * difference of list indexes. Each successful switch goes through loadCanvasHelp, which records
 * the id, drops it from the unseen list and notifies the ICanvasListViewListener. canvasIdList
 * stays null until setCanvasData runs, so the index and navigation methods need that call first.
 */
package com.selneza.android.photo.ui.gifts.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.gifts.CanvasNavigator.ICanvasNavigatorListener;
import com.selneza.android.photo.ui.gifts.interfaces.ICanvasNavigator;
import com.selneza.utility.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class CanvasListView extends FrameLayout implements ICanvasNavigator {

    ViewGroup canvasContainer;
    /**
     * The last canvas switched to or read; both loadCanvas overloads compare against it to skip
     * reloading the same canvas.
     */
    String canvasId;
    List<String> canvasIdList;
    /**
     * Ids not yet visited since the last setCanvasData, kept in no particular order and used only
     * for membership tests and removal.
     */
    List<String> unseenCanvasIdList = new ArrayList<>();
    public ICanvasListViewListener listener;

    public CanvasListView(Context context) {
        super(context);
        init();
    }

    public CanvasListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setListener(ICanvasListViewListener listener) {
        this.listener = listener;
    }

    private void init() {
        inflate();
    }

    private void inflate() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pni_builder_canvas_list, null);
        addView(view);
        canvasContainer = (LinearLayout) view.findViewById(R.id.pniCanvasContainer);
    }

    /**
     * Each call rebuilds every row and refills the unseen list, so the record of visited canvases
     * starts over.
     */
    public void setCanvasData() {
        unseenCanvasIdList.clear();
        canvasId = AtomProjectEngine.getCurrentCanvasKey();
        canvasIdList = AtomProjectEngine.getCanvasKeys();
        canvasContainer.removeAllViews();
        for (int i = 0; i < canvasIdList.size(); i++) {
            String id = canvasIdList.get(i);
            unseenCanvasIdList.add(id);
            CanvasView view = new CanvasView(getContext()) {
                @Override
                public void select(String id) {
                    // For example, with rows a, b, c and c current, tapping a gives 0 - 2 = -2 as
                    // the distance.
                    int destination = getCanvasIndex(id);
                    int currentCanvas = getCurrentCanvasIndex();
                    int distance = destination - currentCanvas;
                    loadCanvas(id, distance);
                }
            };
            // True only for the final index, so only the last row hides its separator.
            if (i >= canvasIdList.size() - 1) {
                view.setSeparatorVisibility(false);
            }
            view.setId(id);
            canvasContainer.addView(view);
        }
    }

    final int getCurrentCanvasIndex() {
        return getCanvasIndex(AtomProjectEngine.getCurrentCanvasKey());
    }

    /**
     * Returns -1 for a null or empty id or when there is no match; with duplicate ids the first
     * index wins.
     */
    final int getCanvasIndex(String canvasId) {
        int retVal = -1;
        if (!TextUtils.isEmpty(canvasId)) {
            for (int i = 0; i < canvasIdList.size(); i++) {
                if (canvasIdList.get(i).equals(canvasId)) {
                    retVal = i;
                    break;
                }
            }
        }
        return retVal;
    }

    /**
     * Wraps around the list. With three canvases and index 2 current, the next index is 0 and the
     * distance is -2. If the current key is not listed (index -1), canvas 0 is chosen with
     * distance 1. An empty list throws ArithmeticException from the modulo.
     */
    public void gotoNextCanvas() {
        int currentCanvasIndex = getCurrentCanvasIndex();
        int nextCanvasIndex = (currentCanvasIndex + 1) % canvasIdList.size();
        String nextCanvasId = canvasIdList.get(nextCanvasIndex);
        unseenCanvasIdList.remove(nextCanvasId);
        loadCanvas(nextCanvasId, nextCanvasIndex - currentCanvasIndex);
    }

    /**
     * Prefers the first unseen canvas after the current one, otherwise the first unseen canvas
     * overall. For ids a, b, c, d with b current and a, d unseen, it picks d with distance 2; with
     * only a unseen, it picks a with distance -1. It returns false without navigating when nothing
     * is unseen.
     */
    public boolean gotoNextUnseenCanvas() {
        boolean retVal = false;
        int currentCanvasIndex = getCurrentCanvasIndex();
        String firstMatchingCanvasId = null;
        String matchingCanvasId = null;
        int index = 0;
        int matchingIndex = 0;
        while (index < canvasIdList.size()) {
            String id = canvasIdList.get(index);
            // the first unseen canvas is the fallback when none follows the current one
            if (firstMatchingCanvasId == null && unseenCanvasIdList.contains(id)) {
                firstMatchingCanvasId = id;
                matchingIndex = index;
            }
            // This match overwrites matchingIndex, so the index always belongs to whichever id is
            // finally chosen.
            if (matchingCanvasId == null && index > currentCanvasIndex && unseenCanvasIdList.contains(id)) {
                matchingCanvasId = id;
                matchingIndex = index;
            }
            index++;
        }
        if (matchingCanvasId == null && firstMatchingCanvasId != null) {
            matchingCanvasId = firstMatchingCanvasId;
        }
        if (matchingCanvasId != null) {
            unseenCanvasIdList.remove(matchingCanvasId);
            loadCanvas(matchingCanvasId, matchingIndex - currentCanvasIndex);
            retVal = true;
        }
        return retVal;
    }

    /**
     * Shared tail of both loadCanvas overloads; it runs only after the engine call returned
     * without throwing.
     */
    private void loadCanvasHelp(String canvasId) {
        this.canvasId = canvasId;
        unseenCanvasIdList.remove(canvasId);
        if (listener != null) {
            listener.setCanvasId(canvasId);
        }
    }

    /**
     * Sets the key directly with no animation. If the engine throws, the failure is logged and
     * neither canvasId, the unseen list nor the listener changes.
     */
    public void loadCanvas(String canvasId) {
        if (this.canvasId == null || !this.canvasId.equals(canvasId)) {
            try {
                AtomProjectEngine.setCurrentCanvasKey(canvasId);
                loadCanvasHelp(canvasId);
            } catch (Exception e) {
                Log.d(getClass().getName(), "failed to swap canvas.");
            }
        }
    }

    /**
     * Same skip and failure handling as loadCanvas(String), but the switch goes through
     * animateToCanvas, with the index distance passed as a float.
     */
    final void loadCanvas(String canvasId, int delta) {
        if (this.canvasId == null || !this.canvasId.equals(canvasId)) {
            try {
                float dir = delta;
                AtomBuilderEngine.animateToCanvas(canvasId, dir);
                loadCanvasHelp(canvasId);
            } catch (Exception e) {
                Log.d(getClass().getName(), "failed to swap canvas.");
            }
        }
    }

    public void flagCanvasSeen(String canvasId) {
        unseenCanvasIdList.remove(canvasId);
    }

    /**
     * The ICanvasNavigator listener is ignored; switch notifications go only to the
     * ICanvasListViewListener.
     */
    @Override
    public void setListener(ICanvasNavigatorListener listener) {
    }

    public interface ICanvasListViewListener {

        void setCanvasId(String id);
    }
}
