/*
 * Station detail screen built on StationBaseFragment. It adds an options menu for getting
 * directions and for toggling the station as a favourite. Instances are created with either a full
 * Station or only its id, plus a location, an animation flag and a navigation source, all carried
 * in the arguments. Favourite changes are optimistic: local storage, the menu icon, the station
 * flag and event-bus listeners are updated at once. A request is then sent only when a session
 * token exists, and a failure other than a 404 rolls all of that back. onCreateOptionsMenu must
 * run before any toggle, because it sets the mMenu field that setMenuFavourite relies on.
 */
package pt.galp.android.zenvolio.stations;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.UpdateFavouriteState;
import pt.galp.android.zenvolio.favorites.FavoritesClient;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.fuels.FuelsInfoFragment;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Station detail.
 */
@SuppressWarnings({"InnerClassFieldHidesOuterClassField", "FieldCanBeLocal"})
public class StationDetailFragment extends StationBaseFragment {

    // Used only for the info logs that are written when GalpApplication reports logging as
    // enabled.
    private static final String TAG = StationDetailFragment.class.getCanonicalName();

    // The int response code is widened to double for the comparison, so 404 == 404.0 holds.
    private static final double ERROR_NOT_FOUND = 404;

    // This key is passed to FuelsInfoFragment when the stations ad is clicked.
    public static final String PREMIUM_FUEL_KEY = "evologic";

    /**
     * Menu ref.
     */
    private Menu mMenu;

    /**
     * Event bus.
     */
    private EventBus mEventBus = EventBus.getDefault();

    // Delegates with animateLayoutChanges set to false.
    public static StationDetailFragment newInstance(Station station, Location stationLocation, String navigationSource) {
        return newInstance(station, stationLocation, false, navigationSource);
    }

    /**
     * Instantiate a station detail fragment.
     *
     * @param station current station.
     * @return fragment ref.
     */
    public static StationDetailFragment newInstance(Station station, Location stationLocation, boolean animateLayoutChanges, String navigationSource) {
        // The values go into the arguments Bundle rather than fields, so they are restored when
        // Android recreates the fragment.
        final StationDetailFragment fragment = new StationDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable("bundle_station", station);
        args.putParcelable("bundle_station_location", stationLocation);
        args.putBoolean("bundle_animate_layout_changes", animateLayoutChanges);
        args.putString("bundle_navigation_source", navigationSource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * New instance with just the station id.
     * @param stationId station id.
     * @param stationLocation station location.
     * @return fragment ref.
     */
    public static StationDetailFragment newInstance(String stationId, Location stationLocation, boolean animateLayoutChanges, String navigationSource) {
        // This variant stores "bundle_station_id" and leaves out the "bundle_station" key set by
        // the Station overload.
        final StationDetailFragment fragment = new StationDetailFragment();
        final Bundle args = new Bundle();
        args.putString("bundle_station_id", stationId);
        args.putParcelable("bundle_station_location", stationLocation);
        args.putBoolean("bundle_animate_layout_changes", animateLayoutChanges);
        args.putString("bundle_navigation_source", navigationSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View.OnClickListener getStationsAdsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the default bus a navigation event that wraps a new FuelsInfoFragment
                // for the premium key, with its other three arguments null.
                EventBus.getDefault()
                        .post(new NavigateToFragmentEvent(
                                FuelsInfoFragment.newInstance(PREMIUM_FUEL_KEY, null, null, null),
                                true));
            }
        };
    }

    //region Options Menu

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or by an earlier inflation, so the
        // replacement menu is not duplicated.
        menu.clear();
        inflater.inflate(R.menu.menu_stations_replacement, menu);

        // Save menu object to be able to change icons at runtime.
        mMenu = menu;

        // The initial icon and checked state come from local storage, not from the station's own
        // favourite flag.
        setFavouriteState(menu);

        if (!UserUtils.isLoggedIn()) {
            // The item is hidden but still present, so setMenuFavourite can still find it later.
            mMenu.findItem(R.id.action_favorites).setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.action_directions:
                try {
                    // Any exception from opening navigation is shown as a missing maps app. The
                    // cast requires mContext to be an Activity.
                    Utils.openNavigation(mContext, mStation.getLatitude(), mStation.getLongitude(), mStation);
                } catch (Exception ex) {
                    Utils.showErrorWhenNativeAppNotAvailable((Activity) mContext, Utils.SystemAppType.MAPS);
                }
                return true;

            case R.id.action_favorites:
                // The item's checked state, not mStation, decides whether this adds or removes.
                toggleFavourite(item);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Setter for the station favorite state.
     */
    private void setFavouriteState(Menu menu) {

        // A new handler is created per call; the result drives both the icon and the checked flag
        // so they stay in step.
        boolean isFavorite = (new FavoritesLocalHandler(mContext)).isFavorite(mStation);
        final MenuItem favorite = menu.findItem(R.id.action_favorites);
        favorite.setIcon(!isFavorite ? R.drawable.icon_add2favs : R.drawable.icon_posto_fav);
        favorite.setChecked(isFavorite);
    }

    /**
     * Toggle favorite.
     *
     * @param item menu item ref.
     */
    private void toggleFavourite(MenuItem item) {
        // With no station loaded, the tap does nothing and the menu keeps its state.
        if (mStation == null) {
            return;
        }

        if (item.isChecked()) {
            // The station flag is changed and broadcast before the service call. A later service
            // error other than a 404 restores the menu icon, this flag and local storage.
            mStation.setFavourite(false);
            mEventBus.post(new UpdateFavouriteState(mStation));
            removeFromFavourites(mStation);
        } else {
            mStation.setFavourite(true);
            mEventBus.post(new UpdateFavouriteState(mStation));
            addToFavourites(mStation);
            // Analytics fires only on add; removal sends no such event.
            LocalyticsEvent.eventStationFavorited(mStation.getId(), mStation.getName());
        }
    }

    /**
     * Remove from "favorites" in the local database.
     *
     * @param station station to remove from favorites.
     */
    private void removeFromFavoritesLocally(Station station) {
        // A null station is ignored, which also makes the rollback in onError a no-op for null.
        if (station == null) {
            return;
        }
        (new FavoritesLocalHandler(mContext)).remove(station);
    }

    /**
     * Remove from favourites.
     *
     * @param station station ref.
     */
    private void removeFromFavourites(final Station station) {
        if (station == null) {
            return;
        }


        // Remove favorite locally
        removeFromFavoritesLocally(station);
        // This throws if mMenu is still null, that is, if the options menu has not been created
        // yet.
        setMenuFavourite(false);

        // Notify listeners
        EventBus.getDefault().post(station);

        // Warn user
        showMessage(getString(R.string.favorite_removed_successfully));

        // Token
        final String sessionToken = getSessionToken();
        // Without a token the change stays local only, and no request is made and nothing can be
        // rolled back.
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }

        // Remove from service
        final FavResult body = new FavResult();
        body.setToken(sessionToken);
        body.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        body.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        body.setVersion(String.valueOf(Globals.VERSION_NAME));
        body.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        body.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        // The call is queued asynchronously, so the success message above is shown before the
        // server answers.
        FavoritesClient
                .getInstance()
                .removeFavoriteV3(station.getId(), body)
                .enqueue(new Callback<BaseModel<FavResult>>() {
                    @Override
                    public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                        // On success nothing else changes, because the local state already
                        // reflects the removal.
                        if (response.isSuccess()) {
                            if (GalpApplication.getInstance().isLogEnabled()) {
                                Log.i(TAG, "Removed successfully favorite.");
                            }
                            return;
                        }

                        // A 404 means the station is not a favourite on the server either: the
                        // removal stands and the "repeated" warning is shown.
                        if (response.code() == ERROR_NOT_FOUND) {
                            showMessage(ContextProvider.getAppContext().getString(R.string.favorite_remove_error_repeated_warning));
                            return;
                        }
                        // Any other unsuccessful HTTP status restores the favourite.
                        onError(ContextProvider.getAppContext().getString(R.string.favorite_remove_error_warning));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure uses the same message as an HTTP error; the add path
                        // uses a separate no-connection message instead.
                        onError(ContextProvider.getAppContext().getString(R.string.favorite_remove_error_warning));
                    }

                    // Puts the menu, local storage and the station flag back to favourite.
                    private void onError(String message) {
                        // mEventBus was taken from EventBus.getDefault(), so this post and the raw
                        // station post below go to the same bus. Listeners therefore receive two
                        // events for the rollback.
                        addToFavoritesLocally(station);
                        station.setFavourite(true);
                        mEventBus.post(new UpdateFavouriteState(station));
                        EventBus.getDefault().post(station);
                        setMenuFavourite(true);
                        showMessage(message);
                    }
                });
    }

    /**
     * Add to local database.
     *
     * @param station local ref.
     */
    private void addToFavoritesLocally(Station station) {
        if (station == null) {
            return;
        }
        // Each call builds its own handler instance from mContext.
        FavoritesLocalHandler favoritesLocalHandler = new FavoritesLocalHandler(mContext);
        favoritesLocalHandler.add(station);
    }

    /**
     * Add to favourites.
     *
     * @param station station ref.
     */
    private void addToFavourites(final Station station) {
        if (station == null) {
            return;
        }

        // Add favorite locally
        addToFavoritesLocally(station);
        // Same precondition as removal: mMenu must already be set by onCreateOptionsMenu.
        setMenuFavourite(true);

        // Notify listeners
        EventBus.getDefault().post(station);

        // Warn user
        showMessage(getString(R.string.favorite_added_successfully));

        // Analytics
        GalpApplication.registerEvent("Posto de abastecimento", "Adicionar Favoritos", mStation.getFriendlyName());

        // Token
        final String sessionToken = getSessionToken();
        // Without a session token the favourite exists only in local storage.
        if (TextUtils.isEmpty(sessionToken)) {
            return;
        }

        // Add to service
        final FavResult body = new FavResult();
        body.setToken(sessionToken);
        body.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        body.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        body.setVersion(String.valueOf(Globals.VERSION_NAME));
        body.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        body.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        FavoritesClient
                .getInstance()
                .addFavoriteV3(station.getId(), body)
                .enqueue(new Callback<BaseModel<FavResult>>() {
                    @Override
                    public void onResponse(Response<BaseModel<FavResult>> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            if (GalpApplication.getInstance().isLogEnabled()) {
                                Log.i(TAG, "Added successfully favorite.");
                            }
                            return;
                        }

                        // A 404 means the station is already a favourite on the server: the
                        // addition stands and the "repeated" warning is shown.
                        if (response.code() == ERROR_NOT_FOUND) {
                            showMessage(ContextProvider.getAppContext().getString(R.string.favorite_add_error_repeated_warning));
                            return;
                        }
                        // Other unsuccessful statuses undo the addition.
                        onError(ContextProvider.getAppContext().getString(R.string.favorite_add_error_warning));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure undoes the addition and shows the no-connection
                        // message.
                        onError(ContextProvider.getAppContext().getString(R.string.favorite_no_connection));
                    }

                    // Puts the menu, local storage and the station flag back to not-favourite.
                    private void onError(String message) {
                        // Mirrors the remove path's onError in the opposite direction, restoring
                        // storage, the flag, both bus events and the menu.
                        removeFromFavoritesLocally(station);
                        station.setFavourite(false);
                        mEventBus.post(new UpdateFavouriteState(station));
                        EventBus.getDefault().post(station);
                        setMenuFavourite(false);
                        showMessage(message);
                    }
                });
    }

    // Sets the icon and checked flag from the given value instead of local storage. mMenu must be
    // non-null and must contain the favourites item.
    private void setMenuFavourite(boolean favourite) {
        MenuItem favorite = mMenu.findItem(R.id.action_favorites);
        favorite.setIcon(!favourite ? R.drawable.icon_add2favs : R.drawable.icon_posto_fav);
        favorite.setChecked(favourite);
    }

}
