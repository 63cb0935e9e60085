package com.selneza.android.photo.ui.selectQuantityScreen.adapters;

import com.crashlytics.android.Crashlytics;
import com.selneza.android.photo.R;
import com.selneza.android.photo.analytics.AnalyticsProductTracker;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.ui.selectQuantityScreen.CarouselRowData;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem.ItemType;
import com.selneza.android.photo.ui.selectQuantityScreen.SelectedDeletionRow;
import com.selneza.android.photo.ui.selectQuantityScreen.interfaces.ProductQuantityListener;
import com.selneza.android.photo.ui.selectQuantityScreen.managers.DeleteRowsManager;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.AllPhotosRowViewHolder;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.PhotoRow;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.QuantityRowViewState;
import com.selneza.android.photo.util.CroutonStyleUtil;
import com.selneza.api.helpers.Pni;
import com.selneza.model.Product;
import com.selneza.model.ProductOptionDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Custom adapter for displaying the list of Choose Product Quantity rows.
 */
public class ChooseProductQuantityAdapter extends BaseRecyclerAdapter {

    private static final String TAG = ChooseProductQuantityAdapter.class.getSimpleName();
    private DeleteRowSwipeListener deleteRowListener;
    private ProductQuantityListener productQuantityListener;
    private int[] headerProductQuantities = null;
    private Product defaultProduct;
    private List<Product> compatibleProducts;
    /**
     * -1 means no carousel row is selected.
     */
    private int selectedRowId = -1;
    /**
     * 0 means buildList succeeded; any other value is the code it returned.
     */
    private int error = 0;
    private PhotoRow savedRow;
    private Product selectedProduct = null;
    private Product savedProduct;
    private ProductQuantityItem rowData;
    private List<ProductOptionDescription> optionsList = new ArrayList<>();

    /**
     * Instantiates a new Choose product quantity adapter.
     *
     * @param deleteRowListener       the delete row listener
     * @param productQuantityListener the product quantity listener
     * @param activity                the activity
     * @param keys                    the keys
     */
    public ChooseProductQuantityAdapter(DeleteRowSwipeListener deleteRowListener, ProductQuantityListener productQuantityListener, ChooseProductQuantityActivity activity, Set<String> keys) {
        super();

        // On a non-zero result the listeners and activity stay null, and the caller is expected to
        // check getError. The deletion manager below is created in both cases and sized to the
        // number of photo rows.
        int result = productQuantityManager.buildList(keys);
        if (result != 0) {
            error = result;
        } else {
            this.deleteRowListener = deleteRowListener;
            this.productQuantityListener = productQuantityListener;
            this.parentActivity = activity;
        }
        deleteRowsManager = new DeleteRowsManager(getPhotoRowCount());
    }

    /**
     * Gets the error value
     *
     * @return the error integer
     */
    public int getError() {
        return error;
    }

    /**
     * Clears the value of the error member to 0
     */
    public void clearError() {
        error = 0;
    }

    /**
     * Gets the carousel row data to display the tooltip images and text.
     *
     * @param index The adapter position to get the tooltip information.
     * @return The carousel row data.
     */
    public CarouselRowData getCarouselRowData(int index) {
        return productQuantityManager.getCarouselRowData(index);
    }

    /**
     * Gets the delete row listener to allow deleting of swiped rows.
     *
     * @return The delete row listener.
     */
    @Override
    protected DeleteRowSwipeListener getDeleteRowListener() {
        return deleteRowListener;
    }

    /**
     * Select the header row with the selected quantities for each product.
     *
     * @param viewHolder        The All Photos Row ViewHolder.
     * @param defaultQualityProduct The default product based on the one the user selected from the list.
     */
    public void selectHeaderRow(AllPhotosRowViewHolder viewHolder, Product defaultQualityProduct) {
        // Header quantities are applied once: select(int[]) stores them, and the next call here
        // applies and clears them.
        if (headerProductQuantities != null) {
            viewHolder.select(headerProductQuantities, defaultQualityProduct);
            headerProductQuantities = null;
        }
    }

    /**
     * Clear the header row quantities that were previously selected in the product carousel.
     */
    public void clearHeaderRow() {
        headerProductQuantities = null;
    }

    /**
     * Sets the default product, the product they selected from the list of products.
     *
     * @param product The default product.
     */
    public void setDefaultProduct(Product product) {
        defaultProduct = product;
        // configureProducts reads the defaultProduct field, so it must be assigned first. The same
        // product is passed as the selected product.
        compatibleProducts = configureProducts(defaultProduct);
    }

    /**
     * Gets the default product selected from the list of products.
     *
     * @return The product selected from list of products.
     */
    public Product getDefaultProduct() {
        return defaultProduct;
    }

    /**
     * Gets the list of products that are compatible with the default product.
     *
     * @return The compatible product list.
     */
    public List<Product> getCompatibleProducts() {
        return compatibleProducts;
    }

    /**
     * Clears the disabled product list and refreshes the carousel views.
     *
     * @param enabledProductList The list of enabled products.
     */
    public void notifyUpdateEnabledProducts(List<ProductOptionDescription> enabledProductList) {
        // Replaces the disabled list held statically on QuantityRowViewState, which affects every
        // row. The enabledProductList argument is not read.
        QuantityRowViewState.setDisabledProductList(Collections.<Product>emptyList());
        notifyDatasetChanged();
    }

    public List<Product> getDisabledProductsList() {
        return QuantityRowViewState.getDisabledProductList();
    }

    /**
     * Keeps the text before the first space, e.g. "Glossy 4x6" becomes "Glossy". A name with no
     * space is returned whole.
     */
    private String truncateName(Product product) {
        String[] splitName = product.Name.split(" ");
        return splitName[0];
    }

    /**
     * With no default product this logs to Crashlytics and returns an empty list. Otherwise it
     * sets display names on the Product objects returned by getProductsByType: with four or more
     * products each gets its first word, with three or fewer each keeps its full name.
     * selectedProduct must be non-null in that branch.
     */
    private List<Product> configureProducts(Product selectedProduct) {
        List<Product> availableProducts;

        if (defaultProduct == null) {
            if (selectedProduct != null) {
                Crashlytics.log(selectedProduct.Name);
            }

            Crashlytics.logException(new NullPointerException("invalid default product"));

            availableProducts = Collections.emptyList();
        } else {
            availableProducts = Pni.get().getProductsByType(defaultProduct.Type);

            // shorten display names when more than three products are shown
            if (availableProducts.size() > 3) {
                defaultProduct.setDisplayName(truncateName(selectedProduct));

                for (Product product : availableProducts) {
                    product.setDisplayName(truncateName(product));
                }
            } else {
                defaultProduct.setDisplayName(selectedProduct.Name);

                for (Product product : availableProducts) {
                    product.setDisplayName(product.Name);
                }
            }
        }

        return availableProducts;
    }

    /**
     * Reset the selected row to -1 and clear the selected product.
     */
    public void resetSelectedRow() {
        selectedRowId = -1;
        selectedProduct = null;
    }

    /**
     * Close the open carousel row to return to the quantity for that row.
     */
    public void closeCarouselRow() {
        // getItemViewState already returns null for -1 and for positions past the end, so the
        // bounds check below only adds a guard against other negative ids.
        QuantityRowViewState rowState = getItemViewState(selectedRowId);
        if (selectedRowId >= 0 && selectedRowId < productQuantityManager.getItemCount() && rowState != null) {
            rowState.setIsCarouselRowOpen(false);
            notifyDataSetChanged();
        }
    }

    /**
     * Closes a previously opened carousel row. This is so only one can be opened at a time.
     */
    public void closeOpenedCarouselRow() {
        // Stops at the first open row, which relies on at most one carousel row being open.
        for (int id = 0; id < getItemCount(); id++) {
            ProductQuantityItem item = getItem(id);
            QuantityRowViewState rowViewState = item.getQuantityRowViewState();
            if (rowViewState.isCarouselRowOpen()) {
                rowViewState.setIsCarouselRowOpen(false);
                notifyItemRangeChanged(id, 1);
                break;
            }
        }
    }

    /**
     * Gets the saved product for the row. This is a callback needed when a different
     * product is selected from the carousel.
     *
     * @return The saved product in the adapter class.
     */
    public Product getSavedProduct() {
        return savedProduct;
    }

    /**
     * Update the product quantities for the selected product and refresh the list.
     *
     * @param product The product to add to all print rows.
     */
    protected void addAllPhotosForProduct(Product product, int quantity) {
        // set the quantity of the product for the selected product
        changeQuantitiesForProduct(product, quantity);

        // warn if the resolution is not acceptable
        showResWarning(product, quantity);

        // refresh the list of prints
        notifyDataSetChanged();
    }

    /**
     * Change the quantity for all rows to the selected value.
     *
     * @param product  the product to add to all print rows
     * @param quantity the number of prints selected
     */
    protected void changeQuantitiesForProduct(Product product, int quantity) {
        // track the user interaction
        AnalyticsProductTracker productTracker = PniAnalytics.productTracker();
        if (productTracker != null) {
            productTracker.trackProductSetAllQuantities(quantity);
        }

        // set the quantity of the product for all rows
        Pni.get().state.setPrintQuantities(product, quantity);
    }

    /**
     * Display the alert dialog to the user alerting them on a poor quality selection.
     *
     * @param product  the product that was selected for the row
     * @param quantity the amount of products selected for the row
     */
    private void showResWarning(Product product, int quantity) {
        if (productQuantityManager.hasLowResSelection(product, quantity)
                && parentActivity != null) {
            parentActivity.showUserAlert(
                    parentActivity.getString(R.string.pni_poor_quality_photo),
                    CroutonStyleUtil.PniAlert
            );
        }
    }

    /**
     * Set the values for the carousel display when a quantity selection changes or the user selects
     * the carousel again.
     *
     * @param carouselRowId   The id of the selected carousel row.
     * @param selectedProduct The selected product when the carousel is selected.
     * @param activity        The activity that contains the recyclerview that renders the data.
     */
    public void select(int carouselRowId, Product selectedProduct, ChooseProductQuantityActivity activity) {
        // Passing -1 leaves the selected row unchanged but still records the product and the
        // activity.
        if (carouselRowId != -1) {
            this.selectedRowId = carouselRowId;
            ProductQuantityItem item = getItem(selectedRowId);
            QuantityRowViewState rowViewState = item.getQuantityRowViewState();
            rowViewState.setIsCarouselRowOpen(true);
        }

        this.selectedProduct = selectedProduct;
        this.parentActivity = activity;
    }

    /**
     * Handles a quantity row change for the given photo url.
     *
     * @param url The photo url that has the quantity change.
     */
    public void onQuantityRowChanged(String url) {
        // Returns home when the url is null or no product rows remain. Otherwise it reports the
        // deletion, re-prices, and removes the all-photos row when the manager says so.
        if (url == null || Pni.get().state.getNumProductRows() <= 0) {
            parentActivity.gotoHome();
        } else {
            productQuantityListener.onDeleteRow(url);
            productQuantityListener.doUpdatePricing(Pni.get().getPricedProducts());

            if (productQuantityManager.shouldDeleteAllPhotosRow()) {
                deleteAllPrints();
            }
        }
    }

    /**
     * Notifies the listener that a row should be deleted.
     *
     * @param url The photo url that needs to be deleted.
     */
    public void onDeleteRow(String url) {
        productQuantityListener.onDeleteRow(url);
    }

    /**
     * Notifies the listener that a quantity was selected.
     *
     * @param url The photo url that has a quantity selected.
     */
    public void productQuantitySelected(String url, Product selectedProduct, int quantity) {
        productQuantityListener.quantitySelected(url, selectedProduct, quantity);
        productQuantityListener.invalidateMenu();
    }

    /**
     * Sets the carousel row id after the user has selected a carousel row of product quantities
     * @param carouselRowId    : The id of the row where the carousel was selected
     */
    public void setSelectedCarouselRowId(int carouselRowId) {
        this.selectedRowId = carouselRowId;
    }

    /**
     * Saves the product selected by the user
     * @param product    : The products selected by the user
     */
    public void saveProduct(Product product) {
        savedProduct = product;
    }

    /**
     * Sets the product quantity for all rows.
     */
    public void setProductQuantity(Product product, int quantity) {
        // Clears the row and product selection before applying the quantity to every row, then
        // re-prices for that product.
        resetSelectedRow();
        addAllPhotosForProduct(product, quantity);
        productQuantityListener.doUpdatePricing(product);
    }

    /**
     * Gets the first selected row, or -1 if none is selected.
     */
    public int getSelectedCarouselRowId() {
        // Reads each row's isSelected flag (the deletion selection), not the selectedRowId field.
        // Returns the first match.
        for (int i = 0; i < getItemCount(); i++) {
            ProductQuantityItem item = getItem(i);
            QuantityRowViewState rowViewState = item.getQuantityRowViewState();
            if (rowViewState.isSelected()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Triggers the list of product quantity rows and all photos row to have their pricing updated
     * from the list of products that should be priced.
     * @param productSet    : The products that should be priced for this screen.
     */
    public void selectPricing(HashSet<Product> productSet) {
        productQuantityListener.doUpdatePricing(productSet);
        resetSelectedRow();
    }

    /**
     * Sets up the carousel row after it has been selected.
     */
    public void setCarouselRow(PhotoRow carouselRow, ProductQuantityItem item) {
        // Picking a different item hides the previous carousel's quantity selection. On the first
        // call rowData is null and savedRow is null, so nothing is hidden.
        if (!item.equals(rowData)) {
            closeSelectedCarouselRow();
        }
        this.rowData = item;
        this.savedRow = carouselRow;
    }

    /**
     * Closes the recently selected carousel row.
     */
    public void closeSelectedCarouselRow() {
        if (savedRow != null) {
            savedRow.hideQuantitySelection();
        }
    }

    /**
     * Select the header row with the selected quantities for each product.  This will get set in the onBind
     * method when the header includes selected products and the action is handled on the carousel change.
     *
     * @param header The product quantities as saved in the header row view.
     */
    public void select(int[] header) {
        this.headerProductQuantities = header;
    }

    /**
     * Gets the selected product of the carousel after it has been selected.
     */
    public Product getSelectedProduct() {
        return selectedProduct;
    }

    /**
     * Set whether the rows can be selected for deletion.
     *
     * @param selectMode The flag for putting the ui into selection mode.
     */
    public void setSelectMode(boolean selectMode) {
        deleteRowsManager.setSelectMode(selectMode);
        notifyDataSetChanged();
    }

    public boolean isSelectMode() {
        return deleteRowsManager.isSelectMode();
    }

    /**
     * Gets the total number of selected rows.
     */
    public int getSelectedRowCount() {
        return deleteRowsManager.getSelectedRowCount();
    }

    /**
     * Get the size of the selected deletion rows.
     */
    public int getSelectedRowSize() {
        return deleteRowsManager.getSelectedRowSize();
    }

    public boolean getSelectedDeleteRow(int position) {
        return deleteRowsManager.getSelectedDeleteRow(position);
    }

    /**
     * Deleting a PHOTO_HEADER also deletes the all-photos row through recursion. A null row
     * returned by getAllPhotosRow ends the recursion at the guard.
     */
    public void deleteQuantityRow(ProductQuantityItem item) {
        if(null == item){
            return;
        }

        //delete item, update product quantity list
        productQuantityManager.deleteQuantityRow(item, this, true);

        //if we have a header we need to remove it
        if (item.getType() == ProductQuantityItem.ItemType.PHOTO_HEADER) {
            deleteQuantityRow(productQuantityManager.getAllPhotosRow());
        }

        // reset the selected row if needed
        if (selectedRowId > -1)
            resetSelectedRow();
    }

    /**
     * Set the rows that will be highlighted for deletion
     *
     * @param selectedRows The selected rows.
     */
    public void setSelectedRows(ArrayList<SelectedDeletionRow> selectedRows) {
        // Entries in selectedRows are matched to adapter positions by index, starting at 0. The
        // list must not be longer than the item count.
        deleteRowsManager.clearSelectedRows();

        for (int i = 0; i < selectedRows.size(); i++) {
            deleteRowsManager.setSelectedRow(i, selectedRows.get(i).getIsSelected());
            ProductQuantityItem item = getItem(i);
            QuantityRowViewState view = item.getQuantityRowViewState();
            view.setIsSelected(selectedRows.get(i).getIsSelected());
        }
    }

    /**
     * Delete the selected rows that is in a queued state for deletion and notify the listener.
     */
    public void deleteSelectedRows() {
        // Order matters here: collect the queued items, remove each from the quantity rows, remove
        // them from the deletion manager, refresh, then reset the selection to the new item count.
        // Two or fewer remaining rows tell the listener to finish.
        ArrayList<ProductQuantityItem> list = new ArrayList<>();
        deleteRowsManager.setQueuedRowsForDeletionList(list, productQuantityManager);
        deleteQueuedQuantityRows(list);
        deleteRowsManager.deleteQueuedRows(list, productQuantityManager);
        notifyDatasetChanged();
        deleteRowsManager.clearSelectedRows(getItemCount());

        if (productQuantityManager.getItemCount() <= 2) {
            // notify the listener to finish
            productQuantityListener.onFinish();
        }
    }

    /**
     * Iterate through the queued deletion rows and delete each of them from the quantity rows.
     */
    private void deleteQueuedQuantityRows(List<ProductQuantityItem> list) {
        for (int i = 0; i < list.size(); i++) {
            ProductQuantityItem item = list.get(i);
            String url = item.getUrl();
            productQuantityManager.deleteQueuedQuantityRow(url);
            // Each deletion runs onQuantityRowChanged, which can return home or delete all prints
            // partway through the loop.
            onQuantityRowChanged(url);
        }
    }

    /**
     * Gets the url of the item at the position.
     *
     * @param position    The position of the url to get.
     */
    public String getUrl(int position) {
        ProductQuantityItem item = productQuantityManager.getProductQuantityItem(position);
        return item.getUrl();
    }

    /**
     * Notifies the listener to delete all photo rows and handles the all photos row change.
     */
    public void closeAndDeleteAllPhotos(int swipeOffset, int duration) {
        productQuantityListener.onDeleteAllPhotoRows();
        // This fixed non-null key sends onQuantityRowChanged past its null check. swipeOffset and
        // duration are not read.
        String allPhotosUrl = "AllPhotosRow";
        onQuantityRowChanged(allPhotosUrl);
    }

    /**
     * Closes the current swiped row and updates the list.
     */
    public void closeAndDeleteSwipeRow() {
        deleteRowListener.closeAndUpdate();
    }

    public boolean isLastItem(int position) {
        return productQuantityManager.isLastItem(position);
    }

    /**
     * Delete all print rows and update the total price, otherwise show the clear cart dialog.
     */
    public void deleteAllPrints() {
        // When the manager does not delete the photos itself, the user is asked through the
        // clear-cart dialog.
        if (productQuantityManager.deleteAllPhotos(this)) {
            productQuantityListener.doUpdatePricing(Pni.get().getPricedProducts());
        } else {
            showClearCartDialog();
        }
    }

    /**
     * Shows the dialog for deleting all prints.
     */
    private void showClearCartDialog() {
        parentActivity.showDeleteAllDialog();
    }

    /**
     * Gets the flag if the adapter should show the product options selector.
     * @return The flag to show the product options.
     */
    public boolean shouldShowProductOptions() {
        return productQuantityManager.shouldShowProductOptions();
    }

    /**
     * Gets the product option description list.
     *
     * @return The unmodifiable description list of the options.
     */
    public List<ProductOptionDescription> getProductOptionDescription() {
        // Callers get a read-only view. The setter stores the caller's list itself, so later
        // changes by the caller show through here.
        return Collections.unmodifiableList(optionsList);
    }

    /**
     * Set the selected product option description list.
     */
    public void setProductOptionDescription(List<ProductOptionDescription> description) {
        optionsList = description;
    }

    /**
     * Returns the product to display in the AllPhotosRowViewHolder for setting the price per product.
     *
     * @param position The add quantity row position.
     * @return The product to display for the add quantity row.
     */
    public Product getAllPhotosRowProduct(int position) {
        Product selectedProduct = getSelectedProduct();
        // Returns the selected product only for the all-photos row position, or when the first
        // selected row is the all-photos row; otherwise null.
        return isPhotoHeaderRow(position) && selectedProduct != null ? selectedProduct: null;
    }

    /**
     * Identifies whether the current position is a photo header row.
     * @param position The current position in the list.
     * @return Boolean indicating whether it's current that the position is at a photo header row.
     */
    private boolean isPhotoHeaderRow(int position) {
        return getSelectedCarouselRowId() == productQuantityManager.getAllPhotosRowId() ||
                position == productQuantityManager.getAllPhotosRowId();
    }
}
