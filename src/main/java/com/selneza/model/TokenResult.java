/*
 * Reads a token response into public fields. The @SerializedName keys on those fields match the
 * keys the constructor reads, so Gson maps the same JSON shape. Absent string keys become null,
 * and a missing expires_in becomes 0.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenResult {
    @Expose
    @SerializedName("audience")
    public String audience;
    @Expose
    @SerializedName("user_id")
    public String userId;
    @Expose
    @SerializedName("scope")
    public String scope;
    @Expose
    @SerializedName("expires_in")
    public int duration;

    @Expose
    @SerializedName("error")
    public String error;

    @Expose
    @SerializedName("error_description")
    public String errorDescription;

    private int code;

    public TokenResult(JsonObject jsonObject) {
        audience = getField(jsonObject, "audience");
        userId = getField(jsonObject, "user_id");
        scope = getField(jsonObject, "scope");
        duration = jsonObject.has("expires_in") ? jsonObject.get("expires_in").getAsInt() : 0;
        error = getField(jsonObject, "error");
        errorDescription = getField(jsonObject, "error_description");
    }

    /**
     * Returns null for an absent key instead of letting get return null and the getAsString call
     * throw.
     */
    private String getField(JsonObject jsonObject, String key) {
        return jsonObject.has(key) ? jsonObject.get(key).getAsString() : null;
    }

    public void setErrorCode(int resultCode) {
        this.code = resultCode;
    }
}
