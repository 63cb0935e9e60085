/*
 * Sends each shopping-list action to the AnalyticsManager singleton as a custom action. The add,
 * edit-initiate, delete and check actions go through trackItemAction, which attaches the item's
 * name as context data. List-wide actions and edit-confirm send the action alone.
 */
package com.eldalix.app.android.shoppinglist;

import com.eldalix.app.android.analytics.AnalyticsConstants.Action;
import com.eldalix.app.android.analytics.AnalyticsConstants.ContextDataKeys;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;

/**
 * Reports the shopping list's actions; those about one item carry its name.
 */
public class ShoppingListAnalyticsHelper {

    public static void trackAdd(ShoppingListItem item) {
        trackItemAction(Action.ShoppingList.ADD_ITEM, item);
    }

    public static void trackEditInitiate(ShoppingListItem item) {
        trackItemAction(Action.ShoppingList.EDITS_ITEM_INITIATE, item);
    }

    public static void trackEditConfirm() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.EDITS_ITEM_CONFIRM);
    }

    public static void trackDelete(ShoppingListItem item) {
        trackItemAction(Action.ShoppingList.DELETES_ITEM, item);
    }

    public static void trackDeleteAll() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.DELETE_ALL_ITEMS);
    }

    /**
     * checked true sends CHECKS_ITEM and false sends UNCHECKS_ITEM, both with the item's name.
     */
    public static void trackCheckItem(boolean checked, ShoppingListItem item) {
        trackItemAction(checked ? Action.ShoppingList.CHECKS_ITEM : Action.ShoppingList.UNCHECKS_ITEM, item);
    }

    public static void trackUnCheckAll() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.UNCHECKS_ALL_ITEMS);
    }

    public static void trackReorderItem() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.REORDERS_ITEM);
    }

    public static void trackSortAsc() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.SORT_LIST_BY_NAME_ASC);
    }

    public static void trackSortDesc() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.SORT_LIST_BY_NAME_DESC);
    }

    public static void trackSortRecently() {
        AnalyticsManager.getInstance().trackCustomAction(Action.ShoppingList.SORT_LIST_BY_RECENTLY);
    }

    /**
     * The item must not be null, because its name is read here. The name is sent under
     * SHOPPING_LIST_ITEM_NAME.
     */
    private static void trackItemAction(String action, ShoppingListItem item) {
        AnalyticsManager manager = AnalyticsManager.getInstance();
        manager.trackCustomAction(action, manager.param(ContextDataKeys.SHOPPING_LIST_ITEM_NAME, item.getName()));
    }
}
