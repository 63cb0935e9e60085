// Stand-in for the Raizlabs CoreUtils Predicate (library not served).
package com.raizlabs.android.coreutils.functions;

public interface Predicate<T> {
    boolean evaluate(T item);
}
