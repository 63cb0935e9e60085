package com.eldalix.app.android.warehouses;

import com.alibaba.fastjson.JSONObject;

/**
 * A model that fills itself from a fastjson object.
 */
public interface Parseable {
    void parseJson(JSONObject json);
}
