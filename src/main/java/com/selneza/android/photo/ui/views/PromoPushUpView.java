/*
 * A PushUpEditText whose push-up distance depends on how many priced products exist and on the
 * screen height. When the back key dismisses the keyboard, it scrolls the ScrollView back down by
 * the same distance.
 */
package com.selneza.android.photo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.selneza.api.helpers.Pni;
import com.selneza.model.Product;

import java.util.HashSet;

public class PromoPushUpView extends PushUpEditText{

    private static final int SMALL_PHONE_SCREEN_HEIGHT = 960;

	
    private static final int  PUSH_UP_THRESHOLD_SIZE = 1;

    public PromoPushUpView(Context context) {
        super(context);
    }

    public PromoPushUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PromoPushUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replaces the parent's 300 ms delay and 500-pixel amount. The amount is worked out on
        // attach, so it reflects the priced products known at that moment.
        scrollDelay = 400;
        scrollYAmount = getScrollAmount();
    }
    
    @Override
    protected void onDetachedFromWindow() {
    	// Drops a pending reverse scroll so it cannot run after the view has left the window.
    	removeCallbacks(pushUpPromoViewRunnable);
    	super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	// Reacts only to the release of the back key; the reverse scroll is posted 300 ms later.
    	if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
    			&& scrollView != null ) {
    		postDelayed(pushUpPromoViewRunnable, 300);
    	}
    	return super.onKeyPreIme(keyCode, event);
    }

    /**
     * More than one priced product on a screen taller than 960 px gives 450, on a shorter screen
     * 250; one or no product gives 300 tall and 75 short; a null set gives 0. Example: 3 products
     * at 1280 px height give 450.
     */
    private int getScrollAmount() {
        int scroll = 0;
        HashSet<Product> productHashSet = Pni.get().getPricedProducts();
        if (productHashSet == null) {
            return scroll;
        }
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        boolean isTall = displaymetrics.heightPixels > SMALL_PHONE_SCREEN_HEIGHT;
        boolean atThreshold = productHashSet.size() > PUSH_UP_THRESHOLD_SIZE;
        if ( atThreshold && isTall ) scroll = 450;
        else if ( atThreshold && !isTall ) scroll = 250;
        else if ( !atThreshold && isTall ) scroll = 300;
        else if ( !atThreshold && !isTall ) scroll = 75;
        return scroll;
    }

    /**
     * Scrolls by the negative amount, undoing the push-up done by the parent's runnable.
     */
    private Runnable pushUpPromoViewRunnable = new Runnable() {
        @Override
        public void run() {
            if ( scrollView != null ) {
                scrollView.smoothScrollBy(0, -scrollYAmount);
            }
        }
    };
}
