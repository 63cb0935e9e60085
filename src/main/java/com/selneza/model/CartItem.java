package com.selneza.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.selneza.enums.LinkEnum;
import com.selneza.interfaces.ApiSerializable;
import com.selneza.utility.PniClassUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Line in a cart, either parsed from a server response or built locally from a ProductInstance
 * before it is sent.
 */
public class CartItem implements ApiSerializable {
    /**
     * Shared by every instance in the process. The first value handed out is "1", and it restarts
     * on each process start.
     */
    private static int id = 0;
    @Expose
    public final String Name;
    @Expose
    public final int Quantity;
    @Expose
    public final String ProductName;
    public final Double Price;
    public final LinkHolder Links;
    public final String promisedDateTime;
    public final String minPromiseDateTime;
    public final String maxPromiseDateTime;
    public final int promisedArrivalDays;
    @Expose
    public ProductInstance productInstance;
    public final PickupMethod pickupMethod;
    private String url;
    @Expose
    public final String ExternalIdentifier;


    /**
     * ProductName and Quantity are required, and a missing key throws NullPointerException. The
     * other keys fall back to "", 0, -1 or null.
     */
    public CartItem(JsonObject json) {
        this.Name = json.has("Name") ? json.get("Name").getAsString() : "";
        this.ProductName = json.get("ProductName").getAsString();
        this.Quantity = json.get("Quantity").getAsInt();
        this.Price = json.has("Price") ? json.get("Price").getAsDouble() : 0;
        this.Links = new LinkHolder(json);
        this.promisedDateTime = json.has("PromisedDateTime") ? json.get("PromisedDateTime").getAsString() : null;
        this.minPromiseDateTime = json.has("MinPromisedDateTime") ? json.get("MinPromisedDateTime").getAsString() : null;
        this.maxPromiseDateTime = json.has("MaxPromisedDateTime") ? json.get("MaxPromisedDateTime").getAsString() : null;
        // -1 means the response gave no arrival estimate.
        this.promisedArrivalDays = json.has("PromisedArrivalDays") ? json.get("PromisedArrivalDays").getAsInt() : -1;
        this.productInstance = json.has("ProductInstance") ? new ProductInstance(json.get("ProductInstance").getAsJsonObject()) : null;
        this.pickupMethod = json.has("PickupMethod") ? new PickupMethod(json.get("PickupMethod").getAsJsonObject()) : null;
        if (json.has("ItemLocalizedInfoList")) {
            List<ItemLocalizedInfoList> itemLocalizedInfoLists = ItemLocalizedInfoList.fromJsonArray(json.get("ItemLocalizedInfoList").getAsJsonArray());
            // Takes the first entry's thumbnail. An empty list makes get(0) throw.
            this.url = itemLocalizedInfoLists.get(0).getThumbnail();
        }
        this.ExternalIdentifier = json.has("ExternalIdentifier") ? json.get("ExternalIdentifier").getAsString() : null;

    }

    public CartItem(ProductInstance productInstance, int quantity) {
        PniClassUtil.checkNotNull(productInstance);
        Links = null;
        Name = productInstance.product.Name;
        Quantity = quantity;
        ProductName = productInstance.product.Name;
        this.productInstance = productInstance;
        promisedDateTime = null;
        minPromiseDateTime = null;
        maxPromiseDateTime = null;
        pickupMethod = null;
        promisedArrivalDays = -1;
        Price = 0.0;
        // Each locally built item gets the next counter value, so two items for the same product
        // still differ.
        ExternalIdentifier = getExternalId();
    }

    /**
     * Only JSON-parsed items have Links. On locally built items Links is null and this throws
     * NullPointerException.
     */
    public String getId() {
        return this.Links.getLink(LinkEnum.SELF);
    }

    public String toString() {
        return "CartItem{" +
                ", Name='" + Name + '\'' +
                ", Quantity=" + Quantity +
                ", ProductName='" + ProductName + '\'' +
                ", Price=" + Price +
                ", Links=" + Links +
                ", productInstance=" + productInstance +
                '}';
    }

    public static List<CartItem> fromJsonArray(JsonArray jsonArray) {
        List<CartItem> cartItems = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            // Every element must be a JSON object, or the cast throws ClassCastException.
            JsonObject jsonObject = (JsonObject) jsonArray.get(i);
            CartItem cartItem = new CartItem(jsonObject);
            cartItems.add(cartItem);
        }
        return cartItems;
    }

    /**
     * Prefers the first print surface's media thumbnail and stores it in url. When there is none,
     * it returns the thumbnail taken from the JSON, or null.
     */
    public String getPreviewThumbUrl() {
        if (productInstance != null && productInstance.PrintSurfaces != null && productInstance.PrintSurfaces.size() > 0) {
            Media media = productInstance.PrintSurfaces.get(0).getMedia();
            if (media != null) {
                url = media.getLinks().getLink(LinkEnum.IMAGE_THUMB);
            }
        }
        return url;
    }

    public String toJson(Gson g) {
        return g.toJson(this);
    }

    public static String getExternalId() {
        return String.valueOf(++id);
    }

}
