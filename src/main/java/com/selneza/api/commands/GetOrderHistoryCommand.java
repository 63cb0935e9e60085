/*
 * Fetches the full order history for the session and stores the parsed Order list on the shared
 * retail manager state. It then posts an update event carrying no data, so listeners must read the
 * orders back from state.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.Order;
import com.selneza.api.service.OrderHistoryUpdatedEvent;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetOrderHistoryCommand extends HttpGetCommand implements ICommand {

	PniRetailManagerState retailManagerState;
	SessionDetails sessionDetails;
	Bus bus;
	
	public GetOrderHistoryCommand(HttpClientInterface hci,
			PniRetailManagerState retailManagerState,
			SessionDetails sessionDetails, Bus bus) {
		super(hci);
		this.retailManagerState = retailManagerState;
		this.sessionDetails = sessionDetails;
		this.bus = bus;
		PniClassUtil.checkNotNull(sessionDetails);
		PniClassUtil.checkNotNull(bus);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		// allOrders=true is appended after a question mark, so the ORDERS link is expected to have
		// no query string of its own.
		String urlString = sessionDetails.links.getLink(LinkEnum.ORDERS) + "?allOrders=true";
		String orderHistoryString = httpClient.sendGETRequest(urlString, sessionDetails);
		JsonArray orderArray = new JsonParser().parse(orderHistoryString).getAsJsonArray();
		// retailManagerState is not checked in the constructor, so a null state fails here only
		// after the request has been sent.
		retailManagerState.setOrders(Order.fromJsonArray(orderArray));
		bus.post(new OrderHistoryUpdatedEvent());
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
