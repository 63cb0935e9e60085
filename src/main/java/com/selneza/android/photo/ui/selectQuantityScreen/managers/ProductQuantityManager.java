/*
 * Builds and edits the flat row list shown on the quantity screen. buildList reads the per-photo
 * product-to-quantity map from Pni, makes one row per product plus one header per product group,
 * sorts by ItemType declaration order, then appends a footer. For every type it adds, it registers
 * a view holder factory, which createViewHolder later looks up by view type id. Delete methods
 * clear the stored map entry, unmark the photo's selection, notify the adapter and drop headers
 * that no longer have rows. The shared indices and the hasAtomProduct flag are set by buildList
 * and sortList and are read or reset by the delete methods.
 */
package com.selneza.android.photo.ui.selectQuantityScreen.managers;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.selneza.android.photo.R;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.ui.selectQuantityScreen.CarouselRowData;
import com.selneza.android.photo.ui.selectQuantityScreen.ChooseProductQuantityActivity;
import com.selneza.android.photo.ui.selectQuantityScreen.DeleteRowSwipeListener;
import com.selneza.android.photo.ui.selectQuantityScreen.ProductQuantityItem;
import com.selneza.android.photo.ui.selectQuantityScreen.adapters.ChooseProductQuantityAdapter;
import com.selneza.android.photo.ui.selectQuantityScreen.interfaces.ICreateProductQuantityVH;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.ChooseProductQuantityViewHolder;
import com.selneza.android.photo.ui.selectQuantityScreen.recyclerViewTypes.ViewHolderFactory;
import com.selneza.api.helpers.Pni;
import com.selneza.model.AtomProduct;
import com.selneza.model.Media;
import com.selneza.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ProductQuantityManager {

    private final static String TAG = ProductQuantityManager.class.getSimpleName();

    /**
     * Rows in display order; adapter positions index straight into this list.
     */
    private List<ProductQuantityItem> itemsList;
    /**
     * Holds one factory per item type. It also records which headers and footers were already
     * added, because addHeaderOrFooter only adds a type that has no factory yet.
     */
    private HashMap<ProductQuantityItem.ItemType, ICreateProductQuantityVH> viewHolderMap;

    private boolean photoRowHeaderAdded;

    /**
     * After sortList this is the index of the last PHOTO_ROW; deleteAllPhotos sets it to -1, or to
     * the photo header index when there is one.
     */
    private int firstPhotoPrintSelectionIdx = 0;
    /**
     * Index of the PHOTO_HEADER row; shouldDeleteAllPhotosRow sets it to -1 when no header is
     * found.
     */
    private int allPhotosRowIndex;
    /**
     * Set when any canvas, metal print, mug, plaque or cards row is built; deleteAllPhotos does
     * nothing unless it is true.
     */
    private boolean hasAtomProduct;

    private ProductQuantityListener productQuantityListener;

    private boolean shouldShowBorderOptions = false;
    private final boolean useMockCarouselRowData = false;

    /**
     * Used by hasLowResSelection to test each photo row's print quality.
     */
    public interface ProductQuantityListener {
        boolean isAcceptablePrintQuality (String url, Product product, int quantity);
    }

    public ProductQuantityManager () {
        itemsList = new ArrayList<>();
        viewHolderMap = new HashMap<>();
    }

    public ProductQuantityItem getProductQuantityItem (int position) {
        return itemsList.get(position);
    }

    public void setProductQuantityListener (ProductQuantityListener listener) {
        productQuantityListener = listener;
    }

    public int getItemCount () {
        return itemsList.size();
    }

    /**
     * Returns the first key that HashMap iteration gives for this row's URL, so when a photo has
     * several products, which one comes back is not fixed.
     */
    public Product getPhotoPrintProduct (Context context, int position) {
        ProductQuantityItem qItem = itemsList.get(position);
        String url = qItem.getUrl();
        HashMap<Product, Integer> map = Pni.get().getProductQuantityMap().get(url);
        if (map != null) {
            return map.keySet().iterator().next();
        } else {
            // No quantities stored for this photo: fall back to an atom product
            return new Product("Atom Product", context.getString(ProductQuantityItem.ItemType.CARDS.getName()), null);
        }
    }

    /**
     * Does nothing but return the URL unless clearMapEntry reports success. With isSingleItem
     * false the row stays in itemsList, and the caller is expected to remove it.
     */
    public String deleteQuantityRow (ProductQuantityItem item, ChooseProductQuantityAdapter adapter, boolean isSingleItem) {
        String url = item.getUrl();
        if (Pni.get().clearMapEntry(url)) {
            if (isSingleItem) {
                itemsList.remove(item);
                adapter.closeAndDeleteSwipeRow();
            }

            // Example: with [CANVAS_HEADER, CANVAS a], removing a leaves no canvas row, so the
            // header at 0 is removed; if CANVAS b remains, -1 comes back and the header stays.
            // Photo rows always give -1.
            int headerPos = getHeaderPosition(item.getType());
            if (headerPos > -1) {
                itemsList.remove(headerPos);
                adapter.closeAndDeleteSwipeRow();
            }

            PniAppState.getInstance().setPhotoSelectionState(url, false);
        }
        return url;
    }

    /**
     * Clears the stored quantities and selection only; the row itself is removed later through
     * deleteRemovedItem.
     */
    public void deleteQueuedQuantityRow (String url) {
        if (Pni.get().clearMapEntry(url)) {
            PniAppState.getInstance().setPhotoSelectionState(url, false);
        }
    }

    public void deleteRemovedItem (ProductQuantityItem item) {
        if (itemsList.contains(item)) {
            itemsList.remove(item);
        }
    }

    /**
     * Returns false without changing anything unless at least one atom-product row exists.
     */
    public boolean deleteAllPhotos (ChooseProductQuantityAdapter adapter) {
        boolean hasDeletedAll = false;
        if (hasAtomProduct) {
            int photoRowStart = 0;
            firstPhotoPrintSelectionIdx = -1;
            List<ProductQuantityItem> removedItems = new ArrayList<>();

            for (ProductQuantityItem qItem : itemsList) {
                // The loop never changes itemsList, because deleteQuantityRow with false keeps the
                // row and finds no photo header to remove, so the for-each avoids
                // ConcurrentModificationException; removal waits for removeAll below.
                int pos = itemsList.indexOf(qItem);
                switch (qItem.getType()) {
                    case PHOTO_ROW:
                        removedItems.add(qItem);
                        String url = deleteQuantityRow(itemsList.get(pos), adapter, false);
                        adapter.onDeleteRow(url);
                        deleteSavedCrops(url);
                        // After the loop this holds the last photo row index. Example: header at 2
                        // and rows at 3 and 4 give closeAndDeleteAllPhotos(2, 4).
                        photoRowStart = pos;
                        break;

                    case PHOTO_HEADER:
                        allPhotosRowIndex = pos;
                        firstPhotoPrintSelectionIdx = allPhotosRowIndex;
                        removedItems.add(qItem);
                        break;
                }
            }

            if (removedItems.size() > 0) {
                itemsList.removeAll(removedItems);
                adapter.closeAndDeleteAllPhotos(allPhotosRowIndex, photoRowStart);
                hasDeletedAll = true;
            }
        }
        return hasDeletedAll;
    }

    /**
     * Delete all crops that use the removed photo media, for every supported product.
     *
     * @param url - photo to remove crops based on
     */
    private void deleteSavedCrops (String url) {
        Media media = Pni.get().state.getMedialLibraryManager().getPhotoMediaByUrl(url);
        // A URL with no media in the library has no crops to remove.
        if (media == null) {
            return;
        }
        for (Product product : Pni.get().getSupportedProducts()) {
            ZoomCropModel.getInstance().removeCropWithMedia(media.getUrl(), product.Name, product.Type, media);
        }
    }

    /**
     * Returns true only when a PHOTO_HEADER exists and no PHOTO_ROW does. It stops at the first
     * photo row, and it leaves allPhotosRowIndex pointing at the header or at -1.
     */
    public boolean shouldDeleteAllPhotosRow () {
        int emptyPhotoRows = -1;
        boolean hasPhotoIdx = true;
        allPhotosRowIndex = -1;
        for (int x = 0; x < itemsList.size(); x++) {
            ProductQuantityItem qItem = itemsList.get(x);
            if (qItem.getType() == ProductQuantityItem.ItemType.PHOTO_HEADER) {
                allPhotosRowIndex = x;
            } else if (qItem.getType() == ProductQuantityItem.ItemType.PHOTO_ROW) {
                hasPhotoIdx = false;
                break;
            }
        }

        if (hasPhotoIdx && allPhotosRowIndex > -1) {
            // Example: [CANVAS_HEADER, CANVAS, PHOTO_HEADER] gives index 2, so 3 here, and the
            // result is true.
            emptyPhotoRows = allPhotosRowIndex + 1;
        }

        return emptyPhotoRows > -1;
    }

    /**
     * Returns the position of the header for the given type, or -1 when the type
     * has no removable header or another row of that type still follows it.
     */
    private int getHeaderPosition (ProductQuantityItem.ItemType type) {
        ProductQuantityItem.ItemType headerType;
        int headerPos = -1;
        switch (type) {
            case METAL_PRINT:
                headerType = ProductQuantityItem.ItemType.METAL_PRINT_HEADER;
                break;

            case CANVAS:
                headerType = ProductQuantityItem.ItemType.CANVAS_HEADER;
                break;

            case PLAQUE:
                headerType = ProductQuantityItem.ItemType.PLAQUE_HEADER;
                break;

            case MUG:
                headerType = ProductQuantityItem.ItemType.MUG_HEADER;
                break;

            case CARDS:
                headerType = ProductQuantityItem.ItemType.CARDS_HEADER;
                break;

            default:
                return headerPos;
        }

        // Any remaining row of the type, whether before or after the header, makes this return -1.
        for (int i = 0; i < itemsList.size(); i++) {
            ProductQuantityItem qItem = itemsList.get(i);
            if (qItem.getType() == headerType) {
                headerPos = i;
            } else if (qItem.getType() == type) {
                return -1;
            }
        }

        return headerPos;
    }

    /**
     * Valid only while allPhotosRowIndex points at a header; at -1 the get throws
     * IndexOutOfBoundsException.
     */
    public ProductQuantityItem getAllPhotosRow () {
        return itemsList.get(allPhotosRowIndex);
    }

    public int getAllPhotosRowId () {
        return allPhotosRowIndex;
    }

    public CarouselRowData getCarouselRowData (int position) {
        // Returns null for positions at or past the end of the list.
        if (position < itemsList.size()) {
            return itemsList.get(position).getCarouselRowData();
        }
        return null;
    }

    private CarouselRowData getCarouselRowData (AtomProduct atomProduct, boolean useContinousIncrement) {
        CarouselRowData carouselData;
        // Copies max, min, increment and quantity list from the atom product; a null product gives
        // null data.
        if (atomProduct == null) {
            carouselData = null;
        } else {
            carouselData = new CarouselRowData(
                    atomProduct.getMaxQuantity(),
                    atomProduct.getMinQuantity(),
                    atomProduct.getQuantityIncrementSize(),
                    atomProduct.getQuantityList()
            );
            Log.i(TAG, "increment ...: " + carouselData.getIncrement());
        }

        return carouselData;
    }

    public ChooseProductQuantityViewHolder createViewHolder (DeleteRowSwipeListener del, ChooseProductQuantityActivity activity, ChooseProductQuantityAdapter adapter, ViewGroup parent, int viewTypeId) {
        // Throws when the id maps to no item type or the current buildList registered no factory
        // for it, so view types must come from rows built by the last buildList.
        ProductQuantityItem.ItemType viewType = ProductQuantityItem.ItemType.fromViewType(viewTypeId);
        if (viewType != null && viewHolderMap.get(viewType) != null) {
            return viewHolderMap.get(viewType).create(del, activity, adapter, parent);
        } else {
            throw new NullPointerException("No ViewHolder Factory for this type: " + viewTypeId);
        }
    }

    public int buildList (Set<String> urls) {
        // Returns 0 on success or a string resource id on failure; every call first resets the
        // list, the factories and the flags.
        int returnStringId = 0;
        itemsList.clear();
        viewHolderMap.clear();
        photoRowHeaderAdded = false;
        shouldShowBorderOptions = false;
        hasAtomProduct = false;

        HashMap<String, HashMap<Product, Integer>> photoProductQuantities = Pni.get().getProductQuantityMap();

        for (String url : urls) {
            HashMap<Product, Integer> productQuantityMap = photoProductQuantities.get(url);
            if (productQuantityMap != null) {
                for (Product product : productQuantityMap.keySet()) {
                    String productType = product.Type;
                    ProductQuantityItem.ItemType type = ProductQuantityItem.fromString(productType);

                    // Unknown product type: report a data failure
                    if (type == null) {
                        // Returns before sortList and the footer, leaving a partial, unsorted
                        // list.
                        return R.string.pni_data_fail;
                    }

                    ProductQuantityItem qItem = new ProductQuantityItem(url, type);
                    CarouselRowData carouselRowData = createRowOrHeaderFactory(type, product);
                    qItem.setCarouselRowData(carouselRowData);
                    itemsList.add(qItem);
                    // Ends this URL's product loop after its photo-print row, so a URL yields at
                    // most one photo row, and products that iteration would give after it are not
                    // added.
                    if (productType.equals(ProductQuantityItem.ItemType.PHOTO_ROW.getProductTypeString())) {
                        break;
                    }
                }
            }

        }

        sortList();

        // Added after sorting, so the footer is always the last item.
        addHeaderOrFooter(ProductQuantityItem.ItemType.PHOTO_ROW_FOOTER);

        return returnStringId;
    }

    /**
     * Adds the group header only once per build and replaces the factory each time. Non-photo
     * products are cast to AtomProduct, so any other product class throws ClassCastException.
     * Header and footer types fall through and return null.
     */
    private CarouselRowData createRowOrHeaderFactory (ProductQuantityItem.ItemType type, Product product) {
        CarouselRowData carouselRowData = null;
        switch (type) {
            case PHOTO_ROW:
                if (!photoRowHeaderAdded) {
                    addHeaderOrFooter(ProductQuantityItem.ItemType.PHOTO_HEADER);
                    photoRowHeaderAdded = true;
                    shouldShowBorderOptions = true;
                }
                carouselRowData = new CarouselRowData();
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                break;

            case CANVAS:
                addHeaderOrFooter(ProductQuantityItem.ItemType.CANVAS_HEADER);
                carouselRowData = getCarouselRowData((AtomProduct) product, true);
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                hasAtomProduct = true;
                break;

            case METAL_PRINT:
                addHeaderOrFooter(ProductQuantityItem.ItemType.METAL_PRINT_HEADER);
                carouselRowData = getCarouselRowData((AtomProduct) product, false);
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                hasAtomProduct = true;
                break;

            case MUG:
                addHeaderOrFooter(ProductQuantityItem.ItemType.MUG_HEADER);
                carouselRowData = getCarouselRowData((AtomProduct) product, false);
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                hasAtomProduct = true;
                break;

            case PLAQUE:
                addHeaderOrFooter(ProductQuantityItem.ItemType.PLAQUE_HEADER);
                carouselRowData = getCarouselRowData((AtomProduct) product, false);
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                hasAtomProduct = true;
                break;

            case CARDS:
                addHeaderOrFooter(ProductQuantityItem.ItemType.CARDS_HEADER);
                carouselRowData = getCarouselRowData((AtomProduct) product, false);
                viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
                hasAtomProduct = true;
                break;
        }

        return carouselRowData;
    }

    private void sortList () {
        // Order rows by the declaration order of their item type
        Collections.sort(itemsList, new Comparator<ProductQuantityItem>() {
            @Override
            public int compare (ProductQuantityItem item1, ProductQuantityItem item2) {
                return item1.getType().compareTo(item2.getType());
            }
        });
        // If there is no photo row or header, both indices keep their earlier values, because
        // buildList does not reset them.
        for (int x = 0; x < itemsList.size(); x++) {
            ProductQuantityItem qItem = itemsList.get(x);
            switch (qItem.getType()) {
                case PHOTO_ROW:
                    firstPhotoPrintSelectionIdx = x;
                    break;

                case PHOTO_HEADER:
                    allPhotosRowIndex = x;
                    break;
            }
        }
    }

    private void addHeaderOrFooter (ProductQuantityItem.ItemType type) {
        if (viewHolderMap.get(type) == null) {
            // Headers and footers carry an empty URL, and the factory check keeps each one to a
            // single row.
            ProductQuantityItem qItem = new ProductQuantityItem("", type);
            itemsList.add(qItem);
            viewHolderMap.put(type, new ViewHolderFactory.Builder(type).build());
        }
    }

    /**
     * Needs the listener set first. Stops at the first photo row the listener rejects for this
     * product and quantity.
     */
    public boolean hasLowResSelection (Product product, int quantity) {
        boolean hasLowRes = false;
        for (ProductQuantityItem qItem : itemsList) {
            if (qItem.getType() == ProductQuantityItem.ItemType.PHOTO_ROW) {
                if (!productQuantityListener.isAcceptablePrintQuality(qItem.getUrl(), product, quantity)) {
                    hasLowRes = true;
                    break;
                }
            }
        }

        return hasLowRes;
    }

    public boolean isLastItem (int position) {
        // True for the last two positions. Example: with 6 items, positions 4 and 5 return true.
        return position >= itemsList.size() - 2;
    }

    /**
     * True once a photo header was added during the last buildList.
     */
    public boolean shouldShowProductOptions () {
        return shouldShowBorderOptions;
    }
}
