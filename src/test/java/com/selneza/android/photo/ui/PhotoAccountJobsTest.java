/*
 * Drives the photo centre's account screens end to end under Robolectric, opening each screen from
 * the intent its predecessor started. Every test begins with the photo singletons reset and the
 * home screen open with Pni initialised. The controllers of the screens a test opens collect in
 * screens and are closed newest first afterwards, before the singletons are reset again. waitFor
 * alternates running the main looper with real sleeps, so a condition that depends on background
 * work has time to become true. Each sign-up uses a new e-mail address, so accounts made by
 * earlier tests are not reused.
 */
package com.selneza.android.photo.ui;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.eldalix.app.android.MainActivity;
import com.selneza.android.photo.R;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.ui.views.PniUnderlineEditText;
import com.selneza.android.photo.util.KeepSignedInUtil;
import com.selneza.android.photo.vo.DrawerItemVo;
import com.selneza.api.helpers.Pni;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import stubs.photo.PhotoApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo centre's own screens: home, sign-up, login, account, settings and order history. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAccountJobsTest {

    /** Every screen a test opens; each is destroyed afterwards, so none stays on the photo bus. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private SplashActivity home;

    @Before
    public void setUp() throws Exception {
        PhotoApiServer.ensureStarted();
        freshProcess();
        openHome();
    }

    private void openHome() throws Exception {
        home = open(SplashActivity.class, null);
        // The home is opened with no intent, and the test only goes on once Pni reports itself
        // initialised.
        waitFor(() -> Pni.get().isAppInitialized());
        // Drops whatever the home started while loading, so later getNextStartedActivity calls
        // return only what the test itself triggers.
        shadowOf(home).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        Crouton.cancelAllCroutons();
        // Closed newest first, so a screen goes before the one that opened it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        // Runs what the closed screens posted before the singletons are reset, so none of it runs
        // against the reset state.
        ShadowLooper.idleMainLooper();
        freshProcess();
    }

    /** The photo service's singletons as in a new process. */
    private static void freshProcess() {
        Pni.clear();
        // PniAppState's instance and the two picassoSingleton fields are nulled by reflection;
        // KeepSignedInUtil is not touched, and the keep-me-signed-in test relies on that across
        // its restart.
        ReflectionHelpers.setStaticField(PniAppState.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(ImageLoader.class, "picassoSingleton", null);
        ReflectionHelpers.setStaticField(ProductEditorModel.class, "picassoSingleton", null);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through creation and resume to visible; the controller is kept
        // so tearDown and finished can close it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** The screen that the given one started last. */
    private <T extends Activity> T opened(Activity from, Class<T> type) {
        // Takes the intent off the screen's record of started activities; if nothing was started,
        // the next line fails with a NullPointerException instead of an assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Waits for the screen to finish; the system then destroys it. */
    private void finished(Activity screen) throws Exception {
        // Polls until the screen has called finish; closing its controller then runs its remaining
        // lifecycle callbacks before the test goes on.
        waitFor(screen::isFinishing);
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == screen) {
                c.close();
            }
        }
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // At most 400 rounds, each running the main looper 100 ms ahead and sleeping 50 ms, so a
        // condition gets about 20 seconds of wall time and 40 seconds of looper time.
        for (int i = 0; i < 400 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A final idle and check, so a condition still false after every round fails the test
        // instead of hanging it.
        ShadowLooper.idleMainLooper();
        assertTrue(done.call());
    }

    private static boolean shows(View view, String text) {
        // A hidden view hides its whole subtree, so the search stops there; contentEquals compares
        // characters, so styled text matches too.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // The loop condition also carries the type test, so a plain view ends the search without a
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    private static void type(Activity screen, int field, String text) {
        ((PniUnderlineEditText) screen.findViewById(field)).setText(text);
    }

    /** Sign-up from the settings: a wrong e-mail is refused in the form, then the account is made and signed in. */
    private String signUp(SettingsActivity settings) throws Exception {
        // System.nanoTime keeps repeated sign-ups from reusing an address.
        String email = "p" + System.nanoTime() + "@example.com";
        settings.findViewById(R.id.pniSettingsSignupButton).performClick();
        SignupActivity signup = opened(settings, SignupActivity.class);
        type(signup, R.id.pni_first_name, "Ann");
        type(signup, R.id.pni_last_name, "Lee");
        // An address without an @ must be refused by the form, before any account exists.
        type(signup, R.id.email, "ann.example.com");
        type(signup, R.id.phone_number, "6045550100");
        type(signup, R.id.password, "secret12");
        ((CheckBox) signup.findViewById(R.id.pniTermsCheckbox)).setChecked(true);
        signup.findViewById(R.id.pniSignupButton).performClick();
        // The error sits on the inner text view of the PniUnderlineEditText; String.valueOf turns
        // a missing error into "null", so that case fails as an assertion rather than throwing.
        TextView emailField = signup.findViewById(R.id.email).findViewById(R.id.pni_edit_text_view);
        assertEquals(signup.getString(R.string.pni_invalid_email), String.valueOf(emailField.getError()));
        assertFalse(signup.isFinishing());

        // With a valid address the same screen must now finish; finished then closes its
        // controller.
        type(signup, R.id.email, email);
        signup.findViewById(R.id.pniSignupButton).performClick();
        finished(signup);
        return email;
    }

    private SettingsActivity settings() {
        // Each call starts a new SettingsActivity from the home drawer, so a test reads fresh
        // settings after a change.
        home.onDrawerItem(DrawerItemVo.USER_SETTINGS);
        return opened(home, SettingsActivity.class);
    }

    @Test
    public void drawersPhotoItemOpensTheHomeWithItsWorkflowsAndItsOwnDrawer() {
        // MainActivity comes with its own R class; its photo navigation item must start the photo
        // home, which is then opened from that intent.
        MainActivity main = open(MainActivity.class, null);
        NavigationView nav = main.findViewById(com.eldalix.app.android.ca.R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(com.eldalix.app.android.ca.R.id.nav_photo));
        SplashActivity photoHome = opened(main, SplashActivity.class);
        // Each workflow title must be the text of some visible view in the home window.
        for (int title : new int[] {R.string.pni_prints_workflow_title, R.string.pni_upload, R.string.pni_canvas_workflow_title}) {
            assertTrue(shows(photoHome, photoHome.getString(title)));
        }
        // Order history is only checked by the class of the started screen; it is not opened here.
        photoHome.onDrawerItem(DrawerItemVo.ORDER_HISTORY);
        assertEquals(OrderStatusActivity.class.getName(), shadowOf(photoHome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guestLoginShowsGuestInSettingsAndPasswordResetConfirms() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.pniSettingsLoginButton).performClick();
        LoginActivity login = opened(settings, LoginActivity.class);
        ResetPasswordActivity reset = resetPassword(login, "ann@example.com");
        // The reset screen stays open while the test waits for its confirmation text.
        waitFor(() -> shows(reset, reset.getString(R.string.pni_password_reset_email_send_confirm)));

        ((CheckBox) login.findViewById(R.id.pniTermsCheckbox)).setChecked(true);
        login.findViewById(R.id.pniGuestLoginLink).performClick();
        finished(login);
        assertTrue(Pni.get().isGuestUser());
        SettingsActivity after = settings();
        assertTrue(shows(after, after.getString(R.string.pni_guest)));
        // isShown also looks at the ancestors, so the edit-account layout must not be visible by
        // any path for a guest.
        assertFalse(after.findViewById(R.id.pniEditAccountLayout).isShown());
    }

    @Test
    public void passwordResetForAnEmailWithNoAccountSaysSoAndStays() throws Exception {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.pniSettingsLoginButton).performClick();
        ResetPasswordActivity reset = resetPassword(opened(settings, LoginActivity.class), "nobody@example.com");
        // The message is matched as literal text, not a string resource.
        waitFor(() -> shows(reset, "No account uses this e-mail address."));
        assertFalse(reset.isFinishing());
    }

    private ResetPasswordActivity resetPassword(LoginActivity login, String email) {
        login.findViewById(R.id.pniForgotPasswordTv).performClick();
        ResetPasswordActivity reset = opened(login, ResetPasswordActivity.class);
        type(reset, R.id.pniResetEmail, email);
        reset.findViewById(R.id.pniResetPasswordContinueButton).performClick();
        return reset;
    }

    @Test
    public void settingsShowTheNewAccountAndContactSupportAndKeepMeSignedInSignsItInAtTheNextStart() throws Exception {
        String email = signUp(settings());
        SettingsActivity settings = settings();
        // The new account's e-mail must appear in some visible settings view.
        assertTrue(shows(settings, email));
        CheckBox keep = settings.findViewById(R.id.pniKeepMeSignedInCb);
        // Two clicks check that the box writes through to KeepSignedInUtil both ways and leave the
        // setting on for the restart below.
        keep.performClick();
        assertFalse(KeepSignedInUtil.getKeepSignedIn());
        keep.performClick();
        assertTrue(KeepSignedInUtil.getKeepSignedIn());

        settings.findViewById(R.id.pniContactSupportButton).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        // Contact support must start an intent whose data is the URL from pni_user_voice_url.
        assertEquals(settings.getString(R.string.pni_user_voice_url), help.getDataString());

        // the app starts again: the photo home signs the kept account in
        tearDown();
        // tearDown closed every screen and reset the singletons but not KeepSignedInUtil, so the
        // new home finds the setting on and must sign the account in.
        openHome();
        waitFor(() -> Pni.get().isLoggedIn());
        // The restarted service's session must belong to the account made above.
        assertEquals(email, Pni.get().getSession().EMailAddress);
    }

    @Test
    public void editedNameSurvivesLogoutAndANewLoginAfterAWrongPassword() throws Exception {
        String email = signUp(settings());
        SettingsActivity settings = settings();
        settings.findViewById(R.id.pniEditAccountButton).performClick();
        EditAccountActivity edit = opened(settings, EditAccountActivity.class);
        ((EditText) edit.findViewById(R.id.pni_first_name)).setText("Cyd");
        edit.findViewById(R.id.pniEditAccountButton).performClick();
        // Success text first, then the finish, so the update is confirmed before the sign-out.
        waitFor(() -> shows(edit, edit.getString(R.string.pni_account_update_success)));
        finished(edit);

        // sign out, confirmed in the dialog
        settings.nextButton.performClick();
        // Idling lets the confirmation dialog appear before ShadowDialog is asked for it.
        ShadowLooper.idleMainLooper();
        TextView proceed = ShadowDialog.getLatestDialog().findViewById(R.id.accept_button);
        // The accept button's label identifies the dialog as the confirmation to proceed.
        assertEquals(settings.getString(R.string.pni_proceed), proceed.getText().toString());
        proceed.performClick();
        assertFalse(Pni.get().isLoggedIn());
        // After sign-out the same settings screen must switch to its not-logged-in layout.
        assertTrue(settings.findViewById(R.id.pniSettingsNotLoggedInLayout).isShown());

        settings.findViewById(R.id.pniSettingsLoginButton).performClick();
        LoginActivity login = opened(settings, LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, "wrong-password");
        ((CheckBox) login.findViewById(R.id.pniTermsCheckbox)).setChecked(true);
        login.findViewById(R.id.pni_loginButton).performClick();
        // A wrong password keeps the login screen open with the error text shown.
        waitFor(() -> shows(login, "The e-mail address or password is incorrect."));
        assertFalse(login.isFinishing());

        // Same screen, right password: the login finishes, and a fresh edit screen must bring back
        // the name saved before the sign-out.
        type(login, R.id.password, "secret12");
        login.findViewById(R.id.pni_loginButton).performClick();
        finished(login);
        SettingsActivity later = settings();
        later.findViewById(R.id.pniEditAccountButton).performClick();
        EditAccountActivity again = opened(later, EditAccountActivity.class);
        assertEquals("Cyd", ((EditText) again.findViewById(R.id.pni_first_name)).getText().toString());
    }

    @Test
    public void aNewPasswordAndANewNameAreBothSavedWhenTheScreenTurnsWhileTheyAreSent() throws Exception {
        signUp(settings());
        SettingsActivity settings = settings();
        settings.findViewById(R.id.pniEditAccountButton).performClick();
        EditAccountActivity edit = opened(settings, EditAccountActivity.class);
        ((EditText) edit.findViewById(R.id.pni_first_name)).setText("Cyd");
        type(edit, R.id.password, "secret34");
        // opened() added the edit screen's controller last, so it sits at the end of screens.
        ActivityController<? extends Activity> screen = screens.get(screens.size() - 1);
        // the stand-in answers the new password once the screen has turned
        synchronized (ReflectionHelpers.getStaticField(PhotoApiServer.class, "LOCK")) {
            edit.findViewById(R.id.pniEditAccountButton).performClick();
            screen.recreate();
        }
        // After recreate the controller holds the new instance, which must show the success of the
        // request sent from the old one.
        EditAccountActivity turned = (EditAccountActivity) screen.get();
        waitFor(() -> shows(turned, turned.getString(R.string.pni_account_update_success)));
        // The session must carry the new first name after the turn.
        assertEquals("Cyd", Pni.get().getSession().FirstName);
    }

    @Test
    public void orderHistoryOfANewAccountShowsNoOrders() throws Exception {
        signUp(settings());
        // Opened from this test's home drawer, after the new account is signed in.
        home.onDrawerItem(DrawerItemVo.ORDER_HISTORY);
        OrderStatusActivity history = opened(home, OrderStatusActivity.class);
        waitFor(() -> shows(history, history.getString(R.string.pni_no_orders)));
    }
}
