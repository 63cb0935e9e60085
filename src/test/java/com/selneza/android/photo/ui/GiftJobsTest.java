/*
 * Exercises the gift flows (canvas landing page, mugs, the greeting card builder and cards on the
 * quantities screen) under Robolectric against the local photo API server, after setUp signs in
 * through Pni. Screens are chained by next(), which checks and builds the activity the previous
 * screen started, and tap() sends a touch down and up for cells that react to touches. The card
 * tests share openCardBuilder, which walks the size, category and product grids into
 * GiftBuilderActivity, then drive the project through AtomGateway and read it back through
 * AtomProjectEngine. cardInQuantities puts a card into the shared Pni and PniAppState state and
 * closeQuantities removes it, so each use is paired in a finally block.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.gifts.GiftBuilderActivity;
import com.selneza.android.photo.ui.gifts.GiftProductActivity;
import com.selneza.android.photo.ui.gifts.GiftSizeActivity;
import com.selneza.android.photo.ui.gifts.SurfaceValidationActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.util.TutorialUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.model.AtomProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gifts, canvas and mugs and the product landing page, from the photo home, signed in. */
@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {

    private SplashActivity home;

    @Before
    public void setUp() throws Exception {
        stubs.photo.PhotoApiServer.ensureStarted();
        // The splash screen is set up before waiting, since the service initialises from it.
        home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> Pni.get().isAppInitialized());
        // Login is asynchronous, so the next line waits for isLoggedIn.
        Pni.get().login("ann@example.com", "photo123");
        waitFor(() -> Pni.get().isLoggedIn());
        while (shadowOf(home).getNextStartedActivity() != null) ; // the home's interstitial
    }

    /**
     * Checks before each round and sleeps 50 ms, up to 300 rounds, about 15 seconds. It idles once
     * more after the loop and asserts the condition, so a timeout fails as a plain assertion with
     * no message.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    /** Product and category cells select on touch: down, then up. */
    private static void tap(View cell) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and touch the point (1, 1) inside the cell with no meta
        // state.
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        cell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles the looper so work posted by the touch runs before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Asserts that an activity was started and that it is of the given type, then builds and sets
     * it up from that intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void canvasLandingPageStartsTheCanvasProducts() throws Exception {
        // The canvas workflow opens the product landing page first.
        home.startWorkflow(SplashActivity.Workflow.CANVAS);
        ProductLandingActivity landing = next(home, ProductLandingActivity.class);
        assertEquals(landing.getString(R.string.pni_canvas_instructions),
                ((TextView) landing.findViewById(R.id.pniProductLandingInstructions)).getText().toString());

        landing.findViewById(R.id.pniCanvasSizeButton).performClick();
        GiftProductActivity products = next(landing, GiftProductActivity.class);
        GridView grid = products.findViewById(R.id.pniGiftProductGrid);
        // one canvas design: its sizes are shown in landscape, cheapest first
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
    }

    @Test
    public void mugBecomesAProjectThatAsksForItsPhoto() throws Exception {
        PniAppState.getInstance().gotoMugWorkflow(home);
        GiftProductActivity products = next(home, GiftProductActivity.class);
        GridView grid = products.findViewById(R.id.pniGiftProductGrid);
        // The mug list has two products.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // The touch goes to a view the adapter builds for position 0, not to an on-screen child.
        tap(grid.getAdapter().getView(0, null, grid));
        // Selecting a mug creates a project, seen as a non-null project id.
        waitFor(() -> BuilderModel.getInstance().getProjectId() != null);
        // a mug holds one photo, so the photo is chosen before the builder opens
        waitFor(() -> PhotoSourceActivity.class.getName().equals(
                shadowOf(products).peekNextStartedActivity() == null ? null
                        : shadowOf(products).peekNextStartedActivity().getComponent().getClassName()));
        // The new project's design code, read with index 0.
        assertEquals("MUG-CLS", AtomProjectEngine.getProjectProductDesignCode(0));
    }

    /** Card size, category tree, design: the builder opens on the new project. */
    private GiftBuilderActivity openCardBuilder() throws Exception {
        // Builds a card project through the gift screens and returns the builder once its canvas
        // navigator is initialised.
        PniAppState.getInstance().gotoGiftsWorkflow(home);
        GiftSizeActivity sizes = next(home, GiftSizeActivity.class);
        GridView sizeGrid = sizes.findViewById(R.id.pniGiftSizeGrid);
        waitFor(() -> sizeGrid.getAdapter() != null && sizeGrid.getAdapter().getCount() == 2);
        // Size cells respond to performClick, while category and product cells need tap().
        sizeGrid.getAdapter().getView(0, null, sizeGrid).performClick();
        GiftCategoryActivity categories = next(sizes, GiftCategoryActivity.class);
        GridView categoryGrid = categories.findViewById(R.id.pniGiftCategoryGrid);
        waitFor(() -> categoryGrid.getAdapter() != null && categoryGrid.getAdapter().getCount() == 3);

        // Set to complete before the builder is reached; the tutorial test sets it back to false
        // after openCardBuilder.
        TutorialUtil.setTutorialComplete(true);
        tap(categoryGrid.getAdapter().getView(0, null, categoryGrid));
        GiftProductActivity products = next(categories, GiftProductActivity.class);
        GridView grid = products.findViewById(R.id.pniGiftProductGrid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        tap(grid.getAdapter().getView(0, null, grid));
        waitFor(() -> shadowOf(products).peekNextStartedActivity() != null);
        GiftBuilderActivity builder = next(products, GiftBuilderActivity.class);
        // The builder is only returned once the canvas navigator is ready, since the tests swipe
        // and validate straight away.
        waitFor(() -> BuilderModel.getInstance().getCanvasNavigator().isInitialized());
        return builder;
    }

    /**
     * Depth-first substring search over all TextViews; unlike texts() in CheckoutJobsTest, it does
     * not skip invisible views.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Returns the first element key, in getElementKeys order, whose type matches ignoring case, or
     * null if none does.
     */
    private static String elementOfType(String type) {
        for (String key : AtomProjectEngine.getElementKeys()) {
            if (type.equalsIgnoreCase(AtomProjectEngine.getElementType(key))) return key;
        }
        return null;
    }

    @Test
    public void cardBuilderAsksForEveryPageThenShowsWhatIsMissing() throws Exception {
        GiftBuilderActivity builder = openCardBuilder();
        // The card has two canvases, the pages swiped through below.
        assertEquals(2, AtomProjectEngine.getCanvasKeys().size());
        assertNotNull(elementOfType("Image"));
        assertNotNull(elementOfType("Text"));

        // the inside page has not been seen: Next refuses
        builder.nextButton.performClick();
        // Next starts nothing while the inside page has not been seen.
        assertEquals(null, shadowOf(builder).peekNextStartedActivity());
        // Swiping right shows the second page.
        builder.swipeRight();
        ShadowLooper.idleMainLooper();
        // every page seen, but the photo is missing and a text is emptied: the validation screen opens
        AtomGateway.getInstance().setElementText(elementOfType("Text"), "");
        // The emptied text is applied before Next is pressed.
        ShadowLooper.idleMainLooper();
        builder.nextButton.performClick();
        // The validation screen opens because content is still missing.
        Intent validation = shadowOf(builder).getNextStartedActivity();
        assertEquals(SurfaceValidationActivity.class.getName(), validation.getComponent().getClassName());
    }

    @Test
    public void editedCardIsApprovedAndReachesTheQuantitiesWithItsPrice() throws Exception {
        GiftBuilderActivity builder = openCardBuilder();
        // Switching to portrait is confirmed through the project orientation before the size swap.
        builder.swapProjectOrientation(false, OrientationFilter.PORTRAIT);
        waitFor(() -> OrientationFilter.PORTRAIT.getOrientation().equals(AtomClientUtil.getProjectOrientation()));
        // The portrait project's id is kept, so a new id shows that the size swap has built a new
        // project.
        String portraitProject = BuilderModel.getInstance().getProjectId();
        builder.swapProjectBySize("5x5Flat");
        waitFor(() -> !portraitProject.equals(BuilderModel.getInstance().getProjectId()));
        // The 5x5 flat card's starting price.
        assertEquals(2.99f, BuilderModel.getInstance().getSelectedProduct().StartPrice, 0.001f);
        AtomGateway.getInstance().setColorTheme("Layout2");
        // The theme counts as applied once the current design variation key matches.
        waitFor(() -> "Layout2".equals(AtomProjectEngine.getCurrentDesignVariationKey()));
        // The first text element, which gets the greeting and the size.
        String text = elementOfType("Text");
        AtomGateway.getInstance().setElementText(text, "Happy 40th, Ann");
        AtomGateway.getInstance().setElementTextSize(text, 30f);
        ShadowLooper.idleMainLooper();
        assertEquals("Happy 40th, Ann", AtomProjectEngine.getElementText(text));
        assertEquals(30f, AtomProjectEngine.getElementTextSize(text), 0.01f);
        // the photo, as the builder places a chosen one
        AtomProjectEngine.setElementImageUrl(elementOfType("Image"), "http://127.0.0.1:8742/apollo/images/ann.jpg",
                new com.selneza.android.atom.AtomCallbacks.SetElementImageUrlCallback() {
                    public void onSuccess() {
                    }

                    public void onFailure(int code, String message) {
                    }
                });
        // One swipe per canvas; after each one the text element is looked up again, and any that
        // differs from the first one gets a message, so no text is left empty.
        for (String canvas : AtomProjectEngine.getCanvasKeys()) {
            builder.swipeRight();
            ShadowLooper.idleMainLooper();
            String message = elementOfType("Text");
            if (!message.equals(text)) AtomGateway.getInstance().setElementText(message, "Love, Bo");
        }
        ShadowLooper.idleMainLooper();
        // An empty validation result: no element is missing content.
        assertEquals("{}", AtomProjectEngine.validateElements().toString());

        builder.nextButton.performClick();
        // Next shows the approval view instead of leaving the builder.
        waitFor(() -> builder.findViewById(R.id.pniApproveProjectView).getVisibility() == View.VISIBLE);
        // The project is approved by ticking the check box before Next on the approval view.
        builder.findViewById(R.id.pniApproveProjectCheck).performClick();
        builder.findViewById(R.id.pniApproveProjectsNext).performClick();
        waitFor(() -> shadowOf(builder).peekNextStartedActivity() != null);
        ChooseProductQuantityActivity quantities = next(builder, ChooseProductQuantityActivity.class);
        // The card's row shows its first set of one at the starting price.
        waitFor(() -> shows(quantities.getWindow().getDecorView(), "First set of 1: $2.99"));
        assertEquals(1, Pni.get().state.getTotalProductQuantity(Pni.get().state.getUriDetailManager() == null ? null
                : AtomProjectEngine.getCurrentProjectThumbnailUrls().values().iterator().next().LoResUrl));

        // the order check: the builder engine puts the project into the photo API's cart, which prices it
        quantities.findViewById(R.id.place_order).performClick();
        // Built from the quantities screen's started intent, so the order check gets the card.
        ActivityController<VerifyOrderActivity> verify = Robolectric.buildActivity(VerifyOrderActivity.class,
                shadowOf(quantities).getNextStartedActivity()).setup();
        // The server cart's subtotal must equal the single card's 2.99.
        waitFor(() -> Pni.get().getServerCart() != null && Pni.get().getServerCart().Total.SubTotal.doubleValue() == 2.99);
        waitFor(() -> shows(verify.get().getWindow().getDecorView(), "Balloons 5x5"));
        // The order check is torn down so it does not outlive the test.
        verify.pause().stop().destroy();
    }

    @Test
    public void aNewColourThemeDropsTheElementSelection() {
        // Needs no builder: only BuilderModel and AtomGateway state are involved.
        BuilderModel.getInstance().setSelectedElementId("text-1");
        AtomGateway.getInstance().setColorTheme("Layout2");
        assertEquals(null, BuilderModel.getInstance().getSelectedElementId());
    }

    /**
     * The URL under which cardInQuantities stores the card's quantity, selection and metadata, and
     * which closeQuantities clears.
     */
    private static final String CARD_THUMB = "http://127.0.0.1:8742/apollo/images/ann.jpg";

    /** A card of that many sets (a first set, then further sets), handed to the quantities as the builder does. */
    private ActivityController<ChooseProductQuantityActivity> cardInQuantities(int sets, int firstSet, int furtherSet) {
        // The card has 1 to 99 sets in steps of 1, with the choices 1, 2 and 3. firstSet is the
        // starting package size and furtherSet the package size.
        AtomProduct.Builder card = new AtomProduct.Builder();
        card.name("Balloons 5x5").type("Card").projectId("card-" + sets).StartPrice(2.99f)
                .setMinQuantity(1).setMaxQuantity(99).setIncrement(1)
                .setCustomQuantityList(new java.util.ArrayList<>(java.util.Arrays.asList(1, 2, 3)))
                .productOptions(new java.util.ArrayList<>()).setPackageSize(furtherSet).setStartingPackageSize(firstSet);
        // The card is stored with sets as its quantity, under CARD_THUMB.
        Pni.get().state.setProductQuantity(CARD_THUMB, card.build(), sets);
        PniAppState.getInstance().setPhotoSelectionState(CARD_THUMB, true);
        // The thumbnail's metadata is added directly: 379 by 274, png, 1000 bytes.
        Pni.get().state.getUriDetailManager().addMetadata(CARD_THUMB, 379, 274, "png", 1000L, -1L, -1);
        // The quantities screen is built from the intent its static helper makes.
        return Robolectric.buildActivity(ChooseProductQuantityActivity.class,
                ChooseProductQuantityActivity.startChooseProductQuantityActivity(home)).setup();
    }

    private static void closeQuantities(ActivityController<ChooseProductQuantityActivity> quantities) {
        // The screen is closed before the card is removed from the shared state, so later tests
        // start without it.
        quantities.pause().stop().destroy();
        Pni.get().clearMapEntry(CARD_THUMB);
        PniAppState.getInstance().setPhotoSelectionState(CARD_THUMB, false);
    }

    @Test
    public void cardOfThreeSetsCountsTheFirstSetAndTwoFurtherSets() throws Exception {
        // Three sets with a first set of 12 and further sets of 6: 12 + 2 × 6 = 24 items, shown as
        // "Total: 24 (3 sets)".
        ActivityController<ChooseProductQuantityActivity> quantities = cardInQuantities(3, 12, 6);
        try {
            waitFor(() -> shows(quantities.get().getWindow().getDecorView(), "Total: 24 (3 sets)"));
        } finally {
            closeQuantities(quantities);
        }
    }

    @Test
    public void removingTheOnlyCardAlsoRemovesItsHeading() throws Exception {
        ActivityController<ChooseProductQuantityActivity> quantities = cardInQuantities(1, 1, 1);
        try {
            RecyclerView list = quantities.get().findViewById(R.id.recycler_list);
            ChooseProductQuantityAdapter rows = (ChooseProductQuantityAdapter) list.getAdapter();
            // Waits until the adapter has more than one row and the second one is the card row.
            waitFor(() -> rows.getItemCount() > 1 && rows.getItem(1).getType() == ProductQuantityItem.ItemType.CARDS);
            // The delete control behind the second row's swipe.
            list.getChildAt(1).findViewById(R.id.back).performClick();
            // Runs one second of looper time, enough for the swipe to close and the row to be
            // removed.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS); // the row goes once its swipe has closed
            // Removing the row also drops the card's quantity entry.
            assertFalse(Pni.get().getProductQuantityMap().containsKey(CARD_THUMB));
            // No card heading is left in any row.
            for (int i = 0; i < rows.getItemCount(); i++) {
                assertNotEquals(ProductQuantityItem.ItemType.CARDS_HEADER, rows.getItem(i).getType());
            }
        } finally {
            closeQuantities(quantities);
        }
    }

    @Test
    public void infoButtonShowsTheTutorialAndFinishingItIsRemembered() throws Exception {
        GiftBuilderActivity builder = openCardBuilder();
        // Reset to false after openCardBuilder set it true, so the info button has a tutorial to
        // show.
        TutorialUtil.setTutorialComplete(false);
        // The info button opens AtomTutorialActivity.
        builder.vectorButton.performClick();
        AtomTutorialActivity tutorial = next(builder, AtomTutorialActivity.class);
        // Skipping finishes the tutorial and records it as complete.
        tutorial.findViewById(R.id.skip_button).performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(TutorialUtil.isTutorialComplete());
    }
}
