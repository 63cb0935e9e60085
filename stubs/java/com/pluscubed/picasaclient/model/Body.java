/*
 * Stand-in for the value holders of com.pluscubed.picasaclient.model (PicasaClient, not served):
 * a feed field whose value is read with getBody().
 */
package com.pluscubed.picasaclient.model;

public class Body<T> {
    private final T body;

    public Body(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
