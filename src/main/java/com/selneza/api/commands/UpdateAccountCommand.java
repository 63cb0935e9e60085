/*
 * Updates the signed-in account by PUTting the AccountData to the session's SELF link and parsing
 * the reply as a JSON object. The stored session is then replaced with one derived from the
 * current session and the submitted data via fromAccountData. Last, an AccountUpdatedEvent
 * carrying that data is posted. Failures propagate without an event, and redo and cleanup do
 * nothing.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManagerState;
import com.selneza.enums.LinkEnum;
import com.selneza.events.AccountUpdatedEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.AccountData;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;

import java.io.IOException;

public class UpdateAccountCommand extends HttpPostCommand implements ICommand
{
    String email;
    Bus bus;
    PniRetailManagerState retailManagerState;
    SessionDetails sessionDetails;
    AccountData accountData;
    

    public UpdateAccountCommand (HttpClientInterface client, Bus bus, PniRetailManagerState retailManagerState, SessionDetails sessionDetails, AccountData a)
    {
        super(client);
        this.bus = bus;
        this.retailManagerState = retailManagerState;
        this.sessionDetails = sessionDetails;
        this.accountData = a;

        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailManagerState);
        PniClassUtil.checkNotNull(this.sessionDetails);
        PniClassUtil.checkNotNull(this.accountData);
    }




    @Override
    public void cleanup ()
    {
        
    }
    
    
    @Override
    public void execute () throws PniApiException, IOException
    {
        String response = httpClient.sendPUTRequest(this.sessionDetails.links.getLink(LinkEnum.SELF), this.sessionDetails, this.accountData);
        // A reply that is not a JSON object throws here, before the session is touched.
        JsonObject userJsonObj = new JsonParser().parse(response).getAsJsonObject();
        if(this.accountData.getPassword() != null)
        {
            userJsonObj.addProperty("Password", this.accountData.getPassword());
        }
        // Needs an existing session in state, since fromAccountData is called on it, and the new
        // session is derived from the sent data rather than from the reply.
        this.retailManagerState.setSession(this.retailManagerState.getSession().fromAccountData(this.accountData));
        this.bus.post(new AccountUpdatedEvent(accountData));
    }

    @Override
    public void redo ()
    {
        
    }

}
