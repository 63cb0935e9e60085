/*
 * Applies a membership number by PUTting the MembershipInfo to the session's cart link and storing
 * the cart rebuilt from the reply. Only success is announced, by a MembershipInfoEvent posted
 * after the cart is replaced. Failures from the request or from parsing propagate with no event.
 * redo does nothing.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.MembershipInfoEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.MembershipInfo;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class SetMembershipNumberCommand extends HttpPutCommand implements ICommand
{
    Bus bus;
    PniRetailManager retailManager;
    SessionDetails sessionDetails;
    MembershipInfo membershipInfo;


    public SetMembershipNumberCommand (HttpClientInterface client, Bus bus, PniRetailManager retailManager, SessionDetails sessionDetails, MembershipInfo mi)
    {
        super(client);
        
        this.bus = bus;
        this.retailManager = retailManager;
        this.sessionDetails = sessionDetails;
        this.membershipInfo = mi;

        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.membershipInfo);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        // The membership info is only the request body; the reply is read as a full cart, not as
        // membership data.
        String result = httpClient.sendPUTRequest( this.sessionDetails.links.getLink(LinkEnum.CART), this.sessionDetails, this.membershipInfo);
        JsonObject cartJson = new JsonParser().parse(result).getAsJsonObject();
        this.retailManager.state.setCart(new ServerCart(cartJson));
        // Listeners match on this exact name string, spelling included.
        bus.post(new MembershipInfoEvent("applymMembershipNumberSuccessEvent"));
    }



    @Override
    public void redo ()
    {

    }

}
