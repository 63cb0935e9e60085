/*
 * Loads the list of retailers and starts product loading once they are stored. execute() fails
 * with a PniApiException when root links have not been set; otherwise it sends a GET to the
 * RETAILERS link without session details and parses a JSON array of retailers. The list is saved
 * in the state and marked initialized. A RetailersReceivedEvent is then posted with the list read
 * back from the state, and only after that is Pni asked to init products.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RetailersReceivedEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Retailer;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

public class GetRetailersCommand extends HttpGetCommand implements ICommand{
    PniRetailManagerState retailManagerState;
    Bus bus;

    public GetRetailersCommand(HttpClientInterface httpClient, PniRetailManagerState retailManagerState, Bus bus){
        super(httpClient);

        this.retailManagerState = retailManagerState;
        this.bus = bus;

        PniClassUtil.checkNotNull(retailManagerState);
        PniClassUtil.checkNotNull(bus);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        // Root links are set by the root-links request, so that request must have completed before
        // this command runs; otherwise no request is sent.
        if(retailManagerState.getRootLinks() == null){
            throw new PniApiException("App failed to get root links.");
        }
        String url = retailManagerState.getRootLinks().getLink(LinkEnum.RETAILERS);
        String jsonResult = this.httpClient.sendGETRequest(url, null);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonResult);
        JsonArray jsonRetailers = element.getAsJsonArray();
        List<Retailer> result = Retailer.fromJsonArray(jsonRetailers);
        retailManagerState.setRetailers(result);
        retailManagerState.setRetailersInitialized(true);
        bus.post(new RetailersReceivedEvent(retailManagerState.getRetailers()));
        Pni.get().initProducts();
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
