/*
 * Stand-in for the Google Maps Marker (com.google.android.gms.maps.model): a pin that the map
 * stand-in draws at its position with its icon until it is removed.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** What the map that drew this marker does when it changes or goes. */
    public interface Owner {
        void onMarkerChanged(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public Marker(Owner owner, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("marker position must be set");
        }
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.onMarkerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.onMarkerChanged(this);
    }

    public void remove() {
        owner.onMarkerRemoved(this);
    }
}
