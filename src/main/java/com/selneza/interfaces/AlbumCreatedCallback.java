/*
 * Receives a newly created Album through its single method.
 */
package com.selneza.interfaces;

import com.selneza.model.Album;

public interface AlbumCreatedCallback {
    void AlbumCreated(Album album);
}
