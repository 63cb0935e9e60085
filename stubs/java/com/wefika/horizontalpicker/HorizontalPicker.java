/*
 * Stand-in for the quantity picker of com.wefika:horizontal-picker as this app's build used it (the
 * served 1.1.1 lacks setCarouselRowData, setSelectedItemFromQuantity and setTypeface, and reports
 * indexes where this app expects quantities). Own code written from the app's callers: a row of
 * quantities drawn side by side, dragged sideways to scroll, tapped to pick one.
 */
package com.wefika.horizontalpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPicker extends View {

    /** Called with the quantity that was picked (a tap on another quantity). */
    public interface OnItemSelected {
        void onItemSelected(int quantity);
    }

    /** Called with the quantity that was tapped while already picked. */
    public interface OnItemClicked {
        void onItemClicked(int quantity);
    }

    private final List<Integer> quantities = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private int selectedIndex = -1;
    private OnItemSelected onItemSelected;
    private OnItemClicked onItemClicked;
    private float downX;
    private int downScrollX;
    private boolean dragging;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to View; no values or side-item count are read from XML, unlike the
     * library picker, which can take its values from android:entries.
     */
    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        selectedPaint.setColor(0xFF2E7BC4);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setCarouselRowData(-1, -1, 1, null);
    }

    /**
     * The quantities offered: quantityList when given, else min..max in steps of increment. 0 (no
     * prints) always comes first so that a quantity can be taken back.
     */
    public void setCarouselRowData(int max, int min, int increment, List<Integer> quantityList) {
        quantities.clear();
        quantities.add(0);
        if (quantityList != null && !quantityList.isEmpty()) {
            for (Integer q : quantityList) {
                if (q != null && q > 0 && !quantities.contains(q)) {
                    quantities.add(q);
                }
            }
        } else {
            int step = Math.max(increment, 1);
            // no upper bound given (-1, as the picker starts and as the all-photos row leaves it): up to 99
            for (int q = Math.max(min, step); q <= (max < 0 ? 99 : max); q += step) {
                quantities.add(q);
            }
        }
        selectedIndex = Math.min(selectedIndex, quantities.size() - 1);
        requestLayout();
        invalidate();
    }

    /** Marks the given quantity (or the nearest offered one below it) and scrolls it into view. */
    public void setSelectedItemFromQuantity(int quantity) {
        int index = 0;
        for (int i = 0; i < quantities.size(); i++) {
            if (quantities.get(i) <= quantity) {
                index = i;
            }
        }
        selectedIndex = index;
        scrollToSelected();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelected listener) {
        onItemSelected = listener;
    }

    public void setOnItemClickedListener(OnItemClicked listener) {
        onItemClicked = listener;
    }

    private float itemWidth() {
        return textPaint.getTextSize() * 2.5f;
    }

    private int maxScroll() {
        return Math.max(0, (int) (quantities.size() * itemWidth()) - getWidth());
    }

    private void scrollToSelected() {
        if (getWidth() > 0 && selectedIndex >= 0) {
            int centre = (int) (selectedIndex * itemWidth() + itemWidth() / 2 - getWidth() / 2f);
            setScrollX(Math.max(0, Math.min(centre, maxScroll())));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollToSelected();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 2.2f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = itemWidth();
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < quantities.size(); i++) {
            float left = i * w;
            if (i == selectedIndex) {
                canvas.drawRect(left + 4, 4, left + w - 4, getHeight() - 4, selectedPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.DKGRAY);
            }
            canvas.drawText(String.valueOf(quantities.get(i)), left + w / 2, baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downScrollX = getScrollX();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // Dragging only scrolls, clamped to 0 through maxScroll, with no fling or
                // snapping, and never changes the pick; in the library picker the item that comes
                // to rest in the centre becomes the selected one.
                if (dragging || Math.abs(dx) > touchSlop) {
                    dragging = true;
                    setScrollX(Math.max(0, Math.min(downScrollX - (int) dx, maxScroll())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int index = (int) ((event.getX() + getScrollX()) / itemWidth());
                    if (index >= 0 && index < quantities.size()) {
                        int quantity = quantities.get(index);
                        if (index == selectedIndex) {
                            if (onItemClicked != null) {
                                onItemClicked.onItemClicked(quantity);
                            }
                        } else {
                            selectedIndex = index;
                            invalidate();
                            if (onItemSelected != null) {
                                onItemSelected.onItemSelected(quantity);
                            }
                        }
                    }
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
