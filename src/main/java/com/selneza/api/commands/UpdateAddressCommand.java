/*
 * Updates an address by PUTting it to the SELF link of the supplied LinkHolder, not to the
 * session's own links. The reply is parsed as a JSON object, turned into a new Address, and posted
 * in an AddressUpdateEvent. No retail manager state is changed. Failures propagate without an
 * event, and redo and cleanup do nothing.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.AddressUpdateEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Address;
import com.selneza.model.LinkHolder;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class UpdateAddressCommand extends HttpPostCommand implements ICommand
{
    Bus bus;
    PniRetailManagerState retailManagerState;
    SessionDetails sessionDetails;
    Address address;
    /**
     * Supplies the SELF link used as the PUT target.
     */
    LinkHolder links;

    public UpdateAddressCommand (HttpClientInterface client, Bus bus, PniRetailManagerState retailManagerState, 
                    SessionDetails sessionDetails, LinkHolder links, Address address)
    {
        super(client);
        this.bus = bus;
        this.retailManagerState = retailManagerState;
        this.sessionDetails = sessionDetails;
        this.address = address;
        this.links = links;
        
        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailManagerState);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.address);
        PniClassUtil.checkNotNull(this.links);
    }


    @Override
    public void execute () throws PniApiException, IOException
    {
        String response = httpClient.sendPUTRequest(this.links.getLink(LinkEnum.SELF), this.sessionDetails, this.address);
        JsonObject addressObj = new JsonParser().parse(response).getAsJsonObject();
        // Listeners receive the address as the server returned it, not the object that was sent.
        this.bus.post(new AddressUpdateEvent(new Address(addressObj)));
    }

    @Override
    public void redo ()
    {
        
    }


    @Override
    public void cleanup () {
        
    }

}
