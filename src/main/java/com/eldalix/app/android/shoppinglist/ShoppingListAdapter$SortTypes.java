package com.eldalix.app.android.shoppinglist;

/**
 * Sort keys for sortList. Any other string falls through to the stored order.
 */
public class ShoppingListAdapter$SortTypes {
   static final String ASCENDING = "ascending";
   static final String DEFAULT = "default";
   static final String RECENTLY_ADDED = "recently_added";
   static final String DESCENDING = "descending";

   /**
    * Only package members and subclasses can instantiate this constants holder.
    */
   protected ShoppingListAdapter$SortTypes() {}
}
