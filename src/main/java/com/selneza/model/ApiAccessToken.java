/*
 * Reads an API access token from JSON, using null for a missing TokenType or AccessToken and -1
 * for a missing ExpiresIn.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.interfaces.ApiSerializable;

public class ApiAccessToken implements ApiSerializable {

  @Expose
  public final String TokenType;
  @Expose
  public final String AccessToken;
  @Expose
  public final int ExpiresIn;

  public ApiAccessToken(JsonObject data) {
    this.TokenType = data.has("TokenType")?data.get("TokenType").getAsString():null;
    this.AccessToken = data.has("AccessToken")?data.get("AccessToken").getAsString():null;
    this.ExpiresIn = data.has("ExpiresIn")?data.get("ExpiresIn").getAsInt():-1;
  }

  @Override
  public String toJson(Gson gson) {
    return gson.toJson(this);
  }

  /**
   * Joins type and token with one space, so TokenType Bearer and AccessToken abc give "Bearer
   * abc"; a missing part prints as null.
   */
  public String toAtomToken() {
    return this.TokenType + " " + this.AccessToken;
  }

}
