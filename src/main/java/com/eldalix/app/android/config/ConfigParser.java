/*
 * Builds an AppConfig from the config service's JSON by reading feature controls, notifications,
 * update controls, download control and the warehouse locator service in that order. The three
 * localized sections are objects keyed by locale strings. Keys that LocaleUtils cannot parse are
 * skipped, as are values that are not objects, and each remaining entry goes to its own parser or
 * to ParserHolder. A missing required section throws JSONException, which parseAppConfig catches,
 * so callers get either a fully built config or null.
 */
package com.eldalix.app.android.config;

import com.eldalix.app.android.locale.LocaleUtils;
import com.eldalix.app.android.offers.config.OfferConfigParser;
import com.eldalix.app.android.utils.GeneralPreferences;
import com.raizlabs.android.coreutils.json.JSONHelper;
import com.raizlabs.android.coreutils.logging.Logger;
import com.raizlabs.android.parser.ParserHolder;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles parsing the data from the config service into {@link com.eldalix.app.android.config.AppConfig}s.
 */
public class ConfigParser {

    /**
     * Returns null for null input or on any JSONException; otherwise returns a config with every
     * required section filled.
     */
    public static AppConfig parseAppConfig(JSONObject jsonObject) {
        AppConfig appConfig = null;

        if (jsonObject != null) {
            // Built separately and only assigned to appConfig after the last step, so a
            // half-filled config is never returned.
            AppConfig parsedConfig = new AppConfig();
            try {
                // getJSONObject throws when "appFeatureControl" is missing, which makes this
                // section required.
                parsedConfig.setAppFeatureControls(parseLocalizedControls(jsonObject.getJSONObject
                        ("appFeatureControl")));
                // optJSONObject yields null when the key is missing, but
                // parseLocalizedAppNotifications throws on null, so notifications are required as
                // well.
                parsedConfig.setAppNotifications(parseLocalizedAppNotifications(jsonObject.optJSONObject("appNotifications")));
                JSONObject jsonUpdateControls = jsonObject.optJSONObject("appUpdateControl");

                // The update section is optional, but if it is present without an "Android"
                // object, the parser throws and the whole config becomes null.
                if (jsonUpdateControls != null) {
                    parsedConfig.setAppUpdateControls(parseLocalizedUpdateControls(jsonUpdateControls.optJSONObject("Android")));
                }

                // Requires "fileDownloadControl" and its "companyReference" object; if either is
                // missing, parsing fails.
                parseDownloadControl(jsonObject, parsedConfig);

                CostcoWebServiceInfo serviceInfo = new CostcoWebServiceInfo();
                // "webServices" is optional, but once present it must contain "warehouseLocatorV1"
                // with url, idKey and id, or setFromJSON throws.
                if (jsonObject.has("webServices")) {
                    JSONObject webservices = jsonObject.getJSONObject("webServices");
                    JSONObject warehouseLocator = webservices.getJSONObject("warehouseLocatorV1");
                    serviceInfo.setFromJSON(warehouseLocator);
                    parsedConfig.setWarehouseLocatorService(serviceInfo);
                }
                appConfig = parsedConfig;
            } catch (JSONException e) {
                // Logs the failure and leaves appConfig null. Side effects from earlier steps,
                // such as the stored geofence radius, are not undone.
                Logger.e(ConfigParser.class.getSimpleName(), "Error parsing app config", e);
            }
        }
        return appConfig;
    }

    private static void parseDownloadControl(JSONObject json, AppConfig config) throws JSONException {
        if (json == null) {
            throw new JSONException("Empty Download Control JSON");
        }

        JSONObject jsonDownloadControl = json.getJSONObject("fileDownloadControl");
        JSONObject jsonCompanyReference = jsonDownloadControl.getJSONObject("companyReference");
        // parsePayloadInfo catches its own errors, so a companyReference without url or
        // lastUpdateTimestamp gives a null payload info instead of failing the config.
        config.setCompanyReferencePayloadInfo(parsePayloadInfo(jsonCompanyReference));
        config.setOfferConfig(OfferConfigParser.parseOfferConfig(jsonDownloadControl.optJSONObject(
                "warehouseCoupons")));
    }

    /**
     * Returns null for null input or when either field is missing or of the wrong type; a partly
     * filled PayloadInfo is never returned.
     */
    private static PayloadInfo parsePayloadInfo(JSONObject json) {
        PayloadInfo payloadInfo = null;
        if (json != null) {
            PayloadInfo parsedInfo = new PayloadInfo();
            try {
                parsedInfo.setUrl(json.getString("url"));
                parsedInfo.setTimestamp(json.getLong("lastUpdateTimestamp"));
                payloadInfo = parsedInfo;
            } catch (JSONException e) {
                Logger.e(ConfigParser.class.getSimpleName(), "Error parsing app config", e);
            }
        }
        return payloadInfo;
    }

    /**
     * Throws only for null input. An object with no parseable locale keys yields an empty
     * LocalizedAppFeatureControls.
     */
    public static LocalizedAppFeatureControls parseLocalizedControls(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("Empty App Feature JSON");
        }

        final LocalizedAppFeatureControls controls = new LocalizedAppFeatureControls();

        JSONHelper.runOverKeys(jsonObject, new JSONHelper.JSONKeyDelegate() {
            @Override
            public void execute(JSONObject jobj, String key) {
                // If two keys parse to the same Locale, the one visited later replaces the earlier
                // entry.
                Locale locale = LocaleUtils.parseLocale(key);
                if (locale != null) {
                    AppFeatureControl control = parseAppFeatureControl(jobj.optJSONObject(key));
                    // parseAppFeatureControl returns null only when the locale's value is not a
                    // JSON object.
                    if (control != null) {
                        controls.putAppFeatureControl(locale, control);
                    }
                }
            }
        });

        return controls;
    }

    /**
     * Returns null only for null input. An object with no recognized feature keys still yields an
     * empty AppFeatureControl.
     */
    public static AppFeatureControl parseAppFeatureControl(JSONObject jsonControl) {
        AppFeatureControl appFeatureControl = null;
        if (jsonControl != null) {
            appFeatureControl = new AppFeatureControl();
            final AppFeatureControl control = appFeatureControl;

            JSONHelper.runOverKeys(jsonControl, new JSONHelper.JSONKeyDelegate() {
                @Override
                public void execute(JSONObject jobj, String key) {
                    JSONObject attributes = jobj.optJSONObject(key);
                    if (attributes != null) {
                        // Feature names not listed in AppFeatureControl.KeyNames are dropped
                        // without logging.
                        if (AppFeatureControl.KeyNames.isKeyRecognized(key)) {
                            AppFeatureLocaleControl featureControl =
                                    ParserHolder.parse(AppFeatureLocaleControl.class, attributes);
                            control.putFeatureControl(key, featureControl);
                        }
                    }
                }
            });
        }
        return appFeatureControl;
    }

    /**
     * Same key handling as parseLocalizedControls, except that the locale is also passed on so
     * per-locale preferences can be written.
     */
    public static LocalizedAppNotifications parseLocalizedAppNotifications(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("Empty AppNotifications JSON");
        }

        final LocalizedAppNotifications appNotifications = new LocalizedAppNotifications();

        JSONHelper.runOverKeys(jsonObject, new JSONHelper.JSONKeyDelegate() {
            @Override
            public void execute(JSONObject jobj, String key) {
                Locale locale = LocaleUtils.parseLocale(key);
                if (locale != null) {
                    AppNotifications notifications = parseAppNotifications(jobj.optJSONObject(key), locale);
                    if (notifications != null) {
                        appNotifications.putAppNotifications(locale, notifications);
                    }
                }
            }
        });

        return appNotifications;
    }

    /**
     * Returns null only for null input. Notification keys that getType does not recognize are
     * skipped.
     */
    public static AppNotifications parseAppNotifications(JSONObject jsonControl, final Locale locale) {
        AppNotifications appNotifications = null;

        if (jsonControl != null) {
            appNotifications = new AppNotifications();

            final AppNotifications controls = appNotifications;
            JSONHelper.runOverKeys(jsonControl, new JSONHelper.JSONKeyDelegate() {
                @Override
                public void execute(JSONObject jobj, String key) {
                    JSONObject attributes = jobj.optJSONObject(key);
                    if (attributes != null) {
                        AppNotification.AppNotificationType type = AppNotification.AppNotificationType.getType(key);
                        if (type != null) {
                            AppNotification appNotification = new AppNotification();
                            // optString returns an empty string when title or message is absent,
                            // so these fields are never null.
                            appNotification.setTitle(attributes.optString("title"));
                            appNotification.setMessage(attributes.optString("message"));
                            // optDouble returns NaN when an offset is absent, so a missing offset
                            // is stored as Float.NaN rather than 0.
                            appNotification.setHoursFromStart((float) attributes.optDouble("offsetHoursFromCouponBookStartDate"));
                            appNotification.setHoursFromEnd((float) attributes.optDouble("offsetHoursFromCouponBookEndDate"));

                            if (type == AppNotification.AppNotificationType.SHOPPING_LIST_REMINDER) {
                                // optInt returns 0 when "radius" is absent or not numeric, and
                                // that 0 is still stored.
                                int radius = attributes.optInt("radius");
                                // Writing this preference during parsing is a side effect; it
                                // persists even if a later section makes parseAppConfig return
                                // null.
                                GeneralPreferences.getInstance().setShoppingListGeofenceRadius(radius, locale);
                            }
                            // Entries are keyed by the type's value from getValue, so two JSON
                            // keys that map to the same type overwrite each other.
                            controls.setAppNotification(AppNotification.AppNotificationType.getValue(type), appNotification);
                        }
                    }
                }
            });
        }

        return appNotifications;
    }

    /**
     * Expects the object under "Android" in appUpdateControl; throws only when that object is
     * null.
     */
    public static LocalizedAppUpdateControls parseLocalizedUpdateControls(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            throw new JSONException("Empty AppUpdateControl in JSON");
        }

        final LocalizedAppUpdateControls localizedAppUpdateControls = new LocalizedAppUpdateControls();
        JSONHelper.runOverKeys(jsonObject, new JSONHelper.JSONKeyDelegate() {
            @Override
            public void execute(JSONObject jobj, String key) {
                Locale locale = LocaleUtils.parseLocale(key);
                if (locale != null) {
                    JSONObject jsonAppControl = jobj.optJSONObject(key);
                    if (jsonAppControl != null) {
                        // Whatever ParserHolder returns is stored without a null check.
                        AppUpdateControl control = ParserHolder.parse(AppUpdateControl.class, jsonAppControl);
                        localizedAppUpdateControls.putAppUpdateControls(locale, control);
                    }
                }
            }
        });
        return localizedAppUpdateControls;
    }
}
