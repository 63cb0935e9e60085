/*
 * Makes sure the media at a URL has an image container in a caller-chosen album. An existing
 * container makes the callback report success with the URL string. Otherwise the filename is
 * resolved from the URL, the media is looked up in the library, and a CreateImageContainerCommand
 * is issued when file metadata and a session both exist. If either is missing, the URL is reported
 * as failed.
 */
package com.selneza.api.service;

import com.selneza.api.commands.CreateImageContainerCommand;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.model.Album;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniFileUtility;

import java.net.URI;

class PniRetailManager$23 implements Runnable {

    final PniRetailManager manager;

    final Album album;

    final String mediaUrl;

    final ImageContainerCallback callback;

    PniRetailManager$23(PniRetailManager manager,
                        Album album,
                        String mediaUrl,
                        ImageContainerCallback callback) {

        this.manager = manager;

        this.album = album;

        this.mediaUrl = mediaUrl;

        this.callback = callback;
    }

    @Override
    public void run() {

        // The album is checked with PniClassUtil.checkNotNull before any lookup or callback.
        PniClassUtil.checkNotNull(this.album);

        ImageContainer container = manager.state.getContainerManager().getContainerFor(this.mediaUrl);

        if(container == null) {

            // Container not yet created, need to get one

            String filename;

            // The filename always comes from the resolver, even for cloud media, unlike the
            // product-instance variant that chooses by photo source.
            filename = manager.resolver.fromUri(this.mediaUrl).getName();

            // Locate the local media by URL in the media library...

            Media localMedia = manager.state.getMedialLibraryManager().getMediaByUrl(this.mediaUrl);

            if(localMedia != null) {

                UriDetailManager$FileMetadata meta = manager.state.getUriDetailManager().getFileMetadata(this.mediaUrl);

                if(meta != null && manager.state.session != null) {

                    // Create an image container for a local media

                    CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
                            manager.bus,
                            manager,
                            manager.state.session,
                            URI.create(this.mediaUrl),
                            this.album,
                            meta.Mime,
                            PniFileUtility.getSafeFilename(filename, localMedia),
                            this.callback);

                    manager.executeCommand(cmd);

                } else {

                    this.callback.imageContainerFailed(this.mediaUrl);
                }
            }

        } else {

            // We have a container

            this.callback.imageContainerCreated(this.mediaUrl);
        }
    }
}
