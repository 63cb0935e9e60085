package com.eldalix.app.android.shoppinglist.model;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A shopping list; its items name it by ShoppingListItem.shoppingListId (the app keeps list 1).
 */
@Table(database = ShoppingListDatabase.class)
public class ShoppingList extends BaseModel {

    @PrimaryKey
    long id;
}
