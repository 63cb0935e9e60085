/*
 * Sets up a shared toolbar above a content container and ties the analytics library to the
 * activity lifecycle. onCreate inflates getLayoutResId and, on API 21 and later, lets the window
 * color its status bar and applies a fade transition. It then makes the ToolBarHelper's inner
 * toolbar the support action bar and, when shouldAddToolbarPadding allows, shifts the container
 * below it. Subclasses recolor the header, switch to an up arrow with setShowBack, and hide or
 * show the bar from any thread.
 */
package com.eldalix.app.android.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.transition.Transition;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.adobe.mobile.Config;
import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.offers.PaletteUtils;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;
import com.raizlabs.fragments.FragmentStackActivity;

/**
 * A base activity for many of the other activities to extend from.
 */
public abstract class BaseActivity extends FragmentStackActivity
{

    private Toolbar toolbar;
    /**
     * Found in onCreate. The color setters, getToolbarHeight and the show/hide helpers need
     * onCreate to have run on a layout that contains R.id.toolbarHelper.
     */
    ToolBarHelper toolBarHelper;
    /**
     * Its layout params are cast to FrameLayout.LayoutParams, so the container must sit in a
     * FrameLayout when toolbar padding is on.
     */
    View container;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The content view is set first because every findViewById below depends on it. A layout
        // from getLayoutResId must still contain the toolbarHelper and container ids.
        setContentView(getLayoutResId());

        // Drawing the system bar backgrounds and dropping translucency are what let
        // setStatusBarColor take effect on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  // the window draws the system bar backgrounds
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // status bar is not translucent
        }

        if (Build.VERSION.SDK_INT >= 21)
        {
            Transition transition = new Fade();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            transition.excludeTarget(android.R.id.navigationBarBackground, true);
            transition.excludeTarget(R.id.action_bar_container, true);
            transition.excludeTarget(R.id.toolbarHelper, true);
            transition.excludeTarget(R.id.piece_toolbar_toolbar, true);
            transition.excludeTarget(R.id.piece_toolbar_background, true);

            // the system bars and the toolbar are kept out of the fade
            getWindow().setExitTransition(transition);
            getWindow().setEnterTransition(transition);
        }

        // tool bar helper is our custom toolbar/actionbar.
        toolBarHelper = (ToolBarHelper) findViewById(R.id.toolbarHelper);
        setToolbar(toolBarHelper.getInnerToolBar());
        container = findViewById(R.id.container);

        if(shouldAddToolbarPadding()) {
            // push the container below the toolbar once it has been measured
            toolBarHelper.post(new Runnable() {
                @Override
                public void run()
                {
                    final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    // Uses the whole helper view's height, e.g. a 56 px tall helper gives a 56 px
                    // top margin; setting the params back requests a new layout.
                    layoutParams.topMargin = toolBarHelper.getMeasuredHeight();
                    container.setLayoutParams(layoutParams);
                }});
        }
        ConfigManager.getInstance().init(this);
        // The analytics library gets the application context, which lives as long as the process,
        // rather than this activity.
        Config.setContext(getApplicationContext());

    }

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    protected boolean shouldAddToolbarPadding() {
        return true;
    }

    /**
     * Sets the toolbar.
     */
    protected void setToolbar(Toolbar toolbar)
    {
        this.toolbar = toolbar;

        toolbar.setLogo(LocaleManager.get().getActionBarLogoId());
        toolbar.setLogoDescription(R.string.ContentDescription_CostcoLogo);

        this.setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
    }

    /**
     * Sets the toolbar using an id.
     */
    protected void setToolbar(@IdRes int toolbarId)
    {
        // The id must name a Toolbar in the current layout; otherwise the cast or setLogo fails.
        setToolbar((Toolbar) findViewById(toolbarId));
    }

    /**
     * Sets the color of the toolbar using a color resource.
     */
    protected void setToolbarColorResource(@ColorRes int color)
    {
        toolBarHelper.setToolbarBackgroundColor(getResources().getColor(color));
    }

    /**
     * Sets the color of the toolbar using a color int
     */
    protected void setToolbarColor(int color)
    {
        toolBarHelper.setToolbarColor(color);
    }

    /**
     * Sets the toolbar and status bar color
     */
    protected void setActivityHeaderColorResource(@ColorRes int color)
    {
        setToolbarColorResource(color);
        // The status bar gets the shade PaletteUtils derives from the same color; below API 21
        // only the toolbar changes.
        setStatusBarColor(PaletteUtils.getToolbarShade(getResources().getColor(color)));
    }

    /**
     * Sets the toolbar and status bar color
     */
    protected void setActivityHeaderColor(int color)
    {
        setToolbarColor(color);
        setStatusBarColor(PaletteUtils.getToolbarShade(color));
    }

    /**
     * Swaps the logo for a title and an up arrow. A tap on the arrow arrives as android.R.id.home
     * and is handled as a back press.
     */
    public void setShowBack()
    {
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    public void setStatusBarColorResource(@ColorRes int color)
    {
        setStatusBarColor(getResources().getColor(color));
    }

    public void setStatusBarColor(int color)
    {
        // Window.setStatusBarColor exists only from API 21, so on older versions this does
        // nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(color);
        }
    }

    public int getToolbarHeight() {
        return toolBarHelper.getToolbarHeight();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts lifecycle collection and every pause stops it, so collection runs
        // only while an activity of this kind is in the foreground.
        Config.collectLifecycleData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Config.pauseCollectingLifecycleData();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem != null)
        {
            switch (menuItem.getItemId())
            {
                // The up arrow acts like the back key; other items and a null item go to the
                // superclass.
                case android.R.id.home:
                    onBackPressed();
                    return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }


    protected void hideActionBarOnUIThread()
    {
        ThreadingUtils.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The support action bar can be null. The helper view is hidden too, so it takes
                // no space. Both changes run on the UI thread, as view updates require.
                if (getSupportActionBar() != null)
                {
                    getSupportActionBar().hide();
                }
                toolBarHelper.setVisibility(View.GONE);
            }
        });
    }

    protected void showActionBarOnUIThread()
    {
        ThreadingUtils.runOnUIThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (getSupportActionBar() != null)
                {
                    getSupportActionBar().show();
                }
                toolBarHelper.setVisibility(View.VISIBLE);
            }
        });
    }

    public ToolBarHelper getToolBarHelper() {
        return toolBarHelper;
    }
}
