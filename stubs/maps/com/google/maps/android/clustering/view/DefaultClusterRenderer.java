/* Stand-in for the Google Maps SDK utility library (android-maps-utils; the Maps SDK it builds on
 * cannot initialise here): draws a ClusterManager's clusters on its map. Each redraw replaces the
 * previous markers (no animation): a cluster that shouldRenderAsCluster is one marker, otherwise
 * each of its items gets a marker; the onBefore...Rendered hooks dress the markers (by default they
 * keep the default pin). A click on a marker goes to the cluster or item click listener. */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultClusterRenderer<T extends ClusterItem> {

    /** As in the library, clusters of up to this many items are drawn as their items. */
    private static final int MIN_CLUSTER_SIZE = 4;

    private final ClusterManager<T> mClusterManager;
    private final Map<Marker, T> mItemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> mClusterMarkers = new HashMap<>();
    private ClusterManager.OnClusterClickListener<T> mClickListener;
    private ClusterManager.OnClusterItemClickListener<T> mItemClickListener;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mClusterManager = clusterManager;
    }

    /** Called by the ClusterManager when this renderer starts drawing for it. */
    public void onAdd() {
        mClusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mItemClickListener != null && mItemClickListener.onClusterItemClick(mItemMarkers.get(marker));
            }
        });
        mClusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mClickListener != null && mClickListener.onClusterClick(mClusterMarkers.get(marker));
            }
        });
    }

    public void onClustersChanged(Set<? extends Cluster<T>> clusters) {
        for (Marker marker : mItemMarkers.keySet()) {
            mClusterManager.getMarkerCollection().remove(marker);
        }
        for (Marker marker : mClusterMarkers.keySet()) {
            mClusterManager.getClusterMarkerCollection().remove(marker);
        }
        mItemMarkers.clear();
        mClusterMarkers.clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, markerOptions);
                mClusterMarkers.put(mClusterManager.getClusterMarkerCollection().addMarker(markerOptions), cluster);
            } else {
                for (T item : cluster.getItems()) {
                    MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
                    onBeforeClusterItemRendered(item, markerOptions);
                    mItemMarkers.put(mClusterManager.getMarkerCollection().addMarker(markerOptions), item);
                }
            }
        }
    }

    public void setOnClusterClickListener(ClusterManager.OnClusterClickListener<T> listener) {
        mClickListener = listener;
    }

    public void setOnClusterItemClickListener(ClusterManager.OnClusterItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > MIN_CLUSTER_SIZE;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }
}
