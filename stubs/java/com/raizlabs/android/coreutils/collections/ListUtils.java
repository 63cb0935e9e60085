// Stand-in for the Raizlabs CoreUtils ListUtils (library not served).
package com.raizlabs.android.coreutils.collections;

import com.raizlabs.android.coreutils.functions.Predicate;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Removes, in place, every item that the predicate does not accept.
     */
    public static <T> void filter(List<T> list, Predicate<T> predicate) {
        if (list == null) {
            return;
        }
        for (Iterator<T> it = list.iterator(); it.hasNext(); ) {
            if (!predicate.evaluate(it.next())) {
                it.remove();
            }
        }
    }
}
