/*
 * Stand-in for the Drive v2 model com.google.api.services.drive.model.File (not served): a folder
 * or an image of the drive, with its title, type, date, size, pixel size, thumbnail link (Drive's
 * thumbnail host) and download link (a file: URL of the stand-in's folder).
 */
package com.google.api.services.drive.model;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.api.client.util.DateTime;

import java.util.Locale;

public class File {

    public static class ImageMediaMetadata {
        private final Integer width;
        private final Integer height;

        ImageMediaMetadata(Integer width, Integer height) {
            this.width = width;
            this.height = height;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    private String id;
    private String title;
    private String mimeType;
    private DateTime createdDate;
    private Long fileSize;
    private String link;
    private ImageMediaMetadata imageMediaMetadata;

    public static File folder(String id, java.io.File dir) {
        File f = new File();
        f.id = id;
        f.title = dir.getName();
        f.mimeType = "application/vnd.google-apps.folder";
        f.createdDate = new DateTime(dir.lastModified());
        return f;
    }

    public static File image(String id, java.io.File image) {
        File f = new File();
        f.id = id;
        f.title = image.getName();
        f.mimeType = image.getName().toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg";
        f.createdDate = new DateTime(image.lastModified());
        f.fileSize = image.length();
        f.link = Uri.fromFile(image).toString();
        BitmapFactory.Options bounds = stubs.media.ImageBounds.of(image);
        f.imageMediaMetadata = new ImageMediaMetadata(bounds.outWidth, bounds.outHeight);
        return f;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMimeType() {
        return mimeType;
    }

    public DateTime getCreatedDate() {
        return createdDate;
    }

    public Long getFileSize() {
        return fileSize;
    }

    /** Drive's thumbnail address, which the stand-in of Google's hosts (stubs.google.ShadowOkHttpClient) answers. */
    public String getThumbnailLink() {
        return link == null ? null : "https://lh3.googleusercontent.com/d/" + Uri.encode(id, "/") + "=s220";
    }

    public String getDownloadUrl() {
        return link;
    }

    public ImageMediaMetadata getImageMediaMetadata() {
        return imageMediaMetadata;
    }
}
