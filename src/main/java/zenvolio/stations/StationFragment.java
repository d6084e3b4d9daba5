/*
 * Creates station detail fragments whose identity, locations and layout-animation flag travel in
 * the arguments Bundle, so they can be recreated from those arguments alone. It also supplies the
 * click behaviour for the station ads view, which opens the premium fuel information screen by
 * posting a navigation event on the default EventBus instead of touching a FragmentManager
 * directly.
 */
package zenvolio.stations;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationBaseFragment;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoFragment;

public class StationFragment extends StationBaseFragment {

    /**
     * Delegates with animateLayoutChanges set to false, so the Bundle holds the same four keys as
     * the full overload but never a "bundle_station" entry.
     */
    public static StationFragment newInstance(String stationId, Location myLocation, Location stationLocation) {
        return newInstance(stationId, myLocation, stationLocation, false);
    }

    /**
     * The caller's own position goes under "bundle_station_location" and the station's position
     * under "bundle_station_details_location"; swapping the two arguments would silently swap them
     * for any reader of these keys.
     */
    public static StationFragment newInstance(String stationId, Location myLocation, Location stationLocation, boolean animateLayoutChanges) {
        StationFragment fragment = new StationFragment();

        Bundle args = new Bundle();
        args.putString("bundle_station_id", stationId);
        args.putParcelable("bundle_station_location", myLocation);
        args.putParcelable("bundle_station_details_location", stationLocation);
        args.putBoolean("bundle_animate_layout_changes", animateLayoutChanges);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * Same four keys as the overload above, plus the already loaded Station as a parcelable under
     * "bundle_station".
     */
    public static StationFragment newInstance(String stationId,Station station, Location myLocation, Location stationLocation, boolean animateLayoutChanges) {
        StationFragment fragment = new StationFragment();

        Bundle args = new Bundle();
        args.putString("bundle_station_id", stationId);
        args.putParcelable("bundle_station", station);
        args.putParcelable("bundle_station_location", myLocation);
        args.putParcelable("bundle_station_details_location", stationLocation);
        args.putBoolean("bundle_animate_layout_changes", animateLayoutChanges);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    protected View.OnClickListener getStationsAdsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click builds a new FuelsInfoFragment keyed by PREMIUM_FUEL_KEY with its
                // other three arguments null. The actual fragment transaction is left to whatever
                // subscriber handles NavigateToFragmentEvent.
                Fragment fragment =FuelsInfoFragment.newInstance(PREMIUM_FUEL_KEY, null, null, null);
               EventBus.getDefault().post(new NavigateToFragmentEvent(fragment,true));
            }
        };
    }

    public static final String PREMIUM_FUEL_KEY="evologic";
}
