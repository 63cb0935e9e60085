/*
 * Fetches the details of one order from the order's DETAILS link and parses them into
 * OrderDetails. It caches the details in the shared state's map under the order number and posts
 * an event carrying them. The constructor checks nothing; the order is null-checked only when
 * execute runs.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.Order;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.OrderDetailsEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.OrderDetails;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetOrderDetailsCommand extends HttpGetCommand implements ICommand {

	Order order;
	SessionDetails sessionDetails;
	PniRetailManagerState state;
	Bus bus;
	
	public GetOrderDetailsCommand(HttpClientInterface hci, Order order,
			SessionDetails sessionDetails, PniRetailManagerState state,
			Bus bus) {
		super(hci);
		this.order = order;
		this.sessionDetails = sessionDetails;
		this.state = state;
		this.bus = bus;
	}

	@Override
	public void execute() throws PniApiException, IOException {
		// Only the order is checked here; sessionDetails, state and bus are used without a check.
		PniClassUtil.checkNotNull(order);
		String urlString = order.Links.getLink(LinkEnum.DETAILS);
		String detailsString = httpClient.sendGETRequest(urlString, sessionDetails);
		JsonObject detailsJson = new JsonParser().parse(detailsString).getAsJsonObject();
		OrderDetails details = new OrderDetails(detailsJson);
		
		// Keyed by order number, so fetching the same order again replaces the earlier cached
		// details.
		state.getOrderDetailsMap().put(order.OrderNumber, details);
		
		bus.post(new OrderDetailsEvent(details));
		
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
