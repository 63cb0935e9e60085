/*
 * Gives read-and-clear access to offer IDs kept as the keys of a dedicated preferences file. The
 * eagerly created singleton needs init called with a context before its other methods are used,
 * because the inner preferences manager is null until then.
 */
package com.eldalix.app.android.offers;

import android.content.Context;

import com.raizlabs.BasePreferencesManager;

import java.util.Set;

/**
 * Description: Legacy code allowing us to migrate away from clipped offers
 */
@Deprecated
public class ClippedOffersManager {

    private static ClippedOffersManager INSTANCE = new ClippedOffersManager();

    public static ClippedOffersManager getInstance() {
        return INSTANCE;
    }

    private ClippedOffersPreferenceManager mClippedOffersPrefManager;

    public void init(Context context) {
        mClippedOffersPrefManager = new ClippedOffersPreferenceManager(context);
    }

    public Set<String> getLegacyClippedIds() {
        return mClippedOffersPrefManager.getAllClippedIds();
    }

    public void clearAllClippedOffers() {
        mClippedOffersPrefManager.clearAllOffers();
    }

    static class ClippedOffersPreferenceManager extends BasePreferencesManager {
        private static final String PREFERENCES_CLIPPED_OFFERS = "ClippedOffersPreferences";

        @Override
        protected
        String getPreferencesName() {
            return PREFERENCES_CLIPPED_OFFERS;
        }

        public ClippedOffersPreferenceManager(Context context) {
            init(context);
        }

        Set<String> getAllClippedIds() {
            // Only the keys are returned; the stored values are ignored.
            return getSharedPreferences().getAll()
                                         .keySet();
        }

        void clearAllOffers() {
            // apply writes to disk asynchronously, while the in-memory preferences are cleared at
            // once, so reads right after see no IDs.
            getSharedPreferences().edit()
                                  .clear()
                                  .apply();
        }
    }

}
