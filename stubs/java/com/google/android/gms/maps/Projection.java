/*
 * Stand-in for the Google Maps Projection (com.google.android.gms.maps): Web Mercator, as the real
 * map uses; at zoom z the world is 256dp * 2^z wide. World coordinates run from 0 to 1.
 */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double scale;

    Projection(CameraPosition camera, int width, int height, float tileSize) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.scale = tileSize * Math.pow(2, camera.zoom);
    }

    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360.0 - 180.0);
    }

    /**
     * Tilt and bearing are ignored here and in fromScreenLocation, unlike Google Maps, whose
     * projection follows a tilted or rotated camera.
     */
    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        if (dx > 0.5) {
            dx -= 1;
        } else if (dx < -0.5) {
            dx += 1;
        }
        double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        return new Point((int) Math.round(width / 2.0 + dx * scale), (int) Math.round(height / 2.0 + dy * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = worldX(camera.target.longitude) + (point.x - width / 2.0) / scale;
        double y = worldY(camera.target.latitude) + (point.y - height / 2.0) / scale;
        return fromWorld(x, Math.max(0, Math.min(1, y)));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = width / scale >= 1
                ? new LatLngBounds(new LatLng(nearLeft.latitude, -180), new LatLng(farRight.latitude, 179.999999))
                : new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude), new LatLng(farRight.latitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }
}
