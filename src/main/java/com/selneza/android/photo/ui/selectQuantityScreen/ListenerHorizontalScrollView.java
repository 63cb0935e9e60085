package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its horizontal scroll position to a listener
 * whenever it scrolls.
 */
public class ListenerHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Holds a single listener. Setting a new one replaces the old, and null turns reporting off.
	 */
	private OnScrollChangedListener onScrollChangedListener;

	public ListenerHorizontalScrollView(Context context) {
		super(context);
	}	

	public ListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListenerHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnScrollChangedListener(OnScrollChangedListener l) {
		this.onScrollChangedListener = l;
	}

    @Override
    protected void onScrollChanged(int l, int t,
                                   int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Reports only the horizontal position. Vertical changes still trigger a call, with the
        // same x.
        if (onScrollChangedListener != null) {
			onScrollChangedListener.onScrollChanged(getScrollX());
        }

        getScrollX();
    }

    /**
     * Interface definition for a callback to be invoked when the scroll X position of a view changes.
     */
    public interface OnScrollChangedListener {
        /**
         * x is the view's current getScrollX value.
         */
        public void onScrollChanged(int x);
    }
}
