/*
 * Starts loading the media of one album in a media library, either by calling the library or by
 * posting an event. With differLoad true, execute() posts a "reloadAlbumMedia" MediaLibraryEvent
 * carrying the library type and the album id. Otherwise it calls loadAlbumMedia(albumId) directly.
 * getResultList() returns Collections.emptyList(), which is immutable.
 */
package com.selneza.api.commands;

import com.selneza.events.MediaLibraryEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.List;

public class LoadMediaLibraryPhotosCommand implements ICommand {
    boolean differLoad = false;
    String albumId;
    Bus bus;
    IMediaLibrary library;

    /**
     * The album id is checked along with the library and bus, and differLoad has no default here,
     * so callers must choose it.
     */
    public LoadMediaLibraryPhotosCommand(IMediaLibrary library, String albumId, Bus bus, boolean differLoad) {
        this.library = library;
        this.albumId = albumId;
        this.bus = bus;
        this.differLoad = differLoad;

        PniClassUtil.checkNotNull(library);
        PniClassUtil.checkNotNull(albumId);
        PniClassUtil.checkNotNull(bus);
    }

    @Override
    public void execute() {
        if(differLoad){
            MediaLibraryEvent event = new MediaLibraryEvent("reloadAlbumMedia", this.library.getType(), this.albumId);
            bus.post(event);
        }else{
            library.loadAlbumMedia(albumId);
        }
    }

    @Override
    public void redo() {
        execute();
    }

    @Override
    public List<?> getResultList() {
        return Collections.emptyList();
    }
}
