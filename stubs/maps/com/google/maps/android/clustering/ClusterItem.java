/* Stand-in for the Google Maps SDK utility library (android-maps-utils; the Maps SDK it builds on
 * cannot initialise here): an item that a ClusterManager places on the map by its position. */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();
}
