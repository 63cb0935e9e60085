/*
 * Stand-in for the Google web APIs that the app calls at the fixed address https://www.googleapis.com (the services
 * can't be had here, and the address can't be pointed at another host): the sign-in token check
 * (oauth2/v1/tokeninfo) and the Drive v2 file download (drive/v2/files/<id>?alt=media), and for the thumbnail links
 * that Drive hands out (lh3.googleusercontent.com/d/<id>=s<size>, no token needed). A Robolectric shadow, listed
 * in robolectric.properties, gives every OkHttp client one more interceptor, which answers the requests for that host
 * in-process; OkHttp's own call, the app's request and the reading of the answer stay as they are, and every other
 * request goes on unchanged. Tokens are those that the account stand-in (GoogleAccountCredential) hands out; the
 * drive's files are those of stubs/data/cloud/googledrive/ (a file's id is its path there), as the Drive stand-in lists them.
 */
package stubs.google;

import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Implements(OkHttpClient.class)
public class ShadowOkHttpClient {

    private static final String HOST = "www.googleapis.com";
    private static final String THUMBNAILS = "lh3.googleusercontent.com";
    private static final String DRIVE_FILES = "/drive/v2/files/";

    @RealObject
    private OkHttpClient real;

    @Implementation
    @SuppressWarnings("unchecked")
    public List<Interceptor> interceptors() {
        try {
            Field own = OkHttpClient.class.getDeclaredField("interceptors");
            own.setAccessible(true);
            List<Interceptor> all = new ArrayList<>((List<Interceptor>) own.get(real));
            all.add(ShadowOkHttpClient::answer);
            return all;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Response answer(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        String path = request.url().encodedPath();
        if (THUMBNAILS.equals(request.url().host()) && path.startsWith("/d/")) {
            List<String> id = request.url().pathSegments(); // d, then the file's path ending in =s<size>
            return file(request, String.join("/", id.subList(1, id.size())).replaceFirst("=s\\d+$", ""));
        }
        if (!HOST.equals(request.url().host())) {
            return chain.proceed(request);
        }
        if (path.startsWith("/oauth2/v1/tokeninfo")) {
            String token = request.url().queryParameter("access_token");
            if (!issued(token)) {
                return error(request, 400, "invalid_token", "Invalid Value");
            }
            JsonObject info = new JsonObject();
            info.addProperty("audience", "stand-in");
            info.addProperty("scope", "https://www.googleapis.com/auth/drive");
            info.addProperty("expires_in", 3600);
            return respond(request, 200, "application/json", info.toString().getBytes("UTF-8"));
        }
        if (path.startsWith(DRIVE_FILES) && "media".equals(request.url().queryParameter("alt"))) {
            String authorization = request.header("Authorization");
            if (authorization == null || !issued(authorization.replaceFirst("^(OAuth|Bearer) ", ""))) {
                return error(request, 401, "authError", "Invalid Credentials");
            }
            List<String> id = request.url().pathSegments(); // drive, v2, files, then the file's path
            return file(request, String.join("/", id.subList(3, id.size())));
        }
        return error(request, 404, "notFound", "Not Found");
    }

    /** The drive's file with that id (its path in the drive's folder). */
    private static Response file(Request request, String id) throws IOException {
        File root = new File(System.getProperty("stubs.data", "stubs/data"), "cloud/googledrive").getCanonicalFile();
        File file = new File(root, id).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath())) {
            return error(request, 404, "notFound", "File not found");
        }
        String mime = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
        return respond(request, 200, mime, Files.readAllBytes(file.toPath()));
    }

    /** A token that the account stand-in handed out. */
    private static boolean issued(String token) {
        return token != null && token.startsWith("standin.");
    }

    private static Response error(Request request, int code, String error, String description) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return respond(request, code, "application/json", body.toString().getBytes("UTF-8"));
    }

    private static Response respond(Request request, int code, String type, byte[] body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message(code == 200 ? "OK" : "Error")
                .body(ResponseBody.create(MediaType.parse(type), body)).build();
    }
}
