/*
 * Stand-in for android-maps-utils' DefaultClusterRenderer (com.google.maps.android.clustering.view):
 * a group of more than four items becomes one round marker showing the count in getColor(size);
 * other items get their own marker, set up by onBeforeClusterItemRendered. Markers are replaced
 * at once, without the library's animation.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {

    private static final int MIN_CLUSTER_SIZE = 4;

    private final float density;
    private final ClusterManager<T> clusterManager;
    private final Map<T, Marker> itemMarkers = new HashMap<>();
    private final Map<Marker, T> markerItems = new HashMap<>();
    private final Map<Marker, Cluster<T>> markerClusters = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private ClusterManager.OnClusterItemClickListener<T> itemClickListener;

    /**
     * The map argument is ignored here, unlike the library, which keeps it; markers go only
     * through the cluster manager's collections.
     */
    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.clusterManager = clusterManager;
    }

    protected int getColor(int clusterSize) {
        // One fixed colour whatever the size, unlike the library, whose hue shifts as clusters
        // grow.
        return Color.rgb(0x00, 0x99, 0xCC);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
        int size = (int) (40 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getColor(cluster.getSize()));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        // Draws the exact count, unlike the library, which shows larger clusters as a rounded-down
        // bucket such as "20+".
        canvas.drawText(String.valueOf(cluster.getSize()), size / 2f, size / 2f + 5 * density, paint);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        MarkerManager.Collection markers = clusterManager.getMarkerCollection();
        MarkerManager.Collection clusterMarkers = clusterManager.getClusterMarkerCollection();
        markers.clear();
        clusterMarkers.clear();
        itemMarkers.clear();
        markerItems.clear();
        markerClusters.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                markerClusters.put(clusterMarkers.addMarker(options), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions options = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, options);
                    Marker marker = markers.addMarker(options);
                    itemMarkers.put(item, marker);
                    markerItems.put(marker, item);
                }
            }
        }
        markers.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                T item = markerItems.get(marker);
                return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
            }
        });
        clusterMarkers.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Cluster<T> cluster = markerClusters.get(marker);
                return cluster != null && clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
            }
        });
    }

    @Override
    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public Marker getMarker(T item) {
        return itemMarkers.get(item);
    }

    public T getClusterItem(Marker marker) {
        return markerItems.get(marker);
    }

    public Cluster<T> getCluster(Marker marker) {
        return markerClusters.get(marker);
    }
}
