/*
 * Shows the user's favourite fuel stations in a list sorted by distance from the last known
 * location, with empty, error and login screens as alternatives. On each resume it registers on
 * the default EventBus and either syncs locally stored favourites with the API (online) or binds
 * the locally stored list (offline). The sync result is deduplicated, shown and saved back
 * locally; an API failure falls back to stored favourites. Deleting a row removes it locally,
 * posts the station on the bus and, with a session token, asks the API to remove it. Login and
 * location events resync or rebind the list, working on the shared favoritesList,
 * favoritesListAll, adapter, myLocation and sessionToken.
 */
package zenvolio.stations.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.favorites.FavoritesAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.favorites.FavoritesClient;
import pt.galp.android.zenvolio.favorites.FavouritesFragment;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.favorites.util.IFavoritesOptions;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.profile.ProfileActivity;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Favourites fragment
 */
public class FavouritesStationsFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String NETWORK = "networkAvailable";
    private static final String SESSION_TOKEN = "sessionToken";
    private static final String LAST_LOC = "lastloc";
    private static final String TAG = FavouritesStationsFragment.class.getCanonicalName();

    /**
     * Fixed when the fragment is created; onResume uses it to choose between an API sync and local
     * data.
     */
    private boolean isNetworkAvailable = false;
    /**
     * An empty or null token means no session: deletions then stay local and the adapter row is
     * removed right away.
     */
    private String sessionToken = "";
    private Context mContext;

    private View myView;
    private RecyclerView mRecyclerView;
    private FavoritesAdapter adapter;
    private Location myLocation;
    /**
     * Registered in onResume and unregistered in onPause, so the onEvent handlers only run while
     * the fragment is resumed.
     */
    private EventBus mEventBus = EventBus.getDefault();
    private LoginSelectionFragment mLoginFragment;

    private boolean hideMenuItem = true;

    private ArrayList<Station> myStations;
    /**
     * Last list shown from a successful sync or from local storage; onEvent(UserLocationEvent)
     * rebinds it and uses favoritesListAll only when it is null.
     */
    private ArrayList<Station> favoritesList;
    private ArrayList<Station> favoritesListAll;
    private Set<Station> stations;

    /**
     * Set once in onCreate as "dd-MM-yyyy" and "HH:mm" strings from the device clock.
     */
    private String currentDate;
    private String currentHour;

    /**
     * Created in onAttach from the attaching context, so it must not be used before attach.
     */
    private IFavoritesOptions favoritesOptionsHandler;

    /**
     * Create the new instance
     *
     * @return the new instance created
     */
    public static FavouritesStationsFragment newInstance(boolean networkAvailable, String sessionToken, Location location) {
        // The location is stored as a Parcelable so it survives the fragment being recreated from
        // its arguments.
        FavouritesStationsFragment fragment = new FavouritesStationsFragment();
        Bundle args = new Bundle();
        args.putBoolean(NETWORK, networkAvailable);
        args.putString(SESSION_TOKEN, sessionToken);
        args.putParcelable(LAST_LOC, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mEventBus.register(this);

        // This runs on every resume, so the list is rebuilt each time the fragment returns.
        // Online, the list comes from the API sync. Offline, it comes from locally stored
        // favourites, kept so that a location update rebinds them.
        if (isNetworkAvailable) syncFavorites();
        else {
            // Offline path: the local copy is bound directly, with no network request.
            favoritesList = saveFavourites();
            bindDataToList(favoritesList);
        }
    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        UserUtils.isLoggedIn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: offline, empty token and no location.
        if (getArguments() != null) {
            isNetworkAvailable = getArguments().getBoolean(NETWORK);
            sessionToken = getArguments().getString(SESSION_TOKEN);
            myLocation = getArguments().getParcelable(LAST_LOC);
        }

        Date date = Calendar.getInstance().getTime();
        currentDate = Utils.dateToString(date, "dd-MM-yyyy");
        currentHour = Utils.dateToString(date, "HH:mm");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the screen-switching methods and Snackbars, which all look up views through it.
        myView = view;
        // A login screen is layered over the list when no user is logged in; LoginCompleteEvent
        // later removes it.
        if (!UserUtils.isLoggedIn()) showLoginFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_station_favourites, container, false);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.favorites_recycler_view);
        AppCompatTextView isEmpty = (AppCompatTextView) mView.findViewById(R.id.empty_favourites_container).findViewById(R.id.empty_favourites);
        AppCompatTextView errorFavourites = (AppCompatTextView) mView.findViewById(R.id.error_favourites_container).findViewById(R.id.error_favourites);

        // Only overwrites myStations when local station data exists, so a null result leaves the
        // previous value.
        if (MapUtils.getLocalStationsData() != null) myStations = MapUtils.getLocalStationsData();

        // Both text views are looked up inside their containers and only styled when found.
        if (isEmpty != null)
            isEmpty.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        if (errorFavourites != null)
            errorFavourites.setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        favoritesOptionsHandler = new FavoritesLocalHandler(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    public interface OnNavigationItemItemClick {
        void onNavigationItemClickListener(Station station);
    }

    /**
     * Opens external navigation to the tapped station's coordinates; any exception is treated as
     * no maps app being available and shown as that error.
     */
    private FavouritesFragment.OnNavigationItemItemClick itemClickListener = new FavouritesFragment.OnNavigationItemItemClick() {
        @Override
        public void onNavigationItemClickListener(Station station) {
            try {
                Utils.openNavigation(FavouritesStationsFragment.this.mContext, station.getLatitude(), station.getLongitude(), station);

            } catch (Exception e) {
                Utils.showErrorWhenNativeAppNotAvailable(getActivity(), Utils.SystemAppType.MAPS);
            }
        }
    };

    public interface OndeleteFavouriteItemClick {
        void ondeleteFavouriteItemClickListener(Station station, int position);
    }

    /**
     * Row delete callback handed to the adapter; it forwards the station and its adapter position
     * to removeFromFavourites.
     */
    private FavouritesFragment.OndeleteFavouriteItemClick itemDeleteClickListener = new FavouritesFragment.OndeleteFavouriteItemClick() {
        @Override
        public void ondeleteFavouriteItemClickListener(Station station, int position) {
            FavouritesStationsFragment.this.removeFromFavourites(station, position);
        }
    };

    /**
     * Method to synchronize all local favorites with the API
     */
    public void syncFavorites() {
        // Local favourites are sent as one comma-separated string, or null when none are stored,
        // so the server can merge them with the account's list.
        String[] localFavs = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());

        Station station = new Station();
        station.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        station.setFavs(localFavs != null ? TextUtils.join(",", localFavs) : null);
        station.setToken(sessionToken);
        station.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        station.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        station.setVersion(String.valueOf(Globals.VERSION_NAME));
        station.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        station.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        Observable<BaseModel<ArrayList<Station>>> call = FavoritesClient.getInstance().putFavsAndSyncV3(station);

        // The request runs on the IO scheduler and its callbacks on the main thread, since they
        // touch views and the adapter.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<ArrayList<Station>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure fallback order: all stored favourites, then the last list shown,
                        // else the error screen.
                        favoritesListAll = favoritesOptionsHandler.getAll();

                        if (favoritesListAll != null && !favoritesListAll.isEmpty())
                            bindDataToList(favoritesListAll);
                        else if (favoritesList != null && favoritesList.size() > 0)
                            bindDataToList(favoritesList);
                        else showErrorScreen();
                    }

                    @Override
                    public void onNext(BaseModel<ArrayList<Station>> favouritesBaseModel) {
                        // The LinkedHashSet drops duplicates by Station equality while keeping
                        // server order, e.g. A, B, A becomes A, B.
                        stations = new LinkedHashSet<>(favouritesBaseModel.getData());
                        favoritesList = new ArrayList<>(stations);

                        // favoritesList was copied from the set before this line, so the stored
                        // entries added to stations below do not reach the list that is bound and
                        // saved.
                        favoritesListAll = favoritesOptionsHandler.getAll();

                        // A non-empty server list is shown and persisted locally; an empty one
                        // shows the empty screen instead of falling back to local data.
                        if (favoritesList != null && favoritesList.size() > 0) {
                            stations.addAll(favoritesListAll);
                            bindDataToList(favoritesList);
                            favoritesOptionsHandler.saveLocalFavorites(favoritesList);
                            saveFavourites();
                        } else showEmptyScreen();
                    }
                });
    }

    /**
     * Returns a new list holding the locally stored favourites, empty (never null) when none are
     * stored.
     */
    private ArrayList<Station> saveFavourites() {
        ArrayList<Station> list = favoritesOptionsHandler.getLocalFavorites();
        ArrayList<Station> tempList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            tempList.addAll(list);
            Station station = new Station();
            station.setCurrentDate(currentDate);
            station.setCurrentHour(currentHour);
        }

        return tempList;
    }

    private void bindDataToList(ArrayList<Station> stationsList) {
        // A new adapter is built on every bind, replacing any earlier one along with its location.
        adapter = new FavoritesAdapter(getActivity(), stationsList, myLocation, itemClickListener, itemDeleteClickListener);

        // Sorting is done in place on the list passed in, so callers' lists such as favoritesList
        // end up ordered by distance.
        setStationDistances(myLocation, stationsList);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        // The list screen is only shown when the view exists, so a bind before onCreateView
        // changes nothing on screen.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(llm);
            mRecyclerView.setAdapter(adapter);
            showListContent();
        }
    }

    /**
     * Each of these three methods makes exactly one of the four containers visible and needs
     * myView set by onViewCreated.
     */
    private void showErrorScreen() {
        myView.findViewById(R.id.error_favourites_container).setVisibility(View.VISIBLE);
        myView.findViewById(R.id.noLoginView).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.favorites_recycler_view).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.empty_favourites_container).setVisibility(View.INVISIBLE);
    }

    private void showEmptyScreen() {
        myView.findViewById(R.id.empty_favourites_container).setVisibility(View.VISIBLE);
        myView.findViewById(R.id.error_favourites_container).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.noLoginView).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.favorites_recycler_view).setVisibility(View.INVISIBLE);
    }

    private void showListContent() {
        myView.findViewById(R.id.favorites_recycler_view).setVisibility(View.VISIBLE);
        myView.findViewById(R.id.error_favourites_container).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.noLoginView).setVisibility(View.INVISIBLE);
        myView.findViewById(R.id.empty_favourites_container).setVisibility(View.INVISIBLE);
    }

    /**
     * To calculate the distance between the two coordinates(Current location and the list of stations coordinates)
     *
     * @param currentLocation
     * @param stationsList
     */
    private void setStationDistances(Location currentLocation, ArrayList<Station> stationsList) {
        // Each station gets its distance from currentLocation, then the list is sorted by the
        // distance comparator.
        if (stationsList == null) return;

        for (Station station : stationsList)
            SearchStationsViewUtils.setStationDistance(currentLocation, station);

        Collections.sort(stationsList, new SearchStationsViewUtils.StationDistanceComparator());
    }

    /**
     * Method to remove station favorite from local db
     *
     * @param station
     * @param position
     */
    private void removeFromFavoritesLocally(Station station, int position) {
        // A null station returns before touching the local store or the adapter.
        if (station == null)
            return;

        //removing from local db
        FavoritesLocalHandler favoritesLocalHandler = new FavoritesLocalHandler(getContext());
        favoritesLocalHandler.remove(station);

        // With a session the row is removed in the API success callback instead, so it disappears
        // only once the server confirms.
        if (this.sessionToken == null || this.sessionToken.equals("")) {//no session, so no API call will remove the item
            adapter.removeData(position);
            Snackbar.make(myView, getActivity().getResources().getString(R.string
                    .removed_success), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Method to remove station favorite from local db and API
     *
     * @param station
     * @param adapterPosition
     */
    private void removeFromFavourites(final Station station, final int adapterPosition) {
        // Local removal always happens first, so the favourite is gone from the device even if the
        // API call then fails.
        if (station == null)
            return;

        removeFromFavoritesLocally(station, adapterPosition);
        // The removed station is posted on the default bus for any other subscriber that shows
        // favourites.
        EventBus.getDefault().post(station);

        // Without a token there is nothing to remove on the server, and removeFromFavoritesLocally
        // has already updated the list.
        if (TextUtils.isEmpty(this.sessionToken))
            return;

        FavResult homeAddressBaseModel = new FavResult();
        String token = sessionToken;

        homeAddressBaseModel.setToken(token);
        homeAddressBaseModel.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        homeAddressBaseModel.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        homeAddressBaseModel.setVersion(String.valueOf(Globals.VERSION_NAME));
        homeAddressBaseModel.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        homeAddressBaseModel.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // The station id goes in the call and the token and client details in the body; enqueue
        // runs it asynchronously.
        Call<BaseModel<FavResult>> call = FavoritesClient.getInstance().removeFavoriteV3(station.getId(), homeAddressBaseModel);

        call.enqueue(new Callback<BaseModel<FavResult>>() {
            @Override
            public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                // On success the Snackbar and row removal are skipped if the fragment is no longer
                // attached to an activity.
                if (response.isSuccess()) {
                    Log.i(TAG, "Removed successfully favorite.");
                    if (getActivity() == null) return;
                    Snackbar.make(myView, getActivity().getResources().getString(R.string
                            .removed_success), Snackbar.LENGTH_SHORT).show();
                    adapter.removeData(adapterPosition);
                } else if (response.code() == 401) {
                    UserUtils.removeUserFromPreferences();
                    if (getActivity() != null)
                        startActivity(new Intent(getContext(), ProfileActivity.class));
                } else {
                    if (getActivity() != null)
                        Snackbar.make(myView, getActivity().getResources().getString(R.string
                                .removed_unsuccess), Snackbar.LENGTH_SHORT).show();
                    onError(response.errorBody().toString());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                onError(t.getMessage());
            }

            // Logs the detailed message only when app logging is enabled.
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
     * Method to show LoginSelectionFragment
     */
    private void showLoginFragment() {
        // The login screen is added as a child inside favourites_container, so it is restored and
        // removed with this fragment's view. The reference is kept so hideLoginFragment can
        // remove that same instance.
        mLoginFragment = LoginSelectionFragment.newInstance(getString(R.string.nav_menu_label_stations), true);

        // The transaction is only committed while attached to an activity; mLoginFragment is still
        // assigned either way.
        if (getActivity() != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.favourites_container, mLoginFragment);
            ft.commit();
        }
    }

    /**
     * Method to hide LoginSelectionFragment
     */
    private void hideLoginFragment() {
        // Does nothing if the login screen was never created in this fragment instance.
        if (mLoginFragment == null) return;

        if (getActivity() != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(mLoginFragment);
            ft.commit();
        }
    }

    /**
     * On successful login, hides the login screen and synchronizes the favourites
     *
     * @param event object of type LoginCompleteEvent
     */
    public void onEvent(LoginCompleteEvent event) {
        // A failed login leaves the login screen up and starts no sync.
        if (event.isSuccess()) {
            // The token is re-read because the one from the arguments was empty before login.
            sessionToken = UserUtils.getSessionToken();
            hideLoginFragment();
            syncFavorites();
        }
    }

    /**
     * Method responsible for receiving an event of type UserLocationEvent
     *
     * @param event object of type UserLocationEvent
     */
    public void onEvent(UserLocationEvent event) {
        // Both branches assign the new location, so any event carrying a location replaces
        // myLocation and a null location keeps the old one.
        if (event.getLocation() != null && myLocation != null && myLocation.distanceTo(event.getLocation()) > 150) {
            myLocation = event.getLocation();
        } else if (event.getLocation() != null) myLocation = event.getLocation();

        // Nothing is rebound until a first bind has created an adapter.
        if (adapter != null) {
            adapter.setLocation(myLocation);

            // The rebind recomputes distances and re-sorts the list against the new location.
            bindDataToList(favoritesList == null ? favoritesListAll : favoritesList);

            adapter.notifyDataSetChanged();
        }
    }
}
