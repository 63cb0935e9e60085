/*
 * Robolectric tests of the main screen. One checks what a fresh start shows: the toolbar title,
 * the default page in the web view, and the drawer's items. The other checks that a browse intent
 * delivered to the running activity reloads its web view.
 */
package com.eldalix.app.android;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.eldalix.app.android.ca.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndDrawerListsItems() {
        // setup() runs create, start and resume, so the screen is fully shown before the checks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.main_toolbar)).getTitle().toString());
        WebView web = activity.findViewById(R.id.view_progress_webview_webView);
        assertEquals(activity.getString(R.string.CostcoDefaultUrl), shadowOf(web).getLastLoadedUrl());

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opening without animation and then idling the main looper lets the drawer reach its open
        // state at once.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(activity.getString(R.string.NavMenuItem_PhotoCenter_Title), menu.findItem(R.id.nav_photo).getTitle().toString());
        assertTrue(menu.findItem(R.id.nav_settings).isVisible());
    }

    @Test
    public void browseIntentLoadsTheUrlInTheRunningBrowser() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "http://127.0.0.1:8741/departments/tv";
        // onNewIntent is called on the same instance, so the check shows that the existing web
        // view loads the new URL with no second activity.
        activity.onNewIntent(MainActivity.getBrowseIntent(RuntimeEnvironment.getApplication(), url));
        WebView web = activity.findViewById(R.id.view_progress_webview_webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
