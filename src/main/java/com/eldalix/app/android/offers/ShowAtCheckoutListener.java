package com.eldalix.app.android.offers;

/**
 * Told when a clipped offer must be shown at checkout, so that the user is warned.
 */
public interface ShowAtCheckoutListener {
    void warnAboutCheckout();
}
