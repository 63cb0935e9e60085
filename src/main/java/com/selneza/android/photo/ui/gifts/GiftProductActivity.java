/*
 * Shows a paged grid of gift products for one category and turns a tapped product into a new
 * project. Once the base activity reports the service ready, getCategoryInfo resolves the category
 * link, and loadProducts requests page 0 sorted by lowest price. After that, the adapter's getView
 * calls loadPageByPosition, so scrolling requests later 25-item pages; pageLoadMap tracks them and
 * each is inserted at its page offset. A tap expands the product to its same-design variants
 * unless they are already shown, no variant link exists, or only one variant comes back; in those
 * cases makeProject runs, which either sends the user to sign in or creates a project collection.
 * A successful sign-in or tutorial result sets redirect, and onResume uses it to retry
 * makeProject.
 */
package com.selneza.android.photo.ui.gifts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.selneza.android.atom.AtomApiCategory;
import com.selneza.android.atom.AtomApiSearchProduct;
import com.selneza.android.atom.AtomApiSearchProductResult;
import com.selneza.android.atom.AtomProjectEngine;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.atom.commands.AtomCommand;
import com.selneza.android.photo.atom.commands.AtomCommandCallback;
import com.selneza.android.photo.atom.commands.AtomError;
import com.selneza.android.photo.atom.enums.AtomLinkType;
import com.selneza.android.photo.atom.enums.AtomSortType;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.atom.utils.AtomClientUtil;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.LoginActivity;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.android.photo.ui.gifts.enums.OrientationFilter;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.gifts.model.GiftProductFilterItemData;
import com.selneza.android.photo.ui.gifts.views.GiftProductView;
import com.selneza.android.photo.ui.gifts.views.TabMenuContainer;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.utility.Log;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * categoryLink, categoryId, animationMap, CATEGORY_LINK_KEY and the dialog and alert helpers are
 * inherited from BasePniGiftActivity.
 */
public class GiftProductActivity extends BasePniGiftActivity {

    /**
     * Used for both the request size and the position arithmetic: 0-based page n covers positions
     * 25n to 25n+24 and is requested as server page n+1.
     */
    private static final int PAGE_SIZE = 25;
    static final String TAG = GiftProductActivity.class.getSimpleName();
    private final String FILTER_BUTTON_ID = TAG + ".BUTTON_ID";

    /** Subviews */
    GridView productGrid;
    ProgressBar progressBar;
    TabMenuContainer filterContainer;

    /** Data structures */
    List<AtomApiSearchProduct> products = new ArrayList<AtomApiSearchProduct>();
    /**
     * This field is static, so onCreate clears the value left by an earlier instance before
     * setTitle runs, and getCategoryInfo sets it again.
     */
    static AtomApiCategory productCategory;
    /**
     * Zero means the total is not known yet; the first page response that reports a total sets it
     * and builds pageLoadMap.
     */
    int totalProductCount = 0;
    /**
     * Holds the first product of the most recently received page; when page 1 arrives, this
     * product is the one expanded if the list holds exactly one product.
     */
    AtomApiSearchProduct product;
    /**
     * Maps a page index to whether it has been requested. Keys run contiguously from 0, which
     * loadPageByPosition relies on when it bounds-checks with size().
     */
    private HashMap<Integer, Boolean> pageLoadMap = new HashMap<Integer, Boolean>();
    /**
     * Holds the view most recently bound at each grid position.
     */
    HashMap<Integer, GiftProductView> viewMap = new HashMap<Integer, GiftProductView>();
    /**
     * Stays an empty immutable list until setFilterData replaces it with the three orientation
     * choices.
     */
    private List<GiftProductFilterItemData> filterItemDataList = Collections.emptyList();

    /** Adapter */
    private GiftProductAdapter adapter;
    /**
     * The product last tapped in the grid; every search passes it to getProductFilter.
     */
    AtomApiSearchProduct selectedProduct;
    /**
     * Holds the cheapest product per orientation from getMinPriceByOrientation, where a null value
     * records an orientation with no products. NONE holds the overall cheapest, chosen by
     * setMinPricedProduct.
     */
    HashMap<OrientationFilter, AtomApiSearchProduct> minPriceMap = new HashMap<OrientationFilter, AtomApiSearchProduct>();
    /**
     * onActivityResult sets this after a successful sign-in or tutorial. Android calls
     * onActivityResult before onResume, so onResume sees the flag and retries makeProject.
     */
    private boolean redirect = false;
    /**
     * True while the grid shows same-design variants, so the next tap creates a project instead of
     * expanding again.
     */
    private boolean productsExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pni_gift_product_activity);
        findViews();
        // The adapter is attached before any request can start, so the first page response has a
        // grid to refresh.
        adapter = new GiftProductAdapter();
        productGrid.setAdapter(adapter);
        // categoryLink is overridden only by a saved bundle that carries CATEGORY_LINK_KEY.
        restoreState(savedInstanceState);
        productCategory = null;
        setTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears a spinner still showing from before the pause, for example after expandProduct
        // went on to makeProject and sign-in.
        progressBar.setVisibility(View.GONE);

        // The project creation is retried once, and the flag is cleared so a later resume does not
        // repeat it.
        if (redirect) {
            makeProject();
            redirect = false;
        } else {
            // expandProduct hides the grid while it searches, and this branch makes it visible
            // again on return.
            if (productGrid != null)
                productGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onAtomInitialized() {
        // getCategoryInfo touches the progress bar and starts the category request, so the call is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCategoryInfo();
            }
        });
    }

    final void clearProductData() {
        // A new list is assigned instead of calling clear(). loadProductPage compares its captured
        // list with this field and drops responses meant for the old one.
        products = new ArrayList<AtomApiSearchProduct>();
        // Zero lets the next first-page response set the total and rebuild pageLoadMap from
        // scratch.
        totalProductCount = 0;
        pageLoadMap = new HashMap<Integer, Boolean>();
        // A fresh animation map makes every position animate again after a reset.
        animationMap = new HashMap<Integer, Boolean>();
        productsExpanded = false;
    }

    private void initFilterMenu() {
        // The data must come first, because setFilterButtons iterates filterItemDataList.
        setFilterData();
        setFilterButtons();
    }

    /////////////////////////////////////////////////////////////////////////
    // Overrides
    /////////////////////////////////////////////////////////////////////////

    @Override
    public void setTitle() {
        // With no category loaded, the title is left unchanged. A root category gets the base
        // class's root title; any other category gets its Name when present.
        if (productCategory != null) {
            if (isRootCategory(productCategory))
                setTitle(getRootCategoryTitle());
            else if (productCategory.Name != null)
                setTitle(productCategory.Name);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 50004: sign-in request started by makeProject(); 8000: gift builder request
        if (requestCode == RequestCodeConstants.LOGIN_REQUEST_CODE) {
            if(resultCode == android.app.Activity.RESULT_OK) {
                // Only RESULT_OK marks the redirect; a cancelled sign-in leaves the user on the
                // grid.
                redirect = true;
            }
        } else if (requestCode == RequestCodeConstants.TUTORIAL_REQUEST_CODE) {
            if (resultCode == android.app.Activity.RESULT_OK)
                redirect = true;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Product filter
    /////////////////////////////////////////////////////////////////////////

    private void setFilterData() {
        // The list order ALL, LANDSCAPE, PORTRAIT becomes the button indexes 0 to 2 in
        // setFilterButtons.
        List<GiftProductFilterItemData> list = new ArrayList<GiftProductFilterItemData>();
        list.add(new GiftProductFilterItemData(
            OrientationFilter.ALL,
            getResources().getString(R.string.pni_gift_filters_all))
        );
        list.add(new GiftProductFilterItemData(
            OrientationFilter.LANDSCAPE,
            getResources().getString(R.string.pni_gift_filters_horizontal))
        );
        list.add(new GiftProductFilterItemData(
            OrientationFilter.PORTRAIT,
            getResources().getString(R.string.pni_gift_filters_vertical))
        );

        filterItemDataList = list;
    }

    private void setFilterButtons() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < filterItemDataList.size(); i++) {
            final GiftProductFilterItemData data = filterItemDataList.get(i);
            // Each tab is inflated without a parent and then attached to the container by
            // addButton.
            final PniSkinTextView view = (PniSkinTextView) inflater.inflate(R.layout.pni_tabmenu_tab, null);
            setFilterButtonListener(view, data);
            filterContainer.setButtonInfo(view, i, data.getName());
            filterContainer.addButton(view);
            // Only the tab whose type matches the current BuilderModel filter starts out selected.
            filterContainer.setButtonSelectionState(view, data.getFilterType() == BuilderModel.getInstance().getOrientationFilter());
        }
    }

    private void setFilterButtonListener(final PniSkinTextView view, final GiftProductFilterItemData data) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already active does nothing, so no reload happens.
                if (data.getFilterType() != BuilderModel.getInstance().getOrientationFilter()) {
                    BuilderModel.getInstance().setOrientationFilter(data.getFilterType());
                    filterContainer.selectButton(view);
                    // Clearing first gives loadFirstPage a new list to capture, so pages still
                    // arriving for the old filter are dropped.
                    clearProductData();
                    loadFirstPage();
                }
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////
    // Launch
    /////////////////////////////////////////////////////////////////////////

    public static void start(Activity context, String categoryLink) {
        // Launches this screen for a category. The link travels under CATEGORY_LINK_KEY, and
        // getCategoryInfo resolves it once the service is ready.
        Intent intent = new Intent(context, GiftProductActivity.class);
        intent.putExtra(CATEGORY_LINK_KEY, categoryLink);
        context.startActivity(intent);
    }

    /////////////////////////////////////////////////////////////////////////
    // Initialization
    /////////////////////////////////////////////////////////////////////////

    final void getCategoryInfo() {
        // Nothing is requested for a null or empty link, and the grid then stays empty.
        if (!StringUtil.isNullOrEmpty(categoryLink)) {
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);

            AtomCommandCallback callback = new AtomCommandCallback() {

                @Override
                public void success(final AtomCommand command, final Object response) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The category goes into the static field, and its Key becomes
                            // categoryId, which every later product search uses.
                            productCategory = (AtomApiCategory) response;
                            if (productCategory != null) {
                                categoryId = productCategory.Key;
                                setTitle();
                                // Products are loaded only after categoryId is set, because the
                                // search is scoped by it.
                                loadProducts();
                            }
                        }
                    });
                }

                @Override
                public void failure(final AtomError e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.w(TAG, e.getSimpleErrorMessage());
                            progressBar.setVisibility(View.GONE);
                            // A Crouton banner reports the failure; no retry is started.
                            Crouton.makeText(GiftProductActivity.this, getString(R.string.pni_error_load_category), CroutonStyleUtil.PniAlert).show();
                        }
                    });
                }
            };

            AtomGateway.getInstance().getCategory(categoryLink, callback);
        }
    }

    private void findViews() {
        productGrid = (GridView) findViewAndThrowIfNull(R.id.pniGiftProductGrid);
        progressBar = (ProgressBar) findViewById(R.id.pniGiftProductProgress);
        filterContainer = (TabMenuContainer) findViewById(R.id.pniProductFilter);

        // Both views stay hidden until a request starts or both orientations are known to have
        // products.
        filterContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            if (savedInstanceState.containsKey(CATEGORY_LINK_KEY))
                categoryLink = savedInstanceState.getString(CATEGORY_LINK_KEY);
    }

    final void loadFirstPage() {
        // Page indexes are 0-based here; loadProductPage sends index + 1 to the server.
        loadProductPage(0);
    }

    /////////////////////////////////////////////////////////////////////////
    // Load Project Collection
    /////////////////////////////////////////////////////////////////////////

    private void createProject() {
        // Shows the loading dialog, then creates a project collection for the product held in
        // PniApp's BuilderModel.
        showLoadingDialog();

        // Without a selected product, only an alert is shown and no request is made.
        if (PniApp.getInstance().getBuilderModel().getSelectedProduct() == null) {
            showUserAlert(getString(R.string.pni_error_no_selected_product));
        } else {
            AtomCommandCallback callback = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand command, Object response) {
                    // The response is the new project id. It is stored on the callback's thread
                    // before the UI work is posted.
                    String projectId = (String) response;
                    BuilderModel.getInstance().setProjectId(projectId);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            onProjectLoaded();
                        }
                    });
                }

                @Override
                public void failure(AtomError atomError) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            showUserAlert(R.string.pni_error_make_project);
                        }
                    });
                }
            };

            AtomProjectEngine.closeProjects();
            // The collection is created from the selected product's Key under a fixed name.
            AtomGateway.getInstance().createProjectCollection(PniApp.getInstance().getBuilderModel().getSelectedProduct().Key, "My Project", callback);
        }
    }

    private void gotoImageSelection() {
        Intent intent = new Intent(this, PhotoSourceActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing PhotoSourceActivity in the task
        // and closes the activities above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    final void onProjectLoaded() {
        // When the engine reports a single-image aperture for the project, the user picks photos
        // first; otherwise the gift builder opens directly.
        if (AtomProjectEngine.isProjectSingleImageAperture(0))
            gotoImageSelection();
        else
            gotoGiftBuilder();
    }

    private void gotoGiftBuilder() {
        GiftBuilderActivity.start(this, true);
    }

    final void initPageLoadMap() {
        // Steps through the first position of each page. With 60 products, i takes 0, 25 and 50,
        // giving pages 0, 1 and 2. A page already present, such as page 0 marked true by its own
        // request, keeps its value.
        for (int i = 0; i <= totalProductCount; i += PAGE_SIZE) {
            int pageIndex = getPageIndex(i);
            if (pageLoadMap.get(pageIndex) == null)
                pageLoadMap.put(pageIndex, false);
        }
    }

    final void setOrientationFilterVisibility() {
        AtomApiSearchProduct landscape = minPriceMap.get(OrientationFilter.LANDSCAPE);
        AtomApiSearchProduct portrait = minPriceMap.get(OrientationFilter.PORTRAIT);
        // The orientation tabs appear only when both orientations have a cheapest product and the
        // app is not in the canvas workflow.
        boolean show = (landscape != null && portrait != null) && !PniAppState.getInstance().isCanvasWorkflow();
        filterContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void getMinPriceInfo() {
        // Starts two independent searches; whichever finishes second triggers setMinPricedProduct
        // and loadProducts.
        getMinPriceByOrientation(OrientationFilter.LANDSCAPE);
        getMinPriceByOrientation(OrientationFilter.PORTRAIT);
    }

    final void setMinPricedProduct() {
        AtomApiSearchProduct minPriced = null;
        // -1 marks an orientation with no cheapest product, and any price of 0 or less is treated
        // the same way.
        float landscapeStartPrice = -1, portraitStartPrice = -1;

        if (minPriceMap.get(OrientationFilter.LANDSCAPE) != null)
            landscapeStartPrice = minPriceMap.get(OrientationFilter.LANDSCAPE).StartPrice;
        if (minPriceMap.get(OrientationFilter.PORTRAIT) != null)
            portraitStartPrice = minPriceMap.get(OrientationFilter.PORTRAIT).StartPrice;

        // Example: landscape 12.50 and portrait 9.99 picks portrait. Equal prices also pick
        // portrait, because the comparison is strict.
        if ((landscapeStartPrice > 0) && (portraitStartPrice > 0))
            minPriced = (landscapeStartPrice < portraitStartPrice) ? minPriceMap.get(OrientationFilter.LANDSCAPE) : minPriceMap.get(OrientationFilter.PORTRAIT);
        else if ((landscapeStartPrice > 0) && (portraitStartPrice <= 0))
            minPriced = (landscapeStartPrice > 0) ? minPriceMap.get(OrientationFilter.LANDSCAPE) : null;
        else if (portraitStartPrice > 0)
            minPriced = minPriceMap.get(OrientationFilter.PORTRAIT);

        // Stored even when null. This adds a third key, so the size check in
        // getMinPriceByOrientation no longer matches.
        minPriceMap.put(OrientationFilter.NONE, minPriced);
    }

    final void loadProducts() {
        // The saved app-wide orientation filter replaces whatever getMinPriceByOrientation last
        // set, before page 0 is requested.
        BuilderModel.getInstance().setOrientationFilter(PniAppState.getInstance().getOrientationFilter());
        loadFirstPage();
    }

    /////////////////////////////////////////////////////////////////////////
    // Product search
    /////////////////////////////////////////////////////////////////////////

    private void getMinPriceByOrientation(final OrientationFilter filter) {
        // The shared orientation filter is set before the search is issued. loadProducts later
        // resets it from PniAppState.
        BuilderModel.getInstance().setOrientationFilter(filter);
        AtomCommandCallback callback = new AtomCommandCallback() {
            @Override
            public void success(AtomCommand command, final Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AtomApiSearchProductResult result = (AtomApiSearchProductResult) data;
                        // The search asks for one item sorted by lowest price, so the first
                        // product is the cheapest for this orientation.
                        if (result.Products.size() > 0) {
                            AtomApiSearchProduct minStartPriced = result.Products.get(0);
                            minPriceMap.put(filter, minStartPriced);
                        } else {
                            // A null entry still adds the key, so an orientation with no products
                            // still counts as answered.
                            minPriceMap.put(filter, null);
                        }
                        // Size 2 means both orientations have answered, provided the map started
                        // empty; only then is the overall cheapest chosen and page 0 loaded.
                        if (minPriceMap.size() == 2) {
                            setMinPricedProduct();
                            loadProducts();
                        }
                    }
                });
            }

            @Override
            public void failure(final AtomError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        showUserAlert(error.getErrorMessage());
                    }
                });
            }
        };

        progressBar.setVisibility(View.VISIBLE);
        // Page size 1 and page 1 fetch only the cheapest match.
        AtomGateway.getInstance().searchProducts(categoryId, "*", getProductFilter(selectedProduct, null), AtomSortType.LOWEST_PRICE.getType(), 1, 1, callback);
    }

    final boolean autoExpandProducts() {
        // A list of exactly one product is expanded at once, so its variants fill the grid.
        return (products.size() == 1);
    }

    /**
     * Expands for display only: a missing variant link shows an alert instead of creating a
     * project.
     */
    private void expandProduct(AtomApiSearchProduct product) {
        expandProduct(product, false);
    }

    final void expandProduct(AtomApiSearchProduct product, final boolean openBuilder) {
        // The link is checked only for presence; the variant search itself goes by the product's
        // DesignCode and Type.
        String link = AtomClientUtil.getLink(product.Links, AtomLinkType.SAME_DESIGN_PRODUCTS);
        if (TextUtils.isEmpty(link)) {
            // With openBuilder set, a product that has no variant link goes straight to project
            // creation.
            if (openBuilder) {
                makeProject();
            } else {
                showUserAlert("failed to expand products");
            }
        } else {
            AtomCommandCallback callback = new AtomCommandCallback() {
                @Override
                public void success(AtomCommand command, final Object data) {
                    runOnUiThread(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // The response is a plain list of variants, not a paged result.
                            ArrayList<AtomApiSearchProduct> list = (ArrayList<AtomApiSearchProduct>) data;
                            // When a tap finds exactly one variant, that variant is selected and
                            // the project is created without showing the list. The grid stays
                            // hidden until onResume shows it again.
                            if (openBuilder && list.size() == 1) {
                                PniApp.getInstance().getBuilderModel().setSelectedProduct(list.get(0));
                                makeProject();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                // Replacing the list makes loadProductPage drop any page responses
                                // still in flight for the old one.
                                products = list;
                                productsExpanded = true;
                                sortProducts();
                                refreshProducts();
                            }
                        }
                    });
                }

                @Override
                public void failure(AtomError error) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            showUserAlert("failed to expand products");
                        }
                    });
                }
            };

            // The grid stays hidden and the spinner shown until refreshProducts, a failure or
            // onResume changes them.
            productGrid.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            AtomGateway.getInstance().searchProductsBySameDesignDetails(product.DesignCode, product.Type, getProductFilter(selectedProduct, null), AtomSortType.LOWEST_PRICE.getType(), callback);
        }
    }

    final void sortProducts() {
        Comparator<AtomApiSearchProduct> comparator = new Comparator<AtomApiSearchProduct>() {
            @Override
            public int compare(AtomApiSearchProduct lhs, AtomApiSearchProduct rhs) {
                int result = 0;

                // Reads each product's size attribute, for example "8x10", and splits it on a
                // lowercase x into width and height.
                final String key = PniAppState.getInstance().getAtomProductAttributeName(GiftProductActivity.this, "size");
                String lhsSize = AtomClientUtil.getProductAttributeValue(lhs, key);
                String rhsSize = AtomClientUtil.getProductAttributeValue(rhs, key);

                String[] lhsSizeComponents = lhsSize.toLowerCase().split("x");
                String[] rhsSizeComponents = rhsSize.toLowerCase().split("x");
                // If either size lacks an x, the pair compares equal. Collections.sort is stable,
                // so such products keep the lowest-price order the search returned.
                if ((lhsSizeComponents.length > 1) && (rhsSizeComponents.length > 1)) {
                    String lhsWidth = lhsSizeComponents[0], rhsWidth = rhsSizeComponents[0];
                    String lhsHeight = lhsSizeComponents[1], rhsHeight = rhsSizeComponents[1];

                    float widthDelta = Float.valueOf(lhsWidth) - Float.valueOf(rhsWidth);
                    // Each part must parse as a float, otherwise Float.valueOf throws
                    // NumberFormatException. Example: 8x10 against 8x12 has a widthDelta of 0, so
                    // the heightDelta of -2 gives -1 and 8x10 sorts first.
                    float heightDelta = Float.valueOf(lhsHeight) - Float.valueOf(rhsHeight);

                    // Only the sign of the delta is used, so widths of 8.5 and 8 still compare as
                    // different.
                    result = (int) Math.signum((widthDelta != 0) ? widthDelta : heightDelta);
                }
                return result;
            }
        };
        Collections.sort(products, comparator);
    }

    final void refreshProducts() {
        // Used after each successful page or variant load: shows the grid, rebinds it to the
        // current products and hides the spinner.
        productGrid.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

    private void loadProductPage(int pageIndex) {
        // Captures the list this request belongs to. The response is applied only while products
        // is still that same object.
        final List<AtomApiSearchProduct> requestedProducts = products;
        AtomCommandCallback callback = new AtomCommandCallback() {
            @Override
            public void success(final AtomCommand command, final Object data) {
                final AtomApiSearchProductResult result = (AtomApiSearchProductResult) data;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestedProducts != products)
                            return;

                        // CurrentPage is 1-based, so page 3 is inserted at index 50. That index
                        // may not exceed the list's current size, so earlier pages need to be in
                        // the list first.
                        int productLoadIndex = (result.CurrentPage - 1) * (PAGE_SIZE);
                        if (result.Products.size() > 0)
                            product = result.Products.get(0);

                        products.addAll(productLoadIndex, result.Products);
                        // The total is taken from the first response that reports one, and
                        // pageLoadMap is then sized to it.
                        if (totalProductCount == 0) {
                            totalProductCount = result.TotalCount;
                            initPageLoadMap();
                        }

                        // Only the first page decides tab visibility and whether a lone product is
                        // auto-expanded.
                        if (result.CurrentPage == 1) {
                            setOrientationFilterVisibility();
                            if ((product != null) && autoExpandProducts())
                                expandProduct(product, false);
                            else
                                refreshProducts();
                        } else {
                            refreshProducts();
                        }
                    }
                });
            }

            @Override
            public void failure(final AtomError e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);

                        String message = "failed to load product page ";
                        // A non-empty service message is appended for the user; an empty or
                        // missing one is only logged, and the generic text is shown.
                        if ((e.getErrorMessage() != null) && (e.getErrorMessage().length() > 0)) {
                            message += e.getErrorMessage();
                        } else {
                            Log.w(TAG, e.getErrorMessage());
                        }
                        showUserAlert(message, CroutonStyleUtil.PniAlert);
                    }
                });
            }
        };

        // Marked before the request goes out, so getView calls made while it is in flight do not
        // request the same page again.
        pageLoadMap.put(pageIndex, true);
        // Server pages are 1-based, hence pageIndex + 1.
        AtomGateway.getInstance().searchProducts(categoryId, "*", getProductFilter(selectedProduct, null), AtomSortType.LOWEST_PRICE.getType(), PAGE_SIZE, pageIndex + 1, callback);
    }

    /////////////////////////////////////////////////////////////////////////
    // Make Project
    /////////////////////////////////////////////////////////////////////////

    final void makeProject() {
        // Signed-in users get the access token applied and a project created. Everyone else is
        // sent to sign in, and a successful result sets redirect so onResume calls this again.
        if (Pni.get().isLoggedIn()) {
            // A false return from setAccessToken stops here with an alert, and no project request
            // is made.
            if (!AtomClientUtil.setAccessToken())
                showUserAlert(R.string.pni_error_make_project);
            else
                createProject();
        } else {
            LoginActivity.startAuthentication(this, RequestCodeConstants.LOGIN_REQUEST_CODE);
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Grid helpers
    /////////////////////////////////////////////////////////////////////////

    private void animateGridItem(View view) {
        // Pops a view in from its centre: it scales from 0 to 1 with overshoot tension 1.5 and
        // fades from 0 to 1, both over 500 ms. AnimationSet(false) lets each animation keep its
        // own interpolator.
        AnimationSet animationSet = new AnimationSet(false);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new OvershootInterpolator(1.5f));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    private int getPageIndex(int firstPositionIndex) {
        // Integer division already floors for non-negative positions; for example, 49 / 25 gives
        // page 1.
        return (int) Math.floor(firstPositionIndex / PAGE_SIZE);
    }

    /**
     * Each product view requests the page that covers the positions up to one page
     * ahead of it. Pages that were already requested are not requested again.
     */
    final void loadPageByPosition(int productViewPosition) {
        // Example: position 3 looks ahead to 27, which is on page 1, so page 1 is requested while
        // the user is still on page 0.
        int lastProductViewPositionOnScreen = productViewPosition + PAGE_SIZE - 1;
        int pageIndex = getPageIndex(lastProductViewPositionOnScreen);
        // Keys run from 0 to size-1, so this check keeps the lookup below non-null. Before the
        // total is known, only page 0 exists.
        if (pageIndex < pageLoadMap.size()) {
            if (!pageLoadMap.get(pageIndex)) {
                progressBar.setVisibility(View.VISIBLE);
                loadProductPage(pageIndex);
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // Adapters
    /////////////////////////////////////////////////////////////////////////

    class GiftProductAdapter extends BaseAdapter {

        /**
         * Backs the grid with the products list; binding each view also prefetches the next page
         * through loadPageByPosition.
         */
        @Override
        public int getCount() {
            // A null list shows as an empty grid.
            return (products == null) ? 0 : products.size();
        }

        @Override
        public AtomApiSearchProduct getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GiftProductView result = null;
            AtomApiSearchProduct p = getItem(position);
            // Recycled views are cast back to GiftProductView, because this adapter creates every
            // view in the grid.
            if (convertView != null) {
                result = (GiftProductView) convertView;
            } else {
                result = new GiftProductView(GiftProductActivity.this) {
                    @Override
                    public void select(AtomApiSearchProduct product) {
                        // Records the tapped product both here and in PniApp's BuilderModel. If
                        // variants are already shown, the project is created; otherwise the
                        // product is expanded with openBuilder, so a single variant goes straight
                        // to the project.
                        selectedProduct = product;
                        PniApp.getInstance().getBuilderModel().setSelectedProduct(product);
                        if (productsExpanded)
                            makeProject();
                        else
                            expandProduct(product, true);
                    }

                    @Override
                    public void handleAnimationStart() {
                        // The tag is reset on every bind, so the flag is recorded for the view's
                        // current position, and that position will not animate again.
                        int position = (Integer)getTag();
                        animationMap.put(position, true);
                    }
                };
            }

            viewMap.put(position, result);
            // The tag carries the bound position for handleAnimationStart, which matters because
            // views are recycled across positions.
            result.setTag(new Integer(position));

            // A position seen for the first time defaults to not yet animated.
            if (!animationMap.containsKey(position))
                animationMap.put(position, false);

            boolean isAnimated = animationMap.get(position);
            // Positions that have already animated are shown directly with animation off, so
            // scrolling back does not replay the animation.
            if (isAnimated) {
                result.setAnimationEnabled(false);
                result.setElVisibility(true);
            } else {
                result.setAnimationEnabled(true);
            }

            result.updateSkin();
            result.setProduct(p);
            // Binding a position also drives paging: it may request the page one page ahead.
            loadPageByPosition(position);

            return result;
        }
    }
}
