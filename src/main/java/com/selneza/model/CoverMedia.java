package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * Media parsed from JSON, with no extra fields.
 */
public class CoverMedia extends Media implements Serializable{

    public CoverMedia(JsonObject media) {
        super(media);
    }
}
