/*
 * Holds one entry of the skin's "controls" array: a control id and its list of per-state settings.
 * PniSkinner finds a control by id, and views then pick the SkinStateVo for their current
 * SkinStateEnum.
 */
package com.selneza.android.photo.ui.skin.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;

import java.util.ArrayList;
import java.util.List;

public class SkinControlVo {
    String id;

    List<SkinStateVo> states;

    /**
     * Without "controlId", both id and states stay null; with it, a missing "states" key gives an
     * empty list.
     */
    public SkinControlVo(JsonObject jobject) {
        if (jobject.has("controlId")) {
            id = jobject.get("controlId").getAsString();

            if (jobject.has("states")) {
                states = SkinStateVo.fromJsonArray(jobject.get("states").getAsJsonArray());
            } else {
                states = new ArrayList<>();
            }
        }
    }

    public static List<SkinControlVo> fromJsonArray(JsonArray array) {
        List<SkinControlVo> controlVos = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            controlVos.add(new SkinControlVo(array.get(i).getAsJsonObject()));
        }
        return controlVos;
    }

    /**
     * Compares each stateId with the enum's lower-case name, so DEFAULT matches "default"; returns
     * the first match, or null.
     */
    public SkinStateVo getSkinStateVo(SkinStateEnum state) {
        for (SkinStateVo stateVo : states) {
            if (stateVo.getStateId().equals(state.getName())) {
                return stateVo;
            }
        }

        return null;
    }

    public String getId() {
        return id;
    }

    public List<SkinStateVo> getStates() {
        return states;
    }
}
