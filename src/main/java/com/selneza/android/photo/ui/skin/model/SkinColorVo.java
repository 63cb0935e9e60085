/*
 * Holds one entry of the skin's "colorThemes" array, an id plus a hex ARGB string, and turns the
 * string into an Android color int. fromJsonArray builds one object per array element, and
 * PniSkinner looks them up by id.
 */
package com.selneza.android.photo.ui.skin.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SkinColorVo {
    String id;
    String argb;

    /**
     * Either key may be absent, leaving that field null.
     */
    public SkinColorVo(JsonObject jobject) {
        id = jobject.has("colorId") ? jobject.get("colorId").getAsString() : null;
        argb = jobject.has("argb") ? jobject.get("argb").getAsString() : null;
    }

    public String getId() {
        return id;
    }

    public static List<SkinColorVo> fromJsonArray(JsonArray array) {
        List<SkinColorVo> colors = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            colors.add(new SkinColorVo(array.get(i).getAsJsonObject()));
        }
        return colors;
    }

    /**
     * Prefixes "#" to the stored hex, so "FF00FF00" becomes "#FF00FF00", an opaque green; a
     * missing or empty string gives null, and text Color.parseColor rejects throws
     * IllegalArgumentException.
     */
    public Integer getColor(){
        if (TextUtils.isEmpty(argb)){
            return null;
        }else{
            return Color.parseColor("#" + argb);
        }

    }

    /**
     * Each channel getter extracts one 0 to 255 component from the value getColor parses.
     */
    public int getRed(){
        return Color.red(getColor());
    }

    public int getGreen(){
        return Color.green(getColor());
    }

    public int getBlue(){
        return Color.blue(getColor());
    }

    public int getAlpha(){
        return Color.alpha(getColor());
    }
}
