/*
 * Builds font descriptions from skin JSON. fromJsonArray turns each array element into a
 * SkinFontVo, whose constructor reads each key only when it is present and otherwise leaves a null
 * or 0 default.
 */
package com.selneza.android.photo.ui.skin.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A font of the skin: its id, the font file name (under the fonts folder) and the text size (0 = unset).
 */
public class SkinFontVo {
    String id;
    String name;
    int size;

    public SkinFontVo(JsonObject jobject) {
        // fontId takes priority over id, and with neither key the id stays null. For example,
        // {"id":"body","size":14} gives id "body", a null name and size 14.
        id = jobject.has("fontId") ? jobject.get("fontId").getAsString()
                : jobject.has("id") ? jobject.get("id").getAsString() : null;
        name = jobject.has("name") ? jobject.get("name").getAsString() : null;
        size = jobject.has("size") ? jobject.get("size").getAsInt() : 0;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public static List<SkinFontVo> fromJsonArray(JsonArray array) {
        List<SkinFontVo> fonts = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            // Every element must be a JSON object, because Gson's getAsJsonObject throws
            // IllegalStateException for anything else.
            fonts.add(new SkinFontVo(array.get(i).getAsJsonObject()));
        }
        return fonts;
    }
}
