/*
 * Runs the prints workflow under Robolectric: device photos come from SampleMediaProvider
 * registered as the MediaStore provider, and each screen is opened from the intent the previous
 * one started. Helpers move the UI by visible text: find walks the visible views depth-first, tap
 * clicks the nearest clickable ancestor of the match, and settle advances the main looper while
 * giving other threads real time. The screens a test opens go into the static screens list and are
 * destroyed newest first afterwards. tearDown also removes the test's prints, photo selection and
 * crops from Pni; the next setUp clears Pni again.
 */
package com.selneza.android.photo.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.media_libraries.LocalMediaLibrary;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ProductOptionsAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.QuantityRow;
import com.selneza.model.Album;
import com.selneza.model.Media;
import com.selneza.model.ProductCrop;
import com.selneza.model.ProductOptionDescription;
import com.google.gson.JsonParser;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.selneza.api.helpers.Pni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.media.SampleMediaProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Prints order, first part: prints of the device's photos, their sizes, quantities, prices and crops. */
@RunWith(RobolectricTestRunner.class)
public class PrintsJobsTest {

    /** The screens a test opened, closed after it (their bus registrations go with them). */
    static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        stubs.photo.PhotoApiServer.ensureStarted();
        // the photo service starts afresh (no photos, quantities or crops of an earlier test), as in a new process
        Pni.clear();
        ReflectionHelpers.setStaticField(ImageLoader.class, "picassoSingleton", null);
        ReflectionHelpers.setStaticField(ProductEditorModel.class, "picassoSingleton", null);
        // Queries to MediaStore.AUTHORITY now reach SampleMediaProvider, which supplies the albums
        // the tests browse.
        Robolectric.setupContentProvider(SampleMediaProvider.class, MediaStore.AUTHORITY);
        // The storage read permission is granted up front so the albums can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            // Newest first, each walked through pause, stop and destroy, so a screen goes before
            // the one that opened it.
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
        // the service lives on for later tests, without this test's photos, quantities and crops
        Pni.get().state.clearAllPrints();
        Pni.get().state.clearPhotoSelection();
        Pni.get().getProductCropManager().clearCrops();
    }

    @Test
    public void photosOfTheDeviceAreChosenFromItsAlbums() throws Exception {
        Activity choose = openCameraAlbum();
        // The Camera album shows four photos, one grid cell each.
        assertEquals(4, grid(choose).getChildCount());

        // Select All opens a popup: its select item counts all four photos, its deselect item
        // brings the counter back to 0.
        tap(choose, "Select All");
        popupItem(R.id.pniSelectAllMenuItem);
        assertEquals("4", text(choose, R.id.cartCounter));
        tap(choose, "Select All");
        popupItem(R.id.pniDeselectAllMenuItem);
        assertEquals("0", text(choose, R.id.cartCounter));

        selectThree(choose);
    }

    @Test
    public void quantitiesOfTwoSizesOnOnePhotoAndOneSizeForAllArePricedAndGoOnToTheOrderCheck() throws Exception {
        Activity quantities = openQuantities();
        waitForSubtotal(quantities, "$0.87"); // a 4x6 print of each photo: 3 x 0.29
        // Row 0 applies to all photos; row 1 is the first photo.
        QuantityRow first = row(quantities, 1);
        // Worked: the photos start at one 4x6 each; cell 0 with 3 raises photo one to three, so
        // 4x6 counts 3 + 1 + 1 = 5 (1.45). Cell 1 with 2 adds two 5x7 (2.98). Cell 2 with 1 on row
        // 0 gives each photo one 8x10 (3 x 3.49 = 10.47). Together they total 14.90.
        pick(first, 1, 2); // 5x7
        pick(first, 0, 3); // 4x6
        pick(row(quantities, 0), 2, 1); // 8x10 for all photos
        // 4x6: 5 x 0.29, 5x7: 2 x 1.49, 8x10: 3 x 3.49, as the photo API stand-in prices them
        waitForSubtotal(quantities, "$14.90");

        // tap returns the quantities screen itself, so next opens what Checkout started; the order
        // check must in turn start LoginActivity, checked only by class.
        Activity verify = next(tap(quantities, "Checkout"));
        assertEquals(VerifyOrderActivity.class, verify.getClass());
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoRemovedFromTheQuantitiesLeavesTheOrder() throws Exception {
        Activity quantities = openQuantities();
        waitForSubtotal(quantities, "$0.87");
        // The back view on photo row 2 removes that photo: the subtotal drops from 3 x 0.29 to 2 x
        // 0.29 and two URLs stay selected.
        row(quantities, 2).findViewById(R.id.back).performClick();
        settle();
        waitForSubtotal(quantities, "$0.58");
        assertEquals(2, PniAppState.getInstance().getSelectedPhotoUrls().size());
    }

    @Test
    public void theCropEditorSavesAMovedCropForAnotherSize() throws Exception {
        Activity quantities = openQuantities();
        // The URL is read before the editor opens, so the saved crop can be looked up by it
        // afterwards.
        String url = row(quantities, 1).getUri();
        row(quantities, 1).findViewById(R.id.pniProductQuantityRowImage).performClick();
        settle();
        Activity editor = next(quantities);
        editor.findViewById(R.id.editor_size).performClick();
        // The size menu is a private field read by reflection; its item pniEditorMenuItem_1
        // switches the editor to 5x7.
        android.support.v7.widget.PopupMenu sizes = ReflectionHelpers.getField(editor, "sizeMenu");
        sizes.getMenu().performIdentifierAction(R.id.pniEditorMenuItem_1, 0); // 5x7
        assertEquals("Edit 5x7", editor.getTitle().toString());
        // the photo dragged to the left: the crop moves to its right part
        View aperture = editor.findViewById(R.id.pniProductEditorFragmentContentLayout);
        int[] at = new int[2];
        aperture.getLocationInWindow(at);
        float x = at[0] + aperture.getWidth() / 2f, y = at[1] + aperture.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // Touches go to the decor view from the aperture's centre: a down, five moves and an up,
        // 30 ms apart, each 1/15 of the width further left, so the finger ends 6/15 of the width
        // to the left.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, action, x - i * aperture.getWidth() / 15f, y, 0));
        }
        editor.findViewById(R.id.editor_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        ProductCrop crop = Pni.get().getProductCropManager().getCrop(url, "5x7 Print", "Print");
        // The crop's left margin must exceed its right margin (1 - right) by more than 0.01, so it
        // has moved toward the photo's right part; the message shows the crop on failure.
        assertTrue(crop.crop.toString(), crop.crop.getLeft() > 1 - crop.crop.getRight() + 0.01);
        // Saving also gives the photo one 5x7 print in the quantity map, keyed by product.
        assertEquals(Integer.valueOf(1), Pni.get().getProductQuantityMap().get(url).get(Pni.get().getProduct("5x7 Print", "Print")));
    }

    @Test
    public void anOptionRowRecycledForAnotherOptionShowsThatOption() throws Exception {
        ListView list = openQuantities().findViewById(R.id.productOptionList);
        // The adapter is built directly with two Select options; Gson's JsonParser reads this
        // lenient JSON with unquoted keys and single quotes.
        ProductOptionsAdapter options = new ProductOptionsAdapter(java.util.Arrays.asList(
                new ProductOptionDescription(JsonParser.parseString("{Key:'Surface',Name:'Finish',OptionType:'Select',"
                        + "Values:[{Key:'Glossy',Value:'Glossy'},{Key:'Matte',Value:'Matte'}]}").getAsJsonObject()),
                new ProductOptionDescription(JsonParser.parseString("{Key:'Paper',Name:'Paper',OptionType:'Select',"
                        + "Values:[{Key:'Lustre',Value:'Lustre'},{Key:'Silk',Value:'Silk'}]}").getAsJsonObject())));
        // the list scrolled: the finish row's view comes back for the paper option
        View row = options.getView(1, options.getView(0, null, list), list);
        // The recycled row must relabel its first child with the second option's name, Paper, not
        // Finish.
        assertEquals("Paper", ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
    }

    /** Three device photos chosen for prints (as the album grid chooses them), then the quantities screen. */
    private static Activity openQuantities() throws Exception {
        Activity home = open(Robolectric.buildActivity(SplashActivity.class));
        // Up to 100 settles, about 100 s of real time, for the default product to arrive before
        // photos are chosen.
        for (int i = 0; i < 100 && Pni.get().getDefaultProduct() == null; i++) settle();
        LocalMediaLibrary device = new LocalMediaLibrary(home.getApplicationContext());
        Pni.get().registerMediaLibrary(device);
        PniAppState state = PniAppState.getInstance();
        state.setPrintsWorkflow();
        for (Album album : device.getAlbums()) {
            for (Media media : album.getMedias()) {
                // Photos are taken in album order until three are selected; any later ones are
                // skipped.
                if (state.getSelectedPhotoUrls().size() < 3) state.setPhotoSelectionState(media.getUrl(), true);
            }
        }
        // The lookup gets a copy of the selected URLs, made before the selection is handed on.
        Pni.get().state.getUriDetailManager().lookupLocalFileMetadataByUrl(new ArrayList<>(state.getSelectedPhotoUrls()));
        // handlePhotoSelection must start the next screen from home, which next() then opens and
        // checks.
        state.handlePhotoSelection(home, device, 3);
        Activity quantities = next(home);
        assertEquals(ChooseProductQuantityActivity.class, quantities.getClass());
        return quantities;
    }

    /** The list's row at that position (0: all photos, then one per photo). */
    private static QuantityRow row(Activity quantities, int position) {
        // getChildAt counts the list's current child views, so positions hold only while every row
        // is laid out.
        return (QuantityRow) ((ViewGroup) quantities.findViewById(R.id.recycler_list)).getChildAt(position);
    }

    /** Taps the row's cell of that size, then that quantity on the row's quantity picker. */
    private static void pick(QuantityRow row, int cell, int quantity) throws InterruptedException {
        ((ViewGroup) row.findViewById(R.id.pni_product_table)).getChildAt(cell).findViewById(R.id.pniProductQuantityButton).performClick();
        ((HorizontalPicker.OnItemSelected) row).onItemSelected(quantity);
        // Lets the price update for the pick run before the next pick or check; the quantity given
        // is the count, so 3 means three prints.
        settle();
    }

    private static void waitForSubtotal(Activity quantities, String subtotal) throws InterruptedException {
        // Up to 60 settles, about a minute of real time, until the text matches exactly; the
        // assertion then shows both values on a mismatch.
        for (int i = 0; i < 60 && !subtotal.equals(text(quantities, R.id.quantitySubtotal)); i++) settle();
        assertEquals(subtotal, text(quantities, R.id.quantitySubtotal));
    }

    private static Activity openCameraAlbum() throws Exception {
        Activity home = open(Robolectric.buildActivity(SplashActivity.class));
        for (int i = 0; i < 100 && Pni.get().getDefaultProduct() == null; i++) settle();
        // tap returns the activity it tapped, so next opens the screen that tap started.
        Activity source = next(tap(home, "Prints"));
        Activity choose = next(tap(source, "Photos on this Device"));
        assertNotNull(find(choose.getWindow().getDecorView(), "Holidays"));
        // tap returns choose itself, and the test reads the Camera album's grid from it.
        return tap(choose, "Camera");
    }

    private static void selectThree(Activity choose) throws Exception {
        // Up to 40 settles per photo; once the counter reads i + 1, that photo counts and the
        // retries stop.
        for (int i = 0; i < 3; i++) {
            // a photo is chosen once its thumbnail has loaded (the zoom icon shows then; a reloading one ignores the tap)
            for (int j = 0; j < 40 && !String.valueOf(i + 1).equals(text(choose, R.id.cartCounter)); j++) {
                View photo = grid(choose).getChildAt(i);
                if (photo.findViewById(R.id.pniPhotoZoomClickLayout).getVisibility() == View.VISIBLE) {
                    photo.findViewById(R.id.pni_photo_selector_image).performClick();
                }
                settle();
            }
        }
        // All three photos must count after the retries.
        assertEquals("3", text(choose, R.id.cartCounter));
    }

    private static ViewGroup grid(Activity activity) {
        return activity.findViewById(R.id.pniPhotoGridview);
    }

    private static void popupItem(int id) throws InterruptedException {
        // The latest popup is the one the Select All tap just opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
        settle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            // Each round runs 50 ms of main-looper time and sleeps 50 ms of real time; 20 rounds
            // give about one second of each.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Taps the shown view with that text (or its clickable parent); returns the activity. */
    static Activity tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        // The failure message passes the decor view to CheckoutJobsTest.texts, naming the screen
        // that lacked the text.
        assertNotNull("no view shows " + text + " on " + activity.getLocalClassName() + ": " + CheckoutJobsTest.texts(activity.getWindow().getDecorView()), view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        settle();
        return activity;
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    static Activity next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity, intent);
        // The started class is loaded by name, so any activity type can be opened; the cast is
        // unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    static Activity open(ActivityController<? extends Activity> screen) throws InterruptedException {
        // Added before setup, so a screen whose setup throws is still torn down after the test.
        screens.add(screen);
        screen.setup();
        settle();
        return screen.get();
    }

    static View find(View view, String text) {
        // A hidden view cuts off its subtree, and children are searched in order, so the first
        // visible match wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
