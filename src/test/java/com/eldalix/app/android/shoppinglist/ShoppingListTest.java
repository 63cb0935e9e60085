/*
 * Drives the shopping-list screens through Robolectric the way a user would, then checks both what
 * the list view shows and what the SQLite tables hold. Each test first opens a fresh
 * ShoppingListActivity with open or openList. These store the controller and activity in fields
 * that the gestures and readers (add, check, swipe, touch, row, names) act on, so one of them must
 * run before any other helper. waitFor pumps the main looper and sleeps until a condition holds,
 * while idle only runs work already queued. Offer tests first load a home warehouse's offers from
 * the RetailServer so that list items can match them.
 */
package com.eldalix.app.android.shoppinglist;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.ShareActionProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.offers.ClippedOffersManager;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.offers.WarehouseOffersActivity;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.Offer$Table;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.ShoppingListDatabase;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.shoppinglist.model.migrations.AppUnification;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.retail.RetailServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shopping-list jobs as a user meets them: reached from the main screen's drawer, items added,
 * edited, checked, deleted, reordered, sorted, shared and discarded; offers' savings and expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    /**
     * Replaced on each open; the expired-offer test pauses it to bring on the activity's
     * pause-time work.
     */
    private ActivityController<ShoppingListActivity> controller;
    private ShoppingListActivity activity;

    @Test
    public void drawerOpensTheListWhoseItemsKeepAfterRestartButAnEmptyEntryIsRefused() throws Exception {
        // setup() runs create, start and resume, so the drawer's navigation view exists before its
        // shopping-list item is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_shopping_list));
        // Robolectric only records the start intent and launches nothing, so the test opens that
        // intent itself.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingListActivity.class.getName(), started.getComponent().getClassName());
        open(started);

        // The empty entry adds no row and each new item goes on top, so Bread is listed before
        // Milk; the table's row count of 2 confirms that nothing empty was stored.
        add("Milk");
        add("");
        add("Bread");
        assertEquals("[Bread, Milk]", names());

        // Reopening builds a new activity that loads from storage, which shows the items were
        // saved and were not only held in the adapter.
        open(ShoppingListActivity.getLaunchIntent(activity));
        assertEquals("[Bread, Milk]", names());
        assertEquals(2, SQLite.selectCountOf().from(ShoppingListItem.class).count());
    }

    @Test
    public void tappingAnItemEditsItsName() throws Exception {
        // Each new item goes on top, so the list reads [Milk, Bread] and position 1 is Bread.
        openList("Bread", "Milk");
        ListView list = list();
        // The tap fills the entry field with the item's current name; done saves the new text and
        // hides the item editor.
        list.performItemClick(list.getChildAt(1), 1, 0);
        EditText text = activity.findViewById(R.id.view_shoppingListAddItem_addText);
        assertEquals("Bread", text.getText().toString());
        text.setText("Brown bread");
        activity.findViewById(R.id.view_shoppingListAddItem_done).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.shoppingListItemView).getVisibility());
        assertEquals("[Milk, Brown bread]", names());
    }

    @Test
    public void aCheckedItemMovesToTheEndAndUncheckAllRestoresTheOrder() throws Exception {
        // Added in this order the list reads [a, b, c, d]; checking position 1 moves b below the
        // unchecked items, giving [a, c, d, b].
        openList("d", "c", "b", "a");
        check(1);
        assertEquals("[a, c, d, b]", names());
        shadowOf(activity).clickMenuItem(R.id.menu_uncheck_all);
        // The restored order is polled with waitFor rather than asserted at once.
        waitFor(() -> "[a, b, c, d]".equals(names()));
    }

    @Test
    public void swipeDeletesAnItemAndUndoBringsItBack() throws Exception {
        // From [a, b, c] the swipe on position 1 removes b; the table already has only two rows,
        // so the undo must insert it again.
        openList("c", "b", "a");
        swipe(1);
        waitFor(() -> "[a, c]".equals(names()));
        assertEquals(2, SQLite.selectCountOf().from(ShoppingListItem.class).count());
        // The undo control is the second child of the latest popup window's content layout.
        LinearLayout undoBar = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        undoBar.getChildAt(1).performClick();
        waitFor(() -> "[a, b, c]".equals(names()));
        assertEquals(3, SQLite.selectCountOf().from(ShoppingListItem.class).count());
    }

    @Test
    public void deletingCheckedItemsCanBeUndone() throws Exception {
        // From [a, b, c, d], checking position 0 moves a to the end ([b, c, d, a]); checking
        // position 0 again does the same to b ([c, d, a, b]).
        openList("d", "c", "b", "a");
        check(0);
        check(0);
        assertEquals("[c, d, a, b]", names());
        // Row 2 is a, the first checked item, which carries the header that removes every checked
        // item; the snackbar action then brings both back.
        row(2).findViewById(R.id.list_item_shopping_list_deleteCheckedItemsHeader).performClick();
        assertEquals("[c, d]", names());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        waitFor(() -> "[c, d, a, b]".equals(names()));
    }

    @Test
    public void discardEmptiesTheListOnceConfirmed() throws Exception {
        openList("b", "a");
        // The menu item only opens a confirmation dialog; its positive button empties the list and
        // the table, and idle runs the queued work.
        shadowOf(activity).clickMenuItem(R.id.menu_discard_list);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[]", names());
        assertEquals(0, SQLite.selectCountOf().from(ShoppingListItem.class).count());
    }

    @Test
    public void draggingAnItemByItsHandleReordersTheList() throws Exception {
        // Added in this order the list reads [milk, Apples, pears].
        openList("pears", "Apples", "milk");
        // The touch starts at the centre of milk's drag handle and is released five pixels into
        // the second row, which moves milk below Apples.
        View handle = row(0).findViewById(R.id.list_item_shopping_list_dragger);
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = row(0).getTop() + row(0).getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, row(1).getTop() + 5);
        touch(MotionEvent.ACTION_UP, x, row(1).getTop() + 5);
        waitFor(() -> "[Apples, milk, pears]".equals(names()));

        // Reopening shows that the dragged order came back from storage.
        open(ShoppingListActivity.getLaunchIntent(activity));
        assertEquals("[Apples, milk, pears]", names());
    }

    @Test
    public void sortsByNameEitherWayOrByWhenAdded() throws Exception {
        // From [milk, Apples, pears]: descending by name puts pears first, ascending reverses
        // that, and recently added brings back newest-first order.
        openList("pears", "Apples", "milk");
        shadowOf(activity).clickMenuItem(R.id.menu_sort_descending);
        assertEquals("[pears, milk, Apples]", names());
        shadowOf(activity).clickMenuItem(R.id.menu_sort_ascending);
        assertEquals("[Apples, milk, pears]", names());
        shadowOf(activity).clickMenuItem(R.id.menu_sort_recently_added);
        assertEquals("[milk, Apples, pears]", names());
    }

    @Test
    public void shareSendsTheUncheckedItemsAsText() throws Exception {
        openList("pears", "Apples", "milk");
        // Position 2 is pears, so only milk and Apples stay unchecked.
        check(2);
        // The menu is rebuilt so that the share provider gets an intent that reflects the check;
        // idle runs the rebuild.
        activity.invalidateOptionsMenu();
        idle();
        // The share button's chooser keeps its intent in the support library's (package-private) model.
        java.lang.reflect.Method model = Class.forName("android.support.v7.widget.ActivityChooserModel")
                .getMethod("get", android.content.Context.class, String.class);
        model.setAccessible(true);
        // The model is fetched under the share provider's default history file name, so it holds
        // the intent that the provider was given.
        Object chooser = model.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
        java.lang.reflect.Method getIntent = chooser.getClass().getMethod("getIntent");
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(chooser);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Each unchecked item appears in list order as a numbered line followed by a blank line.
        assertEquals("1) milk\n\n2) Apples\n\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anItemMatchingAnOfferShowsSavingsThatOpenTheRelatedOffers() throws Exception {
        // Offers are loaded before the item is added, so the item can match one when it is shown.
        loadHomeWarehouseOffers();
        openList("Olive oil");
        TextView savings = row(0).findViewById(R.id.list_item_shopping_list_RightText);
        assertEquals(View.VISIBLE, savings.getVisibility());
        savings.performClick();
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(WarehouseOffersActivity.class.getName(), related.getComponent().getClassName());
        // querySingle is enough here because the list holds exactly one item.
        long id = SQLite.select().from(ShoppingListItem.class).querySingle().getId();
        assertEquals(id, related.getLongExtra("WarehouseOffersActivity:ShoppingListItemId", -1));
    }

    @Test
    public void aClippedOfferThatExpiredIsShownAsExpiredAndUnlinkedWhenTheListCloses() throws Exception {
        loadHomeWarehouseOffers();
        // Looked up by a name pattern among the offers just loaded; clipping it puts an item
        // linked to the offer on the list.
        Offer offer = SQLite.select().from(Offer.class).where(Offer$Table.productName.like("%Olive Oil%")).querySingle();
        ShoppingListManager.getInstance().addClippedOffer(offer);
        // The offer's end passes.
        FlowManager.getWritableDatabase(ShoppingListDatabase.class).compileStatement("UPDATE Offer SET endDate = ? WHERE id = ?",
                java.util.Arrays.<Object>asList("2000-01-01", offer.getId())).executeUpdateDelete();

        // The end date was rewritten with raw SQL, so no model code ran and the offer simply reads
        // as ended when the list loads.
        open(ShoppingListActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        TextView state = row(0).findViewById(R.id.list_item_shopping_list_RightText);
        assertEquals(activity.getString(R.string.ShoppingList_OfferExpired), state.getText().toString());
        // The item is expected to lose its offer link after the pause; the wait reads the stored
        // item until the link is null.
        controller.pause();
        waitFor(() -> SQLite.select().from(ShoppingListItem.class).querySingle().getAssociatedOffer() == null);
    }

    @Test
    public void clippedOffersOfAnOlderVersionAreRelinkedWhileTheirBookLastsAndDroppedOnceItIsGone() throws Exception {
        loadHomeWarehouseOffers();
        Offer offer = SQLite.select().from(Offer.class).where(Offer$Table.productName.like("%Olive Oil%")).querySingle();
        // The first legacy entry names the book that is loaded, so the reload relinks the offer
        // and empties the legacy id set.
        legacyClip(offer, SQLite.select().from(OfferBook.class).querySingle().getId());
        OfferManager.getInstance().forceReloadOffers();
        waitFor(() -> ShoppingListManager.getInstance().isOfferClipped(offer));
        assertTrue(ClippedOffersManager.getInstance().getLegacyClippedIds().isEmpty());

        // The second names a book id that no loaded book has, so after the reload the offer should
        // no longer be clipped.
        legacyClip(offer, "a book that has ended");
        OfferManager.getInstance().forceReloadOffers();
        waitFor(() -> !ShoppingListManager.getInstance().isOfferClipped(offer));
    }

    /** An older version kept the clipped offers' ids, and their book's, in preferences. */
    private static void legacyClip(Offer offer, String book) {
        // The book id and the offer ids sit in two separate preference files; commit writes
        // synchronously, so the reload that follows reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(OfferManager.PreferencesManager.PREFERENCES_CLIPPED_OFFERS_MISC, 0).edit()
                .putString(OfferManager.PreferencesManager.PREFERENCE_KEY_COUPON_BOOK_ID, book).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("ClippedOffersPreferences", 0).edit()
                .putBoolean(offer.getId(), true).commit();
    }

    /** Sets warehouse 110 as home, whose offers the app then downloads from the stand-in server. */
    private static void loadHomeWarehouseOffers() throws Exception {
        RetailServer.ensureStarted();
        GeneralPreferences.getInstance().setHomeWarehouseNumber(110);
        // Setting the home warehouse starts the download in the background, so this polls until a
        // valid coupon book exists.
        waitFor(() -> OfferManager.getInstance().hasAnyValidCouponBooks());
    }

    @Test
    public void theListIsSavedInTheMigrationPreferences() throws Exception {
        openList("Bread", "Milk");
        AppUnification.saveUnificationPrefs(activity);
        android.content.SharedPreferences saved = activity.getSharedPreferences("CAtoUSMigration:SharedPreferences", 0);
        // The count is polled, so the test also passes if the save finishes after the call
        // returns.
        waitFor(() -> saved.getInt("CAtoUSMigration:ShoppingListItemCount", 0) == 2);
    }

    /** Opens the list with these items added in this order (each new one goes on top). */
    private void openList(String... items) throws Exception {
        // Launched from the application context, so no earlier activity has to exist.
        open(ShoppingListActivity.getLaunchIntent(RuntimeEnvironment.getApplication()));
        // Each add waits for its new row, so the items end up in the reverse of the given order.
        for (String item : items) {
            add(item);
        }
    }

    private void open(Intent intent) throws Exception {
        // The previous activity is finished so that two list screens are never left running at
        // once.
        if (activity != null) {
            activity.finish();
        }
        controller = Robolectric.buildActivity(ShoppingListActivity.class, intent).setup();
        activity = controller.get();
        View flipper = activity.findViewById(R.id.fragment_shoppingList_ViewFlipper);
        // The helpers read the list only after the flipper has switched to its first child.
        waitFor(() -> ((android.widget.ViewFlipper) flipper).getDisplayedChild() == 0);
    }

    private void add(String name) throws Exception {
        // The count before adding is the baseline that the wait compares against.
        int before = list().getAdapter().getCount();
        activity.findViewById(R.id.fragment_shopping_list_add_button).performClick();
        EditText text = activity.findViewById(R.id.view_shoppingListAddItem_addText);
        text.setText(name);
        // The done action submits the text as the keyboard's Done key would; a tap on the dismiss
        // view then closes the entry panel.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        activity.findViewById(R.id.view_shoppingListAddItem_dismissView).performClick();
        idle();
        // An empty name adds nothing, so waiting for one more row would fail after about ten
        // seconds; the empty case only idles.
        if (!name.isEmpty()) {
            waitFor(() -> list().getAdapter().getCount() == before + 1);
        }
    }

    private void check(int position) {
        // Idle lets the list reorder before the next row lookup.
        row(position).findViewById(R.id.list_item_shopping_list_completionCheckBox).performClick();
        idle();
    }

    private void swipe(int position) {
        View row = row(position);
        float y = row.getTop() + row.getHeight() / 2f;
        // The touches run along the row's vertical centre from x 100 to 650, a horizontal drag
        // that the list handles as a swipe.
        touch(MotionEvent.ACTION_DOWN, 100, y);
        touch(MotionEvent.ACTION_MOVE, 200, y);
        touch(MotionEvent.ACTION_MOVE, 600, y);
        touch(MotionEvent.ACTION_UP, 650, y);
        // Advances the looper clock by one second so that timed animations and delayed posts from
        // the swipe complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain draws it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list().dispatchTouchEvent(event);
        event.recycle();
    }

    private ListView list() {
        return activity.findViewById(R.id.fragment_shoppingList_swipeAndDragListView);
    }

    private View row(int position) {
        idle();
        // getChildAt counts only the rows on screen, so the adapter position is shifted by the
        // first visible position; a row scrolled out of view gives null.
        return list().getChildAt(position - list().getFirstVisiblePosition());
    }

    private String names() {
        // Idles first so that pending adapter changes are laid out before the rows are read.
        idle();
        List<String> names = new ArrayList<>();
        ListView list = list();
        // A hidden list view yields "[]", as after the list is emptied.
        if (list.getVisibility() != View.VISIBLE) {
            return names.toString();
        }
        // Only rows laid out on screen are read, and children without a title view are skipped;
        // the result is List.toString, for example "[a, b]".
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.list_item_shopping_list_title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names.toString();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of idle plus a 50 ms sleep, about ten seconds; the final call decides
        // the assertion, so a timeout fails the test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }
}
