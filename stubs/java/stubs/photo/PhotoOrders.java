/*
 * Part of the stand-in for the photo API used by runs and tests on this machine: each account's cart (items,
 * promo code, membership number, pickup or shipping), its totals, the hosted payment page, checkout and orders.
 */
package stubs.photo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import static stubs.photo.PhotoAccounts.Account;
import static stubs.photo.PhotoAccounts.Media;
import static stubs.photo.PhotoApiServer.API;
import static stubs.photo.PhotoApiServer.ApiError;
import static stubs.photo.PhotoApiServer.BASE;
import static stubs.photo.PhotoApiServer.Reply;
import static stubs.photo.PhotoApiServer.Req;
import static stubs.photo.PhotoApiServer.child;
import static stubs.photo.PhotoApiServer.isEmpty;
import static stubs.photo.PhotoApiServer.list;
import static stubs.photo.PhotoApiServer.money;
import static stubs.photo.PhotoApiServer.notFound;
import static stubs.photo.PhotoApiServer.obj;
import static stubs.photo.PhotoApiServer.str;
import static stubs.photo.PhotoApiServer.time;

final class PhotoOrders {
    private static final long HOUR = 3600_000L;

    static final class Item {
        int id, quantity;
        JsonObject product;
        String name, externalId, merchandising;
        JsonArray options, surfaces, attributes;
    }

    static final class Cart {
        final List<Item> items = new ArrayList<>();
        int nextItem = 1;
        String promo, membership, deliveryMethod, deliveryOption;
        JsonObject pickupLocation, pickupInfo, shipping, billing;

        boolean ships() {
            return shipping != null || (deliveryMethod != null && deliveryMethod.toLowerCase(Locale.ROOT).contains("ship"));
        }
    }

    static final class Order {
        String number;
        long created, ready;
        boolean pickup;
        double total;
        Account owner;
        JsonObject details;
    }

    /** Cart amounts; the promo discount is taken off the subtotal. */
    private static final class Totals {
        double items, discount, subTotal, shipping, tax, total;
        JsonArray taxes = new JsonArray(), promos = new JsonArray();
    }

    private final PhotoCatalog catalog;
    private final PhotoAccounts accounts;
    private final Map<String, Cart> carts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Account> payments = new HashMap<>();
    private int nextOrder = 1;

    PhotoOrders(PhotoCatalog catalog, PhotoAccounts accounts) {
        this.catalog = catalog;
        this.accounts = accounts;
    }

    private Cart cart(Account a) {
        Cart c = carts.get(a.id);
        if (c == null) {
            c = new Cart();
            carts.put(a.id, c);
        }
        return c;
    }

    // ---- cart -------------------------------------------------------------------------------------------------

    JsonObject cartJson(Account a) {
        Cart c = cart(a);
        Totals t = totals(c);
        String self = PhotoAccounts.url(a);
        return obj("Status", "Open", "DeliveryMethod", c.deliveryMethod, "MembershipNumber", c.membership,
                "Total", totalJson(t), "Links", obj("self", self + "/cart", "delivery-options", self + "/delivery-options"),
                "CartItems", itemsJson(a, c), "Promos", t.promos);
    }

    private JsonArray itemsJson(Account a, Cart c) {
        JsonArray list = new JsonArray();
        for (Item it : c.items) {
            list.add(itemJson(a, c, it));
        }
        return list;
    }

    private int quantityOf(Cart c, JsonObject product) {
        int n = 0;
        for (Item it : c.items) {
            n += it.product == product ? it.quantity : 0;
        }
        return n;
    }

    /** The unit price follows the cart's whole quantity of that product. */
    private double price(Cart c, Item it) {
        return money(catalog.unitPrice(it.product, quantityOf(c, it.product)) * it.quantity);
    }

    private JsonObject itemJson(Account a, Cart c, Item it) {
        JsonArray surfaces = new JsonArray();
        String thumb = null;
        for (JsonElement e : it.surfaces) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String link = str(s, "MediaIdentifier");
            Media m = accounts.mediaByLink(link);
            if (m != null) {
                JsonObject media = accounts.mediaJson(m);
                s.add("Media", media);
                thumb = thumb != null ? thumb : str(media.getAsJsonObject("Links"), "image-thumb");
            }
            surfaces.add(s);
        }
        String productName = str(it.product, "Name");
        long now = System.currentTimeMillis();
        JsonObject option = c.ships() ? null : catalog.deliveryOptionByLink(c.deliveryOption);
        int days = (int) catalog.number("ShippingDays");
        return obj("Name", it.name, "ProductName", productName, "Quantity", it.quantity, "Price", price(c, it),
                "ExternalIdentifier", it.externalId, "Links", obj("self", PhotoAccounts.url(a) + "/cart-items/" + it.id),
                "PickupMethod", option == null ? null : obj("Id", str(child(option, "Links"), "self"), "Unit", option.get("Unit"),
                        "Min", option.get("Min"), "Max", option.get("Max"), "EstimateInHours", option.get("EstimateInHours")),
                "PromisedArrivalDays", option == null ? days : null,
                "PromisedDateTime", time(now + (option == null ? days * 24 : option.get("EstimateInHours").getAsInt()) * HOUR),
                "ProductInstance", obj("Links", obj("product", catalog.selfLink(it.product)),
                        "MerchandisedProductIdentifier", it.merchandising, "Options", it.options, "PrintSurfaces", surfaces,
                        "Attributes", it.attributes),
                "ItemLocalizedInfoList", list(obj("CultureCode", "en-CA", "DefaultCulture", "en-CA", "Name", productName,
                        "Description", str(it.product, "Description"), "Thumbnail", thumb)));
    }

    private Totals totals(Cart c) {
        Totals t = new Totals();
        for (Item it : c.items) {
            t.items += price(c, it);
        }
        boolean freeShipping = false;
        JsonObject promo = catalog.promo(c.promo);
        if (promo != null) {
            List<Object> errors = new ArrayList<>();
            double min = promo.has("MinSubTotal") ? promo.get("MinSubTotal").getAsDouble() : 0;
            if (t.items < min || c.items.isEmpty()) {
                errors.add(obj("Code", "PromoMinimumNotMet", "Message", String.format(Locale.ROOT,
                        "Promo code %s needs an order of at least %.2f.", c.promo, min)));
            } else {
                t.discount = promo.has("Percent") ? money(t.items * promo.get("Percent").getAsDouble() / 100)
                        : Math.min(t.items, promo.has("Amount") ? promo.get("Amount").getAsDouble() : 0);
                freeShipping = promo.has("FreeShipping") && promo.get("FreeShipping").getAsBoolean();
            }
            t.promos.add(obj("Code", c.promo, "Description", str(promo, "Description"), "Discount", t.discount, "Errors", errors));
        }
        t.subTotal = money(t.items - t.discount);
        if (!c.items.isEmpty()) {
            t.shipping = c.ships() ? (freeShipping ? 0 : catalog.number("ShippingCost"))
                    : catalog.deliveryOptionByLink(c.deliveryOption).get("Price").getAsDouble();
        }
        JsonObject tax = c.ships() ? (c.shipping == null ? null : catalog.taxFor(str(c.shipping, "Country"), str(c.shipping, "StateProvince")))
                : c.pickupLocation == null ? null : c.pickupLocation.getAsJsonObject("Tax");
        if (tax != null && tax.get("Rate").getAsDouble() > 0) {
            t.tax = money((t.subTotal + t.shipping) * tax.get("Rate").getAsDouble());
            t.taxes.add(obj("Name", str(tax, "Name"), "Value", t.tax));
        }
        t.total = money(t.subTotal + t.shipping + t.tax);
        return t;
    }

    private static JsonObject totalJson(Totals t) {
        return obj("SubTotal", t.subTotal, "ShippingCost", t.shipping, "Tax", t.taxes, "Total", t.total);
    }

    /** PUT cart: {PromoCode}, {MembershipNumber} or billing info {DeliveryMethod, PickupLocationIdentifier, ...}. */
    JsonObject updateCart(Account a, JsonObject b) {
        Cart c = cart(a);
        if (b.has("PromoCode")) {
            String code = str(b, "PromoCode");
            if (!isEmpty(code) && catalog.promo(code) == null) {
                JsonObject refused = cartJson(a);   // the client reads a non-empty Errors list as a bad code
                refused.add("Promos", list(obj("Code", code, "Errors", list(obj("Code", "InvalidPromoCode",
                        "Message", "Promo code " + code + " is not valid.")))));
                return refused;
            }
            c.promo = isEmpty(code) ? null : code.trim().toUpperCase(Locale.ROOT);
        }
        if (b.has("MembershipNumber")) {
            c.membership = isEmpty(str(b, "MembershipNumber")) ? null : str(b, "MembershipNumber").trim();
        }
        if (b.has("DeliveryMethod")) {
            String location = str(b, "PickupLocationIdentifier"), option = str(b, "DeliveryOptionIdentifier");
            c.pickupLocation = location == null ? null : catalog.storeByLink(location);
            c.deliveryOption = option == null ? null : str(child(catalog.deliveryOptionByLink(option), "Links"), "self");
            c.deliveryMethod = str(b, "DeliveryMethod");
            c.pickupInfo = child(b, "PickupInfo");
            c.shipping = child(b, "shippingAddress");
            c.billing = child(b, "billingAddress");
        }
        return cartJson(a);
    }

    /** POST cart: a JSON array of items, or ?action=beginpay | checkout | payandcheckout. */
    JsonElement postCart(Account a, Req r) {
        String action = r.q("action");
        if (action == null) {
            return addItems(a, r.json().getAsJsonArray());
        } else if (action.equals("beginpay")) {
            checkReady(a);
            String token = UUID.randomUUID().toString();
            payments.put(token, a);
            return obj("HostedPaymentPageUrl", BASE + "/pay/" + token);
        } else if (action.equals("checkout")) {
            return orderJson(checkout(a, null));
        } else if (action.equals("payandcheckout")) {
            return orderJson(checkout(a, card(r.object())));
        }
        throw new ApiError(400, "InvalidAction", "Unknown cart action " + action + ".");
    }

    private JsonArray addItems(Account a, JsonArray body) {
        Cart c = cart(a);
        List<Item> added = new ArrayList<>();
        for (JsonElement e : body) {
            JsonObject b = e.getAsJsonObject();
            JsonObject instance = b.has("ProductInstance") ? child(b, "ProductInstance") : child(b, "productInstance");
            Item it = new Item();
            it.merchandising = str(instance, "MerchandisedProductIdentifier");
            it.product = catalog.productByLink(it.merchandising);
            it.product = it.product != null ? it.product : catalog.productByName(str(b, "ProductName"));
            if (it.product == null) {
                throw new ApiError(400, "UnknownProduct", "No such product: " + str(b, "ProductName"));
            }
            it.quantity = b.get("Quantity").getAsInt();
            if (it.quantity < 1 || it.quantity > it.product.get("Max").getAsInt()) {
                throw new ApiError(400, "InvalidQuantity", "Quantity " + it.quantity + " is out of range.");
            }
            it.id = c.nextItem++;
            it.name = isEmpty(str(b, "Name")) ? str(it.product, "Name") : str(b, "Name");
            it.externalId = isEmpty(str(b, "ExternalIdentifier")) ? "S" + it.id : str(b, "ExternalIdentifier");
            it.options = instance != null && instance.has("Options") ? instance.getAsJsonArray("Options") : new JsonArray();
            it.surfaces = instance != null && instance.has("PrintSurfaces") ? instance.getAsJsonArray("PrintSurfaces") : new JsonArray();
            added.add(it);
        }
        c.items.addAll(added);
        JsonArray result = new JsonArray();
        for (Item it : added) {
            result.add(itemJson(a, c, it));
        }
        return result;
    }

    /**
     * The builder engine's project service puts a saved project into the cart: {ProjectKey, ProductKey, Name,
     * TypeCategory, Price (unit), Quantity}. Its product is the builder's, priced as the request gives it.
     */
    JsonObject addProject(Account a, JsonObject b) {
        Cart c = cart(a);
        Item it = new Item();
        it.quantity = b.get("Quantity").getAsInt();
        if (it.quantity < 1) {
            throw new ApiError(400, "InvalidQuantity", "Quantity " + it.quantity + " is out of range.");
        }
        it.id = c.nextItem++;
        it.name = str(b, "Name");
        it.product = obj("Id", "atom-" + str(b, "ProductKey"), "Name", "Atom" + str(b, "TypeCategory"), "Description", it.name,
                "Prices", list(list(1, b.get("Price").getAsDouble())));
        it.externalId = str(b, "ProjectKey");
        it.options = new JsonArray();
        it.surfaces = new JsonArray();
        it.attributes = list(obj("AttributeName", "PniProjectId", "AttributeValue", it.externalId),
                obj("AttributeName", "ProductTypeCategory", "AttributeValue", str(b, "TypeCategory")));
        c.items.add(it);
        return itemJson(a, c, it);
    }

    /** DELETE cart: the items go; billing info, promo code and membership number stay. */
    void clearItems(Account a) {
        cart(a).items.clear();
    }

    void deleteItem(Account a, String id) {
        if (!cart(a).items.removeIf(it -> String.valueOf(it.id).equals(id))) {
            throw notFound();
        }
    }

    // ---- payment, checkout and orders -------------------------------------------------------------------------

    private Cart checkReady(Account a) {
        Cart c = cart(a);
        if (c.items.isEmpty()) {
            throw new ApiError(400, "EmptyCart", "The cart is empty.");
        }
        if (c.ships() ? c.shipping == null : c.pickupLocation == null) {
            throw new ApiError(400, "MissingDeliveryInfo", c.ships() ? "A shipping address is needed." : "A pickup store is needed.");
        }
        for (Item it : c.items) {
            for (JsonElement s : it.surfaces) {
                Media m = accounts.mediaByLink(str(s.getAsJsonObject(), "MediaIdentifier"));
                if (m == null || m.data == null) {
                    throw new ApiError(400, "MediaNotUploaded", "A photo of " + it.name + " has not been uploaded yet.");
                }
            }
        }
        return c;
    }

    /** The card of a pay-and-checkout body; the card number and code arrive encrypted and are not kept. */
    private static JsonObject card(JsonObject body) {
        JsonArray payments = body.getAsJsonArray("Payments");
        JsonObject card = payments == null || payments.size() == 0 ? null : child(payments.get(0).getAsJsonObject(), "PaymentCard");
        Calendar now = Calendar.getInstance();
        if (card == null || isEmpty(str(card, "NameOnCard")) || isEmpty(str(card, "Number")) || isEmpty(str(card, "SecurityCode"))
                || card.get("ExpiryYear").getAsInt() * 12 + card.get("ExpiryMonth").getAsInt()
                < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1) {
            throw new ApiError(402, "PaymentDeclined", "The payment card was declined.");
        }
        return obj("NameOnCard", card.get("NameOnCard"), "Type", card.get("Type"), "ExpiryMonth", card.get("ExpiryMonth"),
                "ExpiryYear", card.get("ExpiryYear"));
    }

    private Order checkout(Account a, JsonObject card) {
        Cart c = checkReady(a);
        Totals t = totals(c);
        int maximum = catalog.retailer.getAsJsonObject("Orders").get("MaximumOrderTotal").getAsInt();
        if (t.total > maximum) {
            throw new ApiError(400, "OrderTotalTooHigh", "Orders may total at most " + maximum + ".");
        }
        Order o = new Order();
        o.number = String.valueOf(20000000 + nextOrder++);
        o.owner = a;
        o.created = System.currentTimeMillis();
        o.pickup = !c.ships();
        o.ready = o.created + (o.pickup ? catalog.deliveryOptionByLink(c.deliveryOption).get("EstimateInHours").getAsInt()
                : (int) catalog.number("ShippingDays") * 24) * HOUR;
        o.total = t.total;
        o.details = obj("OrderNumber", o.number, "BillingAddress", c.billing, "ShippingAddress", o.pickup ? null : c.shipping,
                "PickupLocation", o.pickup ? catalog.locationJson(c.pickupLocation) : null, "PickupInfo", o.pickup ? c.pickupInfo : null,
                "Items", itemsJson(a, c), "Total", totalJson(t), "MembershipNumber", c.membership,
                "PaymentInfo", card == null ? null : obj("Payments", list(obj("PaymentMethod", "PaymentCard", "PaymentCard", card))));
        orders.put(o.number, o);
        carts.remove(a.id);
        return o;
    }

    /** CheckedOut for the first minute, Processing until the promised time, then Ready (pickup) or Complete. */
    private static String status(Order o) {
        long now = System.currentTimeMillis();
        return now - o.created < 60_000 ? "CheckedOut" : now < o.ready ? "Processing" : o.pickup ? "Ready" : "Complete";
    }

    /** The checkout time on the retailer's wall clock (Vancouver), as the app reads it (pni_retailer_time_zone). */
    private static String retailerTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("America/Vancouver"));
        return format.format(new Date(millis));
    }

    private static JsonObject orderJson(Order o) {
        String self = PhotoAccounts.url(o.owner) + "/orders/" + o.number;
        return obj("OrderNumber", o.number, "CheckedOutDateTime", retailerTime(o.created), "Status", status(o),
                "Total", String.format(Locale.ROOT, "%.2f", o.total), "Links", obj("self", self, "details", self));
    }

    /** Newest first; without allOrders=true only the orders not yet complete. */
    JsonArray ordersJson(Account a, Req r) {
        boolean all = "true".equalsIgnoreCase(r.q("allOrders"));
        List<Order> mine = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.owner == a && (all || !status(o).equals("Complete"))) {
                mine.add(0, o);
            }
        }
        JsonArray list = new JsonArray();
        for (Order o : mine) {
            list.add(orderJson(o));
        }
        return list;
    }

    JsonObject orderDetailsJson(Account a, String number) {
        Order o = orders.get(number);
        if (o == null || o.owner != a) {
            throw notFound();
        }
        JsonObject d = o.details.deepCopy();
        d.addProperty("Status", status(o));
        return d;
    }

    /** The hosted payment page: /pay/{token} shows the amount; /pay/{token}/success|cancel returns to the app. */
    Reply payPage(Req r) {
        String token = r.path.size() > 1 ? r.path.get(1) : "";
        Account a = payments.get(token);
        if (a == null) {
            return Reply.html(404, "<p>This payment page has expired.</p>");
        }
        if (r.path.size() == 2) {
            return Reply.html(200, "<h1>" + str(catalog.retailer, "Name") + "</h1><p>Amount due: "
                    + String.format(Locale.ROOT, "%.2f", totals(cart(a)).total) + " " + str(catalog.retailer.getAsJsonObject("Currency"), "ISOCode")
                    + "</p><p><a href=\"/pay/" + token + "/success\">Pay now</a> <a href=\"/pay/" + token + "/cancel\">Cancel</a></p>");
        }
        payments.remove(token);
        String result = "cancel";
        if ("success".equals(r.path.get(2))) {
            try {
                checkout(a, null);
                result = "success";
            } catch (ApiError e) {
                result = "fail";
            }
        }
        return Reply.redirect(catalog.settings.get("PaymentReturnUrl").getAsString() + result);
    }
}
