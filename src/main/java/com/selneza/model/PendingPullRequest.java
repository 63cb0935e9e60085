/*
 * Pairs a URL with a ProductInstance; both are set once by the constructor and only read
 * afterwards.
 */
package com.selneza.model;

public class PendingPullRequest {

    private String url;
    private ProductInstance productInstance;

    public PendingPullRequest(String url, ProductInstance productInstance) {
        this.url = url;
        this.productInstance = productInstance;
    }

    public String getUrl() {
        return url;
    }

    public ProductInstance getProductInstance() {
        return productInstance;
    }
}
