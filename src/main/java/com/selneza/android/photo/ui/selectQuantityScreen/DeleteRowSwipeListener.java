package com.selneza.android.photo.ui.selectQuantityScreen;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe listener for list rows with a hidden delete row layout. Closes any opened carousel
 * row when a delete row starts to open.
 *
 * Also refreshes the adapter after a requested delete, once the list row has swiped closed.
 */
public class DeleteRowSwipeListener extends SimpleSwipeListener {

    private static final String TAG = DeleteRowSwipeListener.class.getSimpleName();
    private final int DELAY_MILLI = 150;

    /**
     * Holds references to delete row swipe layouts that are open (have not been closed yet)
     */
    private List<SwipeLayout> isDeleteRowOpen;
    /**
     * Set by closeAndUpdate and cleared by the next onClose. If no row is open when the close
     * runs, it stays set until some later row closes.
     */
    private boolean shouldDeleteSwipeLayout = false;
    private int lastOpenPosition;
    private QuantityListView recyclerView;

    public DeleteRowSwipeListener(QuantityListView recyclerView, int initialCapacity) {
        isDeleteRowOpen = new ArrayList<>(initialCapacity);
        lastOpenPosition = -1;
        this.recyclerView = recyclerView;
    }

    /**
     * Only one kind of row is open at a time: opening a delete row closes the carousel row.
     */
    @Override
    public void onStartOpen(SwipeLayout layout) {
        // Close any open carousel row when the delete row begins to open
        getAdapter().closeOpenedCarouselRow();
    }

    @Override
    public void onStartClose(SwipeLayout swipeLayout) {

    }

    @Override
    public void onOpen(SwipeLayout layout) {
        // Capture the latest opened delete row swipe layout
        isDeleteRowOpen.add(layout);
    }

    @Override
    public void onClose(SwipeLayout layout) {
        // Delete row swipe layout has been closed, so clean up reference to it
        isDeleteRowOpen.remove(layout);
        // The refresh waits for a close callback, so the adapter is notified only after the row
        // has swiped shut, not while it is still sliding.
        deleteSwipeLayout();
    }


    /**
     * If a delete row has been triggered, then notify the adapter that its data changed
     * and reset the delete state.
     */
    private void deleteSwipeLayout() {
        if (shouldDeleteSwipeLayout) {
            // Runs at most once per closeAndUpdate, because the flag is cleared right after.
            getAdapter().notifyDataSetChanged();
            shouldDeleteSwipeLayout = false;
            lastOpenPosition = -1;
        }
    }

    /**
     * Checks if the delete row has been opened already with a swipe to the left.
     * @return false if it's not open or has been closed already, true otherwise
     */
    public boolean isOpen(SwipeLayout swipeLayout) {
        for (SwipeLayout layout : isDeleteRowOpen) {
            if (layout.equals(swipeLayout)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Marks the delete as requested and closes the open delete rows. The adapter is
     * refreshed once a delete row has closed.
     */
    public void closeAndUpdate() {

        // Must be set before the posted close runs, so the resulting onClose sees it and refreshes
        // the adapter.
        shouldDeleteSwipeLayout = true;

        // Deferred to the view's message queue, so the close runs after the current UI work.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                closeOpenedDeleteRow();
            }
        });
    }

    /**
     * Closes any open delete row
     */
    public void closeOpenedDeleteRow() {
        // Closes every layout the adapter reports as open, not only those tracked in
        // isDeleteRowOpen.
        List<SwipeLayout> openLayouts = getAdapter().getOpenLayouts();
        if (openLayouts.size() > 0) {
            for (SwipeLayout swipedLayoutInOnStartOpen : openLayouts) {
                swipedLayoutInOnStartOpen.close();
            }
        }
    }

    public long getAnimationTime() {
        return DELAY_MILLI;
    }

    public void scrollTo(int row) {
        recyclerView.scrollTo(row);
    }

    private ChooseProductQuantityAdapter getAdapter() {
        return (ChooseProductQuantityAdapter) recyclerView.getAdapter();
    }
}
