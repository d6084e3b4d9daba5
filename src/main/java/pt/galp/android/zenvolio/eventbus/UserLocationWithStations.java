package pt.galp.android.zenvolio.eventbus;

import android.location.Location;

import java.util.ArrayList;

import pt.galp.android.zenvolio.models.Station;

/**
 * Posted with the fetched stations and the user's location (null when unknown), for the map and
 * the list.
 */
public class UserLocationWithStations {

    /**
     * Holds the caller's list itself, so edits by either side show through.
     */
    private final ArrayList<Station> stations;
    private final Location location;

    public UserLocationWithStations(ArrayList<Station> stations, Location location) {
        this.stations = stations;
        this.location = location;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }

    public Location getLocation() {
        return location;
    }
}
