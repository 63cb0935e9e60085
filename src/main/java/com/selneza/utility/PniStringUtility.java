/*
 * Static string helpers for the API layer: form-encoding name/value pairs, escaping and unescaping
 * URLs, stripping a scheme prefix, and parsing JSON text into a Gson object. Every charset used
 * here is UTF-8.
 */
package com.selneza.utility;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * String helpers for URLs, query strings and JSON text.
 */
public final class PniStringUtility {

    /**
     * Names the charset that urlEncodeList uses; UTF-8 is its only constant.
     */
    public enum EncodingType {
        UTF_8("UTF-8");

        private final String charset;

        EncodingType(String charset) {
            this.charset = charset;
        }

        public String getCharset() {
            return charset;
        }
    }

    private PniStringUtility() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Form-encodes the pairs as {@code k=v&k=v} (no leading '?'). */
    public static String urlEncodeList(List<? extends NameValuePair> pairs, EncodingType encoding) {
        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : pairs) {
            // Pairs are joined with '&', and a pair with a null value is written as its name
            // alone: a=1 and b=null give "a=1&b". URLEncoder writes spaces as '+'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(pair.getName(), encoding.getCharset()));
            if (pair.getValue() != null) {
                sb.append('=').append(encode(pair.getValue(), encoding.getCharset()));
            }
        }
        return sb.toString();
    }

    private static String encode(String s, String charset) {
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Makes a URL safe for {@code URI.create}: characters that a URI does not allow are percent-encoded
     * (UTF-8); '%' that already starts an escape is kept.
     */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bytes;
        try {
            bytes = url.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < bytes.length; i++) {
            // Works on UTF-8 bytes, so a non-ASCII character is escaped byte by byte: "é" becomes
            // "%C3%A9" and a space becomes "%20".
            int b = bytes[i] & 0xff;
            char c = (char) b;
            boolean allowed = b < 0x80 && (Character.isLetterOrDigit(c) || "-._~:/?#[]@!$&'()*+,;=".indexOf(c) >= 0);
            // A '%' followed by two hex digits is treated as an existing escape and passes
            // through; any other '%' becomes "%25".
            if (c == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2])) {
                allowed = true;
            }
            if (allowed) {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b));
            }
        }
        return sb.toString();
    }

    private static boolean isHex(byte b) {
        return Character.digit((char) b, 16) >= 0;
    }

    public static String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            // '+' is first turned into "%2B" so that URLDecoder keeps it as a plus instead of
            // decoding it to a space.
            return URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Strips {@code <scheme>://} from the front of the URL when it starts with it. */
    public static String getUrlNoScheme(String url, String scheme) {
        if (url == null || scheme == null) {
            return url;
        }
        String prefix = scheme.endsWith("://") ? scheme : scheme + "://";
        return url.startsWith(prefix) ? url.substring(prefix.length()) : url;
    }

    public static JsonObject stringToJson(String json) {
        // Throws if the text is not JSON or if its top level is not an object.
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
