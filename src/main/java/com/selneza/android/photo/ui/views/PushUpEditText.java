/*
 * An edit text that pushes an assigned ScrollView down by scrollYAmount pixels, scrollDelay ms
 * after it gains focus. On focus gain it also listens for the next layout pass. That pass removes
 * the listener and arms a flag, and the next touch then repeats the push once. Nothing scrolls
 * until setScrollView has supplied a ScrollView.
 */
package com.selneza.android.photo.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.selneza.android.photo.ui.skin.views.PniSkinEditTextView;
import com.selneza.android.photo.util.PniViewUtil;

public class PushUpEditText extends PniSkinEditTextView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Armed by onGlobalLayout and used up by the next touch, so each armed layout pass allows one
     * push from a touch.
     */
    private boolean enablePushViews = false;
    protected int scrollYAmount = 500;
    protected ScrollView scrollView = null;
    protected int scrollDelay = 300;

    public PushUpEditText(Context context) {
        super(context);
        init();
    }

    public PushUpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PushUpEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        setOnTouchListener(this);
        setOnFocusChangeListener(pushUpViewsListener);
    }
    
    /**
     * Cancels any pending scroll and drops the ScrollView reference, so a posted runnable cannot
     * scroll a view that is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
    	removeCallbacks(pushUpRunnable);
    	scrollView = null;
        super.onDetachedFromWindow();
    }

    private Runnable pushUpRunnable = new Runnable() {
        @Override
        public void run() {
            if ( scrollView != null ) {
                scrollView.smoothScrollBy(0, scrollYAmount);
            }
        }
    };

    private OnFocusChangeListener pushUpViewsListener = new OnFocusChangeListener() {
    	@Override
    	public void onFocusChange(View view, boolean gainedFocus) {
    		pushUpViews(gainedFocus);
    	}
    };

    /**
     * Does nothing without a ScrollView or when focus was lost.
     */
    protected void pushUpViews(boolean hasFocus) {
    	if ( scrollView != null && hasFocus ) {
    		getViewTreeObserver().addOnGlobalLayoutListener(this);
    		postDelayed(pushUpRunnable, scrollDelay);
    	}
    }

    /**
     * Returns false so the touch still reaches the normal edit text handling.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if ( enablePushViews ) {
            enablePushViews = false;
            pushUpViews(true);
        }
        return false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onGlobalLayout() {
        // Removed on its first call, so each pushUpViews arms the flag only once.
        PniViewUtil.unRegisterGlobalLayoutListener(getViewTreeObserver(), this);
        enablePushViews = true;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
