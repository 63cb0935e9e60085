/*
 * Describes how a product is fulfilled: name, description, starting price, option descriptions,
 * quantity limits, optional print format details, links and pricing entries. It is filled from a
 * JSON object or, through getMock, with fixed test values.
 */
package com.selneza.model;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductFulfillmentDetails implements Serializable {
    public final String Name;
    public final String Description;
    public final BigDecimal StartingPrice;
    public final List<ProductOptionDescription> Options;
    public final QuantityLimits Quantity;
    public final PrintFormatDetails PrintFormat;
    public final LinkHolder Links;
    public final List<ProductPricing> Pricing;

    /**
     * Test values: StartingPrice 10, one mock option, mock quantity, mock links and print format,
     * and an empty pricing list.
     */
    private ProductFulfillmentDetails(){
        Name = "Test";
        Description = "Description";
        StartingPrice = new BigDecimal( 10 );
        Options = new ArrayList<ProductOptionDescription>(  );
        Options.add( ProductOptionDescription.getMock() );
        Quantity = QuantityLimits.getMock();
        Links = LinkHolder.getMock();
        PrintFormat = PrintFormatDetails.getMock();
        Pricing = new ArrayList<ProductPricing>(  );
    };

    @Override
    public String toString() {
        return "ProductFulfillmentDetails{" +
          "Name='" + Name + '\'' +
          ", Description='" + Description + '\'' +
          ", StartingPrice=" + StartingPrice +
          ", Options=" + Options +
          ", Quantity=" + Quantity +
          '}';
    }

    /**
     * Name, StartingPrice, Options and Quantity are required. Description falls back to an empty
     * string, PrintFormat to null and Pricing to an empty list. Links are read from the same
     * top-level object.
     */
    public ProductFulfillmentDetails(JsonObject o){
        Name = o.get("Name").getAsString();
        if (o.has( "Description" )){
            Description=o.get("Description").getAsString();
        } else {
            Description = "";
        }
        StartingPrice = o.get("StartingPrice").getAsBigDecimal();
        Options = ProductOptionDescription.fromJsonArray( o.get("Options").getAsJsonArray());
        Quantity = new QuantityLimits( o.get("Quantity").getAsJsonObject());
        PrintFormat =  o.has( "PrintFormat" ) ?  new PrintFormatDetails(o.get("PrintFormat").getAsJsonObject()) : null;
        Pricing =  o.has( "Pricing" ) ?  ProductPricing.fromJsonArray(o.get("Pricing").getAsJsonArray()) : Collections.EMPTY_LIST;
        Links = new LinkHolder( o );
    }

    /**
     * Returns the href of the first pricing entry, or null when the list is empty.
     */
    public String getPricingLink(){
        return Pricing.size() > 0 ? Pricing.get( 0 ).href : null;
    }

    /**
     * Both arguments are ignored, and the result is always the same fixed mock.
     */
    public static ProductFulfillmentDetails getMock( Product product, Retailer retailer ) {
        return new ProductFulfillmentDetails();
    }
}
