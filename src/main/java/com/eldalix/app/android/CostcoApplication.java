package com.eldalix.app.android;

import com.eldalix.app.android.analytics.AnalyticsManager;
import com.eldalix.app.android.config.ConfigManager;
import com.eldalix.app.android.customerservice.CompanyReferenceManager;
import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.offers.ClippedOffersManager;
import com.eldalix.app.android.offers.OfferManager;
import com.eldalix.app.android.offers.images.PicassoCustomCache;
import com.eldalix.app.android.shoppinglist.ShoppingListManager;
import com.eldalix.app.android.time.TimeManager;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.selneza.android.photo.PniApp;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.picasso.Picasso;

/**
 * The app's Application: keeps the instance that the app's singletons use as their Context and
 * runs the start-up steps that nothing else performs.
 */
public class CostcoApplication extends PniApp {

    private static CostcoApplication instance;

    public static CostcoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        setIsStandAlone(false);
        super.onCreate();
        GeneralPreferences.getInstance().init(this);
        AnalyticsManager.getInstance().configure(this);
        TimeManager.getInstance().init(this);
        LocaleManager.get();
        FlowManager.init(new FlowConfig.Builder(this).build());
        ClippedOffersManager.getInstance().init(this);
        // The stored offers, and their alarms; the app config then hands on the offer config.
        OfferManager.getInstance().init(this);
        OfferManager.getInstance().loadPayload();
        // Clipped offers of an older version are relinked to the list once their book is known.
        ShoppingListManager.getInstance().init();
        // The offer images' disk cache, with its offline fallback; the photo module keeps its own instance.
        Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(PicassoCustomCache.getDownloader(this)).build());
        // The company reference first: the app config hands its payload on to it.
        CompanyReferenceManager.getInstance().init(this);
        ConfigManager.getInstance().init(this);
    }
}
