package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;

/**
 * Base type for POST commands. Subclasses must supply failure cleanup.
 */
public abstract class HttpPostCommand extends PniCommand {
    public HttpPostCommand(HttpClientInterface httpClient) {
        super(httpClient);
    }

    /**
     * Lets the subclass perform cleanup after a failed attempt.
     */
    protected abstract void cleanup();
}
