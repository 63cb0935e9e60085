package com.selneza.api.service;

import com.selneza.api.commands.UploadIntoContainerCommand;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.UploadResultCallback;
import com.selneza.model.ImageContainer;

/**
 * Uploads the file at a URI into an existing image container. The session is read from
 * manager.state when run executes, and no event bus is passed, so the caller's
 * UploadResultCallback is the only channel given to the command.
 */
class PniRetailManager$26 implements Runnable {

    final PniRetailManager manager;
    final String uri;
    final ImageContainer imageContainer;
    /**
     * File utilities supplied by the caller, passed to the command in place of manager.resolver.
     */
    final IPlatformFileUtilities resolver;
    final UploadResultCallback resultCallback;

    PniRetailManager$26(PniRetailManager manager,
                        String uri,
                        ImageContainer imageContainer,
                        IPlatformFileUtilities resolver,
                        UploadResultCallback callback) {

        this.manager = manager;
        this.uri = uri;
        this.imageContainer = imageContainer;
        this.resolver = resolver;
        this.resultCallback = callback;
    }

    @Override
    public void run() {

        UploadIntoContainerCommand cmd = new UploadIntoContainerCommand(manager.httpClient,
                manager,
                manager.state.session,
                this.uri,
                this.imageContainer,
                this.resolver,
                this.resultCallback);

        manager.executeCommand(cmd);
    }
}
