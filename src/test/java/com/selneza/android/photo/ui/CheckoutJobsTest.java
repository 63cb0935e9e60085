/*
 * Drives the prints checkout under Robolectric against the local PhotoApiServer, building each
 * activity by hand from the intent the previous screen started. setUp resets the Pni, PniAppState
 * and Picasso singletons, registers the sample media provider and waits until the splash screen
 * has initialised the service. checkoutPhotos selects two device photos and takes them through the
 * quantities screen to VerifyOrderActivity, kept in verifyScreen; loggedInVerify then adds the
 * login round trip. Side screens are taken from the order check with opened() and closed with
 * back(), which hands their result to it, so both helpers need checkoutPhotos to have run first.
 * waitFor idles the main looper and sleeps until a condition holds.
 */
package com.selneza.android.photo.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.content.Intent;
import android.provider.MediaStore;

import com.selneza.android.photo.R;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.media_libraries.LocalMediaLibrary;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.AddressEntry.AddressActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.views.MembershipNumberView;
import com.selneza.android.photo.ui.views.ObfuscatedEditText;
import com.selneza.android.photo.ui.views.PhoneNumberView;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Order;
import com.selneza.api.service.UriDetailManager;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.model.Album;
import com.selneza.model.Media;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import stubs.media.SampleMediaProvider;
import stubs.photo.PhotoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prints order, second part: verify order, upload, checkout, order complete and details, from the photos chosen for prints. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * The splash screen's controller, kept so checkoutPhotos can pause and stop it once the
     * quantities screen takes over.
     */
    private ActivityController<SplashActivity> homeScreen;
    private SplashActivity home;
    /** The prints of the first photo; the stand-in refuses more than 999. */
    private int firstQuantity = 1;
    /**
     * Set by checkoutPhotos and used by opened() and back(); it is null until checkoutPhotos runs.
     */
    private ActivityController<VerifyOrderActivity> verifyScreen;

    @Before
    public void setUp() throws Exception {
        PhotoApiServer.ensureStarted();
        // the photo service starts afresh, as in a new process
        Pni.clear();
        // Nulling these static fields by reflection drops state left by an earlier test in the
        // same JVM, so getInstance() and the Picasso holders build fresh objects for this test's
        // application.
        ReflectionHelpers.setStaticField(PniAppState.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(ImageLoader.class, "picassoSingleton", null);
        ReflectionHelpers.setStaticField(ProductEditorModel.class, "picassoSingleton", null);
        Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);
        // setup() runs the activity through create, start and resume.
        homeScreen = Robolectric.buildActivity(SplashActivity.class).setup();
        home = homeScreen.get();
        waitFor("service start", new Callable<Boolean>() {
            public Boolean call() {
                return PniProxy.isAppInitialized();
            }
        });
        // Clears what the splash screen started, so later getNextStartedActivity calls see only
        // what the test triggers.
        shadowOf(home).clearNextStartedActivities();
    }

    /**
     * Each round idles the main looper, checks the condition and then sleeps 50 ms; 600 rounds
     * give about 30 seconds of sleep before an AssertionError naming what timed out. An exception
     * from the condition ends the wait at once.
     */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out: " + what);
    }

    /** The prints screens' state: two device photos chosen, then the quantities screen's checkout. */
    private VerifyOrderActivity checkoutPhotos() throws Exception {
        LocalMediaLibrary device = new LocalMediaLibrary(home.getApplicationContext());
        // The same library is registered with Pni and later passed to handlePhotoSelection.
        Pni.get().registerMediaLibrary(device);
        PniAppState state = PniAppState.getInstance();
        // The prints workflow is set before any photo is selected.
        state.setPrintsWorkflow();
        int n = 0;
        for (Album album : device.getAlbums()) {
            for (Media media : album.getMedias()) {
                // A URL that shows up in more than one album is selected and counted only once,
                // and n stops at two, so exactly two distinct URLs end up selected if the device
                // has that many.
                if (n < 2 && !state.isPhotoSelected(media.getUrl())) {
                    state.setPhotoSelectionState(media.getUrl(), true);
                    n++;
                }
            }
        }
        // the photo grid reads the chosen photos' details
        Pni.get().state.getUriDetailManager().lookupLocalFileMetadataByUrl(new ArrayList<>(state.getSelectedPhotoUrls()));
        // handlePhotoSelection starts the quantities screen from home; its intent is taken from
        // home's started activities.
        state.handlePhotoSelection(home, device, n);
        Intent quantities = shadowOf(home).getNextStartedActivity();
        // Home is paused and stopped, as Android does when another activity covers it.
        homeScreen.pause().stop();
        ActivityController<ChooseProductQuantityActivity> quantitiesScreen = Robolectric.buildActivity(ChooseProductQuantityActivity.class, quantities).setup();
        final ChooseProductQuantityActivity chooser = quantitiesScreen.get();
        // one print of each photo, as picked on the quantity picker
        for (final String url : state.getSelectedPhotoUrls()) {
            // Each photo's quantity is set only after the metadata lookup started above has marked
            // that photo ready.
            waitFor("photo details", new Callable<Boolean>() {
                public Boolean call() {
                    UriDetailManager.FileMetadata m = Pni.get().state.getUriDetailManager().getFileMetadata(url);
                    return m != null && m.isReady();
                }
            });
            // The first photo gets firstQuantity and the reset on the next line gives every later
            // photo 1; with firstQuantity at 1000 the two photos get 1000 and 1.
            Pni.get().state.setProductQuantity(url, Pni.get().getSupportedProducts().get(0), firstQuantity);
            firstQuantity = 1;
        }
        // Clicking checkout on the quantities screen starts VerifyOrderActivity, which the next
        // lines check and build.
        chooser.findViewById(R.id.place_order).performClick();
        Intent verify = shadowOf(chooser).getNextStartedActivity();
        quantitiesScreen.pause().stop();
        assertEquals(VerifyOrderActivity.class.getName(), verify.getComponent().getClassName());
        verifyScreen = Robolectric.buildActivity(VerifyOrderActivity.class, verify).setup();
        return verifyScreen.get();
    }

    /** The screen the order check opened; the order check pauses behind it. */
    private Intent opened() {
        // Consumes the order check's next started intent and stops the order check, as the new
        // screen would cover it.
        Intent intent = shadowOf(verifyScreen.get()).getNextStartedActivity();
        verifyScreen.pause().stop();
        return intent;
    }

    /** Back on the order check with the result of the finished screen. */
    private void back(ActivityController<? extends Activity> startedScreen, Intent startIntent) {
        // The finished screen is read before it is destroyed, so its result code and intent are
        // still available. The order check then goes through restart, receives the result and
        // resumes, the same order in which Android delivers onActivityResult before onResume.
        Activity started = startedScreen.get();
        startedScreen.pause().stop().destroy();
        verifyScreen.restart();
        shadowOf(verifyScreen.get()).receiveResult(startIntent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        verifyScreen.resume();
        ShadowLooper.idleMainLooper();
    }

    /** Verify order after the quantities screen: login asked for first, then the cart rebuilt on the stand-in. */
    private VerifyOrderActivity loggedInVerify() throws Exception {
        // The order check asks for login first, because setUp left no user signed in.
        final VerifyOrderActivity verify = checkoutPhotos();
        Intent login = opened();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<LoginActivity> loginScreenController = Robolectric.buildActivity(LoginActivity.class, login).setup();
        final LoginActivity loginScreen = loginScreenController.get();
        ((PniUnderlineEditText) loginScreen.findViewById(R.id.email)).setText("ann@example.com");
        ((PniUnderlineEditText) loginScreen.findViewById(R.id.password)).setText("photo123");
        // The terms box is ticked before the login button is pressed.
        loginScreen.findViewById(R.id.pniTermsCheckbox).performClick();
        loginScreen.findViewById(R.id.pni_loginButton).performClick();
        // The login screen finishing marks a completed login.
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return loginScreen.isFinishing();
            }
        });
        back(loginScreenController, login);
        // The place order button turning enabled is taken as the sign that the cart has been
        // rebuilt on the server.
        waitFor("cart rebuilt", new Callable<Boolean>() {
            public Boolean call() {
                return verify.findViewById(R.id.place_order).isEnabled();
            }
        });
        return verify;
    }

    /** The texts a view shows, in order. */
    static String texts(View view) {
        // Walks the views depth first. Any view that is not VISIBLE, with all its children, adds
        // nothing, and each TextView (EditText and Button included) adds its text followed by "|".
        // For example, a visible row holding "Total" and "$5.00" yields "Total|$5.00|", which is
        // why the assertions search for "Total|" followed by the price and then "|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Fails with a ClassCastException if the view is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The device is in downtown Vancouver; the nearest store is taken. */
    private void chooseNearestStore(VerifyOrderActivity verify) throws Exception {
        // Both location permissions are granted, and both the GPS and network providers report the
        // same fix, so either one gives the device position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) verify.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location here = new Location(provider);
            here.setLatitude(49.2827);
            here.setLongitude(-123.1207);
            // The fix is stamped with the current time so it is fresh.
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(provider, here);
        }
        // The change button opens ChooseStoreActivity, which opened() picks up.
        verify.findViewById(R.id.pniChangeButton).performClick();
        Intent storeIntent = opened();
        ActivityController<ChooseStoreActivity> storesController = Robolectric.buildActivity(ChooseStoreActivity.class, storeIntent).setup();
        final ChooseStoreActivity stores = storesController.get();
        final ListView list = stores.findViewById(R.id.pniChooseStoreList);
        // Waits until the list has an adapter and has laid out at least one row.
        waitFor("stores", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        assertEquals(3, list.getAdapter().getCount());
        // findViewById returns the first matching view, here the name in the first row.
        assertEquals("Eldalix Burrard", text(stores, R.id.pniStoreLocationLayoutName));
        // Selecting the first row finishes the store screen, and back() hands its result to the
        // order check.
        list.getChildAt(0).findViewById(R.id.pniSelectStoreButton).performClick();
        assertTrue(stores.isFinishing());
        back(storesController, storeIntent);
    }

    /** A typed address (the search adds the country code, "Toronto ca") lists the stores around that place. */
    @Test
    public void storesNearATypedAddressAreListed() throws Exception {
        // Built with no intent, straight on the store screen, with no order behind it.
        ActivityController<ChooseStoreActivity> storesController = Robolectric.buildActivity(ChooseStoreActivity.class).setup();
        ChooseStoreActivity stores = storesController.get();
        EditText search = stores.findViewById(R.id.pniAddressSearchField);
        search.setText("Toronto");
        // The GO editor action runs the search, as the keyboard's go key would.
        search.onEditorAction(EditorInfo.IME_ACTION_GO);
        final ListView list = stores.findViewById(R.id.pniChooseStoreList);
        waitFor("stores", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        // Two stores come back for this address.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Eldalix Harbourfront", text(stores, R.id.pniStoreLocationLayoutName));
        storesController.pause().stop().destroy();
    }

    /**
     * Fills the pickup form twice: first with an empty phone, which must keep the screen open,
     * then with a phone number, which lets it finish and return to the order check.
     */
    private void enterPickupInfo(VerifyOrderActivity verify, String phone) {
        verify.findViewById(R.id.pniPickupInfoEditFormView).findViewById(R.id.pniEditFormViewButton).performClick();
        Intent pickupIntent = opened();
        ActivityController<PickupInfoActivity> pickupController = Robolectric.buildActivity(PickupInfoActivity.class, pickupIntent).setup();
        PickupInfoActivity pickup = pickupController.get();
        ((PniUnderlineEditText) pickup.findViewById(R.id.pni_first_name)).setText("Ann");
        ((PniUnderlineEditText) pickup.findViewById(R.id.pni_last_name)).setText("Lee");
        ((PniUnderlineEditText) pickup.findViewById(R.id.email)).setText("ann@example.com");
        ((PhoneNumberView) pickup.findViewById(R.id.phone_number)).setText("");
        // With the phone left empty, checkout must not finish the screen.
        pickup.findViewById(R.id.checkout_button).performClick();
        assertFalse("phone is required", pickup.isFinishing());
        ((PhoneNumberView) pickup.findViewById(R.id.phone_number)).setPhonenumber(phone);
        pickup.findViewById(R.id.checkout_button).performClick();
        assertTrue(pickup.isFinishing());
        back(pickupController, pickupIntent);
    }

    @Test
    public void orderCheckRequiresLoginAndRebuildsTheCart() throws Exception {
        loggedInVerify();
        // One cart item for each of the two selected photos.
        assertEquals(2, Pni.get().getServerCart().items.size());
    }

    @Test
    public void anItemTheCartRefusesIsReportedAndTheRestOfTheOrderGoesOn() throws Exception {
        // Raises only the first photo's quantity, which the cart refuses, so one item is left in
        // the cart.
        firstQuantity = 1000;
        VerifyOrderActivity verify = loggedInVerify();
        assertEquals(1, Pni.get().getServerCart().items.size());
        // The shown message is read from the activity's crouton field and its text field by
        // reflection.
        Object alert = ReflectionHelpers.getField(verify, "crouton");
        assertEquals(verify.getString(R.string.pni_error_add_product_to_cart_fail), ReflectionHelpers.getField(alert, "text").toString());
    }

    @Test
    public void storeNearTheDeviceAndPickupInfoAreTaken() throws Exception {
        VerifyOrderActivity verify = loggedInVerify();
        chooseNearestStore(verify);
        // The nearest store's id as the server reports it.
        assertEquals("1001", verify.getRetailerLocation().StoreId);
        assertEquals("Eldalix Burrard", text(verify, R.id.pniStoreLocationLayoutName));
        enterPickupInfo(verify, "6045550100");
        String pickupInfo = texts(verify.findViewById(R.id.pniPickupInfoEditFormView));
        // The ten digits entered come back formatted as "(604) 555-0100".
        assertTrue(pickupInfo, pickupInfo.contains("Ann Lee") && pickupInfo.contains("(604) 555-0100"));
    }

    @Test
    public void aMembershipNumberTypedAfterTheMaskedOneWasClearedIsKept() {
        // Uses home only as a context; no order flow is needed.
        MembershipNumberView member = new MembershipNumberView(home);
        member.setMembershipNumber("111222333");
        member.setMembershipNumber("");
        ObfuscatedEditText field = member.findViewById(R.id.pniMembershipNumberInput);
        // Focus is given and taken by calling onFocusChange directly, around the typing.
        field.onFocusChange(field, true);
        field.setText("444555666");
        field.onFocusChange(field, false);
        assertEquals("444555666", member.getMembershipNumber());
    }

    @Test
    public void validPromoCodeLowersTheTotalAndAnUnknownOneIsRefused() throws Exception {
        final VerifyOrderActivity verify = loggedInVerify();
        // The total before any code is applied, for the comparisons below.
        final BigDecimal before = Pni.get().getServerCart().Total.Total;
        // The unknown code must leave the total unchanged; applyPromo has already waited for the
        // request to end.
        applyPromo(verify, "NOPE99");
        assertEquals(before, Pni.get().getServerCart().Total.Total);
        applyPromo(verify, "SAVE10");
        waitFor("discount shown", new Callable<Boolean>() {
            public Boolean call() {
                // Passes only when the shown subtotal matches the cart total, formatted in local
                // currency, and that total is below the one before.
                return text(verify, R.id.quantitySubtotal).equals(LocalizationUtil.toLocalCurrency(Pni.get().getServerCart().Total.Total.doubleValue()))
                        && Pni.get().getServerCart().Total.Total.compareTo(before) < 0;
            }
        });
    }

    /**
     * Types the code, submits it and waits until the activity's applyingPromoCode flag is false.
     */
    private static void applyPromo(final VerifyOrderActivity verify, String code) throws Exception {
        ((EditText) verify.findViewById(R.id.pniPromoCodeInput)).setText(code);
        verify.findViewById(R.id.submit_promo).performClick();
        waitFor("promo " + code, new Callable<Boolean>() {
            public Boolean call() {
                return !verify.applyingPromoCode;
            }
        });
    }

    @Test
    public void placedOrderUploadsThePhotosCompletesAndIsListed() throws Exception {
        final VerifyOrderActivity verify = loggedInVerify();
        chooseNearestStore(verify);
        enterPickupInfo(verify, "6045550100");
        verify.findViewById(R.id.pniBillingAddressFormView).findViewById(R.id.pniEditFormViewButton).performClick();
        Intent addressIntent = opened();
        ActivityController<AddressActivity> addressController = Robolectric.buildActivity(AddressActivity.class, addressIntent).setup();
        AddressActivity address = addressController.get();
        ((EditText) address.findViewById(R.id.first_name)).setText("Ann");
        ((EditText) address.findViewById(R.id.last_name)).setText("Lee");
        ((EditText) address.findViewById(R.id.email)).setText("ann@example.com");
        ((PhoneNumberView) address.findViewById(R.id.phone)).setPhonenumber("6045550100");
        ((EditText) address.findViewById(R.id.addressLine1)).setText("1 Main St");
        ((EditText) address.findViewById(R.id.city)).setText("Vancouver");
        ((EditText) address.findViewById(R.id.postal)).setText("V6E 1B2");
        // The state field opens the StateProvincePicker fragment; idling the looper lets it be
        // added before it is looked up.
        address.findViewById(R.id.state).performClick();
        ShadowLooper.idleMainLooper();
        View picker = address.getFragmentManager().findFragmentByTag("StateProvincePicker").getView();
        ListView states = picker.findViewById(android.R.id.list);
        // Picks the entry at position 1, the second in the list.
        states.performItemClick(states.getChildAt(1), 1, states.getItemIdAtPosition(1));
        // Next confirms the choice.
        picker.findViewById(R.id.next).performClick();
        address.findViewById(R.id.checkout_button).performClick();
        assertTrue(address.isFinishing());
        back(addressController, addressIntent);
        ((EditText) verify.findViewById(R.id.pniCardHolderName)).setText("Ann Lee");
        ((EditText) verify.findViewById(R.id.pniCardNumber)).setText("4111111111111111");
        ((EditText) verify.findViewById(R.id.pniCardSecurityCode)).setText("123");
        // Focusing the expiry field brings up an alert dialog, and its positive button accepts it.
        verify.findViewById(R.id.pniCardExpiry).requestFocus();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // place order: terms, uploads with progress, then the order completes
        verify.findViewById(R.id.place_order).performClick();
        // Idling lets the terms dialog fragment show before its accept button is clicked.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) verify.getFragmentManager().findFragmentByTag(verify.termsDialogId)).getDialog().findViewById(R.id.accept_button).performClick();
        // The upload screen starting marks the beginning of the uploads.
        waitFor("uploads start", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(verify).peekNextStartedActivity() != null;
            }
        });
        Intent uploadIntent = opened();
        assertEquals(UploadProgressActivity.class.getName(), uploadIntent.getComponent().getClassName());
        // Built but not set up yet, so its whole lifecycle up to stop runs inside the synchronized
        // block below.
        ActivityController<UploadProgressActivity> uploadScreen = Robolectric.buildActivity(UploadProgressActivity.class, uploadIntent);
        final UploadProgressActivity upload = uploadScreen.get();
        // the user leaves the app while the photos upload (the stand-in answers once they have left);
        // the notification brings them back
        synchronized (ReflectionHelpers.getStaticField(PhotoApiServer.class, "LOCK")) {
            // Holding the server's LOCK monitor through setup, pause and stop makes any server
            // code that synchronises on the same object wait until the screen is stopped.
            uploadScreen.setup().pause().stop();
        }
        final NotificationManager notifications = (NotificationManager) upload.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected.
        waitFor("upload notification", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).size() == 1;
            }
        });
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(upload.getString(R.string.pni_upload_notification_title), shadowOf(shown).getContentTitle());
        // The notification's saved intent is delivered with newIntent, then the screen restarts
        // and resumes, as tapping the notification would.
        uploadScreen.newIntent(shadowOf(shown.contentIntent).getSavedIntent()).restart().resume();
        ShadowLooper.idleMainLooper();
        // the bar shows the bytes sent so far (the completion event itself came while the screen was stopped)
        assertTrue(((ProgressBar) upload.findViewById(R.id.pniTotalUploadProgress)).getProgress() > 0);
        // The upload screen finishes on its own with RESULT_OK once it is back in front.
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        back(uploadScreen, uploadIntent);
        // After receiving that result, the order check starts CheckoutActivity.
        waitFor("order placed", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(verify).peekNextStartedActivity() != null;
            }
        });
        Intent done = shadowOf(verify).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), done.getComponent().getClassName());
        final CheckoutActivity complete = Robolectric.buildActivity(CheckoutActivity.class, done).setup().get();
        // The placed order is carried in the intent as a serializable extra.
        final Order order = (Order) done.getSerializableExtra("order");
        assertEquals(order.OrderNumber, text(complete, R.id.pniOrderNumberTv));

        complete.findViewById(R.id.pniOrderDetailsButton).performClick();
        final OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(complete).getNextStartedActivity()).setup().get();
        // Details load after the screen opens, so the test waits for the product name to appear.
        waitFor("order details", new Callable<Boolean>() {
            public Boolean call() {
                return texts(details.getWindow().getDecorView()).contains("4x6 Print");
            }
        });
        String shownDetails = texts(details.getWindow().getDecorView());
        assertTrue(shownDetails, shownDetails.contains(order.OrderNumber + "|"));
        assertTrue(shownDetails, shownDetails.contains("Eldalix Burrard|"));
        // The total row reads "Total|" followed by the price in local currency and "|", as texts()
        // builds it.
        assertTrue(shownDetails, shownDetails.contains("Total|" + LocalizationUtil.toLocalCurrency(Double.parseDouble(order.Price)) + "|"));

        // The order history is opened straight, with no intent.
        final OrderStatusActivity history = Robolectric.buildActivity(OrderStatusActivity.class).setup().get();
        waitFor("order history", new Callable<Boolean>() {
            public Boolean call() {
                return texts(history.getWindow().getDecorView()).contains(order.OrderNumber + "|");
            }
        });
        // its row shows the order's status and opens its details
        OrderStatusRow row = (OrderStatusRow) ((ListView) history.findViewById(R.id.pniOrderStatusList)).getChildAt(0);
        // The first row of the list is the order just placed.
        assertEquals(history.getString(R.string.pni_checkedout), ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
        // placed a moment ago, shown on the device's clock
        String placed = ((TextView) row.findViewById(R.id.orderDate)).getText().toString();
        // The shown date is parsed in the device's locale to the minute, so the parsed time is at
        // or before the real one; ago has to be from 0 up to 600000 ms (ten minutes).
        long ago = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.getDefault()).parse(placed).getTime();
        assertTrue(placed, ago >= 0 && ago < 10 * 60 * 1000);
        // Clicking the row starts the details screen, built from history's next started intent.
        row.performClick();
        final OrderDetailsActivity fromHistory = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        waitFor("details from the history", new Callable<Boolean>() {
            public Boolean call() {
                String shown = texts(fromHistory.getWindow().getDecorView());
                return shown.contains(order.OrderNumber + "|") && shown.contains("4x6 Print");
            }
        });
    }

    /** The browser's payment page returns through the pnipay:// link to the order check, which reports a cancelled payment. */
    @Test
    public void paymentReturnLinkOpensTheOrderCheck() throws Exception {
        loggedInVerify();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pnipay://cancel"));
        // The manifest must route the link to VerifyOrderActivity.
        ResolveInfo target = home.getPackageManager().resolveActivity(link, 0);
        assertEquals(VerifyOrderActivity.class.getName(), target.activityInfo.name);
        // A new order check is built from the link itself, and it must show the cancelled payment
        // message.
        VerifyOrderActivity returned = Robolectric.buildActivity(VerifyOrderActivity.class, link).setup().get();
        Object alert = ReflectionHelpers.getField(returned, "crouton");
        assertEquals(returned.getString(R.string.pni_worldpay_payment_cancel_msg), ReflectionHelpers.getField(alert, "text").toString());
    }
}
