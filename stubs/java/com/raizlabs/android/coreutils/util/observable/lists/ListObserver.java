// Stand-in for the Raizlabs CoreUtils ListObserver (library not served): tells its listeners that
// an observed list changed.
package com.raizlabs.android.coreutils.util.observable.lists;

import com.raizlabs.android.coreutils.collections.MappableSet;
import com.raizlabs.android.coreutils.functions.Delegate;

public class ListObserver<T> {

    private final MappableSet<SimpleListObserverListener<T>> listeners = new MappableSet<>();

    public void addListener(SimpleListObserverListener<T> listener) {
        listeners.add(listener);
    }

    public boolean removeListener(SimpleListObserverListener<T> listener) {
        return listeners.remove(listener);
    }

    public void notifyGenericChange() {
        listeners.map(new Delegate<SimpleListObserverListener<T>>() {
            @Override
            public void execute(SimpleListObserverListener<T> listener) {
                listener.onGenericChange(ListObserver.this);
            }
        });
    }
}
