/*
 * Starts a forgot-password flow by POSTing to the retailer's ACCOUNTS link with action and
 * URL-encoded email query parameters. It posts a RetrievePasswordEvent either way: an empty one on
 * success, one carrying a rewrapped exception on API failure. redo and cleanup do nothing, so the
 * request goes out only from execute.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RetrievePasswordEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Retailer;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.net.URLEncoder;

public class GetPasswordCommand extends HttpPostCommand implements ICommand {

	PniRetailManagerState state;
	Bus bus;
	Retailer retailer;
	String email;

	public GetPasswordCommand(HttpClientInterface hci, Bus bus, Retailer retailer, String email) {
		super(hci);
		this.bus = bus;
		this.retailer = retailer;
		this.email = email;
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(retailer);
		PniClassUtil.checkNotNull(email);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		String endPoint = retailer.getLinks().getLink(LinkEnum.ACCOUNTS);
		// URLEncoder applies form encoding, so for example @ becomes %40 and a plus sign becomes
		// %2B.
		String emailEndPoint = endPoint + "?action=forgot-password&email=" + URLEncoder.encode(email, "UTF-8");

		try{
			httpClient.sendPOSTRequest(emailEndPoint);
		}catch(PniApiException api){
			// The API error is rewrapped with code 04015 and the original message, then posted and
			// thrown, so the listener and the caller see the same object; an IOException is not
			// caught and posts no event.
			PniApiException failure = new PniApiException.Builder().Code("04015").Message(api.getMessage()).build();
			// The reset screen listens for RetrievePasswordEvent, so a failure is reported there too.
			bus.post(new RetrievePasswordEvent(failure));
			throw failure;
		}
		bus.post(new RetrievePasswordEvent());
	}

	@Override
	public void redo() { }


	@Override
	public void cleanup() {	}

}
