/*
 * Stand-in for the Google Maps CameraUpdate (com.google.android.gms.maps): a camera move that is
 * worked out against the map it is applied to.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    interface Resolver {
        CameraPosition resolve(GoogleMap map);
    }

    private final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }

    CameraPosition resolve(GoogleMap map) {
        return resolver.resolve(map);
    }
}
