/*
 * Fetches a single media item from a caller-supplied link, builds a Media from the returned JSON
 * object and posts it inside a getMediaEvent. Nothing is written to shared state, so the event is
 * the only way the result reaches listeners.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.events.GetMediaEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Media;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetMediaCommand extends HttpGetCommand implements ICommand {

	PniRetailManagerState retailManagerState;
	Bus bus;
	SessionDetails sessionDetails;
	String mediaLink;

	public GetMediaCommand(HttpClientInterface hci, PniRetailManagerState retailManagerState, Bus bus, SessionDetails sessionDetails, String mediaLink) {
		super(hci);
		this.retailManagerState = retailManagerState;
		this.bus = bus;
		this.sessionDetails = sessionDetails;
		this.mediaLink = mediaLink;
		PniClassUtil.checkNotNull(retailManagerState);
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(sessionDetails);
		PniClassUtil.checkNotNull(mediaLink);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		// The link is used as given, with no query added, and must be non-null per the constructor
		// check.
		String mediaJson = httpClient.sendGETRequest(mediaLink, sessionDetails);
		// A response that is not a JSON object makes getAsJsonObject throw, and no event is
		// posted.
		JsonObject mediaObj = new JsonParser().parse(mediaJson).getAsJsonObject();
		Media media = new Media(mediaObj);
		bus.post(new GetMediaEvent("getMediaEvent", media));
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
