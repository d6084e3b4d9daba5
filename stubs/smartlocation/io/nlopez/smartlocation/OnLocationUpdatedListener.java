/* Stand-in for smartlocation's OnLocationUpdatedListener (smartlocation is not served here):
 * receives each location fix. */
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
