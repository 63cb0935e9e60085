/*
 * Part of the stand-in for the photo API used by runs and tests on this machine: the retailer, products, prices,
 * promo codes, delivery options and stores read from stubs/data/photo, and the JSON the client reads for them.
 */
package stubs.photo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.photo.PhotoApiServer.API;
import static stubs.photo.PhotoApiServer.ApiError;
import static stubs.photo.PhotoApiServer.Req;
import static stubs.photo.PhotoApiServer.idIn;
import static stubs.photo.PhotoApiServer.list;
import static stubs.photo.PhotoApiServer.money;
import static stubs.photo.PhotoApiServer.notFound;
import static stubs.photo.PhotoApiServer.obj;
import static stubs.photo.PhotoApiServer.str;

final class PhotoCatalog {
    private static final List<String> WEEKDAYS = Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday");

    final JsonObject retailer;
    final String code;
    final JsonObject settings;
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> options = new HashMap<>();
    final Map<String, JsonObject> promos = new HashMap<>();
    final Map<String, JsonObject> stores = new LinkedHashMap<>();

    private PhotoCatalog(JsonObject settings, JsonObject productData, JsonArray promoData, JsonArray storeData) {
        this.settings = settings;
        this.retailer = settings.getAsJsonObject("Retailer");
        this.code = str(retailer, "Code");
        for (JsonElement e : productData.getAsJsonArray("Options")) {
            options.put(str(e.getAsJsonObject(), "Key"), e.getAsJsonObject());
        }
        for (JsonElement e : productData.getAsJsonArray("Products")) {
            products.put(str(e.getAsJsonObject(), "Id"), e.getAsJsonObject());
        }
        for (JsonElement e : promoData) {
            promos.put(str(e.getAsJsonObject(), "Code").toUpperCase(), e.getAsJsonObject());
        }
        for (JsonElement e : storeData) {
            stores.put(str(e.getAsJsonObject(), "StoreId"), e.getAsJsonObject());
        }
    }

    static PhotoCatalog load(File dir) throws IOException {
        return new PhotoCatalog(read(dir, "retailer.json").getAsJsonObject(), read(dir, "products.json").getAsJsonObject(),
                read(dir, "promos.json").getAsJsonArray(), read(dir, "locations.json").getAsJsonArray());
    }

    private static JsonElement read(File dir, String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
    }

    // ---- retailer ---------------------------------------------------------------------------------------------

    JsonObject retailerJson() {
        JsonObject r = retailer.deepCopy();
        String self = API + "/retailers/" + code;
        r.add("Links", obj("self", self, "accounts", self + "/accounts", "products", self + "/products", "locations", self + "/locations",
                // the builder engine's catalogue (its stand-in is stubs.atom.AtomStandIn, in process) and render server
                "apollo-root", PhotoApiServer.BASE + "/apollo", "render3d-server", PhotoApiServer.BASE + "/render",
                // the retailer's terms page (PhotoApiServer serves it)
                "terms-conditions", PhotoApiServer.BASE + "/terms"));
        return r;
    }

    JsonObject retailerJson(String retailerCode) {
        if (!code.equalsIgnoreCase(retailerCode)) {
            throw notFound();
        }
        return retailerJson();
    }

    double number(String key) {
        return settings.get(key).getAsDouble();
    }

    // ---- products and prices ----------------------------------------------------------------------------------

    JsonObject product(String id) {
        JsonObject p = products.get(id);
        if (p == null) {
            throw notFound();
        }
        return p;
    }

    /** The product named by one of its links (self, merchandising, pricing), or null. */
    JsonObject productByLink(String link) {
        String id = idIn(link, "/products/");
        return id == null ? null : products.get(id);
    }

    JsonObject productByName(String name) {
        for (JsonObject p : products.values()) {
            if (str(p, "Name").equals(name)) {
                return p;
            }
        }
        return null;
    }

    String selfLink(JsonObject p) {
        return API + "/products/" + str(p, "Id");
    }

    /** Unit price of the highest tier whose minimum quantity the given quantity reaches. */
    double unitPrice(JsonObject p, int quantity) {
        double price = 0;
        for (JsonElement tier : p.getAsJsonArray("Prices")) {
            if (price == 0 || tier.getAsJsonArray().get(0).getAsInt() <= quantity) {
                price = tier.getAsJsonArray().get(1).getAsDouble();
            }
        }
        return price;
    }

    private JsonObject surface(JsonObject p) {
        int w = p.get("Width").getAsInt(), h = p.get("Height").getAsInt(), dpi = p.get("Resolution").getAsInt();
        return obj("Name", "Front", "Resolution", dpi, "WidthInInchesWithBleed", w, "HeightInInchesWithBleed", h,
                "WidthInPixelsWithBleed", w * dpi, "HeightInPixelsWithBleed", h * dpi);
    }

    JsonObject productJson(JsonObject p) {
        String self = selfLink(p);
        return obj("Name", str(p, "Name"), "Type", str(p, "Type"), "Links", obj("self", self),
                "PrintProductDetails", obj("Name", str(p, "Name"), "Size", obj("Width", p.get("Width"), "Height", p.get("Height"))),
                "PrintFormat", obj("Surfaces", list(surface(p))),
                "FulfillmentOptions", list(obj("RetailerCode", code, "StartingPrice", unitPrice(p, 1),
                        "Links", obj("merchandising", self + "/merchandising"))));
    }

    /** All products, or those a store offers (all when its data names none). */
    JsonArray productsJson(JsonObject store) {
        JsonArray ids = store == null ? null : store.getAsJsonArray("Products");
        JsonArray a = new JsonArray();
        for (JsonObject p : products.values()) {
            if (ids == null || ids.contains(p.get("Id"))) {
                a.add(productJson(p));
            }
        }
        return a;
    }

    JsonObject merchandisingJson(JsonObject p) {
        String self = selfLink(p);
        JsonArray opts = new JsonArray();
        for (JsonElement key : p.getAsJsonArray("Options")) {
            opts.add(options.get(key.getAsString()));
        }
        return obj("Name", str(p, "Name"), "Description", str(p, "Description"), "StartingPrice", unitPrice(p, 1), "Options", opts,
                "Quantity", obj("Minimum", 1, "Maximum", p.get("Max"), "Increment", 1),
                "PrintFormat", obj("Surfaces", list(surface(p))), "Pricing", list(obj("Href", self + "/pricing")),
                "Links", obj("self", self + "/merchandising", "product", self));
    }

    /** One price per quantity from min to max, as the client's pricing table expects. */
    JsonArray pricingJson(JsonObject p, Req r) {
        int min = r.q("min") == null ? 1 : Integer.parseInt(r.q("min"));
        int max = r.q("max") == null ? min : Integer.parseInt(r.q("max"));
        JsonArray a = new JsonArray();
        for (int q = Math.max(0, min); q <= max; q++) {
            double unit = unitPrice(p, q);
            a.add(obj("Quantity", q, "UnitPrice", unit, "Price", money(unit * q)));
        }
        return a;
    }

    JsonObject promo(String promoCode) {
        return promoCode == null ? null : promos.get(promoCode.trim().toUpperCase());
    }

    JsonArray deliveryOptionsJson(Req r) {
        int take = r.q("take") == null ? Integer.MAX_VALUE : Integer.parseInt(r.q("take"));
        JsonArray all = settings.getAsJsonArray("DeliveryOptions"), a = new JsonArray();
        for (int i = 0; i < all.size() && i < take; i++) {
            a.add(deliveryOption(i));
        }
        return a;
    }

    JsonObject deliveryOption(int i) {
        JsonObject o = settings.getAsJsonArray("DeliveryOptions").get(i).getAsJsonObject().deepCopy();
        o.add("Links", obj("self", API + "/delivery-options/" + i));
        return o;
    }

    /** The option a link names, or the free one when the link is null. */
    JsonObject deliveryOptionByLink(String link) {
        JsonArray all = settings.getAsJsonArray("DeliveryOptions");
        for (int i = 0; i < all.size(); i++) {
            if (link == null ? all.get(i).getAsJsonObject().get("Price").getAsDouble() == 0
                    : link.equals(API + "/delivery-options/" + i)) {
                return deliveryOption(i);
            }
        }
        if (link != null) {
            throw new ApiError(400, "UnknownDeliveryOption", "No such delivery option: " + link);
        }
        return deliveryOption(0);
    }

    // ---- stores -----------------------------------------------------------------------------------------------

    JsonObject store(String id) {
        JsonObject s = stores.get(id);
        if (s == null) {
            throw notFound();
        }
        return s;
    }

    JsonObject storeByLink(String link) {
        JsonObject s = stores.get(idIn(link, "/locations/"));
        if (s == null) {
            throw new ApiError(400, "UnknownLocation", "No such store: " + link);
        }
        return s;
    }

    /** The tax of the stores in a province, or null; e.g. for a shipping address. */
    JsonObject taxFor(String country, String province) {
        for (JsonObject s : stores.values()) {
            if (str(s, "StateProvince").equalsIgnoreCase(province) && (country == null || str(s, "Country").equalsIgnoreCase(country))) {
                return s.getAsJsonObject("Tax");
            }
        }
        return null;
    }

    JsonObject locationJson(JsonObject store) {
        JsonObject l = store.deepCopy();
        l.remove("Hours");
        l.remove("Tax");
        l.remove("Products");
        l.addProperty("RetailerName", str(retailer, "Name"));
        l.addProperty("RetailerCode", code);
        l.addProperty("StoreStatus", "Open");
        JsonObject hours = store.getAsJsonObject("Hours");
        JsonArray days = new JsonArray();
        for (String day : Arrays.asList("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")) {
            JsonArray h = hours.getAsJsonArray(WEEKDAYS.contains(day) ? "Weekdays" : day);
            days.add(obj("DayOfWeek", day, "OpeningTime", h == null ? "Closed" : h.get(0).getAsString(),
                    "ClosingTime", h == null ? "Closed" : h.get(1).getAsString()));
        }
        l.add("Hours", days);
        String self = API + "/locations/" + str(store, "StoreId");
        l.add("Links", obj("self", self, "products", self + "/products"));
        return l;
    }

    /** Stores nearest first from latitude/longitude, within radius miles (0 or none = any distance), at most take. */
    JsonArray locationsJson(Req r) {
        if (r.q("latitude") == null || r.q("longitude") == null) {
            throw new ApiError(400, "InvalidLocation", "latitude and longitude are required.");
        }
        final double lat = Double.parseDouble(r.q("latitude")), lng = Double.parseDouble(r.q("longitude"));
        double radius = r.q("radius") == null ? 0 : Double.parseDouble(r.q("radius"));
        int take = r.q("take") == null ? 100 : Integer.parseInt(r.q("take"));
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject s : stores.values()) {
            if (radius <= 0 || miles(lat, lng, s) <= radius) {
                near.add(s);
            }
        }
        near.sort((a, b) -> Double.compare(miles(lat, lng, a), miles(lat, lng, b)));
        JsonArray a = new JsonArray();
        for (int i = 0; i < near.size() && i < take; i++) {
            a.add(locationJson(near.get(i)));
        }
        return a;
    }

    private static double miles(double lat, double lng, JsonObject store) {
        double lat2 = Math.toRadians(store.get("Latitude").getAsDouble()), lat1 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(store.get("Longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(h));
    }
}
