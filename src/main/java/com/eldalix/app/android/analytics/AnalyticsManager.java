/*
 * Sends analytics events to the com.adobe.mobile Analytics library from one shared instance. Each
 * public track method builds a context-data map with ContextDataBuilder, which seeds the common
 * fields, and then copies any caller params on top. It hands the map to trackState or trackAction,
 * which add the library's current queue size as batchsize before sending.
 */
package com.eldalix.app.android.analytics;

import android.content.Context;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.eldalix.app.android.analytics.AnalyticsConstants.Action;
import com.eldalix.app.android.analytics.AnalyticsConstants.ContextDataKeys;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager
{
    /**
     * Created eagerly when the class loads; getInstance always returns this object.
     */
    private final static AnalyticsManager INSTANCE = new AnalyticsManager();

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null until configure runs; getContext returns whatever context was last configured.
     */
    private Context mContext;

    public Context getContext()
    {
        return mContext;
    }
    public void configure(Context context) {
        Config.setContext(context);
        mContext = context;
    }

    /**
     * Wrapper method around Adobe analytics call
     */
    private void trackState(String tag, Map<String, Object> contextData) {
        // Put last, so batchsize always reflects the queue at send time and overrides any caller
        // value under that key.
        contextData.put(AnalyticsConstants.ContextDataKeys.BATCH_SIZE, Analytics.getQueueSize());
        Analytics.trackState(tag, contextData);
    }

    private void trackAction(String tag, Map<String, Object> contextData) {
        contextData.put(AnalyticsConstants.ContextDataKeys.BATCH_SIZE, Analytics.getQueueSize());
        Analytics.trackAction(tag, contextData);
    }


    public void trackNavClick(String itemName) {
        trackNavClick(itemName, null);
    }

    /**
     * No action key is set. navname goes in first, so a params entry keyed navname replaces
     * itemName. The event tag is always navclick.
     */
    public void trackNavClick(String itemName, Map<String, Object> params) {
        ContextDataBuilder builder = new ContextDataBuilder(null)
                .addParam(ContextDataKeys.NAV_NAME, itemName);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }
        Map<String, Object> contextData = builder.getContextData();

        trackAction(Action.NAV_CLICK, contextData);

    }

    public void trackPageLoad(String pageName) {
        trackPageLoad(pageName, null);
    }

    /**
     * pageName serves both as the state name and as the pagename value, with action set to
     * pageload.
     */
    public void trackPageLoad(String pageName, Map<String, Object> params) {
        ContextDataBuilder builder = new ContextDataBuilder(Action.PAGE_LOAD)
                .addParam(ContextDataKeys.PAGE_NAME, pageName);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }

        Map<String, Object> contextData = builder.getContextData();
        trackState(pageName, contextData);

    }

    public void trackCustomAction(String actionName) {
        trackCustomAction(actionName, null);
    }

    public void trackCustomAction(String actionName, Map<String, Object> params) {
        ContextDataBuilder builder = new ContextDataBuilder(null);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }
        Map<String, Object> contextData = builder.getContextData();

        trackAction(actionName, contextData);

    }

    /**
     * Builds a mutable one-entry map for the params arguments, e.g. param("searchterm", "tv")
     * gives {searchterm=tv}; callers can put more entries into it.
     */
    public HashMap<String, Object> param(String key, Object value) {
        HashMap<String, Object> result = new HashMap<String, Object>();
        result.put(key, value);
        return result;
    }
}
