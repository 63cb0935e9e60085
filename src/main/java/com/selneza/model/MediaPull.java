/*
 * Holds a media pull in two forms: one built from name, URL and MIME type for sending, and one
 * parsed from JSON carrying name, creation time and links. Name, Url and MimeType carry @Expose,
 * while CreateDateTime and links do not. PENDING is a shared instance whose three values are empty
 * strings.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.interfaces.ApiSerializable;

public class MediaPull implements ApiSerializable{

    @Expose
    public final String Name;
    public final String CreateDateTime;
    // not included
    public final LinkHolder links;
    @Expose
    public final String Url;
    @Expose
    public final String MimeType;

    public static final MediaPull PENDING = new MediaPull("","","");


    public MediaPull(String name, String url, String mimeType) {
        this.Name = name;
        this.Url = url;
        this.MimeType = mimeType;
        this.links = null;
        this.CreateDateTime = null;
    }


    public MediaPull(JsonObject json) {

        Name = json.has("Name") ? json.get("Name").getAsString() : null;
        CreateDateTime = json.has("CreateDateTime") ? json.get("CreateDateTime").getAsString() : null;
        // The LinkHolder is built from the whole JSON object, not from a nested member, and Url
        // and MimeType stay null in this form.
        links = new LinkHolder(json);
        Url =null;
        MimeType=null;

    }

    @Override
    public String toJson(Gson gson) {
        // Which fields appear depends on the given Gson; only an expose-only Gson leaves out
        // CreateDateTime and links.
        return gson.toJson(this);
    }
}
