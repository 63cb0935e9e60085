/*
 * Stand-in for the Facebook Graph service that the served Facebook SDK 4.41 calls (the service can't be had, and
 * the SDK can't be pointed at another host). A Robolectric shadow, listed in robolectric.properties, replaces only
 * GraphRequest.executeBatchAndWait, where the SDK would send the batch over HTTP; everything around it (async
 * tasks, callbacks, response parsing by the app) is the SDK's own. Own code written from the app's calls: the
 * user's albums are the folders of stubs/data/cloud/facebook/ (album id "a:<folder>", photo id
 * "p:<folder>:<file>"), with "me?fields=albums", "<album>/picture", "<album>?fields=photos[.after(c)]",
 * "<photo>?fields=width,height,images" and "DELETE me/permissions" answered from them; other paths get an error.
 */
package stubs.facebook;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    static File root() {
        return new File(System.getProperty("stubs.data", "stubs/data"), "cloud/facebook").getAbsoluteFile();
    }

    /**
     * Unlike the SDK's own method, this one sends nothing over HTTP and adds no token refresh
     * afterwards; every request in the batch is answered locally, one after another on the calling
     * thread.
     */
    @Implementation
    public static List<GraphResponse> executeBatchAndWait(GraphRequestBatch requests) {
        List<GraphResponse> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            responses.add(answer(request));
        }
        try {
            Method run = GraphRequest.class.getDeclaredMethod("runCallbacks", GraphRequestBatch.class, List.class);
            run.setAccessible(true);
            run.invoke(null, requests, responses);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return responses;
    }

    private static GraphResponse answer(GraphRequest request) {
        String path = request.getGraphPath() == null ? "" : request.getGraphPath().replaceAll("^/+|/+$", "");
        String fields = request.getParameters() == null ? "" : String.valueOf(request.getParameters().get("fields"));
        try {
            JSONObject body = null;
            if (request.getHttpMethod() == HttpMethod.DELETE) {
                // Nothing is revoked here: after this success, later requests are still answered
                // just as before.
                body = "me/permissions".equals(path) ? new JSONObject().put("success", true) : null;
            } else if ("me".equals(path)) {
                body = me(fields);
            } else if (path.startsWith("a:") && path.endsWith("/picture")) {
                File[] images = images(new File(root(), path.substring(2, path.length() - "/picture".length())));
                body = images.length == 0 ? null
                        : new JSONObject().put("data", new JSONObject().put("url", Uri.fromFile(images[0]).toString())
                        .put("is_silhouette", false));
            } else if (path.startsWith("a:")) {
                body = photos(path, fields);
            } else if (path.startsWith("p:")) {
                body = photo(path);
            }
            if (body != null) {
                return response(request, body);
            }
        } catch (JSONException e) {
            // answered as an error below
        }
        // One error, code 100 GraphMethodException with a message that names a get request,
        // answers every path left unanswered, a DELETE of any other path and a JSON failure alike.
        return error(request, "Unsupported get request. Object with ID '" + path + "' does not exist");
    }

    private static JSONObject me(String fields) throws JSONException {
        // The same fixed user answers whatever access token the request carries, since the token
        // is never checked; the real Graph service would reject an unknown or expired token.
        JSONObject me = new JSONObject().put("id", "standin-user").put("name", "Photo User")
                .put("first_name", "Photo").put("last_name", "User");
        if (fields.contains("albums")) {
            JSONArray albums = new JSONArray();
            for (File dir : folders()) {
                albums.put(new JSONObject().put("id", "a:" + dir.getName()).put("name", dir.getName())
                        .put("created_time", time(dir.lastModified())).put("count", images(dir).length));
            }
            me.put("albums", new JSONObject().put("data", albums));
        }
        return me;
    }

    /** One page with every photo of the album; a cursor "after" the last one answers an empty page. */
    private static JSONObject photos(String albumId, String fields) throws JSONException {
        File dir = new File(root(), albumId.substring(2));
        if (!dir.isDirectory() || !fields.startsWith("photos")) {
            return null;
        }
        JSONArray data = new JSONArray();
        if (!fields.startsWith("photos.after(")) {
            for (File image : images(dir)) {
                data.put(new JSONObject().put("id", "p:" + dir.getName() + ":" + image.getName())
                        .put("created_time", time(image.lastModified())));
            }
        }
        JSONObject cursors = new JSONObject().put("before", "start").put("after", "end");
        return new JSONObject().put("id", albumId)
                .put("photos", new JSONObject().put("data", data).put("paging", new JSONObject().put("cursors", cursors)));
    }

    /** The photo in its full size and a quarter-size rendition (the same file). */
    private static JSONObject photo(String photoId) throws JSONException {
        String[] parts = photoId.split(":", 3);
        File image = parts.length == 3 ? new File(new File(root(), parts[1]), parts[2]) : null;
        if (image == null || !image.isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = stubs.media.ImageBounds.of(image);
        String url = Uri.fromFile(image).toString();
        JSONArray renditions = new JSONArray()
                .put(new JSONObject().put("source", url).put("width", bounds.outWidth).put("height", bounds.outHeight))
                .put(new JSONObject().put("source", url).put("width", bounds.outWidth / 4).put("height", bounds.outHeight / 4));
        return new JSONObject().put("id", photoId).put("width", bounds.outWidth).put("height", bounds.outHeight)
                .put("images", renditions);
    }

    private static List<File> folders() {
        List<File> list = new ArrayList<>();
        File[] dirs = root().listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File d : dirs) {
                if (d.isDirectory()) {
                    list.add(d);
                }
            }
        }
        return list;
    }

    private static File[] images(File dir) {
        File[] files = dir.listFiles((d, name) -> name.toLowerCase(Locale.US).matches(".*\\.(png|jpe?g)"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static GraphResponse response(GraphRequest request, JSONObject body) {
        try {
            Constructor<GraphResponse> c = GraphResponse.class.getDeclaredConstructor(
                    GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
            c.setAccessible(true);
            // These responses are built with a null HttpURLConnection, so getConnection() on them
            // gives null, unlike responses the SDK parses from a real batch, which carry the
            // connection it was sent over.
            return c.newInstance(request, null, body.toString(), body);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static GraphResponse error(GraphRequest request, String message) {
        try {
            Constructor<GraphResponse> c = GraphResponse.class.getDeclaredConstructor(
                    GraphRequest.class, HttpURLConnection.class, FacebookRequestError.class);
            c.setAccessible(true);
            return c.newInstance(request, null, new FacebookRequestError(100, "GraphMethodException", message));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
