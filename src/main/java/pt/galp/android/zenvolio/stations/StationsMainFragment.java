/*
 * Hosts a three-page pager of map, list and favourite station views, loads stations through
 * StationsClient's RxJava observables and passes the results to the child fragments over the
 * default EventBus. The flow runs as follows: onViewCreated shows a loading animation and builds
 * the pager 320 ms later, and onResume registers this fragment on the bus. When the map page
 * reports load completion, an unfiltered fetch runs. Location events update currentLocation, and
 * RefreshMapAndList events refetch with or without filters. Fetched stations are flagged as
 * favourites, pruned by the selected radius and broadcast as UserLocationWithStations. The onEvent
 * handlers receive events only between onResume and onPause.
 */
package pt.galp.android.zenvolio.stations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import de.greenrobot.event.EventBus;

import zenvolio.stations.adapter.StationsPagerAdapter;
import zenvolio.stations.fragments.FavouritesStationsFragment;
import zenvolio.stations.fragments.FiltersFragment;
import zenvolio.stations.fragments.MapFragment;
import zenvolio.stations.fragments.SearchFragment;
import zenvolio.stations.fragments.StationsListFragment;

import io.nlopez.smartlocation.SmartLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.LoadCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.RefreshMapAndList;
import pt.galp.android.zenvolio.eventbus.StationsListEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationWithStations;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.manager.LocationManager;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * High level Stations' Fragment.
 * Contains a ViewPager indicating the stations and a map/list
 */
public class StationsMainFragment extends GalpBaseFragment
        implements ViewPager.OnPageChangeListener, MapFragment.StationsMapInterface,
                      FiltersFragment.SelectedFiltersInterface,
                      SearchFragment.StationsSearchInterface {
    public static final int DISTANCE_THRESHOLD = 150;

    private static final String TAG = StationsMainFragment.class.getCanonicalName();
    private static final int ACTIVITY_POSITION = 0;
    private static final int NUMBER_OF_TABS = 3;
    /**
     * Request code handed to getErrorDialog, so the Play services resolution result returns to the
     * host activity under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String STATE_STATIONS_LIST = "state_stations_list";
    private StationsPagerAdapter mAdapter;
    private ViewPager mPager;
    private TabLayout tabLayout;
    private MapFragment mapFragment;
    private StationsListFragment listFragment;
    private FiltersFragment filtersFragment;
    private FavouritesStationsFragment favFragment;
    private SearchFragment searchFragment;
    private Activity mContext;
    private View mView;
    private boolean hideNearestStationButton;
    /**
     * Shared default bus; this fragment is registered only from onResume to onPause, so its
     * onEvent methods run only while it is resumed.
     */
    protected EventBus mEventBus = EventBus.getDefault();
    /**
     * Stays null until the first fetch succeeds or fails. Each successful fetch replaces it with a
     * fresh list, which filterByRadius then prunes in place.
     */
    private ArrayList<Station> stationList = null;
    /**
     * Set together with listLoadFinished by LoadCompleteEvent; the loading view is hidden only
     * once both are true, and neither flag is ever reset.
     */
    private boolean mapLoadFinished = false;
    private boolean listLoadFinished = false;
    private boolean fragmentsReady = false;
    private View errorView;
    /**
     * Null until a UserLocationEvent arrives. While null, radius filtering is skipped, and the
     * child fragments built in initViewPager receive whatever value it holds at that moment.
     */
    private Location currentLocation;
    private View loadingImageView;
    /**
     * Assigned in onCreateOptionsMenu, so it is null before the menu exists; every use checks for
     * null first.
     */
    private Menu mMenu;
    /**
     * Keyed by int, where the radius entry uses StationsFragment.RADIUS_KEY.hashCode();
     * FiltersFragment replaces it through setFilterOptions.
     */
    private HashMap<Integer, FilterOption> mFilterOptions;
    private View fragPlaceholder;
    private HashMap<Integer, FilterOption> mFilterOptionsDefault;

    /**
     * Rebuilt on every filterByRadius call, keyed by station id and holding only the stations that
     * passed the radius test.
     */
    private HashMap<String, Station> mStations;

    public StationsMainFragment() {
        // Required empty public constructor
    }


    /**
     * The args may carry a "paramID" string, which initViewPager forwards to the map page under
     * the same key.
     */
    public static StationsMainFragment newInstance(Bundle args) {
        StationsMainFragment fragment = new StationsMainFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_stations_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mView must be set before initLoading, which looks up the loading and error views through
        // it.
        mContext = getActivity();
        mView = getView();

        initLoading();

        // showLoadingView dereferences the views bound by initLoading, so the two calls must stay
        // in this order.
        showLoadingView();
        // The pager is built 320 ms later on the main thread, so the fragment may already be
        // detached when the runnable fires; initViewPager checks isAdded for that case.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initViewPager();
            }
        }, 320);

        // When Play services are missing, the error view is shown; checkPlayServices may also have
        // opened a resolution dialog.
        if (!checkPlayServices()) {
            errorView.setVisibility(View.VISIBLE);
        }

        // Send Event Analytics: Stations List viewed
        LocalyticsEvent.eventStationsViewed("Map");
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initializeToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here pairs with the unregister in onPause. Location is requested only when
        // permission is granted, and updates are stopped under the same condition.
        mEventBus.register(this);
        if (LocationManager.isLocationPermissionGranted(mContext)) {
            LocationManager.getCurrentLocation(mContext);
        }
    }

    @Override
    public void onPause() {
        // Location updates are stopped before unregistering, mirroring the order in onResume.
        if (LocationManager.isLocationPermissionGranted(mContext)) {
            LocationManager.stopLocation(mContext);
        }
        mEventBus.unregister(this);
        super.onPause();
    }


    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected String onGetFragmentTitle() {
        return getContext().getString(R.string.nav_menu_label_stations);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Positions follow the addFragment order in initViewPager: 0 map, 1 list, 2 favourites.
        // favFragment is set before the pager exists, so it is never null here, and the favourites
        // page resyncs each time it is selected.
        switch (position) {
            case 0:
                LocalyticsEvent.eventStationsViewed("Map");
                break;
            case 1:
                LocalyticsEvent.eventStationsViewed("List");
                break;
            case 2:
                LocalyticsEvent.eventStationsViewed("Favorites");
                favFragment.syncFavorites();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public HashMap<Integer, FilterOption> getFilterOptions() {
        return mFilterOptions;
    }

    @Override
    public void setFilterOptions(HashMap<Integer, FilterOption> filterOptions) {
        mFilterOptions = filterOptions;
    }

    @Override
    public void setDefaultFilterOptions(HashMap<Integer, FilterOption> defaultOptions) {
        mFilterOptionsDefault = defaultOptions;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Existing items are removed before inflating so that only this fragment's items are
        // present; the menu is kept so fetch callbacks can enable or disable its items later.
        menu.clear();
        inflater.inflate(R.menu.menu_stations, menu);
        mMenu = menu;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.stations_action_search:
                openStationSearch();
                return true;
            case R.id.filter_mode:
                openStationFilters();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void initializeToolbar() {

    }

    /**
     * Binds the error view and the image displayed during loading.
     */
    private void initLoading() {
        errorView = mView.findViewById(R.id.error_view);
        loadingImageView = mView.findViewById(R.id.loadingImageView);
    }

    private void initViewPager() {
        // The child fragments are created before the attachment check; if the fragment is
        // detached, the method returns before touching the child fragment manager or the views.
        mapFragment = MapFragment.newInstance(currentLocation,this);
        listFragment = StationsListFragment.newInstance(currentLocation);
        favFragment = FavouritesStationsFragment.newInstance(Utils.isNetworkAvailable(mContext), getSessionToken(), currentLocation);
        filtersFragment = FiltersFragment.newInstance(true, this);
        // Makes this fragment the target of FiltersFragment, in addition to passing it as the
        // listener.
        filtersFragment.setTargetFragment(this, 0);

        if(!isAdded()){
            return;
        }

        // NUMBER_OF_TABS must match the three addFragment calls below.
        mAdapter = new StationsPagerAdapter(getChildFragmentManager(), NUMBER_OF_TABS);
        mPager = (ViewPager) mView.findViewById(R.id.pager);
        tabLayout = (TabLayout) mView.findViewById(R.id.tablayout);

        mAdapter.addFragment(mapFragment, "Mapa");
        mAdapter.addFragment(listFragment, "Lista");
        mAdapter.addFragment(favFragment, "Favoritos");

        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(this);
        // A limit of 3 keeps every page's fragment alive instead of destroying off-screen pages
        // during swipes.
        mPager.setOffscreenPageLimit(NUMBER_OF_TABS);

        tabLayout.setupWithViewPager(mPager);
        // A station id passed to this fragment is handed on to page 0, the map, as its arguments.
        String stationIdParam = checkIfHasStationIdParameter();
        if(stationIdParam!=null){
            Bundle bundle = new Bundle();
            bundle.putString("paramID", stationIdParam);
            mAdapter.getItem(0).setArguments(bundle);
        }
    }

    /**
     * Returns null when there are no arguments or no "paramID" entry; otherwise returns that
     * string.
     */
    private String checkIfHasStationIdParameter() {
        if(getArguments()!=null) {
            if (getArguments().getString("paramID")!=null){
                String stationID = getArguments().getString("paramID");
                if(stationID!=null){
                    return stationID;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no LoginResponse is stored under the session key.
     */
    private String getSessionToken() {
        String sessionToken = null;
        LoginResponse loginResponse = Utils.getObjectFromSettings(mContext, "preferences_v2:session", LoginResponse.class);
        if (loginResponse != null) {
            sessionToken = loginResponse.getAccessToken();
        }
        return sessionToken;
    }

    /**
     * Builds two comma-separated strings: keys of SwitchOption entries as they are, and keys of
     * ButtonOption entries lowercased; other types are ignored. For example, a SwitchOption "Shop"
     * with ButtonOptions "WASH" and "Atm" gives {"Shop", "wash,atm"}, with the order following
     * HashMap iteration. A comma is added only after the first item, so there is never a leading
     * comma.
     */
    private String[] getOptionsAndServicesFields(){
        String options = "";
        String services = "";
        if(mFilterOptions!=null) {
            for (Map.Entry<Integer, FilterOption> entry : mFilterOptions.entrySet()) {
                System.out.println(entry.getKey() + " = " + entry.getValue());
                if (entry.getValue().getType().equals("SwitchOption")) {
                    if(!options.isEmpty()){
                        options += ",";
                    }
                    options += entry.getValue().getKey();
                } else if (entry.getValue().getType().equals("ButtonOption")) {
                    if(!services.isEmpty()){
                        services += ",";
                    }
                    services += entry.getValue().getKey().toLowerCase();
                }
            }
        }

        return new String[]{options,services};
    }

    private void fetchStations(boolean fetchWithFilters) {

        String sessionToken = getSessionToken();

        Observable<BaseModel<List<Station>>> call;
        // The plain endpoint is used when filters are not requested or the filter map is null or
        // empty; otherwise the options and services strings go to the query endpoint.
        if (!fetchWithFilters || mFilterOptions == null || mFilterOptions.size()<=0) {
            call = StationsClient.getInstance().getStations("name,address,comments,zip_code", Utils.getTimezoneDifferenceFromUtc());
        } else {
            String[] filters = getOptionsAndServicesFields();
            call = StationsClient.getInstance().getFilteredStations("name,address,comments,zip_code", filters[0], filters[1], Utils.getTimezoneDifferenceFromUtc());
        }

        if(mMenu!=null) {
            mMenu.setGroupEnabled(R.id.stations_group, true);
        }

        // The request runs on the IO scheduler and its callbacks run on the main thread, so they
        // can touch the menu, views and bus subscribers directly.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseModel<List<Station>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A 401 clears the stored user, and both 401 and IOException reset the filters.
                // Every error, including other exception types, then ends loading and falls back
                // to the locally cached stations.
                Log.d(TAG, "**Stations list error");
                if (e != null) {
                    if (e instanceof HttpException) {
                        int responseCode = ((HttpException) e).code();
                        if (responseCode == 401) {
                            // Session is invalid, close session here
                            UserUtils.removeUserFromPreferences();
                            handleErrorOnLoadStations();
                        }
                    }
                    if (e instanceof IOException) {
                        handleErrorOnLoadStations();

                        if (mMenu != null) {
                            // The search item is re-enabled only when an earlier fetch left a
                            // non-empty list.
                            if (stationList != null && !stationList.isEmpty()) {
                                mMenu.setGroupEnabled(R.id.stations_group, true);
                                mMenu.findItem(R.id.stations_action_search).setEnabled(true);
                            }
                        }
                    }
                }

                //finish loading
                finishLoading();

                // Fall back to the locally cached stations
                mEventBus.post(new UserLocationEvent(currentLocation));
                // The cached list is broadcast without favourite marking or radius filtering.
                stationList = MapUtils.getLocalStationsData();
                mEventBus.post(new UserLocationWithStations(stationList, currentLocation));

            }

            @Override
            public void onNext(BaseModel<List<Station>> stationsList) {
                // The response data is copied into a new ArrayList so filterByRadius can remove
                // entries; saving to the cache happens before marking and filtering.
                stationList = new ArrayList<>(stationsList.getData());
                MapUtils.saveLocalStationsData(stationList);

                Log.d(TAG, "**Stations list: " + stationList.size());
                String[] favStations = FavoritesLocalHandler.getFavoritesFromLocalHandler(mContext);

                // Favourite flags come from the locally stored ids, not from the response.
                markStationsAsFavorited(stationList, favStations);
                // Pruning happens before the broadcast, so subscribers receive only the stations
                // inside the radius.
                filterByRadius();

                //Post user location and stations to Fragments and child Fragments
                Log.d(TAG, "**Stations - List with stations - post UserLocationWithStations");
                mEventBus.post(new UserLocationWithStations(stationList, currentLocation));

                // An empty result, for example when every station falls outside the radius,
                // enables search and filters so the user can change them.
                if (stationList.isEmpty()) {
                    handleEmptyOnLoadStations(false, mContext);
                }

                // Manage nav frag
                if (mMenu != null) {
                    if (stationList != null && !stationList.isEmpty()) {
                        mMenu.setGroupEnabled(R.id.stations_group, true);
                    }
                }
            }
        });
    }


    /**
     * For each favourite id, the first station with an equal id is flagged and the inner scan
     * stops there. Ids with no match are skipped, and a null list or null id array leaves every
     * station unchanged.
     */
    private void markStationsAsFavorited(ArrayList<Station> stations, String[] favStations) {
        if (stations == null || favStations == null) {
            return;
        }
        for (String favStationId : favStations) {
            for (Station station : stations) {
                if (TextUtils.equals(favStationId, station.getId())) {
                    station.setFavourite(true);
                    break;
                }
            }
        }
    }


    /**
     * Posts the current list, which may be null or from an earlier fetch. It then resets the
     * filter button and, when a filter map is non-empty, clears it and stores it under the same
     * cached key, so the last write leaves an empty map stored.
     */
    private void handleErrorOnLoadStations() {

        mEventBus.post(new StationsListEvent(stationList));
        Utils.changeFilterButtonStateStart(false, mMenu);

        if (mFilterOptions != null && mFilterOptions.size() > 0) {
            mFilterOptions.clear();
            Utils.saveObjectToSettings(mContext, "cached_filters_key", mFilterOptions);
        }
        if (mFilterOptionsDefault != null && mFilterOptionsDefault.size() > 0) {
            mFilterOptionsDefault.clear();
            Utils.saveObjectToSettings(mContext, "cached_filters_key", mFilterOptionsDefault);
        }
    }

    private void handleEmptyOnLoadStations(boolean hasFilters, Context context) {
        TextUtils.isEmpty(context.getString(R.string.stations_fetch_empty));

        // Manage nav frag
        if (mMenu != null) {
            mMenu.findItem(R.id.stations_action_search).setEnabled(true);
            mMenu.findItem(R.id.filter_mode).setEnabled(true);
        }
    }


    /**
     * Takes the radius from the user's filters, otherwise from the defaults, otherwise -1, which
     * means no pruning. stationList must be non-null, and every kept station gets its coordinates
     * set and is added to mStations.
     */
    private void filterByRadius() {
        if (mStations == null) {
            mStations = new HashMap<>();
        } else {
            mStations.clear();
        }
        
        int radius = -1;
        if (currentLocation != null
                && mFilterOptions != null && mFilterOptions.containsKey(StationsFragment.RADIUS_KEY.hashCode())) {
            radius = mFilterOptions.get(StationsFragment.RADIUS_KEY.hashCode()).getSelectedValue();
        }
        // The radius from mFilterOptionsDefault is used only when mFilterOptions holds no radius.
        if (currentLocation != null && mFilterOptionsDefault != null
                && mFilterOptionsDefault.containsKey(StationsFragment.RADIUS_KEY.hashCode())
                && (mFilterOptions == null || !mFilterOptions.containsKey(StationsFragment.RADIUS_KEY.hashCode()))) {
            radius = mFilterOptionsDefault.get(StationsFragment.RADIUS_KEY.hashCode()).getSelectedValue();
        }

        // Removal goes through the iterator, because removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Station> iterator = stationList.iterator();
        while (iterator.hasNext()) {
            Station station = iterator.next();
            if (currentLocation == null || radius == -1) {
                // For this case set stations location with latitude and longitude by default
                station.setLtLng(station.getLatitude(), station.getLongitude());
            } else {
                // A Location built only to hold the station's coordinates for distanceTo; its
                // provider name is not used.
                Location sLocation = new Location("");
                sLocation.setLatitude(station.getLatitude());
                sLocation.setLongitude(station.getLongitude());

                if (isStationOutsideRadius(radius, currentLocation, sLocation)) {
                    iterator.remove();
                } else {
                    station.setLtLng(station.getLatitude(), station.getLongitude());
                }
            }
            mStations.put(station.getId(),station);
        }

    }

    private boolean isStationOutsideRadius(int radius, Location currentLocation, Location stationLocation) {
        // The distance in metres is rounded, then divided by 1000 with integer division, so it is
        // truncated to whole kilometres. A station is kept only when this is strictly below the
        // radius: with radius 5, 4999 m gives 4 and is kept, while 5499 m gives 5 and is removed.
        long distanceInKm = Math.round(currentLocation.distanceTo(stationLocation)) / 1000;

        return !(distanceInKm < radius);
    }


    @Override
    public void openFilters() {
        openStationFilters();
    }

    @Override
    public void openStationDetail(Station station) {
        Location stationCoord = new Location("stationLocation");
        stationCoord.setLatitude(station.getLatitude());
        stationCoord.setLongitude(station.getLongitude());

        // This local variable shadows the field and takes SmartLocation's last known fix, which
        // may differ from the bus-supplied currentLocation.
        Location currentLocation = SmartLocation.with(mContext).location().getLastLocation();

        // The child container is made visible before the detail fragment is posted for navigation.
        View child_container = mView.findViewById(R.id.lay_child_fragment_container);
        child_container.setVisibility(View.VISIBLE);

        mEventBus.post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(station, currentLocation, true, "Stations"), true));

    }

    /**
     * Opens the filters fragment.
     */
    private void openStationFilters() {
        // Reuses the single FiltersFragment created in initViewPager, so this must run after the
        // pager has been built.
        mEventBus.post(new NavigateToFragmentEvent(filtersFragment, true, R.id.toolbar_content, true));
    }

    /**
     * Opens the search fragment.
     */
    private void openStationSearch() {
        // Created once, with the stationList and location held at that moment; later fetches do
        // not update this instance.
        if (searchFragment == null) {
            searchFragment = SearchFragment.newInstance(stationList, currentLocation, this);
        }

        mEventBus.post(new NavigateToFragmentEvent(searchFragment, true, R.id.toolbar_content, true));

    }

    /**
     * Shows the loading view and hide the error view.
     */
    private void showLoadingView() {
        ((AnimationDrawable) loadingImageView.getBackground()).start();
        // The loading view's background must be an AnimationDrawable, or the cast above throws.
        loadingImageView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);

    }

    /**
     * Notifies that loading is done, stopping the refreshing animation and hiding the loading view.
     */
    public void finishLoading() {
        // Called once both pages report load completion, and also from the fetch error path; it
        // reveals the pager.
        stopLoadingView();

        loadingImageView.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the loading view.
     */
    private void stopLoadingView() {
        ((AnimationDrawable) loadingImageView.getBackground()).stop();
        loadingImageView.setVisibility(View.GONE);
    }


    /**
     * The sender is identified by comparing canonical class names. Every map completion event
     * starts a fresh unfiltered fetch, and once both flags are set any further event calls
     * finishLoading again.
     */
    public void onEvent(LoadCompleteEvent event) {
        if (MapFragment.class.getCanonicalName().equals(event.getSource())) {
            mapLoadFinished = true;

            // Show stations markers on the map
            fetchStations(false);
        } else if (StationsListFragment.class.getCanonicalName().equals(event.getSource())) {
            listLoadFinished = true;
        }

        if (listLoadFinished && mapLoadFinished) {
            finishLoading();
        }
    }

    public void onEvent(UserLocationEvent event) {
        // The location is always stored, but it is re-broadcast with the stations only when a
        // non-empty list is already held.
        currentLocation = event.getLocation();
        if (stationList != null && !stationList.isEmpty()) {
            mEventBus.post(new UserLocationWithStations(stationList, currentLocation));
        }
    }

    // Refresh stations - redraw stations markers on the map and list with or without
    // filters defined
    public void onEvent(RefreshMapAndList event) {

        // The filter button state reflects whether any filters are set, independent of whether
        // this refresh uses them.
        if (mFilterOptions != null && mFilterOptions.size()>0) {
            Utils.changeFilterButtonStateStart(true,mMenu);
        } else {
            Utils.changeFilterButtonStateStart(false,mMenu);
        }

        fetchStations(event.withFilters());
    }

    /**
     * Returns true only on SUCCESS. Otherwise, when the error is user-resolvable and a dialog is
     * available, that dialog is shown; false is returned either way.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(mContext);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(mContext, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST);
                if (dialog != null) {
                    dialog.show();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    return false;
                }
            }
            return false;
        }
        return true;
    }
}
