package com.selneza.api.service;

import com.selneza.api.commands.AddItemsToCartCommand;
import com.selneza.api.commands.ApplyMembershipNumberCommand;
import com.selneza.api.commands.ApplyPromoCodeCommand;
import com.selneza.api.commands.AutoLoginCommand;
import com.selneza.api.commands.CheckoutCommand;
import com.selneza.api.commands.ClearCartCommand;
import com.selneza.api.commands.CreateAccountAndLoginCommand;
import com.selneza.api.commands.CreateAlbumCommand;
import com.selneza.api.commands.CreateDefaultAlbumCommand;
import com.selneza.api.commands.CreateImageContainerCommand;
import com.selneza.api.commands.DeleteInvalidCartItemsCommand;
import com.selneza.api.commands.FetchRemoteConfigCommand;
import com.selneza.api.commands.GetCartCommand;
import com.selneza.api.commands.GetDeliveryOptionsCommand;
import com.selneza.api.commands.GetGoogleTokenCommand;
import com.selneza.api.commands.GetMediaCommand;
import com.selneza.api.commands.GetMediaLibrariesCommand;
import com.selneza.api.commands.GetOrderDetailsCommand;
import com.selneza.api.commands.GetOrderHistoryCommand;
import com.selneza.api.commands.GetPaymentsURLCommand;
import com.selneza.api.commands.GetProductPricingCommand;
import com.selneza.api.commands.GetProductSpecificationsCommand;
import com.selneza.api.commands.GetProductsCommand;
import com.selneza.api.commands.GetRetailerAlbumsCommand;
import com.selneza.api.commands.GetRetailerLocationsCommand;
import com.selneza.api.commands.GetRetailersCommand;
import com.selneza.api.commands.GetUploadStatusCommand;
import com.selneza.api.commands.LoadMediaLibraryAlbumsCommand;
import com.selneza.api.commands.LoadMediaLibraryMediaCommand;
import com.selneza.api.commands.LoadMultiProductPricingCommand;
import com.selneza.api.commands.LoadRetailerProductsCommand;
import com.selneza.api.commands.LoginCommand;
import com.selneza.api.commands.LoginGuestCommand;
import com.selneza.api.commands.RetrievePasswordCommand;
import com.selneza.api.commands.ServerReachableCommand;
import com.selneza.api.commands.UpdateAccountCommand;
import com.selneza.api.commands.UpdateAddressCommand;
import com.selneza.api.commands.UpdateBillingInfoCommand;
import com.selneza.api.commands.UploadImageCommand;
import com.selneza.api.commands.ValidateItemsCommand;
import com.selneza.api.exceptions.CloudMediaException;
import com.selneza.api.gateway.HttpClientInterface;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.Managers.AlbumManager;
import com.selneza.api.service.cart.CartBatch;
import com.selneza.enums.ApiErrorCodeEnum;
import com.selneza.enums.ContainerStateEnum;
import com.selneza.enums.DeliveryMethodEnum;
import com.selneza.enums.LinkEnum;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.enums.MediaLibraryEnum;
import com.selneza.enums.MediaTypeEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.enums.PhotoSourceEnum;
import com.selneza.enums.ProductTypeEnum;
import com.selneza.events.AccountDataLoadedEvent;
import com.selneza.events.AddItemsToCartErrorEvent;
import com.selneza.events.AlbumEvent;
import com.selneza.events.ContainerStateEvent;
import com.selneza.events.IOExceptionEvent;
import com.selneza.events.LoginResultEvent;
import com.selneza.events.LogoutEvent;
import com.selneza.events.MediaLibraryEvent;
import com.selneza.events.NetworkConnectionEvent;
import com.selneza.events.OrderHistoryEvent;
import com.selneza.events.PniApiExceptionEvent;
import com.selneza.events.PniEvent;
import com.selneza.events.ProductDetailsReceivedEvent;
import com.selneza.events.ProductPricingEvent;
import com.selneza.events.RemoteConfigEvent;
import com.selneza.events.RetailerProductsEvent;
import com.selneza.events.TokenEvent;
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
import com.selneza.model.BaseMedia;
import com.selneza.model.BillingInfo;
import com.selneza.model.DeliveryOption;
import com.selneza.model.GeoLocation;
import com.selneza.model.ImageContainer;
import com.selneza.model.Link;
import com.selneza.model.LinkHolder;
import com.selneza.model.Media;
import com.selneza.model.MediaLibrary;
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

public class PniRetailManager {
	private static final int ORDER_POOL_SIZE = 4;
	private static final int UPLOAD_POOL_SIZE = 4;

	private static final String TAG = PniRetailManager.class.getSimpleName();

	/**
	 * ThreadEnforcer.ANY lets events be posted from the executor threads as well as the caller's.
	 * Otto delivers each event on the thread that posts it.
	 */
	public final Bus bus = new Bus(ThreadEnforcer.ANY, PniRetailManager.class.getSimpleName());

	/**
	 * Placeholder stored in orderDetailsMap while a fetch is pending. A second getOrderDetails
	 * call for the same order finds it and does not queue another fetch. Callers can recognise it
	 * by its order number "-1".
	 */
	public static final OrderDetails ORDER_DETAILS_NOT_READY = new OrderDetails.Builder()
		.orderNumber("-1").build();
	
	List<ProductPricingPending> pricingPendingList = new ArrayList<ProductPricingPending>();
	List<ProductPricingStructure> loadedpricingList = new ArrayList<ProductPricingStructure>();

	NetworkConnectionEnum connectionState = NetworkConnectionEnum.CONNECTED;
	List<Product> productsToPrice = new ArrayList<Product>();
	
	HttpClientInterface httpClient;
	
	private final File cacheDir;

	public final PniRetailManagerState state;
	final IPniApiGateway gateway;
	public final IPlatformFileUtilities resolver;
	
	private PniRetailManager.CheckoutResultListener checkoutResultListener;

	private boolean loginComplete;

	private String supportedProductNames;

	private String supportedProductOptionNames;

	final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	ScheduledFuture<?> pingServer = null;

	private boolean isAtomInitializsed = false;

	PniRetailManager.InitState readyState = InitState.uninitialized;
	
	/**
	 * Single thread, so commands submitted here run one at a time in submission order. A
	 * token-expiry re-login queues behind work already waiting.
	 */
	private Executor executor = Executors.newSingleThreadExecutor();

	private ExecutorService containerExecutor;
	private ExecutorService uploadExecutor;
	private ExecutorService orderExecutor;
	private ExecutorService addItemsToCartExecutor;
	
	private Album uploadDeviceAlbum;
	private RemoteConfig remoteConfig;
	
	private LoginTypeEnum loginType;
	
	final Map<Product,ProductFulfillmentDetails> fulfillmentDetailsHashMap = new HashMap<Product,ProductFulfillmentDetails>();

	public enum InitState {
		uninitialized,
		initializing,
		failed,
		initialized
	}

	private List<Product> atomProducts;
	/**
	 * Set only inside notifyIOException. Once true it stays true for the life of this manager.
	 */
	private boolean bouncyCastleCertError = false;

	/**
	 * Registers the container manager on the bus before any command can post. The atom products
	 * are added to state before the executors are created.
	 */
	public PniRetailManager(IPniApiGateway gateway, String language, IPlatformFileUtilities fileResolver, File cacheDir, HttpClientInterface httpClient, NetworkConnectionEnum connectionState, String supportedProducts, String supportedProductOptions, List<Product> atomProducts) {
		this.resolver = fileResolver;
		this.gateway = gateway;

		this.state = new PniRetailManagerState(this,language);
		this.bus.register(state.getContainerManager());

		this.cacheDir = cacheDir;
		
		this.httpClient = httpClient;
		
		this.connectionState = connectionState;
		
		this.atomProducts = atomProducts;
		supportedProductNames = supportedProducts;
		supportedProductOptionNames = supportedProductOptions;
		
		state.addProducts(atomProducts);
		
		makeUploadExecutor();
		makeContainerExecutor();
		makeOrderExecutor();
		makeCartItemExecutor();
		
		// Turns off HTTP keep-alive for the whole JVM, not only for this manager's requests.
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * All three parts are required: root links, a non-empty product list and a non-empty retailer
	 * list. An empty list counts as not initialized, the same as a missing one.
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

	final boolean executeCommand(ICommand cmd) {
		return executeCommandHelp(cmd, getPostApiEventListener());
	}
	
	final boolean executeCommandNoApiEvents(ICommand cmd) {
		return executeCommandHelp(cmd, null);
	}
	
	/**
	 * Returns true only when the gateway finishes the command without throwing. An API error goes
	 * through the token-expiry check with the given listener; a null listener means no follow-up
	 * event. An IO error is classified by notifyIOException.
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
	
	final void executeCommandNoErrorHandling(ICommand cmd) throws PniApiException,IOException {
		this.gateway.executeCommand(cmd);
	}

	/**
	 * Like executeCommandHelp, but it also calls the given fail callback, which must be non-null.
	 * On an API error the token check runs before onAPIError; on an IO error onIOError runs before
	 * the network notification. A CloudMediaException returns false without calling fail at all.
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
	 * Sums over all batches. For example, batches of 3 and 2 products with 4 added give "4/5".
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
	 * True when every product in every batch has been added. It is also true when there are no
	 * batches, since 0 equals 0.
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
	 * On API_TOKEN_EXPIRED, a fresh LoginCommand is queued with the stored session credentials and
	 * the same listener. If that login succeeds, the listener reloads the retailer media
	 * libraries. The command that failed is not rerun here. Any other API error, or an event with
	 * no exception, is handed to the listener if there is one. A null listener drops the event.
	 */
	final void retryIfTokenExpiredOrThrow(PniApiExceptionEvent failEvent, ApiEventListener postListener){
		if(failEvent.getException() != null) {
			// The exception is cast to PniApiException, and its code must be non-null for the
			// equals call.
			if(((PniApiException) failEvent.getException()).getCode().equals(ApiErrorCodeEnum.API_TOKEN_EXPIRED.toString())) {
				executor.execute(new Runnable(){
					@Override
					public void run() {
						executeCommandHelp(new LoginCommand(httpClient,bus,PniRetailManager.this, getDefaultRetailer(), 
								state.session.UserName, state.session.Password, loginType),postListener);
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
	 * Reacts only to a successful LoginResultEvent, by reloading the retailer media libraries.
	 * Every other event is ignored, including API error events forwarded by
	 * retryIfTokenExpiredOrThrow.
	 */
	final ApiEventListener getPostApiEventListener(){

		return new ApiEventListener(){
			@Override
			public void onApiEvent(final PniEvent e) {
				if(e instanceof LoginResultEvent) {
					LoginResultEvent result = (LoginResultEvent)e;

					if(result.isSuccess()) {
						doLoadRetailerMediaLibraries();
					}
				}
			}
		};

	}


	/**
	 * Inside run, state is this method's network parameter, not the manager's state field. Running
	 * on the executor keeps the update ordered with commands already queued. Initialization is
	 * retried only when connectivity returns after a failed init.
	 */
	public void networkStateChanged(final NetworkConnectionEnum state) {
		executor.execute(new Runnable() {
			public void run() {
				connectionState = state;
				if(state.equals(NetworkConnectionEnum.CONNECTED) && readyState.equals(InitState.failed)){ 
					init();
				}else{
					doAppInitializedCheck();
				}
			}
		});
	}	

	public ICommand getCommandByClass(Class clazz){
		return gateway.getCommandByClass(clazz);
	}

	/**
	 * Both error kinds post INIT_ERROR carrying the current readyState. The initialized check then
	 * runs whether the command succeeded or not.
	 */
	final void execAppInitCommand(ICommand cmd) {
		executeCommand(cmd, new CommandErrorCallback() {
			@Override
			public void onAPIError() {
				bus.post(new AppInitializingEvent(readyState,AppInitializingEvent.INIT_ERROR));
			}

			@Override
			public void onIOError() {
				bus.post(new AppInitializingEvent(readyState,AppInitializingEvent.INIT_ERROR));
			}
		});
		
		doAppInitializedCheck();
	}

	/**
	 * readyState is set to initializing on the caller's thread before the work is queued. A second
	 * call made while loading is pending therefore does nothing. If the data is already present,
	 * onAppInitialized runs directly on the caller's thread.
	 */
	public void init() {
		if(isAppInitialized()){
			onAppInitialized();
		}
		else if(readyState == InitState.uninitialized || 
				readyState == InitState.failed) {
			readyState = InitState.initializing;
			
			executor.execute(new Runnable(){
				public void run() {
					// Retailers and products are fetched one after another on the single executor.
					// Each fetch runs its own initialized check, so whichever finishes last can
					// move readyState to initialized. The INITIALIZING event below carries
					// readyState as it stands after both fetches, which may already be
					// initialized.
					initRetailers();
					initProducts();
					
					bus.post(new AppInitializingEvent(readyState,AppInitializingEvent.INITIALIZING));
				}
			});
		}
	}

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
	 * Executors stopped with shutdownNow are replaced on next use rather than reused.
	 */
	public void makeUploadExecutorIfShutDown() {
		if(uploadExecutor.isShutdown()) {
			makeUploadExecutor();
		}
	}
	
	private void makeContainerExecutorIfShutdown() {
		if(containerExecutor.isShutdown()) {
			makeContainerExecutor();
		}
	}
	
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
	 * Guarded by readyState, so the body runs at most once per transition to initialized.
	 * Supported products are parsed only at this point because getProduct looks names up in the
	 * loaded product list. Fulfillment details are requested for every non-atom product.
	 * readyState is set before the event is posted, so subscribers already see initialized.
	 */
	private void onAppInitialized(){
		if(readyState != InitState.initialized){
			setSupportedProducts(supportedProductNames);
			setSupportedProductOptions(supportedProductOptionNames);
			if(state.products!=null){
				for(Product aProduct:state.products){
					if(!aProduct.isAtomProduct()){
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

	public void setUsersLocation(double latitude, double longitude) {
		state.location = new GeoLocation(latitude, longitude);
	}

	public GeoLocation getUserLocation() {
		return state == null ? null : state.location;
	}

	/**
	 * Always posts the unreachable event, but schedules a ping only when none is pending. Repeated
	 * failures therefore never stack several pings.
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
	
	public void getRetailerLocations(double latitude, double longitude, final int miles) {

		final GeoLocation location = new GeoLocation(latitude, longitude);
		
		executor.execute(new Runnable() {
			@Override
			public void run() {
				

				executeCommand(
					new GetRetailerLocationsCommand(
						httpClient,bus,
						miles,
						location, 
						state.getSession(),
						state.getRootLinks())
				);
			}
		});

	}
	
	/**
	 * The server cart must be non-null. No request is made when the cart has no delivery-options
	 * link.
	 */
	public void getDeliveryOptions(){
		if(this.getServerCart().Links.getLink(LinkEnum.DELIVERY_OPTIONS)!=null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					
					executeCommand(
						new GetDeliveryOptionsCommand(
							httpClient,bus,state.cart))
					;
				}
			});
		}
	}

	/**
	 * A guest session also counts as logged in.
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
	 * When a session already exists, a bare LoginResultEvent is posted instead of logging in
	 * again.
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

	final void loginUser(String userName, String password) {
		executeCommand(
				new LoginCommand(
					httpClient,bus,this, getDefaultRetailer(), 
					userName, password, loginType));
	}

	/**
	 * Resetting loginComplete first means logout is ignored until this login's postLogin runs.
	 */
	final void loginGuestUser(String email) {
		clearLogin();
		executeCommand(
				new LoginGuestCommand(
					httpClient,bus, this,getDefaultRetailer(),
				email));
	}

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

	public void createGuestAccount() {
		this.createUser(AccountData.getGuestAccountData());
	}

	public void createUser(final AccountData accountData){
		clearLogin();

		executor.execute(new Runnable(){
			public void run() {
				executeCommand(
						new CreateAccountAndLoginCommand(
							httpClient,bus,PniRetailManager.this, accountData, getDefaultRetailer()));
			}
		});

	}

	public void updateBillingInfo(final BillingInfo billingInfo) {

		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new UpdateBillingInfoCommand(
							httpClient,bus,
							billingInfo,
							state.session));
			}
		});
	}
	
	/**
	 * A cached config posts success immediately on the caller's thread and ignores configLink.
	 * Otherwise the fetch is queued.
	 */
	public void fetchRemoteConfig(final String configLink){
		if(remoteConfig==null) {
			this.executor.execute(new Runnable() {
				@Override
				public void run() {
					executeCommand(
							new FetchRemoteConfigCommand(
									httpClient,
									bus,
									configLink,
									state.session));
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
	 * The pickup location is identified by the location's SELF link.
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
			@Override
			public void run() {
				executeCommand(
						new ApplyPromoCodeCommand(httpClient,
								bus, state.cart, promoCode));
			}
		});
	}

	public void applyMembershipNumberToCart(final String membershipNumber) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new ApplyMembershipNumberCommand(httpClient,
								bus, state.cart, membershipNumber));
			}
		});
	}

	/**
	 * Nothing is cleared and isCheckingOut stays set unless success is true.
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
	 * Listeners are notified before local state is cleared, so onSuccess still receives the cart
	 * as it was at checkout.
	 */
	public void postCheckout(Order order,boolean success) {
		this.notifyCheckoutListeners(order,success);
		this.postCheckout(success);
	}

	/**
	 * An album that is already fully loaded is reported at once. Otherwise the loading flag is
	 * set, and MediaLibraryListener clears it when the load ends. A library type with no
	 * registered library posts a failure event.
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
			bus.post(new MediaLibraryEvent("albumLoadLoadFailEvent", type));
		}

	}
	

	private void notifyCheckoutListeners(Order order,boolean success) {
		if(checkoutResultListener != null) {
			if(success) {
				checkoutResultListener.onSuccess(state.cart,order);
			} else {
				checkoutResultListener.onError();
			}
		}
	}

	public void checkout(final PaymentData paymentData, PniRetailManager.CheckoutResultListener listener) {
		this.checkoutResultListener = listener;

		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new CheckoutCommand(httpClient,bus,state, paymentData));
			}
		});
	}

	public interface CheckoutResultListener {
		void onSuccess(ServerCart cart,Order order);
		void onError();
	}

	public void retrievePassword(final String username) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new RetrievePasswordCommand(httpClient, bus, 
								username, getDefaultRetailer(), state.getSession()));
			}
		});
	}

	/**
	 * Runs synchronously on the calling thread. The order is: media libraries, then the server
	 * cart is cleared, then AccountDataLoadedEvent is posted. loginComplete is set last, and
	 * logout does nothing until it is true.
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
	 * A root album that is already fully loaded is reported at once. Otherwise the listener is
	 * attached before the command runs, so the load-complete or load-failed event clears the
	 * loading flag.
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
	 * Retailer libraries always go through the retailer path, whatever forceClear is. For other
	 * libraries, true queues the load on the executor and false runs it on the calling thread.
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
	 * event is posted. Only the first library returned is used. The empty fail callback is there
	 * because success is tracked from the return values instead.
	 */
	final void doLoadRetailerMediaLibraries(boolean forceClear) {

		if(isLoggedIn()) {
			boolean success = true;
			IMediaLibrary retailerLib = this.getMediaLibraryByType(MediaLibraryEnum.RETAILER);

			if(forceClear || retailerLib == null) {
				CommandErrorCallback fail = new CommandErrorCallback() {
					@Override
					public void onAPIError() {

					}

					@Override
					public void onIOError() {

					}
				};

				state.setLoadingMediaLibraries(true);
				ICommand cmd = new GetMediaLibrariesCommand(httpClient, bus, state.getSession());

				if(executeCommand(cmd,fail)) {
					List<?> libs = cmd.getResultList();

					if(libs.size() > 0) {
						MediaLibrary lib = (MediaLibrary) libs.get(0);
						SelneZaLibrary pniLib = new SelneZaLibrary(lib);

						if(this.executeCommand(
							new GetRetailerAlbumsCommand(
								httpClient,bus, 
								state.getSession(), 
								lib.getLinks(),
								pniLib),fail)){
							state.getMedialLibraryManager().registerLibrary(pniLib);
							state.getAlbumManager().addAlbums(lib, pniLib.getAlbums());
						}else{
							success = false;
						}

						// Runs whether or not the album fetch succeeded, so a default album exists
						// or is created for the library either way.
						makeDefaultRetailerAlbum(pniLib);

					}else{
						success = false;
					}
				}else{
					success = false;
				}

				// The loading flag is cleared before the result event is posted, so subscribers
				// see it as false.
				state.setLoadingMediaLibraries(false);
			}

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
	 * Creates the default album when there is none. Otherwise the existing album is set again as
	 * the default.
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
	 * Does nothing unless postLogin has completed since the last clearLogin.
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
	 * Returns a read-only view. An empty list is returned when state or its products are null.
	 */
	public List<Product> getProducts(){
		return state != null && state.getProducts() != null ? 
				Collections.unmodifiableList(state.getProducts()) :
				Collections.<Product>emptyList();
	}
	
	// productList is "name1:type1;name2:type2;..."
	public void setSupportedProducts(String productList) {

		// Compares by identity with the shared Collections.emptyList() instance, so parsing
		// happens only while the field still holds that instance, and later calls are no-ops. An
		// empty list created any other way will not match. For example, "4x6:print;8x10:print"
		// gives two getProduct lookups. Entries that do not split into exactly two parts, and
		// names with no matching product, are skipped.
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
		// Same identity guard as setSupportedProducts. Each entry must split into exactly three
		// parts: "c1:glossy:finish" is added, while "c1:glossy" is skipped.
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
	 * Matches with equalsForFiltering, not equals.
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
		void onApiEvent(PniEvent event);
	}

	public interface CommandErrorCallback {
		void onAPIError();
		void onIOError();
	}

	static final class ProductPricingPending {
		final Product product;
		final int quantity;

		ProductPricingPending(Product product, int quantity) {
			this.product = product;
			this.quantity = quantity;
		}
	}

	/**
	 * Position in the supported list, matched by id. Returns -1 when absent.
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
	 * A cached entry is posted synchronously and also returned. Otherwise the method returns null
	 * and queues a fetch. Each call made before the fetch completes queues another one. The map is
	 * keyed by Product, so lookups depend on Product's equals and hashCode.
	 */
	public ProductFulfillmentDetails getProductDetails(final Product aProduct){
		PniClassUtil.checkNotNull(aProduct);
		ProductFulfillmentDetails details = null;
		if(fulfillmentDetailsHashMap.containsKey(aProduct)){
			bus.post(new ProductDetailsReceivedEvent(aProduct, fulfillmentDetailsHashMap.get(aProduct)));
			details = fulfillmentDetailsHashMap.get(aProduct);
		}else{			
			executor.execute(new Runnable(){
				public void run() {
					executeCommand(new GetProductSpecificationsCommand(httpClient,bus,PniRetailManager.this, state.getRootLinks(),aProduct));
				}
			});
		}
		
		return details;
	}

	/**
	 * Every container creation runs on the single container executor, so the lookup-then-add steps
	 * in these runnables never run concurrently with each other.
	 */
	public void makeContainer(ProductInstance pi, ImageContainerCallback callback) {
		makeContainerExecutorIfShutdown();
		
		this.containerExecutor.execute(new CreateImageContainerRunnable(pi, callback));
	}
	
	public ImageContainer getImageContainer(String containerId){
		return state.getContainerManager().getContainerFor(containerId);
	}

	public void makeContainer(Album album,String retailerMediaId,ImageContainerCallback callback) {
		makeContainerExecutorIfShutdown();

		this.containerExecutor.execute(new CreateTableSurferContainerRunnable(album,retailerMediaId,callback));

	}

	public void makeContainer(Album album,Media media,ImageContainerCallback callback) {
		PniClassUtil.checkNotNull(album);	
		makeContainerExecutorIfShutdown();

		containerExecutor.execute(new makeContainerRunnable(media, album, callback));
	}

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
	 * Upload job run on the pool of UPLOAD_POOL_SIZE threads. On an API or IO error, the container
	 * and the overall upload progress are marked UPLOAD_FAILED before the callback is called.
	 * After a CloudMediaException neither is marked, but the callback still gets onError. The
	 * callback is optional.
	 */
	final class UploadContainerRunnable implements Runnable {

		private final String imagePath;
		private final ImageContainer container;
		private final UploadResultCallback callback;
		private final IPlatformFileUtilities fileUtils;

		public UploadContainerRunnable(String imagePath, ImageContainer container, IPlatformFileUtilities fileUtils, UploadResultCallback callback) {
			this.imagePath = imagePath; 
			this.container = container;
			this.fileUtils = fileUtils;
			this.callback = callback;
		}

		@Override
		public void run() {
			final PniRetailManager pRetailManager = PniRetailManager.this;
			CommandErrorCallback fail = new CommandErrorCallback() {
				@Override
				public void onAPIError() {
					container.state = ContainerStateEnum.UPLOAD_FAILED;
					pRetailManager.state.setUploadProgress(ContainerStateEnum.UPLOAD_FAILED);
				}

				@Override
				public void onIOError() {
					container.state = ContainerStateEnum.UPLOAD_FAILED;
					pRetailManager.state.setUploadProgress(ContainerStateEnum.UPLOAD_FAILED);
				}

			};

			UploadImageCommand cmd = new UploadImageCommand(
					httpClient,bus,imagePath,container,fileUtils, cacheDir);
			boolean success = executeCommand(cmd,fail);

			if(callback != null) {
				if(success) {
					callback.onSuccess(container,cmd.getResult());
				} else {
					callback.onError(container);
				}
			}
		}

	}

	/**
	 * The id joins "TABLE_SURFER_", the current milliseconds, the album id and the media URL, for
	 * example "TABLE_SURFER_1234" + "a1" + url. The container is registered before the create
	 * command runs, so lookups find it while it is being created. On the create path the outcome
	 * is announced on NetInteractor.bus rather than through the callback. A success event carries
	 * the server's id; a failure event carries the local id.
	 */
	final class CreateTableSurferContainerRunnable implements Runnable {
		final Album album;
		final String mediaUrlValue;
		final ImageContainerCallback callback;

		public CreateTableSurferContainerRunnable(Album album,String mediaURL, ImageContainerCallback callback) {
			this.album = album;
			this.mediaUrlValue = mediaURL;
			this.callback = callback;
		}

		@Override
		public void run() {
			String name = PhotoSourceEnum.TABLE_SURFER.name() + "_" + new Date().getTime();
			String id = name + this.album.id() + mediaUrlValue;			
			ImageContainer container = state.getContainerManager().getContainerFor(id);

			if(container == null) {
		
				container = new ImageContainer(id, album, mediaUrlValue,ContainerStateEnum.LOAD_MEDIA_CONTENT);
				// A new LinkHolder from the same gateway replaces the default one, and the album's
				// custom links are attached to it.
				container.allLinks = new LinkHolder(container.allLinks.getGateway());
				container.allLinks.getGateway().attachCustomLinks(container.allLinks, album.links);	
				state.getContainerManager().addContainer(id, container);


				final CreateImageContainerCommand createCmd = new CreateImageContainerCommand(
						httpClient,bus,container);

				executeCommand(createCmd);

				if(createCmd.getResult() != null) {
					container.state = ContainerStateEnum.LOAD_MEDIA_CONTENT;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.LOAD_MEDIA_CONTENT, createCmd.getResult().id()));

				}else{
					container.state = ContainerStateEnum.CREATE_FAILED;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.CREATE_FAILED, container.id));
				}

			}else{
				if(container.isMissingFields()){
					ImageContainerInteractor.autofillMissingMediaFields(container,executor,callback,PniRetailManager.this);
					
				}else{
					this.callback.onSuccessCreateContainer(container);
				}

			}

		}

	}
	/**
	 * Reuses a container the container manager already holds for this instance. Missing fields are
	 * filled in, and a complete container goes straight to the callback.
	 */
	final class CreateImageContainerRunnable implements Runnable {

		final ImageContainerCallback callback;
		final ProductInstance instance;

		public CreateImageContainerRunnable(ProductInstance instance, ImageContainerCallback callback) {
			this.instance = instance;
			this.callback = callback;
		}

		@Override
		public void run() {
			
			ImageContainer container = state.getContainerManager().getContainerFromInstance(instance,state.getAlbumManager());

			if(container == null) {
				// For example, product "p1", option "o2", texture "t3" and media "m4" give name
				// "p1o2t3" and id "p1o2t3m4".
				String name = instance.product.id() + instance.option.id() + instance.texture.id();
				String id = name + instance.media.id();
				container = new ImageContainer(id, instance);

				state.getContainerManager().addContainer(name, container);

				final CreateImageContainerCommand createCmd = new CreateImageContainerCommand(
						httpClient,bus,container);
				executeCommand(createCmd);

				if(createCmd.getResult() != null) {
					container.state = ContainerStateEnum.LOAD_MEDIA_CONTENT;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.LOAD_MEDIA_CONTENT, createCmd.getResult().id()));

				}else{
					container.state = ContainerStateEnum.CREATE_FAILED;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.CREATE_FAILED, container.id));
				}

			}else{
				if(container.isMissingFields()){
					ImageContainerInteractor.autofillMissingFields(container,executor,callback,PniRetailManager.this);
				}else{
					this.callback.onSuccessCreateContainer(container);
				}

			}

		}

	}

	public void uploadIntoContainer(String imagePath,ImageContainer container, IPlatformFileUtilities fileUtils, UploadResultCallback callback) {
		makeUploadExecutorIfShutDown();
		uploadExecutor.execute(new UploadContainerRunnable(imagePath,container,fileUtils, callback));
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
	 * Only the supplied command is executed; pi and callback are used only for the log line and
	 * the quantity check. A quantity of zero or less is rejected by checkArgument before anything
	 * is queued.
	 */
	public void addAtomProductToCart(ProductInstance pi,int quantity, ICommand addItemsToCartCmd,ResultCallback callback) {
		System.out.println("in PniRetailerManager.addAtomProductToCart(), instance=" + pi.product.Type + ", quantity=" + quantity);
		PniClassUtil.checkArgument(quantity > 0);

		makeCartItemExecutorIfShutdown();
		addItemsToCartExecutor.execute(new AddToCartRunnable(addItemsToCartCmd));
	}

	/**
	 * Atom products are ignored here and go through addAtomProductToCart instead. The batch is
	 * created in the runnable's constructor, on the caller's thread at submit time, so cart counts
	 * include it before the job runs.
	 */
	public void addProductToCart(ProductInstance pi,int quantity,CartBatch.ProductAddedToCartCallback callback) {

		if(!pi.product.isAtomProduct()) {
			PniClassUtil.checkArgument(quantity > 0);

			makeCartItemExecutorIfShutdown();

			addItemsToCartExecutor.execute(new makeContainerAndAddItemRunnable(pi, quantity, callback));
		}

	}

	public void addProducts(List<Product> aProducts){
		state.addProducts(aProducts);
	}

	public CartService getCartService() {
		return new CartService(this);
	}

	private class makeContainerAndAddItemRunnable implements Runnable {
		private final ProductInstance pi;
		private final CartBatch batch;
		private final int quantity;

		public makeContainerAndAddItemRunnable(ProductInstance pi, int quantity,CartBatch.ProductAddedToCartCallback callback) {
			this.pi = pi;
			this.quantity = quantity;
			this.batch = state.createBatch(quantity,pi,callback);
		}

		@Override
		public void run() {
			// If the batch has no container yet for this media, one is created using the batch's
			// container callback. Otherwise the items are added under the batch's aggregate id.
			if(!batch.hasContainerWithId(pi.media.id())) {
				makeContainer(pi, batch.getAddContainerCallback());		
			}else{
				boolean success = executeCommand(new AddItemsToCartCommand(
					httpClient,bus,
					batch.aggregateProductId(pi.media.id()), 
					quantity, 
					pi,
					state));
				
				if( success == false){
					bus.post(new AddItemsToCartErrorEvent(pi.product, 
							"Response to Order Command was unsuccessful."));
				}			
			}
		}

	}
	
	final class AddToCartRunnable implements Runnable {

		private final ICommand addItemsToCartCmd;

		public AddToCartRunnable(ICommand addItemsToCartCmd) {
			this.addItemsToCartCmd = addItemsToCartCmd;
		}

		@Override
		public void run() {
			// The manager state is attached to the command before it runs.
			ICommand cmd = this.addItemsToCartCmd;
			cmd.setManagerState(state);
			CommandErrorCallback fail = new CommandErrorCallback() {
				@Override
				public void onAPIError() {
					bus.post(new AddItemsToCartErrorEvent(null, "API Error"));
				}

				@Override
				public void onIOError() {
					bus.post(new AddItemsToCartErrorEvent(null, "IO Error"));
				}
			};
			
			executeCommand(cmd,fail);
		}

	}

	public void registerMediaLibrary(IMediaLibrary library) {
		state.getMedialLibraryManager().registerLibrary(library);
	}

	/**
	 * The product itself always comes first. A name containing "4x6" also adds the first products
	 * whose names contain "5x7" and "8x10". If either lookup finds nothing, a null entry is added.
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
	 * The name matches as a case-insensitive substring and the type must match exactly, ignoring
	 * case. When several products match, the last one in the list wins. For example, "4x6" matches
	 * both "4x6 Print" and "Glossy 4x6".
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
	 * Case-sensitive substring match on the name; the first match in the list wins. Returns null
	 * when nothing matches.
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

	public void updateAccount(final AccountData accountData) {

		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new UpdateAccountCommand(
							httpClient,bus,accountData, state.getSession()));
			}
		});

	}


	public void updateAddress(final Address address) {

		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(
						new UpdateAddressCommand(httpClient, bus,
								address, state.session));
			}
		});

	}
	
	private void getOrderHistoryHelp() {
		makeOrderExecutorIfShutDown();
		
		orderExecutor.execute(new Runnable(){
			public void run() {
				executeCommand(
						new GetOrderHistoryCommand(
							httpClient,bus,
							state,state.session));
			}
		});

	}
	
	/**
	 * Fetches only while orders still holds the shared empty-list instance. The list is returned
	 * immediately, so the first call gets the empty list and the loaded orders arrive later
	 * through the command.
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
	 * of the fetch is announced by an OrderHistoryEvent, not through the return value.
	 */
	public OrderDetails getOrderDetails(final Order order) {
		OrderDetails details = state.getOrderDetails(order.OrderNumber);

		if(details == null) {
			// The placeholder is recorded synchronously, before the fetch is queued, so calls made
			// in quick succession do not each queue a request.
			state.orderDetailsMap.put(order.OrderNumber, ORDER_DETAILS_NOT_READY);
			
			makeOrderExecutorIfShutDown();
			orderExecutor.execute(new Runnable(){
				public void run(){
					Link getOrderDetails = new Link("SELF",order.getDetailsURL());
					OrderDetails details = state.getOrderDetails(order.OrderNumber);
					boolean success = false;
					
					if(details == null) {
						success = executeCommand(
								new GetOrderDetailsCommand(httpClient, bus,
										state, state.session,getOrderDetails));
					}else{
						success = true;
					}
					if(success) {
						bus.post(new OrderHistoryEvent(OrderHistoryEvent.GET_ORDER_DETAILS_SUCCESS));
					}else {
						bus.post(new OrderHistoryEvent(OrderHistoryEvent.GET_ORDER_DETAILS_ERROR));
					}
				}
			});
			
		}
		
		return details;
	}

	/**
	 * The listener reacts only to TokenEvent instances. The validated id is read from the command
	 * itself, and a null id is reported as an error on the original token.
	 */
	public void validateGoogleToken(final String token, final TokenListener listener) {
		executor.execute(new Runnable(){
			public void run() {
				final GetGoogleTokenCommand cmd = new GetGoogleTokenCommand(httpClient,
						bus, token, state);
				
				ApiEventListener eventListener = new ApiEventListener() {
					
					@Override
					public void onApiEvent(PniEvent event) {
						if(event instanceof TokenEvent) {
							String tokenID = cmd.getResult();

							if(tokenID != null) {
								listener.onTokenValidated(tokenID);
							} else {
								listener.onTokenError(token);
							}
						}
					}
				};
				
				executeCommandHelp(cmd, eventListener);
			}
		});
	}

	public InitState getReadyState() {
		return this.readyState;
	}

	/**
	 * The start event is posted on the caller's thread before the fetch is queued.
	 */
	public void refreshServerCart() {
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

	/**
	 * Nothing is added unless an add-item or container-creation command is waiting in the gateway.
	 * Position 0 is passed to addCommandAtPosition.
	 */
	final void addGetCartCommandForValidation() {

		if( gateway.getCommandByClass(AddItemsToCartCommand.class) != null ||
				gateway.getCommandByClass(CreateImageContainerCommand.class) != null ) {
			// add a GetCartCommand to validate all products in the cart once user
			// is done adding items to cart

				ICommand getCartCmd = new GetCartCommand(
						httpClient,bus,
						this, 
						state.getSession());

				gateway.addCommandAtPosition(getCartCmd, 0);
		}
	}

	public void getPaymentsRedirectUrl() {

		executor.execute(new Runnable() {

			@Override
			public void run() {
				executeCommand(
						new GetPaymentsURLCommand(
							httpClient,bus, 
							state.session, 
							state.cart));
			}
		});
	}

	public ServerCart getServerCart() {
		return state.cart;
	}

	/**
	 * A retailer library must already be registered. An unknown album id is ignored silently.
	 */
	public void loadRetailerAlbumMedia(String albumId) {
		IMediaLibrary lib = this.getMediaLibraryByType(MediaLibraryEnum.RETAILER);
		final Album album = lib.getAlbumById(albumId);
		if(album != null) {
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					executeCommand(
							new LoadMediaLibraryMediaCommand(
									httpClient,
									bus,
									album, 
									PniRetailManager.this, 
									true));
				}
			});
		}
	}

	public void getMedia(final String mediaId) {
		executor.execute(new Runnable(){
			public void run() {
				executeCommand(
						new GetMediaCommand(
							httpClient,bus,PniRetailManager.this, mediaId));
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
	 * False when nothing is waiting to be priced. Only counts are compared: 3 products to price
	 * and 3 structures loaded give true, whichever structures they are.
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
	 * Prices are requested only when a structure is cached for the pricing link and the bounds
	 * have two elements. The command runs synchronously and fills the returned list; otherwise the
	 * list comes back empty.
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

	public void loadMultiProductPricing(List<Product> products, int[] quantities) {
		this.executor.execute(new LoadMultiProductPricingCommand(products, quantities, this));
	}
	
	/**
	 * Matches on the SELF link. Returns null when no location matches.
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
	 * Returns true only when the key was present and has been removed.
	 */
	public boolean clearMapEntry(String key){
		boolean found = false;
		if(state.productQuantityMap != null && state.productQuantityMap.containsKey(key)){
			state.productQuantityMap.remove(key);
			found = true;
		}
		return found;
	}

	public void clearProductCrops(){
		Pni.get().getProductCropManager().clearCrops();
	}
	public HashMap<String, HashMap<Product,Integer>> getProductQuantityMap(){
		return state.productQuantityMap;
	}
	
	public void addToProductSet(Product prod){
		if(state.productSet == null){
			state.productSet = new HashSet<Product>();
		}
		
		state.productSet.add(prod);
	}

	public void validateMedia(final HashSet<String> mediaIdSet) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(new ValidateItemsCommand(
						httpClient,bus,PniRetailManager.this, mediaIdSet));
			}
		});
	}

	/**
	 * On success, a forced reload of the retailer libraries is queued behind the current task.
	 */
	public void createAlbum(final String albumName) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				
				CreateAlbumCommand cmd = new CreateAlbumCommand(
						httpClient,bus, albumName, 
						state.getAlbumManager().getDefaultMediaLibrary(),
						PniRetailManager.this, state.getSession());
				
				if(executeCommand(cmd)) {
					loadRetailerMediaLibraries(true);
				}
			}
		});
	}

	/**
	 * The callback receives whether the command finished without error, not the upload status
	 * itself.
	 */
	public void getUploadStatus(final LinkHolder linkHolder, final IUploadStatusCallback uploadStatusCallback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				uploadStatusCallback.onStatus(
						executeCommand(
								new GetUploadStatusCommand(
									httpClient,bus,linkHolder)));
			}
		});
	}

	/**
	 * The callback is always called. The media passed is null for anything other than a photo, and
	 * the lookup happens even if the command failed.
	 */
	public void pullAlbumMedia(final String albumId, final ICloudMedia media, final IPullMediaCallback pullCallback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				LoadMediaLibraryMediaCommand cmd = new LoadMediaLibraryMediaCommand(
						httpClient,bus,
						state.getAlbumManager().getMediaLibraryForAlbum(albumId).getAlbum(albumId),PniRetailManager.this, 
						false);
				
				executeCommand(cmd);
				BaseMedia pulledMedia = null;
				
				if(media.getMediaType().equals(MediaTypeEnum.PHOTO)) {
					pulledMedia = getMediaLibraryByType(MediaLibraryEnum.RETAILER).getAlbumById(albumId).getMediaById(media.id());
				}
				
				pullCallback.onPullMedia(pulledMedia);
			}
		});
	}
	
	public HashSet<String> getInvalidMediaUrls() {
		return state.getInvalidMediaUrls();
	}
	
	public HashSet<String> getValidMediaUrls() {
		return state.getValidMediaUrls();
	}
	
	public void deleteInvalidCartItems(final HashSet<String> idsToSkip) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeCommand(new DeleteInvalidCartItemsCommand(
						httpClient,bus,  state, idsToSkip));
			}
		});
	}
	
	public boolean isBouncyCastleError() {
		return bouncyCastleCertError;
	}

	/**
	 * Classifies a failed request by exception type and message. The order of checks matters.
	 * SSLHandshakeException is a subclass of SSLException, and NoRouteToHostException is a
	 * subclass of SocketException, so each subclass must be tested before its parent. A handshake
	 * failure whose message lacks ExtCertPathValidatorException falls through to the SSLException
	 * branch. A SocketException or SSLException with any other message is dropped without posting
	 * an event. Host lookup and routing failures start a retry ping after 15 seconds; timeouts and
	 * unreachable networks retry after 4.
	 */
	final void notifyIOException(IOException e) {
		if(e instanceof SSLHandshakeException &&
		  (e.getMessage().contains("ExtCertPathValidatorException"))){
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
	 * Scheduled ping used while the server is unreachable. It runs only while connectionState is
	 * CONNECTED. If the device is offline, no further ping is scheduled until another failure
	 * calls notifyServerUnreachable. Each reachability failure schedules the next ping, so pinging
	 * continues until one succeeds and posts networkConnectedEvent. Catch blocks follow Java's
	 * rule that a subclass is caught before its parent, with the same 15 and 4 second delays as
	 * notifyIOException.
	 */
	private Runnable testServerReachable = new Runnable() {
		@Override
		public void run() {
			if(connectionState.equals(NetworkConnectionEnum.CONNECTED)){
				try {
					executeCommandNoErrorHandling(new ServerReachableCommand(httpClient,bus,PniRetailManager.this));
					bus.post(new NetworkConnectionEvent("networkConnectedEvent"));
				} catch (UnknownHostException e) {
					notifyServerUnreachable(15);
				} catch (NoRouteToHostException e) {
					notifyServerUnreachable(15);
				} catch (SocketException e) {
					if(e.getMessage().contains("ETIMEDOUT") || 
					   e.getMessage().contains("ENETUNREACH")){
						notifyServerUnreachable(4);
					}
				} catch (SSLException e) {
					if(e.getMessage().contains("Connection timed out")) {
						notifyServerUnreachable(4);
					}
				} catch (IOException e) {
					bus.post(new IOExceptionEvent(e));
				} catch (PniApiException e) {
					bus.post(new PniApiExceptionEvent(e));
				} 
			}
		}
	};
	
	/**
	 * Cached products post success immediately; otherwise the load is queued.
	 */
	public void loadRetailerProducts(final RetailerLocation aLoc){
		List<Product> products = state.retailerProductMap.get(aLoc.getLinks().getLink(LinkEnum.SELF));
		
		if( products == null){
			executor.execute(new Runnable(){
				public void run() {
					executeCommand(
							new LoadRetailerProductsCommand(httpClient, bus, 
									PniRetailManager.this, aLoc));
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
	 * shutdownNow interrupts running jobs and drops queued ones. The next makeContainer or
	 * addProductToCart call creates a fresh executor.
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
	 * Upload state is reset first, then the upload pool is shut down. restartUploads creates a new
	 * pool.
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
	 * Returns the first option whose Unit matches, ignoring case, or null if none does.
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
	 * Clears the loading flag for both outcomes, success and failure, before posting the matching
	 * event.
	 */
	final class MediaLibraryListener implements com.selneza.interfaces.MediaLibraryListener {
		@Override
		public void onLibraryChange(IMediaLibrary mediaLibrary,
				LibraryEvent event) {
			if(event.equals(LibraryEvent.ON_ALBUM_MEDIA_LOADED)) {
				state.setLoadingMediaLibraries(false);
				bus.post(new MediaLibraryEvent(state.EVENT_LOAD_ALBUM_MEDIA_SUCCESS, mediaLibrary.getType()));
			}

			if(event.equals(LibraryEvent.ON_ALBUM_MEDIA_LOAD_FAILED)) {
				state.setLoadingMediaLibraries(false);
				bus.post(new MediaLibraryEvent(state.EVENT_LOAD_ALBUM_MEDIA_FAIL, mediaLibrary.getType()));
			}

		}

	}

	/**
	 * Same flow as CreateTableSurferContainerRunnable, with an "ONLINE_STORE_" prefix and the
	 * media id in place of the URL. A complete existing container is passed to onSuccess rather
	 * than onSuccessCreateContainer.
	 */
	class makeContainerRunnable implements Runnable {
		private final Media media;
		private final Album album;
		private final ImageContainerCallback callback;

		public makeContainerRunnable(Media media, Album album, ImageContainerCallback callback) {
			this.media = media;
			this.album = album;
			this.callback = callback;
		}

		@Override
		public void run() {
			String name = PhotoSourceEnum.ONLINE_STORE.name() + "_" + new Date().getTime();
			String id = name + this.album.id() + this.media.id();
			ImageContainer container = state.getContainerManager().getContainerFor(id);

			if(container == null) {
				container = ImageContainer.getOnlineContainer(id, album, media);
				state.getContainerManager().addContainer(id, container);


				final CreateImageContainerCommand createCmd = new CreateImageContainerCommand(
						httpClient,bus,container);

				executeCommand(createCmd);

				if(createCmd.getResult() != null) {
					container.state = ContainerStateEnum.LOAD_MEDIA_CONTENT;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.LOAD_MEDIA_CONTENT, createCmd.getResult().id()));

				}else{
					container.state = ContainerStateEnum.CREATE_FAILED;
					NetInteractor.bus.post(new ContainerStateEvent(ContainerStateEnum.CREATE_FAILED, container.id));
				}

			}else{
				if(container.isMissingFields()){
					ImageContainerInteractor.autofillMissingMediaFields(container,executor,callback, PniRetailManager.this);
				}else{
					this.callback.onSuccess(container);
				}

			}

		}

	}
	

	public Album getUploadDeviceAlbum() {
		return uploadDeviceAlbum;
	}

	public void setUploadDeviceAlbum(Album uploadDeviceAlbum) {
		this.uploadDeviceAlbum = uploadDeviceAlbum;
	}

    /**
     * Spaces are removed and the text is lowercased before matching. Anything containing "atom" or
     * "metal" stays SIMPLE_GIFT, so "Metal Print" gives SIMPLE_GIFT. A type becomes PRINT only
     * when it contains PRINT's name.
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
