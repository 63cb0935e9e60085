/*
 * Base class for the commands: it keeps the HTTP client subclasses send requests with, plus result
 * fields they may fill, and getResultList returns null until a subclass assigns the list.
 */
package com.selneza.api.commands;

import com.selneza.api.gateway.HttpClientInterface;

import java.io.Serializable;
import java.util.List;

public abstract class PniCommand
{
    protected List<?> resultList;
    Serializable result;
    HttpClientInterface httpClient;


    public PniCommand (HttpClientInterface httpClient)
    {
        this.httpClient = httpClient;
    }
    

    public List<?> getResultList ()
    {
        return resultList;
    }
}
