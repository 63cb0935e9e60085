/*
 * Runs a client's requests against a photo-printing retail API. Each public operation builds a
 * command object and hands it to the gateway on one of several executors; results come back as
 * events on the Otto bus or through caller callbacks. Shared data sits in one
 * PniRetailManagerState that lives as long as the manager. Call init first: isAppInitialized must
 * see root links, products and retailers before onAppInitialized can work out the supported
 * products. API and network failures go through one path: an expired token leads to re-login and
 * replay of failed commands, and unreachable-host errors start a ping that later restores the
 * connected state.
 */
package com.selneza.api.service;

import com.selneza.api.commands.AddItemsToCartCommand;
import com.selneza.api.commands.AutoLoginCommand;
import com.selneza.api.commands.CheckoutCommand;
import com.selneza.api.commands.ClearCartCommand;
import com.selneza.api.commands.CreateAlbumCommand;
import com.selneza.api.commands.CreateDefaultAlbumCommand;
import com.selneza.api.commands.CreateImageContainerCommand;
import com.selneza.api.commands.GetCartCommand;
import com.selneza.api.commands.GetMediaCommand;
import com.selneza.api.commands.GetMediaLibrariesCommand;
import com.selneza.api.commands.GetOrderDetailsCommand;
import com.selneza.api.commands.GetOrderHistoryCommand;
import com.selneza.api.commands.GetProductPricingCommand;
import com.selneza.api.commands.GetProductsCommand;
import com.selneza.api.commands.GetRetailerAlbumsCommand;
import com.selneza.api.commands.GetRetailerLocationsCommand;
import com.selneza.api.commands.GetRetailersCommand;
import com.selneza.api.commands.GetUploadStatusCommand;
import com.selneza.api.commands.LoadMediaLibraryAlbumsCommand;
import com.selneza.api.commands.LoginCommand;
import com.selneza.api.commands.LoginGuestCommand;
import com.selneza.api.commands.UpdateAccountCommand;
import com.selneza.api.commands.UpdateAddressCommand;
import com.selneza.api.commands.GetRootLinksCommand;
import com.selneza.api.commands.GetDeliveryOptionCommand;
import com.selneza.api.commands.CreateUserCommand;
import com.selneza.api.commands.SetBillingInfoCommand;
import com.selneza.api.commands.GetAllConfigurationsCommand;
import com.selneza.api.commands.SetPromoCodeCommand;
import com.selneza.api.commands.SetMembershipNumberCommand;
import com.selneza.api.commands.GetPasswordCommand;
import com.selneza.api.commands.GetProductDetailsCommand;
import com.selneza.api.commands.UploadIntoContainerCommand;
import com.selneza.api.commands.ValidateGoogleTokenCommand;
import com.selneza.api.commands.GetPaymentsRedirectUrlCommand;
import com.selneza.api.commands.GetAlbumMediaCommand;
import com.selneza.api.commands.PullAlbumMediaCommand;
import com.selneza.api.commands.DeleteCartItemCommand;
import com.selneza.api.commands.TestApiReachableCommand;
import com.selneza.api.commands.GetRetailerProductsCommand;
import com.selneza.api.commands.LoadMediaLibraryPhotosCommand;
import com.selneza.events.CartEvent;
import com.selneza.events.SessionExpiredEvent;
import com.selneza.events.BaseEvent;
import com.selneza.model.PromoData;
import com.selneza.model.MembershipInfo;
import com.selneza.model.CartItem;
import com.selneza.utility.PniFileUtility;
import java.net.URI;
import com.selneza.api.exceptions.CloudMediaException;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.AlbumManager;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.ApiErrorCodeEnum;
import com.selneza.enums.DeliveryMethodEnum;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.AlbumEvent;
import com.selneza.events.IOExceptionEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.events.LogoutEvent;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.events.NetworkConnectionEvent;
import com.selneza.events.PniApiExceptionEvent;
import com.selneza.events.ProductDetailsReceivedEvent;
import com.selneza.events.ProductPricingEvent;
import com.selneza.events.RemoteConfigEvent;
import com.selneza.events.RetailerProductsEvent;
import com.selneza.interfaces.ICloudMedia;
import com.selneza.interfaces.ICommand;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.interfaces.IPlatformFileUtilities;
import com.selneza.interfaces.IPniApiGateway;
import com.selneza.interfaces.IPullMediaCallback;
import com.selneza.interfaces.IUploadStatusCallback;
import com.selneza.interfaces.ImageContainerCallback;
import com.selneza.interfaces.PniApiException;
import com.selneza.interfaces.ResultCallback;
import com.selneza.interfaces.TokenListener;
import com.selneza.interfaces.UploadResultCallback;
import com.selneza.model.AccountData;
import com.selneza.model.Address;
import com.selneza.model.Album;
import com.selneza.model.BillingInfo;
import com.selneza.model.DeliveryOption;
import com.selneza.model.GeoLocation;
import com.selneza.model.ImageContainer;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;
import com.selneza.model.MediaLibrary;
import com.selneza.api.service.Managers.MediaLibrary.IMediaLibraryListener;
import com.selneza.model.OrderDetails;
import com.selneza.model.PaymentData;
import com.selneza.model.Price;
import com.selneza.model.Product;
import com.selneza.model.ProductCategory;
import com.selneza.model.ProductFulfillmentDetails;
import com.selneza.model.ProductInstance;
import com.selneza.model.ProductOptionDescription;
import com.selneza.model.ProductPricingStructure;
import com.selneza.model.RemoteConfig;
import com.selneza.model.Retailer;
import com.selneza.model.RetailerLocation;
import com.selneza.model.ServerCart;
import com.selneza.model.SessionDetails;
import com.selneza.utility.Log;
import com.selneza.utility.PniClassUtil;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.io.File;
import java.io.IOException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * Most public methods return at once and do their work on the single-threaded executor, so the
 * commands they queue run one at a time in call order. Containers, uploads, order fetches and cart
 * additions use their own executors so they don't wait behind that queue.
 */
public class PniRetailManager {
	/**
	 * Four threads each serve order history/details fetches and uploads; container creation and
	 * cart additions stay single-threaded so their requests keep call order.
	 */
	private static final int ORDER_POOL_SIZE = 4;
	private static final int UPLOAD_POOL_SIZE = 4;

	private static final String TAG = PniRetailManager.class.getSimpleName();

	/**
	 * ThreadEnforcer.ANY lets commands post from whichever executor thread they run on; Otto
	 * delivers each event to subscribers on the posting thread.
	 */
	public final Bus bus = new Bus(ThreadEnforcer.ANY, PniRetailManager.class.getSimpleName());

	/**
	 * Put into orderDetailsMap while a details fetch is in flight. getOrderDetails treats it as a
	 * non-null entry, so a second call for the same order starts no second fetch.
	 */
	public static final OrderDetails ORDER_DETAILS_NOT_READY = new OrderDetails.Builder()
		.orderNumber("-1").build();
	
	/**
	 * Both lists are rebuilt by loadMultiProductPricing; loadedpricingList also grows through
	 * addPricingStructure until it matches productsToPrice in size.
	 */
	List<ProductPricingPending> pricingPendingList = new ArrayList<ProductPricingPending>();
	List<ProductPricingStructure> loadedpricingList = new ArrayList<ProductPricingStructure>();

	/**
	 * The constructor replaces this default with the caller's state; networkStateChanged keeps it
	 * current and MediaLibraryListener reads it to decide whether to queue a retry.
	 */
	NetworkConnectionEnum connectionState = NetworkConnectionEnum.CONNECTED;
	/**
	 * Replaced by the list given to loadMultiProductPricing; allPricesLoaded compares sizes
	 * against it, so while it is empty prices never count as loaded.
	 */
	List<Product> productsToPrice = new ArrayList<Product>();
	
	HttpClientInterface httpClient;
	
	private final File cacheDir;

	public final PniRetailManagerState state;
	final IPniApiGateway gateway;
	public final IPlatformFileUtilities resolver;
	
	private PniRetailManager.CheckoutResultListener checkoutResultListener;

	/**
	 * Set by postLogin and cleared by clearLogin; logout does nothing while it is false.
	 */
	private boolean loginComplete;

	private String supportedProductNames;

	private String supportedProductOptionNames;

	/**
	 * Single thread for reachability pings; pingServer keeps the pending ping so
	 * notifyServerUnreachable schedules at most one at a time.
	 */
	final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	ScheduledFuture<?> pingServer = null;

	private boolean isAtomInitializsed = false;

	/**
	 * Written by init, by the error callbacks of execAppInitCommand and by onAppInitialized;
	 * getReadyState exposes it.
	 */
	PniRetailManager.InitState readyState = InitState.uninitialized;
	
	/**
	 * Serial queue: commands submitted through it run in submission order, one after another.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();

	private ExecutorService containerExecutor;
	private ExecutorService uploadExecutor;
	private ExecutorService orderExecutor;
	private ExecutorService addItemsToCartExecutor;
	
	private Album uploadDeviceAlbum;
	private RemoteConfig remoteConfig;
	
	private LoginTypeEnum loginType;
	
	/**
	 * Keyed by Product, so lookups depend on Product's equals and hashCode; this class only reads
	 * it, and getProductDetailsMap hands out the live map.
	 */
	final Map<Product,ProductFulfillmentDetails> fulfillmentDetailsHashMap = new HashMap<Product,ProductFulfillmentDetails>();

	public enum InitState {
		uninitialized,
		initializing,
		failed,
		initialized
	}

	private List<Product> atomProducts;
	private boolean bouncyCastleCertError = false;

	/**
	 * Sets up shared state and the bus link before any command can run, then builds the executors;
	 * nothing is fetched here, init starts the loading.
	 */
	public PniRetailManager(IPniApiGateway gateway, String retailerCode, IPlatformFileUtilities fileResolver, File cacheDir, HttpClientInterface httpClient, NetworkConnectionEnum connectionState, String supportedProducts, String supportedProductOptions, List<Product> atomProducts) {
		this.resolver = fileResolver;
		this.gateway = gateway;

		this.state = new PniRetailManagerState(this,retailerCode);
		// The container manager must be registered before commands run so it receives the events
		// they post.
		this.bus.register(state.getContainerManager());

		this.cacheDir = cacheDir;
		
		this.httpClient = httpClient;
		
		this.connectionState = connectionState;
		
		this.atomProducts = atomProducts;
		supportedProductNames = supportedProducts;
		supportedProductOptionNames = supportedProductOptions;
		
		// Atom products go into state at construction time, before init has fetched anything from
		// the server.
		state.addProducts(atomProducts);
		
		makeUploadExecutor();
		makeContainerExecutor();
		makeOrderExecutor();
		makeCartItemExecutor();
		
		// The property is process-wide, so it turns off keep-alive for every connection the
		// standard URL stack opens, not only this manager's.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Each part needs both its loaded flag and usable data; an empty product or retailer list
	 * counts as not initialized even when its flag is set.
	 */
	public boolean isAppInitialized(){
		boolean rootlinks = state.rootLinksInitialized && (state.getRootLinks() != null);
		boolean products = state.productsInitialized && state.getProducts() != null && state.getProducts().size() > 0;
		boolean retailers = state.retailersInitialized && state.getRetailers() != null && state.getRetailers().size() > 0;
		
		Log.v(TAG, "isInitialized: Root Links: " + rootlinks + "\n" +
				  "Products: " + products + "\n" +
				  "Retailers: "+ retailers);
		
		if(!rootlinks){
			return false;
		}
		
		if(!products){
			return false;
		}
		
		if(!retailers){
			return false;
		}

		return true;
	}

	/**
	 * Returns true only when the gateway did not throw; failures are reported through the bus
	 * listener rather than to the caller.
	 */
	final boolean executeCommand(ICommand cmd) {
		return executeCommandHelp(cmd, getPostApiEventListener());
	}
	
	/**
	 * With a null listener, API errors other than an expired token are dropped; token expiry still
	 * triggers re-login and replay, and IO errors still go to notifyIOException.
	 */
	final boolean executeCommandNoApiEvents(ICommand cmd) {
		return executeCommandHelp(cmd, null);
	}
	
	/**
	 * rc stays false for either caught exception; unchecked exceptions pass up to the thread
	 * running the command.
	 */
	private boolean executeCommandHelp(ICommand cmd,ApiEventListener listener) {
		boolean rc = false;
		try {
			this.gateway.executeCommand(cmd);
			rc = true;
		} catch (PniApiException e) {
			retryIfTokenExpiredOrThrow(new PniApiExceptionEvent(e), listener);
		} catch (IOException e) {
			notifyIOException(e);
		} 

		return rc;
	}
	
	/**
	 * Exceptions reach the caller, which must do its own token and IO handling, as
	 * deleteInvalidCartItems and the reachability ping do.
	 */
	final void executeCommandNoErrorHandling(ICommand cmd) throws PniApiException,IOException {
		this.gateway.executeCommand(cmd);
	}

	/**
	 * On an API error the token check runs first and only queues any re-login, so fail.onAPIError
	 * runs at once even if a later replay succeeds. A CloudMediaException returns false with
	 * neither callback called.
	 */
	private boolean executeCommand(ICommand cmd, final CommandErrorCallback fail) {
		boolean rc = false;
		try {
			this.gateway.executeCommand(cmd);
			rc = true;
		} catch (PniApiException e) {
			retryIfTokenExpiredOrThrow(new PniApiExceptionEvent(e), getPostApiEventListener());
			fail.onAPIError();
		} catch (IOException e) {
			fail.onIOError();
			notifyIOException(e);
		} catch (CloudMediaException e) {
		}

		return rc;
	}

	/**
	 * Sums over all batches; for example batches of 3 and 2 products with 3 and 1 added give
	 * "4/5".
	 */
	public String getCartProgressText() {
		int processed = 0;
		int total = 0;

		for(CartBatch batch : state.cartBatches) {
			total += batch.getProductCount();
			processed += batch.getAddedToCart().size();
		}

		return processed + "/" + total;
	}

	/**
	 * True when every product in every batch has been added; with no batches both sums are 0, so
	 * the cart counts as ready.
	 */
	public boolean isCartReady() {
		int processed = 0;
		int total = 0;

		for(CartBatch batch : state.cartBatches) {
			total += batch.getProductCount();
			processed += batch.getAddedToCart().size();
		}

		return total == processed;
	}

	/**
	 * A new manager is made on each call, wrapping the same productCrops from state.
	 */
	public ProductCropManager getProductCropManager() {
		return new ProductCropManager(this.state.productCrops);
	}
	
	public void setPreferredLanguage(String language){
	    this.gateway.setPreferredLanguage(language);
	}
	
	public void setLoginType(LoginTypeEnum aLoginType){
		this.loginType = aLoginType;
	}
	
	public LoginTypeEnum getLoginType(){
		return this.loginType;
	}

	/**
	 * On API_TOKEN_EXPIRED, the session is re-established (guest id or stored credentials) and the
	 * failed commands kept by the gateway are replayed. Any other API error, or an event with
	 * no exception, is handed to the listener if there is one. A null listener drops the event.
	 */
	final void retryIfTokenExpiredOrThrow(PniApiExceptionEvent failEvent, final ApiEventListener postListener){
		if(failEvent.getException() != null) {
			// The cast assumes the event carries a PniApiException; the code is compared with the
			// string form of API_TOKEN_EXPIRED.
			if(((PniApiException) failEvent.getException()).getCode().equals(ApiErrorCodeEnum.API_TOKEN_EXPIRED.toString())) {
				final ApiEventListener listener = postListener;
				// Re-login and replay are queued on the serial executor, so they run after any
				// work submitted before this point.
				executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				// isLoggedIn only means a session object still exists, which supplies the guest id
				// or the stored username and password.
				if(manager.isLoggedIn()) {

				    if(manager.isGuestUser()) {

				        // It's a guest ID - just recreate the session.

				        manager.loginGuestUser(manager.state.session.GuestId);

				    } else {

				        // The login command finishes on this thread before redoCommands starts, so
				        // replayed commands run after the new login.
				        manager.loginUser(manager.state.session.username, manager.state.session.password);
				    }

				} else {

				    // Without a session there is nothing to log in with; the listener hears a
				    // SessionExpiredEvent and the replay below is still attempted.
				    PniApiException apiException = new PniApiException("Failed to extend your session.");

				    SessionExpiredEvent sessionExpiredEvent = new SessionExpiredEvent(apiException);

				    if(listener != null) {

				        listener.onApiEvent(sessionExpiredEvent);
				    }
				}

				try {

				    // Runs whether or not a re-login happened; a failure here goes to the listener
				    // or to notifyIOException instead of retrying again.
				    manager.gateway.redoCommands();

				} catch(PniApiException apiException) {

				    if(listener != null) {

				        listener.onApiEvent(new PniApiExceptionEvent(apiException));
				    }

				} catch(IOException e) {

				    manager.notifyIOException(e);
				}

			}
		});
			}else if(postListener != null){
				postListener.onApiEvent(failEvent);
			}
		}else if(postListener != null){
			postListener.onApiEvent(failEvent);
		}
	}

	/**
	 * Each call builds a new listener that forwards every event unchanged to this manager's bus.
	 */
	final ApiEventListener getPostApiEventListener(){

		return new ApiEventListener(){
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void onApiEvent(BaseEvent event) {
				manager.bus.post(event);

			}
		};

	}


	/**
	 * Stores the new state, resumes or pauses uploads, and on reconnection replays the commands
	 * that failed; otherwise reports that there is no network.
	 */
	public void networkStateChanged(final NetworkConnectionEnum state) {
		// Queued on the serial executor so the state change and the replay take their place in
		// order with other pending commands.
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				manager.connectionState = state;

				// The container manager hears of the change first, so uploads pause or resume
				// before the replay starts.
				manager.state.getContainerManager().networkStateChanged(state);

				if(state == NetworkConnectionEnum.CONNECTED) {

				    manager.bus.post(new NetworkConnectionEvent("networkConnectedEvent"));

				    // Retry pending commands now that the network is connected again.

				    try {

				        // When cart additions or container creations are waiting to be retried, a
				        // cart fetch goes to the front of the queue ahead of the replay.
				        manager.addGetCartCommandForValidation();

				        manager.gateway.redoCommands();

				    } catch(PniApiException apiException) {

				        manager.retryIfTokenExpiredOrThrow(new PniApiExceptionEvent(apiException), manager.getPostApiEventListener());

				    } catch(IOException e) {

				        manager.notifyIOException(e);
				    }

				} else {

				    // Every state other than CONNECTED is reported as no network.
				    manager.notifyNoWiFi();
				}

			}
		});
	}
	

	public ICommand getCommandByClass(Class clazz){
		return gateway.getCommandByClass(clazz);
	}

	/**
	 * Either kind of error during this command marks initialization as failed. The initialized
	 * check then runs whether the command succeeded or not.
	 */
	final void execAppInitCommand(ICommand cmd) {
		// Runs the command on the current thread; init calls this from the executor, while
		// initRetailers and initProducts run it on the caller's thread.
		executeCommand(cmd, new CommandErrorCallback() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void onIOError() {
				manager.readyState = InitState.failed;

			}

			@Override
			public void onAPIError() {
				manager.readyState = InitState.failed;

			}
		});
		
		// The check runs after each of the three init commands, so whichever one completes the set
		// calls onAppInitialized; after links and retailers but no products it returns false until
		// products arrive.
		doAppInitializedCheck();
	}

	/**
	 * readyState is set to initializing on the caller's thread before the work is queued. A second
	 * call made while loading is pending therefore does nothing. If the data is already present,
	 * onAppInitialized runs directly on the caller's thread. The root links come first; their
	 * command goes on to the retailers and products.
	 */
	public void init() {
		// onAppInitialized itself does nothing if readyState is already initialized, so repeat
		// calls post no second completion event.
		if(isAppInitialized()){
			onAppInitialized();
		}
		else if(readyState == InitState.uninitialized || 
				readyState == InitState.failed) {
			// Only uninitialized or failed states start loading; failed allows a retry by calling
			// init again.
			readyState = InitState.initializing;
			
			executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetRootLinksCommand command = new GetRootLinksCommand(manager.httpClient, manager.state, manager.bus);
				manager.execAppInitCommand(command);

			}
		});
		}
	}

	/**
	 * Runs synchronously on the caller's thread and reports through the same init error handling.
	 */
	public void initRetailers(){		
		execAppInitCommand(new GetRetailersCommand(httpClient, state, bus));
	}

	public void initProducts(){
		execAppInitCommand(new GetProductsCommand(httpClient, this,bus));
	}
	
	private void makeContainerExecutor() {
		containerExecutor = Executors.newSingleThreadExecutor();
	}
	
	private void makeUploadExecutor() {
		uploadExecutor = Executors.newFixedThreadPool(UPLOAD_POOL_SIZE);
	}
	
	private void makeOrderExecutor() {
		orderExecutor = Executors.newFixedThreadPool(ORDER_POOL_SIZE);
	}

	private void makeCartItemExecutor() {
		addItemsToCartExecutor = Executors.newSingleThreadExecutor();
	}
	

	/**
	 * stopUploads and resetUploads shut this pool down; it is rebuilt here before the next upload
	 * is submitted.
	 */
	public void makeUploadExecutorIfShutDown() {
		if(uploadExecutor.isShutdown()) {
			makeUploadExecutor();
		}
	}
	
	/**
	 * stopAddingItemsToCart shuts this executor down; each makeContainer rebuilds it before
	 * submitting.
	 */
	private void makeContainerExecutorIfShutdown() {
		if(containerExecutor.isShutdown()) {
			makeContainerExecutor();
		}
	}
	
	/**
	 * Rebuilt before a cart addition when stopAddingItemsToCart has shut it down.
	 */
	private void makeCartItemExecutorIfShutdown() {
		if(addItemsToCartExecutor.isShutdown()) {
			makeCartItemExecutor();
		}
	}

	
	private void makeOrderExecutorIfShutDown() {
		if(orderExecutor.isShutdown()) {
			makeOrderExecutor();
		}
	}

	
	/**
	 * Parses the supported lists only after products are loaded, since setSupportedProducts looks
	 * names up in them, then asks for details of every non-atom product before marking
	 * initialized.
	 */
	private void onAppInitialized(){
		if(readyState != InitState.initialized){
			setSupportedProducts(supportedProductNames);
			setSupportedProductOptions(supportedProductOptionNames);
			if(state.products!=null){
				for(Product aProduct:state.products){
					if(!aProduct.isAtomProduct()){
						// A cached entry posts its details event at once; otherwise a fetch is
						// queued on the executor.
						getProductDetails(aProduct);
					}
				}
			}
			readyState = InitState.initialized;
			bus.post(new InitializationCompleteEvent());
		}
	}
	
	public void doAppInitializedCheck(){
		if(isAppInitialized()){
			onAppInitialized();
		}
	}

	public Retailer getDefaultRetailer() {
		return state.getDefaultRetailer();
	}

	public void setUsersLocation(double longitude, double latitude) {
		state.location = new GeoLocation(longitude, latitude);
	}

	public GeoLocation getUserLocation() {
		return state == null ? null : state.location;
	}

	/**
	 * The unreachable event is posted on every call, but a ping is scheduled only if none is
	 * pending; unknown hosts wait 15 seconds, timeouts 4.
	 */
	private void notifyServerUnreachable(int seconds){
		bus.post(new NetworkConnectionEvent("networkServerUnreachableEvent"));
		if(pingServer == null || pingServer.isDone()){
			pingServer = scheduler.schedule(testServerReachable, seconds, TimeUnit.SECONDS);	
		}
	}
	
	public void notifyNoWiFi(){
		bus.post(new NetworkConnectionEvent("networkDisconnectedEvent"));
	}
	
	/**
	 * The default retailer is read when the command runs on the executor, not when this method is
	 * called.
	 */
	public void getRetailerLocations(double longitude, double latitude, final int miles) {
		final GeoLocation loc = new GeoLocation(longitude, latitude);
		final int radius = miles;
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetRetailerLocationsCommand command = new GetRetailerLocationsCommand(manager.httpClient, manager.state, manager.bus, manager.getDefaultRetailer(), loc.Lng, loc.Lat, radius);
				manager.executeCommand(command);

			}
		});
	}
	
	/**
	 * No request is made while there is no server cart.
	 */
	public void getDeliveryOptions(){
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				if (manager.getServerCart() != null)
				{
				  GetDeliveryOptionCommand command = new GetDeliveryOptionCommand(manager.httpClient, manager.state, manager.bus, manager.getServerCart().Links, manager.getSession());
				  manager.executeCommand(command);
				}

			}
		});
	}

	/**
	 * Guest sessions count as logged in too; only a missing session returns false.
	 */
	public boolean isLoggedIn() {
		return state.getSession() != null ? true : false;
	}
	
	public boolean isGuestUser() {
		return (state.getSession() != null  && state.getSession().isGuest());
	}


	public void clearLogin() {
		loginComplete = false;
	}
	
	/**
	 * When a session already exists, a LoginResultEvent is posted directly and no request is made.
	 */
	final void autoLoginUser(final String userName, final String password) {
		if(isLoggedIn()) {
			this.bus.post(new LoginResultEvent());
		}else {
			executeCommand(
					new AutoLoginCommand(
					httpClient,bus,this, getDefaultRetailer(), 
					userName, password, loginType));
		}
	}

	/**
	 * Runs synchronously; used both by login and by the token-expiry path, which needs the login
	 * to finish before replaying.
	 */
	final void loginUser(String userName, String password) {
		executeCommand(
				new LoginCommand(
					httpClient,bus,this, getDefaultRetailer(), 
					userName, password, loginType));
	}

	/**
	 * loginComplete is cleared first, so logout has no effect until postLogin sets it again.
	 */
	final void loginGuestUser(String email) {
		clearLogin();
		executeCommand(
				new LoginGuestCommand(
					httpClient,bus, this,getDefaultRetailer(),
				email));
	}

	/**
	 * Queued wrapper; the work is loginUser on the executor thread.
	 */
	public void login(final String userName, final String password) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				loginUser(userName, password);
			}
		});
	}
	
	public void autoLogin(final String username, final String password) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				autoLoginUser(username, password);
			}
		});
	}

	public void loginGuest(final String email) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				loginGuestUser(email);
			}
		});
	}

	/**
	 * Creates an account from the fixed guest account data through the same path as createUser.
	 */
	public void createGuestAccount() {
		this.createUser(AccountData.getGuestAccountData());
	}

	/**
	 * loginComplete is cleared on the caller's thread before the create request is queued.
	 */
	public void createUser(final AccountData accountData){
		clearLogin();
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				CreateUserCommand cmd = new CreateUserCommand(manager.httpClient,
				        manager.bus,
				        manager,
				        accountData);

				manager.executeCommand(cmd);

			}
		});

	}

	public void updateBillingInfo(final BillingInfo billingInfo) {
		this.executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				// The session is read when the command runs on the executor, so a login queued
				// earlier is in place by then.
				SetBillingInfoCommand cmd = new SetBillingInfoCommand(manager.httpClient,
				        manager.bus,
				        manager,
				        manager.state.session,
				        billingInfo);

				manager.executeCommand(cmd);

			}
		});
	}
	
	/**
	 * A cached config posts success immediately on the caller's thread. Otherwise all
	 * configurations are fetched and the entry keyed configVersion is used.
	 */
	public void fetchRemoteConfig(final String configVersion){
		// configVersion is used only when nothing is cached yet.
		if(remoteConfig==null) {
			this.executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetAllConfigurationsCommand cmd = new GetAllConfigurationsCommand(manager.httpClient,
				        manager,
				        manager.bus,
				        configVersion);

				manager.executeCommand(cmd);

			}
		});
		}else{
			bus.post(new RemoteConfigEvent("REMOTE_CONFIG_LOAD_SUCCESS"));
		}

	}
	
	public RemoteConfig getRemoteConfig() {
		return remoteConfig;
	}

	/**
	 * Sends billing info holding only the in-store pickup method and the store's SELF link,
	 * through the queued updateBillingInfo.
	 */
	public void setPickupLocation(RetailerLocation retailerLocation) {

		updateBillingInfo(new BillingInfo.Builder()
			.DeliveryMethod(DeliveryMethodEnum.PICKUP_IN_STORE.getName())
			.PickupLocationIdentifier(retailerLocation.getLinks().getLink(LinkEnum.SELF))
			.build());
	}
	
	public void setDeliveryOptions(List<DeliveryOption> deliveryOptions) {
		state.deliveryOptions = deliveryOptions;
	}

	public void applyPromoCodeToCart(final String promoCode) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				SetPromoCodeCommand cmd = new SetPromoCodeCommand(manager.httpClient,
				        manager.bus,
				        manager,
				        manager.getSession(),
				        new PromoData(promoCode));

				manager.executeCommand(cmd);

			}
		});
	}

	public void applyMembershipNumberToCart(final String membershipNumber) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				SetMembershipNumberCommand cmd = new SetMembershipNumberCommand(manager.httpClient,
				        manager.bus,
				        manager,
				        manager.getSession(),
				        new MembershipInfo(membershipNumber));

				manager.executeCommand(cmd);

			}
		});
	}

	/**
	 * A failed checkout leaves the cart, selections, quantities, crops and isCheckingOut as they
	 * were.
	 */
	public void postCheckout(boolean success) {
		if(success) {
			state.clearCart();
			state.clearPhotoSelection();
			this.clearProductQuantities();
			this.clearProductCrops();
			this.state.isCheckingOut = false;
		}

	}
	/**
	 * The listener runs before the local state is cleared, so during onSuccess the cart has not
	 * been cleared yet.
	 */
	public void postCheckout(Order order,boolean success) {
		this.notifyCheckoutListeners(order,success);
		this.postCheckout(success);
	}

	/**
	 * Runs on the caller's thread; a fully loaded album posts its event at once, while a missing
	 * or partial album starts a load through the library.
	 */
	public void loadAlbumMedia(MediaLibraryEnum type, String albumId) {

		IMediaLibrary lib = getMediaLibraryByType(type);

		if(lib != null) {
			Album album = lib.getAlbumById(albumId);

			if(album != null && album.allMediaLoaded()) {
				bus.post(new AlbumEvent("loadAlbumPhotosEvent"));
			}else{
				state.setLoadingMediaLibraries(true);	
				lib.loadAlbumMedia(albumId);
			}
		}else{
			// No library is registered for this type, so the load fails at once.
			bus.post(new MediaLibraryEvent("albumLoadLoadFailEvent", type));
		}

	}
	

	/**
	 * Only the listener from the latest checkout call is notified; with none set the result is
	 * dropped.
	 */
	private void notifyCheckoutListeners(Order order,boolean success) {
		if(checkoutResultListener != null) {
			if(success) {
				checkoutResultListener.onSuccess(state.cart,order);
			} else {
				checkoutResultListener.onError();
			}
		}
	}

	/**
	 * Each call replaces the stored listener. Without paymentData the command is built with
	 * neither payment data nor the gateway's encryption key.
	 */
	public void checkout(final PaymentData paymentData, PniRetailManager.CheckoutResultListener listener) {
		this.checkoutResultListener = listener;
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				CheckoutCommand cmd = null;

				if(paymentData == null) {

				    cmd = new CheckoutCommand(manager.httpClient,
				            manager.bus,
				            manager.state.session,
				            manager);

				} else {

				    cmd = new CheckoutCommand(manager.httpClient,
				            manager.bus,
				            manager.state.session,
				            manager,
				            paymentData,
				            manager.gateway.getEncryptionKey());
				}

				manager.executeCommand(cmd);

			}
		});
	}

	public interface CheckoutResultListener {
		void onSuccess(ServerCart cart,Order order);
		void onError();
	}

	public void retrievePassword(final String email) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetPasswordCommand cmd = new GetPasswordCommand(manager.httpClient,
				        manager.bus,
				        manager.getDefaultRetailer(),
				        email);

				manager.executeCommand(cmd);

			}
		});
	}

	/**
	 * Runs on the calling thread: the retailer libraries load and the server cart is cleared
	 * before AccountDataLoadedEvent is posted; a session must exist since its GuestId is read.
	 */
	public void postLogin(boolean isNewAccount) {

		doLoadRetailerMediaLibraries();
		
		executeCommand(new ClearCartCommand(
				httpClient,bus,
				state,
				state.getSession()));
		
		bus.post(new AccountDataLoadedEvent(isNewAccount, state.session.GuestId));

		loginComplete = true;
		
	}
	

	public void loadMediaLibraryByType(MediaLibraryEnum type) {
		IMediaLibrary lib = this.getMediaLibraryByType(type);

		if(lib != null) {
			loadMediaLibrary(lib);
		}

	}
	
	/**
	 * A fully loaded root album posts success directly; otherwise a new listener is attached
	 * before the command runs, so the library reports its outcome there and the loading flag gets
	 * cleared.
	 */
	final void loadMediaLibraryHelp(IMediaLibrary lib) {
		Album root = lib.getRootAlbum();

		if(root != null && root.allMediaLoaded()) {
			bus.post(new MediaLibraryEvent(
					"albumLoadedSuccessEvent", lib.getType()));
		} else {
			ICommand cmd = new LoadMediaLibraryAlbumsCommand(lib,this.bus);
			state.setLoadingMediaLibraries(true);			
			lib.setMediaLibraryListener(new MediaLibraryListener());
			executeCommand(cmd);
		}

	}

	/**
	 * The retailer library goes to its own loader without forceClear; for other types forceClear
	 * only chooses between the queued path and running on the caller's thread.
	 */
	public void loadMediaLibrary(final IMediaLibrary lib, boolean forceClear) {

		if(lib.getType() == MediaLibraryEnum.RETAILER) {
			loadRetailerMediaLibraries();
		}else {
			
			if(forceClear) {
				loadMediaLibrary(lib);
			}else{
				loadMediaLibraryHelp(lib);
			}
		}


	}

	/**
	 * Queues loadMediaLibraryHelp on the serial executor.
	 */
	public void loadMediaLibrary(final IMediaLibrary lib) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					loadMediaLibraryHelp(lib);
				}
			});
	}

	private void doLoadRetailerMediaLibraries() {
		doLoadRetailerMediaLibraries(false);
	}
	
	/**
	 * Does nothing, and posts no event, when no session exists. The libraries are refetched only
	 * when forceClear is true or no retailer library is registered yet; otherwise only the success
	 * event is posted. Only the first library returned is used. The fail callback clears the
	 * loading flag; success is tracked from the return values.
	 */
	final void doLoadRetailerMediaLibraries(boolean forceClear) {

		if(isLoggedIn()) {
			boolean success = true;
			IMediaLibrary retailerLib = this.getMediaLibraryByType(MediaLibraryEnum.RETAILER);

			if(forceClear || retailerLib == null) {
				CommandErrorCallback fail = new CommandErrorCallback() {
					final PniRetailManager manager = PniRetailManager.this;
					@Override
					public void onIOError() {
				manager.state.setLoadingMediaLibraries(false);

					}

					@Override
					public void onAPIError() {
				manager.state.setLoadingMediaLibraries(false);

					}
				};

				// The flag is set before the request and cleared at the end whatever the outcome;
				// the fail callbacks clear it earlier when a command fails.
				state.setLoadingMediaLibraries(true);
				ICommand cmd = new GetMediaLibrariesCommand(httpClient, bus, state.getSession());

				if(executeCommand(cmd,fail)) {
					// The command fills its result list while running; only a true return makes
					// the list meaningful here.
					List<?> libs = cmd.getResultList();

					if(libs.size() > 0) {
						MediaLibrary lib = (MediaLibrary) libs.get(0);
						// The first server library is wrapped so its albums can be held and
						// registered locally.
						SelneZaLibrary pniLib = new SelneZaLibrary(lib);

						if(this.executeCommand(
							new GetRetailerAlbumsCommand(
								httpClient,bus, 
								state.getSession(), 
								lib.getLinks(),
								pniLib),fail)){
							// The library is registered and its albums added only after the album
							// fetch succeeds.
							state.getMedialLibraryManager().registerLibrary(pniLib);
							state.getAlbumManager().addAlbums(lib, pniLib.getAlbums());
						}else{
							success = false;
						}

						// The default album is ensured even when the album fetch failed.
						makeDefaultRetailerAlbum(pniLib);

					}else{
						success = false;
					}
				}else{
					success = false;
				}

				state.setLoadingMediaLibraries(false);
			}

			// When a retailer library already exists and forceClear is false, success stays true
			// and only the success event is posted.
			if(success) {
				bus.post(new MediaLibraryEvent(
						"albumLoadedSuccessEvent", MediaLibraryEnum.RETAILER));
			}else{
				bus.post(new MediaLibraryEvent(
						"albumLoadLoadFailEvent", MediaLibraryEnum.RETAILER));
			}
		}
		
	}
	
	/**
	 * Runs synchronously: without a default album a create request uses the manager's default
	 * name; otherwise the existing album is set as default again.
	 */
	private void makeDefaultRetailerAlbum(IMediaLibrary library) {
		AlbumManager am = state.getAlbumManager();
		Album defaultAlbum = am.getDefaultAlbum();
		if(defaultAlbum == null) {
			this.executeCommand(
				new CreateDefaultAlbumCommand(
					httpClient,bus,PniRetailManager.this,
					this.getSession(),
					library,
					am.getDefaultAlbumName()));
		}else {
			am.setDefaultAlbum(defaultAlbum);				
		}
	}

	/**
	 * Queues the retailer load on the serial executor so it runs in order with other commands.
	 */
	private void loadRetailerMediaLibrariesHelp(final boolean forceClear) {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				doLoadRetailerMediaLibraries(forceClear);
			}
		});
	}

	public void loadRetailerMediaLibraries(boolean forceClear){
		loadRetailerMediaLibrariesHelp(forceClear);
	}

	public void loadRetailerMediaLibraries(){
		loadRetailerMediaLibrariesHelp(false);
	}

	public List<IMediaLibrary> getMediaLibraries(){
		return state.medialLibraryManager.getMediaLibraries();
	}

	public IMediaLibrary getMediaLibraryByType(MediaLibraryEnum type) {
		return state.medialLibraryManager.getMediaLibraryByType(type);
	}

	public IMediaLibrary getMediaLibraryByPhotoSource(PhotoSourceEnum source) {
		return state.medialLibraryManager.getMediaLibraryByPhotoSource(source);
	}

	/**
	 * Does nothing unless postLogin has completed; otherwise session, selections and billing info
	 * are cleared and LogoutEvent is posted.
	 */
	public void logout() {
		if (loginComplete) {
			state.clearSessionData();
			state.clearPhotoSelection();
			state.clearPhotoSelectionForUpload();
			state.clearBillingInfo();
			
			bus.post(new LogoutEvent());
			clearLogin();
		}
	}

	/**
	 * Callers get a read-only view, or an empty list when no products are loaded.
	 */
	public List<Product> getProducts(){
		return state != null && state.getProducts() != null ? 
				Collections.unmodifiableList(state.getProducts()) :
				Collections.<Product>emptyList();
	}
	
	// productList is "name1:type1;name2:type2;..."
	public void setSupportedProducts(String productList) {

		// Parses only while state still holds the shared empty list instance; after the first
		// parse a new list is in place, so later calls do nothing. For "4x6:print;mug:gift" each
		// pair goes to getProduct, and entries without exactly one colon or with no match are
		// skipped.
		if( state.supportedProducts == Collections.<Product>emptyList() ){
			state.supportedProducts = new ArrayList<Product>();
			String[] products = productList.split(";");

			for(String heading:products) {
				String[] productNameType = heading.split(":");
				if( productNameType.length == 2) {
					Product result = getProduct(productNameType[0],productNameType[1]);
					if( result != null )
						state.supportedProducts.add(result);
				}
			}
		}

	}
	
	// optionList is "categoryid:value:type;categoryid:value:type..."
	public void setSupportedProductOptions(String optionList) {
		// Same one-time rule as setSupportedProducts; for "a:b:c;d:e" only the first entry, with
		// three parts, becomes a description.
		if( state.supportedProductOptions == Collections.<ProductOptionDescription>emptyList() ) {
			state.supportedProductOptions = new ArrayList<ProductOptionDescription>();
			String[] options = optionList.split(";");
			for( int i = 0; i < options.length; ++i) {
				String[] individualOption = options[i].split(":");
				if( individualOption.length == 3) {
					ProductOptionDescription description = new ProductOptionDescription(individualOption[0], individualOption[1], individualOption[2]);
					state.supportedProductOptions.add(description);
				}
			}
		}
	}
	
	/**
	 * Matches with equalsForFiltering rather than equals; true as soon as one supported option
	 * matches.
	 */
	public boolean isProductOptionSupported(ProductOptionDescription option) {
		Iterator<ProductOptionDescription> iter = state.supportedProductOptions.iterator();
		while (iter.hasNext()) {
			ProductOptionDescription nextOption = iter.next();
			if (nextOption.equalsForFiltering(option)) {
				return true;
			}
		}
		return false;
	}
	
	// Remove unsupported options from a list of product options
	public List<ProductOptionDescription> filterProductOptions(List<ProductOptionDescription> options) {
		// Keeps input order; an empty supported list yields an empty result.
		List<ProductOptionDescription> result = new ArrayList<ProductOptionDescription>();
		Iterator<ProductOptionDescription> iter = options.iterator();
		while (iter.hasNext()) {
			ProductOptionDescription nextOption = iter.next();
			if (isProductOptionSupported(nextOption)) {
				result.add(nextOption);
			}
		}
		return result;
	}

    public List<Product> getSupportedProducts() {
        return state.supportedProducts;
    }

	public interface ApiEventListener {
		void onApiEvent(BaseEvent event);
	}

	public interface CommandErrorCallback {
		void onAPIError();
		void onIOError();
	}

	final class ProductPricingPending {
		int quantity;
		ProductFulfillmentDetails details;

		ProductPricingPending(ProductFulfillmentDetails details, int quantity) {
			this.quantity = quantity;
			this.details = details;
		}
	}

	/**
	 * The index is into the supported list, matched by id; -1 when the product is not supported.
	 */
	public int getProductIndex(Product aProduct){
		List<Product> products = getSupportedProducts();
		
		for(int i = 0; i < products.size(); ++i){
			if(products.get(i).id().equals(aProduct.id())){
				return i;
			}
		}
		
		return -1;
	}

	/**
	 * Returns the cached details and posts them at once, or returns null after queueing a fetch;
	 * null means the answer comes later.
	 */
	public ProductFulfillmentDetails getProductDetails(final Product aProduct){
		PniClassUtil.checkNotNull(aProduct);
		ProductFulfillmentDetails details = null;
		if(fulfillmentDetailsHashMap.containsKey(aProduct)){
			bus.post(new ProductDetailsReceivedEvent(aProduct, fulfillmentDetailsHashMap.get(aProduct)));
			details = fulfillmentDetailsHashMap.get(aProduct);
		}else{			
			executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetProductDetailsCommand cmd = new GetProductDetailsCommand(manager.httpClient,
				        manager,
				        manager.bus,
				        aProduct,
				        manager.getDefaultRetailer());

				manager.executeCommand(cmd);

			}
		});
		}
		
		return details;
	}

	/**
	 * Runs on the single container executor, so containers are created one at a time in call
	 * order; an existing container for the URI goes straight to the callback.
	 */
	public void makeContainer(ProductInstance pi, ImageContainerCallback callback) {
		makeContainerExecutorIfShutdown();
		
		final ProductInstance prodInstance = pi;
		final ImageContainerCallback containerCallback = callback;
		this.containerExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				ImageContainer container = manager.state.getContainerManager().getContainerFor(prodInstance.uri.toString());

				if(container == null) {

				    // Container not yet created, need to get one

				    // If there is no default album yet, this can't be done

				    Album defaultAlbum = manager.state.getAlbumManager().getDefaultAlbum();

				    // A default album is required first; without one an IllegalStateException ends
				    // this task and the callback is not called.
				    if(defaultAlbum == null) {

				        throw new IllegalStateException("No Default Album Yet");
				    }

				    // Locate the local media by URL in the media library...

				    Media localMedia = manager.state.getMedialLibraryManager().getMediaByUrl(prodInstance.uri.toString());

				    // Media missing from the library reports failure.
				    if(localMedia != null) {

				        String filename;

				        // Get a filename to use

				        if(PhotoSourceEnum.isCloudMedia(localMedia.getPhotoSource())) {

				            // Cloud media keep the library's name; local files use the name the
				            // platform resolver gives for the URI.
				            filename = localMedia.getName();

				        } else {

				            filename = manager.resolver.fromUri(prodInstance.uri.toString()).getName();
				        }

				        // The metadata supplies the MIME type; without it or without a session the
				        // callback hears of the failure.
				        UriDetailManager.FileMetadata meta = manager.state.getUriDetailManager().getFileMetadata(prodInstance.uri.toString());

				        if(meta != null && manager.state.session != null) {

				            // Create an image container for a local media

				            CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
				                    manager.bus,
				                    manager,
				                    manager.state.session,
				                    prodInstance,
				                    defaultAlbum,
				                    meta.Mime,
				                    PniFileUtility.getSafeFilename(filename, localMedia),
				                    containerCallback);

				            manager.executeCommand(cmd);

				        } else {

				            containerCallback.imageContainerFailed(prodInstance);
				        }
				    } else {

				        containerCallback.imageContainerFailed(prodInstance);
				    }

				} else {

				    // We have a container

				    containerCallback.imageContainerCreated(new ProductInstance(prodInstance, container));
				}

			}
		});
	}
	
	public ImageContainer getImageContainer(String containerId){
		return state.getContainerManager().getContainerFor(containerId);
	}

	/**
	 * Containers here are keyed by the media URL, and the callbacks receive that URL rather than a
	 * ProductInstance.
	 */
	public void makeContainer(Album album,String retailerMediaId,ImageContainerCallback callback) {
		makeContainerExecutorIfShutdown();

		final Album containerAlbum = album;
		final String mediaUrl = retailerMediaId;
		final ImageContainerCallback containerCallback = callback;
		this.containerExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				// This check runs on the executor thread, so a null album fails there rather than
				// in the caller.
				PniClassUtil.checkNotNull(containerAlbum);

				ImageContainer container = manager.state.getContainerManager().getContainerFor(mediaUrl);

				if(container == null) {

				    // Container not yet created, need to get one

				    String filename;

				    filename = manager.resolver.fromUri(mediaUrl).getName();

				    // Locate the local media by URL in the media library...

				    Media localMedia = manager.state.getMedialLibraryManager().getMediaByUrl(mediaUrl);

				    if(localMedia != null) {

				        UriDetailManager.FileMetadata meta = manager.state.getUriDetailManager().getFileMetadata(mediaUrl);

				        if(meta != null && manager.state.session != null) {

				            // Create an image container for a local media

				            CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
				                    manager.bus,
				                    manager,
				                    manager.state.session,
				                    URI.create(mediaUrl),
				                    containerAlbum,
				                    meta.Mime,
				                    PniFileUtility.getSafeFilename(filename, localMedia),
				                    containerCallback);

				            manager.executeCommand(cmd);

				        } else {

				            containerCallback.imageContainerFailed(mediaUrl);
				        }
				    }

				} else {

				    // We have a container

				    containerCallback.imageContainerCreated(mediaUrl);
				}

			}
		});

	}

	/**
	 * The album is checked on the caller's thread; the MIME type comes from the media itself, so
	 * only a session is required.
	 */
	public void makeContainer(Album album,Media media,ImageContainerCallback callback) {
		PniClassUtil.checkNotNull(album);	
		makeContainerExecutorIfShutdown();

		final Media containerMedia = media;
		final Album containerAlbum = album;
		final ImageContainerCallback containerCallback = callback;
		containerExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				ImageContainer container = manager.state.getContainerManager().getContainerFor(containerMedia.getUrl());

				String url = containerMedia.getUrl();

				if(container == null) {

				    // Container not yet created, need to get one

				    String filename = containerMedia.getName();

				    Media localMedia = containerMedia;

				    if(localMedia != null) {

				        if(manager.state.session != null) {

				            // Create an image container for the media

				            CreateImageContainerCommand cmd = new CreateImageContainerCommand(manager.httpClient,
				                    manager.bus,
				                    manager,
				                    manager.state.session,
				                    URI.create(url),
				                    containerAlbum,
				                    containerMedia.getMimeType(),
				                    PniFileUtility.getSafeFilename(filename, localMedia),
				                    containerCallback);

				            manager.executeCommand(cmd);

				        } else {

				            containerCallback.imageContainerFailed(url);
				        }
				    }

				} else {

				    // We have a container

				    containerCallback.imageContainerCreated(url);
				}

			}
		});
	}

	/**
	 * Queued; the session is read when the command runs.
	 */
	public void clearCart() {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// clear all products from cart
				executeCommand(new ClearCartCommand(
						httpClient,bus,
						state,
						state.getSession()));
			}
		});
	}

	/**
	 * Up to four uploads run in parallel; the pool is rebuilt first if stopUploads shut it down.
	 */
	public void uploadIntoContainer(String imagePath,ImageContainer container, IPlatformFileUtilities fileUtils, UploadResultCallback callback) {
		makeUploadExecutorIfShutDown();
		final String uri = imagePath;
		final ImageContainer imageContainer = container;
		final IPlatformFileUtilities fileResolver = fileUtils;
		final UploadResultCallback resultCallback = callback;
		uploadExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				UploadIntoContainerCommand cmd = new UploadIntoContainerCommand(manager.httpClient,
				        manager,
				        manager.state.session,
				        uri,
				        imageContainer,
				        fileResolver,
				        resultCallback);

				manager.executeCommand(cmd);

			}
		});
	}

	public void startUploads() {
		state.getContainerManager().startUpload(resolver);
	}

	public long getTotalUploadSize() {
		return state.containerManager.getTotalUploadSize(resolver);
	}

	public boolean isUploadingComplete() {
		return state.getContainerManager().isUploadingComplete();
	}

	/**
	 * Only the supplied command is executed; pi is used only for the log line and the quantity
	 * check. A quantity of zero or less is rejected by checkArgument before anything
	 * is queued.
	 */
	public void addAtomProductToCart(ProductInstance pi,int quantity, ICommand addItemsToCartCmd,ResultCallback callback) {
		// pi must be non-null since its product type is read here.
		System.out.println("in PniRetailerManager.addAtomProductToCart(), instance=" + pi.product.Type + ", quantity=" + quantity);
		PniClassUtil.checkArgument(quantity > 0);

		makeCartItemExecutorIfShutdown();
		final ICommand cmd = addItemsToCartCmd;
		addItemsToCartExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				manager.executeCommand(cmd);

			}
		});
	}

	/**
	 * Atom products are ignored here and go through addAtomProductToCart instead. The item is sent
	 * without the gateway's API events; the callback reports the outcome.
	 */
	public void addProductToCart(ProductInstance pi,int quantity,CartBatch.ProductAddedToCartCallback callback) {

		if(!pi.product.isAtomProduct()) {
			PniClassUtil.checkArgument(quantity > 0);

			makeCartItemExecutorIfShutdown();

			final ProductInstance productInstance = pi;
			final int itemQuantity = quantity;
			final CartBatch.ProductAddedToCartCallback addedCallback = callback;
			addItemsToCartExecutor.execute(new Runnable() {
				final PniRetailManager manager = PniRetailManager.this;
				@Override
				public void run() {
					AddItemsToCartCommand addCommand = new AddItemsToCartCommand(manager.httpClient,
					        manager.state.session,
					        new CartItem(productInstance, itemQuantity),
					        addedCallback);

					// Cart additions skip the bus events; the added-to-cart callback reports the
					// outcome to the batch.
					manager.executeCommandNoApiEvents(addCommand);

				}
			});
		}

	}

	public void addProducts(List<Product> aProducts){
		state.addProducts(aProducts);
	}

	public CartService getCartService() {
		return new CartService(this);
	}

	
	public void registerMediaLibrary(IMediaLibrary library) {
		state.getMedialLibraryManager().registerLibrary(library);
	}

	/**
	 * A name containing "4x6" adds the 5x7 and 8x10 products found by name; if either is missing,
	 * a null entry is added.
	 */
	public List<Product> getCompatibleProducts(Product aProduct){
		PniClassUtil.checkNotNull(aProduct);
		List<Product> result = new ArrayList<Product>();
		result.add(aProduct);
		
		if(aProduct.Name.contains("4x6")){
			result.add(getProductByName("5x7"));
			result.add(getProductByName("8x10"));
		}

		return result;
	}
	
	/**
	 * Case-insensitive type match over the supported products only.
	 */
	public List<Product> getProductsByType(String aType){
		List<Product> result = new ArrayList<Product>();
		List<Product> supported = getSupportedProducts();
		
		for(Product product:supported){				
			if(product.Type.equalsIgnoreCase(aType)){
				result.add(product);					
			}
		}
		return result;
	}

	/**
	 * Name is a case-insensitive substring and type a case-insensitive exact match; the last match
	 * wins, so with "4x6 Print" then "4x6 Glossy" of the same type a search for "4x6" returns the
	 * second.
	 */
	public Product getProduct(String productName, String productType) {
		List<Product> products = this.getProducts();
		Product result = null;
		
		for(Product p:products) {
			if(p.Name.toLowerCase().contains(productName.toLowerCase()) &&
			   p.Type.toLowerCase().equals(productType.toLowerCase())) {
				result = p;
			}
		}

		return result;
	}

	/**
	 * Matches on the SELF link; when several match, the last one is returned.
	 */
	public Product getProductByLink(String linRef) {
		List<Product> products = this.getProducts();
		Product result = null;

		for(Product p:products) {
			if(p.links.getLink(LinkEnum.SELF).equals(linRef)) {
				result = p;
			}
		}

		return result;
	}

	/**
	 * Returns the first product whose name contains the text, case-sensitively.
	 */
	public Product getProductByName(String name){
		List<Product> products = this.getProducts();
		for(Product p:products){
			if(p.Name.contains(name)){
				return p;
			}
		}
		return null;
	}

	/**
	 * Counts all products in all batches, added to the cart or not.
	 */
	public int getCartCount() {
		int count = 0;

		for(CartBatch batch : state.cartBatches) {
			count += batch.getProductCount();
		}

		return count;
	}

	public void clearCartContainers() {

		for(CartBatch batch : state.cartBatches) {
			batch.clearContainers();
		}
	}

	public void updateAccount(final AccountData newAccountInfo) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				UpdateAccountCommand cmd = new UpdateAccountCommand(manager.httpClient,
				        manager.bus,
				        manager.state,
				        manager.getSession(),
				        newAccountInfo);

				manager.executeCommand(cmd);

			}
		});
	}


	public void updateAddress(final Address address) {
		this.executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				// The address link comes from the session held by the Pni singleton, not from this
				// manager's session.
				UpdateAddressCommand cmd = new UpdateAddressCommand(manager.httpClient,
				        manager.bus,
				        manager.state,
				        manager.getSession(),
				        Pni.get().getSession().getUserAddress().links,
				        address);

				manager.executeCommand(cmd);

			}
		});
	}
	
	/**
	 * Runs on the order pool so history fetches don't wait behind the serial executor.
	 */
	private void getOrderHistoryHelp() {
		makeOrderExecutorIfShutDown();
		
		orderExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetOrderHistoryCommand cmd = new GetOrderHistoryCommand(manager.httpClient,
				        manager.state,
				        manager.state.session,
				        manager.bus);

				manager.executeCommand(cmd);

			}
		});

	}
	
	/**
	 * A fetch starts only while state still holds the shared empty list instance; the current list
	 * is returned at once, possibly empty. Use getOrderHistoryNoCache to force a refetch.
	 */
	public List<Order> getOrderHistory() {
		
		if(state.orders == Collections.<Order>emptyList()) {
			getOrderHistoryHelp();
		}
		
		return state.orders;
	}
	
	public void getOrderHistoryNoCache(){
		getOrderHistoryHelp();
	}
	
	/**
	 * Returns whatever is stored for the order, which may be null or the placeholder. The result
	 * of the fetch is announced by the command's event, not through the return value.
	 */
	public OrderDetails getOrderDetails(final Order order) {
		OrderDetails details = state.getOrderDetails(order.OrderNumber);

		if(details == null) {
			// The placeholder goes in on the caller's thread before the fetch is queued, so a
			// second call made right away starts no second fetch.
			state.orderDetailsMap.put(order.OrderNumber, ORDER_DETAILS_NOT_READY);
			
			makeOrderExecutorIfShutDown();
			orderExecutor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetOrderDetailsCommand cmd = new GetOrderDetailsCommand(manager.httpClient,
				        order,
				        manager.state.session,
				        manager.state,
				        manager.bus);

				manager.executeCommand(cmd);

			}
		});
			
		}
		
		return details;
	}

	/**
	 * The token is checked with Google; the listener hears whether it is still valid.
	 */
	public void validateGoogleToken(final String authToken, final TokenListener listener) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				ValidateGoogleTokenCommand cmd = new ValidateGoogleTokenCommand(manager.bus,
				        authToken,
				        listener);

				manager.executeCommand(cmd);

			}
		});
	}

	public InitState getReadyState() {
		return this.readyState;
	}

	public void refreshServerCart() {
		// The start event is posted on the caller's thread before the fetch is queued.
		bus.post(new CartUpdateEvent("cartUpdateStartEvent"));
		executor.execute(new Runnable(){
			public void run() {
				executeCommand(new GetCartCommand(
						httpClient, PniRetailManager.this.bus, 
						PniRetailManager.this, 
						state.getSession()));
			}
		});
	}

	final void addGetCartCommandForValidation() {

		if( gateway.getCommandByClass(AddItemsToCartCommand.class) != null ||
				gateway.getCommandByClass(CreateImageContainerCommand.class) != null ) {
			// add a GetCartCommand to validate all products in the cart once user
			// is done adding items to cart

				ICommand getCartCmd = new GetCartCommand(
						httpClient,bus,
						this, 
						state.getSession());

				// Position 0 places the cart fetch ahead of the other queued commands when they
				// are replayed.
				gateway.addCommandAtPosition(getCartCmd, 0);
		}
	}

	public void getPaymentsRedirectUrl() {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetPaymentsRedirectUrlCommand cmd = new GetPaymentsRedirectUrlCommand(manager.httpClient,
				        manager.bus,
				        manager,
				        manager.getSession());

				manager.executeCommand(cmd);

			}
		});
	}

	public ServerCart getServerCart() {
		return state.cart;
	}

	/**
	 * A retailer library must be registered, since it is used without a null check; an unknown
	 * album id does nothing.
	 */
	public void loadRetailerAlbumMedia(String albumId) {
		IMediaLibrary lib = this.getMediaLibraryByType(MediaLibraryEnum.RETAILER);
		final Album album = lib.getAlbumById(albumId);
		if(album != null) {
			executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetAlbumMediaCommand command = new GetAlbumMediaCommand(manager.httpClient, manager.state, manager.bus, manager.getSession(), album);
				manager.executeCommand(command);

			}
		});
		}
	}

	public void getMedia(final String mediaLink) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetMediaCommand command = new GetMediaCommand(manager.httpClient, manager.state, manager.bus, manager.getSession(), mediaLink);
				manager.executeCommand(command);

			}
		});
	}

	public boolean isCheckingOut() {
		
		return state.isCheckingOut;
	}

	public void addPricingStructure(ProductPricingStructure pricingStruct){
		loadedpricingList.add(pricingStruct);
	}
	
	/**
	 * For three products to price, true once three structures are loaded; with nothing to price it
	 * stays false.
	 */
	public boolean allPricesLoaded(){
		return (productsToPrice.size() > 0 &&
				loadedpricingList.size() == productsToPrice.size());
	}
	
	public void checkAllPricesLoaded(){
		if(allPricesLoaded()){
			bus.post(new ProductPricingEvent(loadedpricingList, "loadProductPricingSuccessEvent"));
		}
	}
	
	/**
	 * Without a structure for the pricing link, or when the bounds are not a pair, no request is
	 * made and the list returned is empty; otherwise the command runs on this thread and fills it.
	 */
	final List<Price> loadMultiProductPricingHelp(ProductFulfillmentDetails pfd, int amount) {
		List<Price> prices = new ArrayList<Price>();
		ProductPricingStructure ppStruct = state.priceMap.get(pfd.getPricingLink());
		
		if(ppStruct != null){
			int [] bounds = ProductPricingStructure.getPricingIntervalBounds(amount);
			if(bounds.length==2){
				executeCommand(new GetProductPricingCommand(
					httpClient,bus,PniRetailManager.this, this.getSession(), 
					pfd.getPricingLink(), ppStruct,prices, bounds[0], bounds[1]));
			}
		}
		
		return prices;
	}

	/**
	 * quantities must be at least as long as products. A quantity of zero, or an interval already
	 * loaded, counts the structure as loaded. A product without details or a pricing link posts a
	 * fail event and never adds to the loaded list.
	 */
	public void loadMultiProductPricing(final List<Product> products, final int[] quantities) {
		this.executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				manager.loadedpricingList.clear();
				manager.pricingPendingList.clear();
				manager.productsToPrice = products;
				for (int i = 0; i < products.size(); i++)
				{
				  int quantity = quantities[i];
				  Product product = products.get(i);
				  ProductFulfillmentDetails details = manager.fulfillmentDetailsHashMap.get(product);
				  if ((details != null) && (details.getPricingLink() != null))
				  {
				    ProductPricingStructure structure = manager.state.priceMap.get(details.getPricingLink());
				    if (structure == null)
				    {
				      structure = new ProductPricingStructure(product);
				      manager.state.priceMap.put(details.getPricingLink(), structure);
				    }
				    // Prices not yet loaded for this quantity are fetched; the rest are ready
				    if ((quantity > 0) && (!structure.isPriceIntervalLoaded(quantity)))
				      manager.pricingPendingList.add(new ProductPricingPending(details, quantity));
				    else
				      manager.loadedpricingList.add(structure);
				  }
				  else
				  {
				    manager.bus.post(new ProductPricingEvent("loadProductPricingFailEvent", "Failed to retrieve pricing info."));
				  }
				}
				// With nothing pending, completion is checked right away; otherwise it depends on
				// pricing structures being added as the fetches finish.
				if (manager.pricingPendingList.size() > 0)
				{
				  Iterator iterator = manager.pricingPendingList.iterator();
				  while (iterator.hasNext())
				  {
				    ProductPricingPending pending = (ProductPricingPending)iterator.next();
				    manager.loadMultiProductPricingHelp(pending.details, pending.quantity);
				  }
				}
				else
				{
				  manager.checkAllPricesLoaded();
				}

			}
		});
	}
	
	/**
	 * Matches stores by SELF link; null when the link is unknown.
	 */
	public RetailerLocation getRetailerLocation(LinkHolder aLinkHolder) {
		RetailerLocation location = null;
		Iterator<RetailerLocation> it = state.getRetailerLocations().iterator();
		while(it.hasNext()){
			RetailerLocation loc = it.next();
			if(loc.getLinks().getLink(LinkEnum.SELF).equals(aLinkHolder.getLink(LinkEnum.SELF))){
				return loc;
			}
		}
		return location;
	}

	public Product getDefaultProduct() {
		return this.state.defaultProduct;
	}

	public void setDefaultProduct(Product defaultProduct) {
		state.defaultProduct = defaultProduct;
	}
	
	public void setDefaultProductQuantities(){
		state.setDefaultProductQuantities();
	}
	
	/**
	 * Only supported products with a total quantity above zero are included.
	 */
	public HashSet<Product> getPricedProducts(){
		HashSet<Product> result = new HashSet<Product>();

		for (Product p:getSupportedProducts()) {
			if (state.getTotalProductQuantity(p) > 0) {
				result.add(p);
			}
		}

		return result;
	}

	public void clearProductQuantities(){
		clearQuantityMap();
		state.clearProductSet();
	}
	
	public void clearQuantityMap(){
		state.productQuantityMap.clear();
	}
	
	/**
	 * Returns whether the key existed and was removed.
	 */
	public boolean clearMapEntry(String key){
		boolean found = false;
		if(state.productQuantityMap != null && state.productQuantityMap.containsKey(key)){
			state.productQuantityMap.remove(key);
			found = true;
		}
		return found;
	}

	/**
	 * Goes through the Pni singleton's crop manager rather than this manager's state.
	 */
	public void clearProductCrops(){
		Pni.get().getProductCropManager().clearCrops();
	}
	public HashMap<String, HashMap<Product,Integer>> getProductQuantityMap(){
		return state.productQuantityMap;
	}
	
	/**
	 * The set is created on first use.
	 */
	public void addToProductSet(Product prod){
		if(state.productSet == null){
			state.productSet = new HashSet<Product>();
		}
		
		state.productSet.add(prod);
	}

	/**
	 * After validation the event tells listeners to read getValidMediaUrls and
	 * getInvalidMediaUrls.
	 */
	public void validateMedia(final HashSet<String> mediaUrls) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				manager.state.validateMedia(mediaUrls);
				manager.bus.post(new MediaLibraryEvent("mediaLibraryValidationEvent"));

			}
		});
	}

	/**
	 * The album is created in the retailer's library; without one, a failure event is posted.
	 */
	public void createAlbum(final String albumName) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				SelneZaLibrary mediaLibrary = (SelneZaLibrary)manager.getMediaLibraryByType(MediaLibraryEnum.RETAILER);
				if (mediaLibrary != null)
				{
				  CreateAlbumCommand command = new CreateAlbumCommand(manager.httpClient, manager.bus, manager, manager.getSession(), mediaLibrary, albumName);
				  manager.executeCommand(command);
				}
				else
				{
				  manager.bus.post(new AlbumEvent("createAlbumFailEvent"));
				}

			}
		});
	}

	/**
	 * The command hands the upload status (or the failure) to the callback.
	 */
	public void getUploadStatus(final LinkHolder linkHolder, final IUploadStatusCallback callback) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetUploadStatusCommand command = new GetUploadStatusCommand(manager.httpClient, manager.getSession(), linkHolder, callback);
				manager.executeCommand(command);

			}
		});
	}

	/**
	 * The server pulls the cloud photo at url into the default album; the callback hears the
	 * result.
	 */
	public void pullAlbumMedia(final String url, final ICloudMedia media, final IPullMediaCallback callback) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				// A default album must exist, since its links are read without a check.
				PullAlbumMediaCommand command = new PullAlbumMediaCommand(manager.httpClient, manager, manager.getSession(), manager.state.getAlbumManager().getDefaultAlbum().getLinks(), url, media, callback);
				manager.executeCommand(command);

			}
		});
	}
	
	public HashSet<String> getInvalidMediaUrls() {
		return state.getInvalidMediaUrls();
	}
	
	public HashSet<String> getValidMediaUrls() {
		return state.getValidMediaUrls();
	}
	
	/**
	 * URLs with no container or no matching cart item are skipped. Each delete reports its own
	 * errors because it runs without the shared handling. Invalid media is dropped from state even
	 * when no cart exists.
	 */
	public void deleteInvalidCartItems(final HashSet<String> invalidMediaUrls) {
		executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				if (manager.getServerCart() != null)
				{
				  boolean success = true;
				  Iterator iterator = invalidMediaUrls.iterator();
				  // Remove the cart items that use invalid media; stop at the first failure
				  while (iterator.hasNext())
				  {
				    String mediaUrl = (String)iterator.next();
				    ImageContainer container = manager.state.getContainerManager().getContainerFor(mediaUrl);
				    if (container == null)
				      continue;
				    CartItem cartItem = manager.getServerCart().getCartItemFromMediaUrl(container.links.getLink(LinkEnum.SELF));
				    if (cartItem == null)
				      continue;
				    try
				    {
				      DeleteCartItemCommand command = new DeleteCartItemCommand(manager.httpClient, manager.bus, manager.getSession(), cartItem);
				      manager.executeCommandNoErrorHandling(command);
				    }
				    catch (PniApiException exception)
				    {
				      PniApiExceptionEvent exceptionEvent = new PniApiExceptionEvent(exception);
				      manager.retryIfTokenExpiredOrThrow(exceptionEvent, manager.getPostApiEventListener());
				      success = false;
				      break;
				    }
				    catch (IOException exception)
				    {
				      manager.notifyIOException(exception);
				      success = false;
				      break;
				    }
				  }
				  if (success)
				    manager.bus.post(new CartEvent("deleteInvalidItemsSuccessEvent"));
				  else
				    manager.bus.post(new CartEvent("deleteInvalidItemsFailEvent"));
				}
				manager.deleteInvalidMedia();

			}
		});
	}
	
	public boolean isBouncyCastleError() {
		return bouncyCastleCertError;
	}

	/**
	 * SSLHandshakeException is tested before SSLException, and NoRouteToHostException before
	 * SocketException, since each is a subclass of the later type. Other socket and SSL errors
	 * post nothing; only IO errors outside these types reach IOExceptionEvent.
	 */
	final void notifyIOException(IOException e) {
		if(e instanceof SSLHandshakeException &&
		  (e.getMessage().contains("ExtCertPathValidatorException"))){
			// This case only sets the flag read by isBouncyCastleError; no event is posted.
			bouncyCastleCertError = true;
		}else
		if(e instanceof UnknownHostException || e instanceof NoRouteToHostException) {
			notifyServerUnreachable(15);
		}else
		if(e instanceof SocketException) {
			if(e.getMessage().contains("ETIMEDOUT") || 
			   e.getMessage().contains("ENETUNREACH")){
				notifyServerUnreachable(4);
			}
		}else
		if(e instanceof SSLException) {
			if(e.getMessage().contains("Connection timed out")) {
				notifyServerUnreachable(4);
			}
		}else{
			bus.post(new IOExceptionEvent(e));
		}
	}
	
	/**
	 * Scheduled ping used while the server is unreachable. A reply marks the network connected
	 * (which replays failed commands) and cancels the pending ping; no reply schedules the next
	 * ping in 25 seconds.
	 */
	private Runnable testServerReachable = new Runnable() {
		final PniRetailManager manager = PniRetailManager.this;
		@Override
		public void run() {
			// Ping the API; when it is unreachable, try again later
			try
			{
			  TestApiReachableCommand command = new TestApiReachableCommand(manager.httpClient);
			  manager.executeCommandNoErrorHandling(command);
			  // A reply counts as reconnection, which queues the replay of failed commands.
			  manager.networkStateChanged(NetworkConnectionEnum.CONNECTED);
			  // The cancel goes to the same single-thread scheduler, so it runs only after this
			  // ping has returned.
			  manager.scheduler.schedule(new Runnable() {
				@Override
				public void run() {
			pingServer.cancel(true);

				}
			}, 100L, TimeUnit.MILLISECONDS);
			}
			catch (PniApiException exception)
			{
			  // Storing the rescheduled future makes notifyServerUnreachable see a pending ping
			  // and not start a second one.
			  manager.pingServer = manager.scheduler.schedule(this, 25L, TimeUnit.SECONDS);
			}
			catch (IOException exception)
			{
			  manager.pingServer = manager.scheduler.schedule(this, 25L, TimeUnit.SECONDS);
			}

		}
	};
	
	/**
	 * Products are cached per store SELF link; a cached store posts success on the caller's thread
	 * with no request.
	 */
	public void loadRetailerProducts(final RetailerLocation aLoc){
		List<Product> products = state.retailerProductMap.get(aLoc.getLinks().getLink(LinkEnum.SELF));
		
		if( products == null){
			final RetailerLocation location = aLoc;
			executor.execute(new Runnable() {
			final PniRetailManager manager = PniRetailManager.this;
			@Override
			public void run() {
				GetRetailerProductsCommand command = new GetRetailerProductsCommand(manager.httpClient, manager.state, location, manager.bus);
				manager.executeCommand(command);

			}
		});
		}else{
			bus.post(new RetailerProductsEvent(
					aLoc.getLinks().getLink(LinkEnum.SELF),
					RetailerProductsEvent.LOAD_PRODUCT_INFO_SUCCESS));
		}

	}

	public List<Product> getRetailerProducts(RetailerLocation aLoc){
		return state.retailerProductMap.get(aLoc.getLinks().getLink(LinkEnum.SELF));
	}

	public void deleteInvalidMedia() {
		state.deleteInvalidMedia();
	}
	
	public int getTotalProductQuantity(Product aProduct){
		return state.getTotalProductQuantity(aProduct);
	}
	
	public HashSet<String> getBatchMediaUrls() {
		return state.getBatchMediaUrls();
	}
	
	public SessionDetails getSession(){
		return state.getSession();
	}
	
	public boolean isLoadingMediaLibraries(){
		return state.getLoadingMediaLibraries();
	}
	
	public Map<Product,ProductFulfillmentDetails> getProductDetailsMap(){
		return fulfillmentDetailsHashMap;
	}

	/**
	 * shutdownNow interrupts running tasks and drops queued ones; both executors are rebuilt on
	 * the next container or cart request.
	 */
	public void stopAddingItemsToCart() {
		this.containerExecutor.shutdownNow();
		this.addItemsToCartExecutor.shutdownNow();
	}
	
	public BillingInfo getClientBillingInfo(){
		return state.billingInfo;
	}
	
	public void setClientBillingInfo(BillingInfo aBillingInfo){
		state.billingInfo = aBillingInfo;
	}

	public void clearClientBillingInfo(){
		state.clearBillingInfo();
	}
	
	public void clearUploadQueue(){
		state.containerManager.clear();
	}
	
	/**
	 * Upload state is reset before the pool is stopped; restartUploads builds a new pool.
	 */
	public void resetUploads(){
		state.containerManager.resetUploads();
		stopUploads();
	}
	
	public void stopUploads(){
		this.uploadExecutor.shutdownNow();
	}
	
	public void restartUploads(){
		makeUploadExecutorIfShutDown();
	}

	/**
	 * Returns the first option whose Unit equals type ignoring case, or null when none does.
	 */
	public DeliveryOption getDefaultDeliveryOption(String type) {
		DeliveryOption deliOption = null;
		Iterator<DeliveryOption> it = state.deliveryOptions.iterator();
		while(it.hasNext()){
			DeliveryOption aOption = it.next();
			if(aOption.Unit.equalsIgnoreCase(type)){
				deliOption = aOption;
				break;
			}
		}
		return deliOption;
	}

	public boolean isAtomInitializsed() {
		return isAtomInitializsed;
	}

	public void setIsAtomInitializsed(boolean atomInitializsed) {
		isAtomInitializsed = atomInitializsed;
	}
	
	public File getCacheDir() {
		return this.cacheDir;
	}

	/**
	 * Clears the loading flag for every outcome before posting the matching event. While offline,
	 * a failed load is queued for replay on reconnection.
	 */
	final class MediaLibraryListener implements IMediaLibraryListener {
		final PniRetailManager manager = PniRetailManager.this;
  
  public void onAlbumCoverLoaded(String coverUrl)
  {
    AlbumEvent event = new AlbumEvent("albumCoverLoadedEvent");
    event.coverUrl = coverUrl;
    manager.bus.post(event);
  }
  
  public void onAlbumMediaLoadFail(IMediaLibrary library, String albumId)
  {
    boolean isFacebook = false;
    manager.state.setLoadingMediaLibraries(false);
    // While offline, queue the load to be retried once the connection returns
    if (manager.connectionState == NetworkConnectionEnum.DISCONNECTED)
    {
      // The Facebook flag is passed to the retry command so it reloads that library the same way.
      if (library.getType() == MediaLibraryEnum.FACEBOOK)
        isFacebook = true;
      LoadMediaLibraryPhotosCommand command = new LoadMediaLibraryPhotosCommand(library, albumId, manager.bus, isFacebook);
      manager.gateway.queueCommand(command);
    }
    manager.bus.post(new MediaLibraryEvent("albumMediaLoadFailEvent", library.getType()));
  }
  
  public void onAlbumMediaLoadSuccess(IMediaLibrary library)
  {
    manager.state.setLoadingMediaLibraries(false);
    manager.bus.post(new AlbumEvent("loadAlbumPhotosEvent"));
  }
  
  public void onAlbumsLoadFail(MediaLibraryEnum libraryType)
  {
    boolean isFacebook = false;
    manager.state.setLoadingMediaLibraries(false);
    // While offline, queue the load to be retried once the connection returns
    if (manager.connectionState == NetworkConnectionEnum.DISCONNECTED)
    {
      IMediaLibrary mediaLibrary = manager.getMediaLibraryByType(libraryType);
      if (libraryType == MediaLibraryEnum.FACEBOOK)
        isFacebook = true;
      LoadMediaLibraryAlbumsCommand command = new LoadMediaLibraryAlbumsCommand(mediaLibrary, manager.bus, isFacebook);
      manager.gateway.queueCommand(command);
    }
    manager.bus.post(new MediaLibraryEvent("albumLoadLoadFailEvent", libraryType));
  }
  
  public void onAlbumsLoadSuccess(MediaLibraryEnum libraryType)
  {
    manager.state.setLoadingMediaLibraries(false);
    manager.bus.post(new MediaLibraryEvent("albumLoadedSuccessEvent", libraryType));
  }
	}

	

	public Album getUploadDeviceAlbum() {
		return uploadDeviceAlbum;
	}

	public void setUploadDeviceAlbum(Album uploadDeviceAlbum) {
		this.uploadDeviceAlbum = uploadDeviceAlbum;
	}

    /**
     * The type is lowercased with spaces removed; it counts as PRINT only when it contains PRINT's
     * name and neither "atom" nor "metal", so "Metal Print" stays SIMPLE_GIFT.
     */
    public ProductTypeEnum getPromiseTimeProductType(String productType){

        ProductTypeEnum result = ProductTypeEnum.SIMPLE_GIFT;

        String subject = productType.replace(" ", "").toLowerCase();

        if(!subject.contains("atom") &&
           !subject.contains("metal") && 
           subject.contains(ProductTypeEnum.PRINT.getName().toLowerCase())){
            result = ProductTypeEnum.PRINT;
        }

        return result;
    }

	public void setRemoteConfig(RemoteConfig remoteConfig) {
		this.remoteConfig = remoteConfig;
	}

	public void setSelectedProductCategory(ProductCategory prodCategory) {
		state.productCategory = prodCategory;
	}

	public ProductCategory getSelectedProductCategory() {
		return state.productCategory;
	}
}
