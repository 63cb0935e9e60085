/*
 * Reads the localized name, description, thumbnail and culture values of one item from a JSON
 * object, storing an empty string for any missing key; fromJsonArray builds one entry per array
 * element.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemLocalizedInfoList implements Serializable {
    private String thumbnail, cultureCode, name, description, defaultCulture;

    public ItemLocalizedInfoList(JsonObject jsonObject) {
        this.cultureCode = (jsonObject.has("CultureCode")) ? jsonObject.get("CultureCode").getAsString() : "";
        this.defaultCulture = (jsonObject.has("DefaultCulture")) ? jsonObject.get("DefaultCulture").getAsString() : "";
        this.name = (jsonObject.has("Name")) ? jsonObject.get("Name").getAsString() : "";
        this.description = (jsonObject.has("Description")) ? jsonObject.get("Description").getAsString() : "";
        this.thumbnail = (jsonObject.has("Thumbnail")) ? jsonObject.get("Thumbnail").getAsString() : "";
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCultureCode() {
        return cultureCode;
    }

    /**
     * Returns the raw DefaultCulture text, empty when the key was absent, not a parsed boolean.
     */
    public String isDefaultCulture() {
        return defaultCulture;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Keeps array order. An empty array gives an empty list, and an element that is not a JSON
     * object makes getAsJsonObject throw.
     */
    public static List<ItemLocalizedInfoList> fromJsonArray(JsonArray array) {
        List<ItemLocalizedInfoList> lis = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            lis.add(new ItemLocalizedInfoList(array.get(i).getAsJsonObject()));
        }

        return lis;
    }
}
