/*
 * Shows nearby stations in an animated list and keeps it in step with EventBus events. It is
 * registered on the bus only from onResume to onPause, so its onEvent handlers run only while it
 * is resumed. A UserLocationWithStations event drives the main path: it updates the location,
 * fills the shared station list, computes distances and sorts, builds the adapter on first use,
 * refreshes it and posts LoadCompleteEvent. The other two handlers use stationList and the
 * adapter, so they rely on that event having come first.
 */
package zenvolio.stations.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.LoadCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.UpdateFavouriteState;
import pt.galp.android.zenvolio.eventbus.UserLocationWithStations;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.search.adapter.SearchListAdapter;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.Utils;

/**
 * List fragment for Stations tab. Shows network stations nearby the user in a list view.
 */
public class StationsListFragment extends Fragment implements SearchListAdapter.SearchListAdapterCallback {
    private static final String TAG = StationsListFragment.class.getCanonicalName();
    private static final String LAST_LOC = "lastloc";

    private ArrayList<Station> stationList;
    private Context         mContext;
    private SearchListAdapter adapter = null;
    private ObservableListView mListView;
    private EventBus        mEventBus = EventBus.getDefault();
    /**
     * Last known user location; starts from the arguments and is replaced by each non-null
     * location from UserLocationWithStations.
     */
    private Location        myLocation;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "On resume");
        // Registration here and unregistration in onPause pair up, so events posted while paused
        // are not delivered to this fragment.
        mEventBus.register(this);
    }

    @Override
    public void onPause() {
        mEventBus.unregister(this);
        Log.d(TAG, "On pause");
        super.onPause();
    }

    public static StationsListFragment newInstance(Location location) {
        StationsListFragment fragment = new StationsListFragment();
        Bundle args = new Bundle();
        args.putParcelable(LAST_LOC, location);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Without arguments myLocation stays null until a location event supplies one.
        if (getArguments() != null) {
            myLocation = getArguments().getParcelable(LAST_LOC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stations_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Needs the adapter from initView, which only a UserLocationWithStations event creates.
     */
    public void onEvent(ArrayList<Station> networkStations) {
        stationList = networkStations;
        adapter.notifyDataSetChanged();
    }

    public void onEvent(UpdateFavouriteState updateFavouriteEvent) {
        Station station = updateFavouriteEvent.getStation();
        // Matches by id; on the first match only the favourite flag is copied and the method
        // returns, so refreshAdapter below runs only when no station matches.
        for (Station st : stationList) {
            if (st.getId().equals(station.getId())) {
                st.setFavourite(station.isFavourite());
                return;
            }
        }
        refreshAdapter();
    }

    public void onEvent(UserLocationWithStations event) {
        Log.d(TAG, "**Stations - List onEvent - getLocation: " + event.getLocation() + " myLocation: " + myLocation);
        // Both branches adopt a non-null event location whether or not it lies more than 150
        // metres from the previous one; a null location keeps the last known value.
        if(event.getLocation() !=null && myLocation!=null && myLocation.distanceTo(event.getLocation()) > 150){
            myLocation = event.getLocation();
        }else if(event.getLocation() !=null ) {
            myLocation = event.getLocation();
        }
        // Later events refill the existing list object, which the adapter already holds; the clone
        // keeps updateList's clear from emptying the source if the event hands back that same
        // list.
        if(stationList!=null)
            updateList((ArrayList<Station>) event.getStations().clone());
        else
            stationList = (event.getStations());
        setStationDistances(myLocation, stationList);
        // The adapter is built once, on the first event; getView is available because events only
        // arrive while resumed.
        if (adapter==null)
            initView();
        refreshAdapter();
        Log.d(TAG, "**Stations - post LoadCompleteEvent ");
        mEventBus.post(new LoadCompleteEvent(StationsListFragment.class.getCanonicalName()));
    }

    private void setStationDistances(Location location, ArrayList<Station> stationList) {
        // A null or empty list is left untouched; otherwise each station gets its distance from
        // location and the list is sorted in place with StationDistanceComparator.
        if(stationList!=null && stationList.size()>0){
            for (Station station: stationList) SearchStationsViewUtils.setStationDistance(location, station);
            Collections.sort(stationList, new SearchStationsViewUtils.StationDistanceComparator());
        }
    }

    @Override
    public void openNavigation(Location myLocation, Activity activity, Station station) {
        try {
            // Any exception from the navigation call falls back to the maps-app-not-available
            // error on this fragment's activity.
            Utils.openNavigation(GalpApplication.getInstance(), station.getLatitude(), station.getLongitude(), station);
        } catch (Exception e) {
            Utils.showErrorWhenNativeAppNotAvailable(getActivity(), Utils.SystemAppType.MAPS);

        }

    }

    private void initView() {
        // The adapter keeps a reference to stationList, which is why later updates change that
        // list in place rather than replacing it.
        adapter = new SearchListAdapter((Activity) mContext, R.layout.fragment_search_list_item_row, stationList);
        adapter.setCallback(this);
        mListView = (ObservableListView) getView().findViewById(R.id.fragment_search_list_ui_list);
        SwingBottomInAnimationAdapter animatedAdapter = new SwingBottomInAnimationAdapter(adapter);
        animatedAdapter.setAbsListView(mListView);
        mListView.setAdapter(animatedAdapter);
        ColorDrawable color = new ColorDrawable(ColorUtils.getColor((Activity) mContext, R.color.station_search_list_divider_grey));
        mListView.setDivider(color);
        mListView.setDividerHeight(1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Station item = (Station) parent.getItemAtPosition(position);
                // myLocation is read at click time, so the detail screen gets the latest location,
                // not the one from when the listener was set.
                mEventBus.post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(item,
                        myLocation,
                        true,
                        "Stations"), true));
            }
        });
    }

    private void updateList(ArrayList<Station> networkStations) {
        stationList.clear();
        stationList.addAll(networkStations);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }
}
