// Stand-in for com.mobeta.android.dslv.DragSortListView (not served): own code written from this
// app's callers. A ListView whose rows are dragged by their drag handle (DragSortController); on
// release the DropListener gets the row's old and new item positions (headers and footers left out).
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    /**
     * Only drops are reported; the library's drag and remove listeners have no counterpart here.
     */
    public interface DropListener {
        void drop(int from, int to);
    }

    private final DragSortController dragSortController = new DragSortController();
    private final Rect hitRect = new Rect();
    private DropListener dropListener;
    private View dragView;
    private int dragFrom = INVALID_POSITION;
    private float dragDownY;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragSortListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public DragSortController getDragSortController() {
        return dragSortController;
    }

    protected boolean isDragging() {
        return dragView != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
            return true;
        }
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Only the touched row moves. The library instead drags a floating copy, shifts
                // the other rows aside and scrolls the list near its edges, and none of that
                // happens here.
                dragView.setTranslationY(ev.getY() - dragDownY);
                break;
            case MotionEvent.ACTION_UP:
                finishDrag(ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a drag when the touch is on the drag handle of an item row.
     */
    private boolean startDrag(MotionEvent ev) {
        if (dropListener == null) {
            return false;
        }
        int position = rowAt(ev.getY());
        if (position == INVALID_POSITION || !isItemPosition(position)) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        int handleId = dragSortController.getDragHandleId();
        View handle = handleId != 0 ? row.findViewById(handleId) : row;
        if (handle == null || !handle.isShown() || !contains(handle, ev.getX(), ev.getY())) {
            return false;
        }
        dragView = row;
        dragFrom = position;
        dragDownY = ev.getY();
        row.setAlpha(0.7f);
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void finishDrag(float y) {
        int to = rowAt(y);
        if (to == INVALID_POSITION) {
            to = getChildCount() > 0 && y < getChildAt(0).getTop() ? getFirstVisiblePosition() : getLastVisiblePosition();
        }
        to = Math.max(getHeaderViewsCount(), Math.min(to, getCount() - getFooterViewsCount() - 1));
        int from = dragFrom;
        endDrag();
        if (to != from) {
            dropListener.drop(from - getHeaderViewsCount(), to - getHeaderViewsCount());
        }
    }

    private void endDrag() {
        dragView.setTranslationY(0);
        dragView.setAlpha(1);
        dragView = null;
        dragFrom = INVALID_POSITION;
    }

    /**
     * @return The list position of the row laid out at y (its place before any drag offset);
     * INVALID_POSITION above or below all rows.
     */
    protected int rowAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (y >= child.getTop() && y < child.getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    protected boolean isItemPosition(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    private boolean contains(View view, float x, float y) {
        view.getDrawingRect(hitRect);
        offsetDescendantRectToMyCoords(view, hitRect);
        return hitRect.contains((int) x, (int) y);
    }
}
