/*
 * Keeps the app's offer data: it picks an offer payload for the home warehouse from the offer
 * config, downloads its JSON, parses it into offer books, offers and department relations in the
 * local database, and answers queries for what is valid today. Control runs from loadOfferConfig
 * or a warehouse change to loadOfferPayload, then downloadPayloadIfNecessary, downloadPayload, an
 * OffersDownloadTask, the OfferPayloadLoader thread and finally loadOfferBooks, which raises the
 * cover event that schedules start and end alarms. The singleton's offerState, cached
 * offerBookCover and currentDownloadTask are shared by callers, download callbacks and the loader
 * thread. init must run before anything that uses the context or the preference helpers.
 */
package com.eldalix.app.android.offers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.CostcoApplication;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppNotification;
import com.eldalix.app.android.config.AppNotificationsHelper;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.downloads.BackgroundDownloadTask;
import com.eldalix.app.android.downloads.DownloadManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.offers.config.OfferConfig;
import com.eldalix.app.android.offers.config.OfferPayloadDefinition;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation;
import com.eldalix.app.android.shoppinglist.model.CouponDepartmentRelation$Table;
import com.eldalix.app.android.shoppinglist.model.Offer;
import com.eldalix.app.android.shoppinglist.model.Offer$Table;
import com.eldalix.app.android.shoppinglist.model.OfferBook;
import com.eldalix.app.android.shoppinglist.model.OfferBookCover;
import com.eldalix.app.android.shoppinglist.model.OfferDepartment;
import com.eldalix.app.android.shoppinglist.model.ShoppingListDatabase;
import com.eldalix.app.android.shoppinglist.model.ShoppingListItem;
import com.eldalix.app.android.utils.DateUtils;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.StringUtils;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.webservices.VolleyManager;
import com.raizlabs.BasePreferencesManager;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.functions.Delegate;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.Where;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.parser.ParserHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class OfferManager {

    /**
     * The pattern comes from a string resource, and the locale is read from LocaleManager once,
     * when the class first loads, so a later locale change does not reach this formatter.
     * getOfferBookDaysRemainingString uses it for a start date that has not arrived yet.
     */
    public final static SimpleDateFormat OFFER_BOOK_DATE_FORMATTER = new SimpleDateFormat(CostcoApplication.getInstance().getString(R.string.WarehouseOffers_ClippedOffers_Valid_DateFormat),
            LocaleManager.get().getActualLocale());

    /**
     * Fixed month/day/year pattern; with no locale argument it takes the default locale at class
     * load.
     */
    public final static SimpleDateFormat OFFER_BOOK_DATE_FORMATTER_NOLOCAL =
            new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Listeners are registered through getAndListenForOfferBookChange; loadOfferBooks raises the
     * event only when the state ends at Complete.
     */
    private final Event<OfferBookCover> offerBookCoverEvent = new Event<>();

    /**
     * Shared by UI callers, download callbacks and the loader thread; it starts at NoOffers, and
     * the loader thread also uses this object as its lock.
     */
    final OfferState offerState = new OfferState(OfferState.State.NoOffers);

    Context context;
    /**
     * Cached cover: set by loadOfferBooks, filled lazily by getCurrentOffers and reset to null by
     * clearOffers.
     */
    OfferBookCover offerBookCover;
    private OfferConfig offerConfig;
    /**
     * The download in flight, or null. downloadPayload compares new tasks against it by payload
     * timestamp, and both the failure callback and the loader thread clear it.
     */
    OfferManager.OffersDownloadTask currentDownloadTask;
    private NotificationManager notificationManager;
    private PreferencesManager offerPreferencesManager;
    OfferManager.CurrentPayloadHelper currentPayloadHelper;


    // ********************* //
    //     SINGLETON SETUP   //
    // ********************* //

    static final String OFFERS_TRANSITION_NAME = "warhouse_offers_image_transition";

    /**
     * Created lazily on the first getInstance; calls that use the context or the preference
     * helpers need init to have run first.
     */
    private static OfferManager manager;

    public static OfferManager getInstance() {
        if (manager == null) {
            manager = new OfferManager();
        }
        return manager;
    }

    /**
     * True when the offer's window is narrower than its book's, that is, it starts after the book
     * starts or ends before the book ends. Example: book 1–14 with offer 1–14 gives false; offer
     * 3–14 gives true. Both ranges are reached through the offer's relation, so the relation and
     * its coupon book must be set.
     */
    public static boolean offerHasLimitedDateRange(Offer offer) {
        return offer.getDateRange().Start.compareTo(offer.getRelation().getCouponBook().getDateRange().Start) > 0
                || offer.getDateRange().End.compareTo(offer.getRelation().getCouponBook().getDateRange().End) < 0;
    }

    // ********************* //
    //          API          //
    // ********************* //

    public OfferState getOfferState() {
        return offerState;
    }

    public OfferBookCover getCurrentOffers() {
        // The first call reads a single stored cover. Later calls reuse it until clearOffers
        // resets the field; loadOfferBooks may replace it at any time.
        if (offerBookCover == null) {
            offerBookCover = SQLite.select().from(OfferBookCover.class).querySingle();
        }

        return offerBookCover;
    }

    public boolean offerIdIsValid(String offerBookId) {

        boolean result = false;

        // A null or empty id is never valid. Otherwise the id must belong to a book from
        // getValidCouponBooks, so the book must end today or later and hold at least one valid
        // offer.
        if (!StringUtils.isNullOrEmpty(offerBookId)) {

            List<OfferBook> offerBooks = getValidCouponBooks();
            for (OfferBook offerBook : offerBooks) {
                if (offerBook.getId().equals(offerBookId)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }


    /**
     * These flags live in PreferencesManager; both coach flags and the helper-toast flag read as
     * true until false is stored.
     */
    public boolean getNeedsRelatedOfferCoachAnimation() {
        return this.offerPreferencesManager.getNeedsRelatedOfferCoachAnimation();
    }

    public void setNeedsRelatedOfferCoachAnimation(boolean needsRelatedOfferCoaching) {
        this.offerPreferencesManager.setNeedsRelatedOfferCoachAnimation(needsRelatedOfferCoaching);
    }
    
    public boolean shouldDisplayHelperToast() {
        return this.offerPreferencesManager.shouldDisplayHelperToast();
    }

    public void setDisplayHelperToast(boolean shouldDisplayHelperToast) {
        this.offerPreferencesManager.setDisplayHelperToast(shouldDisplayHelperToast);
    }


    /**
     * The id is matched against OfferBook ids among books ending today or later. With a null or
     * empty id the id filter is skipped and the first valid book the query returns comes back; the
     * result is null when nothing matches.
     */
    public OfferBook getOfferBookByCoverId(String offerBookId) {

        OfferBook offerBook;
        Where<OfferBook> query = getValidOfferBookByCoverId(offerBookId);

        offerBook = query.querySingle();

        return offerBook;
    }

    public boolean getNeedsCoachAnimation() {
        return this.offerPreferencesManager.getNeedsCoachAnimation();
    }

    /**
     * Screen width minus the horizontal activity margin on both sides. Example: a 1080 px wide
     * screen with a 48 px margin gives 1080 − 96 = 984.
     */
    public int getLargeOfferImageWidth() {
        return context.getResources().getDisplayMetrics().widthPixels
                - (context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2);
    }

    public int getLargeOfferHeight() {
        // The cast truncates the dimension, so 300.6 px becomes 300.
        return (int) context.getResources().getDimension(R.dimen.WarehouseOffer_Details_ProductImage_MaxHeight);
    }

    public String getStoredOfferbookId() {
        return this.offerPreferencesManager.getCouponBookId();
    }

    public void setNeedsCoachAnimation(boolean needsCoaching) {
        this.offerPreferencesManager.setNeedsCoachAnimation(needsCoaching);
    }

    /**
     * Runs the full getValidCouponBooks check, so it costs one book query plus one offer query per
     * book.
     */
    public boolean hasAnyValidCouponBooks() {
        return getValidCouponBooks().size() > 0;
    }

    public List<OfferBook> getValidCouponBooks() {

        // Books whose end date is today or later. Each then gets a second query so that books with
        // no valid offer are dropped, using the book's own hideContentBeforeStartDate flag.
        List<OfferBook> couponBooks = getValidOfferBooksQuery().queryList();
        List<OfferBook> resultList = new ArrayList<>();
        List<Offer> offers;
        OfferBook offerBook;

        for (int i = 0; i < couponBooks.size(); i++) {
            // Only pass back Coupon Books that have at least one offer inside.
            offerBook = couponBooks.get(i);
            // Passing null as the department skips that filter, so an offer from any department of
            // this book counts.
            offers = getValidOffersQueryForRelation(offerBook.getId(), null, offerBook.isHideContentBeforeStartDate()).queryList();
            if (offers.size() > 0) {
                resultList.add(offerBook);
            }
        }

        return resultList;
    }

    /**
     * Concatenates the valid offers of the relation's department across the books, in the order of
     * the given list; an empty list gives an empty result.
     */
    public List<Offer> getValidOffersForDepartmentID(CouponDepartmentRelation relation, List<OfferBook> offerBooks) {
        OfferManager offerManager = OfferManager.getInstance();
        List<Offer> offerList = new ArrayList<>();
        for (OfferBook offerBook : offerBooks) {
            List<Offer> offers = offerManager
                    .getValidOffersForRelation(offerBook.getId(), relation.getDepartmentId(), offerBook.isHideContentBeforeStartDate());
            offerList.addAll(offers);
        }
        return offerList;
    }

    /**
     * A null book or a book with no id returns an empty list instead of querying without a book
     * filter, which would match every book.
     */
    public List<Offer> getValidOffersForDepartmentID(CouponDepartmentRelation relation, OfferBook offerBook) {
        OfferManager offerManager = OfferManager.getInstance();
        List<Offer> offerList = new ArrayList<>();
        if (offerBook != null && !StringUtils.isNullOrEmpty(offerBook.getId())) {
            offerList.addAll(offerManager
                    .getValidOffersForRelation(offerBook.getId(), relation.getDepartmentId(), offerBook.isHideContentBeforeStartDate()));
        }
        return offerList;
    }

    /**
     * Builds the department list for a book, keyed by relation and kept in insertion order by the
     * LinkedHashMap; departments with no valid offers are left out. A null or empty id switches to
     * a view across all books.
     */
    Map<CouponDepartmentRelation, List<Offer>> getValidDepartmentsMapForCouponBookId(String offerBookId) {
        Map<CouponDepartmentRelation, List<Offer>> departmentsMap = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(offerBookId)) {
            // Relations of this book in orderIndex order; each relation carries its own hide flag
            // into its offer query.
            List<CouponDepartmentRelation> relations = new Select()
                    .from(CouponDepartmentRelation.class)
                    .where(CouponDepartmentRelation$Table.coupon_book_id.is(offerBookId))
                    .orderBy(CouponDepartmentRelation$Table.orderIndex, true)
                    .queryList();
            for (CouponDepartmentRelation relation : relations) {
                List<Offer> offers = getValidOffersForRelation(relation);

                if (!offers.isEmpty()) {
                    departmentsMap.put(relation, offers);
                }
            }
        } else {
            // Grouping by department_id leaves one row per department, so a department shared by
            // several books appears once. Its offer list is then collected over every valid book
            // through getValidOffersForDepartmentID.
            List<CouponDepartmentRelation> relations = SQLite
                    .select().from(CouponDepartmentRelation.class)
                    .where()
                    .groupBy(CouponDepartmentRelation$Table.department_id)
                    .orderBy(CouponDepartmentRelation$Table.orderIndex, true)
                    .queryList();
            List<OfferBook> offerBooks = getInstance().getValidCouponBooks();

            for (CouponDepartmentRelation relation : relations) {
                List<Offer> offers = getValidOffersForDepartmentID(relation, offerBooks);

                if (!offers.isEmpty()) {
                    departmentsMap.put(relation, offers);
                }
            }
        }

        return departmentsMap;
    }

    // ********************* //
    //        QUERIES        //
    // ********************* //

    private Where<OfferBook> getValidOfferBooksQuery() {
        // The end date column is compared against DateUtils.todayToString with greater-or-equal,
        // so a book ending today still counts.
        return SQLite.select().from(OfferBook.class)
                .where(OfferBook.Table.endDate.greaterThanOrEq(DateUtils.todayToString()));
    }

    private Where<OfferBook> getValidOfferBookByCoverId(String offerBookId) {
        Where<OfferBook> query = getValidOfferBooksQuery();
        // Without an id this stays the plain validity query.
        if (!StringUtils.isNullOrEmpty(offerBookId)) {
            query.and(OfferBook.Table.id.is(offerBookId));
        }
        return query;
    }

    /**
     * Valid offers end today or later; the flag adds the start-date check below.
     */
    private Where<Offer> getValidOfferQuery(boolean hideContentBeforeStartDate) {
        Where<Offer> query = SQLite.select().from(Offer.class)
                .where(Offer$Table.endDate.greaterThanOrEq(DateUtils.todayToString()));
        if (hideContentBeforeStartDate) {
            // Only offers that have already started.
            query.and(Offer$Table.startDate.lessThanOrEq(DateUtils.todayToString()));
        }
        return query;
    }

    /**
     * Each filter is added only for a non-empty argument, so null book or department ids widen the
     * match instead of matching nothing. Example: ("B1", null, false) gives every non-expired
     * offer of book B1 in any department.
     */
    private Where<Offer> getValidOffersQueryForRelation(String offerBookId, String departmentId, boolean hideContentBeforeStartDate) {
        Where<Offer> query = getValidOfferQuery(hideContentBeforeStartDate);
        if (!TextUtils.isEmpty(departmentId)) {
            query.and(Offer$Table.department_id.is(departmentId));
        }
        if (!TextUtils.isEmpty(offerBookId)) {
            query.and(Offer$Table.couponBookID.is(offerBookId));
        }
        return query;
    }

    /**
     * Uses the relation's own hide flag, not the book's.
     */
    private List<Offer> getValidOffersForRelation(CouponDepartmentRelation relation) {
        return getValidOffersForRelation(relation.getCouponBookId(), relation.getDepartmentId(),
                relation.hideContentBeforeStartDate());
    }

    private List<Offer> getValidOffersForRelation(String offerBookId, String departmentId, boolean hideContentBeforeStartDate) {
        return getValidOffersQueryForRelation(offerBookId, departmentId, hideContentBeforeStartDate).queryList();
    }

    // ********************* //
    //     CONFIG SETUP      //
    // ********************* //

    public void init(Context context) {
        // Assigned first because CurrentPayloadHelper and NotificationManager read this.context in
        // their constructors. Using the application context keeps the singleton from holding on to
        // the caller's activity.
        this.context = context.getApplicationContext();

        currentPayloadHelper = new CurrentPayloadHelper(this);
        offerPreferencesManager = new PreferencesManager(context);
        notificationManager = new NotificationManager(this);
    }

    /**
     * Restores offers already stored in the database, then wires up later reloads; call it after
     * init.
     */
    public void loadPayload() {

        // Begin loading offers into memory.
        offerState.setState(OfferState.State.Importing);

        // Kick off the database async transaction over all Offer Book covers stored in the database.
        List<OfferBookCover> cover = SQLite.select().from(OfferBookCover.class).queryList();
        // Runs asynchronously, so this method returns while processing is still pending; each
        // stored cover goes through loadOfferBooks. With no stored cover nothing is processed, and
        // this method leaves the state at Importing.
        FlowManager.getDatabase(ShoppingListDatabase.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<>(
                        new ProcessModelTransaction.ProcessModel<OfferBookCover>() {

                            @Override
                            public void processModel(OfferBookCover offerBookCover) {

                                if (offerBookCover != null) {
                                    loadOfferBooks(offerBookCover);
                                }
                                else
                                    offerState.setState(OfferState.State.Error);
                            }
                        })
                        .addAll(cover).build())  // add elements (can also handle multiple)
                .build()  // build the TransactionDefinition
                .execute();

        // Add a listener to the Warehouse Change event from GeneralPreferences.
        GeneralPreferences.getInstance().getHomeWarehouseChangedEvent().addListener(new Delegate<Integer>() {
            @Override
            public void execute(Integer integer) {
                // A new home warehouse number triggers a non-forced load, so a download starts
                // only if the chosen payload differs from the stored one.
                loadOfferPayload(integer, false);
            }
        });

        // Listen for the offer book changes.
        getAndListenForOfferBookChange(offerBookChangedListener);
    }

    // Sets the offer book alarms whenever the offer book changes.
    private final Delegate<OfferBookCover> offerBookChangedListener = new Delegate<OfferBookCover>() {
        @Override
        public void execute(OfferBookCover offerBookCover) {
            // A null cover is ignored, so the alarms from the last cover stay scheduled.
            if (offerBookCover != null) {
                createAllBookAlarms(offerBookCover);
            }
        }
    };

    /**
     * Registers first and then replays the cached cover if there is one, so a late subscriber
     * still gets the current value once; nothing is replayed while the cache is null.
     */
    public void getAndListenForOfferBookChange(Delegate<OfferBookCover> listener) {
        offerBookCoverEvent.addListener(listener);
        if (offerBookCover != null) {
            listener.execute(offerBookCover);
        }
    }

    /**
     * @param listener the identical reference that was passed. (same object)
     */
    public void stopListeningForOfferBookChange(Delegate<OfferBookCover> listener) {
        offerBookCoverEvent.removeListener(listener);
    }


    /**
     * Uses the stored home warehouse number; loadOfferPayload returns early on -1 or when no
     * config has been loaded.
     */
    public void reloadOffers() {
        loadOfferPayload(GeneralPreferences.getInstance().getHomeWarehouseNumber(), false);
    }

    /**
     * Forces the offer manager to reload the offers.
     */
    public void forceReloadOffers() {
        // Skips CurrentPayloadHelper.shouldUpdate, so the payload downloads even when it matches
        // the stored one.
        loadOfferPayload(GeneralPreferences.getInstance().getHomeWarehouseNumber(), true);
    }


    /**
     * Checks if we have a coupon book and if not sets our current state accordingly.
     */
    public void validateIfHasExistingOfferBook() {
        // Only ever moves to NoOffers and never sets Complete. It leaves Downloading and Error
        // alone, so an active download or a shown error is not replaced.
        List<OfferBook> couponBooks = OfferManager.getInstance().getValidCouponBooks();
        int currentOfferState = this.offerState.getCurrentState();
        if (currentOfferState != OfferState.State.Downloading &&
                currentOfferState != OfferState.State.Error &&
                couponBooks.isEmpty()) {
            this.offerState.setState(OfferState.State.NoOffers);
        }

    }

    // Allows threads to pre fetch large offer images (or extended thumbnail images) using a blocking operation.
    public void preFetchLargeOfferImage(String url, int width, int height) {

        try {

            // get() blocks until the bitmap is decoded, and Picasso refuses it on the main thread,
            // so call this from a worker. Failures are logged and swallowed.
            Picasso.with(context)
                    .load(url)
                    .centerInside()
                    .resize(width, height)
                    .get();

        }
        catch (IOException e) {
            Logger.e(this.toString(), "Failed image load", e);
        }
    }

    // Pre fetches a large offer image. This method is asynchronous.
    public void preFetchLargeOfferImage(String url) {

        // Uses the same size and centerInside transform as the large offer view, so the bitmap
        // lands in Picasso's cache for a later request with the same URL and transform; the
        // callbacks do nothing with the result.
        Picasso.with(context)
                .load(url)
                .resize(getLargeOfferImageWidth(), getLargeOfferHeight())
                .centerInside()
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });

    }

    /**
     * Region code "BD" on the home warehouse takes priority over the locale. Otherwise a US user
     * locale gets the dot-com label and any other country the generic online label. With no home
     * warehouse the region check is skipped.
     */
    public int getViewButtonTextStringId() {
        String countryCode = "";
        String regionCode = "";
        WarehouseManager warehouseManager = WarehouseManager.getSharedInstance();
        Warehouse currentWarehouse = warehouseManager.getHomeWarehouse();
        if(currentWarehouse != null) {
            regionCode = currentWarehouse.getRegionCode();
        }

        if(currentWarehouse != null && regionCode != null && !regionCode.isEmpty() && regionCode.equals("BD")) {
            return R.string.WarehouseOfferDetail_OrderForDelivery;
        }
        else {
            countryCode = LocaleManager.get().getUserLocale().getCountry();
            if(countryCode.equalsIgnoreCase(Locale.US.getCountry())) {
                return R.string.WarehouseOfferDetail_ViewOnDotCom;
            } else {
                return R.string.WarehouseOfferDetail_ViewOnline;
            }
        }
    }

    /**
     * Stores the config and at once tries a non-forced load for the stored home warehouse; until
     * this runs, loadOfferPayload returns without doing anything.
     */
    public void loadOfferConfig(OfferConfig offerConfig) {
        this.offerConfig = offerConfig;

        loadOfferPayload(GeneralPreferences.getInstance().getHomeWarehouseNumber(), false);
    }

    /**
     * Returns a string that can be displayed by the system noting the number of days remaining,
     * and the appropriate way to notify of such. In addition to the number of days, may also return
     * localized stubs noting that the offer book has not started yet.
     */
    String getOfferBookDaysRemainingString(Context context, OfferBook offerBook) {

        final String stringFormat;
        final String plural = "s";
        final StringBuilder dateBuilder = new StringBuilder();

        // The start is compared with the current time in milliseconds, so a book starting later
        // today still takes the not-started branch.
        Date startDate = offerBook.getDateRange().Start.getTime();
        long currentDate = Calendar.getInstance().getTimeInMillis();

        if (startDate.getTime() <= currentDate) {
            // Handle displaying the number of DAYS of an offer book and how many days are left until it expires.

            int days = DateUtils.daysBetween(Calendar.getInstance(), offerBook.getDateRange().End);
            // Uses DateUtils.daysBetween from now to the end date. 1 gives the ends-today text, 2
            // or more gives the formatted count with the plural suffix, and 0 or less leaves the
            // builder empty, so an empty string is returned. Example: days = 5 formats the
            // resource with 5 and "s".
            switch (days) {

                case 1:
                    dateBuilder.append(context.getString(R.string.WarehouseOffers_ClippedOffers_EndsToday)); // CASE 1: Ends Today.
                    break;

                default:
                    if (days > 1) {

                        stringFormat = context.getString(R.string.WarehouseOffers_ClippedOffers_DaysRemaining); // CASE 2: X days remaining.
                        dateBuilder.append(String.format(stringFormat, days, plural));
                        break;
                    }
                    break;
            }   // END SWITCH STATEMENT.
        }
        else {

            // CASE 3: Handle local string formatting, when the offer book isn't valid yet in the users timezone.
            dateBuilder.append(context.getString(R.string.WarehouseOffers_InfoBar_OffersAvailableStub)).append(" ").append(OFFER_BOOK_DATE_FORMATTER.format(startDate));

        }
        return dateBuilder.toString();
    }

    /**
     * Deletes five offer tables in one transaction and drops the cached cover so that
     * getCurrentOffers reads again. Clipped shopping list items are not touched here.
     */
    final void clearOffers() {

        // Wipe all offer tables.
        FlowManager.getDatabase(ShoppingListDatabase.class)
                .executeTransaction(new ITransaction() {
                    @Override
                    public void execute(DatabaseWrapper databaseWrapper) {
                        // executes within a transaction
                        Delete.tables(OfferBook.class, OfferDepartment.class, Offer.class, CouponDepartmentRelation.class, OfferBookCover.class);
                        offerBookCover = null; // invalidate the cached object
                    }
                });

    }


    /**
     * Rebuilds PendingIntents for the receiver with request code base + i for each i below the
     * stored count and cancels them. The counts come from the last createAllBookAlarms run.
     */
    private void cancelPreviousAlarms() {

        Intent intent;

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        int notificationCount = notificationManager.getStartNotificationsCount();

        if (notificationCount > 0) {
            intent = new Intent(context, OfferBookNotificationReceiver.class);

            // Example: a stored start count of 3 cancels request codes base, base + 1 and base +
            // 2.
            for (int i = 0; i < notificationCount; i++) {

                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, context.getResources().getInteger(R.integer.PendingIntent_OfferBookNotification_Start) + i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                am.cancel(alarmIntent);
            }
        }

        notificationCount = notificationManager.getEndNotificationsCount();
        if (notificationCount > 0) {
            intent = new Intent(context, OfferBookNotificationReceiver.class);

            for (int i = 0; i < notificationCount; i++) {

                PendingIntent alarmIntent = PendingIntent.getBroadcast(context, context.getResources().getInteger(R.integer.PendingIntent_OfferBookNotification_End) + i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                am.cancel(alarmIntent);

            }
        }
    }

    /**
     * Create a start-of-book and an end-of-book alarm for each offer book. Clean up old alarms from the previous coupon book.
     * @param offerBookCover
     */
    public void createAllBookAlarms(OfferBookCover offerBookCover) {

        // No config = No point in running alarm checks.
        if (ConfigManager.getInstance().getCurrentAppConfig() == null)
            return;

        Intent intent;
        int cookie;
        final String notificationTitleStart, notificationMessageStart;
        final String notificationTitleEnd, notificationMessageEnd;

        // Keyed by Calendar, whose equals compares the instant and the calendar settings, so books
        // with the same target time share one alarm and only the first book seen keeps it.
        HashMap<Calendar, OfferBook> dateMap = new HashMap<>();
        HashMap<Calendar, OfferBook> endDateMap = new HashMap<>();

        // clean up any previous alarms
        cancelPreviousAlarms();

        //NOTE: LOCALIZATION:
        notificationTitleStart = AppNotificationsHelper.getNotificationTitle(AppNotification.AppNotificationType.COUPON_BOOK_AVAILABLE, context.getString(R.string.Notification_Title_OfferBookStart));
        notificationMessageStart = AppNotificationsHelper.getNotificationMessage(AppNotification.AppNotificationType.COUPON_BOOK_AVAILABLE, context.getString(R.string.Notification_Message_OfferBookStart));

        notificationTitleEnd = AppNotificationsHelper.getNotificationTitle(AppNotification.AppNotificationType.COUPON_BOOK_EXPIRING, context.getString(R.string.Notification_Title_OfferBookEnd));
        notificationMessageEnd = AppNotificationsHelper.getNotificationMessage(AppNotification.AppNotificationType.COUPON_BOOK_EXPIRING, context.getString(R.string.Notification_Message_OfferBookEnd));

        //use hasmap to remove duplicate target dates
        for (OfferBook book: offerBookCover.getOfferBooks()) {
            // Start date will be offer book start date + notification start offset
            Calendar targetCalendar = DateUtils.createBookCalendar(book.getStartDate());
            // The start alarm is the book's start calendar shifted by the configured start offset
            // in hours; times already past are skipped.
            targetCalendar = DateUtils.offsetCalendarHours(targetCalendar, AppNotificationsHelper.getNotificationStartOffset(context));

            if (targetCalendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
                // Only add the date if it isn't a duplicate date.
                if (!dateMap.containsKey(targetCalendar)) {
                    dateMap.put(targetCalendar, book);
                }
            }

            //END date will be enddate + 1 + day offset.
            targetCalendar = DateUtils.createBookCalendar(book.getEndDate());
            // End alarms key off the day after the end date, shifted by the end offset, and both
            // the day after and the shifted time must still be in the future. Example: a book
            // ending on the 10th with an offset of -12 notifies 12 hours before the 11th's
            // calendar time.
            targetCalendar.add(Calendar.DAY_OF_YEAR, 1);

            Calendar notifyCalendar = DateUtils.offsetCalendarHours(targetCalendar, AppNotificationsHelper.getNotificationEndOffset(context));

            if (targetCalendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
                if (notifyCalendar.getTimeInMillis() - System.currentTimeMillis() > 0) {
                    // Only add the date if it isn't a duplicate date.
                    if (!endDateMap.containsKey(notifyCalendar)) {
                        endDateMap.put(notifyCalendar, book);
                    }

                }
            }
        }

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Request codes are a resource base plus a running index. HashMap iteration order is
        // unspecified, so which book gets which code can vary, but the codes always run 0 to size
        // − 1 above the base, which is what cancelPreviousAlarms rebuilds.
        int i = 0;
        for (Map.Entry<Calendar, OfferBook> date: dateMap.entrySet()) {
            intent  = OfferBookNotificationReceiver.getNotificationIntent(context,
                    date.getValue());

            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY", notificationTitleStart);
            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY", notificationMessageStart);
            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_START", true);

            cookie = context.getResources().getInteger(R.integer.PendingIntent_OfferBookNotification_Start) + i;

            // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent;
            // FLAG_IMMUTABLE keeps the receiving side from changing the intent.
            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, cookie , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            am.set(AlarmManager.RTC, 	// Create an alarm that doesn't wake up the device.
                    date.getKey().getTimeInMillis(),	// Create an alarm for the specified Date.
                    alarmIntent);	// Broadcast to the offer book notification receiver.

            i++;
        }

        i = 0;
        for (Map.Entry<Calendar, OfferBook> endDate: endDateMap.entrySet()) {

            intent  = OfferBookNotificationReceiver.getNotificationIntent(context,
                    endDate.getValue());

            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_TITLE_KEY", notificationTitleEnd);
            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_MESSAGE_KEY", notificationMessageEnd);
            intent.putExtra("OFFER_BOOK_NOTIFICATION_RECEIVER_START", false);

            cookie = context.getResources().getInteger(R.integer.PendingIntent_OfferBookNotification_End) + i;

            PendingIntent alarmIntent = PendingIntent.getBroadcast(context, cookie , intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            am.set(AlarmManager.RTC, 	// Create an alarm that doesn't wake up the device.
                    endDate.getKey().getTimeInMillis(),	// Create an alarm for the specified Date.
                    alarmIntent);	// Broadcast to the offer book notification receiver.
            i++;
        }

        // The counts are saved after scheduling, so the next cancelPreviousAlarms walks exactly
        // these request codes.
        this.notificationManager.storeStartNotificationsCount(dateMap.size());
        this.notificationManager.storeEndNotificationsCount(endDateMap.size());

    }

    // ********************* //
    //     DOWNLOADING       //
    // ********************* //


    /* Uses the current config and the warehouse's locale to complete the download.
     *
     */
    final void loadOfferPayload(int warehouseNumber, final boolean forceUpdate) {

        // Returns early on -1 or when no config has been loaded yet.
        if (offerConfig == null || warehouseNumber == -1)
            return;

        // The stored warehouse is reused only when its number matches and it already has a region
        // code, since that code feeds offerConfig.getPayload; otherwise the locator service is
        // asked. A locator error is only logged and leaves offerState as it was.
        final Warehouse homeWarehouse = GeneralPreferences.getInstance().getStoredHomeWarehouse();
        if (homeWarehouse != null
                && homeWarehouse.getNumber() == warehouseNumber
                && homeWarehouse.getRegionCode() != null) {
            downloadPayloadIfNecessary(homeWarehouse, forceUpdate);
        }
        else {
            VolleyManager.getSharedInstance().callLocatorSingle(warehouseNumber, new Response.Listener<Warehouse>() {
                @Override
                public void onResponse(Warehouse warehouse) {
                    downloadPayloadIfNecessary(warehouse, forceUpdate);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.e(OfferManager.class.getSimpleName(), error.toString());
                }
            });
        }
    }

    /**
     * Picks the payload for the warehouse's country, territory, region and number and the app
     * locale, and treats a payload without coupons as no payload.
     */
    final void downloadPayloadIfNecessary(Warehouse warehouse, boolean forceUpdate) {

        String country = warehouse.getCountry();
        String territory = warehouse.getTerritory();
        String regionCode = warehouse.getRegionCode();

        final Locale locale = LocaleManager.get().getActualLocale();

        OfferPayloadDefinition payload = offerConfig.getPayload(country, locale, warehouse.getNumber(), territory, regionCode);
        if (payload != null && !payload.getHasCoupons()) {
            payload = null;
        }

        // With forceUpdate the || short-circuits, so shouldUpdate is not called and the stored
        // payload record is not reset for a null payload. Otherwise a null payload always makes
        // shouldUpdate return true, which leads downloadPayload to clear the offers.
        if (forceUpdate == true || this.currentPayloadHelper.shouldUpdate(payload) == true) {
            Logger.i(getClass().getSimpleName(), "Detected warehouse offer change. Downloading new payload");
            downloadPayload(payload);
        }

    }

    private void downloadPayload(final OfferPayloadDefinition payload) {
        // No payload means no offers: the state goes to NoOffers and all offer tables are wiped.
        if (payload == null) {
            offerState.setState(OfferState.State.NoOffers);
            clearOffers();
        }
        else if (StringUtils.isNullOrEmpty(payload.getUrl())) {
            // A payload without a URL is an error; nothing is downloaded and the stored offers
            // stay.
            offerState.setState(OfferState.State.Error);
        }
        else {

            OffersDownloadTask task = new OffersDownloadTask(context, payload
                    , new DownloadManager.DownloadJSONListener()
            {

                // Each progress event sets Downloading again, which also keeps loadOfferBooks from
                // changing the state while data arrives.
                @Override
                public void onProgressChanged(long completed, long total) {
                    offerState.setState(OfferState.State.Downloading);
                    offerState.setProgress(completed, total);
                }

                @Override
                public void onDownloadFailed(DownloadManager.FailureInfo failureInfo) {
                    // Clearing the task lets the next payload start whatever its timestamp.
                    Logger.e(getClass().getSimpleName(), "Download Failed!");
                    offerState.setState(OfferState.State.Error);
                    currentDownloadTask = null;
                }

                @Override
                public void onDownloadComplete(final JSONObject couponData) {
                    // Parsing and database work move to a new thread, so this callback returns at
                    // once.
                    Logger.w(getClass().getSimpleName(), "Download Complete!");
                    OfferManager.OfferPayloadLoader offerPayloadLoader = new OfferPayloadLoader(payload, couponData);
                    offerPayloadLoader.start();
                }

            });
            // Only a payload with a strictly newer lastUpdateTime replaces the running task; an
            // equal or older one is dropped while a task is in flight. currentDownloadTask goes
            // back to null on failure and after the loader thread finishes (unless a newer task
            // has taken its place), which lets a payload of any timestamp start again.
            if (task.supercedes(currentDownloadTask)) {

                if (currentDownloadTask != null) {
                    // cancel only detaches the old task's listener, so later callbacks from that
                    // task reach nobody.
                    currentDownloadTask.cancel();
                }

                currentDownloadTask = task;
                currentDownloadTask.start();
                // Set after start so the state reads Downloading even before the first progress
                // event.
                offerState.setState(OfferState.State.Downloading);
            }
        }
    }


    // ********************* //
    //     MANY SETTERS      //
    // ********************* //

    final void loadOfferBooks(OfferBookCover offerBookCover) {

        // store copy
        this.offerBookCover = offerBookCover;

        // While a download runs, the state and event are left alone, but the cover is still
        // cached. The loader thread sets Importing first, so a call from it can reach Complete and
        // raise the event that schedules alarms.
        if (offerBookCover == null)
            offerState.setState(OfferState.State.Error);
        else {
            // This queries the database, so a call inside the loader's transaction sees the cover
            // just inserted.
            boolean hasCouponBooks = getInstance().hasAnyValidCouponBooks();

            if (offerState.getCurrentState() != OfferState.State.Downloading) {
                if (!hasCouponBooks) {
                    offerState.setState(OfferState.State.NoOffers);
                } else {
                    offerState.setState(OfferState.State.Complete);
                    offerBookCoverEvent.raiseEvent(offerBookCover);
                }
            }

        }

    }

    /**
     * Builds a loader with no payload definition, for callers that have only the JSON.
     */
    public OfferPayloadLoader createPayloadHolder(JSONObject couponBooksJson) {
        return new OfferPayloadLoader(couponBooksJson);
    }

    /**
     * Temporary Offer parser object that will load all the OfferBook objects into the database and store the current payload
     * in preferences
     */
    class OfferPayloadLoader extends Thread {
        /**
         * The definition stored after a successful import; null when the loader is built through
         * createPayloadHolder.
         */
        OfferPayloadDefinition mPayload;
        private final JSONObject couponBooksJson;

        public OfferPayloadLoader(OfferPayloadDefinition payload, JSONObject json) {
            super("Offer Payload Loader");
            mPayload = payload;
            this.couponBooksJson = json;
        }

        OfferPayloadLoader(JSONObject couponBooksJson) {
            super("Offer Payload Loader for Tests");
            this.couponBooksJson = couponBooksJson;
        }

        /**
         * Sets Importing before taking the lock, then does the whole import under offerState's
         * monitor, so two loaders never import at the same time.
         */
        @Override
        public void run() {
            // Run the insert in the background while the progress state is shown.
            super.run();
            offerState.setState(OfferState.State.Importing);

            synchronized (offerState) {
                // One-element array because the anonymous transaction can only write through an
                // effectively final variable.
                final boolean[] success = {false};
                FlowManager.getDatabase(ShoppingListDatabase.class)
                        .executeTransaction(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper databaseWrapper) {
                                // The tables are wiped before parsing, so the new cover replaces
                                // every stored book, offer and relation.
                                clearOffers();
                                OfferBookCover cover = parseOfferBookJson();
                                if (cover != null)
                                {
                                    final List<OfferBook> offerBooks = cover.getOfferBooks();
                                    // Ids of the books in the new payload; a clipped item whose
                                    // offer belongs to any other book is reset to State.NONE
                                    // below.
                                    List<String> offerBookIds = new ArrayList<String>();
                                    for (OfferBook offerBookInNewPayload : offerBooks) {
                                        offerBookIds.add(offerBookInNewPayload.getId());
                                    }

                                    // Unclip offers whose offer book is no longer in the new payload.
                                    List<ShoppingListItem> clippedOffers = ShoppingListManager.getInstance().getClippedOffers();
                                    for (ShoppingListItem offer : clippedOffers) {
                                        if (offer.hasAssociatedOffer()) {
                                            String couponBookId = offer.getAssociatedOffer().getCouponBookID();
                                            if (offerBookIds != null && !offerBookIds.contains(couponBookId)) {
                                                offer.setOfferState(ShoppingListItem.State.NONE);
                                            }
                                        }
                                    }

                                    Logger.i(OfferManager.class.getSimpleName(), "Successfully downloaded and parsed new offers. Loading as contents.");

                                    cover.insert();

                                    loadOfferBooks(cover);
                                    // The payload record is written only after a successful parse
                                    // and insert, so a failed import keeps the old record and the
                                    // next non-forced load still sees a change.
                                    currentPayloadHelper.storeOfferPayload(mPayload);
                                    success[0] = true;
                                }
                            }
                        });

                // A null parse result leaves success false and turns the state to Error; on
                // success the image fetch service starts for the new offers.
                if (!success[0]) {
                    offerState.setState(OfferState.State.Error);
                }
                else {
                    OfferImageFetchIntentService.startImageFetch(context);
                }

                // Cleared on success and failure alike, so the next payload passes supercedes,
                // unless a newer task has already taken its place.
                if (mPayload == null || currentDownloadTask == null
                        || currentDownloadTask.mPayloadTimestamp <= mPayload.getLastUpdateTime()) {
                    // Example: a loader for payload time 10 with a current task of time 10 clears
                    // it; a task of time 12 started in the meantime stays.
                    currentDownloadTask = null;
                }
            }
        }

        /**
         * ParserHolder maps the JSON onto an OfferBookCover; a null return marks the import as
         * failed.
         */
        OfferBookCover parseOfferBookJson() {
            return ParserHolder.parse(OfferBookCover.class, couponBooksJson);
        }

    }

    // ********************* //
    //  DOWNLOAD HELPER      //
    // ********************* //

    static class OffersDownloadTask extends BackgroundDownloadTask<JSONObject> {

        /**
         * Last-update time of the payload this task fetches; supercedes compares it, and so does
         * the loader when deciding whether to clear currentDownloadTask.
         */
        private long mPayloadTimestamp;

        DownloadManager.DownloadJSONListener mProxyListener;

        /**
         * Field initializers run after super and before this body, so downloadJsonListener is
         * already set when it is passed to initDownloadListener.
         */
        public OffersDownloadTask(Context context, OfferPayloadDefinition payload, DownloadManager.DownloadJSONListener proxyDownloadJsonListener) {
            super(context, payload.getUrl(), null);
            this.mPayloadTimestamp = payload.getLastUpdateTime();
            this.mProxyListener = proxyDownloadJsonListener;
            initDownloadListener(downloadJsonListener);
        }

        /**
         * True when there is no other task or this payload is strictly newer. Example: 12 over 10
         * gives true; 10 over 10 gives false.
         */
        boolean supercedes(OffersDownloadTask other) {
            boolean supercedes = other == null || this.mPayloadTimestamp > other.mPayloadTimestamp;

            return supercedes;
        }

        void cancel() {
            this.mProxyListener = null;
        }

        // Forwards download events to the proxy listener until the task is cancelled.
        private DownloadManager.DownloadJSONListener downloadJsonListener = new DownloadManager.DownloadJSONListener() {

            public void onProgressChanged(long completed, long total) {
                // The field is checked on every call, so cancel takes effect even in the middle of
                // a download.
                if (mProxyListener != null) {
                    mProxyListener.onProgressChanged(completed, total);
                }
            }

            public void onDownloadFailed(DownloadManager.FailureInfo failureInfo) {
                if (mProxyListener != null) {
                    mProxyListener.onDownloadFailed(failureInfo);
                }
            }

            public void onDownloadComplete(JSONObject couponData) {
                if (mProxyListener != null) {
                    mProxyListener.onDownloadComplete(couponData);
                }
            }

        };
    }


    // ********************* //
    //  SHARED PREFERENCES   //
    // ********************* //

    public static class PreferencesManager extends BasePreferencesManager {

        /**
         * Name of the preferences file holding the offer UI flags and the stored coupon book id.
         */
        public static final String PREFERENCES_CLIPPED_OFFERS_MISC = "PREFERENCES_CLIPPED_OFFERS_MISC";

        public static final String PREFERENCE_KEY_NEEDS_RELATED_OFFER_COACHING = "PREFERENCE_KEY_NEEDS_RELATED_OFFER_COACHING";
        public static final String PREFERENCE_KEY_NEEDS_COACHING = "PREFERENCE_KEY_NEEDS_COACHING";
        public static final String PREFERENCE_KEY_SHOULD_DISPLAY_HELPER_TOAST = "PREFERENCE_KEY_SHOULD_DISPLAY_HELPER_TOAST";

        public static final String PREFERENCE_KEY_COUPON_BOOK_ID = "ClippedCouponBookID";

        public PreferencesManager(Context context) {
            init(context);
        }

        @Override
        protected String getPreferencesName() {
            return PREFERENCES_CLIPPED_OFFERS_MISC;
        }

        void setNeedsCoachAnimation(boolean shouldDisplay) {
            this.edit().putBoolean(PREFERENCE_KEY_NEEDS_COACHING, shouldDisplay).apply();
        }

        /**
         * Defaults to true, so the coach animation shows until false is stored.
         */
        boolean getNeedsCoachAnimation() {
            return getSharedPreferences().getBoolean(PREFERENCE_KEY_NEEDS_COACHING, true);
        }

        /**
         * Returns an empty string when nothing is stored.
         */
        String getCouponBookId() {
            return getSharedPreferences().getString(PREFERENCE_KEY_COUPON_BOOK_ID, "");
        }

        public boolean getNeedsRelatedOfferCoachAnimation() {
            return getSharedPreferences().getBoolean(PREFERENCE_KEY_NEEDS_RELATED_OFFER_COACHING, true);
        }

        public void setNeedsRelatedOfferCoachAnimation(boolean shouldDisplay) {
            this.edit().putBoolean(PREFERENCE_KEY_NEEDS_RELATED_OFFER_COACHING, shouldDisplay).apply();
        }

        final boolean shouldDisplayHelperToast() {
            return getSharedPreferences().getBoolean(PREFERENCE_KEY_SHOULD_DISPLAY_HELPER_TOAST, true);
        }

        final void setDisplayHelperToast(boolean shouldDisplay) {
            this.edit().putBoolean(PREFERENCE_KEY_SHOULD_DISPLAY_HELPER_TOAST, shouldDisplay).apply();
        }


    }

    /**
     * Stores how many start and end alarms were last scheduled, in its own preferences file. Reads
     * default to 0, so cancelPreviousAlarms cancels nothing before any count is stored.
     */
    class NotificationManager extends BasePreferencesManager {

        private static final String SHARED_PREFERENCES_NAME = "OfferManager.Notifications";

        private static final String KEY_START_COUNT = "StartCount";
        private static final String KEY_END_COUNT = "EndCount";

        /**
         * Reads instance.context, so the owner's context must already be set; init assigns it
         * first.
         */
        public NotificationManager(OfferManager instance) {
            init(instance.context);
        }

        public void storeStartNotificationsCount(int count) {
            this.edit().putInt(KEY_START_COUNT, count).apply();
        }

        public void storeEndNotificationsCount(int count) {
            this.edit().putInt(KEY_END_COUNT, count).apply();
        }

        public int getStartNotificationsCount() {
            return getSharedPreferences().getInt(KEY_START_COUNT, 0);
        }

        public int getEndNotificationsCount() {
            return getSharedPreferences().getInt(KEY_END_COUNT, 0);
        }

        @Override
        protected String getPreferencesName() {
            return SHARED_PREFERENCES_NAME;
        }
    }

    /**
     * Remembers the last imported payload's update time, URL and schema version, so a non-forced
     * load can skip a payload that has not changed.
     */
    class CurrentPayloadHelper extends BasePreferencesManager {

        private static final String SHARED_PREFS_NAME = "OfferManager.CurrentPayload";

        private static final String KEY_TIME = "Time";
        private static final String KEY_URL = "Url";
        private static final String KEY_SCHEMA = "SchemaVersion";

        public CurrentPayloadHelper(OfferManager offerManager) {
            init(offerManager.context);
        }

        @Override
        protected String getPreferencesName() {
            return SHARED_PREFS_NAME;
        }

        /**
         * Dereferences the payload, so it needs a non-null one.
         */
        void storeOfferPayload(OfferPayloadDefinition payload) {
            edit().putLong(KEY_TIME, payload.getLastUpdateTime())
                    .putString(KEY_URL, payload.getUrl())
                    .putString(KEY_SCHEMA, payload.getSchemaVersion())
                    .apply();
        }

        /**
         * Decides whether a payload differs from the stored one; for a null payload it also
         * rewrites the stored record.
         */
        public boolean shouldUpdate(OfferPayloadDefinition payload) {

            boolean shouldUpdate = true;

            // A null payload resets the stored record to time 0 and empty strings and returns
            // true, so the next real payload counts as new unless its update time is 0.
            if (payload == null) {
                edit().putLong(KEY_TIME, 0).putString(KEY_URL, "").putString(KEY_SCHEMA, "").apply();
            }
            else {

                long time = getSharedPreferences().getLong(KEY_TIME, 0);
                String url = getSharedPreferences().getString(KEY_URL, "");
                String schema = getSharedPreferences().getString(KEY_SCHEMA, "");

                // Returns false when the stored time equals the payload's time, the stored URL is
                // empty or equal to the payload URL, and the stored schema is empty or equal to the
                // payload's. Example: stored time 5 with URL "" and payload time 5 gives false.
                // Stored time 4 and payload time 5, or another schema, gives true.
                if ((((time == payload.getLastUpdateTime()
                        && (StringUtils.isNullOrEmpty(url) || url.equals(payload.getUrl())))))
                        && (android.text.TextUtils.isEmpty(schema) || schema.equals(payload.getSchemaVersion())))
                {
                    shouldUpdate = false;
                }

            }

            return shouldUpdate;
        }
    }
}
