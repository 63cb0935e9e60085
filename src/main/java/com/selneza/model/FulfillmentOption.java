package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Retailer offer for a product: its code, starting price and links.
 */
public class FulfillmentOption implements Serializable

    {

    public final LinkHolder Links;

    public final String RetailerCode;

    public final BigDecimal StartingPrice;

    /**
     * Placeholder with code "MOCK", starting price 1 and mock links.
     */
    public FulfillmentOption() {
        Links = LinkHolder.getMock();
        RetailerCode = "MOCK";
        StartingPrice = new BigDecimal(1);
    }

    @Override
    public String toString() {
        return "FulfillmentOptions{" +
                ", RetailerCode='" + RetailerCode + '\'' +
                ", StartingPrice=" + StartingPrice +
                '}';
    }

    /**
     * RetailerCode and StartingPrice are required.
     */
    public FulfillmentOption(JsonObject json) {
        this.Links = new LinkHolder(json);
        this.RetailerCode = json.get("RetailerCode").getAsString();
        this.StartingPrice = json.get("StartingPrice").getAsBigDecimal();
    }

    /**
     * Always a new list holding exactly one placeholder option.
     */
    public static List<FulfillmentOption> getMock() {
        List<FulfillmentOption> fulfillmentOptions = new ArrayList<>();
        fulfillmentOptions.add(new FulfillmentOption());
        return fulfillmentOptions;
    }
}
