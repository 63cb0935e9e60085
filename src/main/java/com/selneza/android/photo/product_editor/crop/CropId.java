/*
 * Holds a photo identifier that is normalized once, at construction, by CropIdUtil.toCropId,
 * whether it arrives as a string, a java.net.URI or an Android Uri. The stored value then serves
 * as the crop key, and the metadata lookup id is derived from it on each call.
 */
package com.selneza.android.photo.product_editor.crop;

import android.net.Uri;

import java.net.URI;

public class CropId {

    private final String id;

    public CropId(String photoId) {
        this.id = CropIdUtil.toCropId(photoId);
    }

    public CropId(URI photoUri) {
        this.id = CropIdUtil.toCropId(photoUri);
    }

    public CropId(Uri photoUri) {
        this.id = CropIdUtil.toCropId(photoUri);
    }

    public String id() {
        return id;
    }

    public String metadataId() {
        return CropIdUtil.toMetadataId(id);
    }

    @Override
    public String toString() {
        return id;
    }
}
