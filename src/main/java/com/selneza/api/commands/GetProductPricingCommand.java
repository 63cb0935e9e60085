/*
 * Fetches the prices for a product over a quantity range and merges them into the shared retail
 * state. execute() appends min and max as encoded query parameters to the given URL, sends a GET
 * with the session details, and parses the body as a JSON array of prices. The parsed prices are
 * appended to the caller's list. When that list is not empty, it is attached to the pricing
 * structure, the structure is registered with the retail manager, and the manager is asked to
 * check whether all prices are loaded. When it is empty, a failure ProductPricingEvent is posted
 * on the bus.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.events.ProductPricingEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Price;
import com.selneza.model.ProductPricingStructure;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetProductPricingCommand extends HttpGetCommand implements ICommand {
    Bus bus;
    PniRetailManager retailManager;
    ProductPricingStructure pricingStructure;
    String url;
    int min;
    int max;
    /**
     * Caller-owned list that receives the parsed prices; execute() appends to it and never
     * replaces it, so redo() runs against the same list.
     */
    List<Price> prices;

    SessionDetails sessionDetails;

    public GetProductPricingCommand(HttpClientInterface httpClient, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, String url,
                                    ProductPricingStructure pricingStructure, List<Price> priceList, int minQuantity, int maxQuantity) {
        super(httpClient);

        this.bus = bus;
        this.retailManager = retailManager;
        this.url = url;
        this.min = minQuantity;
        this.max = maxQuantity;
        this.prices = priceList;
        this.pricingStructure = pricingStructure;
        this.sessionDetails = sessionDetails;

        PniClassUtil.checkNotNull(bus);
        PniClassUtil.checkNotNull(retailManager);
        PniClassUtil.checkNotNull(pricingStructure);
        PniClassUtil.checkNotNull(minQuantity);
        PniClassUtil.checkNotNull(maxQuantity);
        PniClassUtil.checkNotNull(priceList);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        // Insertion order puts min before max in the encoded query; for example, quantities 1 and
        // 10 are sent as the strings "1" and "10".
        List<BasicNameValuePair> qpairs = new LinkedList<>();
        qpairs.add(new BasicNameValuePair("min", String.valueOf(min)));
        qpairs.add(new BasicNameValuePair("max", String.valueOf(max)));

        String requestUrl = url + "?" + PniStringUtility.urlEncodeList(qpairs, PniStringUtility.EncodingType.UTF_8);

        String jsonResult = this.httpClient.sendGETRequest(requestUrl, sessionDetails);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonResult);
        // Gson's getAsJsonArray throws IllegalStateException when the body is not a JSON array, so
        // a non-array reply never reaches the prices list.
        JsonArray result = element.getAsJsonArray();

        prices.addAll(Price.fromJsonArray(result));

        // The size test also counts whatever the list held before this call, so a list passed in
        // with two prices takes this branch even when the response array is empty.
        if (prices.size() > 0) {
            this.pricingStructure.addPrices(prices);
            retailManager.addPricingStructure(pricingStructure);
            retailManager.checkAllPricesLoaded();

        } else {
            ProductPricingEvent event = new ProductPricingEvent("loadProductPricingFailEvent", "Failed to retrieve pricing info.");
            bus.post(event);
        }
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
