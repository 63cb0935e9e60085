package com.eldalix.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of an offer row: shows the offer's list HTML, and skips reloading when the row shows the same
 * offer again.
 */
public class CouponListDataWebView extends WebView {
    private String loadedId;

    public CouponListDataWebView(Context context) {
        super(context);
    }

    public CouponListDataWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponListDataWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Touches go to the list, so that tapping the row opens the offer and swiping clips it.
     */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return false;
    }

    public void loadData(String html, String id) {
        if (id == null || !id.equals(loadedId)) {
            loadedId = id;
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }
}
