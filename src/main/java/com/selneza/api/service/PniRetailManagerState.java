/*
 * Holds one retailer's client-side ordering state: session, cart, retailers, products, delivery
 * options, orders, photo selections and a per-photo table of product quantities. The core
 * structure is productQuantityMap, which maps a media URL to a "row" of Product-to-quantity
 * entries. Selection pruning, default quantities, print quantity updates and invalid-media removal
 * all read or rewrite these rows. Cart work goes through CartBatch objects: submitBatch stores a
 * ready batch, startAddingItemsToCart builds its containers, and the query methods sum results
 * across batches. Several methods read data through the global Pni.get() instead of this object's
 * fields.
 */
package com.selneza.api.service;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.AlbumManager;
import com.selneza.api.service.Managers.ContainerManager;
import com.selneza.api.service.Managers.MedialLibraryManager;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.api.service.cart.CartBatch.MediaFoundCallback;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.AccountData;
import com.selneza.model.BillingInfo;
import com.selneza.model.DeliveryOption;
import com.selneza.model.GeoLocation;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;
import com.selneza.model.OrderDetails;
import com.selneza.model.PickupLocation;
import com.selneza.model.Product;
import com.selneza.model.ProductCategory;
import com.selneza.model.ProductCrop;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.ProductInstance;
import com.selneza.model.ProductOptionDescription;
import com.selneza.model.ProductPricingStructure;
import com.selneza.model.Retailer;
import com.selneza.model.RetailerLocation;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.PniClassUtil;
import com.selneza.utility.ProductCropCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class PniRetailManagerState {

    LinkHolder rootLinks = null;
    SessionDetails session = null;
    AccountData accountData = null;
    BillingInfo billingInfo = null;
    GeoLocation location = null;
    ServerCart cart = null;
    List<RetailerLocation> locations;
    List<PickupLocation> pickupLocations;
    ProductCategory productCategory;
    /**
     * Changed only through setLoadingMediaLibraries and reset to false by clearSessionData.
     */
    boolean mLoadingMediaLibraries = false;
    boolean isCheckingOut = false;
    UriDetailManager uriDetailManager;
    MedialLibraryManager medialLibraryManager = new MedialLibraryManager();

    List<Product> products = new ArrayList<Product>();

    /**
     * Starts as the immutable empty list and is never assigned in this class, so
     * getSupportedProducts wraps whatever package code stores here.
     */
    List<Product> supportedProducts = Collections.emptyList();
    List<ProductOptionDescription> supportedProductOptions = Collections.emptyList();

    List<Retailer> retailers = Collections.emptyList();
    List<CartBatch> cartBatches = new ArrayList<CartBatch>();
    ContainerManager containerManager;
    /**
     * Starts as the shared immutable empty list; addOrder compares against it by identity and
     * refuses to add until setOrders supplies a real list.
     */
    List<Order> orders = Collections.emptyList();
    HashMap<String, ProductPricingStructure> priceMap = new HashMap<String, ProductPricingStructure>();
    Product defaultProduct = null;
    /**
     * Insertion-ordered, so getSelectedPhotoUrls returns photos in the order they were selected.
     */
    private LinkedHashSet<String> selectedPhotoUrls = new LinkedHashSet<String>();
    /**
     * Independent of selectedPhotoUrls; neither validateProductQuantityMapUrls nor
     * deleteInvalidMedia touches it.
     */
    private LinkedHashSet<String> selectedPhotoUrlsForUploadFlow = new LinkedHashSet<String>();
    HashMap<String, List<Product>> retailerProductMap = new HashMap<String, List<Product>>();
    HashMap<String, OrderDetails> orderDetailsMap = new HashMap<String, OrderDetails>();
    ProductCropCollection productCrops = new ProductCropCollection();
    /**
     * Media URL to row; getNumProductRows counts these keys, and rows are pruned when their URL
     * leaves the selection or its media turns out invalid.
     */
    HashMap<String, HashMap<Product, Integer>> productQuantityMap = new HashMap<String, HashMap<Product, Integer>>();
    List<DeliveryOption> deliveryOptions = Collections.emptyList();
    boolean rootLinksInitialized = false;
    boolean retailersInitialized = false;
    boolean productsInitialized = false;
    private boolean isDefaultProductOptionSet = false;
    /**
     * Ids recorded by flagCartItemAdded; wiped by clearSessionData.
     */
    Set<String> cartItemIds = new HashSet<>();

    final PniRetailManager manager;
    /**
     * Used by getDefaultRetailer to pick this state's retailer out of the loaded list.
     */
    protected final String retailerCode;

    public PniRetailManagerState(PniRetailManager manager, String retailerCode) {
        this.manager = manager;
        this.retailerCode = retailerCode;
        uriDetailManager = new UriDetailManager(manager.resolver);
        containerManager = new ContainerManager(manager);
        // Must run after containerManager is built, because clearSessionData calls
        // getContainerManager().clear() and would hit a null otherwise.
        clearSessionData();
    }


    public UriDetailManager getUriDetailManager() {
        return uriDetailManager;
    }

    public HashMap<String, OrderDetails> getOrderDetailsMap() {
        return orderDetailsMap;
    }

    public MedialLibraryManager getMedialLibraryManager() {
        return medialLibraryManager;
    }

    /**
     * Resets session-scoped data only: retailers, products, delivery options, location, billing
     * info, cart batches and both photo selections are kept.
     */
    public void clearSessionData() {
        cart = null;
        session = null;
        getContainerManager().clear();
        getAlbumManager().clear();
        medialLibraryManager.clear();
        orders = Collections.emptyList();
        mLoadingMediaLibraries = false;
        productQuantityMap.clear();
        orderDetailsMap.clear();
        clearProductSet();
        setIsDefaultProductOptionSet(false);
        cartItemIds.clear();
    }

    public boolean isCartItemAdded(String id) {
        return cartItemIds.contains(id);
    }

    public void flagCartItemAdded(String id) {
        cartItemIds.add(id);
    }

    public void setIsDefaultProductOptionSet(boolean flag) {
        this.isDefaultProductOptionSet = flag;
    }

    public boolean isDefaultProductOptionSet() {
        return isDefaultProductOptionSet;
    }

    public void setRootLinksInitialized(boolean rootLinksInitialized) {
        this.rootLinksInitialized = rootLinksInitialized;
    }

    public void setProductsInitialized(boolean productsInitialized) {
        this.productsInitialized = productsInitialized;
    }

    public void setRetailersInitialized(boolean retailersInitialized) {
        this.retailersInitialized = retailersInitialized;
    }

    /**
     * Returns the first retailer whose code matches retailerCode ignoring case, so "ABC" matches
     * "abc"; null when none matches or no retailers are loaded.
     */
    public Retailer getDefaultRetailer() {
        if(getRetailers() != null) {
            for (Retailer retailer : getRetailers()) {
                if (retailer.getCode().equalsIgnoreCase(retailerCode)) {
                    return retailer;
                }
            }
        }
        return null;
    }

    /**
     * True for an empty row or one made only of non-atom products; the first atom product found
     * makes the row exempt from URL pruning.
     */
    private boolean shouldValidateProductMap(HashMap<Product, Integer> prodQuantities) {
        boolean shouldValidate = true;
        Set<Product> products = prodQuantities.keySet();
        for (Product p : products) {
            if (p.isAtomProduct()) {
                shouldValidate = false;
                break;
            }
        }
        return shouldValidate;
    }

    /**
     * Drops every row whose URL is no longer selected, except rows holding an atom product. For
     * example, with selection {a.jpg}, a row for b.jpg with only prints is removed while one with
     * an atom product stays. Removal goes through the iterator to avoid a
     * ConcurrentModificationException.
     */
    private void validateProductQuantityMapUrls() {
        Iterator<Entry<String, HashMap<Product, Integer>>> prodIterator = productQuantityMap.entrySet().iterator();
        while (prodIterator.hasNext()) {
            Entry<String, HashMap<Product, Integer>> entry = prodIterator.next();
            HashMap<Product, Integer> prodQuantityMap = entry.getValue();
            // only do the check if there is no atom product
            if (shouldValidateProductMap(prodQuantityMap)) {
                String url = entry.getKey();
                if(!this.selectedPhotoUrls.contains(url)) {
                    prodIterator.remove();
                }
            }
        }
    }

    /**
     * True only when the row has no atom product and has no quantity under defaultProduct, so an
     * existing default quantity such as 3 is never reset to 1.
     */
    private boolean shouldSetDefaultProductQuantity(HashMap<Product, Integer> productQuantityMap) {
        boolean shouldSet = true;
        Set<Product> products = productQuantityMap.keySet();
        for (Product p : products) {
            if (p.isAtomProduct()) {
                shouldSet = false;
                break;
            }
        }

        if(shouldSet) {
            shouldSet = productQuantityMap.get(defaultProduct) == null;
        }
        return shouldSet;
    }

    /**
     * Set the quantity of the default product to 1 for the ones that do not have a product selected
     */
    public void setDefaultProductQuantities() {
        // Pruning first ensures rows of deselected photos are gone before new rows are created;
        // the early return skips the crop pass below as well.
        validateProductQuantityMapUrls();
        if (defaultProduct == null) return;
        // Iterates a copy of the selection, so adding rows here cannot disturb the loop; each
        // selected URL gets a row, created empty if missing.
        for (String url : getSelectedPhotoUrls()) {
            HashMap<Product, Integer> productQuantityMap = this.productQuantityMap.get(url);
            if (productQuantityMap == null) {
                productQuantityMap = new HashMap<Product, Integer>(1);
                this.productQuantityMap.put(url, productQuantityMap);
            }
            if(defaultProduct != null) {
                if (shouldSetDefaultProductQuantity(productQuantityMap)) {
                    productQuantityMap.put(defaultProduct, 1);
                }
            }

            // give supported products with a user crop but no quantity a quantity of 1
            for (Product product : Pni.get().getSupportedProducts()) {
                if (hasZeroQuantityUserCrop(productQuantityMap, url, product)) {
                    productQuantityMap.put(product, 1);
                }
            }
        }
    }

    /**
     * Creates the row on first use and stores qty unchecked, so 0 is kept as an entry rather than
     * removing the product.
     */
    public void setProductQuantity(String mediaUrl, Product product, int qty) {
        HashMap<Product, Integer> productQuantityMap = this.productQuantityMap.get(mediaUrl);
        if (productQuantityMap == null) {
            productQuantityMap = new HashMap<Product, Integer>(1);
        }
        productQuantityMap.put(product, qty);
        this.productQuantityMap.put(mediaUrl, productQuantityMap);
    }

    /**
     * Matches by unit, useful for when we only have the unit.
     */
    public DeliveryOption getDeliveryOptionByUnit(String unit) {
        if (unit == null || unit.isEmpty()) {
            return null;
        }
        for (DeliveryOption o : deliveryOptions) {
            if (o.Unit.equalsIgnoreCase(unit)) {
                return o;
            }
        }
        return null;
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public boolean getLoadingMediaLibraries() {
        return mLoadingMediaLibraries;
    }

    public void setLoadingMediaLibraries(boolean loadingMediaLibraries) {
        mLoadingMediaLibraries = loadingMediaLibraries;
    }

    public LinkHolder getRootLinks() {
        return rootLinks;
    }

    public SessionDetails getSession() {
        return session;
    }

    public void setSession(SessionDetails sessionDetails) {
        session = sessionDetails;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public List<RetailerLocation> getRetailerLocations() {
        // Returns a read-only view, not a copy, so later changes to the stored list show through;
        // a null list yields an empty one.
        return locations == null ? Collections.<RetailerLocation>emptyList() : Collections.unmodifiableList(this.locations);
    }

    public List<Product> getProducts() {
        return products == null ? Collections.<Product>emptyList() : Collections.unmodifiableList(this.products);
    }

    /**
     * Appends without checking for duplicates; a null list is ignored.
     */
    public void addProducts(List<Product> productList) {
        if (productList != null) {
            products.addAll(productList);
        }
    }

    public List<Product> getSupportedProducts() {
        return Collections.unmodifiableList(supportedProducts);
    }

    public List<Retailer> getRetailers() {
        return retailers == null ? Collections.<Retailer>emptyList() : Collections.unmodifiableList(this.retailers);
    }

    /**
     * Stores the reference as given; a null list is allowed and getRetailers then reports an empty
     * list.
     */
    public void setRetailers(List<Retailer> retailers) {
        this.retailers = retailers;
    }

    public List<CartBatch> getBatches() {
        return cartBatches == null ? Collections.<CartBatch>emptyList() : Collections.unmodifiableList(this.cartBatches);
    }

    public ContainerManager getContainerManager() {
        return containerManager;
    }
    
    public AlbumManager getAlbumManager(){
        return medialLibraryManager.getAlbumManager();
    }

    /**
     * The batch must be non-null and in the ready state; any earlier batches are dropped, so after
     * this call the list holds exactly this one.
     */
    public void submitBatch(CartBatch batch) {
        PniClassUtil.checkNotNull(batch);
        PniClassUtil.checkArgument(batch.state == CartBatch.State.ready);
        clearCartBatches();
        cartBatches.add(batch);
    }

    /**
     * Does nothing when the manager is not logged in; an IllegalStateException from one batch does
     * not stop the remaining batches.
     */
    public void startAddingItemsToCart(MediaFoundCallback callback) {
        if (manager.isLoggedIn()) {
            for (CartBatch batch : cartBatches) {
                try {
                    batch.makeImageContainers(callback);
                } catch (IllegalStateException ex) {
                    // ignored, continue with the next batch
                }
            }
        }
    }

    /**
     * Also true when there are no batches at all.
     */
    public boolean allCartItemsAdded() {
        for (CartBatch batch : cartBatches) {
            if (!batch.allCartItemsAdded()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the live, modifiable list, unlike getBatches, which returns a read-only view.
     */
    public List<CartBatch> getCartBatches() {
        return cartBatches;
    }

    /**
     * Union of media URLs across all batches; a URL used by several batches appears once.
     */
    protected HashSet<String> getBatchMediaUrls() {
        HashSet<String> batchMediaUrls = new HashSet<String>();
        for (CartBatch cartBatch : cartBatches) {
            batchMediaUrls.addAll(cartBatch.getMediaUrls());
        }
        return batchMediaUrls;
    }

    protected boolean isPriceIntervalLoaded(ProductFulfillmentDetails fd, int quantity) {
        // Always reports loaded regardless of the details or quantity; subclasses may override it.
        return true;
    }


    /**
     * Clears batches and the server cart; billing info and photo selections stay.
     */
    public void clearCart() {
        clearCartBatches();
        setCart(null);
    }

    public void clearBillingInfo() {
        this.billingInfo = null;
    }

    public void clearCartBatches() {
        cartBatches.clear();
    }

    private boolean libTypeRequiresValidation(MediaLibraryEnum type) {
        // Only DEVICE and APP_CACHE libraries are validated; the validation and invalid-media
        // methods below skip every other library type.
        return type.equals(MediaLibraryEnum.DEVICE) || type.equals(MediaLibraryEnum.APP_CACHE);
    }

    /**
     * Hands the same URL set to each qualifying library, which records valid and invalid media for
     * the getters below.
     */
    public void validateMedia(HashSet<String> urlsToValidate) {
        for (IMediaLibrary lib : medialLibraryManager.getMediaLibraries()) {
            if (libTypeRequiresValidation(lib.getType())) {
                lib.validateMedia(urlsToValidate);
            }
        }
    }

    public HashSet<String> getValidMediaUrls() {
        HashSet<String> validUrls = new HashSet<String>();
        for (IMediaLibrary lib : medialLibraryManager.getMediaLibraries()) {
            if (libTypeRequiresValidation(lib.getType())) {
                validUrls.addAll(lib.getValidMediaUrls());
            }
        }
        return validUrls;
    }

    public HashSet<String> getInvalidMediaUrls() {
        HashSet<String> invalidUrls = new HashSet<String>();
        for (IMediaLibrary lib : medialLibraryManager.getMediaLibraries()) {
            if (libTypeRequiresValidation(lib.getType())) {
                invalidUrls.addAll(lib.getInvalidMediaUrls());
            }
        }
        return invalidUrls;
    }

    public void deleteInvalidMedia() {
        for (IMediaLibrary lib : medialLibraryManager.getMediaLibraries()) {
            if (libTypeRequiresValidation(lib.getType())) {
                // get the urls first so that we can remove them from the
                // selection and the quantity rows
                List<Media> invalidMedia = (ArrayList<Media>) (ArrayList) lib.getInvalidMedia();
                // Each invalid URL leaves the selection and loses its quantity row, whatever
                // products it holds.
                for (Media invalidMed : invalidMedia) {
                    selectedPhotoUrls.remove(invalidMed.getUrl());
                    productQuantityMap.remove(invalidMed.getUrl());
                }

                lib.deleteInvalidMedia();
            }
        }
        // Containers are revalidated once, after every qualifying library has deleted its invalid
        // media.
        containerManager.validateContainers();
    }

    /**
     * Removes every row that contains at least one print product, even if it also holds non-print
     * products; for example {4x6:2, mug:1} is removed.
     */
    public void clearAllPrints() {
        Iterator<Entry<String, HashMap<Product, Integer>>> itr = productQuantityMap.entrySet().iterator();
        while (itr.hasNext()) {
            Entry<String, HashMap<Product, Integer>> entry = itr.next();
            // Looks the row up again by key, which yields the same map as entry.getValue().
            HashMap<Product, Integer> prodQuantityMap = productQuantityMap.get(entry.getKey());
            // if it's a print row then remove
            if (prodQuantityMap != null && isPrintRow(prodQuantityMap)) {
                itr.remove();
            }
        }
    }

    private boolean isPrintRow(HashMap<Product, Integer> prodQuantityMap) {
        Set<Product> prodSet = prodQuantityMap.keySet();
        for (Product p : prodSet) {
            if (p.isPrint()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts photos with a row, not the quantities inside them.
     */
    public int getNumProductRows() {
        return productQuantityMap.keySet().size();
    }

    /**
     * Sums every quantity in the URL's row, counting null quantities as 0; returns 0 when the row
     * is missing.
     */
    public int getTotalProductQuantity(String url) {
        int retQty = 0;
        
        PniRetailManager pni = Pni.get();
        // Reads through the global Pni instance's state rather than this object's
        // productQuantityMap.
        HashMap<Product, Integer> pMap = pni.state.getProductMap(url);
        if(pMap != null) {
            Set<Product> prodSet = pMap.keySet();
            for (Product p : prodSet) {
                Integer quantity = pMap.get(p);
                retQty += quantity == null ? 0 : quantity;
            }
        }
        return retQty;
    }
    /**
     * Sums the given product's quantity across all rows using equals; for example two rows holding
     * it with 2 and 3 give 5.
     */
    public int getTotalProductQuantity(Product selectedProduct) {
        int retQty = 0;
        Iterator<Entry<String, HashMap<Product, Integer>>> itr = productQuantityMap.entrySet().iterator();
        while (itr.hasNext()) {
            HashMap<Product, Integer> map = itr.next().getValue();
            Iterator<Entry<Product, Integer>> pItr = map.entrySet().iterator();
            while (pItr.hasNext()) {
                Entry<Product, Integer> e = pItr.next();
                if (e.getKey().equals(selectedProduct)) {
                    retQty += e.getValue();
                }
            }
        }
        return retQty;
    }
    /**
     * Goes through the global Pni map, returning null when that map or the URL's row is absent.
     */
    public HashMap<Product, Integer> getProductMap(String url) {
        HashMap<String, HashMap<Product, Integer>> mProductQuantityMap = Pni.get().getProductQuantityMap();
        return mProductQuantityMap == null ? null : mProductQuantityMap.get(url);
    }

    /**
     * For each row, sets the product's quantity if present, adds it if the row holds only other
     * prints or is empty, and leaves rows alone once a non-print product is reached. For example
     * {4x6:1} with 5x7 and 2 becomes {4x6:1, 5x7:2}, while {mug:1} is unchanged.
     */
    public void setPrintQuantities(Product product, int quantity) {
        Iterator<Entry<String, HashMap<Product, Integer>>> itr = productQuantityMap.entrySet().iterator();
        while (itr.hasNext()) {
            Entry<String, HashMap<Product, Integer>> currIter = itr.next();
            HashMap<Product, Integer> map = currIter.getValue();
            if (map == null) {
                // A row key mapped to null aborts the whole update, naming the URL.
                throw new NullPointerException("this quantity row not created! " + currIter.getKey());
            }
            boolean addNew = true;
            Iterator<Entry<Product, Integer>> prodItr = map.entrySet().iterator();
            while (prodItr.hasNext()) {
                Entry<Product, Integer> ePi = prodItr.next();
                Product p = ePi.getKey();
                if (!p.isPrint()) {
                    // not a print row, leave it untouched
                    addNew = false;
                    break;
                }
                if (p.equals(product)) {
                    // Updates the quantity in place through the entry, so the row is not rehashed.
                    ePi.setValue(quantity);
                    // we have already set the qty so don't add another
                    addNew = false;
                    break;
                }
            }
            if (addNew) {
                map.put(product, quantity);
            }
        }
    }

    /**
     * Concatenates each batch's invalid instances in batch order.
     */
    public ArrayList<ProductInstance> getInvalidProductInstances() {
        ArrayList<ProductInstance> invalidProdInstances = new ArrayList<ProductInstance>();
        for (CartBatch batch : cartBatches) {
            invalidProdInstances.addAll(batch.getInvalidProductInstances());
        }
        return invalidProdInstances;
    }

    public OrderDetails getOrderDetails(String orderId) {
        return orderDetailsMap.get(orderId);
    }

    /**
     * Null-safe because productSet starts as null and may never be created.
     */
    public void clearProductSet() {
        if (productSet != null) {
            productSet.clear();
        }
    }    
    
    HashSet<Product> productSet = null;

    public void setRootLinks(LinkHolder rootLinks) {
        this.rootLinks = rootLinks;
    }

    public void setOrders (List<Order> orders){
        this.orders = orders;
    }
    
    public List<RetailerLocation> getLocations() {
        return locations;
    }

    public void setRetailerLocations(List<RetailerLocation> locations) {
        this.locations = locations;
    }
    
    public void setPickupLocations(List<PickupLocation> locations) {
        this.pickupLocations = locations;
    }    

    public ServerCart getCart() {
        return cart;
    }

    public void setCart(ServerCart cart) {
        this.cart = cart;
    }
    
    /**
     * Prepends, keeping the newest order first; has no effect until setOrders has supplied a list,
     * which must then accept inserts.
     */
    public void addOrder(Order order) {
        if (orders != Collections.EMPTY_LIST) {
            orders.add(0, order);
        }
    }

    public void setCheckingOut(boolean checkingOut) {
        this.isCheckingOut = checkingOut;
    }

    /**
     * Null or empty lists are ignored, leaving any earlier entry for that retailer in place.
     */
    public void setRetailerProducts(String retailerCode, List<Product> productList){
        if(productList != null && productList.size() > 0){
            this.retailerProductMap.put(retailerCode, productList);
        }
    }
    
    public void setDeliveryOptions(List<DeliveryOption> dos){
        this.deliveryOptions = dos;
    }

    /**
     * Checks whether the url has a user crop for the product while the
     * product has no quantity set.
     */
    private static boolean hasZeroQuantityUserCrop(HashMap<Product, Integer> quantityMap, String url, Product product) {
        boolean hasZeroQuantityUserCrop = false;

        ProductCrop crop;
        if (isUserCrop(crop = getProductCrop(url, product))) {
            if (quantityMap.get(product) == null || quantityMap.get(product) == 0) {
                hasZeroQuantityUserCrop = true;
            }
        }
        return hasZeroQuantityUserCrop;
    }

    /**
     * Looks the crop up through the global crop manager by the product's Name and Type fields.
     */
    private static ProductCrop getProductCrop(String url, Product product) {
        return Pni.get().getProductCropManager().getNormalizedCrop(url, product.Name, product.Type);
    }

    private static boolean isUserCrop(ProductCrop pi) {
        return pi != null && pi.isUserCrop();
    }

    /*
     * check to see if a photo is selected 
     */
    public boolean containsSelectedPhotoUrlForUpload(String url) {
        return selectedPhotoUrlsForUploadFlow.contains(url);
    }
    
    public void addSelectedPhotoUrlForUpload(String url){
        this.selectedPhotoUrlsForUploadFlow.add(url);  
    }
    
    public void removeSelectedPhotoUrlForUpload(String url){
        this.selectedPhotoUrlsForUploadFlow.remove(url);
    }
    
    // check to see if a photo is selected 
    public boolean containsSelectedPhotoUrl(String url) {
        return selectedPhotoUrls.contains(url);
    }

    /**
     * Synchronized along with the other accessors below, which all lock this object.
     */
    public synchronized void addSelectedPhotoUrl(String url){
        this.selectedPhotoUrls.add(url); 
    }
    
    public synchronized void removeSelectedPhotoUrl(String url) {
        this.selectedPhotoUrls.remove(url);
    }

    /**
     * Returns a read-only snapshot copy, so callers can iterate while the selection keeps
     * changing.
     */
    public synchronized Set<String> getSelectedPhotoUrls() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(selectedPhotoUrls));
    }

    public synchronized Set<String> getSelectedPhotoUrlsForUpload() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(selectedPhotoUrlsForUploadFlow));
     }

    public synchronized void clearPhotoSelectionForUpload() {
        if(!selectedPhotoUrlsForUploadFlow.isEmpty()) {
            selectedPhotoUrlsForUploadFlow.clear();
        }
    }
    
    public synchronized void clearPhotoSelection() {
        if(!selectedPhotoUrls.isEmpty()) {
            selectedPhotoUrls.clear();
        }
    }
}
