package com.eldalix.app.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.findastore.FindAStoreActivity;
import com.eldalix.app.android.warehousedetails.WarehouseDetailsActivity;
import com.eldalix.app.android.warehouses.Warehouse;
import com.eldalix.app.android.warehouses.WarehouseManager;
import com.eldalix.app.android.warehouses.hours.CurrentHours;
import com.eldalix.app.android.widget.CurrentHoursView;
import com.raizlabs.android.coreutils.functions.Delegate;

/**
 * The launcher: the retailer's site in an in-app browser, with the navigation drawer that leads
 * to the app's features.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String EXTRA_URL = "MainActivity:Url";

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private boolean showingWarehouseMenu;
    private WebView webView;
    private View progressBar;

    /**
     * @return An intent that opens the given url in the app's browser.
     */
    public static Intent getBrowseIntent(Context context, String url) {
        return bringToFront(context).putExtra(EXTRA_URL, url);
    }

    /**
     * @return An intent that returns to the running main screen, closing what is above it.
     */
    public static Intent bringToFront(Context context) {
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
                showWarehouseMenu(!showingWarehouseMenu);
            }
        });
        ((CurrentHoursView) navigationView.getHeaderView(0).findViewById(R.id.nav_current_hours))
                .overrideTextColor(android.R.color.white);
        WarehouseManager.getSharedInstance().addHomeWarehouseEventListener(homeWarehouseListener);
        showWarehouseMenu(false);

        progressBar = findViewById(R.id.view_progress_webview_progressBar);
        webView = (WebView) findViewById(R.id.view_progress_webview_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });

        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            loadIntentUrl(getIntent(), true);
            // A home warehouse that the locator no longer knows brings the relocation prompt.
            WarehouseManager.getSharedInstance().showRelocationPromptIfNecessary(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateDrawerHeader();
    }

    @Override
    protected void onDestroy() {
        WarehouseManager.getSharedInstance().removeHomeWarehouseEventListener(homeWarehouseListener);
        super.onDestroy();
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
        Warehouse home = WarehouseManager.getSharedInstance().getHomeWarehouse();
        View header = navigationView.getHeaderView(0);
        TextView caption = (TextView) header.findViewById(R.id.nav_header_whsPrimaryCaption);
        CurrentHoursView hours = (CurrentHoursView) header.findViewById(R.id.nav_current_hours);
        if (home != null) {
            caption.setText(home.getName());
            hours.load(home, CurrentHours.WAREHOUSE);
            hours.setVisibility(View.VISIBLE);
        } else {
            caption.setText(R.string.NoWarehouseSet);
            hours.setVisibility(View.GONE);
        }
        Menu menu = navigationView.getMenu();
        if (showingWarehouseMenu) {
            menu.findItem(R.id.nav_find_warehouse).setVisible(home == null);
            menu.findItem(R.id.nav_warehouse_details).setVisible(home != null);
            menu.findItem(R.id.nav_change_warehouse).setVisible(home != null);
        }
    }

    private void showWarehouseMenu(boolean show) {
        showingWarehouseMenu = show;
        Menu menu = navigationView.getMenu();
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
        setIntent(intent);
        loadIntentUrl(intent, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }

    private void loadIntentUrl(Intent intent, boolean homeIfNone) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (homeIfNone) {
            loadHome();
        }
    }

    private void loadHome() {
        webView.loadUrl(getString(R.string.CostcoDefaultUrl));
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_home:
                loadHome();
                return true;
            case R.id.nav_locator:
            case R.id.nav_find_warehouse:
            case R.id.nav_change_warehouse:
                showWarehouseMenu(false);
                startActivity(FindAStoreActivity.getMapActivityIntent(this));
                return true;
            case R.id.nav_warehouse_details:
                showWarehouseMenu(false);
                Warehouse home = WarehouseManager.getSharedInstance().getHomeWarehouse();
                if (home != null) {
                    startActivity(WarehouseDetailsActivity.getIntentForWarehouse(this, home, null));
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
