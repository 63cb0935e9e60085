package com.eldalix.app.android.searchautopredict;

/**
 * One product-search suggestion of the typeAhead feature: {"value": text}.
 */
public class SearchPrediction {

    private String value;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
