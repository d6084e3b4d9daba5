/*
 * Lets the user search the given stations by text and open a station's detail. The list is sorted
 * by distance from the given location when the view is created, then shown through
 * SearchListAdapter, which is filtered on each text change. Picking a row pops this fragment from
 * the back stack, posts NavigateToFragmentEvent for StationDetailFragment and records a search
 * event. The close and filter buttons also pop the fragment; the filter button then calls
 * StationsSearchInterface.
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
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.stations.search.adapter.SearchListAdapter;
import pt.galp.android.zenvolio.utils.ColorUtils;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class SearchFragment extends Fragment implements SearchListAdapter.SearchListAdapterCallback, TextWatcher {



	ObservableListView mListView;
	private View mView;
	private Context mContext;
	private ArrayList<Station> currList;
	private ArrayList<Station> mainList;
	private AppCompatEditText mAutoCompleteStations;
	private SearchListAdapter adapter;
	private Location location;
	private StationsSearchInterface mSearchInterface;


	/**
	 * The list, location and listener are stored in fields, not arguments, so a fragment recreated
	 * by the system starts without them. The list is the caller's own object and gets sorted in
	 * place later.
	 */
	public static SearchFragment newInstance(ArrayList<Station> stations, Location location, StationsSearchInterface listener) {
		SearchFragment fragment = new SearchFragment();
		fragment.currList = stations;
		fragment.location = location;
		fragment.setSearchInterface(listener);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		mView = view;
		// initView must run first, because it creates the adapter that notifyDataSetChanged
		// refreshes after the shared list is sorted.
		initView();
		setStationDistances(this.location,currList);
		this.adapter.notifyDataSetChanged();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void openNavigation(Location mLocation, Activity context, Station station) {
		setLocalyticsEvent();
		Utils.openNavigation(context, mLocation.getLatitude(), mLocation.getLongitude(), station);
	}

	/**
	 * Each station gets its distance from location before the sort; a null or empty list is left
	 * untouched.
	 */
	private void setStationDistances(Location location, ArrayList<Station> stations) {
		if (stations != null && stations.size() > 0) {
			for (Station station : stations) {
				SearchStationsViewUtils.setStationDistance(location, station);
			}
			Collections.sort(stations,new SearchStationsViewUtils.StationDistanceComparator());
		}
	}

	private void initView() {

		mAutoCompleteStations = (AppCompatEditText) mView.findViewById(R.id.autocomplete_stations);
		mAutoCompleteStations.addTextChangedListener(this);
		mView.findViewById(R.id.close_search).setOnClickListener(closeSearchListener);
		mView.findViewById(R.id.open_filters).setOnClickListener(openFiltersListener);

		this.mListView = (ObservableListView) mView.findViewById(R.id.stations_search_list);

		this.adapter = new SearchListAdapter(getActivity(), R.layout.fragment_search_list_item_row, this.currList);
		this.adapter.setCallback(this);
		// The animation wrapper is bound to the list view and set as its adapter; filtering and
		// refreshing still go through the inner adapter.
		SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(this.adapter);
		animationAdapter.setAbsListView(mListView);
		mListView.setAdapter(animationAdapter);
		ColorDrawable color = new ColorDrawable(ColorUtils.getColor(getActivity(),R.color.station_search_list_divider_grey));
		mListView.setDivider(color);
		mListView.setDividerHeight(1);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Utils.hideKeyboard(view);
				closeFragment();
				Station s = (Station) parent.getItemAtPosition(position);
				// The detail fragment is built with the same location used for sorting; the last
				// two arguments are passed as given.
				EventBus.getDefault().post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(s, location, true, "Stations"),true));
				// Logged before the text is cleared, so the event carries the search term and the
				// filtered result count. Clearing then calls onTextChanged, which filters on an
				// empty string.
				setLocalyticsEvent();
				mAutoCompleteStations.getText().clear();
			}
		});
	}

	private void setLocalyticsEvent() {

		// Falls back to an empty term and "0" results when the view or adapter is not set up yet.
		String stationName = mAutoCompleteStations != null ? mAutoCompleteStations.getText().toString().toLowerCase(Locale.getDefault()) : "";
		String results = this.adapter != null ? String.valueOf(this.adapter.getCount()) : "0";

		LocalyticsEvent.eventStationsSearched(stationName, results, false);
	}	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field rather than the changed span, lowercased with the default locale;
		// the adapter filters on the full text at each keystroke.
		String text = mAutoCompleteStations.getText().toString()
				.toLowerCase(Locale.getDefault());
		if (this.adapter != null) {
			this.adapter.filter(text);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void hideKeyboard() {
		InputMethodManager imm =
				(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(), 0);
	}

	private void closeFragment() {
		// getActivity is null once the fragment is detached, so the pop is skipped unless the
		// fragment is added.
		if (isAdded()) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	public interface StationsSearchInterface {
		void openFilters();
	}

	private void setSearchInterface(StationsSearchInterface stationsSearchInterface) {
		mSearchInterface = stationsSearchInterface;
	}

	private void goToFiltersFrag() {
		// The fragment is popped before the filters are requested; with no listener set, the
		// search simply closes.
		closeFragment();
		if (mSearchInterface != null) {
			mSearchInterface.openFilters();
		}
	}

	public View.OnClickListener closeSearchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Cleared before closing, so the adapter's filter is reset to an empty string.
			mAutoCompleteStations.getText().clear();
			closeFragment();
		}
	};

	public View.OnClickListener openFiltersListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			goToFiltersFrag();
		}
	};
}
