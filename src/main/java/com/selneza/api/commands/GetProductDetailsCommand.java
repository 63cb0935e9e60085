package com.selneza.api.commands;

import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.ProductDetailsReceivedEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.FulfillmentOption;
import com.selneza.model.Product;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.Retailer;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

/**
 * Loads merchandising details for a product as sold by one retailer. It picks the product's
 * fulfillment option for that retailer, GETs its MERCHANDISING link and parses the reply into
 * ProductFulfillmentDetails. The result is cached in the manager's product details map and posted
 * in an event. The constructor assigns and null-checks the four collaborators other than the HTTP
 * client.
 */
public class GetProductDetailsCommand extends HttpGetCommand implements ICommand {

	PniRetailManager retailManager;
	Bus bus;
	Product product;
	Retailer retailer;

	public GetProductDetailsCommand(HttpClientInterface hci, PniRetailManager retailManager, Bus bus, Product product, Retailer retailer) {
		super(hci);
		this.retailManager = retailManager;
		this.bus = bus;
		this.product = product;
		this.retailer = retailer;
		PniClassUtil.checkNotNull(retailManager);
		PniClassUtil.checkNotNull(bus);
		PniClassUtil.checkNotNull(product);
		PniClassUtil.checkNotNull(retailer);
	}

	@Override
	public void execute() throws PniApiException, IOException {
		FulfillmentOption opt = product.getFulfillmentOption(retailer);
		// A product without a fulfillment option for this retailer fails before any request, with
		// a message naming the product and the retailer.
		if(opt == null){
			throw new PniApiException("No Options Found for this Retailer " + product.Name +" " + retailer.getName());
		}
		String merchandisingString = opt.Links.getLink(LinkEnum.MERCHANDISING);
		// The request is sent with null session details, so it carries none of the session data
		// the other commands pass.
		String jsonString = httpClient.sendGETRequest(merchandisingString, null);
		ProductFulfillmentDetails details = new ProductFulfillmentDetails(new JsonParser().parse(jsonString).getAsJsonObject());
		// Keyed by the Product object, so lookups depend on Product's equals and hashCode, and a
		// later fetch for an equal product replaces the entry.
		retailManager.getProductDetailsMap().put(product, details);
		bus.post(new ProductDetailsReceivedEvent(product, details));
	}

	@Override
	public void redo() throws PniApiException, IOException {
		execute();
	}

}
