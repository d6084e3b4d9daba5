/*
 * Hands over a station list. getStations returns the same ArrayList that was passed to the
 * constructor, so any changes made to it are shared.
 */
package pt.galp.android.zenvolio.eventbus;

import java.util.ArrayList;

import pt.galp.android.zenvolio.models.Station;

public class StationsListEvent {

    private ArrayList<Station> stations;

    public StationsListEvent(ArrayList<Station> stations) {
        this.stations = stations;
    }

    public ArrayList<Station> getStations() {
        return stations;
    }
}
