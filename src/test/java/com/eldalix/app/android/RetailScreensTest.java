/*
 * Robolectric tests that walk the retail screens against a local retail server: the department
 * tree, customer service, settings, the offer notification request, feedback, search suggestions
 * and the update prompt. Each test starts with the server running, the first-launch flag cleared
 * and the app config loaded. Helpers poll the main looper until a condition holds, fetch the next
 * started intent, and click list rows by position. Several tests change shared preference and
 * locale state, and two of them put the user's country back when done.
 */
package com.eldalix.app.android;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppConfig;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.config.ConfigParser;
import com.eldalix.app.android.customerservice.CustomerServiceActivity;
import com.eldalix.app.android.deptlist.DeptListActivity;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.settings.PrettyPleaseActivity;
import com.eldalix.app.android.settings.SettingsActivity;
import com.eldalix.app.android.utils.GeneralPreferences;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubs.retail.RetailServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The retail side screens as a user reaches them from the main screen, against the retail
 * web-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailScreensTest {

    @Before
    public void startServer() throws Exception {
        RetailServer.ensureStarted();
        GeneralPreferences.getInstance().setFirstLaunch(false);
        // Screens are built only after the current app config exists; waitFor fails the setup if
        // it never appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ConfigManager.getInstance().getCurrentAppConfig() != null;
            }
        });
    }

    /**
     * Polls the condition up to 200 times, idling the main looper and sleeping 50 ms between
     * tries, about 10 s in all; the last idle and the assert fail the test if the condition still
     * does not hold.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.call());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the first one found is kept in the
     * array and later polls do not ask again.
     */
    static Intent nextStarted(final android.app.Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (started[0] == null) {
                    started[0] = shadowOf(activity).getNextStartedActivity();
                }
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Measuring the list and laying it out at a fixed 1080 by 4000 gives it rows to click. The row
     * view is built from the adapter, and idling runs whatever the click posted.
     */
    static void click(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void departmentTreeDrillsDownToALeafThatOpensInTheBrowser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openDepartments only asks for the department screen; nextStarted picks up that intent,
        // and the department activity is then built from it by hand.
        main.openDepartments();
        Intent deptIntent = nextStarted(main);
        assertEquals(DeptListActivity.class.getName(), deptIntent.getComponent().getClassName());

        DeptListActivity depts = Robolectric.buildActivity(DeptListActivity.class, deptIntent).setup().get();
        ListView list = depts.findViewById(R.id.fragment_deptList_listView);
        // Row 1 of the top level is the first department; each click replaces the list, so the
        // list is looked up again after it.
        assertEquals("Electronics", labelAt(list, 1));
        click(list, 1);
        list = depts.findViewById(R.id.fragment_deptList_listView);
        // Below the top level, row 0 is the caption for all products of the opened department and
        // row 1 is its first child.
        assertEquals(depts.getString(R.string.DeptList_AllProductCaption, "Electronics"), labelAt(list, 0));
        assertEquals("Televisions", labelAt(list, 1));
        click(list, 1);
        list = depts.findViewById(R.id.fragment_deptList_listView);
        assertEquals("4K Televisions", labelAt(list, 1));
        click(list, 1);

        // Clicking a leaf starts the main activity with the page URL in the "MainActivity:Url"
        // extra.
        Intent browse = shadowOf(depts).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("https://127.0.0.1:8741/web/dept/electronics/televisions/4k-televisions",
                browse.getStringExtra("MainActivity:Url"));
    }

    static String labelAt(ListView list, int position) {
        // Reads the row's text from the adapter item rather than from a drawn view.
        return ((com.eldalix.app.android.deptlist.model.DeptListObject) list.getAdapter().getItem(position)).getL();
    }

    @Test
    public void customerServiceListsContactsThatDialAndMail() throws Exception {
        CustomerServiceActivity activity = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        // The contact-us button fills the list with three contacts: a phone number, a mail address
        // and a web page.
        activity.findViewById(R.id.fragment_customerService_contactUs).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(R.id.fragment_customerService_listView);
        assertEquals(3, list.getAdapter().getCount());

        click(list, 0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // Calling goes through ACTION_DIAL, which only opens the dialer with the number filled in.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1-800-555-0199", dial.getDataString());

        click(list, 1);
        // Mail is wrapped in a chooser; the SENDTO intent inside carries the mailto address as its
        // scheme-specific part.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("members@retailer.example", mail.getData().getSchemeSpecificPart());

        click(list, 2);
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());

        // Back returns from the contact list to the two buttons, so the website list can be opened
        // in the same activity.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_customerService_website).performClick();
        ShadowLooper.idleMainLooper();
        list = activity.findViewById(R.id.fragment_customerService_listView);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void settingsKeepNotificationChoicesSwitchRegionAndOpenTerms() throws Exception {
        // The controller is kept so the first screen can be paused, stopped and destroyed, which
        // makes the second instance read the choice back from preferences.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        CheckBox start = activity.findViewById(R.id.fragment_settings_offerBookStartCheckbox);
        boolean wasOn = start.isChecked();
        start.performClick();
        controller.pause().stop().destroy();

        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        start = activity.findViewById(R.id.fragment_settings_offerBookStartCheckbox);
        assertEquals(!wasOn, start.isChecked());
        assertEquals(!wasOn, GeneralPreferences.getInstance().receiveOfferBookStartNotifications());

        // A main screen is built and stopped first, so its drawer can be checked after a restart
        // under the new region.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        Spinner region = activity.findViewById(R.id.fragment_settings_regionSelector);
        String country = LocaleManager.get().getUserLocale().getCountry();
        // Picks whichever of US and CA is not current; the spinner lists US at position 0 and CA
        // at 1, and its listener is called directly with that position.
        String other = "CA".equals(country) ? "US" : "CA";
        int position = "US".equals(other) ? 0 : 1;
        region.getOnItemSelectedListener().onItemSelected(region, null, position, position);
        assertEquals(other, LocaleManager.get().getUserLocale().getCountry());
        // back on the main screen, the drawer offers the new region's Membership item alone
        android.view.Menu drawer = ((android.support.design.widget.NavigationView) main.restart().resume().get().findViewById(R.id.nav_view)).getMenu();
        assertEquals("CA".equals(other), drawer.findItem(R.id.nav_membership_ca).isVisible());
        assertEquals("US".equals(other), drawer.findItem(R.id.nav_membership_us).isVisible());
        // LocaleManager is shared by all tests, so the starting country is put back.
        LocaleManager.get().setLocaleCountry(country);

        activity.findViewById(R.id.fragment_settings_termsConditionsButton).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
        assertTrue(browse.getStringExtra("MainActivity:Url").contains("terms"));
    }

    @Test
    public void settingsOpenedWithACountryOutsideTheListKeepThatCountry() {
        String country = LocaleManager.get().getUserLocale().getCountry();
        // GB is not among the spinner's choices, and opening settings must not replace it; finally
        // restores the country even when the assert fails.
        LocaleManager.get().setLocaleCountry("GB");
        try {
            Robolectric.buildActivity(SettingsActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertEquals("GB", LocaleManager.get().getUserLocale().getCountry());
        } finally {
            LocaleManager.get().setLocaleCountry(country);
        }
    }

    @Test
    public void prettyPleaseTurnsOfferNotificationsOnOrOff() {
        ActivityController<PrettyPleaseActivity> controller = Robolectric.buildActivity(PrettyPleaseActivity.class,
                PrettyPleaseActivity.getOffersNotificationRequestIntent(RuntimeEnvironment.getApplication())).setup();
        // No thanks turns end-of-offer notifications off and closes the screen; a second instance
        // then checks that turn-on enables both start and end notifications.
        controller.get().findViewById(R.id.fragment_pretty_please_noThanksButton).performClick();
        assertFalse(GeneralPreferences.getInstance().receiveOfferBookEndNotifications());
        assertTrue(controller.get().isFinishing());

        controller = Robolectric.buildActivity(PrettyPleaseActivity.class,
                PrettyPleaseActivity.getOffersNotificationRequestIntent(RuntimeEnvironment.getApplication())).setup();
        controller.get().findViewById(R.id.fragment_pretty_please_turnOnButton).performClick();
        assertTrue(GeneralPreferences.getInstance().receiveOfferBookStartNotifications());
        assertTrue(GeneralPreferences.getInstance().receiveOfferBookEndNotifications());
    }


    @Test
    public void feedbackListOpensItsLinksInTheBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feedback list opens inside the main activity; tapping a row loads its link in the
        // same web view and removes the list.
        main.showFeedback();
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.fragment_opinionLab_listView);
        assertTrue(list.getAdapter().getCount() > 0);
        click(list, 0);
        WebView web = main.findViewById(R.id.view_progress_webview_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8741/"));
        assertNull(main.findViewById(R.id.fragment_opinionLab_listView));
    }

    @Test
    public void typingInSearchShowsMatchingSuggestions() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Suggestions come back from the server, so the test waits until the adapter holds exactly
        // three.
        main.requestSuggestions("butter");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.suggestionsAdapter.getCount() == 3;
            }
        });
        assertEquals("Butter, Salted", suggestionAt(main, 0));
        assertEquals("Almond Butter", suggestionAt(main, 1));
        assertEquals("Peanut Butter", suggestionAt(main, 2));
    }

    static String suggestionAt(MainActivity main, int position) {
        // Adapter items are cursor rows; column 1 holds the suggestion text.
        android.database.Cursor cursor = (android.database.Cursor) main.suggestionsAdapter.getItem(position);
        return cursor.getString(1);
    }

    @Test
    public void configThatRequiresANewerVersionShowsTheUpdatePrompt() throws Exception {
        // Both dates are already past, and the tests rely on the latestVersion of 9000 to make an
        // update due.
        AppConfig config = configWithUpdateDates("01/01/2020", "01/01/2021");
        assertNotNull(config.getUserAppUpdateControl());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showUpdatePromptIfNecessary(config.getUserAppUpdateControl());
        AlertDialog dialog = main.updateDialog;
        assertTrue(dialog.isShowing());
        // Past the required date the update can't be put off.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The positive button sends an ACTION_VIEW intent and leaves the dialog showing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void updateControlWithDatesInAnotherFormatStillShowsThePrompt() throws Exception {
        // The same dates written year first must still parse and bring up the prompt.
        AppConfig config = configWithUpdateDates("2020-01-01", "2021-01-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showUpdatePromptIfNecessary(config.getUserAppUpdateControl());
        assertTrue(main.updateDialog.isShowing());
    }

    static AppConfig configWithUpdateDates(String alertUpdateDate, String requiredUpdateDate) throws Exception {
        // A minimal config: empty en-US feature and notification sections, update control for
        // Android en-US, and one download entry on the local server.
        return ConfigParser.parseAppConfig(new JSONObject(
                "{\"appFeatureControl\":{\"en-US\":{}},\"appNotifications\":{\"en-US\":{}},"
                        + "\"appUpdateControl\":{\"Android\":{\"en-US\":{\"latestVersion\":9000,\"minOSVersion\":16,"
                        + "\"alertUpdateDate\":\"" + alertUpdateDate + "\",\"requiredUpdateDate\":\"" + requiredUpdateDate + "\"}}},"
                        + "\"fileDownloadControl\":{\"companyReference\":{\"url\":\"http://127.0.0.1:8741/companyreference.json\",\"lastUpdateTimestamp\":1}}}"));
    }
}
