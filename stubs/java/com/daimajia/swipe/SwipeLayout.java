/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout 1.2.x, not served): own code
 * written from this app's callers. The last child is the surface; a child added with addDrag sits
 * under it at that edge and shows when the surface is dragged sideways. Left and Right edges only.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves the surface only through translationX, with a 200 ms view animation, and has no
 * ViewDragHelper as the library's SwipeLayout has; the surface keeps its laid-out bounds, so code
 * that reads its getLeft() sees it unmoved here, while the library lays it out at the dragged
 * position.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragEdges = new LinkedHashMap<>();
    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int touchSlop;
    private ShowMode showMode = ShowMode.PullOut;
    private boolean swipeEnabled = true;
    private Status status = Status.Close;
    private float downX, downY, downOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    public Map<DragEdge, View> getDragEdgeMap() {
        return dragEdges;
    }

    public void addDrag(DragEdge edge, View child) {
        dragEdges.put(edge, child);
        if (child != null) {
            child.setVisibility(INVISIBLE);
        }
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public Status getOpenStatus() {
        return status;
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /** The edge whose view is dragged into sight; the first horizontal one given. */
    private DragEdge edge() {
        for (DragEdge e : dragEdges.keySet()) {
            if ((e == DragEdge.Left || e == DragEdge.Right) && dragEdges.get(e) != null) {
                return e;
            }
        }
        return null;
    }

    private int openOffset() {
        DragEdge e = edge();
        if (e == null) {
            return 0;
        }
        int width = dragEdges.get(e).getWidth();
        return e == DragEdge.Right ? -width : width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        DragEdge e = edge();
        if (e != null) {
            View bottomView = dragEdges.get(e);
            int w = bottomView.getMeasuredWidth();
            int h = bottom - top;
            if (e == DragEdge.Right) {
                bottomView.layout(right - left - w, 0, right - left, h);
            } else {
                bottomView.layout(0, 0, w, h);
            }
            if (status == Status.Open) {
                setOffset(openOffset());
            }
        }
    }

    private void setOffset(float offset) {
        View surface = getSurfaceView();
        DragEdge e = edge();
        if (surface == null || e == null) {
            return;
        }
        surface.setTranslationX(offset);
        View bottomView = dragEdges.get(e);
        bottomView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
        if (showMode == ShowMode.PullOut) {
            bottomView.setTranslationX(offset - openOffset());
        }
        for (SwipeListener l : new ArrayList<>(listeners)) {
            l.onUpdate(this, (int) offset, 0);
        }
    }

    public void open() {
        open(true);
    }

    public void open(boolean smooth) {
        open(smooth, true);
    }

    /** @param notify false: no listener hears of it (a row re-bound to its remembered state) */
    public void open(boolean smooth, boolean notify) {
        if (edge() == null || status == Status.Open) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartOpen(this);
            }
        }
        slideTo(openOffset(), Status.Open, smooth, notify);
    }

    public void close() {
        close(true);
    }

    public void close(boolean smooth) {
        close(smooth, true);
    }

    public void close(boolean smooth, boolean notify) {
        if (edge() == null || status == Status.Close) {
            return;
        }
        if (notify) {
            for (SwipeListener l : new ArrayList<>(listeners)) {
                l.onStartClose(this);
            }
        }
        slideTo(0, Status.Close, smooth, notify);
    }

    private void slideTo(final int offset, final Status target, boolean smooth, final boolean notify) {
        final View surface = getSurfaceView();
        status = Status.Middle;
        Runnable done = new Runnable() {
            @Override
            public void run() {
                setOffset(offset);
                status = target;
                for (SwipeListener l : notify ? new ArrayList<>(listeners) : new ArrayList<SwipeListener>()) {
                    if (target == Status.Open) {
                        l.onOpen(SwipeLayout.this);
                    } else {
                        l.onClose(SwipeLayout.this);
                    }
                }
            }
        };
        if (smooth && surface.getTranslationX() != offset) {
            dragEdges.get(edge()).setVisibility(VISIBLE);
            surface.animate().translationX(offset).setDuration(200).withEndAction(done).start();
        } else {
            done.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || edge() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                // a tap on the surface of an open row closes it
                return status == Status.Open;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (status == Status.Open) {
                    l.onStartClose(this);
                } else {
                    l.onStartOpen(this);
                }
            }
            status = Status.Middle;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || edge() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = getSurfaceView().getTranslationX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSideways(ev)) {
                    int open = openOffset();
                    float offset = downOffset + ev.getX() - downX;
                    setOffset(open < 0 ? Math.max(open, Math.min(0, offset)) : Math.min(open, Math.max(0, offset)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    for (SwipeListener l : new ArrayList<>(listeners)) {
                        // Both velocities are always 0 here, unlike the library, which passes
                        // listeners the drag's release velocity.
                        l.onHandRelease(this, 0, 0);
                    }
                    // Opening is decided by distance alone: the surface must be past half the drag
                    // view's width. The library also weighs the fling velocity, so a quick short
                    // fling that opens a row there falls back closed here.
                    boolean openIt = Math.abs(getSurfaceView().getTranslationX()) > Math.abs(openOffset()) / 2f;
                    slideTo(openIt ? openOffset() : 0, openIt ? Status.Open : Status.Close, true, true);
                } else if (status == Status.Open) {
                    close();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
