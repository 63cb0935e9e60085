/*
 * Robolectric tests that start each scenario from the splash activity and follow the intents the
 * app fires into the next screen: the login's terms link, store details and the drawer's test
 * item. They then check what that screen loads, shows or returns as its result. setUp starts the
 * local photo API server and waits until the static Pni client has picked a default retailer,
 * because the later screens read that shared client state. The two link tests build skinned text
 * views straight from attribute sets, with no screen around them.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selneza.android.photo.R;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.vo.DrawerItemVo;
import com.selneza.api.helpers.Pni;
import com.selneza.model.RetailerLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.photo.PhotoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The terms page, store details and the SVG test screen, each opened as the photo centre opens it, and the skinned links the screens share. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {

    /**
     * The activity every test launches from. Its queue of started activities is cleared in setUp,
     * so getNextStartedActivity returns only intents the test itself caused.
     */
    private SplashActivity home;

    @Before
    public void setUp() throws InterruptedException {
        PhotoApiServer.ensureStarted();
        home = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits up to 200 rounds of 50 ms, about 10 seconds, for the default retailer. Idling the
        // main looper each round lets posted callbacks run. If the retailer never arrives, the
        // loop just ends and later assertions fail instead.
        for (int i = 0; i < 200 && Pni.get().getDefaultRetailer() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Drops whatever the splash started on its own, so it is not mistaken for the screen a
        // test opens.
        shadowOf(home).clearNextStartedActivities();
    }

    @Test
    public void termsLinkOfTheLoginOpensTheRetailersTermsPageWithTheParameters() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.pniGuestLoginLink).performClick();
        // The terms dialog is posted, so the looper must run before getLatestDialog can see it.
        ShadowLooper.idleMainLooper();
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.view_button).performClick();
        Intent shown = shadowOf(login).getNextStartedActivity();
        PniWebViewActivity page = Robolectric.buildActivity(PniWebViewActivity.class, shown).setup().get();
        // The web view is added at runtime as the placeholder's first child, so it is reached by
        // position and not by id.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.webViewPlaceholder)).getChildAt(0);
        assertEquals("http://127.0.0.1:8742/terms?view=app", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void storeDetailsShowTheChosenStoreWithItsHoursAndNextReturnsIt() throws InterruptedException {
        // as the store chooser asks: longitude first
        Pni.get().getRetailerLocations(-123.12, 49.28, 50);
        for (int i = 0; i < 200 && Pni.get().state.getRetailerLocations().isEmpty(); i++) {
            Thread.sleep(50);
        }
        RetailerLocation store = Pni.get().state.getRetailerLocations().get(0);
        // Request code 7 means the details screen is started for a result, so its intent is read
        // from getNextStartedActivityForResult.
        StoreDetailsActivity.start(home, store, 7);
        Intent shown = shadowOf(home).getNextStartedActivityForResult().intent;
        StoreDetailsActivity details = Robolectric.buildActivity(StoreDetailsActivity.class, shown).setup().get();

        assertEquals("Eldalix Burrard", ((TextView) details.findViewById(R.id.pniStoreLocationLayoutName)).getText().toString());
        ViewGroup rows = (ViewGroup) details.findViewById(R.id.pniStoreHoursLayout);
        List<String> hours = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only visible rows are collected, so day rows the screen hides are skipped. Each kept
            // row reads as its day text, a space and its hour range.
            if (row.getVisibility() == View.VISIBLE) {
                hours.add(((TextView) row.findViewById(R.id.pniDayOfWeek)).getText() + " "
                        + ((TextView) row.findViewById(R.id.pniHourRange)).getText());
            }
        }
        assertEquals(Arrays.asList("Mon-Fri 09:00-21:00", "Sat 09:00-18:00", "Sun 10:00-17:00"), hours);

        // The PopupMenu only supplies a real Menu object for the activity to inflate its options
        // into. Performing the Next item then runs the same handler a user tap would.
        PopupMenu menu = new PopupMenu(details, rows);
        details.onCreateOptionsMenu(menu.getMenu());
        menu.getMenu().performIdentifierAction(R.id.menu_next, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // The result extra is deserialized into a new object, so the store is matched by StoreId
        // and not by identity.
        assertEquals(store.StoreId, ((RetailerLocation) shadowOf(details).getResultIntent().getSerializableExtra("location")).StoreId);
    }

    /** A link skinned as pni_skin.json's link1 (brand colour FF0B4F8A, brand_light while pressed). */
    private PniSkinTextView link(boolean enabled) {
        // The tag attribute picks the skin entry, and enabled is passed as text, as a layout would
        // give it.
        return new PniSkinTextView(home, Robolectric.buildAttributeSet().addAttribute(android.R.attr.tag, "link1")
                .addAttribute(android.R.attr.enabled, String.valueOf(enabled)).build());
    }

    @Test
    public void aPressedLinkWhoseGestureIsCancelledShowsItsLinkColourAgain() {
        PniSkinTextView link = link(true);
        long now = SystemClock.uptimeMillis();
        // Down and then cancel happen at the same time and point (1,1). The cancel must clear the
        // pressed state, or the pressed colour would stay.
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        link.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertEquals(0xFF0B4F8A, link.getCurrentTextColor());
    }

    @Test
    public void aLinkDisabledInItsLayoutShowsTheDisabledColour() {
        PniSkinTextView link = link(false);
        // updateSkin is called directly so that the disabled state's colour is applied before it
        // is read.
        link.updateSkin();
        assertEquals(0xFFBDBDBD, link.getCurrentTextColor());
    }

    @Test
    public void theHomeDrawersTestItemRendersTheLockIcon() {
        // Calls the drawer handler directly rather than tapping through the drawer UI.
        home.onDrawerItem(DrawerItemVo.TEST);
        Intent shown = shadowOf(home).getNextStartedActivity();
        SvgTestActivity activity = Robolectric.buildActivity(SvgTestActivity.class, shown).setup().get();
        ImageView icon = (ImageView) activity.findViewById(R.id.svgTestIv);
        // The SVG must come back as a PictureDrawable. The width check reads the intrinsic width
        // that drawable reports.
        assertTrue(icon.getDrawable() instanceof PictureDrawable);
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
    }
}
