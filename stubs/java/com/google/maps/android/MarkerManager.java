/*
 * Stand-in for android-maps-utils' MarkerManager (com.google.maps.android): groups a map's
 * markers into collections, each with its own click listener.
 */
package com.google.maps.android;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Relays only marker clicks; the library's MarkerManager also relays info-window and drag events
 * and can name and look up collections.
 */
public class MarkerManager implements GoogleMap.OnMarkerClickListener {

    private final GoogleMap map;
    private final Map<Marker, Collection> owners = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = owners.get(marker);
        return collection != null && collection.clickListener != null && collection.clickListener.onMarkerClick(marker);
    }

    public class Collection {
        private final Set<Marker> markers = new LinkedHashSet<>();
        private GoogleMap.OnMarkerClickListener clickListener;

        public Marker addMarker(MarkerOptions options) {
            Marker marker = map.addMarker(options);
            markers.add(marker);
            owners.put(marker, this);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (markers.remove(marker)) {
                owners.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        public void clear() {
            for (Marker marker : markers) {
                owners.remove(marker);
                marker.remove();
            }
            markers.clear();
        }

        public java.util.Collection<Marker> getMarkers() {
            return Collections.unmodifiableCollection(markers);
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
            clickListener = listener;
        }
    }
}
