/*
 * Starts loading a media library's root album, either by calling the library or by posting an
 * event. With differLoad false, execute() calls loadRootAlbum() on the library directly. With
 * differLoad true, it only posts a "reloadAlbumsEvent" MediaLibraryEvent carrying the library
 * type. getResultList() returns Collections.emptyList(), which is immutable.
 */
package com.selneza.api.commands;

import com.selneza.events.MediaLibraryEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.List;

public class LoadMediaLibraryAlbumsCommand implements ICommand {

    /**
     * Stays false unless the three-argument constructor sets it, so the two-argument form loads
     * the root album directly.
     */
    boolean differLoad = false;
    Bus bus;
    IMediaLibrary library;

    public LoadMediaLibraryAlbumsCommand(IMediaLibrary library, Bus bus) {
        this.library = library;
        this.bus = bus;

        PniClassUtil.checkNotNull(library);
        PniClassUtil.checkNotNull(bus);
    }

    public LoadMediaLibraryAlbumsCommand(IMediaLibrary library, Bus bus, boolean differLoad) {
        this(library, bus);
        this.differLoad = differLoad;
    }

    @Override
    public void execute() {
        if (library != null) {
            if(differLoad){
                MediaLibraryEvent event = new MediaLibraryEvent("reloadAlbumsEvent", this.library.getType());
                bus.post(event);
            }else {
                library.loadRootAlbum();
            }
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
