/*
 * Maps LinkEnum keys to URL strings, filled from JSON, from a Builder that sets only the preview,
 * original and self entries, or one entry at a time through putLink. Readers use getLink and
 * hasLink. The map can hold null values, and for such a key hasLink is true while getLink returns
 * null.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;
import com.selneza.utility.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LinkHolder implements Serializable {
    private static final String TAG = LinkHolder.class.getSimpleName();
    final HashMap<LinkEnum, String> Links = new HashMap<>();

    public LinkHolder() {
        super();
    }

    /**
     * After descending to the innermost Links object, each enum value is looked up first by its
     * API name and then by its toString form; when both keys exist, the second put wins.
     */
    public LinkHolder(JsonObject json) {
        JsonObject currentObject = json;
        // descend into nested "Links" objects
        while (currentObject.has("Links")) {
            currentObject = currentObject.get("Links").getAsJsonObject();
        }

        for (LinkEnum linkName : LinkEnum.values()) {
            putLink(currentObject,linkName, linkName.getApiName());
            putLink(currentObject, linkName, linkName.toString());
        }
    }

    /**
     * Self is set to the fullsize URL, so an id taken from the self link equals the original link;
     * a builder value left unset is stored as a null entry.
     */
    private LinkHolder(Builder builder) {
        Links.put(LinkEnum.IMAGE_PREVIEW, builder.previewUrl);
        Links.put(LinkEnum.IMAGE_ORIGINAL, builder.fullsizeUrl);
        Links.put(LinkEnum.SELF, builder.fullsizeUrl);
    }

    /**
     * A value Gson cannot read as a string, such as an object or array, is logged and skipped,
     * leaving any earlier entry for that key in place.
     */
    private void putLink(JsonObject json, LinkEnum linkName, String name) {
        if (json.has(name)) {
            try {
                Links.put(linkName, json.get(name).getAsString());
            } catch (Exception e) {
                Log.e(TAG, "Warning, Failed to get element as string " + linkName.getApiName(), e);
            }
        }
    }

    @SuppressWarnings("unused")
    private void validateLinksToEnum(JsonObject json){
        for(Object o : json.entrySet()){
            if(o instanceof Map.Entry){
                String key = (String) ((Map.Entry)o).getKey();
                try{
                    LinkEnum.fromApiName(key);
                }
                catch (IllegalArgumentException ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    public String getLink(LinkEnum linkEnum) {
        return Links.containsKey(linkEnum) ? Links.get(linkEnum) : null;
    }

    @Override
    public String toString() {
        String s = "LinkHolder Values:\n";
        // Entries appear in HashMap order, not enum order.
        for (LinkEnum linkName : Links.keySet()) {
            s += "\t" + linkName.name() + ":" + Links.get(linkName) + "\n";
        }
        return s;
    }

    public boolean hasLink(LinkEnum linkName) {
        return Links.containsKey(linkName);
    }

    public void putLink(LinkEnum name, String link) {
        Links.put(name, link);
    }

    public static LinkHolder getMock() {
        LinkHolder lh = new LinkHolder();
        for (LinkEnum value : LinkEnum.values()) {
            lh.putLink(value, "http://pnimock/" + value.name());
        }
        return lh;
    }

    public static class Builder {
        String previewUrl;
        String fullsizeUrl;

        public Builder previewUrl(String url) {
            this.previewUrl = url;
            return this;
        }

        public Builder fullsizeUrl(String url) {
            this.fullsizeUrl = url;
            return this;
        }

        public LinkHolder build() {
            return new LinkHolder(this);
        }
    }
}
