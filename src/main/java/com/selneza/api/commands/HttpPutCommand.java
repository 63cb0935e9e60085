/*
 * Concrete PniCommand subclass for PUT commands that adds nothing beyond the client.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;

public class HttpPutCommand extends PniCommand{
    public HttpPutCommand(HttpClientInterface httpClient) {
        super(httpClient);
    }
}
