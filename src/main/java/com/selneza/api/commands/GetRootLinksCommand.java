/*
 * Fetches the API's root links, which later commands navigate from. execute() sends a GET with
 * null for both the URL and the session details, reads the "Links" object of the JSON body into a
 * LinkHolder and adds a cart link of its own. The holder is stored and marked initialized in the
 * state, a RootLinksReceivedEvent is posted, and Pni is then asked to init retailers.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RootLinksReceivedEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.LinkHolder;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class GetRootLinksCommand extends HttpGetCommand implements ICommand{
    PniRetailManagerState retailManagerState;
    Bus bus;

    public GetRootLinksCommand(HttpClientInterface httpClient, PniRetailManagerState retailManagerState, Bus bus){
        super(httpClient);

        this.retailManagerState = retailManagerState;
        this.bus = bus;

        PniClassUtil.checkNotNull(retailManagerState);
        PniClassUtil.checkNotNull(bus);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        String jsonResult = this.httpClient.sendGETRequest(null, null);
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(jsonResult).getAsJsonObject();
        LinkHolder result = new LinkHolder(jsonObject.get("Links").getAsJsonObject());

        // The cart address is built from the client's root endpoint, not read from the response; a
        // root endpoint R gives R/v1/carts/.
        result.putLink(LinkEnum.CART, this.httpClient.getRootEndpoint() + "/v1/carts/");

        retailManagerState.setRootLinks(result);
        this.retailManagerState.setRootLinksInitialized(true);
        bus.post(new RootLinksReceivedEvent(result));
        Pni.get().initRetailers();
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
