/*
 * Stand-in for com.pluscubed.picasaclient.model.PhotoEntry (PicasaClient, not served): one photo:
 * title, pixel size, file size and links.
 */
package com.pluscubed.picasaclient.model;

public class PhotoEntry {
    private final String title;
    private final int width;
    private final int height;
    private final Body<String> size;
    private final MediaGroup mediaGroup;

    public PhotoEntry(String title, int width, int height, long size, MediaGroup mediaGroup) {
        this.title = title;
        this.width = width;
        this.height = height;
        this.size = new Body<>(String.valueOf(size));
        this.mediaGroup = mediaGroup;
    }

    public String getTitle() {
        return title;
    }

    public int getGphotoWidth() {
        return width;
    }

    public int getGphotoHeight() {
        return height;
    }

    public Body<String> getGphotoSize() {
        return size;
    }

    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }
}
