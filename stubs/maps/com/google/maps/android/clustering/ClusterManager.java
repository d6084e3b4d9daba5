/* Stand-in for the Google Maps SDK utility library (android-maps-utils 0.4.x, whose ClusterManager
 * follows the map's camera through OnCameraChangeListener; the Maps SDK it builds on cannot
 * initialise here). Groups its items by the cells of a grid over the world, 100 points wide at the
 * current zoom (as the library's GridBasedAlgorithm), and hands the clusters to its renderer, which
 * makes the markers: cluster() does it at once, on the calling thread, and a camera change does it
 * again when the zoom has changed. Marker clicks go through it to the renderer's listeners. */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.MarkerManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener {

    private static final int GRID_SIZE = 100;

    private final GoogleMap mMap;
    private final MarkerManager mMarkerManager;
    private final MarkerManager.Collection mMarkers;
    private final MarkerManager.Collection mClusterMarkers;
    private final List<T> mItems = new ArrayList<>();
    private DefaultClusterRenderer<T> mRenderer;
    private CameraPosition mPreviousCameraPosition;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        mMap = map;
        mMarkerManager = new MarkerManager(map);
        mClusterMarkers = mMarkerManager.newCollection();
        mMarkers = mMarkerManager.newCollection();
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
        mRenderer.onAdd();
    }

    public MarkerManager.Collection getMarkerCollection() {
        return mMarkers;
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public MarkerManager getMarkerManager() {
        return mMarkerManager;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer.onClustersChanged(new LinkedHashSet<Cluster<T>>());
        mRenderer = renderer;
        mRenderer.onAdd();
        mRenderer.setOnClusterClickListener(mOnClusterClickListener);
        mRenderer.setOnClusterItemClickListener(mOnClusterItemClickListener);
        cluster();
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
    }

    public void clearItems() {
        mItems.clear();
    }

    /** Groups the items at the map's current zoom and has the renderer redraw them. */
    public void cluster() {
        mRenderer.onClustersChanged(getClusters(mMap.getCameraPosition().zoom));
    }

    private Set<Cluster<T>> getClusters(float zoom) {
        long numCells = (long) Math.ceil(256 * Math.pow(2, zoom) / GRID_SIZE);
        Map<Long, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : mItems) {
            LatLng position = item.getPosition();
            double sin = Math.sin(Math.toRadians(position.latitude));
            long cellX = (long) Math.floor((position.longitude + 180) / 360 * numCells);
            long cellY = (long) Math.floor((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * numCells);
            StaticCluster<T> cluster = cells.get(cellY * numCells + cellX);
            if (cluster == null) {
                // The cluster stands at the centre of its cell.
                double centreY = (cellY + 0.5) / numCells;
                cluster = new StaticCluster<>(new LatLng(
                        Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY)))),
                        (cellX + 0.5) / numCells * 360 - 180));
                cells.put(cellY * numCells + cellX, cluster);
            }
            cluster.items.add(item);
        }
        return new LinkedHashSet<Cluster<T>>(cells.values());
    }

    /** Clusters again only when the zoom has changed: a pan keeps the same groups. */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        CameraPosition position = mMap.getCameraPosition();
        if (mPreviousCameraPosition != null && mPreviousCameraPosition.zoom == position.zoom) {
            return;
        }
        mPreviousCameraPosition = position;
        cluster();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return getMarkerManager().onMarkerClick(marker);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
        mRenderer.setOnClusterClickListener(listener);
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
        mRenderer.setOnClusterItemClickListener(listener);
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {

        private final LatLng centre;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng centre) {
            this.centre = centre;
        }

        @Override
        public LatLng getPosition() {
            return centre;
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
