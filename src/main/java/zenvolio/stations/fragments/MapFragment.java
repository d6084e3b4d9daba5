/*
 * Shows the charging stations on a map, grouped into clusters, along with a marker for the user's
 * position, and opens a station's detail through StationsMapInterface. The map is requested in
 * onViewCreated and stored in onMapReady, which then posts LoadCompleteEvent. Station lists and
 * locations arrive as EventBus events only while the fragment is resumed. Each
 * UserLocationWithStations event rebuilds the clusters, moves the camera to the nearest station
 * and then to the user, and then tries to open the station whose id is stored as "paramID" in the
 * arguments.
 */
package zenvolio.stations.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.LoadCompleteEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationWithStations;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.SearchStationsViewUtils;
import pt.galp.android.zenvolio.utils.StationInfoWindowAdapter;
import pt.galp.android.zenvolio.utils.StationRenderer;
import pt.galp.android.zenvolio.utils.Utils;

public class MapFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {

	private static final String TAG = MapFragment.class.getCanonicalName();

	private static final String LAST_LOC = "lastloc";

	private EventBus mEventBus = EventBus.getDefault();
	private Station loadedStation;

	/**
	 * The user's position marker; changeLocation swaps it so that one such marker stays on the map
	 * after each successful call.
	 */
	Marker marker;
	/**
	 * Stations keyed by id, rebuilt on each setMarkers call; if two stations share an id, the
	 * later one in stationList replaces the earlier.
	 */
	private HashMap<String, Station> mStations;

	private View mView;
	private Context mContext;

	/**
	 * Last list received from UserLocationWithStations. moveCameraToNearestStations sorts it in
	 * place.
	 */
	private ArrayList<Station> stationList;

	/**
	 * Only the location goes in the arguments. The interface is held in a field, and a recreated
	 * fragment takes it from its parent.
	 */
	public static MapFragment newInstance(Location lastLocation, StationsMapInterface mapInterface) {
		MapFragment fragment = new MapFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable(LAST_LOC, lastLocation);
		fragment.setArguments(bundle);
		fragment.setMapInterface(mapInterface);
		return fragment;
	}

	private AppCompatImageView imgLocation;
	private Location myLocation;
	private SupportMapFragment mapFragment;
	private StationsMapInterface mStationsMapInterface;

	private GoogleMap mMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			myLocation = getArguments().getParcelable(LAST_LOC);
		}
		// A recreated fragment has no interface in its field, so the parent fragment is used: a
		// null parent leaves it null, and a parent that does not implement StationsMapInterface
		// makes this cast throw.
		if (mStationsMapInterface == null) {
			mStationsMapInterface = (StationsMapInterface) getParentFragment();
		}
		// Favourites are marked here only on a list already held at creation; lists from later
		// events are not marked here.
		if ((stationList != null)){
			String[] favs = FavoritesLocalHandler.getFavoritesFromLocalHandler(getContext());
			markStationsAsFavorited(stationList,favs);
		}
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_extended_map, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mView = view;

		imgLocation = (AppCompatImageView) view.findViewById(R.id.imgLocation);

		mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
		mapFragment.getMapAsync(this);

		imgLocation.setOnClickListener(this);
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
	public void onResume() {
		super.onResume();
		Log.d(TAG, "on resume");
		// EventBus finds the onEvent methods by name, so the user-location and station events
		// reach this fragment only between onResume and onPause.
		mEventBus.register(this);
	}

	@Override
	public void onPause() {
		mEventBus.unregister(this);
		Log.d(TAG, "on pause");
		super.onPause();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;


		mMap.getUiSettings().setZoomControlsEnabled(false);
		// The built-in my-location button is offered only if a location came in the arguments;
		// animatePosition turns it off again.
		mMap.getUiSettings().setMyLocationButtonEnabled(myLocation != null);
		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.getUiSettings().setCompassEnabled(false);
		mMap.getUiSettings().setAllGesturesEnabled(true);


		Log.d(TAG, "**Stations - Map onMapReady");
		
		// Tells listeners the map is ready, tagged with this class's name, so they can start
		// sending the location and station events.
		mEventBus.post(new LoadCompleteEvent(MapFragment.class.getCanonicalName()));
	}

	public void onEvent(UserLocationEvent event) {
		myLocation = event.getLocation();
		animatePosition();
	}

	private ClusterManager<Station> mClusterManager;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgLocation:
				changeLocation(myLocation);
				break;
		}
	}

	/**
	 * Adds the new marker before removing the old one, then moves the camera straight to zoom 15
	 * on the location. Any exception, such as a null location or a map not yet ready, is caught,
	 * and the old marker and camera stay as they were.
	 */
	private void changeLocation(Location location) {
		try {
			Marker _marker = mMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_estouaqui)));
			final CameraUpdate center =
					CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
							location.getLongitude()), 15);

			mMap.moveCamera(center);
			if (marker != null) marker.remove();
			marker = _marker;
		} catch (Exception e) {

		}
	}

	public void onEvent(UserLocationWithStations events) {
		stationList = events.getStations();

		// take the new location when none is known yet or the user moved more than 150 m
		if ((events.getLocation() != null) && (myLocation == null || myLocation.distanceTo(events.getLocation()) > 150)) {
			// Only this branch replaces myLocation; both branches rebuild the map. A move of 100 m
			// keeps the older location, while 200 m replaces it.
			myLocation = events.getLocation();
			mapInit();
		} else {
			mapInit();
		}

	}

	private boolean isStationOutsideRadius(int radius, Location source, Location destination) {
		float distance = source.distanceTo(destination);
		int distanceInKm = Math.round(distance) / 1000; // km
		return distanceInKm >=radius;
	}

	private void setMarkers() {

		// Needs both a list and a ready map; before onMapReady, events only store the list.
		if ((stationList == null) || (mMap == null)) {
			return;
		}

		if (mStations == null) {
			mStations = new HashMap<>();
		}

		mStations.clear();
		for (Station station : stationList) {
			// Runs before the stations go to the cluster manager, whose clustering and camera
			// moves use each station's getPosition.
			station.setLtLng(station.getLatitude(), station.getLongitude());
			mStations.put(station.getId(), station);
		}

		// Clearing the map also removes the user marker; marker still points at it until
		// changeLocation replaces it.
		mMap.clear();

		// The previous manager is emptied and reclustered before it is replaced, so its rendered
		// clusters do not stay on the map.
		if (mClusterManager != null) {
			mClusterManager.clearItems();
			mClusterManager.cluster();
		}
		

		if (!stationList.isEmpty()) {
			// Without a context the previous manager, if any, is reused for the new items.
			if (getContext() != null) {
				mClusterManager = new ClusterManager<>(getContext(),mMap);
				mClusterManager.setRenderer(new StationRenderer(getContext(),mMap,mClusterManager));
			}

			mClusterManager.addItems(stationList);
			mClusterManager.getMarkerCollection()
					.setOnInfoWindowAdapter(new StationInfoWindowAdapter());
			mClusterManager.setOnClusterItemClickListener(clusterItemClickItem);
			mClusterManager.setOnClusterClickListener(clusterClickListener);

			// Sends camera, marker-click and info-window events to the cluster manager, so it
			// reclusters on zoom and sends clicks to the two listeners below.
			mMap.setOnCameraChangeListener(this.mClusterManager);
			mMap.setOnMarkerClickListener(mClusterManager);
			mMap.setInfoWindowAdapter(mClusterManager.getMarkerManager());
		}
	}

	/**
	 * Opens the first station whose id matches, as a marker click would. The "paramID" argument is
	 * removed only on a match, so any later delayed check finds nothing and does not open it
	 * again.
	 */
	private void getStationById(String currentStationId) {
		if(stationList == null || stationList.isEmpty() || currentStationId == null) return;

		for (Station station : stationList) {
			if(station.getId().equals(currentStationId) && clusterItemClickItem != null){
				clusterItemClickItem.onClusterItemClick(station);
				if(getArguments() != null) getArguments().remove("paramID");
				break;
			}
		}
	}

	/**
	 * Returning true consumes the click, so the map's default marker handling is skipped; instead
	 * the camera moves to the station and its detail opens.
	 */
	private ClusterManager.OnClusterItemClickListener<Station> clusterItemClickItem = new ClusterManager.OnClusterItemClickListener<Station>() {
		@SuppressLint("NewApi")
		@Override
		public boolean onClusterItemClick(Station station) {
			loadedStation = station;
			if (mMap != null) {
				mMap.animateCamera(CameraUpdateFactory.newLatLng(loadedStation.getPosition()));
			}
			setStationDetails(station);
			return true;
		}
	};

	private void setStationDetails(Station station) {
		if (mStationsMapInterface != null) {
			mStationsMapInterface.openStationDetail(station);
		}
	}

	ClusterManager.OnClusterClickListener<Station> clusterClickListener = new ClusterManager.OnClusterClickListener<Station>() {
		@Override
		public boolean onClusterClick(Cluster<Station> cluster) {
			// Fits the camera to every station in the tapped cluster, with 50 dp of padding
			// converted to pixels, which zooms in far enough to split the cluster.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (Station item : new ArrayList<>(cluster.getItems())) {
				builder.include(item.getPosition());
			}
			final LatLngBounds bounds = builder.build();
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds,Utils.dpToPx(getResources(),50));
			mMap.animateCamera(cu);
			return true;
		}
	};


	/**
	 * Sorts the caller's list in place by distance from myLocation. An empty list leaves the
	 * camera unchanged. Without a map yet it does nothing.
	 */
	private void moveCameraToNearestStations(ArrayList<Station> stations) {
		if (mMap == null) {
			return;
		}
		if (stations.size() > 0) {
			for (Station station : stations) {
				SearchStationsViewUtils.setStationDistance(myLocation, station);
			}
			Collections.sort(stations, new SearchStationsViewUtils.StationDistanceComparator());

			CameraUpdate center =
					CameraUpdateFactory.newLatLngZoom(new LatLng(stations.get(0).getLatitude(),
							stations.get(0).getLongitude()), 14);
			mMap.moveCamera(center);
		}
	}

	/**
	 * For each favourite id, the first station with that id is flagged; TextUtils.equals also
	 * matches null to null. Stations are never unflagged here.
	 */
	private void markStationsAsFavorited(ArrayList<Station> stations, String[]favs){
		if(stations == null || favs == null) return;
		for (String id :favs){
			for (Station station :stations){
				if(TextUtils.equals(id,station.getId())){
					station.setFavourite(true);
					break;
				}
			}
		}
	}

	/**
	 * The camera moves to the user, so within mapInit this replaces the zoom-14 view of the
	 * nearest station. Later updates from the map's own location listener only refresh myLocation
	 * and do not move the camera.
	 */
	private void animatePosition() {
		if (mMap != null) {
			changeLocation(myLocation);
			mMap.getUiSettings().setMyLocationButtonEnabled(false);
			mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
				@Override
				public void onMyLocationChange(Location location) {
					myLocation = location;
				}
			});

			if (loadedStation != null){
				Location station = new Location("station");
				station.setLatitude(loadedStation.getLatitude());
				station.setLongitude(loadedStation.getLongitude());
			}
		}
		checkIfHasBundleStationId();
	}

	/**
	 * Order matters: markers first, then the nearest-station move, which sorts stationList. The
	 * user-position move comes last and so sets the final camera. The station-id check is posted
	 * twice, once through animatePosition and once here.
	 */
	private void mapInit(){
		setMarkers();
		moveCameraToNearestStations(stationList);
		animatePosition();
		checkIfHasBundleStationId();
	}

	private void checkIfHasBundleStationId(){
		// The 100 ms delay lets the cluster manager and camera settle before a station is opened.
		// The Handler runs on the thread that calls this method.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getArguments() != null){
					final String currStationId = getArguments().getString("paramID");
					if(currStationId != null) {
						getStationById(currStationId);
					}
				}
			}
		}, 100);
	}

	private void setMapInterface(StationsMapInterface stationsMapListInterface) {
		mStationsMapInterface = stationsMapListInterface;
	}

	public interface StationsMapInterface {
		void openStationDetail(Station station);
	}
}
