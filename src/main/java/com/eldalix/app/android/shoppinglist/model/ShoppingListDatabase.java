/*
 * Declares the DBFlow database named ShoppingList at schema version 5, which tables join through
 * database = ShoppingListDatabase.class.
 */
package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = ShoppingListDatabase.NAME, version = ShoppingListDatabase.VERSION)
public class ShoppingListDatabase {

    public static final String NAME = "ShoppingList";

    public static final int VERSION = 5;
}
