/*
 * Checks that the API root answers by sending a GET with no URL and parsing the reply's Links
 * object into a LinkHolder. A cart link built from the client's root endpoint is added to that
 * holder. Reaching the end without an exception means the server returned a JSON object containing
 * Links.
 */
package com.selneza.api.commands;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.PniApiException;
import com.selneza.model.LinkHolder;
import com.selneza.utility.Log;

import java.io.IOException;

public class TestApiReachableCommand extends HttpGetCommand implements ICommand
{
    private static final String TAG = TestApiReachableCommand.class.getSimpleName();

    

    public TestApiReachableCommand (HttpClientInterface client)
    {
        super(client);
    }


    @Override
    public void execute () throws PniApiException, IOException
    {
        Log.i(TAG, "sending test cmd to api server.....");
        String dataString = httpClient.sendGETRequest(null, null);
        JsonObject linksJson = new JsonParser().parse(dataString).getAsJsonObject();
        // If the reply has no Links member, Gson's get returns null and this line throws
        // NullPointerException.
        LinkHolder lh = new LinkHolder(linksJson.get("Links").getAsJsonObject());
        // With a root endpoint R, the cart link becomes R followed by /v1/carts/.
        lh.putLink(LinkEnum.CART, this.httpClient.getRootEndpoint() + "/v1/carts/");
        
    }


    @Override
    public void redo ()
    {
        
    }
    
}
