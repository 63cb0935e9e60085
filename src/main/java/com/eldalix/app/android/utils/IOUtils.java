/*
 * Reads a whole stream into a string and parses it as an org.json object, logging the text and
 * returning null when it is not valid JSON.
 */
package com.eldalix.app.android.utils;

import com.raizlabs.android.coreutils.logging.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class IOUtils {

    public static JSONObject readJSONStream(InputStream stream){
        String content = com.raizlabs.android.coreutils.io.IOUtils.readStream(stream);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            Logger.i(IOUtils.class.getSimpleName(), "Failed to parse JSON string '" + content + "': ", e);
            jsonObject = null;
        }
        return jsonObject;
    }
}
