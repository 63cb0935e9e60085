// Stand-in for the Raizlabs CoreUtils JSONHelper (library not served).
package com.raizlabs.android.coreutils.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JSONHelper {

    public interface JSONKeyDelegate {
        void execute(JSONObject parent, String key);
    }

    /**
     * Calls the delegate once for each key of the object. A null object has no keys.
     */
    public static void runOverKeys(JSONObject json, JSONKeyDelegate delegate) {
        if (json == null) {
            return;
        }
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        for (String key : keys) {
            delegate.execute(json, key);
        }
    }

    /**
     * Parses each object of the array with the delegate; elements that are not objects and null
     * results are left out. A null array gives an empty list.
     */
    public static <T> List<T> parseJSONArray(JSONArray array, JSONArrayParserDelegate<T> delegate) {
        List<T> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                T item = delegate.parseObject(object);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }
}
