/*
 * Tracks which canvases of the current project have not been visited yet, and moves between them.
 * setCanvasData takes the ordered canvas keys from AtomProjectEngine and copies them into the
 * unseen list. Each navigation method finds the current position from the engine's current canvas
 * key and picks a target. It then calls one of two loadCanvas variants, which switch the canvas in
 * the engine with or without animation, record canvasId, drop it from the unseen list and notify
 * the listener.
 */
package com.selneza.android.photo.ui.gifts;

import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.ui.gifts.interfaces.ICanvasNavigator;
import com.selneza.utility.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CanvasNavigator implements ICanvasNavigator {
    /**
     * Ordered canvas keys from the engine, null until setCanvasData or clear runs; every index
     * below refers to this list.
     */
    List<String> canvasIdList;
    List<String> unseenCanvasIdList = new ArrayList<>();
    /**
     * Last canvas this navigator loaded, which gotoCanvas marks seen before leaving it.
     */
    String canvasId;
    public ICanvasNavigatorListener listener;

    public interface ICanvasNavigatorListener {
        void onCanvasChanged(String canvasId);
    }

    @Override
    public void setListener(ICanvasNavigatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void setCanvasData() {
        // clear things out, so we can refill them.
        unseenCanvasIdList.clear();

        //get the canvas key list
        canvasIdList = AtomProjectEngine.getCanvasKeys();
        // Copies each key so that removing seen ids never changes canvasIdList.
        for(String id : canvasIdList) {
            unseenCanvasIdList.add(id);
        }
    }

    public void clear() {
        canvasId = null;
        // An empty list, not null, so index lookups still work and isInitialized reports false.
        canvasIdList = Collections.emptyList();
        unseenCanvasIdList.clear();
        listener = null;
    }

    private int getCurrentCanvasIndex() {
        return getCanvasIndex(AtomProjectEngine.getCurrentCanvasKey());
    }

    /**
     * Linear search that returns -1 for an empty key or one not in the list.
     */
    private int getCanvasIndex(String canvasId) {
        if(TextUtils.isEmpty(canvasId)) {
            return -1;
        }
        for (int i = 0; i < this.canvasIdList.size(); i++) {
            if (this.canvasIdList.get(i).equals(canvasId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean hasUnseenCanvas() {
        return unseenCanvasIdList.size() > 0;
    }

    public void gotoPreviousCanvas() {
        // With four canvases and the current at 0, backIndex is -1 and wraps to 3; an unknown
        // current (-1) gives -2, which also wraps to 3.
        int backIndex = getCurrentCanvasIndex() - 1;

        //circularly go to end.
        if(backIndex < 0){
            backIndex = canvasIdList.size() - 1;
        }

        gotoCanvas(backIndex, -1);
    }

    @Override
    public void gotoNextCanvas() {
        // up the count and wrap around to the start.
        int nextIndex = (getCurrentCanvasIndex() + 1) % canvasIdList.size();

        // With four canvases, current 3 gives (3+1)%4 = 0, and an unknown current (-1) also gives
        // 0.
        gotoCanvas(nextIndex, 1);
    }

    private void gotoCanvas(int index, int relativeDirection){
        unseenCanvasIdList.remove(canvasId);
        loadCanvas(canvasIdList.get(index), relativeDirection);
    }

    @Override
    public boolean gotoNextUnseenCanvas() {
        int currentIndex = getCurrentCanvasIndex();

        //try to find the nearest unseen canvas in the direction coming.
        String nearestUnseen = null;
        String insurance = null;
        int nearestIndex = 0;

        // One pass keeps the first unseen canvas in list order as a wrap-around fallback and the
        // first unseen canvas after the current one. For A,B,C,D with C current and A,D unseen, D
        // wins at index 3; if only A is unseen, A is used with index 0.
        for(int i = 0; i < canvasIdList.size(); i++){
            String canvasId = canvasIdList.get(i);
            if(insurance == null && unseenCanvasIdList.contains(canvasId)){
                insurance = canvasId;
                nearestIndex = i;
            }
            if(nearestUnseen == null && i > currentIndex && unseenCanvasIdList.contains(canvasId)) {
                nearestUnseen = canvasId;
                nearestIndex = i;
            }
        }

        if(nearestUnseen == null && insurance != null){
            nearestUnseen = insurance;
        }

        if(nearestUnseen != null){
            // The direction is the signed index distance, so the fallback case above passes 0-2 =
            // -2.
            loadCanvas(nearestUnseen, nearestIndex - currentIndex);
            return true;
        }

        return false;
    }

    /**
     * Load canvas and removes this canvas from unremaining list.
     */
    private void loadCanvasHelp(String selectedCanvasId){
        // State is updated before the listener is called.
        canvasId = selectedCanvasId;
        //remove the selected canvas
        unseenCanvasIdList.remove(canvasId);

        if(listener != null){
            listener.onCanvasChanged(selectedCanvasId);
        }
    }

    @Override
    public void loadCanvas(String canvasId) {
        // canvasId and the unseen list change only if the engine call returns normally; otherwise
        // the error is logged and reported.
        try{
            //load to the canvas
            AtomProjectEngine.setCurrentCanvasKey(canvasId);
            loadCanvasHelp(canvasId);
        } catch (Exception e){
            Log.d(getClass().getName(), "failed to swap canvas.");
            Crashlytics.log(canvasId);
            Crashlytics.logException(e);
        }
    }

    /**
     * Animates to a canvas unless it is already the current one.
     */
    private void loadCanvas(String selectedCanvasId, int relativeCanvasDirection){
        // Skips reloading the canvas already shown, so no animation or callback happens.
        if(canvasId == null || !canvasId.equals(selectedCanvasId)) {
            float direction = relativeCanvasDirection;
            try {
                //load to the canvas (and animate)
                AtomBuilderEngine.animateToCanvas(selectedCanvasId, direction);
                loadCanvasHelp(selectedCanvasId);
            } catch (Exception e) {
                // On failure the error is only logged and the navigator's state is left unchanged.
                Log.d(getClass().getName(), "failed to swap canvas.");
            }
        }
    }

    @Override
    public void flagCanvasSeen(String canvasId) {
        // Marks a canvas as seen without loading it.
        unseenCanvasIdList.remove(canvasId);
    }

    public boolean isInitialized() {
        // True only once setCanvasData has found at least one key.
        return canvasIdList != null && canvasIdList.size() > 0;
    }
}
