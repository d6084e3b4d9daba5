/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): told
 * when the map of a SupportMapFragment is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
