/*
 * Pairs a product label with its promise time, both strings and read-only after construction.
 */
package com.selneza.android.photo.model;

public class PromiseTimeVo {
    String productLabel;
    String promiseTime;

    public PromiseTimeVo(String productLabel, String promiseTime) {
        this.productLabel = productLabel;
        this.promiseTime = promiseTime;
    }

    public String getPromiseTime() {
        return promiseTime;
    }

    public String getProductLabel() {
        return productLabel;
    }
}
