package com.eldalix.app.android.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The features of one locale: the URL of each page or service the app links to.
 */
public class AppFeatureControl {

    /**
     * The feature keys the app knows; others in the config are dropped.
     */
    public static class KeyNames {
        public static final String HOME = "home";
        public static final String ONLINE_OFFERS = "onlineOffers";
        public static final String TRAVEL = "travel";
        public static final String MEMBERSHIP = "membership";
        public static final String PHARMACY = "pharmacy";
        public static final String BUSINESS_CENTER = "businessCenter";
        public static final String SERVICES = "services";
        public static final String AEROPLAN = "aeroplan";
        public static final String EMAIL_OPT_IN = "emailOptIn";
        public static final String TYPE_AHEAD = "typeAhead";
        public static final String NAV_TREE = "navTree";

        private static final Set<String> KEYS = new HashSet<>(Arrays.asList(HOME, ONLINE_OFFERS, TRAVEL,
                MEMBERSHIP, PHARMACY, BUSINESS_CENTER, SERVICES, AEROPLAN, EMAIL_OPT_IN, TYPE_AHEAD, NAV_TREE));

        public static boolean isKeyRecognized(String key) {
            return KEYS.contains(key);
        }
    }

    private final Map<String, AppFeatureLocaleControl> featureControls = new HashMap<>();

    public void putFeatureControl(String key, AppFeatureLocaleControl control) {
        featureControls.put(key, control);
    }

    /**
     * @return The URL of the feature, or null when this locale does not offer it.
     */
    public String getNavigationItemUrl(String key) {
        AppFeatureLocaleControl control = featureControls.get(key);
        return control == null ? null : control.getUrl();
    }
}
