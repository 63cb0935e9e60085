/*
 * Stand-in for com.pluscubed.picasaclient.PicasaLoginListener (PicasaClient, not served; the Picasa
 * service is gone): told when the Google sign-in for the photos finished or failed.
 */
package com.pluscubed.picasaclient;

public interface PicasaLoginListener {
    void onLoginError(Throwable e);

    void onLoginCompleted();
}
