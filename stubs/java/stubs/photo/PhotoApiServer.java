/*
 * Stand-in for the photo API (the link-driven REST service of the photo centre), used by runs and tests on this
 * machine. It keeps accounts, sessions, albums, media, carts and orders in memory and computes every answer from
 * the request, that state and the data files in stubs/data/photo. Not the real service.
 */
package stubs.photo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Starts the photo API stand-in on 127.0.0.1:8742 and routes its requests. */
public final class PhotoApiServer {
    static final int PORT = 8742;
    static final String BASE = "http://127.0.0.1:" + PORT;
    static final String API = BASE + "/api";
    /** One lock for all state: request handling and background pulls. */
    static final Object LOCK = new Object();
    static final Gson GSON = new Gson();
    private static boolean started;

    private final PhotoCatalog catalog;
    private final PhotoAccounts accounts;
    private final PhotoOrders orders;

    private PhotoApiServer(PhotoCatalog catalog) {
        this.catalog = catalog;
        this.accounts = new PhotoAccounts(catalog);
        this.orders = new PhotoOrders(catalog, accounts);
    }

    /** Set JVM-wide once a class loader of this JVM serves the port. */
    private static final String STARTED_PROPERTY = "stubs.photo.started";

    /** Starts the server once per JVM; a port already bound by an earlier class loader counts as started. */
    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        try {
            PhotoApiServer api = new PhotoApiServer(PhotoCatalog.load(new File(System.getProperty("stubs.data", "stubs/data"), "photo")));
            HttpServer server = null;
            for (int wait = 0; server == null; wait++) {
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
                } catch (BindException portTaken) {
                    // another run on this machine is waited for (a minute at most), since its server ends with it
                    if (System.getProperty(STARTED_PROPERTY) != null || wait == 600) {
                        throw portTaken;
                    }
                    Thread.sleep(100);
                }
            }
            System.setProperty(STARTED_PROPERTY, "true");
            server.createContext("/", api::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "photo-api");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException alreadyStarted) {
            // served by another class loader of this JVM (or, after the wait, by the other run)
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("Photo API stand-in at " + API);
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = new Req(exchange);
            if (!req.path.isEmpty() && req.path.get(req.path.size() - 1).equals("upload")) {
                // -Dstubs.photo.uploadMillis=N: an upload is answered N ms after its bytes came, as over a slow link
                try {
                    Thread.sleep(Long.getLong("stubs.photo.uploadMillis", 0));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            synchronized (LOCK) {
                reply = route(req);
            }
        } catch (ApiError e) {
            reply = Reply.json(e.status, obj("Code", e.code, "Message", e.getMessage(), "ExceptionMessage", e.getMessage(),
                    "Status", String.valueOf(e.status)));
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException
                | NumberFormatException | NullPointerException e) {
            reply = Reply.json(400, obj("Code", "InvalidRequest", "Message", "The request could not be read: " + e));
        }
        try {
            if (reply.location != null) {
                exchange.getResponseHeaders().set("Location", reply.location);
            }
            if (reply.body == null || exchange.getRequestMethod().equalsIgnoreCase("HEAD")) {
                exchange.sendResponseHeaders(reply.status, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", reply.type);
                exchange.sendResponseHeaders(reply.status, reply.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Req r) {
        List<String> p = r.path;
        if (!p.isEmpty() && p.get(0).equals("pay")) {
            return orders.payPage(r);
        }
        if (!p.isEmpty() && p.get(0).equals("terms")) {
            return Reply.html(200, "<h1>Terms and Conditions</h1><p>" + str(catalog.settings, "Terms") + "</p>");
        }
        if (r.method.equals("POST") && String.join("/", p).equals("apollo/cart-items")) {
            return Reply.json(orders.addProject(accounts.auth(r, null), r.object()));   // the builder engine's project service
        }
        if (p.isEmpty() || !p.get(0).equals("api")) {
            throw notFound();
        }
        p = p.subList(1, p.size());
        // Image links are loaded by the image loader, which sends no API headers.
        if (p.size() == 3 && p.get(0).equals("medias") && PhotoAccounts.IMAGE_SIZES.contains(p.get(2))) {
            return accounts.image(p.get(1));
        }
        if (isEmpty(r.header("api-client-key"))) {
            throw new ApiError(401, "InvalidApiClientKey", "The api-client-key header is missing.");
        }
        // Paths alternate names and ids: shape "accounts/*/cart" for /accounts/a1/cart.
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < p.size(); i++) {
            shape.append(i == 0 ? "" : "/").append(i % 2 == 1 ? "*" : p.get(i));
        }
        String id = p.size() > 1 ? p.get(1) : null;
        String id2 = p.size() > 3 ? p.get(3) : null;
        switch (r.method + " " + shape) {
            case "GET ": return Reply.json(obj("Links", obj("retailers", API + "/retailers")));
            case "GET retailers": return Reply.json(list(catalog.retailerJson()));
            case "GET retailers/*": return Reply.json(catalog.retailerJson(id));
            case "GET retailers/*/products": catalog.retailerJson(id); return Reply.json(catalog.productsJson(null));
            case "GET retailers/*/locations": catalog.retailerJson(id); return Reply.json(catalog.locationsJson(r));
            case "GET retailers/*/accounts": catalog.retailerJson(id); return Reply.json(accounts.login(r));
            case "POST retailers/*/accounts": catalog.retailerJson(id); return Reply.json(accounts.createOrReset(r));
            case "GET products/*": return Reply.json(catalog.productJson(catalog.product(id)));
            case "GET products/*/merchandising": return Reply.json(catalog.merchandisingJson(catalog.product(id)));
            case "GET products/*/pricing": return Reply.json(catalog.pricingJson(catalog.product(id), r));
            case "GET locations/*": return Reply.json(catalog.locationJson(catalog.store(id)));
            case "GET locations/*/products": return Reply.json(catalog.productsJson(catalog.store(id)));
            case "PUT accounts/*": return Reply.json(accounts.update(accounts.auth(r, id), r.object()));
            case "PUT accounts/*/addresses/*": return Reply.json(accounts.updateAddress(accounts.auth(r, id), r.object()));
            case "GET accounts/*/medialibraries": return Reply.json(accounts.mediaLibraries(accounts.auth(r, id)));
            case "GET accounts/*/albums": return Reply.json(accounts.albums(accounts.auth(r, id)));
            case "POST accounts/*/albums": return Reply.json(accounts.createAlbum(accounts.auth(r, id), r.object()));
            case "GET albums/*": return Reply.json(accounts.albumJson(accounts.album(r, id)));
            case "GET albums/*/medias": return Reply.json(accounts.albumMedia(accounts.album(r, id)));
            case "POST albums/*/medias": return Reply.json(accounts.createMedia(accounts.album(r, id), r.object()));
            case "GET medias/*": return Reply.json(accounts.mediaJson(accounts.media(r, id)));
            case "POST medias/*/upload": return Reply.json(accounts.upload(accounts.media(r, id), r));
            case "GET medias/*/status": return Reply.json(accounts.status(accounts.media(r, id)));
            case "GET accounts/*/cart": return Reply.json(orders.cartJson(accounts.auth(r, id)));
            case "PUT accounts/*/cart": return Reply.json(orders.updateCart(accounts.auth(r, id), r.object()));
            case "POST accounts/*/cart": return Reply.json(orders.postCart(accounts.auth(r, id), r));
            case "DELETE accounts/*/cart": orders.clearItems(accounts.auth(r, id)); return Reply.noContent();
            case "DELETE accounts/*/cart-items/*": orders.deleteItem(accounts.auth(r, id), id2); return Reply.noContent();
            case "GET accounts/*/delivery-options": accounts.auth(r, id); return Reply.json(catalog.deliveryOptionsJson(r));
            case "GET accounts/*/orders": return Reply.json(orders.ordersJson(accounts.auth(r, id), r));
            case "GET accounts/*/orders/*": return Reply.json(orders.orderDetailsJson(accounts.auth(r, id), id2));
            default: throw notFound();
        }
    }

    // ---- shared helpers ------------------------------------------------------------------------------------

    /** An answer the client turns into a PniApiException: {"Code", "Message", ...} with a non-2xx status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static ApiError notFound() {
        return new ApiError(404, "NotFound", "No such resource.");
    }

    static final class Req {
        final String method;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final HttpExchange exchange;

        Req(HttpExchange ex) throws IOException {
            exchange = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            URI uri = ex.getRequestURI();
            for (String s : uri.getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    path.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            if (uri.getRawQuery() != null) {
                for (String kv : uri.getRawQuery().split("&")) {
                    int i = kv.indexOf('=');
                    query.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
            body = readAll(ex.getRequestBody());
        }

        String q(String key) {
            return query.get(key);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            String s = new String(body, StandardCharsets.UTF_8).trim();
            return s.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(s);
        }

        JsonObject object() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw new ApiError(400, "InvalidRequest", "A JSON object is expected.");
            }
            return e.getAsJsonObject();
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement e) {
            return json(200, e);
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
        }

        static Reply noContent() {
            return new Reply(204, null, null);
        }

        static Reply html(int status, String html) {
            return new Reply(status, "text/html; charset=utf-8",
                    ("<!DOCTYPE html><html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String location) {
            Reply r = new Reply(302, null, null);
            r.location = location;
            return r;
        }
    }

    /** A JSON object from key/value pairs; null values are left out (the client reads present keys as non-null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            JsonElement v = element(kv[i + 1]);
            if (v != null) {
                o.add((String) kv[i], v);
            }
        }
        return o;
    }

    static JsonArray list(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(element(item));
        }
        return a;
    }

    static JsonElement element(Object v) {
        if (v == null || v instanceof JsonNull) {
            return null;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof String) {
            return new JsonPrimitive((String) v);
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        } else if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(element(x));
            }
            return a;
        }
        throw new IllegalArgumentException("Not JSON: " + v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject child(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static double money(double v) {
        return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Server time as the client parses it, e.g. 2016-05-27T11:57:58.817. */
    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.ROOT).format(new Date(millis));
    }

    /** The last path segment after marker in one of our own links, e.g. "p1" for ".../products/p1/merchandising". */
    static String idIn(String link, String marker) {
        int i = link == null ? -1 : link.indexOf(marker);
        if (i < 0) {
            return null;
        }
        String rest = link.substring(i + marker.length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
