/*
 * Loads help content for the given media library when run, by calling the manager's
 * loadMediaLibraryHelp.
 */
package com.selneza.api.service;

import com.selneza.interfaces.IMediaLibrary;

class PniRetailManager$18 implements Runnable {

    final PniRetailManager manager;

    final IMediaLibrary mediaLibrary;

    PniRetailManager$18(PniRetailManager manager, IMediaLibrary mediaLibrary) {

        this.manager = manager;

        this.mediaLibrary = mediaLibrary;
    }

    @Override
    public void run() {

        manager.loadMediaLibraryHelp(this.mediaLibrary);
    }
}
