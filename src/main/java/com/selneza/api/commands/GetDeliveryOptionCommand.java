/*
 * Requests the delivery options from a caller-supplied link holder with a take parameter of 20. It
 * parses the JSON array into DeliveryOption objects, stores them on the shared retail manager
 * state and posts a load-success event. The constructor assigns and null-checks the four
 * collaborators other than the HTTP client. redo runs execute again with the same parameters.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.DeliveryOptionsEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.DeliveryOption;
import com.selneza.model.LinkHolder;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetDeliveryOptionCommand extends HttpGetCommand implements ICommand {

	PniRetailManagerState retailManagerState;
	LinkHolder linkHolder;
	Bus bus;
	SessionDetails sessionDetails;

	public GetDeliveryOptionCommand(HttpClientInterface hci, PniRetailManagerState retailManagerState, Bus bus, LinkHolder linkHolder, SessionDetails sessionDetails) {
		super(hci);
		this.retailManagerState = retailManagerState;
		this.linkHolder = linkHolder;
		this.bus = bus;
		this.sessionDetails = sessionDetails;
		PniClassUtil.checkNotNull(retailManagerState);
		PniClassUtil.checkNotNull(linkHolder);
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(sessionDetails);
	}

	@Override
	public void execute() throws PniApiException, IOException {	
		// One query parameter, take=20, is UTF-8 URL-encoded and appended after a question mark,
		// so the DELIVERY_OPTIONS link is expected to carry no query string of its own.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("take", String.valueOf(20)));
		String pagedUrl = linkHolder.getLink(LinkEnum.DELIVERY_OPTIONS) + "?" + PniStringUtility.urlEncodeList(params, PniStringUtility.EncodingType.UTF_8);
		// A single request is made; no further pages are fetched even if the server holds more
		// than 20 options.
		String deliveryString = httpClient.sendGETRequest(pagedUrl, sessionDetails);		
		JsonArray deliveryOptionArray = new JsonParser().parse(deliveryString).getAsJsonArray();
		
		List<DeliveryOption> deliveryOptionList = DeliveryOption.fromJsonArray(deliveryOptionArray);
		// Stored before the event is posted so listeners handling the event find the list already
		// in state.
		retailManagerState.setDeliveryOptions(deliveryOptionList);
		
		bus.post(new DeliveryOptionsEvent("deliveryOptionsLoadSuccessEvent"));
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
