/*
 * Stand-in for com.pluscubed.picasaclient.model.AlbumEntry (PicasaClient, not served): one album of
 * the user: id, title, date, photo count, type and cover links.
 */
package com.pluscubed.picasaclient.model;

public class AlbumEntry {
    private final long id;
    private final String title;
    private final long timestamp;
    private final Body<Integer> numPhotos;
    private final MediaGroup mediaGroup;

    public AlbumEntry(long id, String title, long timestamp, int numPhotos, MediaGroup mediaGroup) {
        this.id = id;
        this.title = title;
        this.timestamp = timestamp;
        this.numPhotos = new Body<>(numPhotos);
        this.mediaGroup = mediaGroup;
    }

    public long getGphotoId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getGphotoTimestamp() {
        return timestamp;
    }

    public Body<Integer> getGphoto$numphotos() {
        return numPhotos;
    }

    /** Plain albums have no type (the service marked its own ones "InstantUpload", "Buzz"). */
    public String getGphotoAlbumType() {
        return null;
    }

    public MediaGroup getMediaGroup() {
        return mediaGroup;
    }
}
