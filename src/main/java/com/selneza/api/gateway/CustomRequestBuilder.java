/*
 * Extends OkHttp's Request.Builder to add the client headers this API uses and, for checkout, a
 * signed Authorization header. The constructor always sets the API key and JSON content type. It
 * adds the language and session token only when they are given, and keeps the key and token for
 * signing. Both url overrides remember the URL as a string. addCheckoutData needs that string, so
 * url must be called before it.
 */
package com.selneza.api.gateway;

import com.selneza.model.SessionDetails;
import com.selneza.utility.PniEncryption;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Request;

public class CustomRequestBuilder extends Request.Builder {
    private static final String API_CLIENT_KEY = "api-client-key";
    private static final String SESSION_TOKEN = "api-session-token";
    private static final String PREFERRED_LANGUAGE = "Accept-Language";
    private static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";
    private static final String DATE = "Date";
    private static final String AUTHORIZATION = "Authorization";
    private static final String TAG = CustomRequestBuilder.class.getSimpleName();

    private String urlString;
    private final String contentType = "application/json";
    private String apiKey;
    private String apiSessionToken;
    private String preferredLanguage;

    public CustomRequestBuilder(String key, String lang, SessionDetails sessionDetails) {
        super();

        // this method adds the content type and api key header
        this.header(API_CLIENT_KEY, key);
        this.header("Content-Type", contentType);
        this.apiKey = key;

        // check optional args
        if (!isNullOrEmpty(lang)) {
            // A null or empty language adds no Accept-Language header.
            this.addHeader(PREFERRED_LANGUAGE, lang);
            this.preferredLanguage = lang;
        }

        if (sessionDetails != null) {
            // With no session details, apiSessionToken stays null, and a later signature would
            // contain the text "null" in its place.
            this.addHeader(SESSION_TOKEN, sessionDetails.ApiSessionToken);
            this.apiSessionToken = sessionDetails.ApiSessionToken;
        }
    }

    private boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public CustomRequestBuilder addCheckoutData(String path, String encryptionKey)
            throws UnsupportedEncodingException, URISyntaxException, InvalidKeyException, NoSuchAlgorithmException {
        // The path in the signed text is taken from the stored URL string, so signing before url
        // has been called would have no path to use.
        if (this.urlString == null) {
            throw new NullPointerException("must first call " + TAG + ".url()");
        }

        // Formatted in GMT with English names. "+00:00" is dropped, e.g. "GMT+00:00"
        // becomes "GMT". The same string goes out in the Date header, so the receiver can rebuild
        // the signed text.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String header = dateFormat.format(new Date()).replace("+00:00", "");
        String authDataFormat = "%s+%s+%s+POST+%s+%s";

        // The signed text joins five parts with "+": a fixed prefix, the API key, the session
        // token, the word POST, the URL path with the extra path appended (for example "/a" and
        // "/b" give "/a/b"), and the date string.
        String authData = String.format(
                authDataFormat,
                "YOUR_AUTH_DATA_PREFIX",
                apiKey,
                apiSessionToken,
                new URI(this.urlString).getPath() + path,
                header
             );

        // The signature goes out as "API " plus the HMAC result, and the Date header carries the
        // exact date string that was signed.
        String sig = PniEncryption.hmacSha1(authData, encryptionKey);

        this.addHeader(AUTHORIZATION, "API "+sig);
        this.addHeader(DATE, header);

        return null;
    }

    @Override
    public CustomRequestBuilder url(String theUrl) {
        super.url(theUrl);
        // Both url overrides return this class instead of Request.Builder, so calls chained after
        // url can still reach addCheckoutData and getUrl.
        this.urlString = theUrl;
        return this;
    }


    @Override
    public CustomRequestBuilder url(URL theUrl) {
        super.url(theUrl);
        this.urlString = theUrl.toString();
        return this;
    }

    public String getUrl() {
        return this.urlString;
    }
}
