/* Stand-in for the Raizlabs WebServiceManager library (com.raizlabs.webservicemanager), not served by any registry: the members the app's download path calls, over HttpURLConnection. */
package com.raizlabs.webservicemanager.requests;

import org.json.JSONObject;

import java.io.InputStream;

/** GETs a JSON object. */
public class JSONRequest extends WebServiceRequest<JSONObject> {

    public JSONRequest(String url) {
        super(url);
    }

    @Override
    protected JSONObject translate(InputStream body, long length) throws Exception {
        return new JSONObject(new String(readAll(body), "UTF-8"));
    }
}
