// Stand-in for the Raizlabs CoreUtils Event (library not served): a list of listeners that a raise
// calls in turn.
package com.raizlabs.android.coreutils.events;

import com.raizlabs.android.coreutils.collections.MappableSet;
import com.raizlabs.android.coreutils.functions.Delegate;

public class Event<T> {

    private final MappableSet<Delegate<T>> listeners = new MappableSet<>();

    public void addListener(Delegate<T> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(Delegate<T> listener) {
        return listeners.remove(listener);
    }

    public void raiseEvent(final T params) {
        listeners.map(new Delegate<Delegate<T>>() {
            @Override
            public void execute(Delegate<T> listener) {
                listener.execute(params);
            }
        });
    }
}
