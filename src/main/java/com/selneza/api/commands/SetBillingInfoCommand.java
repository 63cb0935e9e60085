/*
 * Sends billing info by PUTting it to the session's cart link, then replaces the stored cart with
 * the cart JSON the server returns. Cart events bracket the request. A start event carrying the
 * current cart is posted before sending. After the update, a billing-info event is posted,
 * followed by an updated-cart event carrying the new cart. redo runs execute again.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.BillingInfoEvent;
import com.selneza.api.service.CartUpdateEvent;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.BillingInfo;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class SetBillingInfoCommand extends HttpPutCommand implements ICommand
{
    Bus bus;
    PniRetailManager retailManager;
    SessionDetails sessionDetails;
    BillingInfo billingInfo;


    public SetBillingInfoCommand (HttpClientInterface client, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, BillingInfo bi)
    {
        super(client);
        this.bus = bus;
        this.retailManager = retailManager;
        this.sessionDetails = sessionDetails;
        this.billingInfo = bi;

        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.billingInfo);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        // If the request or parsing then fails, only this start event has been posted and the
        // stored cart is left as it was.
        bus.post(new CartUpdateEvent("cartUpdateStartEvent", this.retailManager.state.getCart()));
        String result = httpClient.sendPUTRequest( this.sessionDetails.links.getLink(LinkEnum.CART), this.sessionDetails, this.billingInfo);
        JsonObject cartJson = new JsonParser().parse(result).getAsJsonObject();
        this.retailManager.state.setCart(new ServerCart(cartJson));
        bus.post(new BillingInfoEvent("pniBillingInfoUpdatedEvent"));
        // Reads the cart back from state after setCart, so listeners get the cart as state now
        // holds it, not the one in the start event.
        bus.post(new CartUpdateEvent("cartUpdatedEvent", this.retailManager.state.getCart()));
    }



    @Override
    public void redo () throws PniApiException, IOException
    {
        this.execute();
    }


}
