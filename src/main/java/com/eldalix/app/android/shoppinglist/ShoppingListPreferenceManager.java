package com.eldalix.app.android.shoppinglist;

import com.raizlabs.BasePreferencesManager;

/**
 * The shopping list's own preferences file; ShoppingListActivity initialises it on each start.
 */
public class ShoppingListPreferenceManager extends BasePreferencesManager {

    private static final ShoppingListPreferenceManager INSTANCE = new ShoppingListPreferenceManager();

    public static ShoppingListPreferenceManager getInstance() {
        return INSTANCE;
    }

    @Override
    protected String getPreferencesName() {
        return "ShoppingListPreferences";
    }
}
