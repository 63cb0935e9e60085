package com.eldalix.app.android.shoppinglist.model;

public enum ShoppingListItem$State {
    /**
     * NONE marks an unresolved state rather than a real one.
     */
    VALID_OFFER, EXPIRED_OFFER, SAVINGS_AVAILABLE, NORMAL, NONE
}
