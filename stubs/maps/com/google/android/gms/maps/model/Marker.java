/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): a
 * marker on a GoogleMap, made by GoogleMap.addMarker. remove() takes it off its map. */
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;
    private final Runnable remover;

    /** Made by the map, which passes what removes the marker from it. */
    public Marker(MarkerOptions options, Runnable remover) {
        this.options = options;
        this.remover = remover;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void remove() {
        remover.run();
    }
}
