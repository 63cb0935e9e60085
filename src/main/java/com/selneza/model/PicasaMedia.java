/*
 * OneDrive-style media whose constructor replaces the ONE_DRIVE source with GOOGLE_PHOTOS.
 */
package com.selneza.model;

import com.selneza.enums.PhotoSourceEnum;

public class PicasaMedia extends OneDriveMedia{
    public PicasaMedia(String id, String filename, int X, int Y, long size) {
        super(id, filename, X, Y, size);
        setPhotoSource(PhotoSourceEnum.GOOGLE_PHOTOS);
    }

}
