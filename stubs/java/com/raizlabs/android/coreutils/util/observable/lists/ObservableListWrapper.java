// Stand-in for the Raizlabs CoreUtils ObservableListWrapper (library not served): a list view over
// another list that tells its ListObserver about each change. A null list wraps an empty one.
package com.raizlabs.android.coreutils.util.observable.lists;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ObservableListWrapper<T> extends AbstractList<T> {

    private final List<T> list;
    private final ListObserver<T> listObserver = new ListObserver<>();

    public ObservableListWrapper(List<T> list) {
        this.list = list != null ? list : new ArrayList<T>();
    }

    public ListObserver<T> getListObserver() {
        return listObserver;
    }

    @Override
    public T get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public T set(int index, T element) {
        T old = list.set(index, element);
        listObserver.notifyGenericChange();
        return old;
    }

    @Override
    public void add(int index, T element) {
        list.add(index, element);
        listObserver.notifyGenericChange();
    }

    @Override
    public T remove(int index) {
        T old = list.remove(index);
        listObserver.notifyGenericChange();
        return old;
    }
}
