/*
 * A swipeable list row that shows a preview image, a horizontal strip of product quantity cells
 * and a picker for the selected cell's quantity. The four-argument constructor inflates the
 * subclass layout and wires listeners; callers then supply data with setData, build cells with
 * setSupportedProducts and load saved counts with setQuantities. Tapping a cell selects it and
 * opens or toggles the quantity section. Picker events go through quantitySelected into the
 * selected cell, which reports back through updateQuantity to the subclass hook
 * productQuantitySelected. Helper listener classes in this package read the package-private fields
 * directly.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.selneza.android.photo.PniApp;
import com.selneza.android.photo.R;
import com.selneza.android.photo.accessibility.AccessibilityDispatcher;
import com.selneza.android.photo.crop.CropUtil;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.CarouselRowData;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ListenerHorizontalScrollView;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.enums.SkinStateEnum;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinFontVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;
import com.selneza.android.photo.ui.views.AnimatedRelativeLayout;
import com.selneza.android.photo.ui.views.ProductQuantityCell;
import com.selneza.android.photo.ui.views.ProductQuantityCell.QuantityRowListener;
import com.selneza.android.photo.ui.views.VectorImageView;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;
import com.selneza.model.Product;
import com.selneza.utility.PniClassUtil;
import com.wefika.horizontalpicker.HorizontalPicker;
import com.wefika.horizontalpicker.HorizontalPicker.OnItemClicked;
import com.wefika.horizontalpicker.HorizontalPicker.OnItemSelected;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class QuantityRow extends FrameLayout implements QuantityRowListener, OnItemClicked, OnItemSelected {

    /**
     * Log tag shared with the helper listener classes.
     */
    static final String TAG = QuantityRow.class.getSimpleName();

    protected CheckBox deleteCheckbox;
    protected String uri;
    TextView scrollMoreButton;
    ImageView preview;
    View zoomIcon;
    protected ListenerHorizontalScrollView scrollView;

    protected ProductQuantityItem data;
    private LinearLayout products;
    private AnimatedRelativeLayout quantitySection;
    RelativeLayout headerImage;

    /**
     * Cell that receives picker quantities. It stays null until a cell is tapped or found by
     * setSelectedCell; while it is null, quantitySelected only logs.
     */
    private ProductQuantityCell selectedProductQuantityCell = null;
    /**
     * Kept in step with the strip's children; CellLayoutListener reads it to size margins.
     */
    List<ProductQuantityCell> productQuantityCells = new ArrayList<>();
    private int rowId;
    private HorizontalPicker carouselRow;
    private View.OnClickListener deleteSelectedRow = new DeleteRowClickListener(this);
    private BasePniActivity parentActivity;

    /**
     * -1 means no cell is chosen yet. It is compared with a tapped cellId to detect a second tap
     * on the same cell.
     */
    private int selectedCellIndex = -1;

    private RelativeLayout front;
    private RelativeLayout deleteRow;

    SwipeLayout swipeLayout;
    DeleteRowSwipeListener deleteRowListener;
    /**
     * Starts from the retailer config. CellLayoutListener turns it off when all cells fit, and
     * while it is false ScrollViewTouchListener consumes touches.
     */
    boolean isScrollingEnabled;

    /**
     * The framework constructors skip inflation and listener setup, so views such as swipeLayout
     * and front stay null with them.
     */
    public QuantityRow(Context context) {
        super(context);
    }

    public QuantityRow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuantityRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public QuantityRow(DeleteRowSwipeListener deleteRowListener, BasePniActivity context) {
        super(context);
        // Inflation must come before setListeners, which attaches to the inflated views.
        // parentActivity and deleteRowListener are assigned afterwards, so nothing run during
        // inflation can use them.
        inflateViews();
        setListeners();
        this.parentActivity = context;
        this.deleteRowListener = deleteRowListener;
        isScrollingEnabled = PniApp.getInstance().getRetailerConfig().enableQuantityRowScrolling();
    }

    public void setData(ProductQuantityItem data) {
        // The uri is taken from the data before updateUi so that the subclass refresh sees the new
        // value.
        this.data = data;
        this.uri = data.getUrl();
        updateUi();
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Drops the preview drawable when the row leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clear();
    }

    private void inflateViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because a root is passed, inflate attaches the layout and returns this row, so
        // layout.findViewById and findViewById search the same tree.
        View layout = inflater.inflate(getLayoutResourceId(), this);

        swipeLayout = (SwipeLayout) layout.findViewById(R.id.swipe);
        front = (RelativeLayout) layout.findViewById(R.id.front);
        deleteCheckbox = (CheckBox) layout.findViewById(R.id.pniQuantityRowCheckbox);

        deleteRow = (RelativeLayout) findViewById(R.id.back);
        products = (LinearLayout) findViewById(R.id.pni_product_table);
        quantitySection = (AnimatedRelativeLayout) findViewById(R.id.pniProductQuantityLayout);
        carouselRow = (HorizontalPicker) findViewById(R.id.pniProductQuantityList);
        headerImage = (RelativeLayout) layout.findViewById(R.id.header_image);
        scrollView = (ListenerHorizontalScrollView) findViewById(R.id.pni_scroll_view);
        scrollMoreButton = (TextView) findViewById(R.id.pni_scroll_button);
        zoomIcon = findViewById(R.id.pniChooseQuantityRowZoomIv);
        setTypeface();
        // The subclass strategy gets the inflated root last, after the shared views are looked up
        // and the picker font is set.
        getInflateStrategy().onInflate(layout);
    }

    private void setListeners() {
        front.setOnClickListener(new FrontClickListener(this));
        deleteRow.setOnClickListener(deleteSelectedRow);
        carouselRow.setOnItemClickedListener(this);
        carouselRow.setOnItemSelectedListener(this);
        // The scroll button and scroll view are null-checked because a layout may omit them;
        // front, back and the picker are assumed present.
        if (scrollMoreButton != null) {
            scrollMoreButton.setOnClickListener(new ScrollMoreClickListener(this));
        }
        if (scrollView != null) {
            scrollView.setOnTouchListener(new ScrollViewTouchListener(this));
        }
    }

    public void bindSwipeLayout() {
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        // Existing drag edges are cleared first so that binding again sets only the right edge to
        // the back view.
        swipeLayout.getDragEdgeMap().clear();
        swipeLayout.addDrag(SwipeLayout.DragEdge.Right, findViewById(R.id.back));
        swipeLayout.addSwipeListener(deleteRowListener);
    }

    protected void setCarouselRowData(CarouselRowData carouselRowData) {
        // A null value leaves the picker's previous range in place.
        if (carouselRowData != null) {
            carouselRow.setCarouselRowData(carouselRowData.getMax(), carouselRowData.getMin(), carouselRowData
                    .getIncrement(), carouselRowData.getQuantityList());
        }
    }

    protected void setQuantityRowId(int quantityRowId) {
        this.rowId = quantityRowId;
        // The row id is also stored as the swipe layout's tag; rowId is used by scrollTo and in
        // logs.
        swipeLayout.setTag(quantityRowId);
    }

    protected abstract int getLayoutResourceId();

    protected abstract InflateStrategy getInflateStrategy();

    protected abstract void updateUi();

    protected void setElementVisibility(int visibility) {
        for (ProductQuantityCell productQuantityCell : productQuantityCells) {
            VectorImageView warningImage = (VectorImageView) productQuantityCell.findViewById(R.id
                    .pniProductQuantityResWarnIcon);
            if (warningImage != null) {
                // The warning icon takes the inverse state: passing VISIBLE hides the icons, and
                // passing GONE or INVISIBLE shows them.
                warningImage.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    }

    public void setSupportedProducts(List<Product> productList) {
        // Cells are built only when the strip is empty, so later calls on a populated row change
        // nothing.
        if (products.getChildCount() <= 0) {
            products.removeAllViews();
            productQuantityCells.clear();

            ProductQuantityCell productQuantityCell = null;

            for (int i = 0; i < productList.size(); i++) {
                Product product = productList.get(i);
                productQuantityCell = getProductQuantityCell(product, i);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Each cell takes the current uri, so setData or setUri should run first.
                productQuantityCell.setPhotoUrl(uri);
                productQuantityCells.add(productQuantityCell);
                productQuantityCell.setContentDescription(productQuantityCell.getProduct().getDisplayName());
                products.addView(productQuantityCell, params);
            }
            // Spacing is keyed to the last created cell; an empty productList leaves it null, and
            // the null case is logged.
            setQuantityCellSpacing(productQuantityCell);
        }
    }

    /**
     * cellId is the product's position in the list given to setSupportedProducts.
     */
    protected abstract ProductQuantityCell getProductQuantityCell(Product product, int cellId);

    private void setQuantityCellSpacing(ProductQuantityCell productQuantityCell) {
        if (productQuantityCell == null) {
            Log.e(TAG, "ProductQuantityCell is null!");
        } else {
            // Spacing waits for a global layout because cell and scroll view widths are unknown
            // before measurement.
            productQuantityCell.getViewTreeObserver().addOnGlobalLayoutListener(
                    new CellLayoutListener(this, productQuantityCell));
        }
    }

    public void setDisabledProducts(List<Product> productList) {
        for (ProductQuantityCell cell : productQuantityCells) {
            // Each cell decides its own enabled state from the given list.
            cell.setEnabledState(productList);
        }
    }

    public void clear() {
        if (preview != null) {
            preview.setImageDrawable(null);
        }
    }

    public void setImage(int dummyImage) {
        // The resource is used only when the preview is a VectorImageView; otherwise the call does
        // nothing.
        if (preview instanceof VectorImageView) {
            VectorImageView vectorImageView = (VectorImageView) preview;
            vectorImageView.loadVectorFromSvgFile(dummyImage);
        }
    }

    public void setImage(String url) {
        uri = url;
        // The preview stays hidden until PreviewLoadCallback.onSuccess. A null url leaves it
        // hidden and also sets uri to null.
        preview.setVisibility(INVISIBLE);
        if (url != null) {
            for (int j = 0; j < products.getChildCount(); j++) {
                ProductQuantityCell cell = (ProductQuantityCell) products.getChildAt(j);
                cell.setPhotoUrl(uri);
            }
            // A pending load into this preview is cancelled first, so an earlier request cannot
            // replace the new image.
            ImageLoader.getPicasso().cancelRequest(preview);
            ImageLoader.getPicasso()
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(preview, new PreviewLoadCallback(this));
        }
    }

    public void setDeleteCheckbox() {
        // In select mode, the checkbox mirrors the stored selection state of the row.
        if (data.getSelectMode()) {
            deleteCheckbox.setVisibility(VISIBLE);
            deleteCheckbox.setChecked(data.getQuantityRowViewState().isSelected());
        } else {
            deleteCheckbox.setVisibility(GONE);
        }
    }

    public void showQuantitySelection() {
        showQuantitySelection(true);
    }

    public void showQuantitySelection(boolean animate) {
        // Carousel state is persisted before the section opens.
        persistCarouselRow();
        if (quantitySection.getVisibility() != View.VISIBLE) {
            if (animate) {
                quantitySection.animateVisibility(VISIBLE);
            } else {
                quantitySection.setVisibility(VISIBLE);
            }
        }
        // Passing false highlights only the cell matching selectedCellIndex. The row then closes
        // any open delete row, scrolls the list to rowId, records the open state and announces the
        // change for accessibility.
        updateAllProductQuantityCells(false);
        deleteRowListener.closeOpenedDeleteRow();
        deleteRowListener.scrollTo(rowId);
        data.getQuantityRowViewState().setIsCarouselRowOpen(true);
        String description = getResources().getString(R.string.carousel_row_announce_extra);
        AccessibilityDispatcher.sendNotification(selectedProductQuantityCell, description);
    }

    public void hideQuantitySelection(boolean animate) {
        if (quantitySection.getVisibility() == View.VISIBLE) {
            if (animate) {
                quantitySection.animateVisibility(GONE);
            } else {
                quantitySection.setVisibility(GONE);
            }
        }
        // Passing true removes the highlight from every cell; the stored state is then marked
        // closed and unselected.
        updateAllProductQuantityCells(true);
        data.getQuantityRowViewState().setIsCarouselRowOpen(false);
        data.getQuantityRowViewState().setIsSelected(false);
    }

    protected abstract void clearCarouselRow();

    public void hideQuantitySelection() {
        hideQuantitySelection(true);
    }

    private void toggleQuantitySelection(int quantity) {
        // If the section is open, it is hidden and the picker is cleared; if it is closed, it is
        // shown and the picker is set to the cell's current quantity.
        if (quantitySection.getVisibility() == View.VISIBLE) {
            hideQuantitySelection();
            clearCarouselRow();
        } else {
            showQuantitySelection();
            carouselRow.setSelectedItemFromQuantity(quantity);
        }
    }

    private void quantitySelected(int quantity) {
        if (selectedProductQuantityCell != null) {
            // The resolution check runs before the cell is updated because it tests whether the
            // cell was at zero.
            checkResImageSelected(quantity);
            selectedProductQuantityCell.setQuantityText(quantity);
            selectedProductQuantityCell.updateQuantity(quantity);
            String description = String.format(Locale.getDefault(), "selected quantity of %d", quantity);
            AccessibilityDispatcher.sendNotification(selectedProductQuantityCell, description);
        } else {
            Log.e(TAG, "empty QTY cell !" + rowId);
        }
    }

    public void setProductQuantity(Product product, int quantity) {
        PniClassUtil.checkNotNull(product);
        PniClassUtil.checkArgument(quantity >= 0);
        // A cell for the product must exist; findProductQuantityCell returns null when none
        // matches.
        findProductQuantityCell(product).setQuantityText(quantity);
    }

    private void checkResImageSelected(int quantity) {
        // The warning appears only on a change from zero to a positive count on a cell whose photo
        // fails the quality check, and never on the all-photos row. Example: 0 to 2 warns, but 1
        // to 2 does not.
        if (!isAllPhotosRow()) {
            if (selectedProductQuantityCell.getQuantity() == 0 && quantity > 0 && !isAcceptablePrintQuality
                    (selectedProductQuantityCell.getPhotoUrl(), selectedProductQuantityCell.getProduct())) {
                showResWarning();
            }
        }
    }

    /**
     * Returns the first cell whose isEqual matches, or null.
     */
    protected ProductQuantityCell findProductQuantityCell(Product product) {
        ProductQuantityCell cell = null;
        for (ProductQuantityCell pqc : productQuantityCells) {
            if (pqc.isEqual(product)) {
                cell = pqc;
                break;
            }
        }
        return cell;
    }

    /**
     * Loads any saved quantities for this cell's internal Photo.uri
     */
    public void setQuantities() {
        // uri must be set. The saved map is keyed by uri; if there is no map for it or no entry
        // for a product, the cell shows 0. Children that are not cells are skipped.
        PniClassUtil.checkNotNull(uri);
        PniRetailManager pni = Pni.get();
        Map<Product, Integer> quantityMap = pni.getProductQuantityMap().get(uri);
        for (int i = 0; i < products.getChildCount(); i++) {
            if (products.getChildAt(i) instanceof ProductQuantityCell) {
                ProductQuantityCell cell = (ProductQuantityCell) products.getChildAt(i);
                if (quantityMap != null) {
                    Integer quantity = cell.getQuantity(quantityMap);
                    if (quantity == null) {
                        cell.setQuantityText(0);
                    } else {
                        cell.setQuantityText(quantity);
                    }
                } else {
                    Log.i(TAG, "no QTY selections for this row");
                    cell.setQuantityText(0);
                }
            } else {
                Log.i(TAG, "child products are not type PQC!");
            }

        }
    }

    /**
     * Returns whether cellId was already selected and always stores it. Example: with index 2,
     * tapping 2 returns true and toggles, while tapping 3 returns false.
     */
    private boolean setSelectedCell(int cellId) {
        boolean hasBeenSelectedBefore = selectedCellIndex == cellId;
        selectedCellIndex = cellId;
        return hasBeenSelectedBefore;
    }

    /**
     * With clearSelection true every highlight is removed; otherwise only the cell whose id equals
     * selectedCellIndex is highlighted.
     */
    protected void updateAllProductQuantityCells(boolean clearSelection) {
        for (int i = 0; i < products.getChildCount(); i++) {
            if (products.getChildAt(i) instanceof ProductQuantityCell) {
                ProductQuantityCell cell = (ProductQuantityCell) products.getChildAt(i);
                if (clearSelection) {
                    cell.setSelectedProductUI(false);
                } else if (cell.getCellId() == selectedCellIndex) {
                    cell.setSelectedProductUI(true);
                } else {
                    cell.setSelectedProductUI(false);
                }
            }
        }
    }

    /**
     * Picker selection and picker click both go through the same update path.
     */
    @Override
    public void onItemSelected(int quantity) {
        quantitySelected(quantity);
    }

    @Override
    public void onItemClicked(int quantity) {
        quantitySelected(quantity);
    }

    /**
     * @return true if the productQuantityCell was found and set as the currently selected product. False otherwise.
     */
    public boolean setSelectedCell(Product product) {
        boolean found;
        // On a match, the picker is also set to that cell's quantity and the product is persisted;
        // the section and the highlights are left unchanged.
        ProductQuantityCell productQuantityCell = findProductQuantityCell(product);
        if (productQuantityCell != null) {
            selectedProductQuantityCell = productQuantityCell;
            int cellId = productQuantityCell.getCellId();
            selectedCellIndex = cellId;
            int quantity = selectedProductQuantityCell.getQuantity();
            carouselRow.setSelectedItemFromQuantity(quantity);
            persistProduct(product);
            found = true;
        } else {
            Log.w(TAG, "could not find PQC for restored Product!");
            found = false;
        }
        return found;
    }

    /**
     * Sets the receiving cell and persists the product without changing selectedCellIndex or the
     * picker.
     */
    public void setSelectedCell(ProductQuantityCell productQuantityCell, Product currentProduct) {
        selectedProductQuantityCell = productQuantityCell;
        persistProduct(currentProduct);
    }

    /**
     * The tapped cell and the carousel and product state are stored before the branch. A repeat
     * tap toggles the section, while a tap on a new cell always opens it at that cell's quantity.
     * quantitySelectionDisplayed receives true for a repeat tap and false for a new one.
     */
    @Override
    public void onProductCellTapped(ProductQuantityCell cell, Product product, int cellId, int quantity) {
        selectedProductQuantityCell = cell;
        persistCarouselRow();
        persistProduct(product);
        if (setSelectedCell(cellId)) {
            quantitySelectionDisplayed(true);
            toggleQuantitySelection(quantity);
        } else {
            quantitySelectionDisplayed(false);
            showQuantitySelection();
            carouselRow.setSelectedItemFromQuantity(quantity);
        }
    }

    protected abstract void persistCarouselRow();

    protected abstract void quantitySelectionDisplayed(boolean quantityPickerVisible);

    protected abstract void persistProduct(Product product);

    /**
     * Called by a cell when its quantity changes; it adds this row's uri before passing the change
     * to the subclass.
     */
    @Override
    public void updateQuantity(Product product, int quantity) {
        productQuantitySelected(uri, product, quantity);
    }

    protected abstract void productQuantitySelected(String uri, Product product, int quantity);

    /**
     * Skipped when the row was built without a parent activity.
     */
    @Override
    public void showResWarning() {
        if (parentActivity != null) {
            parentActivity.showUserAlert(getContext().getString(R.string.pni_poor_quality_photo), CroutonStyleUtil
                    .PniAlert);
        }
    }

    @Override
    public void showSurfaceOptionWarning() {
        parentActivity.showUserAlert(
                getResources().getString(R.string.pni_error_surface_option_not_supported),
                CroutonStyleUtil.PniAlert);
    }

    protected abstract void deleteQuantityRow();

    /**
     * Does the row represent all photos?
     *
     * @return true if yes, false if no
     */
    protected abstract boolean isAllPhotosRow();

    /**
     * Delegates to CropUtil with the parent activity as context.
     */
    @Override
    public boolean isAcceptablePrintQuality(String photoUrl, Product product) {
        return CropUtil.isAcceptablePrintQuality(photoUrl, product, parentActivity);
    }

    /**
     * The skin control is looked up by the picker's tag, so the picker needs a tag.
     */
    private void setTypeface() {
        SkinControlVo skinControlVo = PniSkinner.getInstance().getSkinControlVo(carouselRow.getTag().toString());

        Typeface typeface;
        SkinFontVo skinFontVo = getCarouselRowSkinVo(skinControlVo);
        // Without a skin font, the default font path resource is used; a skinned font is loaded
        // from the fonts folder in assets.
        if (skinFontVo == null) {
            String font = getResources().getString(R.string.font_path_100);
            typeface = Typeface.createFromAsset(getContext().getAssets(), font);
        } else {
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + skinFontVo.getName());
        }
        carouselRow.setTypeface(typeface);
    }

    /**
     * Returns null when the control, its DEFAULT state or that state's font id is missing.
     */
    private SkinFontVo getCarouselRowSkinVo(SkinControlVo skinControlVo) {
        SkinFontVo skinFontVo = null;
        if (skinControlVo != null) {
            SkinStateVo controlStateVo = skinControlVo.getSkinStateVo(SkinStateEnum.DEFAULT);
            if (controlStateVo != null && controlStateVo.getFontId() != null) {
                 skinFontVo = PniApp.getInstance().getSkinner().getSkinFontVo(controlStateVo.getFontId());
            }
        }
        return skinFontVo;
    }

    /**
     * Called once at the end of inflateViews with the inflated root.
     */
    public interface InflateStrategy {
        void onInflate(View view);
    }
}
