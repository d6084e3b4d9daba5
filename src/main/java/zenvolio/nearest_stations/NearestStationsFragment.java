/*
 * Shows stations near the user in a list. onCreate checks once whether location providers are on,
 * and that choice picks either the stations layout or an error layout. When providers are on,
 * onViewCreated checks the network and the permission, then either asks for the permission or
 * takes one best-effort location fix. It then calls the stations endpoint with the coordinates, or
 * 0.0, 0.0 when there is no fix or no permission, and binds the result to a RecyclerView through
 * NearestStationsAdapter. mFixPending and mFixStopped let a fix interrupted by onPause restart in
 * onResume, and onDestroyView releases the subscription and Realm.
 */
package zenvolio.nearest_stations;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import zenvolio.nearest_stations.adapter.NearestStationsAdapter;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NearestStationsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "NearestStationsFragment";
    /**
     * Bundle key for a restored station list, read in onViewCreated.
     */
    private static final String STATE_STATIONS_LIST = "state_stations_list";

    private Realm realm;
    private NearestStationsActivity mActivity;
    private ImageView mLocalVouchersLoadingImageView;
    private RecyclerView mRecyclerView;
    private AppCompatImageView mErrorImg;
    private AppCompatTextView mErrorMessage;

    private NearestStationsAdapter mAdapter;
    private ArrayList<Station> nearestStationsList;
    private Location mMyLocation;

    /**
     * Coordinates of the latest fix, or 0.0 for both when the fix came back null.
     */
    private double mLatitude;
    private double mLongitude;

    /**
     * Snapshot taken in onCreate; it chooses the layout and whether the error texts are styled,
     * while setContent checks the providers again.
     */
    private boolean isProviderEnabled;
    private Context mContext;

    /**
     * Stays 0 when no user is logged in.
     */
    private int userId;

    /**
     * Held so onDestroyView can unsubscribe and stop a late response from touching released views.
     */
    private Subscription mSubscription;
    /**
     * True from the start of a fix until its callback runs; onPause copies it into mFixStopped so
     * onResume can restart the fix.
     */
    private boolean mFixPending;
    private boolean mFixStopped;

    private ArrayList<LogsData> mLogs;
    /**
     * When invoked, opens directions to the station's coordinates; any exception shows the
     * maps-unavailable error instead.
     */
    private OnNavigationItemItemClick itemClickListener = new OnNavigationItemItemClick() {
        @Override
        public void onNavigationItemClickListener(Station station) {
            try {
                Utils.openNavigation(getContext(), station.getLatitude(), station.getLongitude(), station);
            } catch (Exception e) {
                Utils.showErrorWhenNativeAppNotAvailable(getActivity(), Utils.SystemAppType.MAPS);
            }
        }
    };

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the view exists, because onCreateView needs it to pick a layout.
        isProviderEnabled = Utils.isLocationProvidersEnabled(getContext());
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view;
        // close, proximos and postos are dereferenced in onViewCreated whichever layout is
        // inflated, so both layouts need those ids.
        if (isProviderEnabled) {
            view = inflater.inflate(R.layout.fragment_nearest_stations, container, false);
        } else {
            view = inflater.inflate(R.layout.postos_proximos_error_pt, container, false);
        }

        return view;
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a NearestStationsActivity, or this cast throws ClassCastException.
        mActivity = (NearestStationsActivity) getActivity();
        mContext = getActivity();
        AppCompatTextView proximos;
        AppCompatTextView postos;
        AppCompatImageView close;

        close = (AppCompatImageView) view.findViewById(R.id.close);
        proximos = (AppCompatTextView) view.findViewById(R.id.proximos);
        postos = (AppCompatTextView) view.findViewById(R.id.postos);
        mLocalVouchersLoadingImageView = (ImageView) view.findViewById(R.id.promo_voucher_local_loading_animation);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.nearest_stations_recycler_view);
        mErrorImg = (AppCompatImageView) view.findViewById(R.id.error_img);
        mErrorMessage = (AppCompatTextView) view.findViewById(R.id.error_msg);

        proximos.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
        postos.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));

        // The error layout has two more texts, which get the same fonts as the header.
        if (!isProviderEnabled) {
            AppCompatTextView textLocalization = (AppCompatTextView) view.findViewById(R.id.error_localization);
            AppCompatTextView textDescription = (AppCompatTextView) view.findViewById(R.id.error_description);

            textLocalization.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-semibold.ttf"));
            textDescription.setTypeface(StringFormatUtils.setFont(mActivity, "fonts/canaro-book.ttf"));
        }

        close.setOnClickListener(this);

        // Runs before the saved list is restored, so after recreation the restored list is shown
        // at once and is replaced when the new fetch returns.
        setContent();

        if (savedInstanceState != null) {
            nearestStationsList = savedInstanceState.getParcelableArrayList(STATE_STATIONS_LIST);
            bindDataToList(nearestStationsList);
        }

        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        try {

            // If Realm fails to open, the error is printed and realm stays null, which
            // onDestroyView allows for.
            realm = Realm.getDefaultInstance();
        } catch (RealmError ex) {
            ex.printStackTrace();
        }

        mLogs = new ArrayList<>();

        Resources resources = getResources();
        LogHandler.addLog(mContext, resources.getString(R.string.nearest_station));
    }

    /**
     * Loads the nearest stations when the location providers are enabled
     */
    private void setContent() {

        // Checks the providers again with the activity, so a change since onCreate is seen; when
        // they are off, nothing is loaded.
        if (Utils.isLocationProvidersEnabled(mActivity)) {
            onLocationProviderEnabled();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                mActivity.finish();
                break;
        }
    }

    /**
     * Shows the network error or starts fetching stations, depending on location permission
     */
    private void onLocationProviderEnabled() {

        // Read before the permission checks. With the permission, a null last location waits for
        // a fix as well.
        mMyLocation = SmartLocation.with(mActivity).location().getLastLocation();

        // Without network, the loading view is hidden and the no-network message is shown; no
        // location is requested.
        if (!Utils.isNetworkAvailable(mActivity)) {
            hideLoadingView();
            mErrorImg.setVisibility(View.VISIBLE);
            mErrorMessage.setVisibility(View.VISIBLE);
            mErrorMessage.setText(getString(R.string.stations_fetch_no_network_error));
        } else {

            // Show loading
            showLoadingView();

            // Both granted branches start a fresh fix. Without the permission, a request is made
            // only on API 23 or later, and on older versions no branch runs.
            if (Utils.isLocationPermissionGranted(mActivity) && mMyLocation != null) { // We have a location given by the Gps
                getLocationWithGps();
            } else if (Utils.isLocationPermissionGranted(mActivity) && mMyLocation == null) {
                getLocationWithGps();
            } else if (!Utils.isLocationPermissionGranted(mActivity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestUserLocation();
            }
        }
    }

    private void getLocationWithGps() {
        // Set before start so onPause can tell that a fix is still outstanding.
        mFixPending = true;
        SmartLocation.with(mActivity).location()
            .config(LocationParams.BEST_EFFORT)
            .oneFix()
            .start(new OnLocationUpdatedListener() {
                @Override
                public void onLocationUpdated(Location location) {

                    // Stops updates after the single fix; clearing mFixPending keeps onResume from
                    // starting another.
                    SmartLocation.with(mActivity).location().stop();
                    mFixPending = false;
                    mMyLocation = location;

                    if (mMyLocation != null) {
                        // Obter as coordenadas de longitude e latitude da localização atual
                        mLatitude = mMyLocation.getLatitude();
                        mLongitude = mMyLocation.getLongitude();

                        // The response is later bound together with this location through the
                        // adapter.
                        syncNearestStations(mLatitude, mLongitude);
                    } else { // If location is still null let latitude and longitude be 0.0
                        mLatitude = 0.0;
                        mLongitude = 0.0;
                        syncNearestStations(mLatitude, mLongitude);
                    }
                }
            });
    }

    private void requestUserLocation() {
        // Request latitude longitude permission
        if (!Utils.isLocationPermissionGranted(mActivity)) {
            // The answer arrives in onRequestPermissionsResult with the same request code.
            requestPermissions(new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION }, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Used when the permission is refused; asks for stations at 0.0, 0.0.
     */
    private void getLocationWithoutGps() {
        syncNearestStations(0.0, 0.0);
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Check for location permission. If present process request
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // An empty result, as when the request is interrupted, counts as refused and falls
            // through to the 0.0, 0.0 request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationWithGps();
            } else {
                getLocationWithoutGps();
            }
        }
    }

    private void syncNearestStations(double latitude, double longitude) {

        // The comma-separated string names the station fields to return, and the time offset is
        // the device's difference from UTC. The call runs on the io scheduler and its results are
        // handled on the main thread, so the callbacks can touch views.
        mSubscription = NearestStationsClient.getInstance()
                .getNearestStations(latitude, longitude,
                    "address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating",
                    Utils.getTimezoneDifferenceFromUtc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<ArrayList<Station>>>() {
                    @Override public void onCompleted() {}

                    // Any failure leaves the list unbound and shows the error image and message.
                    @Override public void onError(Throwable e) {
                        mErrorImg.setVisibility(View.VISIBLE);
                        mErrorMessage.setVisibility(View.VISIBLE);
                        // Hide loading
                        hideLoadingView();
                    }

                    @Override public void onNext(BaseModel<ArrayList<Station>> model) {
                        // A fresh list replaces the previous one. A new adapter is bound only when
                        // the list has at least one station, and an empty result shows the error
                        // views instead.
                        nearestStationsList = new ArrayList<>();
                        nearestStationsList.addAll(model.getData());
                        if (nearestStationsList.size() > 0 && !nearestStationsList.isEmpty()) {
                            bindDataToList(nearestStationsList);
                            // Hide loading
                            hideLoadingView();
                        } else {
                            mErrorImg.setVisibility(View.VISIBLE);
                            mErrorMessage.setVisibility(View.VISIBLE);
                            // Hide loading
                            hideLoadingView();
                        }
                    }
                });
    }

    /**
     * Returns the access token of the LoginResponse stored under the settings key, or null when
     * none is stored.
     */
    private String getSessionToken() {
        String sessionToken;
        final LoginResponse loginResponse = Utils.getObjectFromSettings(mActivity, "preferences_v2:session", LoginResponse.class);
        if (loginResponse == null) sessionToken = null;
        else sessionToken = loginResponse.getAccessToken();
        return sessionToken;
    }

    private void bindDataToList(ArrayList<Station> stations) {

        // A new adapter is created on each call and carries the current mMyLocation; it is
        // attached only while the RecyclerView exists.
        mAdapter = new NearestStationsAdapter(mActivity, stations, mMyLocation, itemClickListener);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext());

        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @Override public void onPause() {
        super.onPause();
        SmartLocation.with(mActivity).location().stop();
        // Records whether this stop cut off a fix, so onResume restarts it; otherwise onResume
        // does nothing.
        mFixStopped = mFixPending;
    }

    @Override public void onResume() {
        super.onResume();
        // On the first resume the flag is false, so the fix started from onViewCreated is not
        // started twice.
        if (mFixStopped) {
            mFixStopped = false;
            getLocationWithGps();
        }
    }

    @Override public void onStop() {
        super.onStop();
        SmartLocation.with(mActivity).location().stop();
    }

    /**
     * Show loading view
     */
    private void showLoadingView() {
        // The ImageView's background must be an AnimationDrawable, or the cast throws.
        mLocalVouchersLoadingImageView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) mLocalVouchersLoadingImageView.getBackground()).start();
    }

    /**
     * Hide loading view
     */
    private void hideLoadingView() {
        mLocalVouchersLoadingImageView.setVisibility(View.GONE);
        ((AnimationDrawable) mLocalVouchersLoadingImageView.getBackground()).stop();
    }

    /**
     * Unsubscribing here keeps a late response from updating views that are gone; realm is set to
     * null so it is not closed twice.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();

        if (nearestStationsList != null) {
            nearestStationsList.clear();
        }
        nearestStationsList = null;

        // Detaching the adapter lets the RecyclerView drop its reference to the adapter and its
        // station list.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }

        mAdapter = null;
        mRecyclerView = null;
        mMyLocation = null;
    }

    /**
     * Passed into NearestStationsAdapter together with the station list.
     */
    public interface OnNavigationItemItemClick {
        void onNavigationItemClickListener(Station station);
    }
}
