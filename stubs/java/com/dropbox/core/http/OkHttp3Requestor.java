/*
 * Stand-in for the Dropbox API v2 service behind the Dropbox SDK's OkHttp3Requestor.INSTANCE (the service can't be
 * had here; the served SDK 2.1.2 builds the requests and parses the answers). Own code written from the calls the
 * app makes: files/list_folder (with media info), files/get_thumbnail, files/download, sharing/get_file_metadata
 * and auth/token/revoke are answered in-process from the folder stubs/data/cloud/dropbox/ (paths below it, matched
 * without regard to case; pixel sizes read from the images).
 */
package com.dropbox.core.http;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Unlike the SDK's OkHttp3Requestor, nothing goes over the network and OkHttp is never used: each
 * request body is kept in memory and answered by a local file lookup when the uploader is
 * finished.
 */
public class OkHttp3Requestor extends HttpRequestor {

    public static final OkHttp3Requestor INSTANCE = new OkHttp3Requestor();

    static File root() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "cloud/dropbox").getAbsoluteFile();
    }

    @Override
    public Response doGet(String url, Iterable<Header> headers) throws IOException {
        // Every GET gets a 400 here, while the SDK's requestor sends it to the server.
        return error(400, "unsupported");
    }

    @Override
    public Uploader startPost(final String url, final Iterable<Header> headers) {
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        return new Uploader() {
            @Override
            public OutputStream getBody() {
                return body;
            }

            @Override
            public void close() {
            }

            @Override
            public void abort() {
            }

            @Override
            public Response finish() throws IOException {
                String arg = null;
                for (Header h : headers) {
                    if ("Dropbox-API-Arg".equalsIgnoreCase(h.getKey())) {
                        arg = h.getValue();
                    }
                }
                String json = arg != null ? arg : new String(body.toByteArray(), StandardCharsets.UTF_8);
                JsonObject in = json.trim().isEmpty() || "null".equals(json.trim())
                        ? new JsonObject() : new JsonParser().parse(json).getAsJsonObject();
                return answer(Uri.parse(url).getPath(), in);
            }
        };
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        // Sent as a POST here; the SDK's requestor sends a PUT.
        return startPost(url, headers);
    }

    private static Response answer(String path, JsonObject in) throws IOException {
        switch (path) {
            case "/2/files/list_folder": {
                File dir = resolve(str(in, "path"));
                if (dir == null || !dir.isDirectory()) {
                    return error(409, "path/not_found/");
                }
                JsonArray entries = new JsonArray();
                File[] files = dir.listFiles();
                Arrays.sort(files);
                for (File f : files) {
                    if (f.isDirectory() || f.isFile()) {
                        entries.add(metadata(f, in.has("include_media_info") && in.get("include_media_info").getAsBoolean()));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("entries", entries);
                out.addProperty("cursor", "c" + Integer.toHexString(dir.getPath().hashCode()));
                out.addProperty("has_more", false);
                return json(out);
            }
            // Thumbnails are the whole stored file at its own size, not the scaled image the
            // service returns for the requested size and format.
            case "/2/files/get_thumbnail":
            case "/2/files/download": {
                File f = resolve(str(in, "path"));
                if (f == null || !f.isFile()) {
                    return error(409, "path/not_found/");
                }
                Map<String, List<String>> headers = new HashMap<>();
                headers.put("Content-Type", Collections.singletonList("application/octet-stream"));
                headers.put("Dropbox-API-Result", Collections.singletonList(metadata(f, false).toString()));
                return new Response(200, new ByteArrayInputStream(Files.readAllBytes(f.toPath())), headers);
            }
            case "/2/sharing/get_file_metadata": {
                File f = resolve(str(in, "file"));
                if (f == null || !f.isFile()) {
                    return error(409, "user_error/");
                }
                JsonObject policy = new JsonObject();
                policy.add("acl_update_policy", tag("owner"));
                policy.add("shared_link_policy", tag("anyone"));
                JsonObject out = new JsonObject();
                out.add("policy", policy);
                out.addProperty("preview_url", Uri.fromFile(f).toString());
                out.addProperty("name", f.getName());
                out.addProperty("id", id(f));
                out.addProperty("path_lower", path(f).toLowerCase(Locale.US));
                out.addProperty("path_display", path(f));
                return json(out);
            }
            case "/2/auth/token/revoke":
                return json(null);
            default:
                // A 400 carries a JSON error body here; the service answers 400 with a plain-text
                // message.
                return error(400, "unsupported");
        }
    }

    /** The file or folder at a Dropbox path ("" is the root), or null. */
    static File resolve(String path) {
        File f = root();
        for (String part : (path == null ? "" : path).split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            File found = null;
            File[] children = f.listFiles();
            for (int i = 0; children != null && i < children.length; i++) {
                if (children[i].getName().equalsIgnoreCase(part)) {
                    found = children[i];
                }
            }
            if (found == null) {
                return null;
            }
            f = found;
        }
        return f;
    }

    private static String path(File f) {
        return "/" + root().toURI().relativize(f.toURI()).getPath().replaceAll("/$", "");
    }

    private static String id(File f) {
        return "id:" + Integer.toHexString(path(f).toLowerCase(Locale.US).hashCode());
    }

    private static JsonObject metadata(File f, boolean mediaInfo) {
        JsonObject m = new JsonObject();
        m.addProperty(".tag", f.isDirectory() ? "folder" : "file");
        m.addProperty("name", f.getName());
        m.addProperty("path_lower", path(f).toLowerCase(Locale.US));
        m.addProperty("path_display", path(f));
        m.addProperty("id", id(f));
        if (f.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String time = format.format(new Date(f.lastModified()));
            m.addProperty("client_modified", time);
            m.addProperty("server_modified", time);
            m.addProperty("rev", String.format(Locale.US, "%012x", f.lastModified()));
            m.addProperty("size", f.length());
            if (mediaInfo) {
                BitmapFactory.Options bounds = stubs.media.ImageBounds.of(f);
                if (bounds.outWidth > 0) {
                    JsonObject dimensions = new JsonObject();
                    dimensions.addProperty("width", bounds.outWidth);
                    dimensions.addProperty("height", bounds.outHeight);
                    JsonObject photo = tag("photo");
                    photo.add("dimensions", dimensions);
                    JsonObject info = tag("metadata");
                    info.add("metadata", photo);
                    m.add("media_info", info);
                }
            }
        }
        return m;
    }

    private static JsonObject tag(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty(".tag", tag);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static Response json(JsonObject body) {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        return new Response(200, new ByteArrayInputStream(bytes), headers);
    }

    /** A route error as the service gives it: 409 with {"error_summary", "error"}. */
    private static Response error(int status, String summary) {
        JsonObject out = new JsonObject();
        out.addProperty("error_summary", summary);
        out.add("error", tag(summary.substring(0, summary.indexOf('/') < 0 ? summary.length() : summary.indexOf('/'))));
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("application/json"));
        return new Response(status, new ByteArrayInputStream(out.toString().getBytes(StandardCharsets.UTF_8)), headers);
    }
}
