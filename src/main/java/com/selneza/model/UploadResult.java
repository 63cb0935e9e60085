/*
 * Wraps an upload's status string; isSuccess reports whether it reads completed, ignoring case and
 * surrounding whitespace.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

public class UploadResult {
    public final String Status;

    public UploadResult(JsonObject jsonObject) {
        this.Status = jsonObject.get("Status").getAsString().trim();
    }

    private UploadResult(String s) {
        Status = s;
    }

    public boolean isSuccess() {
        return Status.trim().equalsIgnoreCase("completed");
    }

    /**
     * The mock status is completed when success is true and failed otherwise.
     */
    public static UploadResult getMock(boolean success) {
        return success ? new UploadResult("completed") : new UploadResult("failed");
    }
}
