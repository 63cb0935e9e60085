// Stand-in for the Raizlabs Parser library's ParseException (library not served).
package com.raizlabs.android.parser;

public class ParseException extends RuntimeException {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
