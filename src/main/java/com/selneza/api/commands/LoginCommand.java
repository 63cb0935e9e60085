/*
 * Signs a user in with either an email or a username plus a password. It sends a GET to the
 * retailer's accounts link, with the credentials as UTF-8 encoded query parameters. The
 * constructor clears the manager's existing login before any request is made. execute then parses
 * the JSON reply, adds the password and username to it, and stores a new session in the manager's
 * state. Success and API failures are both reported by posting a LoginResultEvent on the bus.
 * After that, success hands off to postLogin and failure rethrows.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.ApiErrorCodeEnum;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.LoginTypeEnum;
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

public class LoginCommand extends HttpGetCommand implements ICommand
{
    PniRetailManager retailManager;
    Bus bus;
    Retailer retailer;
    String username;
    String password;
    LoginTypeEnum loginType;

    /**
     * Replaces the exception code only when the server answers with the unauthorized API error
     * code.
     */
    private final String UNAUTHORIZED_CODE = "BadCredentials";
    private final String PARAM_EMAIL = "email";
    private final String PARAM_USERNAME = "Username";
    private final String VALUE_PAIR_PASSWORD = "password";
    private final String PROPERTY_PASSWORD = "Password";


    public LoginCommand (HttpClientInterface client, Bus bus, PniRetailManager retailManager, Retailer retailer, String username, String password, LoginTypeEnum type)
    {
        super(client);
        this.retailManager = retailManager;
        this.bus = bus;
        this.retailer = retailer;
        this.username = username;
        this.password = password;
        this.loginType = type;

        // The previous login is cleared when the command is built, not when execute runs.
        retailManager.clearLogin();

        PniClassUtil.checkNotNull(this.retailManager);
        PniClassUtil.checkNotNull(this.bus);
        PniClassUtil.checkNotNull(this.retailer);
        PniClassUtil.checkNotNull(this.username);
        PniClassUtil.checkNotNull(this.password);
        PniClassUtil.checkNotNull(this.loginType);
    }



    @Override
    public void execute () throws PniApiException, IOException
    {
        List<NameValuePair> data = new LinkedList<NameValuePair>();
        // If loginType is any other value, no identifier pair is added and only the password is
        // sent.
        if(loginType == LoginTypeEnum.EMAIL)
        {
            data.add(new BasicNameValuePair(PARAM_EMAIL, username));
        }
        else if(loginType == LoginTypeEnum.USERNAME)
        {
            data.add(new BasicNameValuePair(PARAM_USERNAME, username));
        }
        data.add(new BasicNameValuePair(VALUE_PAIR_PASSWORD, password));
    
        // The pairs are listed identifier first, then password, and urlEncodeList joins them into
        // the query part after the question mark.
        String urlParams = retailer.getLinks().getLink(LinkEnum.ACCOUNTS) + "?" + PniStringUtility.urlEncodeList(data, EncodingType.UTF_8);
        try
        {
            String userJsonString = httpClient.sendGETRequest(urlParams, null);
            JsonObject userJsonObj = new JsonParser().parse(userJsonString).getAsJsonObject();
            // The reply is enriched with the typed password and username before SessionDetails is
            // built, so the stored session carries both.
            userJsonObj.addProperty(PROPERTY_PASSWORD, password);
            userJsonObj.addProperty("Username", username);
            // The session is stored before the event is posted and before postLogin runs, so both
            // see the new session; postLogin receives false here, while the guest login passes
            // true.
            retailManager.state.setSession(new SessionDetails(userJsonObj));
            bus.post(new LoginResultEvent());
            retailManager.postLogin(false);
        }
        catch (PniApiException e)
        {
            PniApiException failure = e;
            // Only the unauthorized code is remapped to BadCredentials, keeping the message and
            // status; other API exceptions are posted and rethrown unchanged. An IOException is
            // not caught, so it propagates with no LoginResultEvent.
            if(e.getCode().equals(ApiErrorCodeEnum.UNAUTHORIZED_ERROR_CODE.toString()))
            {
                failure = new PniApiException.Builder().Code(UNAUTHORIZED_CODE).Message(e.getMessage()).Status(e.getStatus()).build();
            }
            // The sign-in screens listen for LoginResultEvent, so a failure is reported there too.
            bus.post(new LoginResultEvent(failure));
            throw failure;
        }
    }

    /**
     * Does nothing, unlike the guest login, whose redo repeats execute.
     */
    @Override
    public void redo () throws PniApiException, IOException
    {

    }

}
