package com.eldalix.app.android.customerservice.model;

/**
 * One page of the retailer's site; the URL may be null.
 */
public class EcomUrl {

    private final String url;

    public EcomUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
