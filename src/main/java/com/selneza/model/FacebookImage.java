package com.selneza.model;

import com.google.gson.JsonObject;

/**
 * One size variant of a Facebook photo. Absent width or height is 0 and absent source is null.
 */
public class FacebookImage {
    public String source;
    public int width;
    public int height;

    public FacebookImage(JsonObject jsonObject) {
        this.source = jsonObject.has("source") ? jsonObject.get("source").getAsString() : null;
        this.width = jsonObject.has("width") ? jsonObject.get("width").getAsInt() : 0;
        this.height = jsonObject.has("height") ? jsonObject.get("height").getAsInt() : 0;

    }

    /**
     * Pixel area, used to order the variants. For example, 640 x 480 gives 307200.
     */
    public int getSize() {
        return width * height;
    }
}
