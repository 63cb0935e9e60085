/*
 * Signs in as a guest by sending a GET to the retailer's accounts link with a single GuestId query
 * parameter. It builds a SessionDetails from the JSON reply and stores it in the retail manager's
 * state. Then it posts a LoginResultEvent and calls postLogin with true. Unlike the credential
 * login, it does not clear the previous login at construction. It also lets any failure propagate
 * without posting an event.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.events.LoginResultEvent;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.Retailer;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.selneza.utility.PniStringUtility.EncodingType;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginGuestCommand extends HttpGetCommand implements ICommand
{
    PniRetailManager retailManager;
    Bus bus;
    Retailer retailer;
    String guestId;

    
    public LoginGuestCommand (HttpClientInterface client, Bus bus, PniRetailManager retailManager, Retailer retailer, String guestId)
    {
        super(client);
        this.retailManager = retailManager;
        this.bus = bus;
        this.retailer = retailer;
        this.guestId = guestId;
        
        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailer);
        PniClassUtil.checkNotNull(this.guestId);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        // the guest id value pair is turned into url params for the GET command
        List<NameValuePair> data = new LinkedList<NameValuePair>();
        // GuestId value pair
        data.add(new BasicNameValuePair("GuestId", guestId));
        
        String urlParams = retailer.getLinks().getLink(LinkEnum.ACCOUNTS) + "?" + PniStringUtility.urlEncodeList(data, EncodingType.UTF_8);
        String userJsonString = httpClient.sendGETRequest(urlParams, null);
        // If the body is not a JSON object, Gson throws here before any session state is changed.
        JsonObject userJsonObj = new JsonParser().parse(userJsonString).getAsJsonObject();
        retailManager.state.setSession(new SessionDetails(userJsonObj));
        bus.post(new LoginResultEvent());
        retailManager.postLogin(true);
    }



    /**
     * Sends a fresh request and replaces the stored session again.
     */
    @Override
    public void redo () throws PniApiException, IOException
    {
        this.execute();
    }
    
    
}
