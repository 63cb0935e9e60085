/*
 * Models a placed order parsed from JSON: order number, addresses, pickup location and contact,
 * cart items, total, one payment card and a membership number, with absent optional keys giving
 * null or an empty item list. Most query methods walk cartItems: latest promised date,
 * per-product-type date ranges, largest arrival-day count, first item's thumbnail and a
 * product-name search. A Builder sets only order number, items and total, and getMock returns an
 * instance that is all null apart from an empty item list.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.utility.PniDateUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OrderDetails  implements Serializable{
    public final String orderNumber;

    public final Address shippingAddress;
    public final Address billingAddress;
    public final RetailerLocation retailerLocation;
    public final PickupInformation pickupInfo;
    public final List<CartItem> cartItems;
    public final CartTotal cartTotal;
    public final PaymentData paymentData;
    public final String membershipNumber;

    /**
     * Mock instance; cartItems is an empty list rather than null, so the iterating methods return
     * their empty-cart results instead of throwing.
     */
    private OrderDetails() {
        orderNumber = null;
        shippingAddress = null;
        billingAddress = null;
        retailerLocation = null;
        pickupInfo = null;
        cartItems = Collections.emptyList();
        cartTotal = null;
        paymentData = null;
        membershipNumber= null;
    }

    @Override
    public String toString()
    {
        // Multi-line debug dump that leaves out shippingAddress, pickupInfo and paymentData, and
        // shows the retailer location as city and country run together.
        StringBuilder dump = new StringBuilder();
        dump.append("orderNumber=").append(orderNumber);
        dump.append("\n# of cartItems=").append(cartItems.size());
        dump.append("\nbillingAddress=").append(billingAddress);
        dump.append("\nretailerLocation=");
        if (retailerLocation != null) {
            dump.append(retailerLocation.City).append(retailerLocation.Country);
        } else {
            // Appending (Object) null writes the text "null", matching what append gives for the
            // other null fields.
            dump.append((Object) null);
        }
        dump.append("\ncartTotal=").append(cartTotal);
        dump.append("\nmemberNumber=").append(membershipNumber);
        return dump.toString();
    }

    public OrderDetails(JsonObject json) {
        // OrderNumber is the one key read without a has() check; if it is absent, json.get returns
        // null and getAsString throws a NullPointerException.
        orderNumber = json.get("OrderNumber").getAsString();
        billingAddress = json.has("BillingAddress") ?
                new Address(json.get("BillingAddress").getAsJsonObject()) : null;
        shippingAddress = json.has("ShippingAddress") ?
                new Address(json.get("ShippingAddress").getAsJsonObject()) : null;
        retailerLocation = json.has("PickupLocation") ?
                new RetailerLocation(json.get("PickupLocation").getAsJsonObject()) : null;
        pickupInfo = json.has("PickupInfo") ?
                new PickupInformation(json.get("PickupInfo").getAsJsonObject()) : null;
        // Without an Items key the list is Collections.emptyList, which is immutable but safe to
        // iterate.
        cartItems = json.has("Items") ?
                CartItem.fromJsonArray(json.get("Items").getAsJsonArray()) : Collections.<CartItem>emptyList();
        cartTotal = json.has("Total") ? new CartTotal(json.getAsJsonObject("Total")) : null;
        membershipNumber = (json.has("MembershipNumber")) ? json.get("MembershipNumber").getAsString() : null;
        // A payment is kept only when PaymentInfo.Payments holds exactly one entry that has a
        // PaymentCard object; zero or several payments, or a missing level, leave paymentData
        // null.
        if(json.has("PaymentInfo")){
            JsonObject paymentInfo = json.get("PaymentInfo").getAsJsonObject();
            if(paymentInfo.has("Payments")) {
                JsonArray payments = paymentInfo.get("Payments").getAsJsonArray();
                if(payments.size() == 1) {
                    JsonObject obj = payments.get(0).getAsJsonObject();
                    paymentData =  obj.has("PaymentCard")
                            ? new PaymentData(obj.get("PaymentCard").getAsJsonObject())
                            : null;
                }
                else
                    paymentData = null;
            }
            else
                paymentData = null;
        }
        else
            paymentData = null;
    }

    public static OrderDetails getMock() {
        return new OrderDetails();
    }

    private OrderDetails(Builder builder) {
        orderNumber = builder.orderNumber;
        shippingAddress = builder.shippingAddress;
        billingAddress = builder.billingAddress;
        retailerLocation = builder.retailerLocation;
        pickupInfo = builder.pickupInfo;
        cartItems = builder.cartItems;
        cartTotal = builder.cartTotal;
        paymentData = builder.paymentData;
        membershipNumber = builder.membershipNumber;
    }

    /**
     * Returns the latest promised date across items, skipping those for which PniDateUtils.getDate
     * gives null; an empty cart gives null. Example: items promised on the 3rd and the 5th give
     * the 5th.
     */
    public Date getPromiseDate(String productName)
    {
        Date promiseDate = null;

        // Promise is the latest date
        for (CartItem item : cartItems)
        {
            Date itemPromise = PniDateUtils.getDate(item.promisedDateTime);
            if (itemPromise != null)
            {
                if (promiseDate == null || itemPromise.getTime() > promiseDate.getTime())
                {
                    promiseDate = itemPromise;
                }
            }
        }

        return promiseDate;
    }

    /**
     * Groups items that have a promisedDateTime by product type into a DateRange each; an item's
     * min or max falls back to its promised date when that bound is null.
     */
    public HashMap<ProductTypeEnum, DateRange> getPromiseTimeByProduct()
    {
        HashMap<ProductTypeEnum, DateRange> PromisdDates = new HashMap<>();

        for (CartItem item : cartItems)
        {
            if(item.promisedDateTime != null)
            {
                // The type comes from the item's product when present, otherwise from Pni looking
                // up the item's ProductName; items whose type resolves to null are left out.
                ProductTypeEnum type = null;
                if(item.productInstance != null && item.productInstance.product != null)
                {
                    type = ProductTypeEnum.getByName(item.productInstance.product.Type);
                }
                else
                {
                    type = Pni.get().getPromiseTimeProductType(item.ProductName);
                }

                if(type != null)
                {
                    DateRange itemPromiseDates = PromisdDates.get(type);

                    Date min = (item.minPromiseDateTime == null) ? PniDateUtils.getDate(item.promisedDateTime) : PniDateUtils.getDate(item.minPromiseDateTime);
                    Date max = (item.maxPromiseDateTime == null) ? PniDateUtils.getDate(item.promisedDateTime) : PniDateUtils.getDate(item.maxPromiseDateTime);

                    //if we've already seen this product type, make sure min and max are the max of what we've already seen, and what we're seeing now.
                    if(itemPromiseDates != null)
                    {
                        // Both bounds take the larger of the stored and the new value, so the
                        // stored min ends up the latest of the item minimums. Example: a stored
                        // range 2–6 and an item 4–5 give 4–6.
                        if(min.getTime() < itemPromiseDates.min.getTime())
                        {
                            min = itemPromiseDates.min;
                        }

                        if(max.getTime() < itemPromiseDates.max.getTime())
                        {
                            max = itemPromiseDates.max;
                        }
                    }

                    PromisdDates.put(type, new DateRange(min, max));
                }
            }
        }

        return PromisdDates;
    }

    /**
     * Returns the largest promisedArrivalDays among items; the start of -1 is returned for an
     * empty cart or when no item is above -1. Example: items with 2, 5 and 3 days give 5.
     */
    public int getPromiseArrivalDays()
    {
        int arrivalDays = -1;

        // Arrival is the largest of all items
        for (CartItem item : cartItems)
        {
            int itemArrivalDays = item.promisedArrivalDays;

            if (itemArrivalDays > arrivalDays)
            {
                arrivalDays = itemArrivalDays;
            }
        }

        return arrivalDays;
    }

    public String getPreviewThumbUrl(){
        // A null or empty item list gives null; otherwise only the first item's thumbnail is used.
        if(cartItems != null && cartItems.size() > 0) {
            return cartItems.get(0).getPreviewThumbUrl();
        }
        return null;
    }

    public boolean isReady(){
        // Ready means the order number parses to a positive integer; "0" or a negative gives
        // false, and a null or non-numeric number makes parseInt throw NumberFormatException.
        return Integer.parseInt(orderNumber) > 0;
    }

    public boolean containsProduct(String productName)
    {
        for (CartItem item : cartItems)
        {
            // Case-sensitive substring match against either the item's Name or its ProductName;
            // the first match returns true.
            if((item.Name != null && item.Name.contains(productName)) ||
                    (item.ProductName != null && item.ProductName.contains(productName)))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Only orderNumber, cartItems and cartTotal have setters, so built orders have null addresses,
     * location, pickup info, payment and membership number; cartItems stays an empty list unless
     * set.
     */
    public static class Builder {
        String orderNumber;
        Address shippingAddress;
        Address billingAddress;
        RetailerLocation retailerLocation;
        PickupInformation pickupInfo;
        List<CartItem> cartItems = Collections.emptyList();
        CartTotal cartTotal;
        PaymentData paymentData;
        String membershipNumber;

        public Builder orderNumber(String val) {
            this.orderNumber = val;
            return this;
        }

        public Builder cartItems(List<CartItem> val) {
            this.cartItems = val;
            return this;
        }

        public Builder cartTotal(CartTotal val) {
            this.cartTotal = val;
            return this;
        }

        /**
         * The constructor assigns the builder's fields as they stand, including the cartItems
         * reference.
         */
        public OrderDetails build() {
            return new OrderDetails(this);
        }
    }
}
