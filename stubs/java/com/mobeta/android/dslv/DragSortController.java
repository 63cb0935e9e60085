// Stand-in for DragSortListView's DragSortController (com.mobeta.android.dslv, not served): own code
// written from this app's callers. It holds the id of the row view that starts a drag.
package com.mobeta.android.dslv;

public class DragSortController {

    private int dragHandleId;

    /**
     * A drag starts only on a visible view with this id inside a row; 0: anywhere on the row.
     */
    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public int getDragHandleId() {
        return dragHandleId;
    }
}
