/*
 * Stand-in for the retailer's web services (app config, company reference, warehouse locator,
 * offer config and payloads, special events, type-ahead, department tree, images), used by runs
 * and tests on this machine. Every answer is computed from the JSON files in stubs/data/retail/
 * and the request; it listens on http://127.0.0.1:8741/.
 */
package stubs.retail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class RetailServer {

    public static final int PORT = 8741;
    /** The base that the data files name; replaced by the base the request came in on. */
    public static final String BASE = "http://127.0.0.1:" + PORT;
    public static final String APP_CONFIG_PATH = "/config/appconfig.json";
    public static final String COMPANY_REFERENCE_PATH = "/companyreference.json";

    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static boolean started;
    /** Set JVM-wide once a class loader of this JVM serves the port. */
    private static final String STARTED_PROPERTY = "stubs.retail.started";

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        HttpServer server = null;
        for (int wait = 0; server == null; wait++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException e) {
                // Served by an earlier class loader in this JVM; another run on this machine is
                // waited for (a minute at most), since its server ends with it.
                if (System.getProperty(STARTED_PROPERTY) != null || wait == 600) {
                    started = true;
                    return;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        System.setProperty(STARTED_PROPERTY, "true");
        final HttpServer bound = server;
        server.createContext("/", new Router());
        server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "RetailServer");
                t.setDaemon(true);
                return t;
            }
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                bound.start();
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Retail stand-in on " + BASE + ", data in " + dataDir().getAbsolutePath());
        Thread.sleep(Long.MAX_VALUE);
    }

    static class Router implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = query(exchange);
                String base = base(exchange);
                if (path.equals(APP_CONFIG_PATH)) {
                    sendJson(exchange, 200, appConfig(base));
                } else if (path.equals(COMPANY_REFERENCE_PATH)) {
                    sendJson(exchange, 200, readData("company_reference.json", base));
                } else if (path.startsWith(Locator.PATH)) {
                    Locator.handle(exchange, path.substring(Locator.PATH.length()), query, base);
                } else if (path.startsWith("/offers/")) {
                    Offers.payload(exchange, path.substring("/offers/".length()), base);
                } else if (path.startsWith("/resource/events/")) {
                    Content.events(exchange, path.substring("/resource/events/".length()), base);
                } else if (path.equals("/typeahead")) {
                    sendJson(exchange, 200, Content.typeAhead(query.get("term")));
                } else if (path.startsWith("/navtree/")) {
                    sendJson(exchange, 200, Content.navTree(path.substring("/navtree/".length()), base));
                } else if (path.startsWith("/images/")) {
                    send(exchange, 200, "image/png", image(path.substring("/images/".length())));
                } else if (path.startsWith("/web/")) {
                    send(exchange, 200, "text/html; charset=UTF-8",
                            ("<html><body><h1>" + path.substring(5) + "</h1></body></html>").getBytes(UTF8));
                } else {
                    sendError(exchange, 404, "URI.UNKNOWN", "No such resource: " + path);
                }
            } catch (Exception e) {
                sendError(exchange, 400, "REQUEST.INVALID", String.valueOf(e));
            }
        }
    }

    /**
     * The app config: feature URLs per locale, notifications, update control with dates around
     * today, the company reference's timestamp, the offer config and the locator service.
     */
    static JsonObject appConfig(String base) throws IOException {
        JsonObject data = readData("app_config.json", base).getAsJsonObject();
        JsonObject config = new JsonObject();

        JsonObject features = new JsonObject();
        JsonObject updates = new JsonObject();
        JsonObject update = data.getAsJsonObject("appUpdateControl");
        for (JsonElement localeElement : data.getAsJsonArray("locales")) {
            String locale = localeElement.getAsString();
            String country = locale.substring(locale.indexOf('-') + 1);
            JsonObject localeFeatures = new JsonObject();
            for (Map.Entry<String, JsonElement> feature : data.getAsJsonObject("features").entrySet()) {
                JsonArray countries = data.getAsJsonObject("featureCountries").getAsJsonArray(feature.getKey());
                if (countries == null || countries.contains(new JsonPrimitive(country))) {
                    JsonObject control = new JsonObject();
                    control.addProperty("url", base + feature.getValue().getAsString().replace("{locale}", locale));
                    localeFeatures.add(feature.getKey(), control);
                }
            }
            features.add(locale, localeFeatures);

            JsonObject localeUpdate = new JsonObject();
            localeUpdate.add("latestVersion", update.get("latestVersion"));
            localeUpdate.add("minOSVersion", update.get("minOSVersion"));
            localeUpdate.addProperty("alertUpdateDate", format("MM/dd/yyyy", update.get("alertUpdateInDays").getAsInt()));
            localeUpdate.addProperty("requiredUpdateDate", format("MM/dd/yyyy", update.get("requiredUpdateInDays").getAsInt()));
            updates.add(locale, localeUpdate);
        }
        config.add("appFeatureControl", features);
        config.add("appNotifications", data.get("appNotifications"));
        JsonObject android = new JsonObject();
        android.add("Android", updates);
        config.add("appUpdateControl", android);

        JsonObject companyReference = new JsonObject();
        companyReference.addProperty("url", base + COMPANY_REFERENCE_PATH);
        companyReference.addProperty("lastUpdateTimestamp", dataFile("company_reference.json").lastModified());
        JsonObject downloads = new JsonObject();
        downloads.add("companyReference", companyReference);
        downloads.add("warehouseCoupons", Offers.config(base));
        config.add("fileDownloadControl", downloads);

        JsonObject locator = data.getAsJsonObject("warehouseLocator");
        JsonObject locatorService = new JsonObject();
        locatorService.addProperty("url", base + Locator.PATH);
        locatorService.add("idKey", locator.get("idKey"));
        locatorService.add("id", locator.get("id"));
        JsonObject services = new JsonObject();
        services.add("warehouseLocatorV1", locatorService);
        config.add("webServices", services);
        return config;
    }

    /** A solid PNG whose colour follows from the image name, so that different images differ. */
    static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(320, 284, BufferedImage.TYPE_INT_RGB);
        int hue = name.hashCode() & 0xff;
        int rgb = Color.HSBtoRGB(hue / 255f, 0.55f, 0.8f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- helpers shared by the handlers ----

    static File dataDir() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "retail");
    }

    static File dataFile(String name) {
        return new File(dataDir(), name);
    }

    /** Reads a data file, pointing the base URL it names at the base the request came in on. */
    static JsonElement readData(String name, String base) throws IOException {
        String text = new String(Files.readAllBytes(dataFile(name).toPath()), UTF8);
        return JsonParser.parseString(text.replace(BASE, base));
    }

    static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? BASE : "http://" + host;
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> result = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    /** Today plus days, in the given pattern. */
    static String format(String pattern, int days) {
        return format(pattern, days, Locale.US);
    }

    static String format(String pattern, int days, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat(pattern, locale).format(calendar.getTime());
    }

    /**
     * Copies a data object for one language: a key "name_xx" replaces "name" for language xx,
     * and all such suffixed keys are left out.
     */
    static JsonElement localize(JsonElement element, String language) {
        if (element.isJsonArray()) {
            JsonArray result = new JsonArray();
            for (JsonElement each : element.getAsJsonArray()) {
                result.add(localize(each, language));
            }
            return result;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!entry.getKey().matches(".*_[a-z]{2}")) {
                JsonElement value = object.has(entry.getKey() + "_" + language)
                        ? object.get(entry.getKey() + "_" + language) : entry.getValue();
                result.add(entry.getKey(), localize(value, language));
            }
        }
        return result;
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(UTF8));
    }

    static void sendError(HttpExchange exchange, int status, String code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        sendJson(exchange, status, body);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
