/*
 * Represents a OneDrive photo, storing filename, pixel size and file size, and deriving MimeType
 * from the filename through MimeTypeMap. setLink then installs one URL as both preview and
 * full-size link and, when a MIME type and an original link exist, copies the filename into Name.
 * Subclasses reuse the protected constructor and change the photo source afterwards.
 */
package com.selneza.model;

import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.utility.MimeTypeMap;

public class OneDriveMedia extends Media implements ICloudMedia{

    private String filename;
    private int width   = 0;
    private int height  =0;

    protected OneDriveMedia(String id) {
        super(id);
        setPhotoSource(PhotoSourceEnum.ONE_DRIVE);
    }

    public OneDriveMedia(String id, String filename, int X, int Y, long size) {
        this(id);
        width = X;
        height = Y;
        // The long size is narrowed to int, which keeps only the low 32 bits of values past
        // Integer.MAX_VALUE.
        setFileSize((int)size);
        this.MimeType = MimeTypeMap.getSingleton().getMimeTypeFromUrl(filename);
        this.filename = filename;
    }

    /**
     * Uses the given url as both preview and full-size link; the url is not null checked.
     * @param thumbUrl
     */
    public void setLink(String thumbUrl){
        LinkHolder.Builder test = new LinkHolder.Builder();
        test.previewUrl(thumbUrl);
        test.fullsizeUrl(thumbUrl);
        this.links = test.build();
        // Reads the IMAGE_ORIGINAL link back from the new holder; Name becomes the filename only
        // when that link and MimeType are both non-null, otherwise Name keeps its earlier value.
        thumbUrl = this.links.getLink(LinkEnum.IMAGE_ORIGINAL);
        if(this.MimeType != null && thumbUrl != null){
            this.Name = this.filename;
        }
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getFileName() {
        return filename;
    }

    @Override
    public String getMimeType() {
        return this.MimeType;
    }

    public int getHeight() {
        return height;
    }
    public int getWidth() {
        return width;
    }
}
