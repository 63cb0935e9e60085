package com.eldalix.app.android.shoppinglist;

import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;

/**
 * Fired when a row's savings label is tapped, with that row's item.
 */
public interface ShoppingListAdapter$OnSavingsClickListener {
    public void onSavingsClicked(ShoppingListItem shoppingListItem);
}
