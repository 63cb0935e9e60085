/*
 * POSTs to the session's CART link with action=beginpay and reads HostedPaymentPageUrl from the
 * JSON reply. It posts that URL in a getPaymentUrlEvent for listeners to open. An unparsable reply
 * or a missing URL both surface as a PniApiException with REDIRECT_ERR, and no event is posted.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.GetPaymentUrlEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetPaymentsRedirectUrlCommand extends HttpPostCommand implements ICommand {

	/**
	 * Single error code shared by the parse-failure and missing-URL paths, so callers cannot tell
	 * those two apart by code.
	 */
	public static final String REDIRECT_ERR = "1000001";
	
	PniRetailManagerState state;
	Bus bus;
	PniRetailManager retailManager;
	SessionDetails sessionDetails;
	
	public GetPaymentsRedirectUrlCommand(HttpClientInterface hci, Bus bus, 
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
		// The action parameter is appended after a question mark, so the CART link is expected to
		// have no query string of its own.
		String cartUrl = sessionDetails.links.getLink(LinkEnum.CART) + "?action=beginpay";
		String cartString = httpClient.sendPOSTRequest(cartUrl, sessionDetails);
		JsonObject json = null;
		try{
			json = new JsonParser().parse(cartString).getAsJsonObject();
		}catch(JsonParseException e){
			throw new PniApiException.Builder().Code(REDIRECT_ERR).build();
		}
		String ret = null;
		
		if(json.has("HostedPaymentPageUrl")){
			ret = json.get("HostedPaymentPageUrl").getAsString();
		}
		// ret stays null only when the key is absent, since a present value is converted by
		// getAsString.
		if(ret == null){
			throw new PniApiException.Builder().Code(REDIRECT_ERR).build();
		}else{
			bus.post(new GetPaymentUrlEvent("getPaymentUrlEvent", ret));
		}
		
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

	@Override
	protected void cleanup() {

	}

}
