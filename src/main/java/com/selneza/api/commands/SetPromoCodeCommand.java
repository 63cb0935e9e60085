/*
 * Applies a promo code by PUTting the PromoData to the session's cart link, then checks the
 * returned cart for promo errors before accepting it. A non-empty Errors array on any promo entry
 * makes the check fail. An invalidPromoCode event and then an applyPromoFailEvent are posted, and
 * a BadPromoCode exception is thrown, leaving the stored cart unchanged. Otherwise the cart is
 * replaced from the reply and a success event carrying the code is posted.
 */
package com.selneza.api.commands;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.PromoCodeEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.PromoData;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class SetPromoCodeCommand extends HttpPutCommand implements ICommand
{
    Bus bus;
    PniRetailManager retailManager;
    SessionDetails sessionDetails;
    PromoData promo;


    public SetPromoCodeCommand (HttpClientInterface client, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, PromoData promo)
    {
        super(client);
        
        this.bus = bus;
        this.retailManager = retailManager;
        this.sessionDetails = sessionDetails;
        this.promo = promo;

        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.promo);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        String result = httpClient.sendPUTRequest( this.sessionDetails.links.getLink(LinkEnum.CART), this.sessionDetails, this.promo);
        JsonObject cartJson = new JsonParser().parse(result).getAsJsonObject();
        // The error check runs before setCart, so a rejected code never replaces the stored cart.
        try
        {
            processPromoErrors(cartJson);
        }
        catch ( PniApiException e )
        {
            this.bus.post(new PromoCodeEvent("applyPromoFailEvent", e));
            throw e;
        }
        this.retailManager.state.setCart(new ServerCart(cartJson));
        this.bus.post(new PromoCodeEvent("applyPromoSuccessEvent", this.promo.getPromoCode()));
    }



    @Override
    public void redo ()
    {

    }



    /**
     * Example: Promos of [{"Errors":[]},{"Errors":["x"]}] passes the first entry and throws on the
     * second; a cart with no Promos, or entries without Errors, passes.
     */
    private void processPromoErrors (JsonObject cartJson) throws PniApiException
    {
        if(cartJson.has("Promos"))
        {
            JsonArray promoArray = cartJson.getAsJsonArray("Promos");
            for(int i = 0; i < promoArray.size(); i++)
            {
                // A non-object entry throws ClassCastException, which is not a PniApiException, so
                // execute posts no fail event for it.
                JsonObject object = (JsonObject) promoArray.get(i);
                if(object.has("Errors"))
                {
                    JsonArray errors = object.getAsJsonArray("Errors");
                    if(errors.size() > 0)
                    {
                        // This means there was an error
                        bus.post(new PromoCodeEvent("invalidPromoCode", this.promo.getPromoCode()));
                        throw new PniApiException.Builder().Code("BadPromoCode").build();
                    }
                }
            }
        }
    }

}
