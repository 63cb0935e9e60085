/*
 * Fetches metadata for a list of media with a caller-supplied state object, and names its photo
 * source.
 */
package com.selneza.android.photo.interfaces;

import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Media;

import java.util.List;

public interface IMetadataDownloader {
    void downloadMetadata(List<Media> mediaList, Object stateInfo);
    PhotoSourceEnum getPhotoSource();
}
