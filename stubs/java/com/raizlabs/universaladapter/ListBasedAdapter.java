// Stand-in for the Raizlabs UniversalAdapter ListBasedAdapter (library not served): a
// UniversalAdapter over a list of items, with list-style edits that notify the views.
package com.raizlabs.universaladapter;

import com.raizlabs.universaladapter.converter.UniversalAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBasedAdapter<Item, Holder extends ViewHolder> extends UniversalAdapter<Item, Holder> {

    private List<Item> items = new ArrayList<>();

    public ListBasedAdapter() {
    }

    /**
     * Replaces the items with a copy of the given list (null: none).
     */
    public void loadItemList(List<Item> list) {
        items = list != null ? new ArrayList<>(list) : new ArrayList<Item>();
        notifyDataSetChanged();
    }

    /**
     * @return The live list behind this adapter; call notifyDataSetChanged after changing it.
     */
    public List<Item> getItemsList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int size() {
        return items.size();
    }

    @Override
    public Item get(int position) {
        return items.get(position);
    }

    public void add(Item item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, Item item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public Item remove(int position) {
        Item item = items.remove(position);
        notifyDataSetChanged();
        return item;
    }

    public Item set(int position, Item item) {
        Item old = items.set(position, item);
        notifyDataSetChanged();
        return old;
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }

    public boolean contains(Object item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
