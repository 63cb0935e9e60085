/*
 * Fetches the session's cart over GET, stores it as a ServerCart on the retail manager's shared
 * state and posts a cart update event carrying that cart. State is reached through
 * retailManager.state.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.CartUpdateEvent;
import com.selneza.api.service.PniRetailManager;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Retailer;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetCartCommand extends HttpGetCommand implements ICommand {

	Retailer retailer;
	PniRetailManagerState state;
	Bus bus;
	PniRetailManager retailManager;
	SessionDetails sessionDetails;
	
	public GetCartCommand(HttpClientInterface hci, Bus bus, 
			PniRetailManager retailManager, SessionDetails sessionDetails){
		super(hci);
		this.bus = bus;
		this.retailManager = retailManager;
		this.sessionDetails = sessionDetails;
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(sessionDetails);
		PniClassUtil.checkNotNull(retailManager);
	}
	
	@Override
	public void execute() throws PniApiException, IOException {
		// The CART link comes from the session's own links, and the same session details accompany
		// the request.
		String cartUrl = sessionDetails.links.getLink(LinkEnum.CART);
		String cartString = httpClient.sendGETRequest(cartUrl, sessionDetails);
		JsonObject json = new JsonParser().parse(cartString).getAsJsonObject();
		// The cart is stored before the event is posted, and the event reads it back from state so
		// subscribers receive exactly what state holds.
		retailManager.state.setCart(new ServerCart(json));
		bus.post(new CartUpdateEvent("cartUpdatedEvent", retailManager.state.getCart()));
		
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
