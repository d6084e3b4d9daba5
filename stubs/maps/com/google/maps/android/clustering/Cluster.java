/* Stand-in for the Google Maps SDK utility library (android-maps-utils; the Maps SDK it builds on
 * cannot initialise here): a group of nearby items that a ClusterManager shows as one. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
