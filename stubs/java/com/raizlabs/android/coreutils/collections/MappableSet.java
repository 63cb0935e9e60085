// Stand-in for the Raizlabs CoreUtils MappableSet (library not served): a thread-safe set whose
// map() runs a delegate over a snapshot, so members may add or remove themselves while it runs.
package com.raizlabs.android.coreutils.collections;

import com.raizlabs.android.coreutils.functions.Delegate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MappableSet<T> {

    private final Set<T> members = new LinkedHashSet<>();

    public synchronized boolean add(T item) {
        return members.add(item);
    }

    public synchronized boolean remove(T item) {
        return members.remove(item);
    }

    public synchronized int size() {
        return members.size();
    }

    public void map(Delegate<T> function) {
        List<T> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(members);
        }
        for (T item : snapshot) {
            function.execute(item);
        }
    }
}
