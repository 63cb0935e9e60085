/*
 * Holds one image for the API, either parsed from a JSON object whose Name is required or created
 * locally from a name and MIME type. Outside code sets the upload progress state (transferred,
 * length, multipart entity). getUploadProgress turns that state into a percentage, after first
 * asking the container manager reached through Pni.get() whether this container is complete.
 */
package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.android.photo.util.CustomMultipartEntity;

public class ImageContainer implements ApiSerializable {
    @Expose
    final String Name;
    @Expose
    final String MimeType;
    public final String CreateDateTime;
    @Expose
    public final boolean ExifOrientationAdjustment;
    public final LinkHolder links;
    private boolean containsImage = false;
    private long transferred = 0;
    private long length;
    private CustomMultipartEntity multipartEntity = null;

    public ImageContainer(JsonObject json) {
        if (json == null) {
            throw new IllegalArgumentException("JsonObject is null");
        }
        if (json.get("Name") == null) {
            throw new IllegalArgumentException("JsonObject doesn't have a Name: " + json);
        }
        Name = json.get("Name").getAsString();
        MimeType = "image/*";
        CreateDateTime = json.get("CreateDateTime").getAsString();
        ExifOrientationAdjustment = json.get("ExifOrientationAdjustment").getAsBoolean();
        links = new LinkHolder(json);
    }

    /**
     * Local container with no links, so getId returns an empty string; orientation adjustment
     * defaults to true.
     */
    public ImageContainer(String name, String mimeType) {
        Name = name;
        MimeType = mimeType;
        CreateDateTime = "";
        ExifOrientationAdjustment = true;
        links = null;
    }

    /**
     * With limited set, links is a mock holding an entry for every LinkEnum value, so getId is not
     * empty; otherwise this behaves like the two-argument constructor.
     */
    public ImageContainer(String name, String mimeType, boolean limited) {
        Name = name;
        MimeType = mimeType;
        CreateDateTime = "";
        ExifOrientationAdjustment = true;
        if (limited) links = LinkHolder.getMock();
        else links = null;
    }

    @Override
    public String toString() {
        return "ImageContainer{" +
                "Name='" + Name + '\'' +
                ", MimeType='" + MimeType + '\'' +
                ", CreateDateTime='" + CreateDateTime + '\'' +
                ", ExifOrientationAdjustment=" + ExifOrientationAdjustment +
                ", links=" + links +
                ", containsImage=" + containsImage +
                '}';
    }

    public String getId() {
        return links != null ? links.getLink(LinkEnum.SELF) : "";
    }

    @Override
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    public String getMimeType() {
        return MimeType;
    }


    public static ImageContainer getMock(String name, String mimeType) {
        return new ImageContainer(name, mimeType, true);
    }

    /**
     * The percentage is chosen in order: a complete container reports 100, then transferred over
     * the multipart entity's content length, then transferred over length when length is positive,
     * else 0. The cast truncates, so 999 of 1000 bytes gives 99.9 and returns 99.
     */
    public int getUploadProgress() {
        double percent = 0;
        if (Pni.get().state.getContainerManager().isContainerComplete(this)) {
            percent = 1; //100%
        } else if (multipartEntity != null) {
            percent = (double) transferred / (double) multipartEntity.getContentLength();
        } else if (length > 0) {
            percent = (double) transferred / (double) length;
        }
        return (int) (percent * 100);
    }

    @SuppressWarnings("unused")
    public void setTransferred(long transferred) {
        this.transferred = transferred;
    }

    public long getTransferred() {
        return transferred;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLength() {
        return length;
    }

    @SuppressWarnings("unused")
    public CustomMultipartEntity getMultipartEntity() {
        return multipartEntity;
    }

    public void setMultipartEntity(CustomMultipartEntity multipartEntity) {
        this.multipartEntity = multipartEntity;
    }
}
