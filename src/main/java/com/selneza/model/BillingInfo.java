package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.selneza.enums.DeliveryMethodEnum;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniClassUtil;

/**
 * Delivery choice for an order: either ship to an address or pick up at a location.
 */
public class BillingInfo implements ApiSerializable {
    @Expose
    final String DeliveryMethod;
    @Expose
    private final String PickupLocationIdentifier;
    @Expose
    final String DeliveryOptionIdentifier;
    @Expose
    public final PickupInformation PickupInfo;
    @Expose
    public final Address shippingAddress;
    @Expose
    public final Address billingAddress;

    /**
     * The delivery method follows from shippingAddress alone: non-null means ship-to-home, null
     * means in-store pickup. The location and option are reduced to their SELF links.
     */
    public BillingInfo(PickupInformation pickupInfo, Location pickupLocationIdentifier, Address billingAddress, Address
            shippingAddress, DeliveryOption deliveryOption) {
        this.PickupInfo = pickupInfo;
        this.billingAddress = billingAddress;
        this.shippingAddress = shippingAddress;
        this.PickupLocationIdentifier = pickupLocationIdentifier != null ? pickupLocationIdentifier.getLinks().getLink
                (LinkEnum.SELF) : null;
        if (shippingAddress != null) {
            this.DeliveryMethod = DeliveryMethodEnum.SHIP_TO_HOME.getName();
        } else {
            this.DeliveryMethod = DeliveryMethodEnum.PICKUP_IN_STORE.getName();
        }
        if (deliveryOption != null) {
            this.DeliveryOptionIdentifier = deliveryOption.links.getLink(LinkEnum.SELF);
        } else {
            this.DeliveryOptionIdentifier = null;
        }

        // Runs after the identifier is resolved, because it checks this field. Passing both a
        // pickup location and a shipping address is rejected.
        PniClassUtil.checkArgument((this.PickupLocationIdentifier == null || shippingAddress ==
                null), "Can't set both PickupLocation and Shipping Address");
    }

    /**
     * Builder path: addresses and pickup info are always null. If DeliveryMethod was never set,
     * isShipToHome and isInStorePickup throw NullPointerException.
     */
    BillingInfo(Builder builder) {
        DeliveryMethod = builder.DeliveryMethod;
        PickupLocationIdentifier = builder.PickupLocationIdentifier;
        shippingAddress = null;
        billingAddress = null;
        PickupInfo = null;
        DeliveryOptionIdentifier = builder.DeliveryOptionIdentifier;
    }

    public String toJson(Gson g) {
        return g.toJson(this);

    }

    /**
     * Always true. No field is checked.
     */
    public boolean isReady() {
        return true;
    }

    @Override
    public String toString() {
        return ("delivery Method: " + this.DeliveryMethod + "PickupLocationID: " + this.PickupLocationIdentifier +
                "delivery Id: " + this.DeliveryOptionIdentifier + "billingAddr: " + this.billingAddress);
    }


    public boolean isShipToHome() {

        return DeliveryMethod.equalsIgnoreCase(DeliveryMethodEnum.SHIP_TO_HOME.getName());
    }

    public boolean isInStorePickup() {
        return DeliveryMethod.equalsIgnoreCase(DeliveryMethodEnum.PICKUP_IN_STORE.getName());
    }


    public static class Builder {
        String DeliveryMethod;
        String PickupLocationIdentifier;
        String DeliveryOptionIdentifier;

        public Builder DeliveryMethod(String DeliveryMethod) {
            this.DeliveryMethod = DeliveryMethod;
            return this;
        }

        public Builder DeliveryOptionIdentifier(String DeliveryOptionIdentifier) {
            this.DeliveryOptionIdentifier = DeliveryOptionIdentifier;
            return this;
        }

        public Builder PickupLocationIdentifier(String PickupLocationIdentifier) {
            this.PickupLocationIdentifier = PickupLocationIdentifier;
            return this;
        }

        public BillingInfo build() {
            return new BillingInfo(this);
        }
    }


}
