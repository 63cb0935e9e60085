/*
 * Shows a URL passed through the launching intent in a WebView that the activity builds in code
 * and adds to a placeholder frame in its layout. getIntent builds the launching intent, and
 * onCreate inflates the layout and calls inflateWebView. That method creates, configures and loads
 * the WebView only while the field is still null, and shows a loading dialog that the inner client
 * hides when a page finishes. On a configuration change the same WebView is detached and re-added
 * to a freshly inflated layout rather than rebuilt, so the page is not loaded again.
 */
package com.selneza.android.photo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;

public class PniWebViewActivity extends BasePniDialogActivity {

    private static final String TAG = PniWebViewActivity.class.getSimpleName();
    /**
     * Prefixing the key with the class's simple name keeps it apart from other extras on the same
     * intent.
     */
    private static final String URL_KEY = TAG + ".URL_KEY";
    private WebView webView;
    private FrameLayout webViewPlaceholder;

    /**
     * @param context context used to build the intent
     * @param url URL to show in the web view
     * @return Intent
     */
    public static Intent getIntent(Context context, String url) {
        Intent i = new Intent(context, PniWebViewActivity.class);
        i.putExtra(URL_KEY, url);
        return i;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pni_webview);
        inflateWebView(savedInstanceState);
    }

    @Override public void onResume() {
        // The WebView is resumed before the base class, and onPause pauses it only after the base
        // class, mirroring the order.
        webView.onResume();
        super.onResume();
    }

    @Override public void onPause() {
        super.onPause();
        webView.onPause();
    }

    private void loadWebView(WebView webView) {
        if (getIntent().hasExtra(URL_KEY)) {
            String mUrlParameters = getString(R.string.pni_terms_and_conditions_url_parameters);
            // The parameter string resource is appended verbatim to the extra URL, so the URL must
            // be able to take that suffix; without the extra nothing is loaded.
            webView.loadUrl(getIntent().getStringExtra(URL_KEY) + mUrlParameters);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void inflateWebView(Bundle savedInstanceState) {
        webViewPlaceholder = (FrameLayout) findViewById(R.id.webViewPlaceholder);
        // Only the first call builds the WebView; calls from onConfigurationChanged find it set
        // and reuse it, keeping its page and history.
        if (webView == null) {
            showLoadingDialog();
            webView = new WebView(this);
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            // Cached resources are used even when expired, and the network is used only when no
            // cached copy exists.
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // The client keeps the saved bundle; when it is non-null, the focus and touch handling
            // after the page finishes is skipped.
            webView.setWebViewClient(new PniWebViewClient(savedInstanceState));
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // Initial zoom is given as a percentage, here 300%.
            webView.setInitialScale(300);
            loadWebView(webView);
        }
        // addView needs a WebView with no parent, which is why onConfigurationChanged removes it
        // from the old placeholder first.
        webViewPlaceholder.addView(webView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (webView != null) {
            // Without this removal the WebView would still belong to the old placeholder, and
            // adding it to the new one would throw IllegalStateException.
            webViewPlaceholder.removeView(webView);
        }
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.fragment_pni_webview);
        // Passing null leaves the new client free to run the focus and touch handling when a page
        // next finishes.
        inflateWebView(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView writes its history into the activity bundle; onRestoreInstanceState reads it
        // back into the WebView that onCreate rebuilt.
        webView.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    class PniWebViewClient extends WebViewClient {

        private Bundle savedInstanceState;

        public PniWebViewClient(Bundle savedInstanceState) {
            this.savedInstanceState = savedInstanceState;
        }

        /**
         * Runs for every finished page, including later navigations, so the loading dialog is
         * hidden each time.
         */
        @Override public void onPageFinished(WebView view, String url) {
            hideProgressDialog();
            if (savedInstanceState == null) {
                view.requestFocus();
                onPageLoaded();
            }
        }

        private void onPageLoaded() {
            final View view = findViewById(android.R.id.content);
            // Sends a synthetic touch-up event to the content view shortly after the page loads
            Runnable myRunnable = new Runnable() {
                public void run() {
                    final long time = SystemClock.uptimeMillis();
                    // An ACTION_UP at coordinates 0,0 whose event time is 150 ms after its down
                    // time, with no preceding ACTION_DOWN sent.
                    MotionEvent motionUp = MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 0, 0, 0);
                    view.dispatchTouchEvent(motionUp);
                }
            };
            // Delivered 600 ms after the page finishes.
            view.postDelayed(myRunnable, 600);
        }
    }

}
