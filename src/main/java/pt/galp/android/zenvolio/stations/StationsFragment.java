/*
 * Shows fuel stations on a clustered map. It starts from a saved or locally cached station list,
 * marks favourites, and then either downloads the filter definitions or goes straight to fetching
 * stations with RxJava. Stations outside the radius filter are removed before they are clustered,
 * and a custom "you are here" marker stands in for the map's own location layer. The selected and
 * default filter maps are shared with the hosting StationsActivity and with settings under the
 * "cached_filters_key" keys. Screen-view log entries are stored in Realm and sent in batches of at
 * least ten.
 */
package pt.galp.android.zenvolio.stations;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.daimajia.androidanimations.library.YoYo;
import com.elvishew.xlog.XLog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.nearest_stations.NearestStationsActivity;
import zenvolio.stations.StationsActivity;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.animations.Animations;
import pt.galp.android.zenvolio.favorites.FavoritesClient;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.gps.LocationProvidersStatusReceiver;
import pt.galp.android.zenvolio.logs.LogsClient;
import pt.galp.android.zenvolio.models.Filter;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Logs;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Option;
import pt.galp.android.zenvolio.models.RangeOption;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.SwitchOption;
import pt.galp.android.zenvolio.models.UserSessionEvent;
import pt.galp.android.zenvolio.stations.filters.FiltersFragment;
import pt.galp.android.zenvolio.stations.filters.controller.FiltersController;
import pt.galp.android.zenvolio.stations.filters.controller.FiltersControllerInterface;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StationInfoWindowAdapter;
import pt.galp.android.zenvolio.utils.StationRenderer;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.HttpException;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StationsFragment extends Fragment
        implements OnMapReadyCallback, FiltersControllerInterface, View.OnClickListener {

    /**
     * Request code handed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Duration given to the YoYo slide-in animation of the filters overlay in showFiltersFragment.
     */
    public static final int FILTERS_SLIDE_DURATION = 400;
    /**
     * Bundle key under which onSaveInstanceState stores stationList and onCreate reads it back.
     */
    private static final String STATE_STATIONS_LIST = "state_stations_list";
    /**
     * Filter maps are keyed by the hashCode of an option key, so setMarkers finds the radius
     * option under RADIUS_KEY.hashCode(). The field is static but not final, so code elsewhere can
     * reassign it.
     */
    public static String RADIUS_KEY = "radius";
    public static final String TAG = "StationsFragment";
    private GoogleMap mMap;
    private ClusterManager<Station> mClusterManager;
    private Menu mMenu;
    private FrameLayout mFiltersContainer;
    private Realm realm;
    /**
     * Maps station id to station and is rebuilt on every setMarkers pass. Every station iterated
     * in that pass is put here, including ones just removed from stationList for being outside the
     * radius. jumpToMarkerByStationId reads from it.
     */
    private HashMap<String, Station> mStations;
    /**
     * Station last opened from a marker click or jumpToMarkerByStationId. While it is non-null,
     * onCreateOptionsMenu and the location snackbar's dismiss callback do not re-show the
     * nearest-stations button.
     */
    private Station loadedStation = null;
    /**
     * Current station list, filled first from the saved bundle or the local cache and later
     * replaced by each server response. setMarkers removes out-of-radius entries from this same
     * list, and moveCameraToNearestStations reorders it in place.
     */
    private ArrayList<Station> stationList = null;
    /**
     * User-selected filter options, keyed by the hashCode of each option key. The value is null
     * until it is loaded from settings or handed over by closeFiltersFragment.
     */
    private HashMap<Integer, FilterOption> mFilterOptions = null;
    /**
     * Default filter options, keyed like mFilterOptions. setMarkers falls back to this map for the
     * radius when the selected map has none.
     */
    private HashMap<Integer, FilterOption> mFilterOptionsDefault = null;
    private CoordinatorLayout mCoordinatorLayout;
    private AppCompatImageView imgMyLocation;
    /**
     * Detached copies of this user's pending log entries, which are sent together as one Logs
     * batch.
     */
    private ArrayList<LogsData> mLogs;
    /**
     * Stays 0 when nobody is logged in at creation time; registerLogs tags every entry with this
     * value.
     */
    private int userId;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static StationsFragment newInstance() {
        return new StationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle takes precedence over the local cache, so a recreated fragment shows the
        // list it had before.
        if (savedInstanceState != null) {
            stationList = savedInstanceState.getParcelableArrayList(STATE_STATIONS_LIST);
        } else {
            stationList = MapUtils.getLocalStationsData();
        }

        // Only sets favourites to true from the locally stored ids; nothing is unmarked here.
        if (stationList != null) {
            String[] favoritesFromLocalHandler = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());
            markStationsAsFavorited(stationList, favoritesFromLocalHandler);
        }

        // Runs before any view or map exists. A fix obtained now is only stored in mMyLocation,
        // and onMapReady uses it later. Without permission on API 23 and later, this path may ask
        // for it.
        if (isLocationProvidersEnabled()) {
            onLocationProviderEnabled();
        } else {
            onLocationProviderDisabled();
        }

        // Read before registerLogs, which writes this id onto the new log entry and queries by it.
        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }
        // If Realm cannot be opened, realm stays null: registerLogs then returns at once and
        // onDestroy skips the close.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            e.printStackTrace();
        }
        // The list must exist before registerLogs clears and fills it.
        mLogs = new ArrayList<>();
        registerLogs();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stations, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The map is delivered later through onMapReady; until then mMap is null and every
        // map-touching method checks it.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorlayout);

        mFiltersContainer = (FrameLayout) view.findViewById(R.id.overlay_filter_fragment_container);

        imgMyLocation = (AppCompatImageView) view.findViewById(R.id.imgLocation);
        imgMyLocation.setOnClickListener(this);

        // Bound only here. Helpers such as showNearestStationsButton null-check it because they
        // can run from onCreate before the view exists.
        mNearestStation = (AppCompatImageButton) view.findViewById(R.id.nearest_station_button);
        mNearestStation.setOnClickListener(nearestStationClickListener);

        // Loads the cached filters before the map is ready, so onMapReady can decide between
        // fetching filters and fetching stations.
        setContent();

        // Without usable Play Services, the map and the nearest button are hidden and the error
        // view is shown. checkPlayServices may also open a resolution dialog.
        if (!checkPlayServices()) {
            mNearestStation.setVisibility(View.GONE);
            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.GONE);
            }
            view.findViewById(R.id.error_view).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one "Screen View" entry for the logged-in user to Realm, then reads back all of that
     * user's entries. Once at least ten are stored, it submits them and deletes them on success.
     * Example: nine stored plus this one makes ten, so a request is sent; seven plus one makes
     * eight, so the entries wait for later visits.
     */
    private void registerLogs() {
        if (realm == null) {
            return;
        }
        // Nothing is recorded for anonymous users.
        if (UserUtils.isLoggedIn()) {
            final Logs logs = new Logs();
            logs.setToken(UserUtils.getSessionData().getAccessToken());
            logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
            logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
            logs.setVersion(String.valueOf(Globals.VERSION_NAME));
            logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
            final LogsData logsData = new LogsData();
            logsData.setScreenDescription(getActivity().getResources().getString(R.string.map));
            logsData.setActionDescription("Screen View");
            logsData.setValue("");
            logsData.setOnline(Utils.isNetworkAvailable(getActivity()));
            logsData.setTimestamp(Utils.formatDateLog());
            logsData.setUserId(userId);
            // executeTransaction commits synchronously, so the query below already sees the entry
            // just added.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(logsData);
                }
            });

            // Managed results that stay live. They are kept in submitted so the same objects can
            // be deleted after a successful send.
            final RealmResults<LogsData> logsInRealm = realm.where(LogsData.class).equalTo("userId", userId).findAll();
            // Detached copies are what go into the request body, separate from the managed
            // objects.
            List<LogsData> copiedLogs = realm.copyFromRealm(logsInRealm);
            // The entries that belong to this batch
            final List<LogsData> submitted = new ArrayList<LogsData>(logsInRealm);
            mLogs.clear();
            mLogs.addAll(copiedLogs);
            logs.setLogs(mLogs);

            // Batching threshold: below ten entries nothing is sent and the entries stay in Realm.
            if (mLogs.size() >= 10) {
                LogsClient.getInstance().submitLogs(logs).enqueue(new retrofit.Callback<BaseModel<Logs>>() {
                    @Override
                    public void onResponse(Response<BaseModel<Logs>> response1, Retrofit retrofit1) {
                        // Deletion runs only on success and only while the Realm opened in
                        // onCreate is still open; onDestroy closes it.
                        if (response1.isSuccess() && !realm.isClosed()) {
                            XLog.e(response1);
                            mLogs.clear();
                            realm.beginTransaction();
                            for (LogsData sent : submitted) {
                                // Skips entries that are no longer valid, for example ones already
                                // deleted.
                                if (RealmObject.isValid(sent)) {
                                    RealmObject.deleteFromRealm(sent);
                                }
                            }
                            realm.commitTransaction();
                        }
                        XLog.e(response1);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        XLog.e(t);
                    }
                });
            }
        }
    }

    /**
     * Loads each cached filter map from settings only when the field is still null, and passes it
     * to the activity. It then clears the activity's selected map when the clear flag is set.
     * Below API 23 no runtime permission is needed, so the location fix is requested right away.
     */
    private void setContent() {
        if (mFilterOptions == null) {
            mFilterOptions = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key", new TypeToken<HashMap<Integer, FilterOption>>() {
            }.getType());
            ((StationsActivity) getActivity()).setmFilterOptions(mFilterOptions);
        }
        if (mFilterOptionsDefault == null) {
            mFilterOptionsDefault = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key_default", new TypeToken<HashMap<Integer, FilterOption>>() {
            }.getType());
            ((StationsActivity) getActivity()).setmFilterOptionsDefault(mFilterOptionsDefault);
        }
        // The clear flag is reset to false by closeFiltersFragment.
        if (Utils.getClearNonDefaultFilters(getContext()) && ((StationsActivity) getActivity()).getmFilterOptions() != null) {
            ((StationsActivity) getActivity()).getmFilterOptions().clear();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            getMyLocation();
        }
    }

    /**
     * Returns true when the GPS or the network provider is enabled. Each provider is queried only
     * if the device lists it. Any exception, such as a missing context, yields false.
     */
    private boolean isLocationProvidersEnabled() {
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {

            LocationManager lm = (LocationManager) getContext()
                    .getSystemService(Context.LOCATION_SERVICE);

            // Example: a device without GPS that has network location enabled returns true through
            // the second check.
            if (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
            if (lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            if (GalpApplication.getInstance().isLogEnabled()) {
                Log.i(TAG, "Exception caught", e);
            }
            return false;
        }

        return gpsEnabled || networkEnabled;
    }

    /**
     * Lets onCreate restore the list after recreation without reading the local cache again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_STATIONS_LIST, stationList);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics: a screen-name hit plus the client instance id on every resume.
        GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_stations));

        GalpApplication.isLoggedIn();
        GalpApplication.sendClientId(InstanceID.getInstance(getContext()).getId());
    }

    /**
     * Releases the Realm opened in onCreate. The log-submit callback checks isClosed because it
     * can arrive after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Configures the map UI and centres on a known location at zoom 15, falling back to the
     * provider's last location. It draws any stations already held. It then fetches filters when
     * neither filter map was ever cached; the reply reaches setFiltersData, which fetches
     * stations. Otherwise it fetches filtered stations directly.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        mMap.getUiSettings().setZoomControlsEnabled(false); // Remove zoom buttons
        // The button is enabled only when a location is already known.
        mMap.getUiSettings().setMyLocationButtonEnabled(mMyLocation != null); // My location button only with a known location
        mMap.getUiSettings().setMapToolbarEnabled(false); // Remove map toolbar
        mMap.getUiSettings().setCompassEnabled(false); // Remove move camera compass
        mMap.getUiSettings().setAllGesturesEnabled(true);

        // The built-in location layer is turned off on every path; position is shown with the
        // custom icon_estouaqui marker instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mMap.setMyLocationEnabled(false);
        } else {
            if (isLocationPermissionGranted()) {
                mMap.setMyLocationEnabled(false);
            }
        }
        if (mMyLocation != null) {
            mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_estouaqui)));

            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(mMyLocation
                    .getLatitude(), mMyLocation.getLongitude()), 15.0f);

            mMap.moveCamera(cu);

        }
        // Last known location from SmartLocation; it may still be null, in which case no marker is
        // drawn and the camera stays put.
        if (mMyLocation == null) {
            mMyLocation = SmartLocation.with(getContext()).location().getLastLocation();
            if (mMyLocation != null) {
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_estouaqui)));
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(mMyLocation
                        .getLatitude(), mMyLocation.getLongitude()), 15.0f);
                mMap.moveCamera(cu);
            }
        }

        // Draws a cached or restored list straight away, before the network answer arrives.
        if (stationList != null) {
            setMarkers();
        }

        // Both maps null means no filters have been cached yet, so the filter definitions must
        // come first.
        if (mFilterOptions == null && mFilterOptionsDefault == null) {
            FiltersController filtersController = new FiltersController(this);
            filtersController.fetchFilters();
        } else {
            fetchStations(true, getContext());
        }

        // Tapping the map re-shows the nearest-stations button, which other flows hide.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mNearestStation.setVisibility(View.VISIBLE);
                mNearestStation.setOnClickListener(nearestStationClickListener);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the onEvent handlers only run while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles the favourite flag of the first station whose id matches the event's station.
     * Markers are not redrawn here.
     */
    public void onEvent(Station station) {
        if (stationList == null) return;

        for (Station stationSearch : stationList) {
            if (TextUtils.equals(stationSearch.getId(), station.getId())) {
                stationSearch.setIsFavourite(!stationSearch.isFavourite());
                break;
            }
        }
    }

    /**
     * On logout only the locally stored favourites remain favourites; on login favourites are
     * synced with the server.
     */
    public void onEvent(UserSessionEvent event) {
        if (!event.isLogged()) {
            clearAllFavMarkers();
        } else {
            fetchFavoritesAndUpdateStations();
        }
    }

    /**
     * Provider broadcasts: if either provider is on, location is requested; otherwise the known
     * location is dropped.
     */
    public void onEvent(LocationProvidersStatusReceiver.LocationProviderStatus providerStatus) {
        if (providerStatus.isGPSProviderEnabled() || providerStatus.isNetworkProviderEnabled()) {
            onLocationProviderEnabled();
        } else {
            onLocationProviderDisabled();
        }
    }

    /**
     * Returns true only when Play Services report SUCCESS. For user-resolvable errors an error
     * dialog is shown, and its dismissal finishes the activity when the result code equals 9.
     * Every failure returns false, whether or not a dialog was shown.
     */
    protected boolean checkPlayServices() {
        final GoogleApiAvailability instance = GoogleApiAvailability.getInstance();
        final int resultCode = instance.isGooglePlayServicesAvailable(getContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (instance.isUserResolvableError(resultCode)) {
                Dialog dialog = instance.getErrorDialog(getActivity(), resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (dialog != null) {
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface
                            .OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (9 == resultCode) {
                                getActivity().finish();
                            }
                        }
                    });
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * After logout, resets each station to favourite exactly when its id is in the locally stored
     * favourites, so server-only favourites are cleared.
     */
    private void clearAllFavMarkers() {
        if (stationList == null) return;
        String[] favoritesFromLocalHandler = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());
        for (Station stationSearch : stationList) {
            if (ArrayUtils.contains(favoritesFromLocalHandler, stationSearch.getId())) {
                stationSearch.setFavourite(true);
            } else {
                stationSearch.setIsFavourite(false);
            }
        }
    }

    /**
     * Sends the local favourite ids, joined with commas, together with the token and app metadata,
     * and receives the server's favourite stations. Example: local ids "a" and "b" are sent as
     * "a,b"; a null local list sends null. Matching stations are marked favourite, and none are
     * unmarked.
     */
    private void fetchFavoritesAndUpdateStations() {
        String token = getSessionToken(getContext());
        String[] favorites_from_local = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());


        Station station = new Station();
        station.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        station.setFavs(favorites_from_local != null ? TextUtils.join(",", favorites_from_local) : null);
        station.setToken(token);
        station.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        station.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        station.setVersion(String.valueOf(Globals.VERSION_NAME));
        station.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        station.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // stationList may be touched safely from the UI.
        FavoritesClient.getInstance().putFavsAndSyncV3(station)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<ArrayList<Station>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        XLog.e(e);
                    }

                    @Override
                    public void onNext(BaseModel<ArrayList<Station>> response) {
                        ArrayList<Station> newFavoritesFromServer = response.getData();
                        // An empty reply or no list in memory leaves every station unchanged.
                        if (newFavoritesFromServer.isEmpty() || (stationList == null)) {
                            return;
                        }

                         /*Parse the favorites output*/
                        String stations_from_server[] = new String[newFavoritesFromServer.size()];
                        for (int i = 0; i < newFavoritesFromServer.size(); i++) {
                            stations_from_server[i] = newFavoritesFromServer.get(i).getId();
                        }

                        String stationLoaded = "";
                        if (loadedStation != null) {
                            stationLoaded = loadedStation.getId();
                        }


                        for (Station station : stationList) {


                            // Linear lookup per station against the array of returned ids.
                            if (ArrayUtils.contains(stations_from_server, station.getId())) {
                                station.setIsFavourite(true);
                            }
                        }
                    }
                });

    }

    /**
     * Nearest-stations button. Its visibility and enabled state are always changed together by the
     * show and hide helpers.
     */
    private AppCompatImageButton mNearestStation;

    @Override
    public void onPause() {
        super.onPause();

        // Stops any pending location fix so none is delivered while paused.
        SmartLocation.with(getContext()).location().stop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The nearest button shows only when online, no fetch is running, no station has been
        // opened and the location-rationale snackbar is not up.
        if (Utils.checkInternetConnectionToast(getContext(), false, null) && !mIsFetchingStations && loadedStation == null && !isLocationSnackbarShown) {
            showNearestStationsButton();
        } else {
            hideNearestStationsButton();
        }

        // Clear old list
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_stations, menu);
        mMenu = menu;

        // The filter button looks inactive when there are no selected filters, whether the map is
        // null or empty.
        if (mFilterOptions == null) {
            Utils.changeFilterButtonStateStart(false, mMenu);
        } else if (mFilterOptions != null && mFilterOptions.size() == 0) {
            Utils.changeFilterButtonStateStart(false, mMenu);
        } else {
            Utils.changeFilterButtonStateStart(true, mMenu);
        }

        // Station options only make sense when there are results.
        if (stationList != null && !stationList.isEmpty()) {
            mMenu.setGroupEnabled(R.id.stations_group, true);
        } else {
            mMenu.setGroupEnabled(R.id.stations_group, false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returns true to mark the item as handled here.
            case R.id.stations_action_search:
                showSearchFragment();
                return true;
            case R.id.filter_mode:
                showFiltersFragment();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Hides the nearest button and shows the overlay container and the location image. The
     * transaction is committed with state loss allowed and executed at once.
     */
    private void showSearchFragment() {
        hideNearestStationsButton();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(
                R.anim.bottom_slide_up, R.anim.bottom_slide_down);
        transaction.commitAllowingStateLoss();
        getActivity().getSupportFragmentManager().executePendingTransactions();

        mFiltersContainer.setVisibility(View.VISIBLE);
        imgMyLocation.setVisibility(View.VISIBLE);
    }

    /**
     * On grant, the location fix is requested. Whatever the result, if filters arrived earlier
     * while permission was missing, the deferred filtered station fetch runs now, once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mMap != null) {
                    mMap.setMyLocationEnabled(false);
                }

                getMyLocation();

            }
            if (filtersFetchedForFirstTime) {
                filtersFetchedForFirstTime = false;
                fetchStations(true, getContext());
            }
        }
    }

    /**
     * On get filters from server.
     *
     * @param filters the filters
     */
    @Override
    public void setFiltersData(List<Filter> filters) {
        // Rebuilds the activity's filter maps from the server definitions. Range options are
        // stored with their default value. Switch options are stored only when their default is
        // on, with -1 as the selected value. Keys are the hashCode of the option key. A null or
        // empty list falls through to an unfiltered fetch.
        if (filters != null && !filters.isEmpty()) {
            if (getActivity() != null) {
                ((StationsActivity) getActivity()).createFilterOptions();
                ((StationsActivity) getActivity()).createFilterOptionsDefault();
            }
            for (Filter item : filters) {
                if (item.getOptions() != null && !item.getOptions().isEmpty()) {
                    for (Option option : item.getOptions()) {
                        // isAssignableFrom here is true when the option's runtime class is
                        // RangeOption or a supertype of it.
                        if (option.getClass().isAssignableFrom(RangeOption.class)) {
                            ((StationsActivity) getActivity()).addFilterOption(option.getKey().hashCode(), new FilterOption(option.getKey(), RangeOption.class.getSimpleName(), option.getTitle(), ((RangeOption) option).getDefaultValue()));
                            ((StationsActivity) getActivity()).addFilterOptionDefault(option.getKey().hashCode(), new FilterOption(option.getKey(), RangeOption.class.getSimpleName(), option.getTitle(), (((RangeOption) option).getDefaultValue())));
                        } else if (option.getClass().isAssignableFrom(SwitchOption.class)) {
                            if (((SwitchOption) option).getDefaultValue()) {
                                ((StationsActivity) getActivity()).addFilterOption(option.getKey().hashCode(), new FilterOption(option.getKey(), SwitchOption.class.getSimpleName(), option.getTitle(), -1));
                                ((StationsActivity) getActivity()).addFilterOptionDefault(option.getKey().hashCode(), new FilterOption(option.getKey(), SwitchOption.class.getSimpleName(), option.getTitle(), -1));
                            }
                        }
                    }
                }
            }

            // Writes this fragment's two map fields to settings, so setContent can later restore
            // them without a server call.
            if (getContext() != null) {
                Utils.saveObjectToSettings(getContext(), "cached_filters_key", mFilterOptions);
                Utils.saveObjectToSettings(getContext(), "cached_filters_key_default", mFilterOptionsDefault);
            }

            if (mFilterOptions != null) {
                ((StationsActivity) getActivity()).setmFilterOptions(mFilterOptions);
            }
            if (mFilterOptionsDefault != null) {
                ((StationsActivity) getActivity()).setmFilterOptionsDefault(mFilterOptionsDefault);
            }

            // On API 23 and later, the fetch waits for location permission: the flag makes
            // onRequestPermissionsResult start it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                fetchStations(true, getContext());
            } else {
                if (isLocationPermissionGranted()) {
                    fetchStations(true, getContext());
                } else {
                    filtersFetchedForFirstTime = true;
                }
            }
        } else {
            fetchStations(false, getContext());
        }
    }

    /**
     * Filter download failed: an indefinite snackbar offers a retry that recreates the activity.
     */
    @Override
    public void onError() {
        handleErrorOnLoadGoogleMap();
    }

    @Override
    public void onEmptyFilters() {

    }

    /**
     * Fetch all stations.
     *
     * @param context the context
     */
    private void fetchStations(boolean withFilters, @NonNull final Context context) {
        // Set true while a request is outstanding. onCreateOptionsMenu reads it to keep the
        // nearest button hidden during loading.
        mIsFetchingStations = true;
        String token = getSessionToken(context);

        Observable<BaseModel<List<Station>>> observable;
        // Unfiltered when filtering is not requested or no options are selected. Otherwise the
        // switch keys and service keys from getOptionsAndServicesFields are sent.
        if (!withFilters || mFilterOptions == null || mFilterOptions.size() <= 0) {
            observable = StationsClient.getInstance().getStations("name,address,comments,zip_code", Utils.getTimezoneDifferenceFromUtc());
        } else {
            // Fetch list by filtered list
            String[] params = getOptionsAndServicesFields();
            observable = StationsClient.getInstance().getFilteredStations("name,address,comments,zip_code", params[0], params[1], Utils.getTimezoneDifferenceFromUtc());
        }

        ((BaseActivity) context).setTitle(context.getString(R.string.nav_menu_label_stations));
        hideNearestStationsButton();

        // Station menu options are disabled while loading; onNext or a non-401 error with an
        // existing list re-enables them.
        if (mMenu != null) {
            mMenu.setGroupEnabled(R.id.stations_group, false);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<List<Station>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e != null) {
                            // A 401 means the stored session is no longer accepted: the user is
                            // removed from preferences and the error snackbar is shown.
                            if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                                Log.e(TAG, "Seems like your token has expired!");
                                UserUtils.removeUserFromPreferences();
                                ((BaseActivity) context).setTitle(context.getString(R.string.nav_menu_label_stations));
                                handleErrorOnLoadStations(context);
                            }
                            // Other failures reset the fetching flag and re-enable station
                            // options when an older list exists.
                            else {
                                mIsFetchingStations = false;
                                ((BaseActivity) context).setTitle(context.getString(R.string.nav_menu_label_stations));
                                handleErrorOnLoadStations(context);

                                if (mMenu != null && stationList != null && !stationList.isEmpty()) {
                                    mMenu.setGroupEnabled(R.id.stations_group, true);
                                    ((BaseActivity) context).setTitle(context.getString(R.string.nav_menu_label_stations));
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseModel<List<Station>> stationsResponse) {
                        // Replaces the list, saves it to the local cache, applies local favourites
                        // and redraws. It then updates the activity's search list and centres on
                        // the nearest station. The "you are here" marker is added again because
                        // setMarkers cleared the whole map.
                        mIsFetchingStations = false;
                        showNearestStationsButton();
                        stationList = new ArrayList<>(stationsResponse.getData());
                        MapUtils.saveLocalStationsData(stationList);

                        String[] favoritesFromLocalHandler = FavoritesLocalHandler.getFavoritesFromLocalHandler(context);
                        markStationsAsFavorited(stationList, favoritesFromLocalHandler);

                        // With no map, setMarkers returns early, so the empty message is shown
                        // here instead; with a map, setMarkers reports the empty case.
                        if (stationList.isEmpty() && mMap == null) {
                            handleEmptyOnLoadStations(false, context);
                        }

                        setMarkers();

                        ((StationsActivity) context).updateSearchList(stationList);

                        // This sorts stationList in place, so the activity's search list, which
                        // received the same list, sees the new order too.
                        moveCameraToNearestStations(stationList);

                        if (mMenu != null && stationList != null && !stationList.isEmpty()) {
                            mMenu.setGroupEnabled(R.id.stations_group, true);
                            if (mMap != null && mMyLocation != null) {
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_estouaqui)));
                            }

                        }
                    }
                });
    }

    /**
     * Moves the camera to the nearest station.
     * @param stations the stations, sorted here by distance
     */
    private void moveCameraToNearestStations(ArrayList<Station> stations) {
        // Computes each station's distance from mMyLocation, sorts with the distance comparator
        // and moves the camera to the first station at zoom 14. An empty list leaves the camera
        // alone. mMap is used without a null check.
        if (stations.size() > 0) {
            for (Station station : stations) {
                SearchStationsViewUtils.setStationDistance(mMyLocation, station);
            }
            Collections.sort(stations, new SearchStationsViewUtils.StationDistanceComparator());
            CameraUpdate cu = CameraUpdateFactory
                    .newLatLngZoom(
                            new LatLng(stations.get(0).getLatitude(), stations.get(0).getLongitude()),
                            14.0f);
            mMap.moveCamera(cu);
        }
    }

    /**
     * Sets favourite to true for each locally stored id, stopping at the first station with that
     * id. Null inputs return at once, and no favourite is ever cleared here.
     */
    private void markStationsAsFavorited(ArrayList<Station> stationList, String[] favoritesFromLocalHandler) {
        if (stationList == null || favoritesFromLocalHandler == null) {
            return;
        }
        for (String id : favoritesFromLocalHandler) {
            for (Station station : stationList) {
                if (TextUtils.equals(id, station.getId())) {
                    station.setFavourite(true);
                    break;
                }
            }
        }

    }

    /**
     * Shows the "no stations" snackbar anchored at the nearest button, which stays disabled while
     * the snackbar is visible. Search is disabled and the filter action stays enabled, so the user
     * can still relax the filters.
     */
    private void handleEmptyOnLoadStations(boolean forceHideNearestStationsButton, @NonNull final Context context) {
        if (forceHideNearestStationsButton) {
            hideNearestStationsButton();
        } else {
            showNearestStationsButton();
        }

        String msg = context.getString(R.string.stations_fetch_empty);

        // Skipped when the message resource is empty or the fragment is detached.
        if (!TextUtils.isEmpty(msg) && getActivity() != null) {
            Utils.showSnackbar(mNearestStation, getActivity(), msg, new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    if (mNearestStation != null) {
                        mNearestStation.setEnabled(true);
                    }
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    if (mNearestStation != null) {
                        mNearestStation.setEnabled(false);
                    }
                }
            });
        }

        if (mMenu != null) {
            mMenu.findItem(R.id.stations_action_search).setEnabled(false);
            mMenu.findItem(R.id.filter_mode).setEnabled(true);
        }
    }

    /**
     * Handle server error when load stations.
     *
     * @param context the context
     */
    private void handleErrorOnLoadStations(@NonNull final Context context) {
        // Only acts while attached, because getString and getActivity need a host.
        if (isAdded()) {
            String message;
            // The connectivity check picks between a server-error message and a no-network
            // message.
            message = getString(Utils.checkInternetConnectionToast(context, false, "") ? R.string.stations_fetch_error : R.string.stations_fetch_no_network_error);

            hideNearestStationsButton();

            Utils.showSnackbar(mCoordinatorLayout,
                    message,
                    context.getString(R.string.stations_fetch_error_action),
                    Snackbar.LENGTH_INDEFINITE,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry deliberately fetches without filters.
                            fetchStations(false, context);
                        }
                    });

            // Show empty search
            ((StationsActivity) context).updateSearchList(stationList);

            // Empty filters
            Utils.changeFilterButtonStateStart(false, mMenu);
            // Both the selected and the default filter maps are emptied and saved, so later reads
            // of the cached keys return empty maps and the next fetches are unfiltered.
            if (((StationsActivity) getActivity()).getmFilterOptions() != null) {
                if (((StationsActivity) getActivity()).getmFilterOptions().size() > 0) {
                    ((StationsActivity) getActivity()).getmFilterOptions().clear();
                    Utils.saveObjectToSettings(getContext(), "cached_filters_key", ((StationsActivity) getActivity()).getmFilterOptions());
                    ((StationsActivity) getContext()).setmFilterOptions(((StationsActivity) getActivity()).getmFilterOptions());
                }
            }
            if (((StationsActivity) getActivity()).getmFilterOptionsDefault() != null) {
                if (((StationsActivity) getActivity()).getmFilterOptionsDefault().size() > 0) {
                    ((StationsActivity) getActivity()).getmFilterOptionsDefault().clear();
                    Utils.saveObjectToSettings(getContext(), "cached_filters_key_default", ((StationsActivity) getActivity()).getmFilterOptionsDefault());
                    ((StationsActivity) getContext()).setmFilterOptionsDefault(((StationsActivity) getActivity()).getmFilterOptionsDefault());
                }
            }

        }
    }

    /**
     * Gets options and services fields.
     *
     * @return 0 -> optios values, 1-> services values
     */
    private String[] getOptionsAndServicesFields() {
        // Returns the comma-joined keys of selected SwitchOption entries at index 0 and the
        // lower-cased keys of "ButtonOption" entries at index 1. Range options are skipped.
        // Example: switches "a" and "b" plus button "Wash" give {"a,b", "wash"}; key order follows
        // HashMap iteration.
        String options = "";
        String services = "";
        if (mFilterOptions != null) {
            for (Map.Entry<Integer, FilterOption> option : mFilterOptions.entrySet()) {

                // Prints every entry to standard output.
                System.out.println(option.getKey() + " = " + option.getValue());
                if (option.getValue().getType().equals(SwitchOption.class.getSimpleName())) {
                    if (!options.isEmpty()) {
                        options += ",";
                    }
                    options += option.getValue().getKey();
                } else if (option.getValue().getType().equals("ButtonOption")) {
                    if (!services.isEmpty()) {
                        services += ",";
                    }
                    services += option.getValue().getKey().toLowerCase();
                }
            }
        }

        return new String[]{options, services};
    }

    private String[] getOptionsAndServicesFieldsDefault() {
        // Same as getOptionsAndServicesFields but reads the default map and keeps service keys in
        // their original case.
        String options = "";
        String services = "";
        if (mFilterOptionsDefault != null) {
            for (Map.Entry<Integer, FilterOption> option : mFilterOptionsDefault.entrySet()) {

                System.out.println(option.getKey() + " = " + option.getValue());
                if (option.getValue().getType().equals(SwitchOption.class.getSimpleName())) {
                    if (!options.isEmpty()) {
                        options += ",";
                    }
                    options += option.getValue().getKey();
                } else if (option.getValue().getType().equals("ButtonOption")) {
                    if (!services.isEmpty()) {
                        services += ",";
                    }
                    services += option.getValue().getKey();
                }
            }
        }

        return new String[]{options, services};
    }

    private void requestUserLocation() {
        // If the rationale should be shown, the nearest button is hidden and an indefinite
        // snackbar explains the request; its OK action asks for permission. Otherwise permission
        // is asked for directly, and with permission already granted a fix is requested.
        if (!isLocationPermissionGranted()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                hideNearestStationsButton();
                if (mNearestStation != null) {
                    Utils.showSnackbar(mNearestStation,
                            getString(R.string.stations_request_location_explanation),
                            getString(android.R.string.ok),
                            Snackbar.LENGTH_INDEFINITE,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showRequestPermissions();
                                }
                            },
                            new Snackbar.Callback() {
                                @Override
                                public void onDismissed(Snackbar snackbar, int event) {
                                    // This flag keeps onCreateOptionsMenu from showing the nearest
                                    // button while the snackbar is up. On dismissal the button
                                    // returns unless a station is open.
                                    isLocationSnackbarShown = false;
                                    if (loadedStation == null) {
                                        showNearestStationsButton();
                                    }
                                }

                                @Override
                                public void onShown(Snackbar snackbar) {
                                    isLocationSnackbarShown = true;
                                }
                            });
                }
            } else {
                showRequestPermissions();
            }
        } else {
            getMyLocation();
        }
    }

    private void showRequestPermissions() {
        // The answer arrives in onRequestPermissionsResult under the same request code.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
    }


    private boolean isStationOutsideRadius(int radius, Location mMyLocation, Location stationLocation) {
        // The distance in metres is rounded, then integer-divided to whole kilometres and compared
        // with the radius. Example: 4999.6 m rounds to 5000 and gives 5, so a radius of 5 counts
        // as outside; 5999 m also gives 5.
        return Math.round(mMyLocation.distanceTo(stationLocation)) / 1000 >= radius;
    }

    /**
     * Set when filters arrived before location permission was granted; the permission result
     * clears it and fetches.
     */
    private boolean filtersFetchedForFirstTime = false;
    /**
     * Created once and reused, so later openings keep the location passed on first creation.
     */
    private FiltersFragment mStationFragment = null;
    /**
     * True while the filters panel is open; cluster item clicks are ignored then.
     */
    private boolean mIsFiltering;
    private boolean mIsFetchingStations = false;
    /**
     * Tracks whether the location-rationale snackbar is visible.
     */
    private boolean isLocationSnackbarShown;


    /**
     * Set markers on map.
     */
    private void setMarkers() {
        // Needs both a list and a map; either missing means nothing is drawn and mStations is left
        // as it was.
        if (stationList == null) {
            return;
        }
        if (mMap == null) {
            return;
        }

        if (mStations == null) {
            mStations = new HashMap<>();
        } else {
            mStations.clear();
        }

        // -1 means no radius applies. Radius filtering also needs a known location.
        int stationRadius = -1;
        if (mMyLocation != null
                && mFilterOptions != null && mFilterOptions.containsKey(RADIUS_KEY.hashCode())) {
            stationRadius = mFilterOptions.get(RADIUS_KEY.hashCode()).getSelectedValue();
        }
        // Example: the selected map lacks the radius and the default map holds a radius of 10, so
        // 10 is used; a selected radius always wins.
        if (mMyLocation != null && mFilterOptionsDefault != null && mFilterOptionsDefault.containsKey(RADIUS_KEY.hashCode())
                && (mFilterOptions == null || !mFilterOptions.containsKey(RADIUS_KEY.hashCode()))) {
            // The radius from mFilterOptionsDefault is used only when mFilterOptions holds no radius.
            stationRadius = mFilterOptionsDefault.get(RADIUS_KEY.hashCode()).getSelectedValue();
        }

        // Drop stations outside the selected radius
        for (Iterator<Station> iterator = stationList.iterator(); iterator.hasNext(); ) {
            // Removal uses the iterator, so stationList itself shrinks, and later redraws start
            // from the reduced list until a new fetch replaces it.
            Station stationItem = iterator.next();
            if (mMyLocation != null && stationRadius != -1) {
                Location stationLocation = new Location("");
                stationLocation.setLatitude(stationItem.getLatitude());
                stationLocation.setLongitude(stationItem.getLongitude());

                if (isStationOutsideRadius(stationRadius, mMyLocation, stationLocation)) {
                    iterator.remove();
                } else {
                    // Sets the position the cluster manager and the cluster click bounds read
                    // through getPosition.
                    stationItem.setLtLng(stationItem.getLatitude(), stationItem.getLongitude());
                }
            } else {
                stationItem.setLtLng(stationItem.getLatitude(), stationItem.getLongitude());
            }
            mStations.put(stationItem.getId(), stationItem);
        }

        // Removes every marker, including the "you are here" marker, which the fetch path adds
        // again.
        mMap.clear();

        // The previous manager drops its items before a new one replaces it.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            mClusterManager.cluster();
        }

        // An empty list after radius filtering shows the "no stations" message.
        if (stationList.isEmpty()) {
            handleEmptyOnLoadStations(false, getContext());
        } else {
            // A fresh manager and StationRenderer are created for each redraw, keeping nothing
            // from the previous cluster state.
            if (getContext() != null) {
                mClusterManager = new ClusterManager<Station>(getContext(), mMap);
                mClusterManager.setRenderer(new StationRenderer(getContext(), mMap, mClusterManager));
            }

            mClusterManager.addItems(stationList);
            mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new StationInfoWindowAdapter());
            mClusterManager.setOnClusterItemClickListener(clusterItemClickItem);
            mClusterManager.setOnClusterClickListener(clusterClickListener);

            // Camera changes reach the manager so it re-clusters, and marker clicks go through it
            // so the item and cluster listeners fire.
            mMap.setOnCameraChangeListener(mClusterManager);
            mMap.setOnMarkerClickListener(mClusterManager);
            mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
        }
    }

    /**
     * Zooms to fit every station in the clicked cluster, with 50 dp of padding converted to
     * pixels. Returning true consumes the click.
     */
    ClusterManager.OnClusterClickListener<Station> clusterClickListener = new ClusterManager.OnClusterClickListener<Station>() {

        @Override
        public boolean onClusterClick(Cluster<Station> cluster) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Iterates a copy of the cluster's items.
            for(Station station : new ArrayList<>(cluster.getItems())){
                builder.include(station.getPosition());
            }

            int padding = Utils.dpToPx(getResources(),50);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),padding);
            mMap.moveCamera(cu);
            return true;
        }
    };


    /**
     * Records the clicked station, centres on it and opens its details, then returns true to
     * consume the click. Ignored while the filters panel is open.
     */
    private ClusterManager.OnClusterItemClickListener<Station> clusterItemClickItem = new ClusterManager.OnClusterItemClickListener<Station>() {
        @SuppressLint("NewApi")
        @Override
        public boolean onClusterItemClick(Station station) {
            if (mIsFiltering) {
                return true;
            }
            hideNearestStationsButton();
            loadedStation = station;
            mMap.moveCamera(CameraUpdateFactory.newLatLng(loadedStation.getPosition()));
            setStationDetails(station);

            return true;
        }
    };

    /**
     * Opens NearestStationsActivity; goToNearestStations does the same from onClick.
     */
    private View.OnClickListener nearestStationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), NearestStationsActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Latest known user position. It is set by getMyLocation, the onMapReady fallback and the
     * map's location-change listener, and cleared when providers are disabled. Radius filtering
     * and nearest sorting depend on it.
     */
    private Location mMyLocation;

    /**
     * Gets stations token from local shared preferences.
     *
     * @param context the context
     * @return the session token
     */
    private String getSessionToken(@NonNull Context context) {
        // Reads the stored LoginResponse; null when no session is saved or it has no access token.
        LoginResponse loginResponse = Utils.getObjectFromSettings(context,
                "preferences_v2:session", LoginResponse.class);
        return loginResponse != null ? loginResponse.getAccessToken() : null;
    }

    /**
     * Opens the station details screen.
     *
     * @param station the station to use in details
     */
    private void setStationDetails(Station station) {
        // The station travels in the extra "bundle_station", and the details screen is started for
        // a result with its own request code.
        Intent intent = new Intent(getActivity(), StationDetailsActivity.class);
        intent.putExtra("bundle_station", station);
        PackageUtils.openIntentForResultInnerActivities(getActivity(), intent,
                StationDetailsActivity.INTENT_START_REQUEST_CODE);
    }

    private void getMyLocation() {
        // Does nothing when no provider is available, so the marker and camera stay unchanged.
        if (SmartLocation.with(getContext()).location().state().isAnyProviderAvailable()) {
            SmartLocation.with(getContext()).location()
                    .config(LocationParams.BEST_EFFORT)
                    .oneFix()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(final Location location) {
                            // Got current location, stop updates
                            SmartLocation.with(getContext()).location().stop();
                            mMyLocation = location;
                            // Without a map, only mMyLocation is stored; onMapReady then draws the
                            // marker from it.
                            if (mMap != null) {

                                GalpApplication.registerEvent(
                                        getString(R.string.stations_category),
                                        getString(R.string.stations_action_centrar), "");

                                mMap.setMyLocationEnabled(false);
                                mMap.addMarker(new MarkerOptions()
                                        .position(new LatLng(location.getLatitude(), location.getLongitude()))
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_estouaqui)));

                                CameraUpdate cu = CameraUpdateFactory
                                        .newLatLngZoom(
                                                new LatLng(location.getLatitude(), location.getLongitude()),
                                                15.0f);
                                mMap.moveCamera(cu);
                                // The custom marker replaces the built-in button and layer.
                                mMap.getUiSettings().setMyLocationButtonEnabled(false);

                                // Keeps mMyLocation updated from the map's location callbacks
                                // after the first fix.
                                mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                                    @Override
                                    public void onMyLocationChange(Location location) {
                                        mMyLocation = location;
                                    }
                                });

                                if (loadedStation != null) {

                                    Location locationStation = new Location("station");
                                    locationStation.setLatitude(loadedStation.getLatitude());
                                    locationStation.setLongitude(loadedStation.getLongitude());
                                }
                            }
                        }
                    });
        }
    }

    private boolean isLocationPermissionGranted() {
        // Needs an attached context; without one, permission counts as not granted.
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // Both fine and coarse location must be granted.
        return ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Marks filtering as active, hides the nearest button, puts the filters fragment in the
     * overlay and slides the overlay in. Once the animation ends, the fragment found by tag
     * finishes its content setup.
     */
    public void showFiltersFragment() {
        mIsFiltering = true;
        hideNearestStationsButton();

        loadFiltersFragment();

        YoYo.with(new Animations.SlideInUpAnimator())
                .duration(FILTERS_SLIDE_DURATION)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(FiltersFragment.TAG);
                        if (fragment != null && fragment instanceof FiltersFragment) {
                            ((FiltersFragment) fragment).setContentAfterAnimation();
                        }
                        mFiltersContainer.setVisibility(View.VISIBLE);
                    }
                })
                .interpolate(new DecelerateInterpolator())
                .playOn(mFiltersContainer);

        imgMyLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the filters screen closes. On confirm, the passed maps become this fragment's
     * filters, a filtered fetch starts, the maps are saved and pushed to the activity, and the
     * activity is refreshed. Either way the clear flag is reset.
     */
    public void closeFiltersFragment(boolean userPressOnClose, Context context, HashMap<Integer, FilterOption> mFilterOptions, HashMap<Integer, FilterOption> mFilterOptionsDefault, FragmentActivity activity) {
        mIsFiltering = false;
        if (userPressOnClose) {
            this.mFilterOptions = mFilterOptions;
            this.mFilterOptionsDefault = mFilterOptionsDefault;
            // fetchStations reads the fields assigned just above, so the new filters apply to this
            // request.
            fetchStations(true, context);
            Utils.saveObjectToSettings(context, "cached_filters_key", this.mFilterOptions);
            ((StationsActivity) context).setmFilterOptions(this.mFilterOptions);
            Utils.saveObjectToSettings(context, "cached_filters_key_default", this.mFilterOptionsDefault);
            ((StationsActivity) context).setmFilterOptionsDefault(this.mFilterOptionsDefault);
            Utils.setClearNonDefaultFilters(context, false);
            ((StationsActivity) activity).refresh();
        } else {
            Utils.setClearNonDefaultFilters(context, false);
        }
    }

    /**
     * On station details action.
     *
     * @param context     the context
     * @param mMyLocation the start location
     * @param st          the station to navigate
     */
    public void openNavigation(@NonNull final Context context, Location mMyLocation, Station st) {

        // mMyLocation must be non-null here; its coordinates become the start point.
        openNavigation(context, mMyLocation.getLatitude(), mMyLocation.getLongitude(), st);
    }

    public void openNavigation(@NonNull final Context context, double latitude, double longitude, Station station) {
        // Any exception from starting navigation is treated as no maps app being available.
        try {

            Utils.openNavigation(context, latitude, longitude, station);

        } catch (Exception e) {
            Utils.showErrorWhenNativeAppNotAvailable(getActivity(), Utils.SystemAppType.MAPS);
        }
    }

    private void loadFiltersFragment() {
        if (mStationFragment == null) {
            mStationFragment = FiltersFragment.newInstance(mMyLocation, "mapa");
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        // replace swaps out whatever the overlay holds, and the tag lets showFiltersFragment find
        // the fragment after the animation.
        transaction.replace(R.id.overlay_filter_fragment_container, mStationFragment, FiltersFragment.TAG);
        transaction.commitAllowingStateLoss();
    }

    private void handleErrorOnLoadGoogleMap() {
        // The retry action recreates the whole activity, which runs the map and filter loading
        // again.
        Utils.showSnackbar(
                mCoordinatorLayout,
                Utils.checkInternetConnectionToast(getActivity(), false, "") ? getActivity().getResources().getString(R.string.stations_fetch_error) : getActivity().getResources().getString(R.string.stations_fetch_no_network_error),
                getActivity().getResources().getString(R.string.stations_fetch_error_action),
                Snackbar.LENGTH_INDEFINITE,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().recreate();
                    }
                });
    }

    private void showNearestStationsButton() {
        if (mNearestStation != null) {
            mNearestStation.setEnabled(true);
            mNearestStation.setVisibility(View.VISIBLE);
        }
    }

    private void hideNearestStationsButton() {
        if (mNearestStation != null) {
            mNearestStation.setEnabled(false);
            mNearestStation.setVisibility(View.GONE);
        }
    }

    public void jumpToMarkerByStationId(String id) {
        // Needs setMarkers to have filled mStations with this id; the station is opened in details
        // and the camera moves to zoom 17 on it.
        loadedStation = mStations.get(id);
        setStationDetails(loadedStation);

        CameraPosition cp = new CameraPosition.Builder()
                .target(mStations.get(id).getPosition())
                .zoom(17)
                .build();
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
    }

    /**
     * On location provider enable.
     */
    public void onLocationProviderEnabled() {
        // Requests a fix only when permission is granted and no location is known. Without
        // permission, a request is made on API 23 and later. With permission and a known location,
        // nothing happens.
        if (isLocationPermissionGranted() && mMyLocation == null) {
            getMyLocation();
        } else if (!isLocationPermissionGranted()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestUserLocation();
            }
        }
    }

    /**
     * On location provider disable.
     */
    public void onLocationProviderDisabled() {
        // Dropping the location turns off radius filtering on the next setMarkers and hides the
        // map's location button.
        mMyLocation = null;

        if (mMap != null) {
            // Hide my location button
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLocation: {
                // The location image re-centres on a fresh fix.
                getMyLocation();
                break;
            }
            case R.id.nearest_station_button: {
                goToNearestStations();
                break;
            }
        }
    }

    private void goToNearestStations() {
        Intent intent = new Intent(getContext(), NearestStationsActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Matches the registration in onStart and stops location updates while stopped.
        EventBus.getDefault().unregister(this);

        SmartLocation.with(getActivity()).location().stop();
    }
}
