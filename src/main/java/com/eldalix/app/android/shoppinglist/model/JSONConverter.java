/*
 * Converts between a JSONObject field and its JSON text so the object can be stored in a DBFlow
 * string column.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject to String(Json) with DBFlow  compatible
 */
public class JSONConverter extends TypeConverter<String, JSONObject> {

    @Override
    public String getDBValue(JSONObject model) {
        // A null object is stored as SQL NULL.
        return(model == null ? null : model.toString());
    }

    @Override
    public JSONObject getModelValue(String data) {

        JSONObject json = null;

        // Text that fails to parse is logged, and null is returned instead of an exception being
        // thrown.
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            Logger.e(JSONConverter.class.getSimpleName(), "Error retrieving json from DB: ", e);
        }
        return json;
    }
}
