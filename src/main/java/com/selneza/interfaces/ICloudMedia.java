/*
 * Describes a media item by its file name and MIME type.
 */
package com.selneza.interfaces;

public interface ICloudMedia {
    String getFileName();

    String getMimeType();
}
