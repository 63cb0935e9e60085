package com.selneza.model;

import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ICloudMedia;

/**
 * Dropbox file. Preview, full size, url and filePath all use the same full-size URL.
 */
public class DropboxMedia extends Media implements ICloudMedia {

    public static final String DROPBOX_THUMB_SCHEME = "DropboxThumb";

    private String rev;
    private String pathLower;
    /**
     * Transient, so Java serialization and Gson skip width and height. They must be set again
     * after deserializing.
     */
    private transient long width;
    private transient long height;
    String filePath;

    public DropboxMedia(String name, String mimeType, String fullsizeUrl, String createdDateTime) {

        super();
        LinkHolder.Builder links = new LinkHolder.Builder();
        links.fullsizeUrl(fullsizeUrl);
        links.previewUrl(fullsizeUrl);
        super.links = links.build();
        super.url = fullsizeUrl;
        super.setPhotoSource(PhotoSourceEnum.DROPBOX);
        super.Name = name;
        super.MimeType = mimeType;
        super.CreatedDateTime = createdDateTime;
        filePath = fullsizeUrl;
    }

    @Override
    public String getFileName() {
        return Name;
    }


    /**
     * rev and pathLower are not taken by the constructor and stay null until set.
     */
    public void setRev(String rev) {
        this.rev = rev;
    }

    public void setPathLower(String pathLower) {
        this.pathLower = pathLower;
    }

    public String getRev() {
        return this.rev;

    }

    public String getPathLower() {
        return this.pathLower;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}
