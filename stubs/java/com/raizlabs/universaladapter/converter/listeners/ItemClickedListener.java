// Stand-in for the Raizlabs UniversalAdapter ItemClickedListener (library not served).
package com.raizlabs.universaladapter.converter.listeners;

import com.raizlabs.universaladapter.ViewHolder;
import com.raizlabs.universaladapter.converter.UniversalAdapter;

public interface ItemClickedListener<Item, Holder extends ViewHolder> {
    void onItemClicked(UniversalAdapter<Item, Holder> adapter, Item item, Holder holder, int position);
}
