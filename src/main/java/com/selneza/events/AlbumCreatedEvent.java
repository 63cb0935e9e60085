/*
 * Carries a newly created Album to listeners through a read-only getter.
 */
package com.selneza.events;

import com.selneza.model.Album;

public class AlbumCreatedEvent {
    private final Album album;

    public AlbumCreatedEvent(Album album){
        this.album = album;
    }

    public Album getAlbum(){
        return album;
    }
}
