/*
 * Creates a named album on the server and adds it to the media library. execute casts the library
 * to SelneZaLibrary to get its albums link, POSTs a new Album carrying only the name, and parses
 * the JSON reply into the album kept in the album field. It then adds that album to the library
 * and posts an AlbumEvent tagged "createAlbumSuccess". redo does nothing, so retrying needs a new
 * command.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.SelneZaLibrary;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Album;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

/**
 * Command to create an Album on the server
 */
public class CreateAlbumCommand extends HttpPostCommand implements ICommand {

    Bus bus;
    SessionDetails sessionDetails;
    PniRetailManager retailManager;
    String albumName;
    IMediaLibrary mediaLibrary;
    /**
     * The server-created album, set only by execute; CreateDefaultAlbumCommand reads it after
     * super.execute returns.
     */
    Album album;

    /**
     * All arguments must be non-null. At execute time the media library is cast to
     * SelneZaLibrary, so it must be of that type.
     */
    public CreateAlbumCommand(HttpClientInterface httpClientInterface, Bus bus,
                              PniRetailManager retailManager, SessionDetails sessionDetails,
                              IMediaLibrary mediaLibrary, String albumName) {
        super(httpClientInterface);

        this.bus = bus;
        this.retailManager = retailManager;
        this.sessionDetails = sessionDetails;
        this.mediaLibrary = mediaLibrary;
        this.albumName = albumName;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(retailManager);
        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(mediaLibrary);
        PniClassUtil.checkNotNull(albumName);
    }


    @Override
    public void execute() throws PniApiException, IOException {
        // The cast runs before the null check, so a library of any other type throws
        // ClassCastException at this point.
        SelneZaLibrary lib = (SelneZaLibrary) this.mediaLibrary;
        if (this.mediaLibrary != null) {

            String url = lib.getLinks().getLink(LinkEnum.ALBUMS);
            // This local Album is only the request body; the field of the same name is assigned
            // from the server reply below.
            Album album = new Album(this.albumName);
            String responseString = httpClient.sendPOSTRequest(url, this.sessionDetails, album);
            // Parse the created album from the response
            JsonParser parser = new JsonParser();
            JsonObject albumData = parser.parse(responseString).getAsJsonObject();
            // The album is rebuilt from the server's JSON, so it holds whatever the server
            // assigned rather than just the requested name.
            this.album = new Album(albumData);
            if (this.album != null) {
                this.mediaLibrary.addAlbum(this.album);
            }
            bus.post(new AlbumEvent("createAlbumSuccess", this.album));
        }

    }

    /**
     * Empty, so redo neither resends the request nor posts an event.
     */
    @Override
    public void redo() throws PniApiException, IOException {

    }

    @Override
    public void cleanup() {

    }
}
