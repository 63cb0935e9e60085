/*
 * Shows a photo crop editor for print products and lets the user pick a print size and
 * orientation, then save the crops. The static launchers build an ApertureVo for the photo, store
 * it in ProductEditorModel.INSTANCE and clear local crops, so the model is ready before the
 * activity starts. onCreate creates a ProductEditorFragment and passes this activity to its
 * registerEventListener. onResume filters print products, picks a product, pushes it to the
 * fragment, wires the button bar and replaces the fragment into the layout. Most methods read the
 * shared selected aperture, and the Otto @Subscribe handlers react to image load events.
 */
package com.selneza.android.photo.ui.printEditor;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsPhotoSourceTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.product_editor.crop.FileExifInfoLoader;
import com.selneza.android.photo.product_editor.events.ImageLoadNetworkFailEvent;
import com.selneza.android.photo.product_editor.events.ImageLoadSuccessEvent;
import com.selneza.android.photo.product_editor.events.LoadImageRequestEvent;
import com.selneza.android.photo.product_editor.events.MetadataLoadFailEvent;
import com.selneza.android.photo.product_editor.interfaces.IEditorFragment;
import com.selneza.android.photo.product_editor.producteditormanager.enums.OrientationEnum;
import com.selneza.android.photo.product_editor.producteditormanager.model.ApertureVo;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.platform.graphics.PniRectDimens;
import com.selneza.android.photo.product_editor.ui.ProductEditorFragment;
import com.selneza.android.photo.ui.dialogs.BasePniDialogActivity;
import com.selneza.android.photo.ui.views.PniPopupMenu;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.model.Media;
import com.selneza.model.Product;
import com.selneza.model.ProductCrop;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.PniStringUtility;
import com.squareup.otto.Subscribe;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

public class EditorActivity extends BasePniDialogActivity {
    /**
     * Mutable static; Save sets RESULT_OK only when the request code stored in the launch intent
     * equals this value.
     */
    public static int EDITOR_SAVE_REQUEST_CODE = 1;
	public static final String EXTRA_URI = "Uri";
    private static final String PRODUCT_TYPE_CANVAS = "Canvas";
    private static final String TAG = EditorActivity.class.getSimpleName();

	/**
	 * The model is prepared before the intent is sent. The request code is stored in the intent as
	 * well, so the save handler can compare it later, and showMenu forces the button bar to be
	 * visible.
	 */
	public static void StartActivityForResult(Activity activity, PhotoSourceEnum photoSource, Uri photoUri, boolean showMenu, int requestCode) {
        initProductEditorActivity(photoSource, photoUri);

		Intent i = getEditorIntent(activity, photoUri);
        i.putExtra(REQUEST_CODE_KEY, requestCode);
        i.putExtra(SHOW_MENU_KEY, showMenu);

		AnalyticsPhotoSourceTracker analytics = PniAnalytics.photoSourceTracker();
		if (analytics != null) {
			analytics.trackEnteredPhotoCropEditor(activity.getClass().getSimpleName());
		}

        activity.startActivityForResult(i, requestCode);
	}

	/**
	 * No REQUEST_CODE_KEY is put here, so getIntExtra yields INVALID_REQUEST_CODE (-1) and Save
	 * never sets RESULT_OK. Without SHOW_MENU_KEY, the menu shows only in zoom-crop edit mode.
	 */
	public static void StartActivity(Activity activity, PhotoSourceEnum photoSource, Uri photoUri) {
        initProductEditorActivity(photoSource, photoUri);

		AnalyticsPhotoSourceTracker analytics = PniAnalytics.photoSourceTracker();
		if (analytics != null) {
			analytics.trackEnteredPhotoCropEditor(activity.getClass().getSimpleName());
		}

		activity.startActivity(getEditorIntent(activity, photoUri));
	}

	private static Intent getEditorIntent(Activity activity, Uri photoUri) {
		PniClassUtil.checkNotNull(photoUri);

		Intent i = new Intent(activity, EditorActivity.class);
		i.putExtra(EXTRA_URI, photoUri);
		return i;
	}

    /**
     * Replaces the process-wide selected aperture and drops local crops, so each launch edits the
     * new photo from a fresh state.
     */
    private static void initProductEditorActivity(final PhotoSourceEnum photoSource, final Uri photoUri) {
        ApertureVo aperture = newApertureVo(photoSource, photoUri);
        ProductEditorModel.INSTANCE.setSelectedAperture(aperture);
        ProductEditorModel.INSTANCE.removeLocalCrops();
    }

    /**
     * The one id from CropUtil.getCropId is reused as the URL or the file path, depending on the
     * source. When the URI path is empty, neither field is set. ONLINE and cloud sources both set
     * fullsizeImageUrl, DEVICE sets filepathFullsize, and any other source leaves both unset.
     */
    private static ApertureVo newApertureVo(PhotoSourceEnum photoSource, Uri photoUri) {
        ApertureVo aperture = new ApertureVo();
        aperture.photoId = CropUtil.getCropId(photoUri);
        aperture.exifOrientation = FileExifInfoLoader.getFileExifOrientation(aperture.photoId);

        if (!TextUtils.isEmpty(photoUri.getPath())) {
            if (photoSource == PhotoSourceEnum.ONLINE) {
                aperture.fullsizeImageUrl = aperture.photoId;
            }
            if (PhotoSourceEnum.isCloudMedia(photoSource)) {
                aperture.fullsizeImageUrl = aperture.photoId;
            }
            if (photoSource == PhotoSourceEnum.DEVICE) {
                aperture.filepathFullsize = aperture.photoId;
            }
        }
        return aperture;
    }

    /**
     * Keys are prefixed with the simple class name, e.g. "EditorActivity.REQUEST_CODE_KEY", to
     * keep them distinct inside the intent and the saved Bundle.
     */
    static String REQUEST_CODE_KEY = TAG + ".REQUEST_CODE_KEY";
    private static String SHOW_MENU_KEY = TAG + ".SHOW_MENU_KEY";
    private static final String SELECTED_PRODUCT_KEY = TAG + ".SELECTED_PRODUCT_KEY";
    static int INVALID_REQUEST_CODE = -1;
    private static final String ENABLE_MENU_KEY = TAG + ".ENABLE_MENU_KEY";
    private static final String PRODUCT_MENU_ITEM_KEY = TAG + ".PRODUCT_MENU_KEY";

    private RelativeLayout menuItems;
    /**
     * False until the first ImageLoadSuccessEvent arrives or a saved true is restored; it makes
     * onImageLoaded call setMenu once more.
     */
    boolean enableMenuItems;
    private VectorImageView save;
    private VectorImageView size;
    private VectorImageView rotate;
    /**
     * sizeMenu and orientationMenu are built lazily on the first click of their buttons and reused
     * afterwards.
     */
    PniPopupMenu sizeMenu;
    PopupMenu orientationMenu;
    Product selectedProduct;
    private List<Product> products;

    IEditorFragment editorFragment = null;
    /**
     * Id of the checked size menu item; -1 means none is checked yet, which lets
     * createProductSizeMenu check the default product.
     */
    int productMenuItemId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateViews();
        // Created before registerEventListeners, which dereferences it.
        editorFragment = new ProductEditorFragment();
        // Restored from saved state; false on a fresh start.
        enableMenuItems = getEnableMenuItems(savedInstanceState);
        registerEventListeners();
        setTitle(R.string.pni_page_title_crop_photo);
    }

    private void inflateViews() {
        setContentView(R.layout.editor_activity);
        menuItems = (RelativeLayout)findViewById(R.id.button_container);
        save = (VectorImageView)findViewById(R.id.editor_save);
        size = (VectorImageView)findViewById(R.id.editor_size);
        rotate = (VectorImageView)findViewById(R.id.editor_rotate);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PRODUCT_MENU_ITEM_KEY)) {
                productMenuItemId = savedInstanceState.getInt(PRODUCT_MENU_ITEM_KEY);
            }
            if (savedInstanceState.containsKey(SELECTED_PRODUCT_KEY)) {
                selectedProduct = (Product)savedInstanceState.getSerializable(SELECTED_PRODUCT_KEY);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The title is set here and again inside setSelectedProduct once a product is known.
        setActivityTitle();
        // Must run before setSelectedProduct and showWarningIfLowRes, since both read products.
        products = filterSupportedProducts();
        setSelectedProduct();
        showWarningIfLowRes();

        if (shouldShowMenu()) {
            menuItems.setVisibility(View.VISIBLE);
            setMenu();
        } else {
            menuItems.setVisibility(View.GONE);
        }
        // The fragment is replaced into the layout on every resume.
        makeEditorFragment();
    }

    @Override
    protected void onDestroy() {
        unregisterEventListeners();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ENABLE_MENU_KEY, enableMenuItems);
        outState.putInt(PRODUCT_MENU_ITEM_KEY, productMenuItemId);
        outState.putSerializable(SELECTED_PRODUCT_KEY, selectedProduct);
    }

    final void setActivityTitle() {
        String title = getString(isUploadWorkflow() ? R.string.pni_page_title_preview_photo : R.string.pni_edit);
        if (!PniAppState.getInstance().isUploadWorkflow() && (selectedProduct != null)) {
            String name = selectedProduct.Name;
            if (name.indexOf(" ") >= 0) {
                final String[] words = name.split(" ");
                if (words.length > 1) {
                    name = words[0];
                }
            }
            title += " " + LocalizationUtil.getStringResourceByName("pni_" + name.toLowerCase());
        }
        setTitle(title);
    }

    private static boolean isUploadWorkflow() {
        return PniApp.getInstance().getState().isUploadWorkflow();
    }

    private boolean shouldShowMenu() {
        // The menu is shown in zoom-crop edit mode or when the launcher passed showMenu true.
        return CropUtil.isEditModeZoomCrop() || getIntent().getBooleanExtra(SHOW_MENU_KEY, false);
    }

    private boolean getEnableMenuItems(Bundle savedInstanceState) {
        if ((savedInstanceState != null) && savedInstanceState.containsKey(ENABLE_MENU_KEY)) {
            return savedInstanceState.getBoolean(ENABLE_MENU_KEY);
        }
        return false;
    }

    private void setSelectedProduct() {
        // Only fills an empty selection. With no print products, selectedProduct stays null, and
        // handleProductSelection then only saves crops.
        if (selectedProduct == null && products.size() > 0) {
            selectedProduct = products.get(0);
        }
        setActivityTitle();
        handleProductSelection();
    }

    /** Register event listeners */
    private void registerEventListeners() {
        editorFragment.registerEventListener(this);
    }

    /** Unregister event listeners **/
    private void unregisterEventListeners() {
        editorFragment.unregisterEventListener(this);
    }

    private void showWarningIfLowRes() {
        // Skipped in zoom edit mode. It checks the first product in the list, not the selected
        // one, and returns silently without an aperture or products.
        if(!CropUtil.isEditModeZoom()) {
	        final ApertureVo aperture = ProductEditorModel.INSTANCE.getSelectedAperture();
	        if (aperture == null || products.isEmpty()) { return; }
	        final Product firstAvailableProduct = products.get(0);
	        showLowResCrouton(aperture.photoId, firstAvailableProduct.Name, firstAvailableProduct.Type);
        }
    }

    /**
     * Called from onResume and once more from onImageLoaded; setting the click listeners again
     * replaces the earlier ones.
     */
    final void setMenu() {
        setSaveMenuItem();
        setOrientationMenuItems();
        setProductsMenuItems();
    }

    private void setSaveMenuItem() {
        setSaveMenuItemClickListener();
    }

    private void setSaveMenuItemClickListener() {
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final AnalyticsPhotoSourceTracker analytics = PniAnalytics.photoSourceTracker();
                if (analytics!=null) {
                    analytics.trackPhotoCropSave();
                }
                // Crops are saved first so that selectCroppedImages reads the current crops from
                // the crop manager.
                editorFragment.saveCrops();
                final ApertureVo aperture = ProductEditorModel.INSTANCE.getSelectedAperture();
                if ( aperture != null) {
                    ProductEditorModel.INSTANCE.setEditedPhotoId(aperture.photoId);
                    selectCroppedImages(aperture.photoId);
                    PniAppState.getInstance().setDefaultProductQuantities();
                }
                // Activities launched through StartActivity have no request code stored, so they
                // finish without setting a result.
                if (getIntent().getIntExtra(REQUEST_CODE_KEY, INVALID_REQUEST_CODE) == EDITOR_SAVE_REQUEST_CODE) {
                    setResult(Activity.RESULT_OK);
                }
                finish();
            }
        });
    }

    /**
     * The photo id is resolved to its media library URL when one exists, otherwise it is used as
     * is. Every stored crop whose photo URL matches that key adds its product to the product set
     * and marks the photo selected. The selection key is the encoded, normalized form of mediaKey,
     * so it is the same for every matching crop.
     */
    final void selectCroppedImages(final String photoId) {
        String mediaKey = photoId;

        final Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(photoId);
        if(media!=null){
            mediaKey = media.getUrl();
        }

        final List<ProductCrop> crops = Pni.get().getProductCropManager().getCrops();
        for(final ProductCrop crop: crops){
            if (Pni.get().state.getUriDetailManager().arePhotoUrlsEqual(crop.photoId, mediaKey)) {
				final String normalizedCropId = CropUtil.cropIdToNormalizedMetadataId(mediaKey);
				final String cropKey = PniStringUtility.encodeUrl(normalizedCropId);
				Product product = Pni.get().getProduct(crop.productName, crop.productType);
				// A crop whose product name and type no longer resolve still marks the photo
				// selected but adds no product.
				if (product != null) {
					Pni.get().addToProductSet(product);
				}
				PniAppState.getInstance().setPhotoSelectionState(cropKey, true);
            }
        }
    }

    private void setOrientationMenuItems() {
        rotate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Built once per activity instance and anchored to the view of the first click.
                if (orientationMenu == null) {
                    createOrientationMenu(view);
                }
                orientationMenu.show();
            }
        });
    }

    final void createOrientationMenu(View view) {
        orientationMenu = new PopupMenu(this, view);
        orientationMenu.inflate(R.menu.editor_orientation_submenu);
        final MenuItem pni_portrait = orientationMenu.getMenu().findItem(R.id.pniOrientationVertical);
        final MenuItem pni_landscape = orientationMenu.getMenu().findItem(R.id.pniOrientationHorizontal);

        // Items missing from the menu resource get neither a title nor a listener.
        if (pni_portrait != null) {
            pni_portrait.setTitle(getSpannableString(getString(R.string.pni_portrait)));
            setOrientationMenuItemClickListener(orientationMenu, R.id.pniOrientationVertical, OrientationEnum.PORTRAIT);
        }

        if (pni_landscape != null) {
            pni_landscape.setTitle(getSpannableString(getString(R.string.pni_landscape)));
            setOrientationMenuItemClickListener(orientationMenu, R.id.pniOrientationHorizontal, OrientationEnum.LANDSCAPE);
        }
    }

    private void setOrientationMenuItemClickListener(PopupMenu menu, int id, final OrientationEnum orientation) {
        final MenuItem item = menu.getMenu().findItem(id);
        if (item!=null) {
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					// With no fragment, the orientation change and its analytics are skipped, but
					// invalidateOptionsMenu still runs.
					if (editorFragment!=null) {
						final AnalyticsPhotoSourceTracker analytics = PniAnalytics.photoSourceTracker();
						if (analytics !=null) {
							analytics.trackChangedOrientation();
						}
						editorFragment.setProductOrientation(orientation);
					}
					invalidateOptionsMenu();
					// Returning false leaves the event unconsumed, so the menu's default handling
					// still runs.
					return false;
				}
			});
        }
    }

    private void setProductsMenuItems() {
        // Eleven fixed menu item ids, so at most eleven products can be listed; further products
        // get no item.
        final int[] items = {
                R.id.pniEditorMenuItem_0,
                R.id.pniEditorMenuItem_1,
                R.id.pniEditorMenuItem_2,
                R.id.pniEditorMenuItem_3,
                R.id.pniEditorMenuItem_4,
                R.id.pniEditorMenuItem_5,
                R.id.pniEditorMenuItem_6,
                R.id.pniEditorMenuItem_7,
                R.id.pniEditorMenuItem_8,
                R.id.pniEditorMenuItem_9,
                R.id.pniEditorMenuItem_10,
        };

        size.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (sizeMenu == null) {
                    createProductSizeMenu(view, items);
                }
                sizeMenu.show();
            }
        });
    }

    private String makePrintProductName(Product product) {
        // Replaces the pniPrintName text within the product name with the pni_print text.
        return product.Name.replace(getResources().getString(R.string.pniPrintName), getResources().getString(R.string.pni_print));
    }

    final void createProductSizeMenu(View view, int[] items) {
        sizeMenu = new PniPopupMenu(this, view);
        sizeMenu.inflate(R.menu.editor_select_product_submenu);

        // p indexes products and advances only when an item is filled, while i_treeIndex indexes
        // menu items and decides visibility.
        int p = 0;
        int menu_item_id = -1;
        String defaultProductId_ = null;
        if (Pni.get().getDefaultProduct() != null) {
            defaultProductId_ = Pni.get().getDefaultProduct().id();
        }
        for (int i_treeIndex = 0; i_treeIndex < items.length; i_treeIndex++) {
            final int itemId = items[i_treeIndex];
            final MenuItem item = sizeMenu.getMenu().findItem(itemId);
            if (item == null) { continue; }
            // Surplus items are hidden. For example, with 3 products, items 0 to 2 show products 0
            // to 2 and items 3 to 10 are hidden.
            if (i_treeIndex >= products.size()) {
                item.setVisible(false);
                continue;
            }
            final Product product = products.get(p++);
            // The default product is checked only if no item was chosen or restored before
            // (productMenuItemId is -1). Its id must equal the default product's id.
            if ((productMenuItemId == -1) && (product.id() != null) && product.id().equals(defaultProductId_)) {
                menu_item_id = itemId;
                productMenuItemId = menu_item_id;
                // sizeMenu is already assigned above, so setSizeMenuItemSelectedState can find the
                // item here.
                setSizeMenuItemSelectedState(menu_item_id, true);
            }
            setMenuItemIcon(item, product);
            item.setTitle(getSpannableString(makePrintProductName(product)));
            item.setVisible(true);
            item.setCheckable(true);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {
					// Unchecks the previous choice before checking the clicked item and updating
					// selectedProduct, productMenuItemId, the fragment and the title.
					setSizeMenuItemSelectedState(productMenuItemId, false);
					setSizeMenuItemSelectedState(menuItem.getItemId(), true);
					selectedProduct = product;
					productMenuItemId = menuItem.getItemId();
					handleProductSelection();
					setActivityTitle();
					menuItem.setChecked(true);
					return true;
				}
			});
        }
    }

    final void setSizeMenuItemSelectedState(final int itemId, final boolean isChecked) {
        // -1 means no item, so nothing is changed.
        if (itemId != -1) {
            final MenuItem item = sizeMenu.getMenu().findItem(itemId);
            if (item!=null) {
                item.setChecked(isChecked);
            }
        }
    }

    final void handleProductSelection() {
        final ApertureVo aperture = ProductEditorModel.INSTANCE.getSelectedAperture();
        if ( aperture == null ){ return; }
        // Crops are saved before switching products, so edits made under the previous product are
        // kept; this happens even when no product is selected.
        editorFragment.saveCrops();
        if (selectedProduct == null) { return; }
        aperture.productName = selectedProduct.Name;
        aperture.productType = selectedProduct.Type;
        // The print size floats are truncated to int, e.g. 8.5 x 11.0 gives 8 x 11.
        aperture.productDimens.set(
                (int)selectedProduct.printProductDetails.size.getWidthFloat(),
                (int)selectedProduct.printProductDetails.size.getHeightFloat());
        if (editorFragment!=null ) {
            final int[] dims = selectedProduct.getDimensionsInInches();
            // The fragment receives the product's dimensions in inches, which is separate from the
            // productDimens set above.
            editorFragment.setSelectedProduct(selectedProduct.Name, selectedProduct.Type, new PniRectDimens(dims[0], dims[1]));
        }
        // Each product change re-checks print quality for the photo and may show the alert.
        showLowResCrouton(aperture.photoId, selectedProduct.Name, selectedProduct.Type);
	}

    private void showLowResCrouton(String photo, String name, String type) {
        if (!isGoodPrintQuality(photo, name, type)) {
            // Earlier croutons are cancelled first, so repeated selections don't queue stacked
            // alerts.
            Crouton.cancelAllCroutons();
            Crouton.makeText(this, getResources().getString(R.string.pni_poor_quality_photo), CroutonStyleUtil.PniAlert).show();
        }
    }

    private void makeEditorFragment() {
	    if (editorFragment != null) {
			final FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.pniProductEditorLayout, (Fragment) editorFragment);
			ft.commit();
	    }
    }

    private static List<Product> filterSupportedProducts() {
        // Keeps only print products, in the order getSupportedProducts returns them.
        final List<Product> filtered = new ArrayList<>();
        for(final Product product: Pni.get().getSupportedProducts()){
            if (isSupported(product)){
                filtered.add(product);
            }
        }
        return filtered;
    }

    private static boolean isSupported(Product product) {
        return product.isPrint();
    }

    private void setMenuItemIcon(MenuItem item, Product p){
		// Low-quality products get a warning icon in the size menu; good ones have the icon
		// cleared.
		if (isGoodPrintQuality(p.Name, p.Type)){
            item.setIcon(null);
        } else {
            item.setIcon(R.drawable.pni_multiscreen_lowresolution_graphic);
        }
    }

    private boolean isGoodPrintQuality(String productName, String productType) {
        // With no selected aperture, quality counts as good, so no warning icon is shown.
        return getSelectedPhotoId()==null ? true:isGoodPrintQuality(getSelectedPhotoId(), productName, productType);
    }

    private boolean isGoodPrintQuality(String id, String name, String type) {
        // The fragment's check is preferred. If it throws IllegalArgumentException or the fragment
        // is null, CropUtil decides using the selected photo id rather than the id argument.
        try {
            if (editorFragment != null) {
                return editorFragment.isGoodPrintQuality(id, name, type);
            }
        } catch (final IllegalArgumentException e) {
        }
        return CropUtil.isGoodPrintQuality(getSelectedPhotoId(), name, type);
    }


    private static String getSelectedPhotoId() {
        return ProductEditorModel.INSTANCE.getSelectedAperture()==null?null:ProductEditorModel.INSTANCE.getSelectedAperture().photoId;
    }

    @Subscribe
    public void onImageLoaded(final ImageLoadSuccessEvent event) {
        // View work is posted to the main thread whatever thread posts the event. The first load
        // after a fresh start rebuilds the menu; later loads only keep the flag true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!enableMenuItems) {
                    setMenu();
                }
                enableMenuItems = true;
            }
        });
    }

    /* {{{ Product editor event handlers */
    @Subscribe
    public void onMetadataLoadFailed(final MetadataLoadFailEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed metadata load is reported with the image-too-big message.
                showUserAlert(R.string.pni_image_too_big);
            }
        });
    }

    @Subscribe
    public void onImageLoadNetworkFail(final ImageLoadNetworkFailEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed network load is reported with the load-error alert.
                showUserAlert(R.string.pni_load_image_error);
            }
        });
    }

    @Subscribe
    public void safeToLoadImageListener(final LoadImageRequestEvent event) {
        // Unlike the other handlers, this one calls loadImage directly on the thread that posts
        // the event.
        if (editorFragment != null) {
            editorFragment.loadImage();
        }
    }
    /* }}} */


}
