/*
 * Part of the stand-in for the photo API used by runs and tests on this machine: accounts, sessions (the
 * api-session-token header), the online photo library with its albums, and media filled by uploads or pulls.
 */
package stubs.photo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubs.photo.PhotoApiServer.API;
import static stubs.photo.PhotoApiServer.ApiError;
import static stubs.photo.PhotoApiServer.LOCK;
import static stubs.photo.PhotoApiServer.Reply;
import static stubs.photo.PhotoApiServer.Req;
import static stubs.photo.PhotoApiServer.idIn;
import static stubs.photo.PhotoApiServer.isEmpty;
import static stubs.photo.PhotoApiServer.list;
import static stubs.photo.PhotoApiServer.notFound;
import static stubs.photo.PhotoApiServer.obj;
import static stubs.photo.PhotoApiServer.readAll;
import static stubs.photo.PhotoApiServer.str;
import static stubs.photo.PhotoApiServer.time;

final class PhotoAccounts {
    static final Set<String> IMAGE_SIZES = new HashSet<>(Arrays.asList("thumb", "preview", "original"));
    private static final String[] ACCOUNT_FIELDS = {"FirstName", "LastName", "PhoneNumber", "MembershipNumber", "Username"};

    static final class Account {
        String id, email, password, guestId, token;
        long lastUsed;
        final JsonObject fields = new JsonObject();   // FirstName, LastName, PhoneNumber, MembershipNumber, Username, flags
        JsonObject address = new JsonObject();
        final List<Album> albums = new ArrayList<>();
    }

    static final class Album {
        String id, name, created;
        Account owner;
        final List<Media> media = new ArrayList<>();
    }

    static final class Media {
        String id, name, mime, created, url, status = "Waiting", message;
        boolean exif;
        byte[] data;
        int width, height;
        Album album;
    }

    private final PhotoCatalog catalog;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Album> albums = new HashMap<>();
    private final Map<String, Media> medias = new HashMap<>();
    private final long sessionMillis = Long.getLong("stubs.photo.sessionSeconds", 1800) * 1000;
    private int nextId = 1;

    PhotoAccounts(PhotoCatalog catalog) {
        this.catalog = catalog;
        for (JsonElement e : catalog.settings.getAsJsonArray("TestAccounts")) {
            register(e.getAsJsonObject());
        }
    }

    // ---- accounts and sessions --------------------------------------------------------------------------------

    static String url(Account a) {
        return API + "/accounts/" + a.id;
    }

    /** The account of the request's session; an unknown or idle token answers Code "5", on which the client logs in again. */
    Account auth(Req r, String accountId) {
        String bearer = r.header("Authorization");   // the builder engine sends the session's access token
        Account a = byToken.get(bearer != null && bearer.startsWith("Bearer ") ? bearer.substring(7) : r.header("api-session-token"));
        long now = System.currentTimeMillis();
        if (a == null || now - a.lastUsed > sessionMillis) {
            throw new ApiError(401, "5", "The API session token has expired.");
        }
        if (accountId != null && !accountId.equals(a.id)) {
            throw new ApiError(403, "403", "This session belongs to another account.");
        }
        a.lastUsed = now;
        return a;
    }

    /** Starts or extends the account's session: the token stays, so commands the client replays after a re-login work. */
    private JsonObject session(Account a) {
        if (a.token == null) {
            a.token = UUID.randomUUID().toString();
            byToken.put(a.token, a);
        }
        a.lastUsed = System.currentTimeMillis();
        JsonObject s = a.fields.deepCopy();
        String self = url(a);
        s.addProperty("ApiSessionToken", a.token);
        s.add("ApiAccessToken", obj("TokenType", "Bearer", "AccessToken", a.token, "ExpiresIn", 3600)); // the builder engine's token
        s.add("Links", obj("self", self, "cart", self + "/cart", "orders", self + "/orders", "medialibraries", self + "/medialibraries"));
        if (a.guestId != null) {
            s.addProperty("GuestId", a.guestId);
        }
        if (a.email != null) {
            s.addProperty("EMailAddress", a.email);
        }
        s.add("UserAddresses", list(addressJson(a)));
        return s;
    }

    private JsonObject addressJson(Account a) {
        JsonObject o = a.address.deepCopy();
        o.add("Links", obj("self", url(a) + "/addresses/0"));
        return o;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (a.email != null && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = "a" + nextId++;
        accounts.put(a.id, a);
        return a;
    }

    /** GET accounts?email=&password= | ?Username=&password= | ?GuestId= */
    JsonObject login(Req r) {
        String guestId = r.q("GuestId");
        if (guestId != null) {
            for (Account a : accounts.values()) {
                if (guestId.equals(a.guestId)) {
                    return session(a);
                }
            }
            Account guest = newAccount();   // guests hold nothing worth keeping: a lost one is recreated
            guest.guestId = guestId;
            return session(guest);
        }
        String email = r.q("email"), username = r.q("Username"), password = r.q("password");
        for (Account a : accounts.values()) {
            boolean named = email != null ? email.equalsIgnoreCase(a.email)
                    : username != null && username.equalsIgnoreCase(str(a.fields, "Username"));
            if (named && a.guestId == null && a.password.equals(password)) {
                return session(a);
            }
        }
        throw new ApiError(401, "401", "The e-mail address or password is incorrect.");
    }

    /** POST accounts (register; no e-mail and no password = guest) or POST accounts?action=forgot-password&email= */
    JsonObject createOrReset(Req r) {
        if ("forgot-password".equals(r.q("action"))) {
            Account a = byEmail(r.q("email"));
            if (a == null || a.guestId != null) {
                throw new ApiError(404, "AccountNotFound", "No account uses this e-mail address.");
            }
            // No e-mail is sent: the request is only printed to standard output, and the account's
            // password stays as it was.
            System.out.println("[photo-api] password reset e-mail sent to " + a.email);
            return obj("Message", "A password reset e-mail has been sent to " + a.email + ".");
        }
        return session(register(r.object()));
    }

    private Account register(JsonObject b) {
        String email = str(b, "EMailAddress"), password = str(b, "Password");
        Account a;
        if (email == null && password == null) {
            a = newAccount();
            a.guestId = UUID.randomUUID().toString();
        } else {
            if (isEmpty(str(b, "FirstName")) || isEmpty(str(b, "LastName")) || isEmpty(email) || password == null) {
                throw new ApiError(400, "InvalidAccountData", "First name, last name, e-mail address and password are required.");
            }
            if (byEmail(email) != null) {
                throw new ApiError(409, "DuplicateEMailAddress", "An account with this e-mail address already exists.");
            }
            checkPassword(password);
            a = newAccount();
            a.email = email;
            a.password = password;
            a.fields.addProperty("Username", email);
        }
        copyFields(b, a);
        a.address = obj("FirstName", a.fields.get("FirstName"), "LastName", a.fields.get("LastName"), "EMailAddress", a.email,
                "PhoneNumber", a.fields.get("PhoneNumber"));
        return a;
    }

    private void copyFields(JsonObject b, Account a) {
        for (String key : ACCOUNT_FIELDS) {
            if (str(b, key) != null) {
                // phone numbers are kept as their digits, whatever formatting the form showed
                a.fields.addProperty(key, key.equals("PhoneNumber") ? str(b, key).replaceAll("[^0-9]", "") : str(b, key));
            }
        }
        for (String key : new String[] {"EMailSubscription", "TermsOfUseAccepted"}) {
            if (b.has(key) && !b.get(key).isJsonNull()) {
                a.fields.addProperty(key, b.get(key).getAsBoolean());
            }
        }
    }

    private void checkPassword(String password) {
        int min = catalog.retailer.getAsJsonObject("Accounts").getAsJsonObject("PasswordPolicy").get("MinimumCharacters").getAsInt();
        if (password.length() < min) {
            throw new ApiError(400, "InvalidPassword", "The password must have at least " + min + " characters.");
        }
    }

    /** PUT session self: profile fields, or a new Password with the OldPassword. */
    JsonObject update(Account a, JsonObject b) {
        String password = str(b, "Password"), email = str(b, "EMailAddress");
        if (password != null) {
            if (a.password == null || !a.password.equals(str(b, "OldPassword"))) {
                throw new ApiError(400, "InvalidOldPassword", "The current password is incorrect.");
            }
            checkPassword(password);
            a.password = password;
        }
        if (email != null && !email.equalsIgnoreCase(a.email)) {
            if (byEmail(email) != null) {
                throw new ApiError(409, "DuplicateEMailAddress", "An account with this e-mail address already exists.");
            }
            a.email = email;
        }
        copyFields(b, a);
        return session(a);
    }

    JsonObject updateAddress(Account a, JsonObject b) {
        b.remove("Links");
        a.address = b;
        return addressJson(a);
    }

    // ---- library, albums and media ----------------------------------------------------------------------------

    JsonArray mediaLibraries(Account a) {
        return list(obj("Name", "My Photos", "Links", obj("self", url(a) + "/medialibraries/0", "albums", url(a) + "/albums")));
    }

    JsonArray albums(Account a) {
        JsonArray list = new JsonArray();
        for (Album album : a.albums) {
            list.add(albumJson(album));
        }
        return list;
    }

    JsonObject createAlbum(Account a, JsonObject b) {
        if (isEmpty(str(b, "Name"))) {
            throw new ApiError(400, "InvalidAlbum", "An album needs a name.");
        }
        Album album = new Album();
        album.id = "al" + nextId++;
        album.name = str(b, "Name");
        album.created = time(System.currentTimeMillis());
        album.owner = a;
        a.albums.add(album);
        albums.put(album.id, album);
        return albumJson(album);
    }

    Album album(Req r, String id) {
        Album album = albums.get(id);
        if (album == null || album.owner != auth(r, null)) {
            throw notFound();
        }
        return album;
    }

    JsonObject albumJson(Album album) {
        List<Media> done = completed(album);
        String self = API + "/albums/" + album.id;
        return obj("Name", album.name, "MediaCount", done.size(), "CreateDateTime", album.created,
                "CoverMedia", done.isEmpty() ? null : mediaJson(done.get(0)), "Links", obj("self", self, "medias", self + "/medias"));
    }

    private static List<Media> completed(Album album) {
        List<Media> done = new ArrayList<>();
        for (Media m : album.media) {
            if (m.data != null) {
                done.add(m);
            }
        }
        return done;
    }

    JsonArray albumMedia(Album album) {
        JsonArray list = new JsonArray();
        for (Media m : completed(album)) {
            list.add(mediaJson(m));
        }
        return list;
    }

    /** POST album medias: an empty container {Name, MimeType, ExifOrientationAdjustment}, or a pull {Name, Url, MimeType}. */
    JsonObject createMedia(Album album, JsonObject b) {
        if (isEmpty(str(b, "Name"))) {
            throw new ApiError(400, "InvalidMedia", "A media item needs a name.");
        }
        final Media m = new Media();
        m.id = "m" + nextId++;
        m.name = str(b, "Name");
        m.mime = str(b, "MimeType");
        m.url = str(b, "Url");
        m.exif = b.has("ExifOrientationAdjustment") && b.get("ExifOrientationAdjustment").getAsBoolean();
        m.created = time(System.currentTimeMillis());
        m.album = album;
        album.media.add(m);
        medias.put(m.id, m);
        if (m.url != null) {
            Thread pull = new Thread(() -> pull(m), "photo-api-pull");
            pull.setDaemon(true);
            pull.start();
        }
        return mediaJson(m);
    }

    private void pull(Media m) {
        byte[] data = null;
        String error = null;
        try {
            URLConnection c = new URL(m.url).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(30000);
            try (InputStream in = c.getInputStream()) {
                data = readAll(in);
            }
        } catch (IOException | RuntimeException e) {
            error = "Could not fetch " + m.url + ": " + e;
        }
        synchronized (LOCK) {
            if (data != null) {
                store(m, data);
            } else {
                m.status = "Error";
                m.message = error;
            }
        }
    }

    Media media(Req r, String id) {
        Media m = medias.get(id);
        if (m == null || m.album.owner != auth(r, null)) {
            throw notFound();
        }
        return m;
    }

    /** The media one of our links names, or null. */
    Media mediaByLink(String link) {
        return medias.get(idIn(link, "/medias/"));
    }

    JsonObject mediaJson(Media m) {
        return obj("Name", m.name, "CreateDateTime", m.created, "MimeType", m.mime, "FileSize", m.data == null ? 0 : m.data.length,
                "ExifOrientationAdjustment", m.exif, "Status", m.status,
                "Properties", obj("WidthInPixels", m.width, "HeightInPixels", m.height), "Links", mediaLinks(m));
    }

    private static JsonObject mediaLinks(Media m) {
        String self = API + "/medias/" + m.id;
        return obj("self", self, "upload-push", self + "/upload", "upload-status", self + "/status",
                "image-thumb", self + "/thumb", "image-preview", self + "/preview", "image-original", self + "/original");
    }

    JsonObject status(Media m) {
        return obj("Status", m.status, "Message", m.message, "Links", mediaLinks(m));
    }

    /** POST upload-push: the multipart part "ImageData" fills the container once. */
    JsonObject upload(Media m, Req r) {
        if (m.data != null) {
            throw new ApiError(409, "09003", "This container already holds an image.");
        }
        store(m, part(r, "ImageData"));
        if (m.data == null) {
            throw new ApiError(400, "InvalidImage", m.message);
        }
        return obj("Status", m.status);
    }

    /** Keeps the bytes if they are an image the JDK can read, with its size. */
    private static void store(Media m, byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(in);
                    m.width = reader.getWidth(0);
                    m.height = reader.getHeight(0);
                    m.data = data;
                    m.status = "Completed";
                    m.message = null;
                    return;
                } finally {
                    reader.dispose();
                }
            }
        } catch (IOException e) {
            // not an image: reported below
        }
        m.status = "Error";
        m.message = "The file is not an image.";
    }

    private static byte[] part(Req r, String name) {
        String type = r.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
            byte[] b = r.body, delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(b, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
            while (pos >= 0) {
                int headersEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                int next = headersEnd < 0 ? -1 : indexOf(b, delimiter, headersEnd + 4);
                if (next < 0) {
                    break;
                }
                if (new String(b, pos, headersEnd - pos, StandardCharsets.ISO_8859_1).contains("name=\"" + name + "\"")) {
                    return Arrays.copyOfRange(b, headersEnd + 4, next);
                }
                pos = next + 2;
            }
        }
        throw new ApiError(400, "InvalidUpload", "A multipart/form-data body with an " + name + " part is expected.");
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** GET image-thumb / image-preview / image-original: the stored image (the client scales it itself). */
    Reply image(String id) {
        Media m = medias.get(id);
        if (m == null || m.data == null) {
            throw notFound();
        }
        String type = m.mime;
        if (type == null || type.endsWith("*")) {
            try {
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(m.data));
            } catch (IOException e) {
                type = null;
            }
        }
        return new Reply(200, type == null ? "application/octet-stream" : type, m.data);
    }
}
