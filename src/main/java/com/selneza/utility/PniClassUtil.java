/*
 * Precondition helpers that throw NullPointerException or IllegalArgumentException, with or
 * without a message, when a check fails.
 */
package com.selneza.utility;

/**
 * Argument checks: a null reference or a false condition is refused with an exception.
 */
public final class PniClassUtil {

    private PniClassUtil() {
    }

    /**
     * Returns the reference unchanged, so a check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf makes a null message read "null" rather than leaving the exception
            // without a message.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }
}
