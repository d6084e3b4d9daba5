/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): a move
 * of the camera, made by CameraUpdateFactory and applied by GoogleMap.moveCamera/animateCamera. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    /** The SDK's zoom range. */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    /** Null: keep the current target. */
    private final LatLng target;
    /** NaN: keep the current zoom. */
    private final float zoom;
    /** When set, target and zoom are worked out from these bounds and the map's size. */
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, on a map of the given size in pixels. Bounds are fitted,
     * inside the padding, at the largest zoom that shows them whole, as the SDK does; like the
     * SDK, that needs a map that has been laid out.
     */
    CameraPosition apply(CameraPosition current, int width, int height, float density) {
        if (bounds != null) {
            if (width == 0 || height == 0) {
                throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
            }
            double spanX = (bounds.northeast.longitude - bounds.southwest.longitude) / 360d;
            double spanY = GoogleMap.mercatorY(bounds.southwest.latitude)
                    - GoogleMap.mercatorY(bounds.northeast.latitude);
            double worldAtZoom0 = GoogleMap.TILE_SIZE_DP * density;
            double fitX = spanX > 0 ? log2((width - 2 * padding) / (worldAtZoom0 * spanX)) : MAX_ZOOM;
            double fitY = spanY > 0 ? log2((height - 2 * padding) / (worldAtZoom0 * spanY)) : MAX_ZOOM;
            return new CameraPosition.Builder().target(bounds.getCenter())
                    .zoom(clampZoom((float) Math.min(fitX, fitY))).build();
        }
        return new CameraPosition.Builder()
                .target(target != null ? target : current.target)
                .zoom(Float.isNaN(zoom) ? current.zoom : clampZoom(zoom))
                .build();
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
