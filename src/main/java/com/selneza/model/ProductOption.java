/*
 * One option choice as a Key and Value pair, made from a JSON object, from a map of parameters, or
 * directly, and written out with a given Gson.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniClassUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductOption implements ApiSerializable {

    @Override
    public String toString() {
        return "ProductOption{" +
                "Key='" + Key + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }

    @Expose
    public final String Key;
    @Expose
    public final String Value;

    /**
     * Both "Key" and "Value" members must be present: a missing one makes get return null and
     * getAsString then throws NullPointerException.
     */
    public ProductOption(JsonObject object) {

        PniClassUtil.checkNotNull(object);
        Key = object.get("Key").getAsString();
        Value = object.get("Value").getAsString();
    }

    public static List<ProductOption> fromJsonArray(JsonArray array) {
        List<ProductOption> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(new ProductOption(array.get(i).getAsJsonObject()));
        }
        return list;
    }

    public ProductOption(String Key, String vString) {
        PniClassUtil.checkNotNull(Key);
        PniClassUtil.checkNotNull(vString);
        this.Key = Key;
        this.Value = vString;
    }

    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    /**
     * Yields one option per map entry, in the map's key iteration order; each key and value passes
     * through checkNotNull.
     */
    public static List<ProductOption> fromMap(Map<String, String> params) {

        ArrayList<ProductOption> options = new ArrayList<>();
        for (String key : params.keySet()) {
            options.add(new ProductOption(key, params.get(key)));
        }
        return options;
    }
}
