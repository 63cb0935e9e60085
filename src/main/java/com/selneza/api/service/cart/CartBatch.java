/*
 * Gathers product instances with quantities into a batch, then turns each into a cart entry and
 * posts a completion event once every item has been added or given up on. Items are queued with
 * addBatchItem while the batch is in the ready state. makeImageContainers then routes each
 * non-atom item by photo source: device photos go through image-container creation, online photos
 * are added to the cart directly, and cloud photos are pulled, with their upload status polled on
 * per-URL timers before the add. The nested callbacks share the batch's lists, maps and
 * pendingCartItemCount. The callbacks that report an item's final result lower that counter and
 * call checkIfComplete, which runs the completion work only when it reaches zero.
 */
package com.selneza.api.service.cart;

import com.selneza.api.helpers.Pni;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.MediaEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.events.CartBatchUpdatedEvent;
import com.selneza.events.CartEvent;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.interfaces.IPullMediaCallback;
import com.selneza.interfaces.IUploadStatusCallback;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.interfaces.ResultCallback;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;
import com.selneza.model.MediaPull;
import com.selneza.model.PendingPullRequest;
import com.selneza.model.ProductInstance;
import com.selneza.model.UploadStatus;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CartBatch implements Serializable {

    /** Identifier used when logging debug messages. */
    static final String TAG = CartBatch.class.getSimpleName();
    private static final int MAX_FAILED_COUNT = 5000;
    /**
     * Both counters go up by one per addBatchItem call, whatever the quantity passed, so after N
     * calls both report N.
     */
    private int productInstanceCount = 0;
    private int itemCount = 0;
    /** once no items are left to add to the server, the cart info is refreshed */
    int pendingCartItemCount = 0;
    /** timers are per media URL, to track when it finishes uploading */
    private Map<String, Timer> timerMap = new HashMap<String, Timer>();
    /** keep track of MediaPulls by media URL, to see if all media has been pulled yet */
    Map<String, MediaPull> mediaPullMap = new HashMap<String, MediaPull>();
    /** the pending pull requests that can be processed once the media is uploaded to pnie */
    private ArrayList<PendingPullRequest> pendingPullRequests = new ArrayList<PendingPullRequest>();
    /** callback is kept and notified when media for an item can not be used */
    private MediaFoundCallback mediaFoundCallback = null;

    /**
     * Only ready and containers_creating are assigned in this class, and nothing here sets the
     * state back to ready, so a batch can take items and start containers only once.
     */
    public State state = State.ready;

    /**
     * Does the server work (container creation, cart adds, media pulls) and owns the event bus
     * used for progress and completion events.
     */
    final PniRetailManager manager;
    /**
     * Quantity per item as given to addBatchItem; the cart-add paths and
     * getProductInstanceQuantity read it, and getInvalidProductInstances and getMediaUrls iterate
     * its keys.
     */
    Map<ProductInstance, Integer> quantityMap = new HashMap<ProductInstance, Integer>();

    /**
     * Copy-on-write lets makeImageContainers iterate pending while createContainerOrAddToCart and
     * the container callbacks remove from it; the loop walks the snapshot taken when iteration
     * began, so no ConcurrentModificationException is raised.
     */
    List<ProductInstance> pending = new CopyOnWriteArrayList<ProductInstance>();
    /**
     * addedToCart is filled by ProductAddedToCartCallback; the three container lists follow an
     * item through image-container creation, from in progress to ready or failed.
     */
    List<ProductInstance> addedToCart = new CopyOnWriteArrayList<ProductInstance>();
    List<ProductInstance> containersInProgress = new CopyOnWriteArrayList<ProductInstance>();
    List<ProductInstance> containersFailed = new CopyOnWriteArrayList<ProductInstance>();
    List<ProductInstance> containersReady = new CopyOnWriteArrayList<ProductInstance>();

    /** dynamically generated UUID */
    private final UUID uuid;

    /**
     * Rejects a null manager through checkNotNull; each batch gets a fresh random UUID.
     */
    public CartBatch(PniRetailManager manager) {
        PniClassUtil.checkNotNull(manager);
        uuid = UUID.randomUUID();
        this.manager = manager;
    }

    /**
     * True while any container is being made or is ready, or any item has reached the cart; failed
     * containers and items that are only pending don't count.
     */
    public boolean isProcessing(){
        return (containersInProgress.size() > 0 || containersReady.size() > 0 || addedToCart.size() > 0);
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * Resets per-run tracking only; pending, addedToCart, quantities, counters and timers keep
     * their contents.
     */
    public void clearContainers(){
        containersInProgress.clear();
        containersFailed.clear();
        containersReady.clear();
        mediaPullMap.clear();
        pendingPullRequests.clear();
    }

    /**
     * Without a default album the run can't start: the callback gets onFailure, or with no
     * callback an IllegalStateException is thrown. Otherwise, under the batch lock, the state
     * moves from ready to containers_creating and each pending non-atom item is routed, so a
     * second call throws. With nothing pending, the counter is still zero, so checkIfComplete
     * fires completion at once.
     */
    public void makeImageContainers(MediaFoundCallback callback){
        mediaFoundCallback = callback;
        if (Pni.get().state.getAlbumManager().getDefaultAlbum() == null) {
            if (callback == null) {
                throw new IllegalStateException("Can not do without a default album");
            } else {
                callback.onFailure();
                return;
            }

        } else {
            synchronized (this) {
                if (state == State.ready) {
                    state = State.containers_creating;
                    clearContainers();
                    if (pending.size() > 0) {
                        for (ProductInstance productInstance : pending) {
                            if (!productInstance.product.isAtomProduct()) { //is container
                                createContainerOrAddToCart(productInstance);
                            }
                        }
                    } else {
                        checkIfComplete();
                    }
                } else {
                    throw new IllegalStateException("Can only start containers from the containersReady state");
                }
            }
        }
    }

    /**
     * Collects each batch item whose URI string is absent from Pni's set of valid media URLs; the
     * order follows the HashMap, not insertion order.
     */
    public List<ProductInstance> getInvalidProductInstances() {
        HashSet<String> validUrls = Pni.get().getValidMediaUrls();
        ArrayList<ProductInstance> result = new ArrayList<ProductInstance>();
        for(Map.Entry<ProductInstance, Integer> entry : quantityMap.entrySet()){
            ProductInstance productInstance = entry.getKey();
            if(!validUrls.contains(productInstance.uri.toString())){
                result.add(productInstance);
            }
        }
        return result;
    }

    /**
     * Routes one item by the photo source of its media-library entry. The missing-media, non-http
     * Google Drive and missing-library exits lower pendingCartItemCount and call checkIfComplete
     * so the batch can still finish. Routes that start server work leave the decrement to the
     * callback that reports the final result.
     */
    private void createContainerOrAddToCart(final ProductInstance productInstance){
        PniClassUtil.checkNotNull(productInstance.uri);
        String originalUrl = productInstance.uri.toString();
        Media media = Pni.get().state.getMedialLibraryManager().getMediaByUrl(originalUrl, MediaEnum.PHOTO);
        // No library entry for the URL: the item leaves pending and is counted as done before the
        // failure callback runs.
        if (media == null) {
            pending.remove(productInstance);
            pendingCartItemCount--;
            checkIfComplete();
            if (mediaFoundCallback != null) {
                mediaFoundCallback.onFailure();
            }
            return;
        }
        PhotoSourceEnum photoSource = media.getPhotoSource();
        final CartBatch cartBatch = this;
        switch (photoSource) {
            case DEVICE:
                createContainer(productInstance); //no media pull required
                return;
            case ONLINE:
                //add directly to cart, the media library download will happen on the client side
                final ProductInstance onlineContainer = new ProductInstance(productInstance, media.getLinks().getLink(LinkEnum.SELF));
                final ProductAddedToCartCallback callback = new ProductAddedToCartCallback(cartBatch, onlineContainer);
                manager.addProductToCart(onlineContainer, quantityMap.get(onlineContainer), callback);
                return;
            case GOOGLE_DRIVE:
                // A Google Drive URL without "http" (checked case-insensitively) is given up on;
                // one that has it falls through to the cloud handling below.
                if( !media.getUrl().toLowerCase().contains("http") ) {
                    pendingCartItemCount--;
                    checkIfComplete();
                    if (mediaFoundCallback != null) {
                        mediaFoundCallback.onFailure();
                    }
                    return;
                }
                break;
        }

        // Sources that are not cloud media, other than the cases handled above, only notify the
        // failure callback.
        if( !PhotoSourceEnum.isCloudMedia(photoSource) ) {
            if (mediaFoundCallback != null) {
                mediaFoundCallback.onFailure();
            }
            return;
        }

        IMediaLibrary mediaLibrary = Pni.get().getMediaLibraryByPhotoSource(photoSource);
        if(mediaLibrary != null){
            // Libraries that download on the device take the same container path as device photos.
            if(mediaLibrary.downloadMedia()){ // cloud media that is explicitly downloaded on client device
                createContainer(productInstance);
            }else{
                // Items sharing one source URL share one pull. A pull still PENDING queues the
                // item for processPendingPullRequests, and a finished one is reused by adding to
                // the cart with its SELF link. Example: for two items with URL X, the first stores
                // PENDING and starts the pull, and the second is queued.
                if(mediaPullMap.containsKey(originalUrl)){
                    final MediaPull mediaPull = mediaPullMap.get(originalUrl);
                    if(mediaPull == MediaPull.PENDING){
                        pendingPullRequests.add(new PendingPullRequest(originalUrl, productInstance));
                    }else{
                        final ProductInstance pullContainer = new ProductInstance(productInstance, mediaPull.links.getLink(LinkEnum.SELF));
                        final ProductAddedToCartCallback callback = new ProductAddedToCartCallback(cartBatch, pullContainer);
                        manager.addProductToCart(pullContainer, quantityMap.get(productInstance), callback);
                    }
                }else{
                    // Marked PENDING before the pull starts, so later items with this URL queue
                    // instead of starting a second pull.
                    mediaPullMap.put(originalUrl, MediaPull.PENDING);
                    final IPullMediaCallback pullMediaCallback = new PullMediaCallback(cartBatch, productInstance);
                    manager.pullAlbumMedia(media.getLinks().getLink(LinkEnum.IMAGE_ORIGINAL), (ICloudMedia) media, pullMediaCallback);
                }
            }
        }else{
            //no media library for this photo source
            pending.remove(productInstance);
            pendingCartItemCount--;
            checkIfComplete();
            if (mediaFoundCallback != null) {
                mediaFoundCallback.onFailure();
            }
        }
    }

    /**
     * The item is tracked as in progress before the request, so ImageContainerResult can move it
     * to ready or failed.
     */
    private void createContainer(final ProductInstance productInstance){
        synchronized (this){
            containersInProgress.add(productInstance);
            manager.makeContainer(productInstance, new ImageContainerResult(this));
        }
    }

    /**
     * At zero it posts the all-items-added event, refreshes the server cart, unregisters the batch
     * from the bus, and cancels and forgets every upload-status timer, dropping any poll still
     * scheduled. Example: three items start the counter at 3; a missing media, a failed container
     * and a successful cart add bring it to 0 and trigger this.
     */
    final void checkIfComplete(){
        synchronized (this){
            // Only an exact zero triggers completion; added and failed items both lower the count.
            if(pendingCartItemCount == 0){
                manager.bus.post(new CartEvent("allItemsAddedToCartEvent"));
                manager.refreshServerCart();
                manager.bus.unregister(this);
                for (Timer timer : timerMap.values()) {
                    timer.cancel();
                }
                timerMap.clear();
            }
        }
    }

    /**
     * Unlike checkIfComplete, this also treats a counter that went below zero as done.
     */
    public boolean allCartItemsAdded() {
        return pendingCartItemCount <= 0;
    }

    /**
     * Allowed only in the ready state, so items join before makeImageContainers starts. Adding the
     * same instance again overwrites its quantity but adds a second pending entry and a second
     * count.
     */
    public void addBatchItem(ProductInstance productInstance, int quantity){
        synchronized (this){
            if(state == State.ready){
                productInstanceCount++;
                itemCount++;
                pending.add(productInstance);
                pendingCartItemCount++;
                quantityMap.put(productInstance, quantity);
            }else{
                throw new IllegalStateException("Needs to be Ready state to add Items");
            }
        }
    }

    /**
     * Runs after an upload completes. Each queued request whose URL now maps to a finished pull is
     * added to the cart with the pull's SELF link and dropped from the queue. Requests whose pull
     * is still PENDING wait for a later call.
     */
    final void processPendingPullRequests(){
        Iterator<PendingPullRequest> iter = pendingPullRequests.iterator();
        while(iter.hasNext()){
            PendingPullRequest pullRequest = iter.next();
            if(mediaPullMap.containsKey(pullRequest.getUrl())){
                if(mediaPullMap.get(pullRequest.getUrl()) != MediaPull.PENDING){
                    final MediaPull mediaPull = mediaPullMap.get(pullRequest.getUrl());
                    final ProductInstance pullContainer = new ProductInstance(pullRequest.getProductInstance(), mediaPull.links.getLink(LinkEnum.SELF));
                    final ProductAddedToCartCallback callback = new ProductAddedToCartCallback(this, pullContainer);
                    manager.addProductToCart(pullContainer, quantityMap.get(pullRequest.getProductInstance()), callback);
                    iter.remove();
                }
            }
        }
    }

    /**
     * Null gives 0; any other instance must be a key in quantityMap, since the stored Integer is
     * unboxed for the return.
     */
    public int getProductInstanceQuantity(ProductInstance productInstance) {
        if(productInstance == null){
            return 0;
        }else{
            return quantityMap.get(productInstance);
        }
    }

    /**
     * One Timer per key, created on first use and reused for later polls; checkIfComplete cancels
     * and clears them all.
     */
    final Timer getUploadStatusTimer(String url) {
        Timer t = timerMap.get(url);
        if(t == null){
            t = new Timer();
            timerMap.put(url, t);
        }
        return t;
    }

    /**
     * Lets other code report a cart add for this item into the batch's counter and addedToCart
     * list.
     */
    public ResultCallback getResultCallback(ProductInstance productInstance){
        return new ProductAddedToCartCallback(this, productInstance);
    }

    /**
     * Distinct URI strings of all batch items; items sharing a URL give one entry.
     */
    public HashSet<String>  getMediaUrls(){
        HashSet<String>  urls = new HashSet<String>();
        for(Map.Entry<ProductInstance, Integer> entry : quantityMap.entrySet()){
            ProductInstance productInstance = entry.getKey();
            urls.add(productInstance.uri.toString());
        }
        return urls;
    }

    /** products that have not been added to retail */
    public List<ProductInstance> getPending(){
        // Read-only view that still reflects later removals from pending.
        return Collections.unmodifiableList(pending);
    }

    /** products added successfully to retail */
    public List<ProductInstance> getAddedToCart(){
        // Returns the live list, not a copy.
        return addedToCart;
    }

    /**
     * Only image-container failures are listed here; cart-add and pull failures are posted as
     * events instead.
     */
    public List<ProductInstance> getFailed() {
        return containersFailed;
    }

    public int getProductCount() {
        return productInstanceCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public enum State {

        ready,
        containers_creating,
        ready_to_upload,
        uploading,
        finished,
    }

    /**
     * Within this class only onFailure is called, from makeImageContainers and
     * createContainerOrAddToCart.
     */
    public interface MediaFoundCallback {
        void onFailure();
        void onSuccess();
    }

    /** Handles image container callback results, adding ready containers to the cart. */
    static class ImageContainerResult implements ImageContainerCallback {

        final CartBatch batch;

        ImageContainerResult(CartBatch batch){
            this.batch = batch;
        }

        @Override
        public void imageContainerCreated(String productFilter) {

        }

        @Override
        public void imageContainerCreated(ProductInstance containerProductInstance) {
            // A second report for an instance already in containersReady is ignored, so the cart
            // add and decrement aren't repeated. A positive quantity goes to the cart, whose
            // callback lowers the counter; zero or less is counted down here instead.
            synchronized (this){
                if(!batch.containersReady.contains(containerProductInstance)){
                    batch.pending.remove(containerProductInstance);
                    batch.containersInProgress.remove(containerProductInstance);
                    batch.containersFailed.remove(containerProductInstance);//should never happen since there is no retry
                    batch.containersReady.add(containerProductInstance);
                    if(batch.quantityMap.get(containerProductInstance) > 0){
                        final ProductAddedToCartCallback callback = new ProductAddedToCartCallback(batch, containerProductInstance);
                        batch.manager.addProductToCart(containerProductInstance, batch.quantityMap.get(containerProductInstance), callback);
                    } else {
                        batch.pendingCartItemCount--;
                        batch.checkIfComplete();
                    }
                }
            }
        }

        @Override
        public void imageContainerFailed(ProductInstance containerProductInstance) {
            synchronized (this){
                batch.pending.remove(containerProductInstance);
                batch.containersInProgress.remove(containerProductInstance);
                batch.containersFailed.add(containerProductInstance);
                // The failed item no longer waits, so the rest of the batch can complete.
                batch.pendingCartItemCount--;
                batch.checkIfComplete();
            }
        }

        @Override
        public void imageContainerFailed(String productFilter) {

        }

    }

    /** Called after the retail container has been added to cart, either successfully or failure. */
    public static class ProductAddedToCartCallback implements ResultCallback{

        final CartBatch batch;

        private final ProductInstance remoteProductInstance;

        public ProductAddedToCartCallback(CartBatch batch, ProductInstance remoteProductInstance) {
            this.batch = batch;
            this.remoteProductInstance = remoteProductInstance;
        }

        /**
         * Shared by both success paths: lowers the counter, records the instance in addedToCart
         * and posts a CartBatchUpdatedEvent, leaving checkIfComplete to the caller.
         */
        private void onProductAddedSuccess() {
            batch.pendingCartItemCount--;
            batch.addedToCart.add(remoteProductInstance);
            batch.manager.bus.post(new CartBatchUpdatedEvent(batch));
        }

        @Override
        public void success() {
            onProductAddedSuccess();
            batch.checkIfComplete();
        }

        //called when container is added to the cart
        public void success(final String containerUrl) {

            // If the app state already lists this container URL as added, the item isn't counted
            // again, yet completion is still checked.
            if (Pni.get().state.isCartItemAdded(containerUrl) == false) {
                onProductAddedSuccess();
            }

            batch.checkIfComplete();
        }

        @Override
        public void failure(String response) {
            // The failure is posted and the item no longer waits, so the rest of the batch can
            // complete without it.
            batch.manager.bus.post(new CartEvent("addProductToCartFailEvent", response));
            batch.pendingCartItemCount--;
            batch.checkIfComplete();
        }
    }

    /**
     * Receives the result of a media pull started in createContainerOrAddToCart for
     * productInstance; the one-argument constructor leaves productInstance null.
     */
    static class PullMediaCallback implements IPullMediaCallback {

        final CartBatch batch;

        private ProductInstance productInstance = null;

        public PullMediaCallback(CartBatch batch){
            this.batch = batch;
        }

        public PullMediaCallback(CartBatch batch, ProductInstance productInstance){
            this.batch = batch;
            this.productInstance = productInstance;
        }

        @Override
        public void fail() {
            batch.manager.bus.post(new CartEvent("addProductToCartFailEvent"));
            synchronized (batch) {
                // One decrement for the item that started the pull, then one per queued request
                // with the same URL; for example, a failing pull with two requests queued on it
                // lowers the counter by three.
                batch.pendingCartItemCount--;
                // Requests queued on this pull fail with it. The lock lets makeImageContainers
                // queue them all first.
                Iterator<PendingPullRequest> iter = batch.pendingPullRequests.iterator();
                while (iter.hasNext()) {
                    if (iter.next().getUrl().equals(productInstance.uri.toString())) {
                        iter.remove();
                        batch.pendingCartItemCount--;
                    }
                }
                batch.checkIfComplete();
            }
        }

        @Override
        public void success(ICloudMedia media, MediaPull mediaPull) {
            // The pulled copy carries the pull's SELF link. The upload-status timer is keyed by
            // that link, and the first poll runs 200 ms later on that Timer's background thread.
            ProductInstance pullProductInstance = new ProductInstance(productInstance, mediaPull.links.getLink(LinkEnum.SELF));
            // The result is stored under the original instance's URI string.
            batch.mediaPullMap.put(productInstance.uri.toString(), mediaPull);
            Timer uploadTimer = batch.getUploadStatusTimer(mediaPull.links.getLink(LinkEnum.SELF));
            uploadTimer.schedule(new UploadStatusTimerTask(batch, pullProductInstance, mediaPull.links), 200);
        }

    }

    /** Callback for when we get an upload status for a single LinkHolder; polls again while
     * waiting and adds the product to the cart once the upload is completed */
    static class UploadStatusCallback implements IUploadStatusCallback {

        final CartBatch batch;

        private final ProductInstance productInstance;
        LinkHolder links;

        public UploadStatusCallback(CartBatch batch, ProductInstance productInstance, LinkHolder links) {
            this.batch = batch;
            this.productInstance = productInstance;
            this.links = links;
        }

        @Override
        public void success(UploadStatus uploadStatus) {
            // COMPLETED adds the pulled instance to the cart and then releases queued requests
            // whose pulls have finished. WAITING schedules another poll 200 ms later on the timer
            // keyed by the instance's media URL. ERR logs and runs fail, lowering the counter, and
            // other statuses schedule nothing further.
            switch (uploadStatus.Status) {
                case COMPLETED:
                    ProductAddedToCartCallback callback = new ProductAddedToCartCallback(batch, productInstance);
                    batch.manager.addProductToCart(productInstance, batch.quantityMap.get(productInstance), callback);
                    batch.processPendingPullRequests();
                    break;
                case WAITING:
                    Timer uploadTimer2 = batch.getUploadStatusTimer(productInstance.getMediaUrl());
                    uploadTimer2.schedule(new UploadStatusTimerTask(batch, productInstance, links), 200);
                    break;
                case ERR:
                    Log.w(CartBatch.TAG, "upload status failed: " + uploadStatus.Message + productInstance.toString());
                    fail();
                    break;
                default:
                    // no action, just wait
                    break;
            }
        }

        @Override
        public void fail() {
            // Posts the failure event and counts only this item as done.
            batch.manager.bus.post(new CartEvent("addProductToCartFailEvent"));
            batch.pendingCartItemCount--;
            batch.checkIfComplete();
        }
    }

    /** UploadStatus tasks are timed and used by cart batch. After the pnie photo pull job is created,
     * the upload status is polled, until COMPLETED. */
    static class UploadStatusTimerTask extends TimerTask {

        final CartBatch batch;

        private ProductInstance productInstance;
        private LinkHolder links;

        public UploadStatusTimerTask(CartBatch batch, ProductInstance productInstance, LinkHolder links) {
            this.batch = batch;
            this.productInstance = productInstance;
            this.links = links;
        }

        @Override
        public void run() {
            // Each run builds a fresh callback holding the same batch, instance and links, so a
            // WAITING status can chain the next poll.
            UploadStatusCallback callBack = new UploadStatusCallback(batch, productInstance, links);
            Pni.get().getUploadStatus(links, callBack);
        }
    }

}
