// Stand-in for Google Analytics enhanced e-commerce (analytics service, not rebuilt): a product action's fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    private final Map<String, String> fields = new HashMap<>();

    public ProductAction(String action) {
        fields.put("&pa", action);
    }

    public ProductAction setTransactionId(String id) {
        fields.put("&ti", id);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        fields.put("&ta", affiliation);
        return this;
    }

    public ProductAction setTransactionTax(double tax) {
        fields.put("&tt", Double.toString(tax));
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        fields.put("&ts", Double.toString(shipping));
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(fields);
    }
}
