package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.managers.QuantityRowLayoutManager;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

/**
 * RecyclerView implementation for performing scroll tasks when loading this listview.
 *
 */
public class QuantityListView extends RecyclerView {

    /**
     * Extra layout space used while idle: one third of the screen height, such as 640 for a height
     * of 1920.
     */
    int defaultLayoutSpace;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.OnScrollListener currentScrollListener;


    public QuantityListView(Context context) {
		super(context);
        init();
	}	
	public QuantityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
        init();
    }
	public QuantityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        init();
    }

    /**
     * Posted so the jump waits until pending layout is done; it moves without animation.
     */
    public void setSelection(final int selectedRow) {
        post(new Runnable() {
            @Override
            public void run() {
                getLayoutManager().scrollToPosition(selectedRow);
            }
        });
    }

    public void scrollTo(final int position) {
        // Waits 70 ms before the animated scroll starts.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollToPosition(position);
            }
        }, 70);
    }

    public void swapAdapter(ChooseProductQuantityAdapter quantityAdapter) {
        // Detach the current adapter and use a fresh view pool before setting the new adapter.
        setAdapter(null);
        setRecycledViewPool(new RecycledViewPool());
        setAdapter(quantityAdapter);
    }

    /**
     * Initializes this extended RecyclerView with our desired custom layout manager and
     * an empty view cache.
     */
    private void init() {
        // Keep no detached views in the view cache.
        setItemViewCacheSize(0);

        defaultLayoutSpace = getScreenHeight() / 3;

        // Use our custom vertical layout manager
        final QuantityRowLayoutManager quantityRowLayoutManager = new QuantityRowLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false, 1000, defaultLayoutSpace);
        setLayoutManager(quantityRowLayoutManager);

        // Start at the first position in the list.
        getLayoutManager().scrollToPosition(0);

        setItemAnimator(new FadeInLeftAnimator());
        scrollListener = new UpdateRowListener(this);
        setScrollListener(scrollListener);
    }

    /**
     * Method that returns the 'screen' size of the current device for setting the layout space.
     * @return The 'screen' size of the current device.
     */
    final int getScreenHeight() {
        // Reads the default display size in pixels; this is called again each time scrolling
        // starts.
        WindowManager display = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Point device = new Point();
        display.getDefaultDisplay().getSize(device);
        return device.y;
    }

    private void setScrollListener(OnScrollListener newListener) {
        // Only one listener from this method is attached at a time; the previous one is removed
        // first.
        if (currentScrollListener != null) removeOnScrollListener(currentScrollListener);
        currentScrollListener = newListener;
        addOnScrollListener(currentScrollListener);
    }

    /**
     * Enlarges the layout manager's extra layout space while scrolling and restores the
     * default space once scrolling is idle.
     */
    static class UpdateRowListener extends RecyclerView.OnScrollListener {
        final QuantityListView listView;
        private boolean isVerticalScrolling = false;
        private final String TAG = UpdateRowListener.class.getSimpleName();

        UpdateRowListener(QuantityListView listView) {
            this.listView = listView;
        }

        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {

            // The cast relies on the QuantityRowLayoutManager installed in init.
            QuantityRowLayoutManager quantityRowLayoutManager = (QuantityRowLayoutManager) view.getLayoutManager();

            // Switches once per gesture. For a 1920 px screen, extra space is 2496 while scrolling
            // and returns to 640 at idle.
            if (isVerticalScrolling && state == SCROLL_STATE_IDLE) {
                isVerticalScrolling = false;
                quantityRowLayoutManager.setExtraSpace(listView.defaultLayoutSpace);
            } else if (!isVerticalScrolling && state != SCROLL_STATE_IDLE) {
                isVerticalScrolling = true;
                quantityRowLayoutManager.setExtraSpace((int) (listView.getScreenHeight() * 1.3));
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Movements of 3 px or less are ignored. Once this sets the flag, a later non-idle
            // state does not enlarge the space, but the next idle state restores the default.
            if (Math.abs(dy) > 3) {
                isVerticalScrolling = true;
            }
        }
    }
}
