/*
 * Reads an upload status. Status is mapped through UploadStatusEnum.fromString, Status and Message
 * are each null when absent, and the links are built from the whole object.
 */
package com.selneza.model;

import com.google.gson.JsonObject;
import com.selneza.enums.UploadStatusEnum;

public class UploadStatus {

    public final UploadStatusEnum Status;
    public final String Message;
    public final LinkHolder links;

    public UploadStatus(JsonObject jsonObject) {
        this.Status = jsonObject.has("Status") ? UploadStatusEnum.fromString(jsonObject.get("Status").getAsString()) : null;
        this.Message = jsonObject.has("Message") ? jsonObject.get("Message").getAsString() : null;
        this.links = new LinkHolder(jsonObject);
    }
}
