/*
 * Stand-in for the retailer's warehouse coupon ("offers") service, used by runs and tests on this
 * machine: the offer config inside the app config and the coupon-book payloads, computed from
 * stubs/data/retail/offers.json with book and coupon dates counted from today.
 */
package stubs.retail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class Offers {

    /**
     * The config's "warehouseCoupons": country, then section (warehouses, territories, regions,
     * country), then code, then language, then the payload definition.
     */
    static JsonObject config(String base) throws IOException {
        JsonObject data = RetailServer.readData("offers.json", base).getAsJsonObject();
        JsonObject config = new JsonObject();
        for (JsonElement each : data.getAsJsonArray("payloads")) {
            JsonObject payload = each.getAsJsonObject();
            String country = payload.get("country").getAsString();
            String section = payload.get("section").getAsString();
            if (!config.has(country)) {
                config.add(country, new JsonObject());
            }
            if (!config.getAsJsonObject(country).has(section)) {
                config.getAsJsonObject(country).add(section, new JsonObject());
            }
            JsonObject languages = new JsonObject();
            for (JsonElement language : payload.getAsJsonArray("languages")) {
                JsonObject definition = new JsonObject();
                definition.addProperty("url", base + "/offers/" + payload.get("id").getAsString() + "/" + language.getAsString() + ".json");
                definition.addProperty("lastUpdateTime", lastUpdateTime());
                definition.add("schemaVersion", data.get("schemaVersion"));
                definition.addProperty("hasCoupons", hasCurrentBook(payload));
                languages.add(language.getAsString(), definition);
            }
            config.getAsJsonObject(country).getAsJsonObject(section).add(payload.get("code").getAsString(), languages);
        }
        return config;
    }

    /** rest is "&lt;payload id&gt;/&lt;language&gt;.json". */
    static void payload(HttpExchange exchange, String rest, String base) throws IOException {
        JsonObject data = RetailServer.readData("offers.json", base).getAsJsonObject();
        String id = rest.substring(0, rest.indexOf('/'));
        String language = rest.substring(rest.indexOf('/') + 1, rest.length() - ".json".length());
        for (JsonElement each : data.getAsJsonArray("payloads")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject payload = RetailServer.localize(each, language).getAsJsonObject();
                RetailServer.sendJson(exchange, 200, build(data, payload, language, base));
                return;
            }
        }
        RetailServer.sendError(exchange, 404, "URI.UNKNOWN", "No offer payload " + id);
    }

    static JsonObject build(JsonObject data, JsonObject payload, String language, String base) {
        JsonObject cover = payload.getAsJsonObject("cover");
        JsonObject result = new JsonObject();
        result.add("title", cover.get("title"));
        result.add("ADADescription", cover.get("title"));
        result.add("lowerHeader", cover.get("lowerHeader"));
        result.add("lowerDetail", cover.get("lowerDetail"));
        result.add("country", payload.get("country"));
        result.addProperty("backgroundImageName", image(base, payload.get("id").getAsString() + "-background"));
        result.addProperty("foregroundImageName", image(base, payload.get("id").getAsString() + "-foreground"));
        result.addProperty("proofRequiredImageName", image(base, "proof-required"));
        result.addProperty("buyOnlineImageName", image(base, "buy-online"));
        result.add("termsAndConditions", cover.get("termsAndConditions"));
        // The next books start the day after the last current one ends.
        int lastEnd = 0;
        for (JsonElement book : payload.getAsJsonArray("books")) {
            lastEnd = Math.max(lastEnd, book.getAsJsonObject().get("endInDays").getAsInt());
        }
        result.addProperty("nextStartDate", RetailServer.format("MM/dd/yyyy", lastEnd + 1));
        result.add("nextStartHeader", cover.get("nextStartHeader"));
        result.add("nextStartText", cover.get("nextStartText"));

        JsonObject css = new JsonObject();
        css.add("default", data.getAsJsonObject("css"));
        JsonObject templates = data.getAsJsonObject("templates");
        JsonArray catalogs = new JsonArray();
        for (JsonElement each : payload.getAsJsonArray("books")) {
            JsonObject source = each.getAsJsonObject();
            String bookId = source.get("id").getAsString();
            int start = source.get("startInDays").getAsInt();
            int end = source.get("endInDays").getAsInt();
            JsonObject book = new JsonObject();
            book.add("id", source.get("id"));
            book.addProperty("couponBookLanguage", language);
            for (String key : new String[]{"title", "lowerHeader", "lowerDetail", "titleColor", "couponBookTitleShadowColor",
                    "hideContentBeforeStartDate", "hideExpirationMessage", "termsAndConditions"}) {
                book.add(key, source.get(key));
            }
            book.add("ADADescription", source.get("title"));
            book.addProperty("backgroundImageName", image(base, bookId + "-background"));
            book.addProperty("foregroundImageName", image(base, bookId + "-foreground"));
            book.addProperty("proofRequiredImageName", image(base, "proof-required"));
            book.addProperty("buyOnlineImageName", image(base, "buy-online"));
            book.add("CSSStyles", css);
            book.addProperty("startDate", RetailServer.format("M/d/yy", start));
            book.addProperty("endDate", RetailServer.format("M/d/yy", end));

            JsonArray departments = new JsonArray();
            int departmentIndex = 0;
            for (JsonElement departmentElement : source.getAsJsonArray("departments")) {
                JsonObject departmentSource = departmentElement.getAsJsonObject();
                JsonObject department = new JsonObject();
                department.add("id", departmentSource.get("id"));
                department.add("name", departmentSource.get("name"));
                department.add("description", departmentSource.get("name"));
                department.addProperty("orderIndex", Integer.toString(departmentIndex++));
                JsonArray coupons = new JsonArray();
                int sortOrder = 0;
                for (JsonElement couponElement : departmentSource.getAsJsonArray("coupons")) {
                    coupons.add(coupon(couponElement.getAsJsonObject(), bookId, sortOrder++, start, end, templates, payload, language, base));
                }
                department.add("coupons", coupons);
                departments.add(department);
            }
            book.add("departments", departments);
            catalogs.add(book);
        }
        result.add("catalogs", catalogs);
        return result;
    }

    static JsonObject coupon(JsonObject source, String bookId, int sortOrder, int bookStart, int bookEnd,
                             JsonObject templates, JsonObject payload, String language, String base) {
        int start = source.has("startInDays") ? source.get("startInDays").getAsInt() : bookStart;
        int end = source.has("endInDays") ? source.get("endInDays").getAsInt() : bookEnd;
        String id = bookId + "-" + source.get("id").getAsString();
        boolean online = source.has("online") && source.get("online").getAsBoolean();
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", id);
        coupon.addProperty("couponType", "dynamicTextLayout1");
        coupon.addProperty("couponCSSKey", "default");
        for (Map.Entry<String, JsonElement> template : templates.entrySet()) {
            String html = template.getValue().getAsString();
            for (Map.Entry<String, JsonElement> field : source.entrySet()) {
                html = html.replace("{" + field.getKey() + "}", field.getValue().getAsString());
            }
            coupon.addProperty(template.getKey(), html);
        }
        String text = source.get("productName").getAsString() + ", " + source.get("savings").getAsString();
        coupon.addProperty("couponADADetail", text + ". " + source.get("details").getAsString());
        coupon.addProperty("couponADAList", text);
        coupon.addProperty("showRequiresCoupon", false);
        coupon.addProperty("showAvailableOnline", online);
        coupon.addProperty("showOnlineOnly", false);
        coupon.addProperty("showCouponBanner", true);
        coupon.addProperty("sortOrder", Integer.toString(sortOrder));
        coupon.addProperty("imageFilename", image(base, "coupon-" + id));
        JsonObject cover = payload.getAsJsonObject("cover");
        String dateFormat = cover.get("timeframeDateFormat").getAsString();
        coupon.addProperty("couponTimeframeMessage", cover.get("couponTimeframeMessage").getAsString()
                .replace("{start}", RetailServer.format(dateFormat, start, new Locale(language)))
                .replace("{end}", RetailServer.format(dateFormat, end, new Locale(language))));
        coupon.addProperty("couponProductURL", online ? base + "/web/product/" + id : "");
        coupon.add("productName", source.get("productName"));
        coupon.add("shoppingListName", source.get("productName"));
        coupon.add("shoppingListPrice", source.get("savings"));
        coupon.addProperty("startDate", RetailServer.format("M/d/yy", start));
        coupon.addProperty("endDate", RetailServer.format("M/d/yy", end));
        return coupon;
    }

    /** A payload has coupons while one of its books has not ended. */
    static boolean hasCurrentBook(JsonObject payload) {
        for (JsonElement book : payload.getAsJsonArray("books")) {
            if (book.getAsJsonObject().get("endInDays").getAsInt() >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Dates move with the day, so a payload changes at each midnight and with its data file. */
    static long lastUpdateTime() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return Math.max(today.getTimeInMillis(), RetailServer.dataFile("offers.json").lastModified());
    }

    static String image(String base, String name) {
        return base + "/images/" + name + ".png";
    }
}
