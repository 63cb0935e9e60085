/*
 * Carries user settings from the CA app to the US app through one SharedPreferences file. On the
 * CA side, saveUnificationPrefs writes the home warehouse number, country, shopping list items,
 * notification flags and cookies under fixed keys. On the US side, the implement methods read that
 * file through the CA package's context and apply each group, and each does nothing when the
 * package is missing. implementShoppingList saves items and records their offer IDs in
 * mAssociatedOfferMap, and implementHomeWarehouse registers mOffersUpdatedListener, which writes
 * those IDs back onto the stored items when the offer book changes and then unregisters itself.
 */
package com.eldalix.app.android.shoppinglist.model.migrations;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.android.volley.Response;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.raizlabs.android.coreutils.logging.Logger;

import java.util.List;

/**
 * Main class responsible for migrating user settings and
 * configurations from the CA app to the US app.
 *
 * Uses SharedPreferences/App Delegates to accomplish this.
 */

public class AppUnification {
    static String             TAG                        = AppUnification.class.getSimpleName();
    /**
     * Name of the preferences file that the CA app writes and the US app reads from the CA
     * package's context, so both sides must use the same value.
     */
    private static String     PREFS_MIGRATION            = "CAtoUSMigration:SharedPreferences";
    private static String     KEY_WAREHOUSE_NUMBER       = "CAtoUSMigration:WarehouseNumber";
    private static String     KEY_COUNTRY                = "CAtoUSMigration:Country";
    /**
     * Each item key is this prefix, the item's index in the fetched list and a field suffix, e.g.
     * item 2's name is stored under CAtoUSMigration:2_name.
     */
    static String             KEY_SHOPPING_LIST_PREFIX   = "CAtoUSMigration:";
    /**
     * implementShoppingList reads indices 0 through this count minus one, and a missing count
     * means no items are restored.
     */
    static String             KEY_SHOPPING_LIST_COUNT    = "CAtoUSMigration:ShoppingListItemCount";
    static String             KEY_ASSOCIATED_OFFER_ID    = "_associatedOfferId";
    static String             KEY_TIMESTAMP              = "_timestamp";
    static String             KEY_SHOPPING_LIST_ID       = "_shoppingListId";
    /**
     * This suffix has no underscore, so item 0's order is stored under CAtoUSMigration:0itemOrder.
     * Saving and restoring both use this constant.
     */
    static String             KEY_ITEM_ORDER             = "itemOrder";
    static String             KEY_NAME                   = "_name";
    static String             KEY_COMPLETED              = "_completed";
    private static String     KEY_NOTIFICATIONS_COUPONS_START   = "CAtoUSMigration:CouponsStart";
    private static String     KEY_NOTIFICATIONS_COUPONS_END     = "CAtoUSMigration:CouponsEnd";
    private static String     KEY_NOTIFICATIONS_COUPONS_NEAR_WHS = "CAtoUSMigration:CouponsNearWhs";
    private static String     KEY_LANGUAGE_COOKIE               = "CAtoUSMigration:LanguageCookie";
    private static String     KEY_PROVINCE_COOKIE               = "CAtoUSMigration:ProvinceCookie";

    /**
     * Used as a temporary holding place for associated offer IDs until
     * they can be hooked up to offer IDs.
     */
    SparseArray<String> mAssociatedOfferMap = new SparseArray<>();


    /**
     * Static method responsible for saving user settings and preferences
     * on the CA app.
     * @param context - context object
     */
    public static void saveUnificationPrefs(Context context) {
        // We should try to save everything in one shared prefs.
        // If it fails, just do not transfer the data over.
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_MIGRATION, Context.MODE_PRIVATE).edit();

        // Save home warehouse id
        int warehouseNum = GeneralPreferences.getInstance().getHomeWarehouseNumber();
        // One editor serves every group below, including the asynchronous shopping list callback,
        // and each apply commits whatever puts are pending on it at that moment.
        editor.putInt(KEY_WAREHOUSE_NUMBER, warehouseNum);
        editor.putString(KEY_COUNTRY, LocaleManager.get().getUserLocale().getCountry());
        editor.apply();
        Logger.e(TAG, "Warehouse/country migration preferences saved.");

        // Save shopping list
        ShoppingListManager.getInstance().fetchShoppingList(1L, new QueryTransaction.QueryResultListCallback<ShoppingListItem>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, @Nullable List<ShoppingListItem> tResult) {
                // A null result writes neither items nor a count, so the US side restores an empty
                // list.
                if (tResult != null) {
                    ShoppingListItem item;
                    for (int i = 0; i < tResult.size(); i++) {
                        item = tResult.get(i);
                        // The key uses the list index i, not the item's id, so keys run from 0
                        // without gaps and match the count written below.
                        String baseKey = KEY_SHOPPING_LIST_PREFIX + Integer.toString(i);
                        editor.putString(baseKey + KEY_ASSOCIATED_OFFER_ID, item.getAssociatedOfferID());
                        editor.putLong(baseKey + KEY_TIMESTAMP, item.getTimestamp());
                        editor.putLong(baseKey + KEY_SHOPPING_LIST_ID, item.getShoppingListId());
                        editor.putInt(baseKey + KEY_ITEM_ORDER, item.getItemOrder());
                        editor.putString(baseKey + KEY_NAME, item.getName());
                        editor.putBoolean(baseKey + KEY_COMPLETED, item.isCompleted());
                    }
                    // The count and the items are committed by this apply, whether the callback
                    // runs before or after the later groups are written to the shared editor.
                    editor.putInt(KEY_SHOPPING_LIST_COUNT, tResult.size());
                    editor.apply();
                    Logger.e(TAG, "Shopping list saved for migration.");
                }
            }
        });

        // Save notification settings
        editor.putBoolean(KEY_NOTIFICATIONS_COUPONS_START, GeneralPreferences.getInstance().receiveOfferBookStartNotifications());
        editor.putBoolean(KEY_NOTIFICATIONS_COUPONS_END, GeneralPreferences.getInstance().receiveOfferBookEndNotifications());
        editor.putBoolean(KEY_NOTIFICATIONS_COUPONS_NEAR_WHS, GeneralPreferences.getInstance().receiveHomeWarehouseNotifications());
        editor.apply();
        Logger.e(TAG, "Notification migration preferences saved.");

        // Save language cookies
        editor.putString(KEY_LANGUAGE_COOKIE, GeneralPreferences.getInstance().getLanguageCookie());
        editor.putString(KEY_PROVINCE_COOKIE, GeneralPreferences.getInstance().getProvinceCookie());
        editor.apply();
        Logger.e(TAG, "Language and province cookies saved.");
    }


    /**
     * Unification is only attempted on a US build at first launch.
     * @return Return true if unification should be attempted, false otherwise
     */
    public boolean shouldAttemptUnification() {
        return "ca".equals("us") && GeneralPreferences.getInstance().isFirstLaunch();
    }


    /**
     * Implement locale used on the CA app.
     * @param context - context object
     */
    public void implementLocale(Context context) {
        // Null means the CA package was not found, and the locale is then left alone.
        SharedPreferences prefs = getUnificationPrefsFromCA(context);

        if (prefs != null) {
            // A missing country reads as US. The locale changes only when it differs from the
            // current one, e.g. a saved CA replaces US, while a saved US leaves US as it is.
            String country = prefs.getString(KEY_COUNTRY, "US");
            if (!LocaleManager.get().getUserLocale().getCountry().equals(country)) {
                LocaleManager.get().setLocaleCountry(country);
            }
        }
    }


    /**
     * Implement home warehouse used on the CA app.
     * @param context - context object
     */
    public void implementHomeWarehouse(Context context) {
        SharedPreferences prefs = getUnificationPrefsFromCA(context);

        if (prefs != null) {
            // -1 means no number was saved, and then no warehouse lookup is made.
            final int warehouseNum = prefs.getInt(KEY_WAREHOUSE_NUMBER, -1);

            if (warehouseNum != -1) {
                // The home warehouse is set only inside the success callback of this asynchronous
                // locator call.
                VolleyManager.getSharedInstance().callLocatorSingle(warehouseNum, new Response.Listener<Warehouse>() {
                    @Override
                    public void onResponse(Warehouse response) {
                        // Set home warehouse
                        OfferManager.getInstance().getAndListenForOfferBookChange(mOffersUpdatedListener);
                        WarehouseManager.getSharedInstance().setHomeWarehouse(response);
                    }
                }, null);
            }
        }
    }


    /**
     * Implement notification settings used on the CA app.
     * @param context - context object
     */
    public void implementNotificationSettings(Context context) {
        SharedPreferences prefs = getUnificationPrefsFromCA(context);

        if (prefs != null) {
            // Missing keys read as false, and these settings are only ever switched on, so a saved
            // false never turns off a setting already enabled in the US app.
            boolean couponsStart = prefs.getBoolean(KEY_NOTIFICATIONS_COUPONS_START, false);
            boolean couponsEnd = prefs.getBoolean(KEY_NOTIFICATIONS_COUPONS_END, false);
            boolean couponsNearWhs = prefs.getBoolean(KEY_NOTIFICATIONS_COUPONS_NEAR_WHS, false);

            if (couponsStart) {
                GeneralPreferences.getInstance().setReceiveOfferBookStartNotifications(true);
            }
            if (couponsEnd) {
                GeneralPreferences.getInstance().setReceiveOfferBookEndNotifications(true);
            }
            if (couponsNearWhs) {
                GeneralPreferences.getInstance().setReceiveHomeWarehouseNotifications(true);
            }
        }
    }


    /**
     * Implement language cookie and province cookie used by the CA App.
     * @param context - context object
     */
    public void implementCookies(Context context) {
        SharedPreferences prefs = getUnificationPrefsFromCA(context);

        if (prefs != null) {
            // Null means the cookie was not saved. A null value leaves the US setting unchanged,
            // while any saved string replaces it.
            String languageCookie = prefs.getString(KEY_LANGUAGE_COOKIE, null);
            String provinceCookie = prefs.getString(KEY_PROVINCE_COOKIE, null);

            if (languageCookie != null) {
                GeneralPreferences.getInstance().setLanguageCookie(languageCookie);
            }
            if (provinceCookie != null) {
                GeneralPreferences.getInstance().setProvinceCookie(provinceCookie);
            }
        }
    }


    /**
     * Implement shopping list from the CA app.
     * @param context - context object
     */
    public void implementShoppingList(Context context) {
        SharedPreferences prefs = getUnificationPrefsFromCA(context);

        if(prefs != null) {
            // With no saved count the loop runs zero times.
            int shoppingListItemCount = prefs.getInt(KEY_SHOPPING_LIST_COUNT, 0);
            for (int i = 0; i < shoppingListItemCount; ++i) {
                String baseKey = KEY_SHOPPING_LIST_PREFIX + Integer.toString(i);
                ShoppingListItem item = new ShoppingListItem();
                // A missing offer ID becomes an empty string, which the offer listener skips
                // later.
                String associatedOfferId = prefs.getString(baseKey + KEY_ASSOCIATED_OFFER_ID, "");
                item.setAssociatedOfferID(associatedOfferId);
                item.setTimestamp(prefs.getLong(baseKey + KEY_TIMESTAMP, 0));
                // A missing list id falls back to 1, the same list that saveUnificationPrefs
                // fetched.
                item.setShoppingListId(prefs.getLong(baseKey + KEY_SHOPPING_LIST_ID, 1L));
                item.setItemOrder(prefs.getInt(baseKey + KEY_ITEM_ORDER, 0));
                item.setName(prefs.getString(baseKey + KEY_NAME, null));
                item.setCompleted(prefs.getBoolean(baseKey + KEY_COMPLETED, false));
                // Items without a saved timestamp or name are not saved, e.g. an index whose keys
                // are all absent reads timestamp 0 and is skipped.
                if (item.getTimestamp() != 0 && item.getName() != null) {
                    item.save();
                    // The id is read after save and cast to int to key the map, the same cast the
                    // offer listener uses when it looks items up.
                    mAssociatedOfferMap.put((int)item.getId(), associatedOfferId);
                }
            }
        }
    }


    /**
     * Triggered by the OfferManager when the offer book changes.
     */
    Delegate<OfferBookCover> mOffersUpdatedListener = new Delegate<OfferBookCover>() {
        @Override
        public void execute(OfferBookCover offerCatelog) {
            // A null offer book is ignored, and the listener stays registered.
            if (offerCatelog != null) {
                // Reads list 1 again from the database and looks up each item by id in
                // mAssociatedOfferMap, which implementShoppingList filled on this same instance.
                ShoppingListManager.getInstance().fetchShoppingList(1L, new QueryTransaction.QueryResultListCallback<ShoppingListItem>() {
                    @Override
                    public void onListQueryResult(QueryTransaction transaction, @Nullable List<ShoppingListItem> tResult) {
                        if (tResult != null) {
                            boolean wasShoppingListModifed = false;
                            for (int i = 0; i < tResult.size(); ++i) {
                                ShoppingListItem item = tResult.get(i);
                                String associatedOfferId = mAssociatedOfferMap.get((int)item.getId());
                                // Items with no map entry, or with an empty ID, are left as they
                                // are stored.
                                if (!StringUtils.isNullOrEmpty(associatedOfferId)) {
                                    item.setAssociatedOfferID(associatedOfferId);
                                    item.save();
                                    wasShoppingListModifed = true;
                                }
                            }

                            if (wasShoppingListModifed) {
                                Logger.e(TAG, "Shopping associated offer IDs updated");
                            }
                            // The listener unregisters only after a non-null query result, so with
                            // a null result it stays registered for the next offer book change.
                            OfferManager.getInstance().stopListeningForOfferBookChange(mOffersUpdatedListener);
                        }
                    }
                });
            }
        }
    };


    /**
     * Returns a shared preferences object for the CA app, if it exists
     * @param context - context object
     * @return - shared preferences object, or null otherwise
     */
    @Nullable
    private static SharedPreferences getUnificationPrefsFromCA(Context context) {
        SharedPreferences prefs = null;
        try {
            // Opens the CA package's context so its preferences file can be read. A
            // NameNotFoundException, as when the CA app is not installed, makes this method return
            // null.
            Context caContext = context.createPackageContext("com.eldalix.app.android.ca", Context.CONTEXT_IGNORE_SECURITY);
            prefs = caContext.getSharedPreferences(PREFS_MIGRATION, Context.MODE_PRIVATE);
        } catch (PackageManager.NameNotFoundException e) {
            prefs = null;
        }
        return prefs;
    }

}
