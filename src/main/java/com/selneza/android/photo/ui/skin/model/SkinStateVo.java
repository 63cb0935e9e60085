/*
 * Holds one state entry of a control: its stateId plus font, background color and foreground color
 * ids. Each id missing from the JSON is filled from the fallback ids of the PniSkinner instance at
 * construction time, so those fallbacks must already be set when controls are parsed. The values
 * are copied, so fallbacks changed after parsing do not reach existing states.
 */
package com.selneza.android.photo.ui.skin.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.android.photo.ui.skin.PniSkinner;

import java.util.ArrayList;
import java.util.List;

public class SkinStateVo {
    private String stateId;
    private String fontId;
    private String backgoundColorId;
    private String foregroundColorId;

    /**
     * "stateId" must be present, because get returns null for an absent key and calling
     * getAsString on it throws.
     */
    public SkinStateVo(JsonObject jobject) {
        stateId = jobject.get("stateId").getAsString();
        setFontId(jobject);
        setBackgroundColorId(jobject);
        setForegroundColorId(jobject);
    }

    /**
     * For example, a state with no "fontId" and a fallback fontId of "body" ends up with fontId
     * "body"; with no fallback either, it stays null.
     */
    private void setFontId(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("fontId")) {
                fontId = jobject.get("fontId").getAsString();
            } else {
                fontId = PniSkinner.getInstance().getDefaultFontId();
            }
        }
    }

    /**
     * Same rule for the background color id, falling back to the fallback background color id.
     */
    private void setBackgroundColorId(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("backgroundColorId")) {
                backgoundColorId = jobject.get("backgroundColorId").getAsString();
            } else {
                backgoundColorId = PniSkinner.getInstance().getDefaultBackgroundColorId();
            }
        }
    }

    /**
     * Same rule for the foreground color id, falling back to the fallback foreground color id.
     */
    private void setForegroundColorId(JsonObject jobject) {
        if (jobject != null) {
            if (jobject.has("foregroundColorId")) {
                foregroundColorId = jobject.get("foregroundColorId").getAsString();
            } else {
                foregroundColorId = PniSkinner.getInstance().getDefaultForegroundColodId();
            }
        }
    }

    /**
     * Builds one state per element in array order; every element must be a JSON object.
     */
    public static List<SkinStateVo> fromJsonArray(JsonArray array) {
        List<SkinStateVo> stateVos = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            stateVos.add(new SkinStateVo(array.get(i).getAsJsonObject()));
        }

        return stateVos;
    }

    public String getStateId() {
        return stateId;
    }

    public String getFontId() {
        return fontId;
    }

    public String getBackgoundColorId() {
        return backgoundColorId;
    }

    public String getForegroundColorId() {
        return foregroundColorId;
    }
}
