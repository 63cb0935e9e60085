/*
 * Concrete PniCommand subclass for DELETE commands; it only passes the HTTP client up.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;

public class HttpDeleteCommand extends PniCommand {
    public HttpDeleteCommand(HttpClientInterface httpClient) {
        super(httpClient);
    }
}
