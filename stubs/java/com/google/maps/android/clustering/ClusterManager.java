/*
 * Stand-in for android-maps-utils' ClusterManager (com.google.maps.android.clustering): groups the
 * items that lie within 100 dp of each other at the map's zoom (as the library's default
 * distance-based algorithm does), hands the groups to its renderer, clusters again when the
 * camera settles at another zoom, and passes marker clicks to the cluster / item listeners.
 * Clustering runs at once on the calling thread.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final double MAX_DISTANCE_AT_ZOOM = 100;

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final MarkerManager.Collection markers;
    private final MarkerManager.Collection clusterMarkers;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private float clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.markerManager = new MarkerManager(map);
        this.markers = markerManager.newCollection();
        this.clusterMarkers = markerManager.newCollection();
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getMarkerCollection() {
        return markers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return clusterMarkers;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        // The old renderer's markers stay on the map here, unlike the library, which clears both
        // marker collections and detaches the old renderer before attaching the new one.
        this.renderer = renderer;
        renderer.setOnClusterClickListener(clusterClickListener);
        renderer.setOnClusterItemClickListener(itemClickListener);
        cluster();
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
        renderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
        renderer.setOnClusterItemClickListener(listener);
    }

    public void clearItems() {
        items.clear();
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void cluster() {
        clusteredZoom = map.getCameraPosition().zoom;
        renderer.onClustersChanged(group(clusteredZoom));
    }

    @Override
    public void onCameraIdle() {
        if (map.getCameraPosition().zoom != clusteredZoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markerManager.onMarkerClick(marker);
    }

    /** Each item not yet taken starts a group of the untaken items in the square around it. */
    private Set<Cluster<T>> group(float zoom) {
        double span = MAX_DISTANCE_AT_ZOOM / Math.pow(2, (int) zoom) / 256;
        Set<Cluster<T>> result = new LinkedHashSet<>();
        Set<T> taken = new LinkedHashSet<>();
        for (T item : items) {
            if (!taken.add(item)) {
                continue;
            }
            double[] center = world(item.getPosition());
            StaticCluster<T> cluster = new StaticCluster<>(item.getPosition());
            cluster.items.add(item);
            for (T other : items) {
                // An item taken by an earlier cluster stays there even when this cluster's centre
                // is nearer, unlike the library's distance-based algorithm, which moves such an
                // item to the nearer cluster.
                if (taken.contains(other)) {
                    continue;
                }
                double[] point = world(other.getPosition());
                if (Math.abs(point[0] - center[0]) <= span / 2 && Math.abs(point[1] - center[1]) <= span / 2) {
                    cluster.items.add(other);
                    taken.add(other);
                }
            }
            result.add(cluster);
        }
        return result;
    }

    private static double[] world(LatLng position) {
        double sin = Math.sin(Math.toRadians(position.latitude));
        return new double[]{(position.longitude + 180) / 360, 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)};
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng center;
        final List<T> items = new ArrayList<>();

        StaticCluster(LatLng center) {
            this.center = center;
        }

        @Override
        public LatLng getPosition() {
            return center;
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
