/*
 * Hosts the retailer's mobile site in a WebView and sends the navigation drawer's items either to
 * pages in that WebView (feature urls from the current app config, search results, feedback links)
 * or to the app's other activities. Every page load goes through loadUrl, which first pops the
 * feedback fragment. Intents built by getBrowseIntent reach the page through onCreate or
 * onNewIntent, and their url is used only when they carry this process's token. The drawer header
 * follows the home warehouse through a WarehouseManager listener, and the update prompt follows
 * ConfigManager's config-loaded event. Both listeners are added in onCreate and removed in
 * onDestroy.
 */
package com.eldalix.app.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldalix.app.android.analytics.AnalyticsConstants;
import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.AppConfig;
import com.eldalix.app.android.config.AppFeatureControl;
import com.eldalix.app.android.config.AppUpdateControl;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.customerservice.CustomerServiceActivity;
import com.eldalix.app.android.customerservice.OpinionLabFragment;
import com.eldalix.app.android.deptlist.DeptListActivity;
import com.eldalix.app.android.deptlist.model.DeptList;
import com.eldalix.app.android.deptlist.model.DeptListObject;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.locale.LocaleUtils;
import com.eldalix.app.android.offers.WarehouseOffersActivity;
import com.eldalix.app.android.searchautopredict.SearchPrediction;
import com.eldalix.app.android.settings.SettingsActivity;
import com.eldalix.app.android.shoppinglist.ShoppingListActivity;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.eldalix.app.android.utils.VersionUtils;
import com.eldalix.app.android.webservices.VolleyManager;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.warehouses.hours.CurrentHours;
import com.eldalix.app.android.widget.CurrentHoursView;
import com.selneza.android.photo.ui.SplashActivity;
import com.raizlabs.android.coreutils.functions.Delegate;

import java.util.Locale;
import java.util.UUID;

/**
 * The launcher: the retailer's site in an in-app browser, with the navigation drawer that leads
 * to the app's features, product search with suggestions, the update prompt and, on first launch,
 * the onboarding screen.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        OpinionLabFragment.OnItemSelectedListener {

    /**
     * Extra key for the page to open; loadIntentUrl reads it only together with the token extra.
     */
    private static final String EXTRA_URL = "MainActivity:Url";
    /**
     * Extra key that carries URL_TOKEN; the token is a fresh random UUID for each process, so an
     * intent built by another process carries a different value and its url is ignored.
     */
    private static final String EXTRA_URL_TOKEN = "MainActivity:UrlToken";
    // Marks browse intents made by this process, so only the app itself chooses the page.
    private static final String URL_TOKEN = UUID.randomUUID().toString();
    /**
     * Serves as the fragment's tag and as its back-stack name. showFeedback uses it to find an
     * existing copy, and loadUrl uses it to pop that copy inclusively.
     */
    private static final String TAG_OPINION_LAB = "MainActivity:OpinionLab";
    /**
     * Cursor column holding a suggestion's text; the adapter binds it to the row's text view and
     * onSuggestionClick reads it back.
     */
    private static final String SUGGESTION_COLUMN = "suggestion";

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    /**
     * True while the drawer shows the warehouse group instead of the main group; the header
     * toggles it and updateDrawerHeader reads it to choose which items to show.
     */
    private boolean showingWarehouseMenu;
    private WebView webView;
    private View progressBar;
    private SearchView searchView;
    /**
     * Starts with no cursor; showSuggestions swaps in a new cursor for each response.
     */
    SimpleCursorAdapter suggestionsAdapter;
    /**
     * The last update dialog shown; kept so that a second prompt is not stacked on a visible one
     * and so that openStore can dismiss an optional one.
     */
    AlertDialog updateDialog;

    /**
     * Runs each time ConfigManager reports a loaded config, so a config that arrives after
     * onCreate can still bring up the update prompt.
     */
    private final Delegate<AppConfig> configLoadedListener = new Delegate<AppConfig>() {
        @Override
        public void execute(AppConfig config) {
            // The update control of the user's locale may be null; showUpdatePromptIfNecessary
            // returns at once in that case.
            showUpdatePromptIfNecessary(config.getUserAppUpdateControl());
        }
    };

    /**
     * @return An intent that opens the given url in the app's browser.
     */
    public static Intent getBrowseIntent(Context context, String url) {
        // Because bringToFront sets CLEAR_TOP and SINGLE_TOP, a running instance gets the url
        // through onNewIntent instead of a second activity being created.
        return bringToFront(context).putExtra(EXTRA_URL, url).putExtra(EXTRA_URL_TOKEN, URL_TOKEN);
    }

    /**
     * @return An intent that returns to the running main screen, closing what is above it.
     */
    public static Intent bringToFront(Context context) {
        // CLEAR_TOP finishes the activities above an existing MainActivity; SINGLE_TOP keeps that
        // instance, so it receives onNewIntent instead of being recreated.
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle puts the drawer icon on the toolbar and animates it with the drawer;
        // syncState sets the icon to match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.NavigationDrawer_Open, R.string.NavigationDrawer_Close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The header's home warehouse switches the drawer between the app's items and the
        // warehouse items.
        navigationView.getHeaderView(0).findViewById(R.id.nav_header_whsContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between the two item groups.
                showWarehouseMenu(!showingWarehouseMenu);
            }
        });
        ((CurrentHoursView) navigationView.getHeaderView(0).findViewById(R.id.nav_current_hours))
                .overrideTextColor(android.R.color.white);
        // Removed again in onDestroy, so the manager does not keep calling this activity after it
        // is gone.
        WarehouseManager.getSharedInstance().addHomeWarehouseEventListener(homeWarehouseListener);
        // Starts on the main items; this call also fills the header, through updateDrawerHeader.
        showWarehouseMenu(false);

        progressBar = findViewById(R.id.view_progress_webview_progressBar);
        webView = (WebView) findViewById(R.id.view_progress_webview_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible until progress reaches 100: for example, 40 shows it and
                // 100 hides it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // No cursor yet; FLAG_REGISTER_CONTENT_OBSERVER makes the adapter watch whichever cursor
        // it is given later.
        suggestionsAdapter = new SimpleCursorAdapter(this, R.layout.list_item_search_suggestion, null,
                new String[]{SUGGESTION_COLUMN}, new int[]{R.id.list_item_search_suggestion_value},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        LocaleUtils.updateLanguageCookie();

        // After a configuration change or a restore, the WebView's page and history come back from
        // the bundle. Only a fresh start reads the intent, and it falls back to the home page.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            loadIntentUrl(getIntent(), true);
            // A home warehouse that the locator no longer knows brings the relocation prompt.
            WarehouseManager.getSharedInstance().showRelocationPromptIfNecessary(this);
        }

        // The listener covers configs loaded later, and the check of the current config covers one
        // that was loaded before this activity subscribed.
        ConfigManager.getInstance().getConfigLoadedEvent().addListener(configLoadedListener);
        AppConfig config = ConfigManager.getInstance().getCurrentAppConfig();
        if (config != null) {
            showUpdatePromptIfNecessary(config.getUserAppUpdateControl());
        }
        // The flag is cleared only when the onboarding dialog is dismissed, so a launch that ends
        // without a dismissal shows the dialog again.
        if (GeneralPreferences.getInstance().isFirstLaunch()) {
            showOnboarding();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate; the managers are app-wide singletons that
        // outlive this activity.
        ConfigManager.getInstance().getConfigLoadedEvent().removeListener(configLoadedListener);
        WarehouseManager.getSharedInstance().removeHomeWarehouseEventListener(homeWarehouseListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume, so the header reflects whatever changed while another screen
        // was on top, such as the home warehouse or the user locale.
        updateDrawerHeader();
    }

    private final Delegate<Warehouse> homeWarehouseListener = new Delegate<Warehouse>() {
        @Override
        public void execute(Warehouse warehouse) {
            updateDrawerHeader();
        }
    };

    /**
     * The header shows the home warehouse with its current hours; the warehouse items offer its
     * details and a change, or finding one when none is set.
     */
    private void updateDrawerHeader() {
        // Read on every call instead of cached, so listener calls and resumes always show the
        // current home warehouse.
        Warehouse home = WarehouseManager.getSharedInstance().getHomeWarehouse();
        View header = navigationView.getHeaderView(0);
        TextView caption = (TextView) header.findViewById(R.id.nav_header_whsPrimaryCaption);
        CurrentHoursView hours = (CurrentHoursView) header.findViewById(R.id.nav_current_hours);
        // With no home warehouse, the hours view is hidden and the caption shows the no-warehouse
        // text.
        if (home != null) {
            caption.setText(home.getName());
            hours.load(home, CurrentHours.WAREHOUSE);
            hours.setVisibility(View.VISIBLE);
        } else {
            caption.setText(R.string.NoWarehouseSet);
            hours.setVisibility(View.GONE);
        }
        Menu menu = navigationView.getMenu();
        // one Membership item, for the user's region (Settings' Region)
        boolean canada = Locale.CANADA.getCountry().equals(LocaleManager.get().getUserLocale().getCountry());
        menu.findItem(R.id.nav_membership_us).setVisible(!showingWarehouseMenu && !canada);
        menu.findItem(R.id.nav_membership_ca).setVisible(!showingWarehouseMenu && canada);
        // The warehouse items are adjusted only while their group is shown; showWarehouseMenu
        // calls this method after each switch, so they are set whenever the group appears.
        if (showingWarehouseMenu) {
            menu.findItem(R.id.nav_find_warehouse).setVisible(home == null);
            menu.findItem(R.id.nav_warehouse_details).setVisible(home != null);
            menu.findItem(R.id.nav_change_warehouse).setVisible(home != null);
        }
    }

    /**
     * Switches the drawer between its two menu groups and turns the header arrow and its spoken
     * description to match. It then calls updateDrawerHeader, because setGroupVisible makes every
     * item in a group visible and the per-item choices must be applied again.
     */
    private void showWarehouseMenu(boolean show) {
        showingWarehouseMenu = show;
        Menu menu = navigationView.getMenu();
        // Exactly one of the two groups is visible after this call.
        menu.setGroupVisible(R.id.main_drawer_group, !show);
        menu.setGroupVisible(R.id.main_drawer_select, show);
        View arrow = navigationView.getHeaderView(0).findViewById(R.id.nav_header_arrow);
        arrow.setRotation(show ? 180 : 0);
        arrow.setContentDescription(getString(show ? R.string.NavMenu_HomeWarehouseButton_Up : R.string.NavMenu_HomeWarehouseButton_Down));
        updateDrawerHeader();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent instead of the one that started the
        // activity.
        setIntent(intent);
        // homeIfNone is false, so an intent without a url or token, such as a plain bringToFront,
        // leaves the current page as it is.
        loadIntentUrl(intent, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    /**
     * Loads the intent's url only when it is non-empty and carries this process's token; otherwise
     * it loads the home page if homeIfNone is set, or does nothing. For example, on a fresh start
     * an intent that has a url but no token opens the home page.
     */
    private void loadIntentUrl(Intent intent, boolean homeIfNone) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url) && TextUtils.equals(URL_TOKEN, intent.getStringExtra(EXTRA_URL_TOKEN))) {
            loadUrl(url);
        } else if (homeIfNone) {
            loadHome();
        }
    }

    private void loadUrl(String url) {
        // Pages open in the browser, above which the feedback list may still be shown.
        getSupportFragmentManager().popBackStackImmediate(TAG_OPINION_LAB, android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        webView.loadUrl(url);
    }

    private void loadHome() {
        loadUrl(getString(R.string.CostcoDefaultUrl));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed for every item, even for ones that end up returning false.
        drawerLayout.closeDrawer(GravityCompat.START);
        // Each selection is tracked under its visible title before the item is handled.
        AnalyticsManager.getInstance().trackNavClick(AnalyticsConstants.getNavNameMainMenu(String.valueOf(item.getTitle())));
        switch (item.getItemId()) {
            case R.id.nav_home:
                loadHome();
                return true;
            case R.id.nav_depts:
                openDepartments();
                return true;
            // openFeature returns false when the current config has no url for the key, so the
            // item is reported as not handled.
            case R.id.nav_online_offers:
                return openFeature(AppFeatureControl.KeyNames.ONLINE_OFFERS);
            case R.id.nav_travel:
                return openFeature(AppFeatureControl.KeyNames.TRAVEL);
            // Both regional membership items lead to the same feature key; updateDrawerHeader
            // makes only one of them visible.
            case R.id.nav_membership_us:
            case R.id.nav_membership_ca:
                return openFeature(AppFeatureControl.KeyNames.MEMBERSHIP);
            case R.id.nav_pharmacy:
                return openFeature(AppFeatureControl.KeyNames.PHARMACY);
            case R.id.nav_business_center:
                return openFeature(AppFeatureControl.KeyNames.BUSINESS_CENTER);
            case R.id.nav_services:
                return openFeature(AppFeatureControl.KeyNames.SERVICES);
            case R.id.nav_coupons:
                startActivity(new Intent(this, WarehouseOffersActivity.class));
                return true;
            case R.id.nav_shopping_list:
                startActivity(ShoppingListActivity.getLaunchIntent(this));
                return true;
            case R.id.nav_photo:
                startActivity(new Intent(this, SplashActivity.class));
                return true;
            case R.id.nav_customer_service:
                startActivity(new Intent(this, CustomerServiceActivity.class));
                return true;
            case R.id.nav_feedback:
                showFeedback();
                return true;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.nav_locator:
            case R.id.nav_find_warehouse:
            case R.id.nav_change_warehouse:
                // Switches back to the main items first, so the drawer shows them when the user
                // returns.
                showWarehouseMenu(false);
                startActivity(FindAStoreActivity.getMapActivityIntent(this));
                return true;
            case R.id.nav_warehouse_details:
                showWarehouseMenu(false);
                // Checked for null again: with no home warehouse nothing opens, but the item still
                // counts as handled.
                Warehouse home = WarehouseManager.getSharedInstance().getHomeWarehouse();
                if (home != null) {
                    startActivity(WarehouseDetailsActivity.getIntentForWarehouse(this, home, null));
                }
                return true;
            default:
                // Unknown ids are not consumed.
                return false;
        }
    }

    /**
     * Opens the page of a feature of the user's locale, if the config offers it.
     */
    boolean openFeature(String key) {
        // Each step may yield null: no config yet, no controls for the locale, or no url for the
        // key. Any of these makes the result false without loading a page.
        AppConfig config = ConfigManager.getInstance().getCurrentAppConfig();
        AppFeatureControl control = config == null ? null : config.getUserAppFeatureControl();
        String url = control == null ? null : control.getNavigationItemUrl(key);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        loadUrl(url);
        return true;
    }

    /**
     * Downloads the department tree and opens it.
     */
    void openDepartments() {
        // Without a loaded config the tree is not requested, and the user sees the no-network
        // message instead.
        if (ConfigManager.getInstance().getCurrentAppConfig() == null) {
            Toast.makeText(this, R.string.WebView_NoNetworkDescription, Toast.LENGTH_SHORT).show();
            return;
        }
        VolleyManager.getSharedInstance().getDeptNavTree(new Response.Listener<DeptListObject[]>() {
            @Override
            public void onResponse(DeptListObject[] departments) {
                // The response may arrive after the activity has started finishing, in which case
                // nothing is started; a null array is ignored without a message.
                if (!isFinishing() && departments != null) {
                    startActivity(DeptListActivity.getIntent(MainActivity.this, new DeptList(departments)));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, R.string.WebView_NoNetworkDescription, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the feedback links over the browser.
     */
    void showFeedback() {
        // Adding only when none is found keeps repeated taps from stacking copies; the back-stack
        // entry lets Back or loadUrl remove it.
        if (getSupportFragmentManager().findFragmentByTag(TAG_OPINION_LAB) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_webview_container, OpinionLabFragment.newInstance(), TAG_OPINION_LAB)
                    .addToBackStack(TAG_OPINION_LAB)
                    .commit();
        }
    }

    @Override
    public void OnItemSelected(String url) {
        // A link picked in the feedback list loads in the browser, and loadUrl pops the list at
        // the same time.
        loadUrl(url);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.SearchView_Title));
        // The adapter was created in onCreate, so it already exists when this menu is built.
        searchView.setSuggestionsAdapter(suggestionsAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Typed searches and suggestion clicks both go through search(); they differ only
                // in the analytics action.
                search(query, AnalyticsConstants.MainMenu.KEYED_SEARCH);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change of the text requests suggestions; requestSuggestions clears them
                // when the text is empty.
                requestSuggestions(newText);
                return true;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false keeps the default handling when a suggestion is selected.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The adapter's item here is the MatrixCursor from showSuggestions, moved to the
                // clicked row.
                MatrixCursor cursor = (MatrixCursor) suggestionsAdapter.getItem(position);
                search(cursor.getString(cursor.getColumnIndex(SUGGESTION_COLUMN)), AnalyticsConstants.MainMenu.SUGGESTED_SEARCH);
                return true;
            }
        });
        return true;
    }

    /**
     * Asks the type-ahead service for products that match the text and shows them under the
     * search field.
     */
    void requestSuggestions(String text) {
        // Empty text or a missing config cancels pending search requests and empties the list, so
        // stale suggestions do not stay shown.
        if (TextUtils.isEmpty(text) || ConfigManager.getInstance().getCurrentAppConfig() == null) {
            VolleyManager.getSharedInstance().cancelSearchRequests();
            showSuggestions(new SearchPrediction[0]);
            return;
        }
        // The text is URI-encoded before it is sent; for example, "tv stand" becomes "tv%20stand".
        // The error listener is null, so a failed request leaves the current list unchanged.
        VolleyManager.getSharedInstance().callProductSearchSuggestion(Uri.encode(text), new Response.Listener<SearchPrediction[]>() {
            @Override
            public void onResponse(SearchPrediction[] predictions) {
                showSuggestions(predictions);
            }
        }, null);
    }

    void showSuggestions(SearchPrediction[] predictions) {
        // CursorAdapter needs an "_id" column; each row's id is its position, so three predictions
        // get ids 0, 1 and 2.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", SUGGESTION_COLUMN});
        // A null array gives an empty cursor.
        for (int i = 0; predictions != null && i < predictions.length; i++) {
            cursor.addRow(new Object[]{i, predictions[i].getValue()});
        }
        // changeCursor also closes the previous cursor.
        suggestionsAdapter.changeCursor(cursor);
    }

    /**
     * Opens the retailer's search results for the text.
     */
    void search(String query, String analyticsAction) {
        AnalyticsManager.getInstance().trackCustomAction(analyticsAction,
                AnalyticsManager.getInstance().param(AnalyticsConstants.ContextDataKeys.SEARCH_TERM, query));
        // searchView stays null until the options menu has been created.
        if (searchView != null) {
            searchView.clearFocus();
        }
        loadUrl(new Uri.Builder()
                .scheme(getString(R.string.Search_Scheme))
                .encodedAuthority(getString(R.string.Search_Host_M_Costco_Ca))
                .encodedPath(getString(R.string.Search_Path_General))
                .appendQueryParameter("keyword", query)
                .build().toString());
    }

    /**
     * Tells of a newer version of the app, as the config's update control asks: a required update
     * can't be put off; an optional one is told once per version. An OS older than the app
     * supports is told once.
     */
    void showUpdatePromptIfNecessary(AppUpdateControl control) {
        // Nothing happens when there is no control or a dialog is already showing. This keeps
        // onCreate and the config listener from stacking two prompts.
        if (control == null || (updateDialog != null && updateDialog.isShowing())) {
            return;
        }
        GeneralPreferences preferences = GeneralPreferences.getInstance();
        // Read once, so every comparison and every stored value below uses the same version
        // number.
        int latestVersion = control.getLatestVersion();
        VersionUtils.UpdateMsgType type = null;
        // An OS below the config's minimum takes priority over any app update message. Its message
        // is chosen only while the seen flag is unset, and the optional alert uses that same flag.
        if (Build.VERSION.SDK_INT < control.getMinOSVersion()) {
            if (!preferences.hasSeenOptionalUpdateMessage()) {
                type = VersionUtils.UpdateMsgType.MIN_OS_ALERT_MSG;
            }
        } else if (VersionUtils.isAppOutOfDate(latestVersion)) {
            // An out-of-date app gets a forced update once past the required date, or when
            // VersionUtils decides so from the alert and required dates. Otherwise the optional
            // alert shows if it was never seen, or if the latest version differs from the last one
            // announced: for example, seen for 40 while the latest is now 41.
            if (VersionUtils.isAppPastRequiredUpdateDate(control.getRequiredUpdateDate())
                    || VersionUtils.shouldForceUpdate(latestVersion, control.getAlertUpdateDate(), control.getRequiredUpdateDate())) {
                type = VersionUtils.UpdateMsgType.APP_FORCE_UPDATE_MSG;
            } else if (!preferences.hasSeenOptionalUpdateMessage() || preferences.getPreviousLatestVersion() != latestVersion) {
                type = VersionUtils.UpdateMsgType.APP_ALERT_UPDATE_MSG;
            }
        }
        if (type == null) {
            return;
        }
        // A forced dialog is not cancelable, so Back and taps outside it cannot close it.
        boolean force = type == VersionUtils.UpdateMsgType.APP_FORCE_UPDATE_MSG;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.VersionControl_Title)
                .setCancelable(!force);
        switch (type) {
            case MIN_OS_ALERT_MSG:
                builder.setMessage(R.string.VersionControl_Message_MinOS)
                        .setPositiveButton(android.R.string.ok, null);
                // Recorded when the dialog is shown rather than when it is tapped, so the message
                // appears once however the dialog is closed.
                preferences.setHasSeenOptionalUpdateMessage(true);
                break;
            case APP_FORCE_UPDATE_MSG:
                builder.setMessage(R.string.VersionControl_Message_ForceUpdate)
                        .setPositiveButton(R.string.VersionControl_ButtonText_Update, null);
                // Until the required date, the next reminders of this version are optional ones.
                preferences.setMinReqVersion(latestVersion);
                break;
            default:
                builder.setMessage(R.string.VersionControl_Message_AlertUpdate)
                        .setPositiveButton(R.string.VersionControl_ButtonText_Update, null)
                        .setNegativeButton(R.string.VersionControl_ButtonText_Later, null);
                // Storing the announced version lets a later, higher latest version bring the
                // optional alert back.
                preferences.setHasSeenOptionalUpdateMessage(true);
                preferences.setPreviousLatestVersion(latestVersion);
                break;
        }
        // show() creates the dialog's buttons, so getButton works only after this call.
        updateDialog = builder.show();
        // The OS message has only OK, which keeps its default close-on-tap behaviour.
        if (type != VersionUtils.UpdateMsgType.MIN_OS_ALERT_MSG) {
            // Set here so that a required update's dialog stays open after the store is opened.
            updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openStore();
                }
            });
        }
    }

    /**
     * Tries the store app's market scheme first, and falls back to the store's web page when no
     * activity handles that scheme.
     */
    void openStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // Only the optional alert has a visible Later button, so only that dialog is dismissed
        // here; a forced dialog stays up after the store opens.
        if (updateDialog != null && updateDialog.isShowing()
                && updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE) {
            updateDialog.dismiss();
        }
    }

    /**
     * The first-launch screen: where the app's features are; shown once.
     */
    void showOnboarding() {
        // Inflated with a null parent, since the dialog supplies its own container.
        View view = LayoutInflater.from(this).inflate(R.layout.view_onboarding, null);
        ((ImageView) view.findViewById(R.id.view_onboarding_logo)).setImageResource(LocaleManager.get().getOnboardingLogoId());
        ((TextView) view.findViewById(R.id.view_onboarding_text)).setText(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.string.OnboardingText : R.string.OnboardingTextPreMarshmallow);
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        GeneralPreferences.getInstance().setFirstLaunch(false);
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Each press undoes one layer: an open drawer first, then the fragment back stack, then
        // the WebView's page history. Only when none of these applies does the activity close.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
