/*
 * Shows the user's selected photos as rows where a quantity can be set for each product and photo,
 * keeps a running subtotal, and turns those quantities into a cart batch at checkout. Quantities
 * live in the map taken from Pni, keyed by photo URL and then by product; quantitySelected writes
 * to it and calls loadPricingInfo, which asks Pni for pricing whose answer arrives later on the
 * Otto bus in productPricingListener. Pricing requests wait in productDetailsHelper until product
 * details, and so the product options, have come from the saved state, the proxy or
 * productDetailsRetrieved. The list adapter is attached only once metadata for every photo URL in
 * the map is loaded, and print instances at checkout also need that metadata to be ready.
 */
package com.selneza.android.photo.ui.selectQuantityScreen;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsProductTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.api.PniProxy;
import com.selneza.android.photo.config.RetailerConfig;
import com.selneza.android.photo.constants.RequestCodeConstants;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.events.ProductQuantityChangeEvent;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.ui.MediaActivity;
import com.selneza.android.photo.ui.PhotoSourceActivity;
import com.selneza.android.photo.ui.VerifyOrderActivity;
import com.selneza.android.photo.ui.dialogs.BasePniDialog;
import com.selneza.android.photo.ui.gifts.GiftSizeActivity;
import com.selneza.android.photo.ui.printEditor.EditorActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.interfaces.ProductQuantityListener;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.AllPhotosRow;
import com.selneza.android.photo.ui.skin.views.PniSkinTextView;
import com.selneza.android.photo.ui.views.options.ProductOptionBase;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.android.photo.util.ProductUtils;
import com.selneza.android.photo.util.StringUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.UriDetailManager;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.enums.ProductOptionTypes;
import com.selneza.events.FileMetadataEvent;
import com.selneza.events.ProductDetailsReceivedEvent;
import com.selneza.events.ProductPricingEvent;
import com.selneza.model.AtomProduct;
import com.selneza.model.FulfillmentOption;
import com.selneza.model.Media;
import com.selneza.model.Price;
import com.selneza.model.PrintSurface;
import com.selneza.model.Product;
import com.selneza.model.ProductCrop;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.ProductInstance;
import com.selneza.model.ProductOption;
import com.selneza.model.ProductOptionDescription;
import com.selneza.model.ProductPricingStructure;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.squareup.otto.Subscribe;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Acts as the ProductQuantityListener for its own adapter, so row changes come back here through
 * quantitySelected, onDeleteRow, doUpdatePricing, invalidateMenu and onDeleteAllPhotoRows.
 */
public class ChooseProductQuantityActivity extends MediaActivity implements ProductQuantityListener {
    /**
     * The two request codes differ by one so that the gifts and prints values cannot collide.
     */
    private static final int START_ORDER_GIFTS_REQUEST_CODE = 1763 + 1;
    private static final int START_ORDER_PRINTS_REQUEST_CODE = 1763;
     /**
      * Sentinel entries placed at the start and end of imageSelection to mark the header and
      * trailing rows; they must never be keys of quantityMap, because makeCartBatch and
      * getTotalAtomProductPrices throw IllegalArgumentException if they are.
      */
     private static final String HEADER = "HEADER";
    private static final String DUMMY = "DUMMY";
    /**
     * Surface id given to every PrintSurface that addInstanceCrops attaches to a print instance.
     */
    private static final String PHOTO_PRINT_SURFACE_MEDIA_ID = "Front";
    private static final String TAG = ChooseProductQuantityActivity.class.getSimpleName();
    /**
     * Bundle and intent keys are prefixed with TAG so they cannot clash with keys stored by
     * superclasses.
     */
    private static final String DEFAULT_PRODUCT_KEY = TAG + ".DEFAULT_PRODUCT_KEY";
    private static final String CART_BATCH_UUID_KEY = TAG + ".createdBatchUUID";
    private static final String SELECTED_CAROUSEL_ROW_KEY = TAG + ".SELECTED_CAROUSEL_ROW_KEY";
    private static final String SAVED_PRODUCT_KEY = TAG + ".SAVED_PRODUCT_KEY";
    private static final String HEADER_ROW_KEY = TAG + ".HEADER_ROW_KEY";
    private static final String PROD_FULFILMENT_KEY = TAG + ".PROD_FULFILMENT_KEY";
    private static final String TOTAL_PRICE_KEY = TAG + ".TOTAL_PRICE_KEY";
    private static final String SELECT_MODE_KEY = TAG + ".SELECT_MODE_KEY";
    private static final String SELECTED_ITEMS_KEY = TAG + ".SELECTED_ITEMS_KEY";
    private static final String SURFACE_OPTION_NOT_SUPPORTED_DIALOG_KEY = TAG + "SURFACE_OPTION_NOT_SUPPORTED_DIALOG_KEY";
    private static final String DELETE_ALL_DIALOG_KEY = TAG + "DELETE_ALL_DIALOG_KEY";
    private static final String FIRST_TIME_ENTERING_ACTIVITY_KEY = TAG + ".FIRST_TIME_ENTERING_ACTIVITY_KEY";
    private static final String PREVIOUSLY_SELECTED_SURFACE_OPTION_KEY = TAG + ".PREVIOUSLY_SELECTED_SURFACE_OPTION_KEY";

    /**
     * Taken from the intent extra when present, otherwise from Pni's default product; it may stay
     * null, in which case no product options are requested from the proxy by this class.
     */
    Product defaultProduct;
    ProductFulfillmentDetails productFulfillmentDetails;
    ChooseProductQuantityAdapter productQuantityAdapter;
    private QuantityListView quantityList;
    /**
     * Header row quantities captured in onPause; bindAdapter applies them once and then clears the
     * field so a later rebind does not reapply an old snapshot.
     */
    private int[] headerRow;
    private PniSkinTextView subtotalTv, checkout,addMore;
    private LinearLayout subtotalTextLayout;
    /**
     * Selected photo URLs wrapped by the HEADER sentinel at index 0 and the DUMMY sentinel at the
     * end, so two photos give four entries.
     */
    private ArrayList<String> imageSelection;
    /**
     * Photo URL to product to quantity, read for totals, metadata URLs, checkout state and the
     * cart batch.
     */
    private HashMap<String, HashMap<Product, Integer>> quantityMap;
    /**
     * Starts as an empty list so the loops over descriptions work before any product details
     * arrive.
     */
    private List<ProductOptionDescription> productOptionDescriptions = Collections.emptyList();
    /**
     * Set when the activity is recreated from saved state so that the next onStart skips one
     * pricing reload; onStart resets it.
     */
    private boolean orientationChanged;
    private MenuItem menuEdit;
    /**
     * Carousel row remembered in onPause and reselected in onResume after the adapter is bound.
     */
    private int selectedRow = 0;
    /**
     * Holds a pricing request that loadProductPricing could not send yet; productDetailsRetrieved
     * runs it through execute.
     */
    ProductDetailsHelper productDetailsHelper = new ProductDetailsHelper();
    /**
     * Becomes true in showProductOptions; until then loadProductPricing defers pricing instead of
     * requesting it.
     */
    private boolean receivedProductDetails = false;
    /**
     * Current and previous surface option keys; the previous one is what onCancel restores when
     * the not-supported dialog is dismissed with its cancel button.
     */
    private String selectedSurfaceOptionKey;
    /**
     * Set only when the editor returns RESULT_OK for its save request code.
     */
    private boolean isSurfaceDialogPending = false;
    private boolean firstTimeEnteringActivity = true;
    private String previouslySelectedSurfaceOptionKey;
    private boolean showSurfaceOptionDialog = false;
    /**
     * Three alternative click handlers for the single edit menu item; onPrepareOptionsMenu decides
     * which one is attached.
     */
    private MenuItem.OnMenuItemClickListener editOnClickListener;
    private MenuItem.OnMenuItemClickListener cancelOnClickListener;
    private MenuItem.OnMenuItemClickListener deleteOnClickListener;
    /**
     * Ids of the dialogs last shown, compared in onCancel and onOk to tell which dialog a button
     * belongs to; both are saved and restored so the match still works after recreation.
     */
    private String surfaceOptionNotSupportedDialogId;
    private String deleteAllDialogId;
    /**
     * Parcelable copies of the rows selected for deletion, rebuilt just before saving state and
     * handed back to the adapter on restore.
     */
    private ArrayList<SelectedDeletionRow> deletionRows;

    /**
     * Uuid of the batch last submitted at checkout, kept across recreation through the saved
     * state.
     */
    private UUID createdBatchUUID = null;


    /**
     * Resets the default product quantities in the app state before building the intent; the
     * intent carries no default product extra, so onCreate falls back to Pni's default product.
     */
    public static Intent startChooseProductQuantityActivity(Context context) {
        // set the default product quantities
        PniAppState.getInstance().setDefaultProductQuantities();
        return new Intent(context, ChooseProductQuantityActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first because populateQuantityList and everything after it reads quantityMap
        // through getMetadataUrls, totals and checkout state.
        quantityMap = Pni.get().getProductQuantityMap();
        setContentView(R.layout.choose_prod_quantity_activity);
        Intent intent = getIntent();
        defaultProduct = (Product) intent.getSerializableExtra(DEFAULT_PRODUCT_KEY);
        if (defaultProduct == null && Pni.get().getDefaultProduct() != null) {
            defaultProduct = Pni.get().getDefaultProduct();
        }

        // Restores the batch uuid, first-entry flag, previous surface option and dialog ids;
        // missing keys leave the field defaults in place.
        if (savedInstanceState != null){
            if(savedInstanceState.containsKey(CART_BATCH_UUID_KEY)){
                createdBatchUUID = (UUID) savedInstanceState.getSerializable(CART_BATCH_UUID_KEY);
            }
            // Marks the recreation so onStart does not issue a second pricing request on top of
            // the restored subtotal.
            orientationChanged = true;
            firstTimeEnteringActivity = savedInstanceState.getBoolean(FIRST_TIME_ENTERING_ACTIVITY_KEY);
            if(savedInstanceState.containsKey(PREVIOUSLY_SELECTED_SURFACE_OPTION_KEY)){
                previouslySelectedSurfaceOptionKey = savedInstanceState.getString(PREVIOUSLY_SELECTED_SURFACE_OPTION_KEY);
            }
            if(savedInstanceState.containsKey(SURFACE_OPTION_NOT_SUPPORTED_DIALOG_KEY)){
                surfaceOptionNotSupportedDialogId = savedInstanceState.getString(SURFACE_OPTION_NOT_SUPPORTED_DIALOG_KEY);
            }
            if(savedInstanceState.containsKey(DELETE_ALL_DIALOG_KEY)){
                deleteAllDialogId = savedInstanceState.getString(DELETE_ALL_DIALOG_KEY);
            }
        }

        // Views must be found before populateQuantityList, which passes quantityList to the swipe
        // listener and scrolls it.
        findViews(savedInstanceState);

        // Builds the adapter, which getProductDetails, populateDeletionRowsData and the menu
        // listeners all call into, so this order must hold.
        boolean showProductOptions = populateQuantityList(savedInstanceState);

        if (showProductOptions) {
            // get the product details, including the product options, from the saved state or the pni proxy
            getProductDetails(savedInstanceState);
        }

        // Runs after the adapter exists so the restored select mode and selected rows can be
        // handed to it.
        populateDeletionRowsData(savedInstanceState);

        initMenuItemsListeners();
        setListeners();

        setTitle(R.string.pni_page_title_choose_product_quantity);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates before calling super so the superclass sees the full menu; the edit item is
        // kept and starts hidden.
        getMenuInflater().inflate(R.menu.pni_main, menu);
        super.onCreateOptionsMenu(menu);
        menuEdit = menu.findItem(R.id.menu_edit);
        menuEdit.setVisible(false);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Picks one of three states: select mode with nothing chosen shows Cancel, select mode
        // with at least one row shows Remove, and normal mode shows Edit.
        if(productQuantityAdapter.isSelectMode()){
            if(productQuantityAdapter.getSelectedRowCount() == 0){
                menuEdit.setOnMenuItemClickListener(cancelOnClickListener);
                menuEdit.setTitle(getResources().getString(R.string.pni_cancel));
            }
            else{
                menuEdit.setOnMenuItemClickListener(deleteOnClickListener);
                menuEdit.setTitle(getResources().getString(R.string.pni_remove_cart_item));
            }
        }
        else{
            menuEdit.setOnMenuItemClickListener(editOnClickListener);
            menuEdit.setTitle(getResources().getString(R.string.pni_edit));
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads pricing for every priced product on each start except the first one after a
        // recreation, which keeps the restored subtotal.
        if (!orientationChanged) {
            List<Product> products = new ArrayList<Product>(Pni.get().getPricedProducts());
            loadPricingInfo(products);
        }
        orientationChanged = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three outcomes: a pending adapter error is shown and cleared; otherwise if metadata for
        // every photo URL is loaded the adapter is bound and the carousel row reselected;
        // otherwise a loading dialog is shown and metadata is requested, with
        // FileMetadataLoadedListener binding the adapter once it arrives.
        if (productQuantityAdapter != null && productQuantityAdapter.getError() != 0) {
            showUserAlert(productQuantityAdapter.getError());
            productQuantityAdapter.clearError();
        } else if (this.allMetadataLoaded(getMetadataUrls())) {
            bindAdapter();

            quantityList.setSelection(selectedRow);
        } else {
            showLoadingDialog();
            Pni.get().state.getUriDetailManager().lookupLocalFileMetadataByUrl(getMetadataUrls());
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Snapshots the header quantities (null when the row is not laid out), remembers the open
        // carousel row and then closes it, so onResume and bindAdapter can restore both.
        this.headerRow = getPhotoHeaderRow();
        this.selectedRow = productQuantityAdapter.getSelectedCarouselRowId();
        productQuantityAdapter.closeCarouselRow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Refreshes deletionRows from the adapter so the parcelable list saved below matches the
        // current selection.
        setDeletionRows();
        outState.putSerializable(CART_BATCH_UUID_KEY, createdBatchUUID);
        outState.putInt(SELECTED_CAROUSEL_ROW_KEY, productQuantityAdapter.getSelectedCarouselRowId());
        outState.putSerializable(SAVED_PRODUCT_KEY, productQuantityAdapter.getSavedProduct());
        // The subtotal text is saved as displayed so findViews can show it again before a new
        // pricing answer arrives.
        outState.putString(TOTAL_PRICE_KEY, subtotalTv.getText().toString());
        outState.putBoolean(SELECT_MODE_KEY, productQuantityAdapter.isSelectMode());
        outState.putParcelableArrayList(SELECTED_ITEMS_KEY, deletionRows);
        int[] photoHeaderRow = getPhotoHeaderRow();
        // The header row is stored only when its view was found; populateQuantityList treats a
        // missing key as nothing to restore.
        if (photoHeaderRow != null) {
            outState.putIntArray(HEADER_ROW_KEY, photoHeaderRow);
        }
        if (productFulfillmentDetails != null) {
            outState.putSerializable(PROD_FULFILMENT_KEY, productFulfillmentDetails);
        }
        outState.putBoolean(FIRST_TIME_ENTERING_ACTIVITY_KEY, firstTimeEnteringActivity);
        if(previouslySelectedSurfaceOptionKey != null){
            outState.putString(PREVIOUSLY_SELECTED_SURFACE_OPTION_KEY,previouslySelectedSurfaceOptionKey);
        }
        // Dialog ids are stored even when null; onCreate then restores null, which equals no
        // dialog id.
        outState.putString(SURFACE_OPTION_NOT_SUPPORTED_DIALOG_KEY,surfaceOptionNotSupportedDialogId);
        outState.putString(DELETE_ALL_DIALOG_KEY,deleteAllDialogId);



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful save from the editor is recorded; other request codes and results are
        // ignored here.
        if(requestCode == EditorActivity.EDITOR_SAVE_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                isSurfaceDialogPending = true;
            }
        }
    }

    @Override
    public void onFinish() {
        // Clears the containers and the photo selection before finishing so the next visit starts
        // with no selected photos.
        Pni.get().state.getContainerManager().clear();
        // clear photo selection
        PniAppState.getInstance().clearPhotoSelection();

        finish();
    }

    @Override
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void onDeleteRow(String viewPagerId) {
        // Removing a row also unselects its photo in the app state, keeping the selection and the
        // containers in step.
        Pni.get().state.getContainerManager().removeContainer(viewPagerId);
        PniAppState.getInstance().setPhotoSelectionState(viewPagerId, false);
    }

    @Override
    protected void handleInvalidMedia(HashSet<String> invalidMediaUrls) {
        // The given URLs are not used directly; validateImageSelection recomputes validity from
        // Pni's current list of valid media URLs.
        validateImageSelection();
    }

    private void findViews(Bundle savedInstanceState) {
        // Required views are looked up with findViewAndThrowIfNull so a layout without them fails
        // at once; the skinned text views call updateUI before their text is set.
        final PniSkinTextView quantitySubtotalTitle = (PniSkinTextView) findViewById(R.id.quantitySubtotalTitle);
        checkout = (PniSkinTextView) findViewById(R.id.place_order);
        subtotalTv = (PniSkinTextView) findViewAndThrowIfNull(R.id.quantitySubtotal);
        quantityList = (QuantityListView) findViewAndThrowIfNull(R.id.recycler_list);
        subtotalTextLayout = (LinearLayout) findViewById(R.id.subtotalText);
        addMore = (PniSkinTextView) findViewById(R.id.pniAddMore);
        addMore.updateUI();
        checkout.updateUI();
        subtotalTv.updateUI();
        quantitySubtotalTitle.updateUI();
        checkout.setText(getString(R.string.pni_checkout));
        subtotalTextLayout.setVisibility(View.VISIBLE);
        // Shows the subtotal saved before recreation, since onStart skips the pricing reload in
        // that case.
        if (savedInstanceState != null && savedInstanceState.containsKey(TOTAL_PRICE_KEY)) {
            subtotalTv.setText(savedInstanceState.getString(TOTAL_PRICE_KEY));
        }

    }
    private  void initMenuItemsListeners(){
        // Each listener switches the adapter's select mode and invalidates the menu so
        // onPrepareOptionsMenu swaps in the matching handler; the delete handler leaves select
        // mode before deleting the selected rows.
        editOnClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                productQuantityAdapter.setSelectMode(true);
                invalidateOptionsMenu();
                return false;
            }
        };
        cancelOnClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                productQuantityAdapter.setSelectMode(false);
                invalidateMenu();
                return false;
            }
        };
        deleteOnClickListener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                productQuantityAdapter.setSelectMode(false);
                productQuantityAdapter.deleteSelectedRows();
                invalidateOptionsMenu();
                return false;
            }
        };
    }

    private void setListeners() {
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout is ignored while the summed quantity of every photo and product is
                // zero, even if the button is enabled.
                if (getTotalQuantity() > 0) {
                    submitOrder();
                }
            }
        });
        addMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHome();
            }
        });
    }

    /**
     * Restores the product details from the saved state, otherwise gets them from the pni proxy
     */
    private void getProductDetails(Bundle savedInstanceState) {
        // Saved details win over a fresh lookup; when the proxy has no details yet a loading
        // dialog is shown and productDetailsRetrieved completes the work when the event arrives.
        if(savedInstanceState != null && savedInstanceState.containsKey(PROD_FULFILMENT_KEY)){
            this.productFulfillmentDetails = (ProductFulfillmentDetails) savedInstanceState.getSerializable(PROD_FULFILMENT_KEY);
        }
        else{
            this.productFulfillmentDetails = PniProxy.getLocalized().getProductDetails(defaultProduct);
        }
        if (this.productFulfillmentDetails != null) {
            showProductOptions(productFulfillmentDetails);
        } else {
            showLoadingDialog();
        }
    }


    /**
     * Shows the product options of the given product details
     */
    final void showProductOptions(ProductFulfillmentDetails details) {
        // Marks details as received so loadProductPricing stops deferring; the full option list is
        // kept in productOptionDescriptions while only the filtered list becomes the retailer
        // defaults and the adapter's options.
        PniClassUtil.checkNotNull(details);
        receivedProductDetails = true;
        productOptionDescriptions = details.Options;
        List<ProductOptionDescription> filteredOptions = Pni.get().filterProductOptions(productOptionDescriptions);
        PniApp.getInstance().getRetailerConfig().setDefaultProductOptions(filteredOptions);
        productQuantityAdapter.setProductOptionDescription(filteredOptions);
    }

    /**
     * Init the adapter  and give the selected image
     * @return whether the product options should be shown
     */
    private boolean populateQuantityList(Bundle savedInstanceState) {
        // A null selection is treated as empty; with photos a and b imageSelection becomes HEADER,
        // a, b, DUMMY and the swipe listener is told the size is four, while the adapter receives
        // only the raw set of URLs.
        Set<String> selectedPhotoUrls = PniAppState.getInstance().getSelectedPhotoUrls();
        if (selectedPhotoUrls == null){
            selectedPhotoUrls = new HashSet<String>();
        }
        imageSelection = new ArrayList<String>(selectedPhotoUrls);
        imageSelection.add(0, HEADER); // the first row is indicated by HEADER
        imageSelection.add(DUMMY);  // the last row is indicated by DUMMY
        DeleteRowSwipeListener rowSwipeListener = new DeleteRowSwipeListener(quantityList, imageSelection.size());
        productQuantityAdapter = new ChooseProductQuantityAdapter(rowSwipeListener,this, this, selectedPhotoUrls);
        // The default product is added to Pni's product set so it takes part in every later
        // pricing request.
        if (defaultProduct != null) {
            productQuantityAdapter.setDefaultProduct(defaultProduct);
            Pni.get().addToProductSet(defaultProduct);
        }

        // After recreation, the saved carousel product is added back to the product set, the
        // header quantities reapplied and the previously open carousel row selected and scrolled
        // to.
        if (savedInstanceState != null) {
            int selectedRow = savedInstanceState.getInt(SELECTED_CAROUSEL_ROW_KEY);
            Product savedProduct = (Product) savedInstanceState.getSerializable(SAVED_PRODUCT_KEY);
            if(savedProduct != null){
                Pni.get().addToProductSet(savedProduct);
            }
            setAllPhotosRow(savedInstanceState.getIntArray(HEADER_ROW_KEY));
            // restore the selected carousel row after a screen rotation
            productQuantityAdapter.select(selectedRow, savedProduct,this);
            quantityList.scrollTo(selectedRow);
        }
        return productQuantityAdapter.shouldShowProductOptions();
    }

    /**
     * Select mode is restored before the selected rows so the adapter receives the rows while
     * already in the saved mode.
     */
    private void populateDeletionRowsData(Bundle savedInstanceState) {
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(SELECT_MODE_KEY))
                productQuantityAdapter.setSelectMode(savedInstanceState.getBoolean(SELECT_MODE_KEY));
            if(savedInstanceState.containsKey(SELECTED_ITEMS_KEY)){
                deletionRows = savedInstanceState.getParcelableArrayList(SELECTED_ITEMS_KEY);
                productQuantityAdapter.setSelectedRows(deletionRows);
            }
        }

    }




    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing photo source screen to the top and closes the
     * activities above it instead of stacking a new one.
     */
    public void startPrintsWorkFlow() {
        Intent i = PhotoSourceActivity.getStartPhotoFlowIntent(this);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Same clear-top behaviour as startPrintsWorkFlow, for the gift size screen.
     */
    public void startGiftsWorkFlow() {
        Intent i = GiftSizeActivity.getStartGiftsFlowIntent(this);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Returns the photo URLs that have quantities, in the map's iteration order; an empty map
     * gives an empty list.
     */
    final List<String> getMetadataUrls() {
        List<String> metaDataUrlList = new ArrayList<>();
        for (Map.Entry<String, HashMap<Product, Integer>> entry : quantityMap.entrySet()) {
            metaDataUrlList.add(entry.getKey());
        }
        return metaDataUrlList;
    }

    /**
     * Linear scan for the first PHOTO_HEADER item; -1 signals that the adapter has none.
     */
    private int findPhotoHeaderRow() {
        for (int i = 0; i < productQuantityAdapter.getItemCount(); i++) {
            if (productQuantityAdapter.getItem(i).getType() == ProductQuantityItem.ItemType.PHOTO_HEADER) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Get the quantities of the header row
     * Return null if no updated view
     *
     * @return
     */
    private int[] getPhotoHeaderRow() {
        // Returns null either when the adapter has no header item or when its view is not
        // currently laid out, since findViewHolderForLayoutPosition only returns attached holders.
        int rowIndex = findPhotoHeaderRow();
        if (rowIndex == -1) {
            Log.w(TAG, "Missing all photos row");
            return null;
        } else {
            //find the view, and get its quantities.
            RecyclerView.ViewHolder holder = quantityList.findViewHolderForLayoutPosition(rowIndex);
            if (holder == null) {
                Log.w(TAG, "Missing Recycler View holder!");
                return null;
            } else {
                // The header row's item view is expected to be an AllPhotosRow, which supplies the
                // per-product quantities.
                AllPhotosRow allPhotosRow = (AllPhotosRow) holder.itemView;
                return allPhotosRow.getProductQuantities();
            }
        }
    }
    /**
     * Rebuilt from scratch each time, wrapping each of the adapter's selected delete rows in a
     * SelectedDeletionRow.
     */
    private void setDeletionRows(){
        deletionRows = new ArrayList<>();
        for(int i = 0; i< productQuantityAdapter.getSelectedRowSize();i++){
            deletionRows.add(new SelectedDeletionRow(productQuantityAdapter.getSelectedDeleteRow(i)));
        }
    }

    private void setAllPhotosRow(final int[] quantities) {
        if (quantities != null) {
            // A null array, as from a missing saved key or an unlaid-out header, leaves the
            // adapter's header quantities untouched.
            productQuantityAdapter.select(quantities);
        }
    }



    /**
     * Initiate the adapter
     */
    final void bindAdapter() {
        // Applies and clears the header snapshot from onPause before binding so the restored
        // quantities are in place when rows redraw.
        if (headerRow != null) {
            setAllPhotosRow(headerRow);
            headerRow = null;
        }

        if (productQuantityAdapter != null) {
            // The first bind attaches the adapter; later binds only notify, which keeps the
            // existing view holders and scroll position.
            if (quantityList.getAdapter() == null) {
                // this will initiate the list
                quantityList.setAdapter(productQuantityAdapter);
            } else {
                //notify that the image list has been change
                quantityList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * With no priced products the subtotal comes from gift-style atom products alone and no
     * request is made; otherwise each product's total quantity across all photos is sent, for
     * example products P and Q with 3 and 1 copies give quantities 3 and 1.
     */
    private void loadPricingInfo(final List<Product> products) {
        if (products.size() == 0) {
            updateTotalPriceViews(getTotalAtomProductPrices());
        } else {
            showLoadingDialog();
            // get the total quantity of each product
            final int[] quantities = new int[products.size()];
            for (int i = 0; i < quantities.length; i++) {
                quantities[i] = Pni.get().getTotalProductQuantity(products.get(i));
            }
            // Logs only the first quantity; the array is not empty in this branch.
            Log.i(TAG, "requesting pricing for: " + quantities[0]);

            loadProductPricing(products, quantities);
        }
        // Runs in both branches right away, before any pricing answer, so the checkout button
        // reflects current quantities immediately.
        setCheckoutState();
    }

    private void loadProductPricing(final List<Product> products, final int[] quantities) {
        // Sends pricing now when product details are known; otherwise the same products and
        // quantities are handed to productDetailsHelper and sent when productDetailsRetrieved
        // calls execute.
        if (receivedProductDetails) {
            Pni.get().loadMultiProductPricing(products, quantities);
        } else {
            productDetailsHelper.setProductDetailsListener(new ProductDetailsHelper.ProductDetailsListener() {
                @Override
                public void onReceiveProductDetails() {
                    Pni.get().loadMultiProductPricing(products, quantities);
                }
            });

        }
    }

    @Override
    public void doUpdatePricing(Product product) {
        // Registers the product and then reprices the whole product set, not just this one
        // product.
        Pni.get().addToProductSet(product);
        loadPricingInfo(new ArrayList<Product>(Pni.get().getPricedProducts()));
    }

    @Override
    public void doUpdatePricing(HashSet<Product> productList) {
        // Adds every product from the set before a single repricing, so one request covers them
        // all.
        for(Product product:productList){
            Pni.get().addToProductSet(product);
        }
        loadPricingInfo(new ArrayList<Product>(Pni.get().getPricedProducts()));
    }


    /**
     * Builds checkout options from the descriptions that have a selection; an unsupported option
     * is replaced by the retailer default when one exists and dropped otherwise.
     */
    public List<ProductOption> getProductOptionsForCheckout(Product product) {
        // check which options are still supported
        RetailerConfig config = PniApp.getInstance().getRetailerConfig();
        List<ProductOption> options = new ArrayList<>();
        for (ProductOptionDescription description : getProductOptionDescriptions()) {
            ProductOption option = description.getSelectedOption();
            if(option != null){
                ProductOption defaultOption = config.getDefaultProductOptionByKey(description.Key);
                boolean supported = Pni.get().isProductOptionSupported(description);
                if(!supported){
                    if (defaultOption != null) {
                        options.add(defaultOption);
                    }
                } else {
                    // get options from whitelist
                    List<ProductOption> specs = ProductUtils.getProductOptionWhiteList(this, product, description.Key);
                    // A whitelist entry whose key matches the description key, ignoring case,
                    // replaces the selected value and the last match wins; for example a selected
                    // Surface of Glossy with a whitelist entry surface to Matte gives Surface
                    // Matte.
                    String key = option.Key;

                    for (ProductOption spec : specs) {
                        key = spec.Key.equalsIgnoreCase(description.Key) ? spec.Value : key;
                    }
                    options.add(new ProductOption(description.Key, key));
                }
            }
        }
        return options;
    }

    /**
     * Returns the unfiltered descriptions last set by showProductOptions, or an empty list before
     * details arrive.
     */
    public List<ProductOptionDescription> getProductOptionDescriptions() {
        return productOptionDescriptions;
    }

    @Override
    public void onDeleteAllPhotoRows() {
        // Rebuilds the adapter from the now-current selection and swaps it into the list so no
        // rows from the old adapter remain.
        populateQuantityList(null);
        quantityList.swapAdapter(productQuantityAdapter);
    }


    /**
     * Implements ProductQuantityListener *
     */
    @Override
    public void quantitySelected(String mediaUrl, Product product, int quantity) {
        // Stores the quantity, tracks it when analytics has a product tracker, registers the
        // product and reprices the whole product set.
        Pni.get().state.setProductQuantity(mediaUrl,product, quantity);
        //tracking

        AnalyticsProductTracker tracker = PniAnalytics.productTracker();
        if(tracker != null){
            tracker.trackProductSetIndividualQuantity(quantity);
        }

        Pni.get().addToProductSet(product);
        loadPricingInfo(new ArrayList<Product>(Pni.get().getPricedProducts()));
    }

    @Override
    public int getProductQuantity(String photoUri, Product product) {
        // A photo with no entry, or a product with no quantity for that photo, counts as zero.
        Map<Product, Integer> productQuantityMap = Pni.get().getProductQuantityMap().get(photoUri);
        if (productQuantityMap == null) {
            return 0;
        } else {
            Integer count = productQuantityMap.get(product);
            return count == null ? 0 : count;
        }
    }

    /**
     * Drops every URL that Pni no longer lists as valid, keeping the two sentinels, then refreshes
     * the list and reprices.
     */
    private void validateImageSelection() {
        HashSet<String> validSesultUrls = Pni.get().getValidMediaUrls();
        Iterator<String> it = imageSelection.iterator();
        while (it.hasNext()) {
            String url = it.next();
            if (!validSesultUrls.contains(url) && !url.equals(DUMMY) && !url.equals(HEADER)) {
                it.remove();
            }
        }

        productQuantityAdapter.notifyDataSetChanged();
        loadPricingInfo(new ArrayList<Product>(Pni.get().getPricedProducts()));
    }

    /**
     * A null batch means makeCartBatch already alerted the user, so the screen stays open;
     * otherwise the batch uuid is kept before submitting and the verify screen is started for a
     * result.
     */
    final void submitOrder() {
        CartBatch batch = makeCartBatch();
        if (batch != null) {
            setCartUUID(batch.getUuid());
            Pni.get().state.submitBatch(batch);
            VerifyOrderActivity.startActivity(this, RequestCodeConstants.CHOOSE_PRODUCT_QUANTITY_REQUEST_CODE);
        }
    }


    /**
     * Walks every photo and product with a positive quantity; a null product or a print product
     * without an instance aborts with null, while an atom product without an instance only alerts
     * and is left out of the batch.
     */
    private CartBatch makeCartBatch() {
        CartBatch batch = new CartBatch(Pni.get());
        for (String imageUri : quantityMap.keySet()) {
            if (imageUri == null || imageUri.equals(DUMMY) || imageUri.equals(HEADER))
                throw new IllegalArgumentException("quantity map contains invalid entry!");
            Map<Product, Integer> productQuantities = quantityMap.get(imageUri);
            //add each product
            for (Product product : productQuantities.keySet()) {
                if (product == null) {
                      showUserAlert(R.string.pni_invalid_product);
                    return null; // this is a serious error
                }
                // Unboxing here assumes every stored quantity is non-null; zero quantities are
                // skipped below.
                int qty = productQuantities.get(product);
                if (qty > 0) {
                    if (product.isAtomProduct()) {
                        ProductInstance instance = getAtomProductInstance(product, imageUri);
                        if (instance != null) {
                            batch.addBatchItem(instance, qty);
                        } else {
                               showUserAlert(R.string.pni_gift_not_added_to_cart);
                        }
                    } else {
                        FulfillmentOption fulfillmentOption = product.getFulfillmentOption(Pni.get().getDefaultRetailer());
                        ProductInstance instance = getPrintProductInstance(fulfillmentOption, product, imageUri);
                        if (instance != null) {
                            batch.addBatchItem(instance, qty);
                        } else {
                               showUserAlert(R.string.pni_invalid_product);
                            return null; // serious error
                        }

                    }
                }
            }
        }
        return batch;
    }


    /**
     * Print instances need the retailer's fulfilment option for the merchandising link and ready
     * file metadata for the photo; missing or unready metadata, or a URI that cannot be parsed,
     * yields null and aborts the batch.
     */
    private ProductInstance getPrintProductInstance(FulfillmentOption fulfillmentOption, Product product, String imageUri) {
        List<ProductOption> options = getProductOptionsForCheckout(product);

        ProductInstance instance;
        String merchURL = fulfillmentOption.Links.getLink(LinkEnum.MERCHANDISING);
        UriDetailManager.FileMetadata metaData = Pni.get().state.getUriDetailManager().getFileMetadata(imageUri);
        try {
            if (metaData != null && metaData.isReady()) {
                instance = newProductInstance(product, options, imageUri, metaData, merchURL);
            } else {
                String logMessage = "";
                if (metaData == null) {
                    logMessage = "Empty metaData !!";
                } else {
                    logMessage = " metaData not ready !! ";
                }
                Log.w(TAG, logMessage);
                instance = null;
            }
        } catch (URISyntaxException e) {
            Log.w(TAG, "uri syntax exception: " + imageUri);
            instance = null;
        }
        return instance;
    }

    /**
     * Atom products are built without options, metadata or merchandising link; a null product or
     * unparsable URI yields null.
     */
    private ProductInstance getAtomProductInstance(Product product, String imageUri) {
        ProductInstance instance = null;
        try {
            if (product != null) {
                instance = newProductInstance(product, null, imageUri, null, null);
            }
        } catch (URISyntaxException e) {
            // an invalid uri yields no instance
        }
        return instance;
    }

    /**
     * The URL is encoded before parsing so characters like spaces do not throw; the mime type
     * comes from the metadata when there is any.
     */
    private ProductInstance newProductInstance(Product product, List<ProductOption> options, String imageUri, UriDetailManager.FileMetadata metaData, String merchURL) throws URISyntaxException {
        imageUri = PniStringUtility.encodeUrl(imageUri);
        URI uri = new URI(imageUri);
        String mime = null;
        if (metaData != null) {
            mime = metaData.Mime;
        }
        ProductInstance instance = new ProductInstance(product, options, uri, mime, merchURL);
        // An instance that needs no crop is returned as is; one that needs a crop is returned only
        // if a valid crop could be added, otherwise null.
        if (!shouldAddCrop(instance) || addInstanceCrops(instance)) {
            return instance;
        } else {
            return null;
        }
    }

    /**
     * Crops apply only to non-atom instances with a URI whose photo is found in the media library
     * with a known source; for the DROPBOX source the crop is skipped when its metadata is the
     * NO_CROP marker, compared by identity.
     */
    private static boolean shouldAddCrop(ProductInstance instance) {
        if (instance.uri != null && (instance.product == null || !instance.product.isAtomProduct())) {
            String uri = instance.uri.toString();
            Media media = Pni.get().state.getMedialLibraryManager().getPhotoMediaByUrl(uri);
            if (media != null && media.getPhotoSource() != null) {
                if (PhotoSourceEnum.DROPBOX.equals(media.getPhotoSource())) {
                    UriDetailManager.FileMetadata metaData = Pni.get().state.getUriDetailManager().getFileMetadata(media.getUrl());
                    return metaData != UriDetailManager.FileMetadata.NO_CROP;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the stored crop for this URL and product, or a default one that CropUtil adds; an
     * invalid crop returns false, which makes newProductInstance return null.
     */
    private boolean addInstanceCrops(ProductInstance instance) {
        //directly get crop coordinates from crop map
        ProductCrop productCrop = CropUtil.getExistingOrAddDefaultProductCrop(instance.uri.toString(), instance.product);
        PrintSurface printSurface;
        if (!productCrop.crop.isValid()) {
            return false;
        } else {
            // A valid crop becomes a single front print surface carrying the crop and its photo
            // id.
            printSurface = new PrintSurface(PHOTO_PRINT_SURFACE_MEDIA_ID, productCrop.crop, productCrop.photoId);
            instance.PrintSurfaces.add(printSurface);
            return true;
        }
    }

    protected void setCartUUID(UUID cartUUID) {
        this.createdBatchUUID = cartUUID;
    }

    /**
     * Sums every quantity of every product and photo, atom products included; for example a with P
     * 2 and Q 1 and b with P 3 gives 6.
     */
    protected int getTotalQuantity() {
        int totalQuantity = 0;
        for (Map.Entry<String, HashMap<Product, Integer>> entry : quantityMap.entrySet()) {
            HashMap<Product, Integer> productInfo = entry.getValue();
            for (Map.Entry<Product, Integer> innerEntry : productInfo.entrySet()) {
                totalQuantity += innerEntry.getValue();
            }
        }
        return totalQuantity;
    }

    /**
     * Each pricing structure is priced at its product's total quantity across all photos and its
     * Price is added once, not multiplied by that quantity, before the atom product prices are
     * added.
     */
    final void updateTotalPrice(List<ProductPricingStructure> priceStructures) {
        double totalPrice = 0.0;
        for (ProductPricingStructure ps : priceStructures) {
            Product product = ps.getProduct();
            if(product == null){
                continue;
            }
            int qty = getTotalProductQuantity(product);
            Price p = ps.getPriceByQuantity(qty);
            try {
                totalPrice += p.Price;
            } catch (NullPointerException e) {
                updateTotalPriceViews(-1);
                int[] pricingRange = ProductPricingStructure.getPricingIntervalBounds(qty);
                String logMessage =
                        String.format("q=%d, range=%d-%d", qty, pricingRange[0], pricingRange[1]);
                Crashlytics.getInstance().core.log(logMessage);
                Crashlytics.logException(e);
                return;
            }
        }
        totalPrice += getTotalAtomProductPrices();
        updateTotalPriceViews(totalPrice);
    }

    /**
     * Adds starting price times quantity for every atom product, for example two copies at 9.99
     * add 19.98; a sentinel or null photo key throws IllegalArgumentException.
     */
    private float getTotalAtomProductPrices() {
        float totalPrice = 0;
        for (String imageUri : quantityMap.keySet()) {
            if (imageUri == null || imageUri.equals(DUMMY) || imageUri.equals(HEADER)) {
                throw new IllegalArgumentException("quantity map contains invalid entry!");
            }
            Map<Product, Integer> productQuantities = quantityMap.get(imageUri);
            //add each product
            for (Product product : productQuantities.keySet()) {
                if (product.isAtomProduct()) {
                    int qty = productQuantities.get(product);
                    totalPrice += ((AtomProduct) product).getStartingPrice() * qty;
                }
            }
        }
        return totalPrice;
    }

    /**
     * A negative total is the unavailable signal used by callers passing -1; zero is a valid price
     * and still enables checkout.
     */
    final void updateTotalPriceViews(double totalPrice) {
        if (totalPrice >= 0) {
            subtotalTv.setText(LocalizationUtil.toLocalCurrency(totalPrice));
            checkout.setEnabled(true);
        } else {
            subtotalTv.setText(getString(R.string.pni_not_available));
            checkout.setEnabled(false);
        }
    }

    /**
     * Returns the total quantity of a product in ProductQuantityMap
     *
     * @param product
     * @return
     */
    private int getTotalProductQuantity(Product product) {
        // Delegates to the shared state so the same total drives both the pricing request and the
        // price tier lookup.
        return Pni.get().state.getTotalProductQuantity(product);
    }

    /**
     * Only Select type options trigger the surface option handling; every other option type is
     * ignored here.
     */
    public ProductOptionBase.OnProductOptionChangedListener getOnProductOptionChangedListener() {
        return new ProductOptionBase.OnProductOptionChangedListener() {
            @Override
            public void onProductOptionChanged(ProductOptionTypes productOptionType, String key) {
                //handle case of surface option selected
                if (productOptionType.equals(ProductOptionTypes.Select)) {
                    handleSurfaceOptionDialog(key);
                }
            }
        };
    }

    /**
     * Refreshes which products are enabled for the new options, then shifts the current key into
     * the previous one, so choosing A then B leaves B current and A previous for onCancel.
     */
    final void handleSurfaceOptionDialog(String key) {
        // refresh block
        if(productQuantityAdapter != null){
            productQuantityAdapter.notifyUpdateEnabledProducts(productOptionDescriptions);
        }
        if(selectedSurfaceOptionKey != null){
            previouslySelectedSurfaceOptionKey = selectedSurfaceOptionKey;
        }
        selectedSurfaceOptionKey = key;
        firstTimeEnteringActivity = false;
        showSurfaceOptionDialog = true;
    }

    //when we go back from the dialog we restore the previously selected option
    private void setSelectedSurfaceOptionByKey(String key){
        for (ProductOptionDescription description : productOptionDescriptions) {
            if (description.Key.equals("Surface")) {
                description.setSelectedOptionByKey(key);
            }
        }
    }

    /**
     * The dialog id is read from the builder after showing and stored so onOk can recognise this
     * dialog.
     */
    public void showDeleteAllDialog(){
        BasePniDialog.Builder builder = new BasePniDialog.Builder(getString(R.string.pni_delete_all_dialog_body))
                .setTitle(R.string.pni_delete_all_dialog_title)
                .setCancelButtonText(R.string.pni_cancel)
                .setOkButtonText(R.string.pni_proceed);
        showPniDialog(builder);
        deleteAllDialogId = builder.getDialogId();
    }

    /**
     * The go-back button is added only on request; its id is stored so onCancel can revert the
     * surface option.
     */
    public void showSurfaceOptionNotSupportedDialog(List<Product> notSupportedItems,boolean shouldShowCancelButton){
        String surfaceOptionName = getSelectedSurfaceOptionName();
        String dialogMessage = getSurfaceOptionNotSupportedDialogMessage(notSupportedItems, surfaceOptionName);
        BasePniDialog.Builder builder =  new BasePniDialog.Builder(dialogMessage)
                .setTitle(R.string.pni_surface_option_dialog_title)
                .setOkButtonText(R.string.pni_proceed);
        if(shouldShowCancelButton){
            builder.setCancelButtonText(R.string.pni_go_back);
        }
        showPniDialog(builder);
        surfaceOptionNotSupportedDialogId = builder.getDialogId();
    }

    /**
     * Returns an empty name and logs an error when no Surface description exists.
     */
    private String getSelectedSurfaceOptionName(){
        for (ProductOptionDescription description : productOptionDescriptions) {
            if ("Surface".equals(description.Key)){
                return getSurfaceOptionString(description);
            }
        }
        Log.e(TAG, "Surface Option not found!");
        return "";
    }

    /**
     * Looks up a string resource named from the selected key, so Matte looks for
     * pni_surface_matte; a missing resource gives id 0, getString then throws NotFoundException
     * and the lowercased key is used instead.
     */
    private String getSurfaceOptionString(ProductOptionDescription description){
        String surfaceOptionName;
        Resources resources = getResources();
        try{
        String selectedSurfaceOptionResourceName = "pni_surface_" + description.getSelectedOption().Key.toLowerCase();
        int selectedSurfaceOptionResourceId = resources.getIdentifier(selectedSurfaceOptionResourceName,"string", getPackageName());
          surfaceOptionName = resources.getString(selectedSurfaceOptionResourceId).toLowerCase();
        }
        catch (Resources.NotFoundException ex){
            Log.e(TAG,"Surface Option resource not found!");
            surfaceOptionName = description.getSelectedOption().Key.toLowerCase();
        }
        return surfaceOptionName;
    }

    /**
     * Joins the product display names with commas, so A, B and C become A, B, C, then asks
     * StringUtil.replaceLast to swap the last comma for the localized and when there is more than
     * one name, or for a space otherwise.
     */
    private String getSurfaceOptionNotSupportedDialogMessage(List<Product> notSupportedItems,String surfaceOptionName){
        String productsListString ="";
        String prefix = " ";
        String and = prefix + getResources().getString(R.string.pni_and) + prefix;
        String comma = ", ";
        String space = " ";
        if(notSupportedItems != null && notSupportedItems.size() > 0){
            productsListString += notSupportedItems.get(0).getDisplayName();
            for(int i = 1;i < notSupportedItems.size();i++){
                productsListString+= comma + notSupportedItems.get(i).getDisplayName();
            }
            productsListString = StringUtil.replaceLast(productsListString, comma, notSupportedItems.size() > 1 ? and : space);
        }
        // The format string receives the product list first and the surface option name second.
        return String.format(getString(R.string.pni_surface_option_dialog_text),productsListString,surfaceOptionName);
    }

    @Override
    public void onCancel(View v, String dialogID) {
        super.onCancel(v, dialogID);
        if(dialogID.equals(surfaceOptionNotSupportedDialogId)){
            setSelectedSurfaceOptionByKey(previouslySelectedSurfaceOptionKey);
            if(productQuantityAdapter != null){
                productQuantityAdapter.notifyDatasetChanged();
            }
        }
    }

    @Override
    public void onOk(View v, String dialogID) {
        super.onOk(v, dialogID);
        if(dialogID.equals(deleteAllDialogId)){
            Pni.get().state.clearAllPrints();
            Pni.get().state.clearPhotoSelection();
            gotoHome();
        }
    }

    /**
     * Enables checkout when at least one quantity is positive, leaving both loops at the first
     * match; a later pricing answer can still change the button through updateTotalPriceViews.
     */
    private void setCheckoutState(){
        boolean enable = false;
        for (Map.Entry<String, HashMap<Product, Integer>> entry : quantityMap.entrySet()) {
            HashMap<Product, Integer> productInfo = entry.getValue();
            for (Map.Entry<Product, Integer> innerEntry : productInfo.entrySet()) {
                if (innerEntry.getValue() > 0) {
                    enable = true;
                    break;
                }
            }
            if(enable){
                break;
            }
        }
        checkout.setEnabled(enable);

    }

    /**
     * Otto event listener depend on the activity life cycle
     *
     * @param event
     */
    @Subscribe
    public void onProductQuantityChange(ProductQuantityChangeEvent event) {
        invalidateOptionsMenu();

    }

    @Subscribe
    public void productPricingListener(final ProductPricingEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                Exception e = event.getException();
                if (e == null) {
                    String type = event.getType();
                    if (type.equals("loadProductPricingFailEvent")) {
                        showUserAlert(event.getErrorMessage(),CroutonStyleUtil.PniAlert);
                        updateTotalPriceViews(-1.);
                    } else {
                        final List<ProductPricingStructure> priceStructs = event.getPriceStructures();
                        updateTotalPrice(priceStructs);
                    }
                } else {
                    showUserAlert(event,CroutonStyleUtil.PniAlert);
                    updateTotalPriceViews(-1.);
                }
            }
        });
    }




    @Subscribe
    public void productDetailsRetrieved(final ProductDetailsReceivedEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // get the possible options
                if (event.product.equals(defaultProduct)) {
                    productFulfillmentDetails = event.details;
                    showProductOptions(event.details);
                    hideProgressDialog();
                    productDetailsHelper.execute();
                }
            }
        });
    }

    @Subscribe
    public void FileMetadataLoadedListener(final FileMetadataEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (allMetadataLoaded(getMetadataUrls())) {
                    if (Pni.get().allPricesLoaded()) {
                        hideProgressDialog();
                    }
                    bindAdapter();
                }
            }
        });
    }
}
