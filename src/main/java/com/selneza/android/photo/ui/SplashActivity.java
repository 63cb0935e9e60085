/*
 * Home screen of the photo app. onCreate starts skin and layout loading and service setup, then
 * wires the workflow grid, the side drawer and a menu button that opens the drawer. The service
 * can finish setting up before or after this screen shows, so onResume checks
 * PniProxy.isAppInitialized and the Otto subscriber onInitializationComplete reacts to the event.
 * Both paths lead to onServiceReady, which picks a default product and tries auto-login at most
 * once per activity instance. Grid taps and drawer taps both go through startWorkflow, which
 * records the workflow on the shared PniAppState before opening the next screen.
 */
package com.selneza.android.photo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.views.SlideDrawerBodyItem;
import com.selneza.android.photo.ui.views.SlideDrawerHeaderItem;
import com.selneza.android.photo.ui.views.SliderDrawerItem;
import com.selneza.android.photo.util.KeepSignedInUtil;
import com.selneza.android.photo.vo.DrawerItemVo;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.InitializationCompleteEvent;
import com.squareup.otto.Subscribe;

/**
 * The photo centre's home: starts the photo service, loads the skin and screen layouts, offers the
 * workflows (prints, upload, gifts, canvas, mugs, plaques, metal prints) and a drawer with upload,
 * order history and settings.
 */
public class SplashActivity extends BasePniDialogActivity {

    /**
     * The declaration order is the grid order, because onBindViewHolder indexes Workflow.values()
     * by adapter position: position 0 is PRINTS and position 6 is METAL_PRINTS. A new constant
     * adds a tile on its own, since getItemCount returns values().length.
     */
    enum Workflow {
        PRINTS(R.string.pni_prints_workflow_title),
        UPLOAD(R.string.pni_upload),
        GIFTS(R.string.pni_gifts_workflow_title),
        CANVAS(R.string.pni_canvas_workflow_title),
        MUGS(R.string.pni_mugs_workflow_title),
        PLAQUES(R.string.pni_plaques_workflow_title),
        METAL_PRINTS(R.string.pni_metal_prints_workflow_title);

        /**
         * String resource id used as the tile label.
         */
        final int title;

        Workflow(int title) {
            this.title = title;
        }
    }

    /**
     * Drawer rows in display order. onItemClick maps the clicked position straight back into this
     * array, and getItemViewType picks header or body from each entry's getIsHeader.
     * RETAILER_BANNER and HOME have no case in onDrawerItem, so tapping them only closes the
     * drawer.
     */
    private static final DrawerItemVo[] DRAWER_ITEMS = {DrawerItemVo.RETAILER_BANNER, DrawerItemVo.HOME,
            DrawerItemVo.UPLOAD, DrawerItemVo.ORDER_HISTORY, DrawerItemVo.USER_SETTINGS, DrawerItemVo.TEST};

    private DrawerLayout drawerLayout;
    private TextView cartCounter;
    private View cartContainer;
    /**
     * Guards the auto-login in onServiceReady, which both onResume and the init event can reach.
     * Without it, every resume after setup would call autoLogin again.
     */
    private boolean autoLoginDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        setTitle(R.string.pni_home_screen_title);

        PniApp app = PniApp.getInstance();
        // Only a failed skin load is reported to the user; a successful load needs no action here.
        app.loadPniSkin(new PniSkinner.LoadSkinCallback() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure() {
                showUserAlert(R.string.pni_app_init_error_message);
            }
        });
        app.loadPniLayouts();
        // The supported product names and options come from string resources. Readiness arrives
        // later, either through InitializationCompleteEvent or through the check in onResume.
        app.initializePniService(getString(R.string.pni_supported_product_names),
                getString(R.string.pni_supported_product_options), this);
        Pni.get().init();

        // These three fields are used without null checks in onResume, onBackPressed and the click
        // listeners. They must therefore be assigned before initDrawer installs its item listener.
        drawerLayout = findViewAndThrowIfNull(R.id.pniSplashDrawerLayout);
        cartContainer = findViewAndThrowIfNull(R.id.splashCartContainer);
        cartCounter = findViewAndThrowIfNull(R.id.splashCartCounter);
        initWorkflows();
        initDrawer();
        // nextButton belongs to the base class and is null-checked here. On this screen it serves
        // as the menu button that opens the drawer from the start edge.
        if (nextButton != null) {
            nextButton.setText(getActionbarText(R.string.pni_menu));
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is refreshed on each resume so the badge is current after returning from
        // another screen. A count of 0 hides the container (GONE); a count of 3 shows it with "3".
        int count = Pni.get().getCartCount();
        cartCounter.setText(String.valueOf(count));
        cartContainer.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Covers the case where setup finished while this screen was not receiving the event.
        if (PniProxy.isAppInitialized()) {
            onServiceReady();
        }
    }

    @Subscribe
    public void onInitializationComplete(InitializationCompleteEvent event) {
        // The event may be posted from a thread other than the main one. runOnUiThread moves
        // onServiceReady onto the UI thread, where onResume also calls it, so the two callers
        // never run it at the same time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onServiceReady();
            }
        });
    }

    /** Once the retailer is known, a user who keeps signed in is signed in again. */
    private void onServiceReady() {
        // prints start with the first of the retailer's supported products (pni_supported_product_names)
        if (Pni.get().getDefaultProduct() == null && !Pni.get().getSupportedProducts().isEmpty()) {
            // Example: with supported products [A, B] and no default, the default becomes A. An
            // empty list leaves the default null, so get(0) is never reached.
            Pni.get().setDefaultProduct(Pni.get().getSupportedProducts().get(0));
        }
        if (!autoLoginDone) {
            // The flag is set before the checks, so the attempt is spent even when the user is
            // already logged in or did not choose to stay signed in.
            autoLoginDone = true;
            if (!Pni.get().isLoggedIn() && KeepSignedInUtil.getKeepSignedIn()) {
                PniProxy.autoLogin();
            }
        }
    }

    private void initWorkflows() {
        RecyclerView list = findViewAndThrowIfNull(R.id.pniSplashRecyclerView);
        // Two tiles per row.
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. It
                // holds no references because onBindViewHolder looks up the label on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.pni_workflow_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // workflow is final so the listener captures this position's constant. A recycled
                // item gets a fresh listener on every bind.
                final Workflow workflow = Workflow.values()[position];
                ((TextView) holder.itemView.findViewById(R.id.pniWorkflowItemLabel)).setText(workflow.title);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startWorkflow(workflow);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return Workflow.values().length;
            }
        });
    }

    void startWorkflow(Workflow workflow) {
        PniAppState state = PniAppState.getInstance();
        // Only PRINTS and UPLOAD open a screen inside the switch. The product cases only set
        // state, and the check below decides whether a landing page follows.
        switch (workflow) {
            case PRINTS:
                state.setPrintsWorkflow();
                startActivity(PhotoSourceActivity.getStartPhotoFlowIntent(this));
                break;
            case UPLOAD:
                state.setUploadWorkflow();
                startActivity(PhotoSourceActivity.getStartPhotoFlowIntent(this));
                break;
            case GIFTS:
                state.setGiftsWorkflow();
                break;
            case CANVAS:
                state.setCanvasWorkflow();
                break;
            case MUGS:
                state.setMugWorkflow();
                break;
            case PLAQUES:
                state.setPlaqueWorkflow();
                break;
            case METAL_PRINTS:
                state.setMetalPrintsWorkflow();
                break;
        }
        // The product workflows open on their landing page, whose button starts the workflow.
        if (state.isAtomWorkflow()) {
            startActivity(new Intent(this, ProductLandingActivity.class));
        }
    }

    private void initDrawer() {
        ListView drawer = findViewAndThrowIfNull(R.id.pniSplashDrawer);
        drawer.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return DRAWER_ITEMS.length;
            }

            @Override
            public Object getItem(int position) {
                return DRAWER_ITEMS[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public int getViewTypeCount() {
                // Two view types make ListView hand a recycled header only to header positions and
                // a recycled body only to body positions. getView relies on this when it reuses
                // convertView without checking its class.
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return DRAWER_ITEMS[position].getIsHeader() ? 0 : 1;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DrawerItemVo vo = DRAWER_ITEMS[position];
                // A non-null convertView already has this position's view type, so it is the right
                // header or body class and only needs new data.
                SliderDrawerItem item = (SliderDrawerItem) convertView;
                if (item == null) {
                    item = vo.getIsHeader() ? new SlideDrawerHeaderItem(SplashActivity.this)
                            : new SlideDrawerBodyItem(SplashActivity.this);
                }
                item.setData(vo);
                return item;
            }
        });
        drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer is closed first, then the chosen action runs.
                drawerLayout.closeDrawer(GravityCompat.START);
                onDrawerItem(DRAWER_ITEMS[position]);
            }
        });
    }

    /**
     * UPLOAD goes through startWorkflow, so it sets the same upload state as the grid tile. Items
     * without a case fall to default and do nothing more.
     */
    void onDrawerItem(DrawerItemVo item) {
        switch (item) {
            case UPLOAD:
                startWorkflow(Workflow.UPLOAD);
                break;
            case ORDER_HISTORY:
                startActivity(new Intent(this, OrderStatusActivity.class));
                break;
            case USER_SETTINGS:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case TEST:
                startActivity(new Intent(this, SvgTestActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a back press with the drawer closed leaves the
        // screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
