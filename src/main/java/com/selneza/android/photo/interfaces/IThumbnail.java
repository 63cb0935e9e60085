/*
 * Describes a thumbnail: its id, source type, orientation, thumbnail and full-size URLs, and a
 * bitmap that callers can read and replace.
 */
package com.selneza.android.photo.interfaces;

import android.graphics.Bitmap;

import com.selneza.android.photo.enums.PhotoSourceTypeEnum;

public interface IThumbnail {
    Bitmap getThumbBitmap();
    String getId();
    String getThumbUrl();
    String getFullsizeUrl();
    PhotoSourceTypeEnum getType();
    int getOrientation();
    void setBitmap(Bitmap bitmap);
}
