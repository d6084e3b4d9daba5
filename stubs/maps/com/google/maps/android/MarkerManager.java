/* Stand-in for the Google Maps SDK utility library (android-maps-utils; the Maps SDK it builds on
 * cannot initialise here): splits a map's markers into collections, each with its own marker click
 * listener and info window adapter. Set as the map's listener or adapter, it hands each marker to
 * its collection's. */
package com.google.maps.android;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Each Collection adds markers through the map and records them in the manager's shared table. The
 * callbacks look a marker up there, and give null or false when no collection holds it or its
 * collection has no such handler.
 */
public class MarkerManager implements GoogleMap.OnMarkerClickListener, GoogleMap.InfoWindowAdapter {

    private final GoogleMap mMap;
    private final Map<Marker, Collection> mAllMarkers = new HashMap<>();

    public MarkerManager(GoogleMap map) {
        mMap = map;
    }

    public Collection newCollection() {
        return new Collection();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        Collection collection = mAllMarkers.get(marker);
        if (collection != null && collection.mInfoWindowAdapter != null) {
            return collection.mInfoWindowAdapter.getInfoWindow(marker);
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        Collection collection = mAllMarkers.get(marker);
        if (collection != null && collection.mInfoWindowAdapter != null) {
            return collection.mInfoWindowAdapter.getInfoContents(marker);
        }
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Collection collection = mAllMarkers.get(marker);
        return collection != null && collection.mMarkerClickListener != null
                && collection.mMarkerClickListener.onMarkerClick(marker);
    }

    public class Collection {

        private final Set<Marker> mMarkers = new HashSet<>();
        private GoogleMap.OnMarkerClickListener mMarkerClickListener;
        private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;

        public Marker addMarker(MarkerOptions opts) {
            Marker marker = mMap.addMarker(opts);
            mMarkers.add(marker);
            mAllMarkers.put(marker, this);
            return marker;
        }

        public boolean remove(Marker marker) {
            if (mMarkers.remove(marker)) {
                mAllMarkers.remove(marker);
                marker.remove();
                return true;
            }
            return false;
        }

        public void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener markerClickListener) {
            mMarkerClickListener = markerClickListener;
        }

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter infoWindowAdapter) {
            mInfoWindowAdapter = infoWindowAdapter;
        }
    }
}
