// Stand-in for the Raizlabs CoreUtils JSONArrayParserDelegate (library not served).
package com.raizlabs.android.coreutils.json;

import org.json.JSONObject;

public interface JSONArrayParserDelegate<T> {
    T parseObject(JSONObject json);
}
