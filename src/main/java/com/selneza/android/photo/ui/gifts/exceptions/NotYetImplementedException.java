/*
 * Unchecked marker thrown for unimplemented behavior; because it extends Error rather than
 * Exception, catch (Exception) blocks do not intercept it.
 */
package com.selneza.android.photo.ui.gifts.exceptions;

/**
 * Thrown where functionality is not implemented yet.
 */
public class NotYetImplementedException extends Error {

    public NotYetImplementedException() {
    }

    public NotYetImplementedException(String detailMessage) {
        super(detailMessage);
    }

    public NotYetImplementedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NotYetImplementedException(Throwable throwable) {
        super(throwable);
    }
}
