/*
 * Immutable carrier of a single Location for EventBus subscribers; it holds whatever the poster
 * passed, null included.
 */
package pt.galp.android.zenvolio.eventbus;

import android.location.Location;

/**
 * Posted with the user's current location.
 */
public class UserLocationEvent {

    private final Location location;

    public UserLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
