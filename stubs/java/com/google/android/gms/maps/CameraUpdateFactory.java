/*
 * Stand-in for the Google Maps CameraUpdateFactory (com.google.android.gms.maps).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(GoogleMap map) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(GoogleMap map) {
                CameraPosition now = map.getCameraPosition();
                return new CameraPosition(target, now.zoom, now.tilt, now.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(GoogleMap map) {
                return new CameraPosition(target, zoom, 0, 0);
            }
        });
    }

    /**
     * The closest camera that shows the whole box with padding pixels free on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Falls back to screen size before layout here, whereas the real update throws
        // IllegalStateException if the map has not been laid out yet.
        return new CameraUpdate(new CameraUpdate.Resolver() {
            @Override
            public CameraPosition resolve(GoogleMap map) {
                double west = Projection.worldX(bounds.southwest.longitude);
                double dx = Projection.worldX(bounds.northeast.longitude) - west;
                if (dx < 0) {
                    dx += 1;
                }
                double north = Projection.worldY(bounds.northeast.latitude);
                double dy = Projection.worldY(bounds.southwest.latitude) - north;
                double tile = map.tileSize();
                double fitX = dx == 0 ? Double.MAX_VALUE : Math.max(1, map.width() - 2 * padding) / (dx * tile);
                double fitY = dy == 0 ? Double.MAX_VALUE : Math.max(1, map.height() - 2 * padding) / (dy * tile);
                float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
                return new CameraPosition(Projection.fromWorld(west + dx / 2, north + dy / 2), zoom, 0, 0);
            }
        });
    }
}
