/*
 * Carries a single Station reference, which getStation returns exactly as stored.
 */
package pt.galp.android.zenvolio.eventbus;

import pt.galp.android.zenvolio.models.Station;

public class UpdateFavouriteState {

    private Station station;

    public UpdateFavouriteState(Station station) {
        this.station = station;
    }

    public Station getStation() {
        return station;
    }
}
