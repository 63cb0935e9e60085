/*
 * Fetches the online albums for a session and stores them in a media library. execute() reads the
 * ALBUMS link from the given link holder, sends a GET with the session details, and parses the
 * body as a JSON array of albums. Each parsed album is tagged with the ONLINE photo source. The
 * list is then passed through the library's getSortedAlbums, and the sorted result is stored with
 * setAlbums.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.Managers.MediaLibrary;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Album;
import com.selneza.model.LinkHolder;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

public class GetRetailerAlbumsCommand extends HttpGetCommand implements ICommand {
    Bus bus;
    PniRetailManager retailManager;
    LinkHolder links;
    SessionDetails sessionDetails;
    MediaLibrary mediaLibrary;

    /**
     * The links must supply the ALBUMS address, and sessionDetails is sent with every request
     * execute() makes, including one repeated through redo().
     */
    public GetRetailerAlbumsCommand(HttpClientInterface httpClient, Bus bus, SessionDetails sessionDetails, LinkHolder links, MediaLibrary mediaLibrary) {
        super(httpClient);

        this.bus = bus;
        this.sessionDetails = sessionDetails;
        this.mediaLibrary = mediaLibrary;
        this.links = links;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(sessionDetails);
        PniClassUtil.checkNotNull(links);
        PniClassUtil.checkNotNull(mediaLibrary);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        String url = links.getLink(LinkEnum.ALBUMS);
        String jsonResult = this.httpClient.sendGETRequest(url, sessionDetails);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonResult);
        JsonArray jsonAlbums = element.getAsJsonArray();
        List<Album> result = Album.fromJsonArray(jsonAlbums);

        // Tagging happens on the parsed list before sorting, so what getSortedAlbums receives has
        // its source already set.
        for (Album album : result) {
            album.setPhotoSource(PhotoSourceEnum.ONLINE);
        }

        mediaLibrary.setAlbums(mediaLibrary.getSortedAlbums(result));
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
