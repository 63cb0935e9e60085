package com.eldalix.app.android.config;

import com.eldalix.app.android.locale.LocaleManager;
import com.eldalix.app.android.offers.config.OfferConfig;

/**
 * The app config that the config service sends, as {@link ConfigParser} reads it.
 */
public class AppConfig {

    private LocalizedAppFeatureControls appFeatureControls;
    private LocalizedAppNotifications appNotifications;
    private LocalizedAppUpdateControls appUpdateControls;
    private PayloadInfo companyReferencePayloadInfo;
    private OfferConfig offerConfig;
    private CostcoWebServiceInfo warehouseLocatorService;

    public void setAppFeatureControls(LocalizedAppFeatureControls appFeatureControls) {
        this.appFeatureControls = appFeatureControls;
    }

    public void setAppNotifications(LocalizedAppNotifications appNotifications) {
        this.appNotifications = appNotifications;
    }

    public void setAppUpdateControls(LocalizedAppUpdateControls appUpdateControls) {
        this.appUpdateControls = appUpdateControls;
    }

    public void setCompanyReferencePayloadInfo(PayloadInfo companyReferencePayloadInfo) {
        this.companyReferencePayloadInfo = companyReferencePayloadInfo;
    }

    public PayloadInfo getCompanyReferencePayloadInfo() {
        return companyReferencePayloadInfo;
    }

    public void setOfferConfig(OfferConfig offerConfig) {
        this.offerConfig = offerConfig;
    }

    public OfferConfig getOfferConfig() {
        return offerConfig;
    }

    public void setWarehouseLocatorService(CostcoWebServiceInfo warehouseLocatorService) {
        this.warehouseLocatorService = warehouseLocatorService;
    }

    public CostcoWebServiceInfo getWarehouseLocatorService() {
        return warehouseLocatorService;
    }

    /**
     * @return The feature controls of the user's locale (or the default locale's), or null.
     */
    public AppFeatureControl getUserAppFeatureControl() {
        return appFeatureControls == null ? null
                : appFeatureControls.getAppFeatureControl(LocaleManager.get().getUserLocale());
    }

    /**
     * @return The notification texts of the user's locale (or the default locale's), or null.
     */
    public AppNotifications getUserAppNotifications() {
        return appNotifications == null ? null
                : appNotifications.getAppNotifications(LocaleManager.get().getUserLocale());
    }

    /**
     * @return The update control of the user's locale (or the default locale's), or null when the
     * config has none.
     */
    public AppUpdateControl getUserAppUpdateControl() {
        return appUpdateControls == null ? null
                : appUpdateControls.getAppUpdateControl(LocaleManager.get().getUserLocale());
    }
}
