package com.eldalix.app.android.shoppinglist;

/**
 * Fired when the delete button in the checked-items header is tapped.
 */
public interface ShoppingListAdapter$OnDeleteCheckedItemsListener
{
    void onDeleteCheckedItemsClicked();
}
