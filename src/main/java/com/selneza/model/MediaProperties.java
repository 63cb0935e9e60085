/*
 * Reads pixel width and height from a JSON object, leaving either at 0 when its key is absent.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class MediaProperties  implements Serializable {
    private int WidthInPixels;
    private int HeightInPixels;

    public MediaProperties(JsonObject json) {
        // A present key whose value is not a number makes getAsInt throw rather than fall back to
        // 0.
        if(json.has("WidthInPixels")){
            WidthInPixels = json.get("WidthInPixels").getAsInt();
        }
        if(json.has("HeightInPixels")){
            HeightInPixels = json.get("HeightInPixels").getAsInt();
        }
    }

    public int getWidthInPixels() {
        return WidthInPixels;
    }

    public int getHeightInPixels() {
        return HeightInPixels;
    }
}
