/*
 * Creates an album on the server exactly as its parent does and then marks it as the default album
 * in the retail state's album manager. redo reruns execute, which repeats both the creation and
 * the default assignment.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

/**
 * Command to create an Album on the server that is the default album
 */
public class CreateDefaultAlbumCommand extends CreateAlbumCommand {

    public CreateDefaultAlbumCommand(HttpClientInterface httpClientInterface, Bus bus,
                                     PniRetailManager retailManager,
                                     SessionDetails sessionDetails, IMediaLibrary mediaLibrary,
                                     String albumName) {
        super(httpClientInterface, bus, retailManager, sessionDetails, mediaLibrary, albumName);
        PniClassUtil.checkNotNull(mediaLibrary);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        super.execute();

        // Relies on the parent having stored the server-created album in the album field; if the
        // parent throws, this line is never reached and no default is set.
        if (this.album != null) {
            this.retailManager.state.getAlbumManager().setDefaultAlbum(this.album);
        }
    }

    // region ICommand
    @Override
    public void redo() throws PniApiException, IOException {
        this.execute();
    }
    // endregion
}
