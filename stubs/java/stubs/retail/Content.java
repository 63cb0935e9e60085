/*
 * Stand-in for the retailer's content services, used by runs and tests on this machine: special
 * events of a warehouse, product type-ahead and the department tree, computed from events.json,
 * products.json and departments.json in stubs/data/retail/.
 */
package stubs.retail;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class Content {

    /**
     * rest is "&lt;locale, e.g. en_US&gt;/&lt;warehouse number&gt;.json". Each event visits its
     * warehouses one after another, daysPerWarehouse days each, from startInDays on; the answer
     * lists the events that visit this warehouse with the other warehouses' dates.
     */
    static void events(HttpExchange exchange, String rest, String base) throws IOException {
        String language = rest.substring(0, 2);
        String number = rest.substring(rest.indexOf('/') + 1, rest.length() - ".json".length());
        JsonObject warehouses = RetailServer.readData("warehouses.json", base).getAsJsonObject();
        String warehouseName = null;
        for (JsonElement each : warehouses.getAsJsonArray("warehouses")) {
            if (each.getAsJsonObject().get("warehouseId").getAsString().equals(number)) {
                warehouseName = each.getAsJsonObject().get("name").getAsString();
            }
        }
        if (warehouseName == null) {
            RetailServer.sendError(exchange, 404, "WAREHOUSE.UNKNOWN", "No warehouse " + number);
            return;
        }

        JsonArray roadshows = new JsonArray();
        JsonElement events = RetailServer.readData("events.json", base).getAsJsonObject().get("events");
        for (JsonElement each : RetailServer.localize(events, language).getAsJsonArray()) {
            JsonObject event = each.getAsJsonObject();
            JsonArray stops = event.getAsJsonArray("warehouses");
            int days = event.get("daysPerWarehouse").getAsInt();
            int first = event.get("startInDays").getAsInt();
            JsonObject roadshow = null;
            JsonArray others = new JsonArray();
            for (int i = 0; i < stops.size(); i++) {
                String start = RetailServer.format("yyyy-MM-dd", first + i * days);
                String end = RetailServer.format("yyyy-MM-dd", first + i * days + days - 1);
                if (stops.get(i).getAsString().equals(number)) {
                    roadshow = new JsonObject();
                    roadshow.add("title", event.get("title"));
                    roadshow.addProperty("startDate", start);
                    roadshow.addProperty("endDate", end);
                    roadshow.addProperty("image", base + "/images/event-" + event.get("id").getAsString() + ".png");
                    roadshow.add("imageAltText", event.get("imageAltText"));
                    roadshow.add("description", event.get("description"));
                } else {
                    JsonObject other = new JsonObject();
                    other.addProperty("name", name(warehouses, stops.get(i).getAsString()));
                    other.addProperty("startDate", start);
                    other.addProperty("endDate", end);
                    others.add(other);
                }
            }
            if (roadshow != null) {
                roadshow.add("otherWarehouses", others);
                roadshows.add(roadshow);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("warehouseId", number);
        result.addProperty("warehouseName", warehouseName);
        result.add("roadshows", roadshows);
        RetailServer.sendJson(exchange, 200, result);
    }

    static String name(JsonObject warehouses, String number) {
        for (JsonElement each : warehouses.getAsJsonArray("warehouses")) {
            if (each.getAsJsonObject().get("warehouseId").getAsString().equals(number)) {
                return each.getAsJsonObject().get("name").getAsString();
            }
        }
        return number;
    }

    /**
     * Up to 10 product names holding the typed text, ignoring case; names starting with it come
     * first. Each is a prediction {"value": name}.
     */
    static JsonArray typeAhead(String term) throws IOException {
        List<String> starting = new ArrayList<>();
        List<String> containing = new ArrayList<>();
        String typed = term == null ? "" : term.trim().toLowerCase(Locale.US);
        if (!typed.isEmpty()) {
            for (JsonElement each : RetailServer.readData("products.json", RetailServer.BASE).getAsJsonObject().getAsJsonArray("products")) {
                String name = each.getAsString();
                String lower = name.toLowerCase(Locale.US);
                if (lower.startsWith(typed)) {
                    starting.add(name);
                } else if (lower.contains(typed)) {
                    containing.add(name);
                }
            }
        }
        starting.addAll(containing);
        JsonArray result = new JsonArray();
        for (String name : starting.subList(0, Math.min(10, starting.size()))) {
            JsonObject prediction = new JsonObject();
            prediction.addProperty("value", name);
            result.add(prediction);
        }
        return result;
    }

    /**
     * rest is "&lt;locale, e.g. en-CA&gt;.json". Each department {n, l, u, s, items}: n and l are
     * its name in the locale's language, s its slug path (from the English name) and u the
     * protocol-relative URL of its page.
     */
    static JsonArray navTree(String rest, String base) throws IOException {
        JsonArray tree = RetailServer.readData("departments.json", base).getAsJsonObject().getAsJsonArray("departments");
        return departments(tree, rest.substring(0, 2), "", base.substring("http:".length()));
    }

    static JsonArray departments(JsonArray source, String language, String parent, String host) {
        JsonArray result = new JsonArray();
        for (JsonElement each : source) {
            JsonObject department = each.getAsJsonObject();
            String name = department.get("n").getAsString();
            String slug = parent + "/" + name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
            String label = department.has("n_" + language) ? department.get("n_" + language).getAsString() : name;
            JsonObject entry = new JsonObject();
            entry.addProperty("n", label);
            entry.addProperty("l", label);
            entry.addProperty("u", host + "/web/dept" + slug);
            entry.addProperty("s", slug.substring(1));
            if (department.has("items")) {
                entry.add("items", departments(department.getAsJsonArray("items"), language, slug, host));
            }
            result.add(entry);
        }
        return result;
    }
}
