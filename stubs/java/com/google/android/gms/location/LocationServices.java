/*
 * Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the API
 * token and the fused location provider, which answers from Android's LocationManager.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api<Void> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
