package com.selneza.api.service;

import com.selneza.api.commands.CreateImageContainerCommand;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.model.Album;
import com.selneza.model.ImageContainer;
import com.selneza.model.Media;
import com.selneza.model.ProductInstance;
import com.selneza.utility.PniFileUtility;

/**
 * Makes sure a product instance's image has an image container, using the instance's URI string as
 * the key. If the container manager already has one, the callback gets a new ProductInstance that
 * combines the original instance with that container. Otherwise, creating one needs a default
 * album, the media from the library, the file metadata and a session, and then a
 * CreateImageContainerCommand carries the callback. Missing media, metadata or session calls
 * imageContainerFailed instead.
 */
class PniRetailManager$22 implements Runnable {

    final PniRetailManager manager;

    final ProductInstance productInstance;

    final ImageContainerCallback callback;

    PniRetailManager$22(PniRetailManager manager,
                        ProductInstance prodInstance,
                        ImageContainerCallback callback) {

        this.manager = manager;

        this.productInstance = prodInstance;

        this.callback = callback;
    }

    @Override
    public void run() {

        // The same uri.toString() key is used for the container, media-library and metadata
        // lookups below, so all three must index the same string form.
        ImageContainer container = manager.state.getContainerManager().getContainerFor(this.productInstance.uri.toString());

        if(container == null) {

            // Container not yet created, need to get one

            // If there is no default album yet, this can't be done

            Album defaultAlbum = manager.state.getAlbumManager().getDefaultAlbum();

            if(defaultAlbum == null) {

                // This exception escapes run, so in this case the callback gets neither a success
                // call nor a failure call.
                throw new IllegalStateException("No Default Album Yet");
            }

            // Locate the local media by URL in the media library...

            Media localMedia = manager.state.getMedialLibraryManager().getMediaByUrl(this.productInstance.uri.toString());

            // Media missing from the library reports failure.
            if(localMedia != null) {

                String filename;

                // Get a filename to use

                if(PhotoSourceEnum.isCloudMedia(localMedia.getPhotoSource())) {

                    // Cloud media takes its name from the Media record. Other media take it from
                    // the file that manager.resolver finds for the URI.
                    filename = localMedia.getName();

                } else {

                    filename = manager.resolver.fromUri(this.productInstance.uri.toString()).getName();
                }

                UriDetailManager$FileMetadata meta = manager.state.getUriDetailManager().getFileMetadata(this.productInstance.uri.toString());

                // Both the metadata (needed for its MIME type) and a session must be present; if
                // either is null, the instance is reported as failed.
                if(meta != null && manager.state.session != null) {

                    // Create an image container for a local media

                    CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
                            manager.bus,
                            manager,
                            manager.state.session,
                            this.productInstance,
                            defaultAlbum,
                            meta.Mime,
                            PniFileUtility.getSafeFilename(filename, localMedia),
                            this.callback);

                    // The callback goes to the command, and on this path run itself calls no
                    // callback method.
                    manager.executeCommand(cmd);

                } else {

                    this.callback.imageContainerFailed(this.productInstance);
                }
            } else {

                this.callback.imageContainerFailed(this.productInstance);
            }

        } else {

            // We have a container

            this.callback.imageContainerCreated(new ProductInstance(this.productInstance, container));
        }
    }
}
