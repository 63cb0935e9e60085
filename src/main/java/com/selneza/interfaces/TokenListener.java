/*
 * Notified whether a token is valid or invalid, with one method for each outcome.
 */
package com.selneza.interfaces;

public interface TokenListener {
    void onTokenValid();

    void onTokenInvalid();
}
