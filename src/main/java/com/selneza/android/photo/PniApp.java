/*
 * Application subclass that publishes itself as a process-wide instance and wires the app's
 * services. On creation it builds the shared HTTP client, analytics, crash reporting, retailer
 * config, connectivity monitor and activity lifecycle tracking. initializePniService then creates
 * the API gateway and retail manager once, hands them to Pni, registers media libraries with a
 * shared Picasso instance, and subscribes to bus events that post upload notifications. initAtom
 * depends on that step, because it reads the default retailer and the Atom flag from Pni before
 * starting the Atom engine. The class also exposes notification settings, skin loading and
 * resource-driven limits.
 */
package com.selneza.android.photo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.selneza.android.atom.AtomApiEngine;
import com.selneza.android.atom.AtomBuilderEngine;
import com.selneza.android.atom.AtomCallbacks.InitApiCallback;
import com.selneza.android.photo.analytics.PniAnalytics;
import com.selneza.android.photo.atom.cache.AtomClientCache;
import com.selneza.android.photo.atom.gateway.AtomGateway;
import com.selneza.android.photo.config.RetailerConfig;
import com.selneza.android.photo.interfaces.IAnalytics;
import com.selneza.android.photo.media_libraries.CloudMediaLibrary;
import com.selneza.android.photo.media_libraries.DropboxMediaLibrary;
import com.selneza.android.photo.media_libraries.FacebookMediaLibrary;
import com.selneza.android.photo.media_libraries.GoogleDriveMediaLibrary;
import com.selneza.android.photo.media_libraries.ImageLoader;
import com.selneza.android.photo.media_libraries.LocalMediaLibrary;
import com.selneza.android.photo.media_libraries.OneDriveMediaLibrary;
import com.selneza.android.photo.media_libraries.PicasaMediaLibrary;
import com.selneza.android.photo.model.PniAppState;
import com.selneza.android.photo.product_editor.producteditormanager.model.ProductEditorModel;
import com.selneza.android.photo.product_editor.producteditormanager.model.ZoomCropModel;
import com.selneza.android.photo.ui.BasePniActivity;
import com.selneza.android.photo.ui.UploadProgressActivity;
import com.selneza.android.photo.ui.gifts.model.BuilderModel;
import com.selneza.android.photo.ui.layout_manager.LayoutManager;
import com.selneza.android.photo.ui.skin.PniSkinner;
import com.selneza.android.photo.ui.skin.PniSkinner.LoadSkinCallback;
import com.selneza.android.photo.ui.skin.model.SkinColorVo;
import com.selneza.android.photo.ui.skin.model.SkinControlVo;
import com.selneza.android.photo.ui.skin.model.SkinStateVo;
import com.selneza.android.photo.util.ConnectivityUtil;
import com.selneza.android.photo.util.LocalizationUtil;
import com.selneza.api.gateway.OkHttpClientWrapper;
import com.selneza.api.gateway.PniApiGateway;
import com.selneza.api.helpers.Pni;
import com.selneza.api.service.AppCacheMediaLibrary;
import com.selneza.api.service.Managers.UploadCompleteEvent;
import com.selneza.api.service.PniRetailManager;
import com.selneza.enums.LoginTypeEnum;
import com.selneza.enums.NetworkConnectionEnum;
import com.selneza.events.CheckoutEvent;
import com.selneza.interfaces.IMediaLibrary;
import com.selneza.model.AtomProduct;
import com.selneza.model.Product;
import com.selneza.model.Retailer;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;
import com.uservoice.uservoicesdk.Config;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class PniApp extends MultiDexApplication {
    /**
     * Stays null until init runs from onCreate, so getInstance returns null before then.
     */
    private static PniApp singleton;

    //Notifications
    private static final String UPLOAD_NOTIFICATION_KEY = PniApp.class.getSimpleName() + "upload_complete";
    /**
     * Derived from the class's identity hash, which stays fixed within one process. Every upload
     * notification therefore reuses one id and replaces the previous one, and cancelNotifications
     * can remove it.
     */
    private static final int UPLOAD_NOTIFICATION_ID = PniApp.class.hashCode();
    private static final int mNotificationId = UPLOAD_NOTIFICATION_ID;

    private IAnalytics mAnalytics = null;
    private ConnectivityUtil connectivityMonitor;
    private PniAppState state = PniAppState.getInstance();
    private OkHttpClient pniOkHttpClient;
    private ActivityLifecycleHandler activityLifecycleHandler;

    //Notifications
    private NotificationManager mNotifyMgr = null;
    private Activity currentActivity = null;
    private int smallIconId;
    private int colorId;

    private BuilderModel builderModel;
    private RetailerConfig retailerConfig;
    private AtomGateway atomGateway = AtomGateway.getInstance();
    private PniSkinner skinner = PniSkinner.getInstance();
    private boolean isStandalone = true;
    private AtomClientCache atomClientCache = new AtomClientCache(this);

    public static PniApp getInstance() {
        return singleton;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.init();
    }

    public boolean isStandAlone() {
        return isStandalone;
    }

    public void setIsStandAlone(boolean isStandAlone) {
        this.isStandalone = isStandAlone;
    }

    public NetworkConnectionEnum getNetworkState() {
        return connectivityMonitor.getNetworkState();
    }

    private void init() {
        // The instance is published first, so any code reached from the later steps that calls
        // getInstance gets this object.
        singleton = this;
        // This one client is later used for API calls and, through the Picasso downloader, for
        // image downloads.
        this.pniOkHttpClient = new OkHttpClient.Builder().build();
        this.initAnalytics();
        ConnectivityUtil.init();

        this.initCrashReporting();
        this.initRetailerConfig();

        LocalizationUtil.init(this);

        // getNetworkState reads from this monitor, so it can only be called after init.
        this.connectivityMonitor = new ConnectivityUtil();

        this.activityLifecycleHandler = new ActivityLifecycleHandler();
        this.registerActivityLifecycleCallbacks(this.activityLifecycleHandler);

        this.builderModel = BuilderModel.getInstance();

        // The Atom gateway receives connectivity changes from this monitor.
        this.connectivityMonitor.addListener(this.atomGateway);

        // These are defaults; setSmallNotificationIcon and setNotificationColor can replace them
        // before a notification is built.
        this.setSmallNotificationIcon(R.drawable.app_icon);
        this.setNotificationColor(android.R.color.holo_red_dark);
    }

    public void loadPniSkin(final LoadSkinCallback loadSkinCallback) {
        this.skinner.loadSkin(this, loadSkinCallback);
    }

    public void loadPniLayouts() {
        LayoutManager.getInstance().loadLayouts(this);
    }

    private void initFonts() {
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/MuseoSans_300.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * supportedProducts is "name:type;…" and supportedProductOptions "categoryId:value:type;…"
     * (the retailer's pni_supported_product_names / pni_supported_product_options).
     */
    public void initializePniService(String supportedProducts, String supportedProductOptions, Activity activity) {
        PniRetailManager pniRetailManager;

        // Setup runs only once per process. Later calls do nothing, and media libraries and bus
        // subscribers are not registered again.
        if (Pni.get() == null) {
            // Only the language part of the configured locale is sent, for example "en" for an
            // English-US setting.
            String languageDefault = getResources().getConfiguration().locale.getLanguage();
            OkHttpClientWrapper okHttpClientWrapper = new OkHttpClientWrapper(
                    getString(R.string.pni_api_client_key),
                    languageDefault,
                    getString(R.string.pni_root_service_url),
                    pniOkHttpClient);

            PniApiGateway pniApiGateway = new PniApiGateway(getString(R.string.pni_api_enc_key), okHttpClientWrapper);
            // The network state is read once here and passed in, and the gift products are loaded
            // from resources by getAtomProducts.
            pniRetailManager = new PniRetailManager(pniApiGateway,
                    getString(R.string.pni_retailer_code),
                    new AndroidPlatformFileUtilities(),
                    getCacheDir(), okHttpClientWrapper, connectivityMonitor.getNetworkState(), supportedProducts, supportedProductOptions, getAtomProducts());

            pniRetailManager.setLoginType(LoginTypeEnum.fromType(getResources().getString(R.string.pni_login_type)));

            Pni.init(pniRetailManager);

            registerMediaLibraries(pniRetailManager, activity);
            // The subscribers register on Pni.get().bus, so this call must come after Pni.init.
            setBusSubscribers();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Ends the process with status 1 once the superclass has handled termination.
        System.exit(1);
    }

    private void registerMediaLibraries(PniRetailManager pniRetailManager, Activity activity) {
        List<IMediaLibrary> mediaLibraries = new ArrayList<>();
        List<RequestHandler> requestHandlers = new ArrayList<>();
        // Every library is registered with the retail manager in list order, starting with the app
        // cache library.
        mediaLibraries.add(new AppCacheMediaLibrary(getCacheDir()));
        mediaLibraries.add(new FacebookMediaLibrary(getString(R.string.pni_facebook)));
        mediaLibraries.add(new GoogleDriveMediaLibrary(getString(R.string.pni_google_drive)));
        mediaLibraries.add(new PicasaMediaLibrary(getString(R.string.pni_picasa)));
        mediaLibraries.add(new OneDriveMediaLibrary(getString(R.string.pni_one_drive)));
        mediaLibraries.add(new DropboxMediaLibrary(getString(R.string.pni_dropbox)));
        // The local library is added only on API levels below 23; on newer levels no local library
        // is registered here.
        if(Build.VERSION.SDK_INT < 23) {
            mediaLibraries.add(new LocalMediaLibrary(this));
        }
        for(IMediaLibrary lib : mediaLibraries) {
            pniRetailManager.registerMediaLibrary(lib);
            // Only CloudMediaLibrary instances can contribute a Picasso handler, and a null
            // handler is skipped.
            if(lib instanceof CloudMediaLibrary) {
                com.squareup.picasso.RequestHandler rh = ((CloudMediaLibrary)lib).getRequestHandler();
                if(rh != null) {
                    requestHandlers.add(rh);
                }
            }
        }
        initializePicasso(requestHandlers, activity);
    }

    private void initializePicasso(List<RequestHandler> requestHandlers, Context context) {
        Picasso.Builder builder = new Picasso.Builder(context);
        for(RequestHandler requestHandler : requestHandlers) {
            builder.addRequestHandler(requestHandler);
        }
        // Image downloads go through the same OkHttpClient as the API client, so both share its
        // connection pool.
        builder.downloader(new OkHttp3Downloader(pniOkHttpClient));
        Picasso instance = builder.build();
        // The same Picasso instance is given to both ImageLoader and ProductEditorModel, so both
        // share its memory cache and request handlers.
        ImageLoader.setPicassoSingletonInstance(instance);
        ProductEditorModel.setPicassoImageLoader(instance);
    }

    public Config makeUserVoiceConfig() {
        // A new Config is built on each call, with the forum and post-idea screens turned off.
        Config cfg = new Config(getString(R.string.pni_user_voice_url));
        cfg.setShowForum(false);
        cfg.setShowPostIdea(false);
        return cfg;
    }

    public void initAnalytics() {
        PniAnalytics.init();
    }

    private void initCrashReporting() {
        Fabric.with(this, new Crashlytics());
    }

    public IAnalytics getAnalyticsWrapper() {
        return mAnalytics;
    }

    private void initRetailerConfig() {
        retailerConfig = new RetailerConfig(this);
    }

    public RetailerConfig getRetailerConfig() {
        return this.retailerConfig;
    }

    public PniAppState getState() {
        return state;
    }

    public boolean stateProvinceRequired() {
        // The check is case-insensitive: a country code of "GB" returns false and "us" returns
        // true.
        if (getResources().getString(R.string.country_code).equalsIgnoreCase("gb")) {
            return false;
        } else {
            return true;
        }

    }

    public boolean isAppVisible() {
        // Both visibility checks delegate to the lifecycle handler registered in init.
        return this.activityLifecycleHandler.isApplicationVisible();
    }

    public boolean isAppInForeground() {
        return this.activityLifecycleHandler.isApplicationInForeground();
    }

    private void setBusSubscribers() {
        // Otto finds the @Subscribe methods by reflection, and each method's parameter type picks
        // which events it gets. This anonymous object is registered once, from
        // initializePniService.
        Pni.get().bus.register(new Object() {
            @Subscribe
            public void uploadCompleteListener(UploadCompleteEvent uploadCompleteEvent) {
                makeUploadNotification();
            }

            @Subscribe
            public void checkoutListener(CheckoutEvent checkoutEvent) {
                // The crop state is cleared only after a checkout without an exception, so a
                // failed checkout keeps it.
                if (checkoutEvent.getException() == null) {
                    ZoomCropModel.clear();
                }
            }
        });
    }

    public void setSmallNotificationIcon(int smallIconId) {
        // Only positive resource ids are accepted; zero or a negative id leaves the current icon
        // unchanged.
        if (smallIconId > 0) {
            this.smallIconId = smallIconId;
        }
    }

    public void setNotificationColor(int colorId) {
        // Unlike the icon setter, zero is accepted here; only negative values are ignored.
        if (colorId >= 0) {
            this.colorId = colorId;
        }
    }

    private int getCompatColor(int colorId) {
        // Turns the stored color resource id into an ARGB int, which is the form the notification
        // builder expects.
        return ContextCompat.getColor(this, colorId);
    }

    public boolean isFromUploadNotification(Intent intent) {
        return intent.getBooleanExtra(UPLOAD_NOTIFICATION_KEY, false);
    }

    final void makeUploadNotification() {
        // A notification is posted only when no activity is in the foreground; otherwise the
        // upload event is ignored here.
        if (!activityLifecycleHandler.isApplicationInForeground()) {
            mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The localized title string serves as both channel id and channel name. Creating a
            // channel whose id already exists does not make a second channel.
            String channelId = getString(R.string.pni_upload_notification_title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mNotifyMgr.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(smallIconId)
                            .setColor(getCompatColor(colorId))
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setContentTitle(getString(R.string.pni_upload_notification_title))
                            .setContentText(PniAppState.getInstance().getUploadNotificationBody(this));
            Intent notificationIntent = new Intent(this, UploadProgressActivity.class);
            // isFromUploadNotification reads this extra, so a screen can tell it was opened from
            // the notification.
            notificationIntent.putExtra(UPLOAD_NOTIFICATION_KEY, true);
            // If UploadProgressActivity is already at the top of the task, it is reused and gets
            // the intent through onNewIntent instead of a new instance.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent =
                    PendingIntent.getActivity(this, this.hashCode(), notificationIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder.setContentIntent(intent);

            mNotifyMgr.notify(mNotificationId, mBuilder.build());
        }
    }

    public void cancelNotifications() {
        // The manager is assigned only inside makeUploadNotification, so this does nothing until a
        // notification has been attempted while the app was in the background.
        if (mNotifyMgr != null) {
            mNotifyMgr.cancel(mNotificationId);
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public BuilderModel getBuilderModel() {
        return this.builderModel;
    }

    public int getMaxFileSizeLimit() {
        // Both limits are read from integer resources on each call; AndroidPlatformFileUtilities
        // places them into every FileMetadata it builds.
        return getResources().getInteger(R.integer.pni_max_image_size);
    }

    public int getMinImagePixelDimensionLimit() {
        return getResources().getInteger(R.integer.pni_min_image_pixel_dimension);
    }

    public void setWifiEnabled(boolean enabled) {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(enabled);
    }

    public List<Product> getAtomProducts() {
        Resources resources = getResources();
        // Each entry of this typed array refers to a string array whose first three strings
        // describe one gift product.
        TypedArray productArray = resources.obtainTypedArray(R.array.pni_gift_product_array);
        int size = productArray.length();

        List<Product> returnList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            int id = productArray.getResourceId(i, 0);
            // Entries that are not resource references give 0 and are skipped. For example, three
            // entries with a plain value in the middle yield two products.
            if (id > 0) {
                String[] productInfo = resources.getStringArray(id);
                AtomProduct product = new AtomProduct(
                        productInfo[0],
                        productInfo[1],
                        productInfo[2],
                        null,
                        null,
                        -1.0f,
                        -1,
                        1,
                        null);
                returnList.add(product);
            }
        }

        // The TypedArray is recycled only after the loop has finished reading from it.
        productArray.recycle();
        return returnList;
    }

    public PniSkinner getSkinner() {
        return this.skinner;
    }

    public AtomClientCache getAtomClientCache() {
        return atomClientCache;
    }

    public void initAtom(final BasePniActivity activity) {
        initAtomHelp(activity, new InitApiCallback() {
            @Override
            public void onSuccess() {
                // The flag makes later initAtom calls skip the engine setup and go straight to
                // onSuccess. A failure is shown on the waiting activity and leaves the flag unset.
                Pni.get().setIsAtomInitializsed(true);
                // Called directly on the callback's thread, unlike the failure path, which posts
                // its alert to the UI thread.
                activity.onAtom();
            }

            @Override
            public void onFailure(int code, String message) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showUserAlert(R.string.pni_atom_error_dialog_body);
                    }
                });
            }
        });
    }

    private void initAtomHelp(final BasePniActivity activity,
                              final InitApiCallback initApiCallback) {

        // Pni.get() must already be set at this point, so initializePniService has to run before
        // initAtom. Once the flag is set, the callback fires at once without touching the engine.
        if (Pni.get().isAtomInitializsed()) {
            initApiCallback.onSuccess();
            return;
        }

        Retailer retailer = Pni.get().getDefaultRetailer();
        Locale locale = Locale.getDefault();

        // If there is no default retailer, neither callback is called.
        if (retailer != null && locale != null) {

            // Theme colors are pushed to the builder engine before the API is initialized.
            setAtomColorTheme();

            // Language and country joined by a hyphen, for example "en-US".
            String localeString = locale.getLanguage() + "-" + locale.getCountry();

            // The cache callback is set before initApi, so it is already in place when the engine
            // starts.
            AtomApiEngine.setCacheCallbackClass(PniApp.getInstance().getAtomClientCache());
            AtomApiEngine.initApi(getString(R.string.pni_atom_root_category_url),
                    PniApp.getInstance().getRetailerConfig().getApiClientKey(),
                    "",
                    localeString,
                    retailer.getCode(),
                    retailer.getApolloBaseUrl(),
                    retailer.getRenderServerUrl(),
                    initApiCallback);
        }
    }

    private void setAtomColorTheme() {
        SkinControlVo controlVo = PniSkinner.getInstance().getSkinControlVo(getString(R.string.atom_builder));
        // Without a skin control for the builder, the engine theme is left as it was. Otherwise
        // each state whose foreground color resolves sets that state's RGBA color, and states
        // without a color are skipped.
        if (controlVo != null) {
            for (SkinStateVo stateVo : controlVo.getStates()) {
                SkinColorVo colorVo = PniSkinner.getInstance().getColorVoById(stateVo.getForegroundColorId());
                if (colorVo != null) {
                    AtomBuilderEngine.setThemeColor(stateVo.getStateId(),
                            colorVo.getRed(), colorVo.getGreen(), colorVo.getBlue(), colorVo.getAlpha());
                }
            }
        }
    }
}
