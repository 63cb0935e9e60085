/*
 * A Media built from JSON, constructible only within this package.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

public class Photo extends Media {

    Photo(JsonObject json) {
        super(json);
    }

}
