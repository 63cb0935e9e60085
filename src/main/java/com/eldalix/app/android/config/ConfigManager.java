package com.eldalix.app.android.config;

import android.content.Context;

import com.eldalix.app.android.ca.R;
import com.eldalix.app.android.customerservice.CompanyReferenceManager;
import com.eldalix.app.android.offers.OfferManager;
import com.raizlabs.android.coreutils.events.Event;
import com.raizlabs.android.coreutils.io.IOUtils;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.coreutils.threading.ThreadingUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * Downloads the app config (settings string Endpoint_AppConfig) on each start, keeps the last one
 * that parsed for the next start, and hands its parts on: the company reference payload to
 * {@link CompanyReferenceManager}, the offer config to {@link OfferManager}.
 */
public class ConfigManager extends PayloadManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private Context context;
    private volatile AppConfig currentAppConfig;
    private final Event<AppConfig> configLoadedEvent = new Event<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    ConfigManager() {
        super(0, "appConfig", true);
    }

    /**
     * Loads the stored config and starts a download; once per application (later calls do
     * nothing).
     */
    @Override
    public synchronized void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (this.context == applicationContext) {
            return;
        }
        this.context = applicationContext;
        currentAppConfig = null;
        super.init(applicationContext);
        loadNewestAvailableData(applicationContext);
        reloadConfig();
    }

    /**
     * Downloads the config again.
     */
    public void reloadConfig() {
        if (context == null) {
            return;
        }
        PayloadInfo info = new PayloadInfo();
        info.setUrl(context.getString(R.string.Endpoint_AppConfig));
        info.setTimestamp(System.currentTimeMillis());
        loadPayload(info, context);
    }

    /**
     * @return The newest config that parsed, or null before any has.
     */
    public AppConfig getCurrentAppConfig() {
        return currentAppConfig;
    }

    /**
     * Raised on the UI thread with each config that is loaded.
     */
    public Event<AppConfig> getConfigLoadedEvent() {
        return configLoadedEvent;
    }

    @Override
    protected boolean importStream(InputStream stream) {
        String text = IOUtils.readStream(stream);
        if (text == null) {
            return false;
        }
        final AppConfig config;
        try {
            config = ConfigParser.parseAppConfig(new JSONObject(text));
        } catch (JSONException e) {
            Logger.e(getClass().getSimpleName(), "App config is not JSON", e);
            return false;
        }
        if (config == null) {
            return false;
        }
        currentAppConfig = config;
        if (config.getCompanyReferencePayloadInfo() != null) {
            CompanyReferenceManager.getInstance().loadPayload(config.getCompanyReferencePayloadInfo(), context);
        }
        OfferManager.getInstance().loadOfferConfig(config.getOfferConfig());
        ThreadingUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                configLoadedEvent.raiseEvent(config);
            }
        });
        return true;
    }
}
