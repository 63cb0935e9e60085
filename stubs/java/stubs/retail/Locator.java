/*
 * Stand-in for the retailer's warehouse locator web service, used by runs and tests on this
 * machine: single warehouse, nearest warehouses, map pins and the last-modified probe, computed
 * from stubs/data/retail/warehouses.json.
 */
package stubs.retail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Locator {

    static final String PATH = "/warehouseLocatorMobile/v1/warehouses";

    /**
     * rest is ".json" for a list, "/&lt;number&gt;.json" for one warehouse. Query parameters:
     * latitude, longitude, limit, filters (service codes, all required), region (region code),
     * fields (dotted paths to keep).
     */
    static void handle(HttpExchange exchange, String rest, Map<String, String> query, String base) throws IOException {
        JsonObject data = RetailServer.readData("warehouses.json", base).getAsJsonObject();
        String language = language(exchange.getRequestHeaders().getFirst("Accept-Language"));
        SimpleDateFormat httpDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        httpDate.setTimeZone(TimeZone.getTimeZone("GMT"));
        exchange.getResponseHeaders().set("Last-Modified",
                httpDate.format(new Date(RetailServer.dataFile("warehouses.json").lastModified())));

        JsonObject body = new JsonObject();
        if (rest.equals(".json")) {
            body.add("warehouses", list(data, query, language));
        } else {
            int number = Integer.parseInt(rest.substring(1, rest.length() - ".json".length()));
            JsonObject warehouse = null;
            for (JsonElement each : data.getAsJsonArray("warehouses")) {
                if (each.getAsJsonObject().get("warehouseId").getAsInt() == number) {
                    warehouse = each.getAsJsonObject();
                }
            }
            if (warehouse == null) {
                RetailServer.sendError(exchange, 404, "WAREHOUSE.UNKNOWN", "No warehouse " + number);
                return;
            }
            if (warehouse.has("relocated") && warehouse.get("relocated").getAsBoolean()) {
                RetailServer.sendError(exchange, 404, "URI.NOT_FOUND", "Warehouse " + number + " has moved");
                return;
            }
            body.add("warehouse", build(data, warehouse, language));
        }
        String fields = query.get("fields");
        RetailServer.sendJson(exchange, 200,
                fields == null ? body : project(body, Arrays.asList(fields.split(","))));
    }

    static JsonArray list(JsonObject data, Map<String, String> query, String language) {
        List<String> filters = query.containsKey("filters")
                ? Arrays.asList(query.get("filters").split(",")) : Collections.<String>emptyList();
        String region = query.get("region");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement each : data.getAsJsonArray("warehouses")) {
            JsonObject warehouse = each.getAsJsonObject();
            List<String> services = new ArrayList<>();
            for (JsonElement code : warehouse.getAsJsonArray("services")) {
                services.add(code.getAsString());
            }
            if (!(warehouse.has("relocated") && warehouse.get("relocated").getAsBoolean())
                    && services.containsAll(filters)
                    && (region == null || region.equals(warehouse.get("regionCode").getAsString()))) {
                found.add(warehouse);
            }
        }
        if (query.containsKey("latitude") && query.containsKey("longitude")) {
            final double latitude = Double.parseDouble(query.get("latitude"));
            final double longitude = Double.parseDouble(query.get("longitude"));
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude));
                }
            });
        }
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : found.size();
        JsonArray result = new JsonArray();
        for (JsonObject warehouse : found.subList(0, Math.min(limit, found.size()))) {
            result.add(build(data, warehouse, language));
        }
        return result;
    }

    /** Great-circle distance in kilometres from the given point. */
    static double distance(JsonObject warehouse, double latitude, double longitude) {
        JsonObject address = warehouse.getAsJsonObject("address");
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(address.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(address.get("longitude").getAsDouble() - longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /**
     * The warehouse as the app parses it: hour sets and services named in the data are filled
     * in, holidays of the warehouse's country get dates counted from today.
     */
    static JsonObject build(JsonObject data, JsonObject source, String language) {
        JsonObject hourSets = data.getAsJsonObject("hourSets");
        JsonObject catalog = data.getAsJsonObject("services");
        JsonObject warehouse = new JsonObject();
        warehouse.addProperty("warehouseId", source.get("warehouseId").getAsString());
        for (String key : new String[]{"name", "address", "phone", "regionCode", "timeZone"}) {
            warehouse.add(key, source.get(key));
        }
        warehouse.add("hours", hourSets.get(source.get("hours").getAsString()));

        JsonArray services = new JsonArray();
        for (JsonElement code : source.getAsJsonArray("services")) {
            JsonObject entry = RetailServer.localize(catalog.get(code.getAsString()), language).getAsJsonObject();
            JsonObject service = new JsonObject();
            service.add("code", code);
            service.add("name", entry.get("name"));
            service.addProperty("phone", entry.get("ownPhone").getAsBoolean() ? source.get("phone").getAsString() : "");
            service.add("hours", entry.has("hours") ? hourSets.get(entry.get("hours").getAsString()) : new JsonArray());
            services.add(service);
        }
        warehouse.add("services", services);

        JsonArray holidays = new JsonArray();
        String country = source.getAsJsonObject("address").get("countryName").getAsString();
        for (JsonElement each : RetailServer.localize(data.getAsJsonObject("holidays").get(country), language).getAsJsonArray()) {
            JsonObject entry = each.getAsJsonObject();
            JsonObject holiday = new JsonObject();
            holiday.add("name", entry.get("name"));
            holiday.addProperty("holidayDate", RetailServer.format("yyyy-MM-dd", entry.get("inDays").getAsInt()));
            if (entry.has("open")) {
                JsonObject hour = new JsonObject();
                hour.add("open", entry.get("open"));
                hour.add("close", entry.get("close"));
                holiday.add("hour", hour);
            }
            JsonObject type = new JsonObject();
            type.add("code", entry.get("type"));
            holiday.add("holidayHoursType", type);
            holidays.add(holiday);
        }
        warehouse.add("holidays", holidays);
        return warehouse;
    }

    /** Keeps only the dotted paths asked for, e.g. "warehouses.address.latitude". */
    static JsonElement project(JsonElement element, List<String> paths) {
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement each : element.getAsJsonArray()) {
                result.add(project(each, paths));
            }
            return result;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            List<String> inner = new ArrayList<>();
            for (String path : paths) {
                if (path.equals(entry.getKey())) {
                    result.add(entry.getKey(), entry.getValue());
                } else if (path.startsWith(entry.getKey() + ".")) {
                    inner.add(path.substring(entry.getKey().length() + 1));
                }
            }
            if (!inner.isEmpty() && !result.has(entry.getKey())) {
                result.add(entry.getKey(), project(entry.getValue(), inner));
            }
        }
        return result;
    }

    /** "fr-CA,fr;q=0.9" gives "fr"; no header gives "en". */
    static String language(String acceptLanguage) {
        return acceptLanguage == null || acceptLanguage.length() < 2 ? "en" : acceptLanguage.substring(0, 2).toLowerCase(Locale.US);
    }
}
