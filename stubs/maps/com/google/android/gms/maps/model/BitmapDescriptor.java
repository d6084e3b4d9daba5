/* Stand-in for the Google Maps SDK (the served jar cannot initialise without Play services): the
 * image of a marker, kept as the Bitmap or the drawable resource id it was made from (the other one
 * is null or 0). */
package com.google.android.gms.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;
    private Bitmap decoded;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * Not in the SDK: the stand-in map draws its markers with this. A resource is decoded once, as
     * a bitmap image (so marker resources must be PNG or JPEG, as for the real SDK).
     */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap != null) {
            return bitmap;
        }
        if (decoded == null) {
            decoded = BitmapFactory.decodeResource(resources, resourceId);
        }
        return decoded;
    }
}
