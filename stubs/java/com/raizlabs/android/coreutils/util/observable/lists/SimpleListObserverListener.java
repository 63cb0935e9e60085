// Stand-in for the Raizlabs CoreUtils SimpleListObserverListener (library not served).
package com.raizlabs.android.coreutils.util.observable.lists;

public abstract class SimpleListObserverListener<T> {
    public abstract void onGenericChange(ListObserver<T> observer);
}
