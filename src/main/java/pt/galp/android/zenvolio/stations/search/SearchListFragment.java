/*
 * Shows a list of stations sorted by distance from the device's last known location, inside a
 * StationsActivity that owns the list view. onActivityCreated reads the arguments from
 * newInstance, recomputes distances, opens a Realm and records a screen-view log. The host calls
 * setContent and loadUpdatedSearchList with a list view and results, and they attach an animated
 * adapter to it. A tapped row either moves the host map to the station's marker or opens the
 * details screen, depending on performSearch. The options menu sets the filter button state from
 * cached filter maps and swaps a filters fragment into the search list container, and
 * onDestroyView closes the Realm opened at activity creation.
 */
package pt.galp.android.zenvolio.stations.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvishew.xlog.XLog;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.gms.iid.InstanceID;
import com.google.gson.reflect.TypeToken;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import zenvolio.nearest_stations.NearestStationsActivity;
import zenvolio.stations.StationsActivity;

import io.nlopez.smartlocation.SmartLocation;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.logs.LogsClient;
import pt.galp.android.zenvolio.models.FilterOption;
import pt.galp.android.zenvolio.models.Logs;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.ErrorListStationsFragment;
import pt.galp.android.zenvolio.stations.StationDetailsActivity;
import pt.galp.android.zenvolio.stations.filters.FiltersFragment;
import pt.galp.android.zenvolio.stations.search.adapter.SearchListAdapter;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchListFragment extends Fragment  implements SearchListAdapter.SearchListAdapterCallback, View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onActivityCreated; both sides must use
     * the same constants.
     */
    private static final String BUNDLE_QUERY = "bundle_query";
    private static final String BUNDLE_SEARCH_RESULTS = "bundle_search_results";
    private static final String BUNDLE_LOCATION = "bundle_location";
    private static final String BUNDLE_PERFORM_SEARCH = "bundle_perform_search";
    private static final String BUNDLE_INFLATE_MENU = "bundle_inflate_menu";
    /**
     * setContent builds this only while it is still null and the results are non-empty, whereas
     * loadUpdatedSearchList replaces it every time.
     */
    private SearchListAdapter adapter = null;
    /**
     * Filled from the arguments, from MapUtils local station data in onCreateOptionsMenu, or by
     * loadUpdatedSearchList; whether it is empty decides if the search menu item is enabled.
     */
    private ArrayList<Station> searchResults = null;
    private Location mLocation = null;
    private String query = "";
    /**
     * When true, a tapped row calls jumpToMarkerByStationId on the host activity instead of
     * opening StationDetailsActivity.
     */
    private boolean performSearch = false;
    private Context mContext;
    private View mView;
    /**
     * Collects the stored log rows copied out of Realm, which become the body of the upload; it is
     * cleared only after a successful response.
     */
    private ArrayList<LogsData> mLogs;
    /**
     * Stays 0 when no user is logged in at activity creation; registerLogs uses it both to tag the
     * new entry and to select stored entries.
     */
    private int userId;
    /**
     * Default Realm opened in onActivityCreated; stays null if opening throws RealmError, and
     * registerLogs then does nothing.
     */
    private Realm realm;

    /**
     * Creates the fragment with no arguments, so onActivityCreated leaves query, results and
     * location at their field defaults and the menu stays enabled from onCreateView.
     */
    public static SearchListFragment newFragment() {
        return new SearchListFragment();
    }

    /**
     * Puts every parameter into the arguments bundle so they survive recreation of the fragment;
     * putParcelableArrayList compiles only because Station is Parcelable.
     */
    public static SearchListFragment newInstance(String query, ArrayList<Station> searchResults, Location location, boolean performSearch, boolean inflateMenuOptions) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_QUERY, query);
        bundle.putParcelableArrayList(BUNDLE_SEARCH_RESULTS, searchResults);
        bundle.putParcelable(BUNDLE_LOCATION, location);
        bundle.putBoolean(BUNDLE_PERFORM_SEARCH, performSearch);
        bundle.putBoolean(BUNDLE_INFLATE_MENU,inflateMenuOptions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The menu is on by default here; onActivityCreated may turn it off again from the
        // inflate-menu argument.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_search_list_ui, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs on every return to the foreground: reports the screen name and sends the instance
        // ID token to the application.
        super.onResume();
        GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_stations_list));
        GalpApplication.isLoggedIn();
        InstanceID instanceID = InstanceID.getInstance(getContext());
        String token = instanceID.getId();
        GalpApplication.sendClientId(token);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closing here pairs with getDefaultInstance in onActivityCreated; a pending upload
        // callback holds its own reference and checks isClosed before touching it.
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items already in the menu from being duplicated when menu_stations
        // is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_stations, menu);

        // Both maps are read from settings by key, and either may be null when nothing has been
        // cached under it.
        HashMap<Integer, FilterOption> filters_data_default = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key_default", new TypeToken<HashMap<Integer, FilterOption>>() {}.getType());
        // User selected filters
        HashMap<Integer, FilterOption> filters_data_user_selections = (HashMap<Integer, FilterOption>) Utils.getObjectFromSettingsByType(getContext(), "cached_filters_key", new TypeToken<HashMap<Integer, FilterOption>>() {}.getType());

        // When MapUtils holds local station data it replaces the results from the arguments, so it
        // governs the search item state below.
        if (MapUtils.getLocalStationsData() != null) {
            searchResults = MapUtils.getLocalStationsData();
        }
        // The filter button shows as inactive only when neither map is cached or when both are
        // cached and empty. For example, an empty default map with a null user map fails the
        // both-empty test at the next check and ends with the button active.
        if (filters_data_default == null && filters_data_user_selections == null) {
            Utils.changeFilterButtonStateStart(false, menu);
        } else {
            if (filters_data_default != null && filters_data_default.size() == 0 && filters_data_user_selections != null && filters_data_user_selections.size() == 0) {
                Utils.changeFilterButtonStateStart(false, menu);
            } else {
                if (Utils.getClearNonDefaultFilters(getContext())) {
                    if (filters_data_user_selections != null && filters_data_user_selections.size() == 0 && filters_data_default != null && filters_data_default.size() == 0) {
                        Utils.changeFilterButtonStateStart(false, menu);
                    } else {
                        Utils.changeFilterButtonStateStart(true, menu);
                    }
                } else {
                    Utils.changeFilterButtonStateStart(true, menu);
                }
            }
        }
        // If there are no search results, disable search icon
        if (searchResults == null || searchResults.isEmpty()) {
            menu.findItem(R.id.stations_action_search).setEnabled(false);
            menu.findItem(R.id.filter_mode).setEnabled(true);
        } else {
            menu.setGroupEnabled(R.id.stations_group, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentTransaction transaction;
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.filter_mode:
                // Swaps the filters screen into the search list container with slide animations,
                // passing the current location and the "lista" origin string.
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down);
                transaction.replace(R.id.search_list_fragment_container, FiltersFragment.newInstance(mLocation, "lista"), FiltersFragment.TAG);
                transaction.commitAllowingStateLoss();
                // Flushing pending transactions makes the replace finish synchronously, so
                // findFragmentByTag can return the new FiltersFragment and
                // setContentAfterAnimation can run on it.
                getActivity().getSupportFragmentManager().executePendingTransactions();
                fragment = getActivity().getSupportFragmentManager().findFragmentByTag(FiltersFragment.TAG);
                if (fragment != null) {
                    if (fragment instanceof FiltersFragment) {
                        ((FiltersFragment) fragment).setContentAfterAnimation();
                    }
                }
                return true;

            case R.id.stations_action_search:
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.bottom_slide_up, R.anim.bottom_slide_down);
                transaction.commitAllowingStateLoss();
                getActivity().getSupportFragmentManager().executePendingTransactions();

                // Returning true marks the click as handled so it does not reach the activity or
                // other fragments.
                return true;

            default:
                // Items this fragment does not handle fall through to the base implementation.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // getView is non-null at this point because onCreateView returned an inflated layout, and
        // the findViewById call just below depends on it.
        mView = getView();

        AppCompatTextView text_message = (AppCompatTextView)mView.findViewById(R.id.tv_stations_map_load);
        text_message.setTypeface(StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf"));

        Bundle args = getArguments();

        // A fragment from newFragment has no arguments, so every field keeps its default and the
        // menu setting from onCreateView stands.
        if(args != null) {
            query = args.getString(BUNDLE_QUERY);
            searchResults = args.getParcelableArrayList(BUNDLE_SEARCH_RESULTS);
            mLocation = args.getParcelable(BUNDLE_LOCATION);
            performSearch = args.getBoolean(BUNDLE_PERFORM_SEARCH);
            final boolean inflateMenuOptions = args.getBoolean(BUNDLE_INFLATE_MENU);
            if(!inflateMenuOptions) {
                setHasOptionsMenu(false);
            }else{
                setHasOptionsMenu(true);
            }
        }

        // The location argument only decides whether distances are computed; the value actually
        // used is SmartLocation's last known location, which may be null.
        if (mLocation != null && searchResults != null) {
            SmartLocation smartLocation = SmartLocation.with(getContext());
            mLocation = smartLocation.location().getLastLocation();
            setStationDistances(mLocation , searchResults);
        }
        if (UserUtils.getLoggedUser()!=null){
            userId = UserUtils.getLoggedUser().getId();
        }
        // RealmError is caught so the screen still opens; realm then stays null and registerLogs
        // records nothing.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError realmError) {
            realmError.printStackTrace();
        }
        // mLogs has to exist before initSelfView runs, because registerLogs appends to it.
        mLogs = new ArrayList<>();
        initSelfView();
    }

    /**
     * Writes a distance into each station from the given position, then sorts the same list in
     * place with StationDistanceComparator, so callers see it reordered; a null or empty list is
     * left untouched.
     */
    private void setStationDistances(Location position, ArrayList<Station> result) {
        if (result != null && result.size() > 0) {
            for(Station station : result){
                SearchStationsViewUtils.setStationDistance(position, station);
            }
            Collections.sort(result, new SearchStationsViewUtils.StationDistanceComparator());
        }
    }

    public void setContent(final StationsActivity context, ObservableListView list, ArrayList<Station> searchResults) {
        // Only the first call with non-empty results builds an adapter. Later calls reuse it even
        // when different results are passed, which is why loadUpdatedSearchList builds its own.
        if (adapter == null) {
            if (searchResults != null && searchResults.size() > 0) {

                setStationDistances(mLocation, searchResults);

                adapter = new SearchListAdapter(context, R.layout.fragment_search_list_item_row, searchResults);
                adapter.setCallback(this);
                adapter.notifyDataSetChanged();
            }
        }
        // With null or empty results nothing is attached and the list view keeps whatever adapter
        // it already had.
        if(searchResults == null || searchResults.size() == 0) {
            list = null;
        }
        if (searchResults != null && searchResults.size() > 0) {
            if (list != null) {
                // The swing-in animation adapter wraps the station adapter and needs the list view
                // set on it before it is attached.
                SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                animationAdapter.setAbsListView(list);
                list.setAdapter(animationAdapter);
                list.setDivider(new ColorDrawable(ColorUtils.getColor(context,R.color.station_search_list_divider_grey)));
                list.setDividerHeight(1);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
                        // On station component click
                        Station selectedStation = (Station) adapterView.getItemAtPosition(position);
                        if (performSearch) {
                            context.jumpToMarkerByStationId(selectedStation.getId());
                        } else {
                            GalpApplication.registerEvent(context.getString(R.string.search_category), context.getString(R.string.search_action_file), selectedStation.getName());

                            Intent startStationDetailsActivityIntent = new Intent(context, StationDetailsActivity.class);
                            startStationDetailsActivityIntent.putExtra("bundle_station", selectedStation);
                            // Started for result with StationDetailsActivity's request code, so
                            // the outcome comes back to the host activity.
                            PackageUtils.openIntentForResultInnerActivities(context, startStationDetailsActivityIntent, StationDetailsActivity.INTENT_START_REQUEST_CODE);
                        }
                    }
                });
            }
        }
    }

    private void initSelfView() {
        final View view = getView();
        // Returns quietly when the view no longer exists; otherwise it wires the nearest-stations
        // button to onClick and records the screen-view log.
        if (view == null) return;

        AppCompatImageButton nearestStationsButton = (AppCompatImageButton) view.findViewById(R.id.nearest_station_button_search);
        nearestStationsButton.setOnClickListener(this);

        registerLogs();
    }

    /**
     * Saves one screen-view entry, then reads back every stored entry for this userId into mLogs,
     * and uploads them once there are ten or more. For example, nine stored entries plus this one
     * make ten and the upload fires; eight plus one wait for a later screen view.
     */
    private void registerLogs(){
        if (UserUtils.isLoggedIn() && realm != null){
            final Logs logs = new Logs();
            logs.setToken(UserUtils.getSessionData().getAccessToken());
            logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
            logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
            logs.setVersion(String.valueOf(pt.galp.android.zenvolio.Globals.VERSION_NAME));
            logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));

            final LogsData logsData = new LogsData();
            logsData.setScreenDescription(getActivity().getResources().getString(R.string.action_stations_list));
            logsData.setActionDescription("Screen View");
            logsData.setValue("");
            logsData.setOnline(Utils.isNetworkAvailable(getActivity()));
            logsData.setTimestamp(Utils.formatDateLog());
            logsData.setUserId(userId);

            // The entry is written in its own transaction first, so the query that follows already
            // includes it.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(logsData);
                }
            });
            // sentLogs keeps the managed rows, so exactly these can be deleted after upload. The
            // copyFromRealm items are detached copies that can go into the request body.
            final RealmResults<LogsData> results = realm.where(LogsData.class).equalTo("userId",userId).findAll();
            final List<LogsData> sentLogs = new ArrayList<LogsData>(results);
            // The callback captures this instance, so it still has a reference after onDestroyView
            // sets the field to null, and it checks isClosed before use.
            final Realm logsRealm = realm;
            List<LogsData> Items = realm.copyFromRealm(results);

            mLogs.addAll(Items);
            logs.setLogs(mLogs);

            if (mLogs.size()>=10) {
                Call<BaseModel<Logs>> callMyLog = LogsClient.getInstance().submitLogs(logs);
                callMyLog.enqueue(new retrofit.Callback<BaseModel<Logs>>() {
                    @Override
                    public void onResponse(Response<BaseModel<Logs>> response, Retrofit retrofit) {
                        // A non-success response leaves mLogs and the stored rows untouched, so
                        // the same entries are sent again on a later attempt.
                        if (response.isSuccess()) {
                            XLog.e(response);
                            mLogs.clear();
                            // Only the entries that were part of this request are deleted.
                            if (!logsRealm.isClosed()) {
                                logsRealm.beginTransaction();
                                for (LogsData sentLog : sentLogs) {
                                    // The isValid check skips rows that are no longer valid, for
                                    // example ones already deleted, so deleteFromRealm is not
                                    // called on them.
                                    if (RealmObject.isValid(sentLog)) {
                                        RealmObject.deleteFromRealm(sentLog);
                                    }
                                }
                                logsRealm.commitTransaction();
                            }
                        }
                        XLog.e(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the entries stay in Realm and are picked up by the
                        // next registerLogs that crosses the threshold.
                        XLog.e(t);
                    }
                });
            }
        }
    }

    @Override
    public void openNavigation(Location mPosition, Activity activity, Station station) {
        ((StationsActivity)activity).openNavigation(mPosition, station);
    }

    @Override
    public void onClick(View v) {
        // Every click routed here opens the nearest-stations screen; in this class only the
        // nearest-stations button registers this listener.
        Intent startNearestStationsIntent = new Intent(getActivity(), NearestStationsActivity.class);
        startActivity(startNearestStationsIntent);
    }

    public void loadUpdatedSearchList(ArrayList<Station> searchResults, StationsActivity context, ObservableListView list) {
        // Hides the placeholder text first, whatever the outcome. Non-empty results are stored,
        // distances are recomputed from the latest known location, and the list gets the new
        // order.
        mView.findViewById(R.id.text_holder).setVisibility(View.GONE);
        if (searchResults != null && searchResults.size() > 0) {

            this.searchResults = searchResults;

            SmartLocation smartLocation = SmartLocation.with(context);
            mLocation = smartLocation.location().getLastLocation();

            setStationDistances(mLocation, searchResults);

            // setContent may still reuse an older adapter, so a fresh one is built just below and
            // bound to the list, replacing whatever setContent attached.
            setContent(context, list, searchResults);

            // Attach the adapter to a ListView
            adapter = new SearchListAdapter(context, R.layout.fragment_search_list_item_row, searchResults);
            adapter.setCallback(this);

            if (searchResults.size() > 0) {
                if (list != null) {
                    SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
                    animationAdapter.setAbsListView(list);
                    list.setAdapter(animationAdapter);
                    list.setDivider(new ColorDrawable(ColorUtils.getColor(context,R.color.station_search_list_divider_grey)));
                    list.setDividerHeight(1);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long i) {
                            // On station component click
                            Station selectedStation = (Station) adapterView.getItemAtPosition(position);
                            if (performSearch) {
                                context.jumpToMarkerByStationId(selectedStation.getId());
                            } else {
                                GalpApplication.registerEvent(context.getString(R.string.search_category), context.getString(R.string.search_action_file), selectedStation.getName());

                                Intent startStationDetailsActivityIntent = new Intent(context, StationDetailsActivity.class);
                                startStationDetailsActivityIntent.putExtra("bundle_station", selectedStation);
                                PackageUtils.openIntentForResultInnerActivities(context, startStationDetailsActivityIntent, StationDetailsActivity.INTENT_START_REQUEST_CODE);
                            }
                        }
                    });
                }
            }
        } else {
            // Attach an error fragment to screen when no stations are retrieved
            FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.search_list_fragment_container,  ErrorListStationsFragment.newInstance());
            transaction.commitAllowingStateLoss();
        }
    }
}
