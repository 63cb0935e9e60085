package com.eldalix.app.android.parser;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Helpers for walking fastjson data.
 */
public class FastJsonUtils {

    /**
     * Hands each object of the array, with its index, to the delegate. A null array is taken as
     * empty.
     */
    public static void iterateThroughJSONArray(JSONArray array, FastJSONArrayDelegate delegate) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                delegate.execute(array.getJSONObject(i), i);
            }
        }
    }

    public interface FastJSONArrayDelegate {
        void execute(JSONObject element, int position);
    }
}
