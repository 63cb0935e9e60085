/*
 * Abstract base for the GET commands; it only hands the HTTP client to PniCommand.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;

public abstract class HttpGetCommand extends PniCommand {
    public HttpGetCommand(HttpClientInterface httpClient) {
        super(httpClient);
    }
}
