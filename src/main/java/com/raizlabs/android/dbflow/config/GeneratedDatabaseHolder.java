package com.raizlabs.android.dbflow.config;

/**
 * The DBFlow holder of this app: its type converters and its one database, ShoppingList. FlowManager loads it
 * by this name.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(org.json.JSONObject.class, new com.eldalix.app.android.shoppinglist.model.JSONConverter());
        new ShoppingListDatabaseShoppingList$Database(this);
    }
}
