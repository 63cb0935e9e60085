/*
 * Fetches one album's media list over HTTP GET and marks each item as an online photo. It records
 * each item's size metadata, attaches the list to the matching album in the retailer media
 * library, clears the loading flag on the shared state and posts an album event. The constructor
 * assigns the four collaborators other than the HTTP client and then null-checks them. redo simply
 * runs execute again.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.AlbumEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

public class GetAlbumMediaCommand extends HttpGetCommand implements ICommand {

	PniRetailManagerState retailManagerState;
	Bus bus;
	SessionDetails sessionDetails;
	Album album;

	public GetAlbumMediaCommand(HttpClientInterface hci, PniRetailManagerState retailManagerState, Bus bus, SessionDetails sessionDetails, Album album) {
		super(hci);
		this.retailManagerState = retailManagerState;
		this.bus = bus;
		this.sessionDetails = sessionDetails;
		this.album = album;
		PniClassUtil.checkNotNull(retailManagerState);
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(sessionDetails);
		PniClassUtil.checkNotNull(album);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		// The album's own MEDIA link is requested with the session details; a response that is not
		// a JSON array makes getAsJsonArray throw before any state is touched.
		String mediaString = httpClient.sendGETRequest(album.getLinks().getLink(LinkEnum.MEDIA), sessionDetails);
		
		JsonArray mediaArray = new JsonParser().parse(mediaString).getAsJsonArray();
		
		List<Media> mediaList = Media.fromJsonArray(mediaArray);
		
		for(Media m: mediaList){
			m.setPhotoSource(PhotoSourceEnum.ONLINE);
			// This metadata goes to the uri detail manager reached through the global Pni instance
			// rather than the injected state, passing null and -1 for the last three values
			// besides url, width, height and file size.
			Pni.get().state.getUriDetailManager().addMetadata(
					m.getUrl(), 
					m.getProperties().getWidthInPixels(),
					m.getProperties().getHeightInPixels(),
					null, 
					m.getFileSize(),
					-1L,
					-1
					);
		}		
		// The album is looked up again by id in the RETAILER library, so the list lands on the
		// library's own album instance.
		IMediaLibrary library = retailManagerState.getMedialLibraryManager().getMediaLibraryByType(MediaLibraryEnum.RETAILER);
		if(library != null) {
			Album alb = library.getAlbumById(album.getId());
			// If the library or album is missing the list is dropped, but metadata, the loading
			// flag and the event still go ahead.
			if(alb != null) {
				alb.setMedia(mediaList);
			}
		}
		retailManagerState.getUriDetailManager().getMetadataFromMedia(mediaList);
		// The flag is cleared only on this success path; an exception from the request or parsing
		// leaves it set.
		retailManagerState.setLoadingMediaLibraries(false);
		
		bus.post(new AlbumEvent("loadAlbumPhotosEvent"));
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
