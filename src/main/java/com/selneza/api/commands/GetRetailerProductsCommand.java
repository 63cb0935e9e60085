/*
 * Loads the products offered at one retailer location and keeps only those the app supports.
 * execute() sends a GET without session details to the location's PRODUCTS link, parses a JSON
 * array of products and filters it against Pni's supported products. The filtered list is stored
 * in the retail manager state, keyed by the location's SELF link. A RetailerProductsEvent with
 * that same key and the success code is then posted.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.RetailerProductsEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Product;
import com.selneza.model.RetailerLocation;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class GetRetailerProductsCommand extends HttpGetCommand implements ICommand{

    RetailerLocation retailerLocation;
    PniRetailManagerState retailManagerState;
    Bus bus;

    public GetRetailerProductsCommand(HttpClientInterface httpClient, PniRetailManagerState retailManagerState, RetailerLocation retailerLocation, Bus bus){
        super(httpClient);

        this.retailManagerState = retailManagerState;
        this.retailerLocation = retailerLocation;
        this.bus = bus;

        PniClassUtil.checkNotNull(retailerLocation);
        PniClassUtil.checkNotNull(bus);
    }

    @Override
    public void execute() throws PniApiException, IOException {
        String url = retailerLocation.getLinks().getLink(LinkEnum.PRODUCTS);
        String jsonResult = this.httpClient.sendGETRequest(url, null);
        JsonParser parser = new JsonParser();
        JsonArray result = parser.parse(jsonResult).getAsJsonArray();
        List<Product> retailerProducts = Product.fromJsonArray(result);
        // The SELF link serves as the storage key and as the event's identifier, so subscribers
        // can match the event to the stored list.
        this.retailManagerState.setRetailerProducts(retailerLocation.getLinks().getLink(LinkEnum.SELF),filterProducts(retailerProducts));
        bus.post(new RetailerProductsEvent(retailerLocation.getLinks().getLink(LinkEnum.SELF), RetailerProductsEvent.LOAD_PRODUCT_INFO_SUCCESS));
    }

    /**
     * Removes unsupported products in place through the iterator, which avoids a
     * ConcurrentModificationException, and returns the same list object. Membership uses contains,
     * so it depends on Product's equals. For example, parsed products A, B and C with only B
     * supported leave a list holding just B.
     */
    private List<Product> filterProducts(List<Product> products){
        Iterator<Product> productIterator = products.iterator();
        List<Product> supportedProducts = Pni.get().getSupportedProducts();
        while (productIterator.hasNext()){
            if(!supportedProducts.contains(productIterator.next())){
                productIterator.remove();
            }
        }
        return products;
    }

    @Override
    public void redo() throws PniApiException, IOException {
        execute();
    }
}
