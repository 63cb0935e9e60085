/*
 * Holds the HTTP response code and raw error text of a failed call, and gives the text either as
 * it stands or with its JSON message field extracted.
 */
package com.selneza.android.photo.atom.commands;

import org.json.JSONException;
import org.json.JSONObject;

public class AtomError {

    private int httpResponse;
    String error;

    public AtomError(int httpResponse, String message){
        this.error = message;
        this.httpResponse = httpResponse;
    }

    public int getHttpResponse(){
        return httpResponse;
    }
    public String getErrorMessage(){
        String message = error;
        try {
            // For example, {"message":"Not found"} yields Not found, while plain text such as
            // timeout fails to parse and comes back unchanged.
            JSONObject json = new JSONObject(error);
            message = json.getString("message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return message;
    }
    public boolean isSessionExpired(){
        // True only for the exact code 20401.
        return httpResponse == 20401;
    }
    public String getSimpleErrorMessage(){
        return error;
    }
}
