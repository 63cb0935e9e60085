/*
 * Drives the offers features end to end under Robolectric, with JUnit and DBFlow. Each test opens
 * real activities, clicks or sends touch events to their views, then checks started intents, view
 * text, clip state, alarms, notifications and stored data. Most tests follow one pattern:
 * something triggers work, such as setting a home warehouse or sending a pending intent, then
 * waitUntil runs the main looper and polls until OfferManager reaches a state. Every controller
 * built by open is recorded in opened so closeScreens can tear it down. setUp runs first and
 * blocks until an app config is loaded.
 */
package com.eldalix.app.android.offers;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.eldalix.app.android.MainActivity;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.offers.department.SelectADepartmentActivity;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.retail.RetailServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offers jobs as a user meets them, against the retail stand-in: the offers screen and its
 * states, clipping, the detail, the department picker, the covers, the book alarms and the
 * upgrade of an older database.
 */
@RunWith(RobolectricTestRunner.class)
public class OffersJobsTest {

    /**
     * Warehouse number passed to callLocatorSingle; every test that loads offers makes this
     * warehouse the home one.
     */
    private static final int LAKESIDE = 110;

    private Application app;
    /**
     * Each controller built by open, in order; a controller the test already destroyed (as restart
     * does) stays listed, which is why closeScreens catches RuntimeException.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before anything issues a request, since the config reload below and the warehouse
        // lookups go over the network.
        RetailServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
        // The singletons outlive the tests of a sandbox; a process starts with no home warehouse
        // in memory and no download in flight.
        WarehouseManager.getSharedInstance().clearHomeWarehouse();
        OfferManager.getInstance().currentDownloadTask = null;
        // reloadConfig finishes asynchronously, so waitUntil keeps running the looper until a
        // config is present or about 30 seconds pass.
        ConfigManager.getInstance().reloadConfig();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getCurrentAppConfig() != null;
            }
        });
    }

    /** The screens close, so that no screen of this test listens to the offers of the next. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            try {
                // Steps follow the lifecycle order; a controller already destroyed throws here and
                // is skipped.
                controller.pause().stop().destroy();
            } catch (RuntimeException alreadyClosed) {
                // closed by the test itself
            }
        }
        // Callbacks posted while the screens were destroyed run now, inside this test, rather than
        // on the next test's looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void offersScreenAsksForAWarehouseThenShowsTheCoverAndTheDepartments() throws Exception {
        MainActivity main = open(MainActivity.class, null).get();
        // The coupons menu item is passed straight to the navigation handler, as a drawer tap
        // would pass it.
        main.onNavigationItemSelected(((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_coupons));
        // Robolectric only records started activities, so the test opens the recorded intent
        // itself.
        Intent offers = shadowOf(main).getNextStartedActivity();
        assertEquals(WarehouseOffersActivity.class.getName(), offers.getComponent().getClassName());
        WarehouseOffersActivity activity = open(WarehouseOffersActivity.class, offers).get();
        // setUp cleared the home warehouse, so the screen shows the warehouse-unset view, whose
        // button leads to the store finder.
        activity.findViewById(R.id.view_warehouseUnset_findWarehouseButton).performClick();
        assertEquals(FindAStoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = loadedOffers();
        assertEquals("Warehouse Savings", text(activity, R.id.view_warehouse_offers_cover_image_title));
        WarehouseOffersListView list = (WarehouseOffersListView) activity.findViewById(R.id.fragment_warehouse_offers_list);
        // Adapter index 0 is a department header, the first offer of that department follows at
        // index 1; these indices exclude the list's own headers.
        assertEquals("Grocery", department(list.offersAdapter.get(0)));
        assertTrue(list.offersAdapter.get(1) instanceof Offer);
    }

    @Test
    public void aDeepLinkOpensTheOffersAndBringsTheMainScreen() {
        // A view intent on the deep-link scheme from the string resources with the host offers.
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.DeepLink_Scheme_US) + "://offers"));
        WarehouseOffersActivity activity = open(WarehouseOffersActivity.class, link).get();
        // The offers stay in front; leaving them brings the main screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAConnectionTheNoConnectionScreenShowsAndRetryLoads() throws Exception {
        // Looked up before going offline, since the lookup itself needs a response.
        final Warehouse lakeside = warehouse(LAKESIDE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the app's connectivity check sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Paths that no request reaches: all of them while offline.
        final String[] unreachable = {"/"};
        ProxySelector online = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Matching requests go through an HTTP proxy at local port 9, where their
                // connections fail and the download ends in Error; other requests connect
                // directly.
                return Collections.singletonList(uri.getPath().startsWith(unreachable[0])
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The default ProxySelector is global to the JVM, so finally restores it or later tests
        // would keep failing requests.
        try {
            // Setting a home warehouse starts the offers download, which fails here.
            WarehouseManager.getSharedInstance().setHomeWarehouse(lakeside);
            waitForState(OfferState.State.Error);
            // After the Error state the screen opens on the no-connection view, whose close button
            // finishes the screen.
            Activity offline = open(WarehouseOffersActivity.class, null).get();
            assertNotNull(offline.findViewById(R.id.view_offers_no_connection_description));
            offline.findViewById(R.id.view_offers_no_connection_closeButton).performClick();
            assertTrue(offline.isFinishing());

            // Back online; the config that each screen reloads stays the stored one, so that only
            // "retry" loads the offers.
            unreachable[0] = "/config/";
            shadowOf(connectivity).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
            WarehouseOffersActivity activity = open(WarehouseOffersActivity.class, null).get();
            // Retry downloads again; the config paths still fail, so the offers reach Complete
            // only through this request.
            activity.findViewById(R.id.view_offers_error_retryButton).performClick();
            waitForState(OfferState.State.Complete);
            assertNotNull(activity.findViewById(R.id.fragment_warehouse_offers_list));
        } finally {
            ProxySelector.setDefault(online);
        }
    }


    @Test
    public void swipesClipAndUnclipAnOfferAndBothSurviveARestart() throws Exception {
        ActivityController<WarehouseOffersActivity> controller = loadedOffersScreen();
        Offer offer = (Offer) list(controller.get()).offersAdapter.get(1);
        // Index 1 is the first offer under the first department header.
        swipe(list(controller.get()), 1);
        assertTrue(ShoppingListManager.getInstance().isOfferClipped(offer));

        // restart destroys the screen and recreates the application, so the clip state checked
        // next must come back from storage.
        controller = restart(controller);
        assertTrue(ShoppingListManager.getInstance().isOfferClipped(offer));
        // After a restart the clipped row must show its clipped icon as well as report clipped.
        assertEquals(View.VISIBLE, row(list(controller.get()), 1).findViewById(R.id.list_item_warehouse_offer_clippedIcon).getVisibility());
        swipe(list(controller.get()), 1);
        assertFalse(ShoppingListManager.getInstance().isOfferClipped(offer));

        controller = restart(controller);
        assertFalse(ShoppingListManager.getInstance().isOfferClipped(offer));
    }

    @Test
    public void anOfferOpensItsDetailWithTermsAndTheClipState() throws Exception {
        WarehouseOffersListView list = list(loadedOffers());
        Offer offer = (Offer) list.offersAdapter.get(1);
        // A finger taps the middle of the offer's row: the events reach the list at its own
        // coordinates, with the screen's as the raw ones.
        View row = row(list, 1);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        int[] listAt = new int[2];
        list.getLocationOnScreen(listAt);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The time is down + 50 × action: ACTION_DOWN is 0 and ACTION_UP is 1, so the up comes
            // 50 ms after the down, both at the row's centre on screen.
            MotionEvent touch = MotionEvent.obtain(down, down + 50 * action, action, at[0] + row.getWidth() / 2f, at[1] + row.getHeight() / 2f, 0);
            // Example: a 720 × 200 row at screen (0, 300) in a list at (0, 100) gives raw (360,
            // 400) and list coordinates (360, 300).
            touch.offsetLocation(-listAt[0], -listAt[1]);
            list.dispatchTouchEvent(touch);
        }
        // The list performs the item click from posted work, so the looper advances up to a second
        // before the started intent is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(WarehouseOfferDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = open(WarehouseOfferDetailActivity.class, intent).get();

        android.webkit.WebView body = (android.webkit.WebView) detail.findViewById(R.id.fragment_offerDetails_bodyWebview);
        // The WebView shadow keeps the last loadDataWithBaseURL call, so the terms are checked in
        // the HTML handed to the body.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Valid at participating warehouses while supplies last."));
        assertEquals(app.getString(R.string.WarehouseOfferDetail_ClipButtonText), text(detail, R.id.fragment_offerDetails_clipButton));
        // Clicking clips the offer and the button text switches to its clipped label.
        detail.findViewById(R.id.fragment_offerDetails_clipButton).performClick();
        assertEquals(app.getString(R.string.WarehouseOfferDetail_ClipButtonText_IsClipped), text(detail, R.id.fragment_offerDetails_clipButton));
        assertTrue(ShoppingListManager.getInstance().isOfferClipped(offer));
    }

    @Test
    public void theDepartmentPickerScrollsTheListToTheChosenDepartment() throws Exception {
        // The user taps the button: the screen is in touch mode, where rows need not be selectable.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<WarehouseOffersActivity> controller = loadedOffersScreen();
        WarehouseOffersActivity activity = controller.get();
        // The floating button starts the department picker for a result, so the intent is read
        // from the for-result record.
        activity.findViewById(R.id.fragment_warehouse_offers_fab).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectADepartmentActivity.class.getName(), pick.getComponent().getClassName());

        // The picker covers the offers screen, so the screen pauses now and resumes once the
        // result is delivered.
        controller.pause();
        Activity picker = open(SelectADepartmentActivity.class, pick).get();
        RecyclerView departments = (RecyclerView) picker.findViewById(R.id.fragment_select_a_department_recyclerView);
        // Without a measure and layout the RecyclerView creates no children and getChildCount
        // would be 0.
        departments.measure(0, 0);
        departments.layout(0, 0, 720, 1280);
        // Stays null if no row reads Electronics, and the click below then fails the test with a
        // NullPointerException.
        View electronics = null;
        for (int i = 0; i < departments.getChildCount(); i++) {
            TextView name = (TextView) departments.getChildAt(i).findViewById(R.id.list_item_department_list_item_text);
            if ("Electronics".contentEquals(name.getText())) {
                electronics = departments.getChildAt(i);
            }
        }
        electronics.performClick();
        assertTrue(picker.isFinishing());

        // Hands the picker's result code and intent to the offers screen, as the system would on
        // its return.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WarehouseOffersListView list = list(activity);
        // The first visible position minus the header count is the adapter index of the top row;
        // with 1 header and first visible 13, adapter index 12 must be the Electronics header.
        assertEquals("Electronics", department(list.offersAdapter.get(list.getFirstVisiblePosition() - list.offersAdapter.getHeadersCount())));
    }

    @Test
    public void theCoversListTheBooksAndOneBookShowsOnlyItsOffers() throws Exception {
        WarehouseOffersActivity activity = loadedOffers();
        activity.findViewById(R.id.view_warehouse_offers_cover_image_browseByBookButton).performClick();
        Intent covers = shadowOf(activity).getNextStartedActivity();
        Activity coversActivity = open(WarehouseOfferCoversActivity.class, covers).get();
        RecyclerView books = (RecyclerView) coversActivity.findViewById(R.id.fragment_wareshouse_offer_covers_recyclerView);
        // Measured and laid out at 720 × 1280 so both covers get child views.
        books.measure(0, 0);
        books.layout(0, 0, 720, 1280);
        assertEquals(2, books.getAdapter().getItemCount());
        // The second cover's browse button opens that book's offers.
        books.getChildAt(1).findViewById(R.id.view_warehouse_offers_cover_image_browseCouponBook).performClick();

        Intent book = shadowOf(coversActivity).getNextStartedActivity();
        Activity bookActivity = open(WarehouseAllOffersActivity.class, book).get();
        WarehouseOffersListView list = list(bookActivity);
        String bookId = book.getStringExtra("WarehouseAllOffersActivity:BookId");
        int offers = 0;
        // Only Offer entries are checked, so department headers are skipped.
        for (int i = 0; i < list.offersAdapter.getCount(); i++) {
            if (list.offersAdapter.get(i) instanceof Offer) {
                assertEquals(bookId, ((Offer) list.offersAdapter.get(i)).getCouponBookID());
                offers++;
            }
        }
        // Guards against the loop passing with no offers at all.
        assertTrue(offers > 0);
    }

    @Test
    public void anAlarmAtABooksStartPostsTheNotificationThatOpensTheOffers() throws Exception {
        // Enabled before the offers load, so the book start alarms exist once loading completes.
        GeneralPreferences.getInstance().setReceiveOfferBookStartNotifications(true);
        loadedOffers();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm start = null;
        // Picks the alarm whose saved intent carries the start flag; if several do, the last one
        // wins.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getBooleanExtra(OfferBookNotificationReceiver.OFFER_BOOK_NOTIFICATION_RECEIVER_START, false)) {
                start = alarm;
            }
        }
        assertNotNull(start);
        // The pending intent is sent directly instead of waiting for the alarm time, and idling
        // the looper delivers the broadcast.
        start.operation.send();
        ShadowLooper.idleMainLooper();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(shadowOf(start.operation).getSavedIntent().getStringExtra(OfferBookNotificationReceiver.OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY),
                shadowOf(posted.get(0)).getContentTitle().toString());
        // The content intent holds a stack: MainActivity first, the offers screen with the book id
        // last.
        Intent[] opens = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(WarehouseOffersActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertEquals("us-preview", opens[opens.length - 1].getStringExtra(OfferBookNotificationReceiver.INTENT_OFFER_BOOK_ID));
    }

    @Test
    public void aPayloadOfAnotherSchemaReplacesTheStoredOne() throws Exception {
        // A stored payload with time 1 and schema "0"; after loading, the schema must read "1", so
        // the download replaced it.
        app.getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE).edit()
                .putLong("Time", 1).putString("SchemaVersion", "0").commit();
        loadedOffers();
        assertEquals("1", app.getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE).getString("SchemaVersion", ""));
    }

    @Test
    public void aDatabaseOfAnOlderVersionIsUpgradedOnOpen() throws Exception {
        // Each creation query, minus the columns added later, rebuilds the older table layout.
        String offer = FlowManager.getModelAdapter(Offer.class).getCreationQuery().replace(",`shoppingListPrice` TEXT", "");
        String item = FlowManager.getModelAdapter(ShoppingListItem.class).getCreationQuery().replace(",`timestamp` INTEGER", "");
        String cover = FlowManager.getModelAdapter(OfferBookCover.class).getCreationQuery()
                .replace(",`nextStartDate` TEXT,`nextStartHeader` TEXT,`nextStartText` TEXT", "");
        FlowManager.init(new FlowConfig.Builder(app).build());
        // Deleted first so the database holds only the older tables created below.
        app.deleteDatabase("ShoppingList.db");
        SQLiteDatabase old = app.openOrCreateDatabase("ShoppingList.db", Context.MODE_PRIVATE, null);
        old.execSQL(offer);
        old.execSQL(item);
        old.execSQL(cover);
        old.execSQL("INSERT INTO Offer (id, productName) VALUES ('old-offer', 'Coffee')");
        old.execSQL("INSERT INTO ShoppingListItem (name, itemOrder, completed, shoppingListId) VALUES ('Milk', 3, 0, 1)");
        // Version 1 makes the next open run the upgrades from 1 to the current version.
        old.setVersion(1);
        old.close();
        // A nonzero payload time, so the assertion below shows the upgrade zeroed it.
        app.getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE).edit().putLong("Time", 42).commit();

        app.onTerminate(); // the process ends (stubs.host.ShadowPniApp) and starts again
        app.onCreate();
        ShoppingListItem milk = SQLite.select().from(ShoppingListItem.class).querySingle();
        assertEquals("Milk", milk.getName());
        // The old row had itemOrder 3 and no timestamp column; after the upgrade its timestamp
        // reads 3.
        assertEquals(3, milk.getTimestamp());
        // The upgrade empties the offers table and zeroes the stored payload time.
        assertEquals(0, SQLite.select().from(Offer.class).queryList().size());
        assertEquals(0, app.getSharedPreferences("OfferManager.CurrentPayload", Context.MODE_PRIVATE).getLong("Time", -1));
        SQLiteDatabase upgraded = app.openOrCreateDatabase("ShoppingList.db", Context.MODE_PRIVATE, null);
        assertEquals(5, upgraded.getVersion());
        // rawQuery throws if a column is missing, so these lines prove the added columns exist;
        // each cursor is closed at once.
        upgraded.rawQuery("SELECT shoppingListPrice FROM Offer", null).close();
        upgraded.rawQuery("SELECT nextStartDate, nextStartHeader, nextStartText FROM OfferBookCover", null).close();
        upgraded.close();
    }

    /** Lakeside becomes the home warehouse, as its "set as my warehouse" does; its offers download. */
    WarehouseOffersActivity loadedOffers() throws Exception {
        return loadedOffersScreen().get();
    }

    /**
     * The screen opens only after the download completes, so it shows loaded offers at once.
     */
    ActivityController<WarehouseOffersActivity> loadedOffersScreen() throws Exception {
        WarehouseManager.getSharedInstance().setHomeWarehouse(warehouse(LAKESIDE));
        waitForState(OfferState.State.Complete);
        return open(WarehouseOffersActivity.class, null);
    }

    <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume until visible; idling then
        // runs the work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** The process ends and starts again: the screen closes, the app starts and the screen opens. */
    ActivityController<WarehouseOffersActivity> restart(ActivityController<WarehouseOffersActivity> controller) throws Exception {
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // OfferManager is a singleton that outlives onTerminate, so its in-memory cover is dropped
        // as a new process would have none.
        OfferManager.getInstance().offerBookCover = null;
        // The same Application object is terminated and created again; the offers then download
        // afresh and the screen reopens.
        app.onTerminate();
        app.onCreate();
        waitForState(OfferState.State.Complete);
        return open(WarehouseOffersActivity.class, null);
    }

    /** A finger drags the offer at the given adapter index to the right, past half the list. */
    static void swipe(WarehouseOffersListView list, int index) throws Exception {
        View row = row(list, index);
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The drag starts 10 pixels inside the row's left edge, level with the row's middle.
        float x = at[0] + 10;
        float y = at[1] + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of width/7 each, 10 ms apart; for a 700-pixel list that is 100 pixels per
            // step, ending 1000 pixels right of the start.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x + step * list.getWidth() / 7f, y, 0));
        }
        // The up lands at the last move's position, 120 ms after the down.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x + list.getWidth() * 10 / 7f, y, 0));
        // Up to five seconds of looper time lets the swipe's animation and clip finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
    }

    static String department(Object header) {
        // Throws ClassCastException if the entry is an offer rather than a department header.
        return ((CouponDepartmentRelation) header).getDepartment().getName();
    }

    static View row(WarehouseOffersListView list, int index) {
        // Child index = adapter index + header count − first visible position; index 1 with 1
        // header and first visible 0 gives child 2. Returns null when the row is off screen.
        return list.getChildAt(index + list.offersAdapter.getHeadersCount() - list.getFirstVisiblePosition());
    }

    static WarehouseOffersListView list(Activity activity) {
        return (WarehouseOffersListView) activity.findViewById(R.id.fragment_warehouse_offers_list);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Warehouse warehouse(int number) throws Exception {
        // A one-element array, since the anonymous listener can only write to an effectively final
        // variable.
        final Warehouse[] found = new Warehouse[1];
        // No error listener is passed, so a failed lookup only shows as the timeout assertion
        // below.
        VolleyManager.getSharedInstance().callLocatorSingle(number, new Response.Listener<Warehouse>() {
            @Override
            public void onResponse(Warehouse response) {
                found[0] = response;
            }
        }, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * State constants are ints compared with ==, read from OfferManager after each looper pass.
     */
    static void waitForState(final int state) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OfferManager.getInstance().getOfferState().getCurrentState() == state;
            }
        });
    }

    /**
     * Up to 600 rounds with a 50 ms sleep, about 30 seconds; the sleep lets background threads
     * such as network requests progress between passes.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // read after the looper has run, so a stale state that posted work is about to change is not taken
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        // One last check after the rounds run out turns a timeout into an assertion failure.
        assertTrue(condition.call());
    }
}
