/*
 * Album whose photo source is fixed to DEVICE, with a parent id, an optional creation time and the
 * date-time of its newest media kept as a string.
 */
package com.selneza.android.photo.model;

import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Album;

public class DeviceAlbum extends Album {
    private String latestMediaDateTime = "";
    public DeviceAlbum(String id, String name, String parentId) {
        super(id, name);
        this.photoSource = PhotoSourceEnum.DEVICE;
        this.parentId = parentId;
    }

    public DeviceAlbum(String id, String name, String parentId, long createTime) {

        super(id,name);
        this.photoSource = PhotoSourceEnum.DEVICE;
        this.CreateTime = createTime;
        this.parentId = parentId;


    }

    /**
     * Counts the inherited medias list, so it reflects only media already added to this album.
     */
    @Override
    public int getMediaCount() {
        return medias.size();
    }

    /**
     * Null is stored as an empty string, so getLatestMediaDateTime never returns null.
     */
    public void setLatestMediaDateTime(String latestMediaDateTime) {
        if(latestMediaDateTime == null)
            latestMediaDateTime = "";
        this.latestMediaDateTime = latestMediaDateTime;
    }

    public String getLatestMediaDateTime() {
        return latestMediaDateTime;
    }
}
