/* Stand-in for smartlocation's LocationParams (smartlocation is not served here): the minimum time
 * (ms) and distance (m) between location updates. */
package io.nlopez.smartlocation.location.config;

public class LocationParams {

    public static final LocationParams BEST_EFFORT = new LocationParams(2500, 150);

    private final long interval;
    private final float distance;

    private LocationParams(long interval, float distance) {
        this.interval = interval;
        this.distance = distance;
    }

    public long getInterval() {
        return interval;
    }

    public float getDistance() {
        return distance;
    }
}
