package com.eldalix.app.android.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds information related to the Costco Mobile Services to be used later for internal Costco Web Service calls.
 */
public class CostcoWebServiceInfo {
    private class Keys {
        static final String URL = "url";
        static final String ID_KEY = "idKey";
        static final String ID = "id";
    }

    private String mUrl;
    private String mKeyArgument;

    public CostcoWebServiceInfo() {
    }

    /**
     * All three keys are required and a missing one throws. The id argument is joined as
     * name=value; for example idKey "key" and id "42" give "key=42".
     */
    public void setFromJSON(JSONObject jsonObject) throws JSONException {
        mUrl = jsonObject.getString(Keys.URL);
        mKeyArgument = jsonObject.getString(Keys.ID_KEY) + "=" + jsonObject.getString(Keys.ID);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getKeyArgument() {
        return mKeyArgument;
    }
}
