/*
 * Fetches the session's media libraries over GET and parses the JSON array into MediaLibrary
 * objects kept in the inherited resultList field. Unlike the other commands here it posts no bus
 * event and writes no shared state, so callers read resultList after execute returns.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.MediaLibrary;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetMediaLibrariesCommand extends HttpGetCommand implements ICommand {

	PniRetailManager retailManager;
	Bus bus;
	SessionDetails sessionDetails;

	public GetMediaLibrariesCommand(HttpClientInterface hci, Bus bus, SessionDetails sessionDetails) {
		super(hci);
		this.bus = bus;
		this.sessionDetails = sessionDetails;
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(sessionDetails);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		
		// The MEDIA_LIBRARIES link comes from the session's links, and the same session details go
		// with the request.
		String urlString = sessionDetails.links.getLink(LinkEnum.MEDIA_LIBRARIES);
		String mediaLibrariesJson = httpClient.sendGETRequest(urlString, sessionDetails);

		JsonArray array = new JsonParser().parse(mediaLibrariesJson).getAsJsonArray();
		// Each run, including through redo, overwrites the previous result list.
		this.resultList = MediaLibrary.fromJsonArray(array);

	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
