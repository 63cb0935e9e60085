package com.selneza.api.service;

import com.selneza.api.commands.CreateImageContainerCommand;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.model.Album;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;
import com.selneza.utility.PniFileUtility;

import java.net.URI;

/**
 * Makes sure a Media object already in hand has an image container in the given album. It needs no
 * library or metadata lookups: the name and MIME type come from the Media itself. A command is
 * issued whenever a session exists, and the callback receives the media URL.
 */
class PniRetailManager$24 implements Runnable {

    final PniRetailManager manager;
    final Media media;
    final Album album;
    final ImageContainerCallback callback;

    PniRetailManager$24(PniRetailManager manager,
                        Media media,
                        Album album,
                        ImageContainerCallback callback) {

        this.manager = manager;
        this.media = media;
        this.album = album;
        this.callback = callback;
    }

    @Override
    public void run() {

        // The container lookup and every callback use the same media.getUrl() value.
        ImageContainer container = manager.state.getContainerManager().getContainerFor(this.media.getUrl());

        String url = this.media.getUrl();

        if(container == null) {

            // Container not yet created, need to get one

            String filename = this.media.getName();

            Media localMedia = this.media;

            if(localMedia != null) {

                // A session is the only precondition here; without one the URL is reported as
                // failed.
                if(manager.state.session != null) {

                    // Create an image container for the media

                    CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
                            manager.bus,
                            manager,
                            manager.state.session,
                            URI.create(url),
                            this.album,
                            this.media.getMimeType(),
                            PniFileUtility.getSafeFilename(filename, localMedia),
                            this.callback);

                    manager.executeCommand(cmd);

                } else {

                    this.callback.imageContainerFailed(url);
                }
            }

        } else {

            // We have a container

            this.callback.imageContainerCreated(url);
        }
    }
}
