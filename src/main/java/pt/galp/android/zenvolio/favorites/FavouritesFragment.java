/*
 * Shows the user's favourite stations in a RecyclerView, switching a ViewFlipper between loading,
 * empty, error and list screens. With network it sends the locally stored favourite ids to
 * FavoritesClient through an RxJava call and shows the stations returned. Offline, or when that
 * call fails, it falls back to favourites kept by FavoritesLocalHandler. Rows are sorted by
 * distance from a SmartLocation fix, which needs the fine-location permission on Android M and
 * later. Deleting a row removes it locally, posts the station on EventBus and, with a session
 * token, asks the server to remove it. Syncs start from setContent (called in onCreateView), from
 * onActivityCreated, and from onResume when logged in, so one opening can run several overlapping
 * syncs.
 */
package pt.galp.android.zenvolio.favorites;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import zenvolio.favorites.FavoritesAdapter;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.stations.StationDetailsActivity;
import pt.galp.android.zenvolio.stations.filters.FiltersFragment;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FavouritesFragment extends Fragment {

    //generic
    public static final String TAG = "FavouritesFragment";
    /**
     * Bundle key under which onCreateView looks for a parcelable station list, so it can rebind at
     * once instead of waiting for the network sync.
     */
    private static final String STATE_STATIONS_LIST = "state_stations_list";
    /**
     * Indices passed to mViewFlipper.setDisplayedChild; each must match the position of the
     * matching child in the fragment_favourite layout.
     */
    private static final int FLIPPER_LOADING = 0;
    private static final int FLIPPER_EMPTY = 1;
    private static final int FLIPPER_ERROR = 2;
    private static final int FLIPPER_LIST = 4;
    // Request code used when asking for the location permission
    private static final int REQUEST_CODE_LOCATION = 144;

    /**
     * Set in onActivityCreated and used for statistics logging; it is null until then.
     */
    private Context mContext;

    //stations data
    private ArrayList<Station> mStations;
    private ArrayList<LogsData> mLogs;

    //MyLocation
    private Location mMyLocation;

    //views
    private RecyclerView mRecyclerView;
    private View mLoadingView;
    private ViewFlipper mViewFlipper;

    /**
     * Stays 0 when no user is logged in at onCreate, because the int is only assigned inside the
     * null check.
     */
    private int userId;
    private FavoritesAdapter adapter;
    /**
     * Opened in onCreate and closed in onDestroy; stays null if Realm.getDefaultInstance throws a
     * RealmError, and saveFavourites uses it without a null check.
     */
    private Realm realm;
    /**
     * Captured once in onCreate as "dd-MM-yyyy" and "HH:mm" strings, so every saveFavourites call
     * records the fragment's creation time, not the time of the save.
     */
    private String currentDate, currentHour;

    /**
     * Latest deduplicated list from the server; onError reuses it as the second fallback when
     * local storage has nothing.
     */
    private ArrayList<Station> favoritesList;
    /**
     * Everything FavoritesLocalHandler.getAll returns; onError shows it first when it is not
     * empty.
     */
    private ArrayList<Station> favoritesListAll;
    private FavoritesLocalHandler favoritesLocalHandler;
    /**
     * Insertion-ordered set built from the server response, used to drop duplicate stations before
     * favoritesList is copied from it.
     */
    private Set<Station> stations;
    private ItemTouchHelper itemTouchHelper;

    public static FavouritesFragment newInstance() {
        FavouritesFragment fragment = new FavouritesFragment();
        return fragment;
    }

    public FavouritesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any sync can run, because syncFavorites and saveFavourites both read
        // through this handler.
        favoritesLocalHandler = new FavoritesLocalHandler(getContext());

        if(UserUtils.getLoggedUser() != null)
            userId = UserUtils.getLoggedUser().getId();
        // A RealmError is only printed, so the fragment still starts without a database.
        try {
            realm = Realm.getDefaultInstance();

        }catch(RealmError e){
            e.printStackTrace();
        }


        mLogs = new ArrayList<LogsData>();


        // A single Calendar reading feeds both strings, so the date and the hour always describe
        // the same moment.
        Date dateHour = Calendar.getInstance().getTime();
        currentDate = Utils.dateToString(dateHour, "dd-MM-yyyy");
        currentHour = Utils.dateToString(dateHour, "HH:mm");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

       // Views must be looked up before setContent, because showLoadingView dereferences
       // mViewFlipper and mLoadingView directly.
       mRecyclerView = (RecyclerView) view.findViewById(R.id.favorites_recycler_view);
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.favorites_activity_view_flipper);
        AppCompatTextView textEmpty = (AppCompatTextView) view.findViewById(R.id.empty_favourites);
        AppCompatTextView textError = (AppCompatTextView) view.findViewById(R.id.error_favourites);
        mLoadingView = view.findViewById(R.id.loadingImageView);

        // Cached station data is only read in onCreateOptionsMenu, where it decides whether the
        // search action is enabled.
        if(MapUtils.getLocalStationsData() != null){
            mStations = MapUtils.getLocalStationsData();
        }

        if (textEmpty != null) textEmpty.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        if (textError != null) textError.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));


        // Shows the loading screen, starts the location request and starts the first sync or the
        // offline bind.
        setContent();

        // A saved list is bound immediately; when the asynchronous sync started above returns, it
        // rebinds with the server data.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_STATIONS_LIST)) {
            favoritesList = savedInstanceState.getParcelableArrayList(STATE_STATIONS_LIST);
            bindDataToList(favoritesList);
        }

        setHasOptionsMenu(true);


        // Seeds mMyLocation with the last known fix, which may be null, so lists bound before the
        // one-shot fix arrives already have a location. The oneFix callback started in setContent
        // replaces this value when it fires.
        mMyLocation = SmartLocation.with(getContext()).location().getLastLocation();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        // Repeats the sync or offline bind already started in setContent; each call rebuilds the
        // adapter.
        if(Utils.isNetworkAvailable(getContext()))
            syncFavorites();
        else{
           ArrayList<Station> favs = saveFavourites();
            bindDataToList(favs);
        }

        // Add a log to statistics
        LogHandler.addLog(mContext, getResources().getString(R.string.favorites_activity_title));

    }

    /**
     * Sends analytics data, then refreshes favourites only for a logged-in user, and invalidates
     * the menu so the filter button state is rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();

        GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_favs));

        GalpApplication.isLoggedIn();
        // The InstanceID identifier is reported to GalpApplication as the client id on every
        // resume.
        String id = InstanceID.getInstance(getContext()).getId();
        GalpApplication.sendClientId(id);

        if (UserUtils.isLoggedIn()) {
            if(Utils.isNetworkAvailable(getContext()))
                syncFavorites();
            else{
                ArrayList<Station> favs = saveFavourites();
                bindDataToList(favs);
            }

        }

        getActivity().invalidateOptionsMenu();

    }

    /**
     * Stopping location here cancels a oneFix still pending from setContent, so mMyLocation keeps
     * its earlier value until the next request.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Stop getting location updates
        SmartLocation.with(getContext()).location().stop();

    }

    /**
     * Detaches the adapter and touch helper from the RecyclerView and clears the references, so
     * late callbacks see a null recycler and null adapter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = null;
        mRecyclerView = null;
        adapter = null;
        mMyLocation = null;
        // Realm is released here, so saveFavourites must not run after onDestroy.
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Before Android M the location permission is granted at install time, so the fix is requested
     * directly; from M on, requestUserLocation checks and asks first.
     */
    private void setContent(){

        showLoadingView();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            requestUserLocation();
        else
            getMyLocation();

        if (Utils.isNetworkAvailable(getContext())) {
            syncFavorites();
        }
        else {
            ArrayList<Station> favs = saveFavourites();
            bindDataToList(favs);
        }

    }

    /**
     * Rebuilds the stations menu and sets the filter button from two cached filter maps in
     * settings. The button is off when both maps are missing or both are empty. Any other
     * combination turns it on. For example, a null default map with an empty user map fails the
     * first test, because the user map is not null. It fails the second too, because the default
     * map is null, so the button ends up on.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_stations, menu);
        HashMap<Integer, FilterOption> cachedFiltersDefault =
                (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(),
                        "cached_filters_key_default",
                        new TypeToken<HashMap<Integer, FilterOption>>(){}.getType());
        HashMap<Integer, FilterOption> cachedFilters =
                (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(),
                        "cached_filters_key",
                        new TypeToken<HashMap<Integer, FilterOption>>(){}.getType());

        if (cachedFiltersDefault == null && cachedFilters == null) {
            Utils.changeFilterButtonStateStart(false, menu);
        } else if (cachedFiltersDefault != null &&
                cachedFiltersDefault.size() == 0 &&
                cachedFilters != null &&
                cachedFilters.size() == 0) {

            Utils.changeFilterButtonStateStart(false, menu);
        } else if (Utils.getClearNonDefaultFilters(getContext()) &&
                cachedFilters != null &&
                cachedFilters.size() == 0 &&
                cachedFiltersDefault != null &&
                cachedFiltersDefault.size() == 0) {

            Utils.changeFilterButtonStateStart(false, menu);
        } else {
            Utils.changeFilterButtonStateStart(true, menu);
        }

        // Search is enabled only when cached station data exists; otherwise search is disabled and
        // the filter action stays enabled.
        if (mStations != null && !mStations.isEmpty()) {
            menu.setGroupEnabled(R.id.stations_group, true);
        } else {
            MenuItem itemSearch = menu.findItem(R.id.stations_action_search);
            itemSearch.setEnabled(false);
            MenuItem filterMode = menu.findItem(R.id.filter_mode);
            filterMode.setEnabled(true);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * For filter_mode, FiltersFragment replaces the favourites container with a slide animation.
     * It is committed with state loss allowed, so a commit after state saving does not throw.
     * executePendingTransactions runs next so findFragmentByTag can return the new fragment at
     * once and call setContentAfterAnimation on it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.filter_mode:
                FragmentTransaction slideFragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                slideFragmentTransaction
                        .setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down);
                slideFragmentTransaction
                        .replace(
                                R.id.favourites_main_container,
                                FiltersFragment.newInstance(mMyLocation, "favoritos"),
                                FiltersFragment.TAG
                        );
                slideFragmentTransaction.commitAllowingStateLoss();

                getActivity().getSupportFragmentManager().executePendingTransactions();

                Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag(FiltersFragment.TAG);
                if (f != null && f instanceof FiltersFragment)
                    ((FiltersFragment) f).setContentAfterAnimation();

                return true;
            case R.id.stations_action_search:
                FragmentTransaction searchTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                searchTransaction.setCustomAnimations(
                        R.anim.bottom_slide_up,
                        R.anim.bottom_slide_down
                );
                searchTransaction.commitAllowingStateLoss();

                getActivity().getSupportFragmentManager().executePendingTransactions();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores each station's distance from the location, then sorts the same list in place with
     * StationDistanceComparator, so the caller's list (for example favoritesList) is reordered. A
     * null list is left alone.
     */
    private void setStationDistances(Location location, ArrayList<Station> stations) {
        if (stations != null) {
            // Calculate distances
            for (Station station : stations) {
                SearchStationsViewUtils.setStationDistance(location, station);
            }

            // Sort stations by distance
            Collections.sort(stations, new SearchStationsViewUtils.StationDistanceComparator());
        }
    }

    /**
     * Only a grant of the first requested permission starts a fix; a denial or a cancelled request
     * (empty arrays) leaves mMyLocation at the last known value.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {

        if (requestCode == REQUEST_CODE_LOCATION) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getMyLocation();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the details screen reports a removed favourite, the list is synced again and the
        // menu is rebuilt.
        if (requestCode == StationDetailsActivity.INTENT_START_REQUEST_CODE && resultCode == StationDetailsActivity.RESULT_CODE_FAV_REMOVED) {
            syncFavorites();
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Builds a Station as the request body: the fields to return, the local favourite ids, the
     * session token and app metadata. The call runs on the io scheduler and its results are
     * handled on the main thread.
     */
    private void syncFavorites() {

        String sessionToken = getSessionToken();

        String[] favsAll = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());

        Station station = new Station();
        station.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");


        // Local ids are comma-joined; for example {"12","40"} becomes "12,40". With no local
        // favourites, null is sent.
        String favs = favsAll != null ? TextUtils.join(",", favsAll) : null;

        station.setFavs(favs);
        station.setToken(sessionToken);
        station.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        station.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        station.setVersion(String.valueOf(Globals.VERSION_NAME));
        station.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        station.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        FavoritesClient.getInstance()
                .putFavsAndSyncV3(station)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel< ArrayList<Station>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Fallback order: everything in local storage, then the last server list held
                    // in memory, and only then the error screen.
                    @Override
                    public void onError(Throwable e) {

                        favoritesListAll=favoritesLocalHandler.getAll();
                        if(favoritesListAll != null && !favoritesListAll.isEmpty()){
                            bindDataToList(favoritesListAll);
                        }
                        else if(favoritesList != null && favoritesList.size() > 0)
                            bindDataToList(favoritesList);
                        else
                            showErrorScreen();
                    }

                    @Override
                    public void onNext(BaseModel<ArrayList<Station>> stationsBaseModel) {
                        // Drops the result if the fragment is no longer attached, because the code
                        // below needs the activity.
                        if (getActivity() == null) return;
                        // The LinkedHashSet keeps the server's order but drops duplicates by
                        // Station equality; for example A, B, A becomes A, B.
                        stations = new LinkedHashSet<Station>(stationsBaseModel.getData());
                        favoritesList = new ArrayList<Station>(stations);
                        favoritesListAll=favoritesLocalHandler.getAll();
                        if (favoritesList != null && favoritesList.size() > 0) {

                            // favoritesList was copied from the set before this merge, so the
                            // locally stored stations added here do not reach the displayed list.
                            stations.addAll(favoritesListAll);
                            bindDataToList(favoritesList);
                            // The server list replaces the local favourites, then saveFavourites
                            // records the date and hour in Realm.
                            favoritesLocalHandler.saveLocalFavorites(favoritesList);
                            saveFavourites();
                        } else {
                            getActivity().invalidateOptionsMenu();
                            showEmptyScreen();
                        }
                    }
                });

    }

    /**
     * Returns a new list holding the locally stored favourites. When there are any, it also writes
     * a Station carrying only currentDate and currentHour to Realm with copyToRealmOrUpdate. With
     * none, it returns an empty list, which bindDataToList shows as the list screen with no rows,
     * not the empty screen.
     */
    private ArrayList<Station> saveFavourites(){

        ArrayList<Station> favs =favoritesLocalHandler.getLocalFavorites();

        ArrayList<Station> favsLocal = new ArrayList<>();
        if(favs != null && favs.size()>0){
            favsLocal.addAll(favs);

            //SAVE FAVOURITES ====================================================================================================================================================================================================
            final Station station = new Station();
            station.setCurrentDate(currentDate);
            station.setCurrentHour(currentHour);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(station);

                }
            });
            //END STORE FAVOURITES =============================================================================================================================================================================================
        }

        return favsLocal;
    }




    /**
     * Reads the stored login response from settings; returns null when there is no saved session.
     */
    private String getSessionToken() {
        LoginResponse loginResponse = Utils.getObjectFromSettings(
                getContext(),
                "preferences_v2:session",
                LoginResponse.class
        );
        return loginResponse != null ? loginResponse.getAccessToken() : null;
    }

    /**
     * Builds a new adapter on every call, then computes distances and sorts the list. If the
     * RecyclerView is already null after onDestroy, only the adapter is built and the screen is
     * left unchanged.
     */
    private void bindDataToList(ArrayList<Station> stations) {

        adapter = new FavoritesAdapter(getActivity(), stations, mMyLocation,itemClickListener,itemDeleteClickListener);

        setStationDistances(mMyLocation, stations);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            showListContent();
        }
    }

    /**
     * mLoadingView itself carries the loadingImageView id, so findViewById returns that same view.
     * Its background must be an AnimationDrawable, or the cast fails.
     */
    private void showLoadingView(){
        mViewFlipper.setDisplayedChild(FLIPPER_LOADING);
        View img = mLoadingView.findViewById(R.id.loadingImageView);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();
    }

    /**
     * Each result screen calls this, so the loading animation stops whichever screen replaces it.
     */
    private void stopLoadingView(){
        View img = mLoadingView.findViewById(R.id.loadingImageView);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.stop();
    }

    private void showErrorScreen(){
        mViewFlipper.setDisplayedChild(FLIPPER_ERROR);
        stopLoadingView();
    }

    private void showEmptyScreen(){
        mViewFlipper.setDisplayedChild(FLIPPER_EMPTY);
        stopLoadingView();
    }

    private void showListContent(){
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
    }


    /**
     * Without permission, a rationale case first shows an indefinite snackbar whose OK action
     * sends the request; otherwise the request is sent directly. When permission is already held,
     * a fix starts immediately.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestUserLocation() {
        if (!isLocationPermissionGranted()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Utils.showSnackbar(getActivity(),
                        getActivity().getResources().getString(R.string.stations_request_location_explanation),
                        getActivity().getResources().getString(android.R.string.ok),
                        Snackbar.LENGTH_INDEFINITE,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{
                                                Manifest.permission.ACCESS_FINE_LOCATION
                                        },
                                        REQUEST_CODE_LOCATION
                                );
                            }
                        }
                );
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE_LOCATION);
            }
        } else {
            getMyLocation();
        }
    }

    /**
     * Both fine and coarse location must be granted; the requests above ask only for fine
     * location.
     */
    private boolean isLocationPermissionGranted() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests a single fix. On arrival it stops updates, stores the location and hands it to the
     * adapter for a redraw. Distances and sort order set by bindDataToList are not recomputed
     * here.
     */
    private void getMyLocation() {
        // Get current location using SmartLocation
        SmartLocation.with(getContext())
                .location()
                .oneFix()
                .start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        // Stop getting location updates
                        SmartLocation.with(getContext()).location().stop();

                        // Store location
                        mMyLocation = location;

                        // Update adapters
                        if (adapter != null) {
                            adapter.setLocation(mMyLocation);

                            adapter.notifyDataSetChanged();
                        }


                    }
                });
    }


    /**
     * Opens external navigation to the station's coordinates; any exception is treated as no maps
     * app being available.
     */
    private OnNavigationItemItemClick itemClickListener = new OnNavigationItemItemClick() {
        @Override
        public void onNavigationItemClickListener(Station station) {
            try {
                Utils.openNavigation(getContext(),
                        station.getLatitude(), station.getLongitude(), station);
            } catch (Exception e) {
                // Couldn't open maps, so show error message
                Utils.showErrorWhenNativeAppNotAvailable(
                        getActivity(), Utils.SystemAppType.MAPS);

            }
        }
    };

    /**
     * Passed to FavoritesAdapter; forwards the station and its adapter position to
     * removeFromFavourites.
     */
    private OndeleteFavouriteItemClick itemDeleteClickListener = new OndeleteFavouriteItemClick() {
        @Override
        public void ondeleteFavouriteItemClickListener(Station station, int pos) {
            removeFromFavourites(station, pos);
        }
    };

    /**
     * Always removes the station from local storage. Without a session token there is no server
     * call, so the row is removed and success is shown here. With a token, the row stays until the
     * server confirms.
     */
    private void removeFromFavoritesLocally(final Station station, final int adapterPosition) {
        if (station == null) return;

        FavoritesLocalHandler favoritesLocalHandler = new FavoritesLocalHandler(getContext());
        favoritesLocalHandler.remove(station);
        if (getSessionToken() == null || getSessionToken().equals("")) {
            adapter.removeData(adapterPosition);
            Snackbar.make(mViewFlipper, getActivity().getResources().getString(R.string.removed_success), Snackbar.LENGTH_SHORT).show();
            return;
        }
    }

    private void removeFromFavourites(final Station station, final int adapterPosition) {
        if (station == null) return;

        removeFromFavoritesLocally(station, adapterPosition);
        // The removed station is posted on the default EventBus to any subscribers, before the
        // server has answered.
        EventBus.getDefault().post(station);

        final String sessionToken = getSessionToken();

        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }

        // The request body carries the session token and app metadata, the same values
        // syncFavorites sends.
        FavResult fav = new FavResult();
        fav.setToken(sessionToken);
        fav.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        fav.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        fav.setVersion(String.valueOf(Globals.VERSION_NAME));
        fav.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        fav.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        FavoritesClient.getInstance().removeFavoriteV3(station.getId(), fav).enqueue(new Callback<BaseModel<FavResult>>() {
            @Override
            public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                // On success the row is removed at the position captured when it was clicked, so
                // an earlier change to the list can shift which row goes.
                if (response.isSuccess()) {
                    Log.i(TAG, "Removed successfully favorite.");
                    if (getActivity() == null) return;
                    Snackbar.make(mViewFlipper, getActivity().getResources().getString(R.string.removed_success), Snackbar.LENGTH_SHORT).show();
                    adapter.removeData(adapterPosition);
                } else if (response.code() == 401) {
                    UserUtils.removeUserFromPreferences();
                    if (getActivity() != null)
                        startActivity(new Intent(getContext(), ProfileActivity.class));
                } else {

                    // Other HTTP errors show the failure snackbar and keep the row in the list,
                    // although it is already gone from local storage.
                    if (getActivity() != null)
                        Snackbar.make(mViewFlipper, getActivity().getResources().getString(R.string.removed_unsuccess), Snackbar.LENGTH_SHORT).show();
                    onError(response.errorBody().toString());
                }

            }

            @Override
            public void onFailure(Throwable t) {
                onError(t.getMessage());

            }

            // The error detail is logged only when logging is enabled in GalpApplication.
            private void onError(String error) {
                if (GalpApplication.getInstance().isLogEnabled()) {
                    Log.e(TAG, "Removing favourite with swipe failed! " + error);
                } else {
                    Log.e("erro", "erro");
                }
            }
        });
    }

    /**
     * Implemented by itemClickListener and passed to FavoritesAdapter for the navigate action on a
     * row.
     */
    public interface OnNavigationItemItemClick{
        void onNavigationItemClickListener(Station station);
    }


    /**
     * Implemented by itemDeleteClickListener; pos is the adapter position that removeData receives
     * later.
     */
    public interface OndeleteFavouriteItemClick{
        void ondeleteFavouriteItemClickListener(Station station, int pos);
    }
}
