/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): the
 * image of a marker, kept as the Bitmap or the drawable resource id it was made from (the other one
 * is null or 0). */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
