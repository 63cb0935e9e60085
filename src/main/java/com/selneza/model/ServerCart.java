/*
 * Turns a cart response into a list of CartItem objects plus its status, total, links and delivery
 * method, and answers lookups over those items. The JSON constructor fills the item list once; the
 * lookup methods scan it in order and return the first match or null. getMock builds a fixed cart
 * with no items, status Ready and delivery method Pickup, for use without a server.
 */
package com.selneza.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selneza.enums.LinkEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServerCart implements Serializable {

    /**
     * The reference is final, but the JSON constructor appends to the list; the mock leaves it
     * empty.
     */
    public final List<CartItem> items = new ArrayList<>();
    public final String Status;
    public final LinkHolder Links;
    public final CartTotal Total;
    public final String DeliveryMethod;

    private ServerCart() {
        Status = "Ready";
        Links = LinkHolder.getMock();
        Total = new CartTotal();
        DeliveryMethod = "Pickup";
    }

    public static ServerCart getMock() {
        return new ServerCart();
    }

    @Override
    public String toString() {
        return "ServerCart{" +
                "items=" + items +
                ", Status='" + Status + '\'' +
                ", Links=" + Links +
                ", Total=" + Total +
                ", DeliveryMethod='" + DeliveryMethod + '\'' +
                '}';
    }

    public ServerCart(JsonObject jsonObject) {
        this.Status = jsonObject.get("Status").getAsString();
        if (jsonObject.has("DeliveryMethod")) {
            this.DeliveryMethod = jsonObject.get("DeliveryMethod").getAsString();
        } else {
            // When the optional keys are absent, DeliveryMethod and Total stay null, whereas the
            // mock fills both.
            this.DeliveryMethod = null;
        }
        if (jsonObject.has("Total")) {
            this.Total = new CartTotal(jsonObject.get("Total").getAsJsonObject());
        } else {
            this.Total = null;
        }
        if (jsonObject.has("Links")) {
            this.Links = new LinkHolder(jsonObject);
        } else {
            this.Links = new LinkHolder();
        }
        // CartItems is required: when it is absent, get returns null and getAsJsonArray throws a
        // NullPointerException.
        JsonArray cartItems = jsonObject.get("CartItems").getAsJsonArray();
        for (int i=0;i<cartItems.size();++i) {
            JsonObject cartItemJson = (JsonObject) cartItems.get(i);
            items.add(new CartItem(cartItemJson));
        }
    }

    /**
     * Compares only the SELF link of the media on the first print surface. Items without a product
     * instance or without print surfaces are skipped, and null is returned when nothing matches.
     */
    public CartItem getCartItemFromMediaUrl(String mediaUrl) {
        for (CartItem cartItem: items) {
            if (cartItem.productInstance != null) {
                if (cartItem.productInstance.PrintSurfaces != null && cartItem.productInstance.PrintSurfaces.size() > 0) {
                    if (cartItem.productInstance.PrintSurfaces.get(0).getMedia().getLinks().getLink(LinkEnum.SELF).equals(mediaUrl)) {
                        return cartItem;
                    }
                }
            }
        }
        return null;

    }

    /**
     * Reads the pickup method from the first item only, so a cart with no items gives null.
     */
    public PickupMethod getPickupMethod() {
        return items.size()>0 ? items.get(0).pickupMethod : null;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public CartItem getCartItemByExternalId(String externalIdentifier) {
        for (CartItem cartItem:items) {
            if (cartItem.ExternalIdentifier.equals(externalIdentifier)) {
                return cartItem;
            }
        }
        return null;
    }
}
