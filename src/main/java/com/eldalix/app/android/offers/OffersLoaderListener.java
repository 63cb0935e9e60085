package com.eldalix.app.android.offers;

import android.support.annotation.DrawableRes;

/**
 * Implemented by the activity that hosts the offer state screens, which set its action bar background.
 */
public interface OffersLoaderListener {
    void setActionBarBackground(@DrawableRes int drawableRes);
}
