/*
 * Loads the product catalogue of the default retailer held in the retail manager's state.
 * execute() reads the PRODUCTS link from that retailer, sends a GET without session details,
 * parses the body as a JSON array of products and hands them to the manager. It then marks
 * products as initialized and only after that posts a ProductsReceivedEvent, so subscribers
 * already see the flag set.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.ProductsReceivedEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Product;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;

public class GetProductsCommand extends HttpGetCommand implements ICommand {

    Bus bus;
    PniRetailManager retailManager;

    public GetProductsCommand(HttpClientInterface httpClient, PniRetailManager pniRetailManager, Bus bus) {
        super(httpClient);

        this.retailManager = pniRetailManager;
        this.bus = bus;

        PniClassUtil.checkNotNull(retailManager);
        PniClassUtil.checkNotNull(bus);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        // The default retailer is dereferenced without a check, so retailers must already be in
        // the state before execute() runs.
        String url = retailManager.state.getDefaultRetailer().getLinks().getLink(LinkEnum.PRODUCTS);

        String jsonResult = this.httpClient.sendGETRequest(url, null);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonResult);
        JsonArray jsonProducts = element.getAsJsonArray();
        List<Product> result = Product.fromJsonArray(jsonProducts);
        this.retailManager.addProducts(result);
        this.retailManager.state.setProductsInitialized(true);
        bus.post(new ProductsReceivedEvent());
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
