/*
 * Shows the detail screen for one fuel station: a toolbar with name, opening hours, distance and a
 * favourite toggle, plus a station fragment for the body. Data comes either from a parcelled
 * station in the launch intent or from a station id matched against the locally cached station
 * list. The favourite toggle updates local storage and the icon first, then sends the change to
 * the server and restores the icon if the request fails. A shared busy flag blocks a second toggle
 * until the current one settles.
 */
package pt.galp.android.zenvolio.stations;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextSwitcher;

import com.google.android.gms.iid.InstanceID;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.stations.StationFragment;

import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.Locale;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.FavoritesClient;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.MapUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class StationDetailsActivity extends AppCompatActivity
        implements Toolbar.OnMenuItemClickListener {

    private static final String TAG = StationDetailsActivity.class.getSimpleName();
    public static final String BUNDLE_STATION = "bundle_station";
    private static final String KEY_SCREEN = "screenId";
    /**
     * Compared against the HTTP status code of a failed add or remove, so a 404 picks the
     * "repeated" warning instead of the generic one. It is a double only because the code is
     * widened to double before the comparison.
     */
    private static final double FAVORITE_REPEATED_ERROR_ACTION = 404;

    /**
     * Public request code offered to screens that start this activity for a result.
     */
    public static final int INTENT_START_REQUEST_CODE = 1002;
    /**
     * Result code set after a favourite is removed; adding a favourite sets RESULT_CANCELED
     * instead.
     */
    public static final int RESULT_CODE_FAV_REMOVED = 1201;

    /**
     * Set only on the parcelled-station path in onCreate; on the station-id path it stays null.
     */
    private Station mStation;
    /**
     * True from the moment a favourite toggle starts until its request answers, fails, or is
     * skipped for lack of a session token. While true, further taps on the favourite item are
     * ignored.
     */
    private boolean isSavingFavorite = false;
    private Toolbar mToolbar;
    private AppCompatTextView mToolbarStationName;
    private AppCompatTextView mToolbarStationTimes;
    /**
     * A TextSwitcher rather than a plain text view, so distance text is set through the switcher.
     */
    private TextSwitcher mToolbarStationDistance;
    /**
     * Last known device position read once in onCreate; null when none is cached, in which case no
     * distance is shown.
     */
    private Location mMyLocation;
    /**
     * Built during toolbar setup and handed to the fragment, so setup must run before
     * addDetailsFragment.
     */
    private Location mStationLocation;
    private String mStationId;
    /**
     * Cached station list used to look up the station by id when no parcelled station was passed.
     */
    private ArrayList<Station> mStationDetail;


    /**
     * The parcelled station takes priority. The id path runs only when that extra is missing, the
     * cached list is not null and extras exist at all; with no extras nothing is shown. Toolbar
     * setup always runs before the fragment is added because the fragment receives the station
     * location that setup computes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_details);
        Bundle extras = getIntent().getExtras();
        mStationDetail = new ArrayList<>();
        mStationDetail = MapUtils.getLocalStationsData();
        mMyLocation = SmartLocation.with(StationDetailsActivity.this).location().getLastLocation();

        if (extras != null && extras.getParcelable(BUNDLE_STATION) != null) {
            mStation = extras.getParcelable(BUNDLE_STATION);
            setupUI();
            addDetailsFragment(mStation.getId());
        } else if (mStationDetail != null) {
            if (getIntent().getExtras() != null) {
                // The id is read from the "screenId" extra and stored, so prepareToolbarDetails
                // can match it against the cached list.
                mStationId = getIntent().getExtras().getString(KEY_SCREEN);
                setupUIDetails();
                addDetailsFragment(mStationId);
            }
        }
    }

    /**
     * Font scale is reset on each resume so a system font-size change made while paused is undone.
     * The screen name gets the station address appended only when a parcelled station exists;
     * otherwise the bare screen name is sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adjustFontScale(getResources().getConfiguration());
        if (mStation != null) {
            GalpApplication.sendScreenName(this,
                    getString(R.string.screen_name_stations_details) + mStation.getAddress());
            GalpApplication.isLoggedIn();
            GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
        } else {
            GalpApplication.sendScreenName(this, getString(R.string.screen_name_stations_details));
            GalpApplication.isLoggedIn();
            GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
        }
    }

    /**
     * Dropping the station and location references lets them be collected once the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStation = null;
        mMyLocation = null;
    }

    /**
     * Handles the toolbar menu. For favourites, the item's checked state decides the direction:
     * checked means remove, unchecked means add. The event is reported as handled even when
     * ignored because a save is in progress. For directions, any exception from opening navigation
     * is turned into a message that no maps app is available.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorites:
                if (!isSavingFavorite) {
                    isSavingFavorite = true;
                    if (item.isChecked()) {
                        removeFromFavourites(mStation);
                    } else {
                        addToFavourites(mStation);
                    }
                }
                return true;
            case R.id.action_directions:
                try {
                    Utils.openNavigation(this, mStation.getLatitude(), mStation.getLongitude(), mStation);
                } catch (Exception e) {
                    Utils.showErrorWhenNativeAppNotAvailable(this, Utils.SystemAppType.MAPS);
                }
                return true;
            default:
                return false;
        }
    }

    /***********
     * Private *
     **********/

    private void setupUI() {
        // The same view lookups and fonts as setupUIDetails, but it ends in prepareToolbar, which
        // reads from the parcelled station.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarStationName = (AppCompatTextView) findViewById(R.id.toolbar_station_name);
        mToolbarStationName.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-semibold.ttf"));
        mToolbarStationTimes = (AppCompatTextView) findViewById(R.id.toolbar_station_time);
        mToolbarStationTimes.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        mToolbarStationDistance = (TextSwitcher) findViewById(R.id.toolbar_station_distance);
        AppCompatTextView time = (AppCompatTextView) findViewById(R.id.time);
        time.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        AppCompatTextView time_label = (AppCompatTextView) findViewById(R.id.time_label);
        time_label.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        prepareToolbar();
    }

    private void setupUIDetails() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarStationName = (AppCompatTextView) findViewById(R.id.toolbar_station_name);
        mToolbarStationName.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-semibold.ttf"));
        mToolbarStationTimes = (AppCompatTextView) findViewById(R.id.toolbar_station_time);
        mToolbarStationTimes.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        mToolbarStationDistance = (TextSwitcher) findViewById(R.id.toolbar_station_distance);
        AppCompatTextView time = (AppCompatTextView) findViewById(R.id.time);
        time.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        AppCompatTextView time_label = (AppCompatTextView) findViewById(R.id.time_label);
        time_label.setTypeface(StringFormatUtils.setFont(StationDetailsActivity.this, "fonts/canaro-book.ttf"));
        prepareToolbarDetails();
    }


    /**
     * Scans the whole cached list and applies every entry whose id equals the requested one, so
     * with duplicate ids the last match wins. If no entry matches, the toolbar keeps its layout
     * defaults and mStationLocation stays null.
     */
    private void prepareToolbarDetails() {
        mToolbar.inflateMenu(R.menu.menu_stations_replacement);
        mToolbar.setOnMenuItemClickListener(this);

        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        for (int i = 0; i < mStationDetail.size(); i++) {
            // String.valueOf keeps the comparison from throwing when the id extra was absent,
            // since it turns null into the text "null".
            if (mStationDetail.get(i).getId().equals(String.valueOf(mStationId))) {
                setMenuFavourite(mStationDetail.get(i).isFavourite());
                // Title fallback order is friendly name, then comments, then name, then address.
                // If all four are empty the title keeps its layout text.
                if (!TextUtils.isEmpty(mStationDetail.get(i).getFriendlyName())) {
                    mToolbarStationName.setText(mStationDetail.get(i).getFriendlyName());
                } else if (!TextUtils.isEmpty(mStationDetail.get(i).getComments())) {
                    mToolbarStationName.setText(mStationDetail.get(i).getComments());
                } else if (!TextUtils.isEmpty(mStationDetail.get(i).getName())) {
                    mToolbarStationName.setText(mStationDetail.get(i).getName());
                } else if (!TextUtils.isEmpty(mStationDetail.get(i).getAddress())) {
                    mToolbarStationName.setText(mStationDetail.get(i).getAddress());
                }
                // A marquee only scrolls while the view is selected, hence setSelected(true) after
                // switching to single-line marquee mode.
                mToolbarStationName.setSingleLine();
                mToolbarStationName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mToolbarStationName.setHorizontallyScrolling(true);
                mToolbarStationName.setFocusableInTouchMode(true);
                mToolbarStationName.setSelected(true);

                // Closed-now is checked first, so a closed 24-hour station still reads as closed.
                // Hours are shown only when both opening and closing are present; otherwise the
                // times view is hidden.
                if (!mStationDetail.get(i).isOpenNow()) {
                    mToolbarStationTimes.setText(getString(R.string.stations_toolbar_closed_now));
                } else if (mStationDetail.get(i).isOpen24hours()) {
                    mToolbarStationTimes.setText(getString(R.string.stations_toolbar_open_24_hours));
                } else if (!TextUtils.isEmpty(mStationDetail.get(i).getOpening()) && !TextUtils.isEmpty(mStationDetail.get(i).getClosing())) {
                    mToolbarStationTimes.setText(getString(R.string.stations_toolbar_replacement_time, mStationDetail.get(i).getOpening(), mStationDetail.get(i).getClosing()));
                } else {
                    mToolbarStationTimes.setVisibility(View.GONE);
                }
                if (mMyLocation != null) {

                    Location mLastLocation = mMyLocation;
                    Location mDestinationLocation = new Location("station");
                    mDestinationLocation.setLatitude(mStationDetail.get(i).getLatitude());
                    mDestinationLocation.setLongitude(mStationDetail.get(i).getLongitude());
                    calculateDrivingTime(mLastLocation, mDestinationLocation);
                }
                // The station location is stored whether or not a device location exists, because
                // the fragment needs it either way.
                Location mTempStationLocation = new Location("stationLocation");
                mTempStationLocation.setLatitude(mStationDetail.get(i).getLatitude());
                mTempStationLocation.setLongitude(mStationDetail.get(i).getLongitude());
                mStationLocation = mTempStationLocation;
            }
        }
    }

    private void prepareToolbar() {

        mToolbar.inflateMenu(R.menu.menu_stations_replacement);
        mToolbar.setOnMenuItemClickListener(this);

        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Logged-out users don't see the favourite item, and logged-in users start from the
        // station's own favourite flag. The locally saved favourite ids can then mark it checked,
        // even when the server flag is false.
        if (!UserUtils.isLoggedIn()) {
            mToolbar.getMenu().findItem(R.id.action_favorites).setVisible(false);
        } else {
            setMenuFavourite(mStation.isFavourite());
        }

        String[] favourites = FavoritesLocalHandler.getFavoritesFromLocalHandler(this);
        if (favourites != null) {
            // Local ids are compared by exact string equality with the station id. A match only
            // ever turns the favourite on, never off.
            for (String favourite : favourites) {
                if (favourite.equals(mStation.getId())) {
                    setMenuFavourite(true);
                }
            }
        }


        if (!TextUtils.isEmpty(mStation.getFriendlyName())) {
            mToolbarStationName.setText(mStation.getFriendlyName());
        } else if (!TextUtils.isEmpty(mStation.getComments())) {
            mToolbarStationName.setText(mStation.getComments());
        } else if (!TextUtils.isEmpty(mStation.getName())) {
            mToolbarStationName.setText(mStation.getName());
        } else if (!TextUtils.isEmpty(mStation.getAddress())) {
            mToolbarStationName.setText(mStation.getAddress());
        }
        mToolbarStationName.setSingleLine();
        mToolbarStationName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mToolbarStationName.setHorizontallyScrolling(true);
        mToolbarStationName.setFocusableInTouchMode(true);
        mToolbarStationName.setSelected(true);

        // Same hour rules as the id path: closed wins, then 24 hours, then opening–closing,
        // otherwise hidden.
        if (!mStation.isOpenNow()) {
            mToolbarStationTimes.setText(getString(R.string.stations_toolbar_closed_now));
        } else if (mStation.isOpen24hours()) {
            mToolbarStationTimes.setText(getString(R.string.stations_toolbar_open_24_hours));
        } else if (!TextUtils.isEmpty(mStation.getOpening()) && !TextUtils.isEmpty(mStation.getClosing())) {
            mToolbarStationTimes.setText(getString(R.string.stations_toolbar_replacement_time, mStation.getOpening(), mStation.getClosing()));
        } else {
            mToolbarStationTimes.setVisibility(View.GONE);
        }
        if (mMyLocation != null) {
            Location mLastLocation = mMyLocation;
            Location mDestinationLocation = new Location("station");
            mDestinationLocation.setLatitude(mStation.getLatitude());
            mDestinationLocation.setLongitude(mStation.getLongitude());
            calculateDrivingTime(mLastLocation, mDestinationLocation);
        }
        Location mTempStationLocation = new Location("stationLocation");
        mTempStationLocation.setLatitude(mStation.getLatitude());
        mTempStationLocation.setLongitude(mStation.getLongitude());
        mStationLocation = mTempStationLocation;
    }

    /**
     * Icon and checked state are always changed together, because onMenuItemClick reads the
     * checked state to choose between add and remove.
     */
    private void setMenuFavourite(boolean isFavourite) {
        MenuItem item = mToolbar.getMenu().findItem(R.id.action_favorites);
        item.setIcon(isFavourite ? R.drawable.icon_posto_fav : R.drawable.icon_add2favs);
        item.setChecked(isFavourite);
    }

    /**
     * The tag lookup stops a second fragment from being added when the activity is recreated and
     * the fragment manager has already restored the old one.
     */
    private void addDetailsFragment(String stationId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("StationFragment");
        if (fragment == null) {
            fragment = StationFragment.newInstance(stationId, mStation, mMyLocation, mStationLocation, true);
            fragmentManager.beginTransaction().add(R.id.content_frame, fragment, "StationFragment").commit();
        }
    }

    private void addToFavoritesLocally(Station station) {
        if (station == null) return;

        new FavoritesLocalHandler(this).add(station);
    }

    /**
     * Optimistic add: local storage, icon, analytics, event bus post, success message and result
     * are all applied before the server call. A missing session token ends here with only the
     * local change kept, and the busy flag cleared.
     */
    private void addToFavourites(final Station station) {
        if (station == null) return;

        addToFavoritesLocally(station);

        setMenuFavourite(true);
        LocalyticsEvent.eventStationFavorited(mStation.getId(), mStation.getName());
        EventBus.getDefault().post(station);
        showMessage(getString(R.string.favorite_added_successfully));
        GalpApplication.registerEvent("Posto de abastecimento", "Adicionar Favoritos", mStation.getFriendlyName());
        setResult(RESULT_CANCELED);

        String token = getSessionToken();
        if (TextUtils.isEmpty(token)) {
            isSavingFavorite = false;
            return;
        }


        // Request body for the favourite call: session token, app bundle name, platform, version
        // name and code, and the country code string as locale.
        FavResult favResult = new FavResult();
        favResult.setToken(token);
        favResult.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        favResult.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        favResult.setVersion(String.valueOf(Globals.VERSION_NAME));
        favResult.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        favResult.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        Call<BaseModel<FavResult>> call = FavoritesClient.getInstance().addFavoriteV3(station.getId(), favResult);
        call.enqueue(new Callback<BaseModel<FavResult>>() {

            @Override
            public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                // The busy flag is cleared before the activity check so it resets even when the
                // screen has already been destroyed; UI work is skipped in that case.
                isSavingFavorite = false;
                if (!BaseActivity.validateActivity(StationDetailsActivity.this)) return;

                if (response.isSuccess()) {
                    if (GalpApplication.getInstance().isLogEnabled())
                        Log.i(TAG, "Added successfully favorite.");
                } else {
                    double errorCode = response.code();
                    if (errorCode == FAVORITE_REPEATED_ERROR_ACTION) {
                        onError(getString(R.string.favorite_add_error_repeated_warning));
                    } else {
                        onError(getString(R.string.favorite_add_error_warning));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isSavingFavorite = false;
                if (!BaseActivity.validateActivity(StationDetailsActivity.this)) return;
                // A network failure on add shows the no-connection message.
                onError(getString(R.string.favorite_no_connection));
            }

            // Reverts the optimistic add by setting the icon back to not-favourite. The locally
            // stored favourite stays in place.
            private void onError(String errorMessage) {
                isSavingFavorite = false;
                setMenuFavourite(false);
                showMessage(errorMessage);
            }
        });
    }

    private void removeFromFavoritesLocally(Station station) {
        if (station == null) return;
        new FavoritesLocalHandler(this).remove(station);
    }

    /**
     * Mirror of addToFavourites: removes locally, unchecks the icon and sets
     * RESULT_CODE_FAV_REMOVED before calling the server. It stops after that local step when there
     * is no session token.
     */
    private void removeFromFavourites(final Station station) {
        if (station == null) return;
        removeFromFavoritesLocally(station);

        setMenuFavourite(false);
        EventBus.getDefault().post(station);
        showMessage(getString(R.string.favorite_removed_successfully));
        setResult(RESULT_CODE_FAV_REMOVED);
        String token = getSessionToken();


        if (TextUtils.isEmpty(token)) {
            isSavingFavorite = false;
            return;
        }


        FavResult favResult = new FavResult();
        favResult.setToken(token);
        favResult.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        favResult.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        favResult.setVersion(String.valueOf(Globals.VERSION_NAME));
        favResult.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        favResult.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        Call<BaseModel<FavResult>> call = FavoritesClient.getInstance().removeFavoriteV3(station.getId(),favResult);
        call.enqueue(new Callback<BaseModel<FavResult>>() {

            @Override
            public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                isSavingFavorite = false;
                if (!BaseActivity.validateActivity(StationDetailsActivity.this)) return;

                if (response.isSuccess()) {
                    if (GalpApplication.getInstance().isLogEnabled())
                        Log.i(TAG, "Removed successfully favorite.");

                } else {
                    double errorCode = response.code();
                    if (errorCode == FAVORITE_REPEATED_ERROR_ACTION) {
                        onError(getString(R.string.favorite_remove_error_repeated_warning));
                    } else {
                        onError(getString(R.string.favorite_remove_error_warning));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                isSavingFavorite = false;
                if (!BaseActivity.validateActivity(StationDetailsActivity.this)) return;
                // Unlike add, a network failure here shows the generic remove warning rather than
                // a no-connection message.
                onError(getString(R.string.favorite_remove_error_warning));
            }

            // Reverts the optimistic removal by showing the station as a favourite again.
            private void onError(String errorMessage) {
                isSavingFavorite = false;
                setMenuFavourite(true);
                showMessage(errorMessage);
            }
        });
    }

    private void showMessage(String message) {
        // The snackbar is anchored to the toolbar view.
        Snackbar.make(mToolbar, message, Snackbar.LENGTH_SHORT).show();

    }

    /**
     * Reads the stored session object from settings; returns null when no session is stored. An
     * empty result makes the favourite calls stop after their local step.
     */
    private String getSessionToken() {
        LoginResponse mLogin = Utils.getObjectFromSettings(this, "preferences_v2:session", LoginResponse.class);
        return mLogin != null ? mLogin.getAccessToken() : null;
    }

    /**
     * Any coordinate exactly equal to 0 on either side counts as no fix, so nothing is shown and
     * the distance icon stays hidden. Below 1000 m the value prints in metres, otherwise in
     * kilometres, rounded to whole numbers: 742.6 gives "743 m" and 2345 gives "2 km".
     */
    private void calculateDrivingTime(@NonNull final Location myLocation, @NonNull final Location stationLocation) {
        if (myLocation.getLatitude() == 0 || myLocation.getLongitude() == 0
                || stationLocation.getLatitude() == 0 || stationLocation.getLongitude() == 0)
            return;
        Float distanceinMeters = Utils.getLocationDistance(mMyLocation.getLatitude(), mMyLocation.getLongitude(), stationLocation.getLatitude(), stationLocation.getLongitude());

        if (distanceinMeters < 1000) {
            mToolbarStationDistance.setText(String.format(Locale.getDefault(), "%.00f m", distanceinMeters));
        } else {
            mToolbarStationDistance.setText(String.format(Locale.getDefault(), "%.00f km", (distanceinMeters / 1000)));
        }
        findViewById(R.id.toolbar_station_distance_icon).setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.open_right_main_activity, R.anim.close_right_next_activity);
    }

    /**
     * Copies services and fuels from the first list entry into the current station, and ignores a
     * null or empty list. mStation must be set, so this applies to the parcelled-station path.
     */
    public void setDetailsInfo(ArrayList<Station> stationDetailListModel) {
        if (stationDetailListModel != null && stationDetailListModel.size() > 0) {
            mStation.setAvailableServices(stationDetailListModel.get(0).getAvailableServices());
            mStation.setFuels(stationDetailListModel.get(0).getFuels());
        }
    }

    public void onEvent(Station station) {
        Log.d("from favorite", "ssssssss");
    }


    /**
     * Pins font scale to 1 and makes scaledDensity equal density, so text in sp sizes like
     * density-independent pixels whatever the system font size is. For example, at density 2.0
     * scaledDensity also becomes 2.0. The updated configuration is pushed into the base context's
     * resources.
     */
    public void adjustFontScale(Configuration configuration) {
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

}
