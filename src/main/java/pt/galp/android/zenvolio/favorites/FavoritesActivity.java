/*
 * Shows the user's favourite stations in a list that can switch into an edit mode, where swiping a
 * row removes it and offers an undo snackbar. Creation shows a loading animation and asks for a
 * location fix, first requesting fine-location permission on Android M and later. A saved station
 * list is restored if one exists, and each fix is handed to the adapter so distances redraw. A
 * view flipper switches between loading, empty and list children, and the isLoaded and isEditing
 * flags decide which options menu is inflated after each invalidation. A swipe takes the station
 * out of the in-memory list at once; local, event-bus and server removal wait until the undo
 * snackbar is dismissed without its action.
 */
package pt.galp.android.zenvolio.favorites;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.google.android.gms.iid.InstanceID;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.favorites.FavoritesAdapter;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.FavResult;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.stations.StationDetailsActivity;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Favorites activity class
 */
public class FavoritesActivity extends BaseActivity {

    private static final String TAG = "FavoritesActivity";

    private static final int ACTIVITY_POSITION = 1;

    /**
     * Flipper child index of the loading view; onResume compares the displayed child against it.
     */
    private static final int FLIPPER_LOADING = 0x00;

    /**
     * Flipper child index shown once the last favourite has been swiped away.
     */
    private static final int FLIPPER_EMPTY = 0x01;

    /**
     * Passed unchanged to setDisplayedChild, so the flipper layout must have a child at this
     * index.
     */
    private static final int FLIPPER_LIST = 0x04;

    /**
     * Bundle key under which onSaveInstanceState stores the station list and onCreate reads it
     * back.
     */
    private static final String STATE_STATIONS_LIST = "state_stations_list";

    // ====
    // IVARS
    //
    private RecyclerView mRecyclerView;

    private ViewFlipper mViewFlipper;

    /**
     * Created once in bindDataToList. It is attached to the RecyclerView only while editing, and
     * detached by attaching to null when editing ends or the list empties.
     */
    private ItemTouchHelper itemTouchHelper;

    /**
     * Read on location updates, swipes and undo, each behind a null check; bindDataToList sets
     * whatever it holds as the RecyclerView's adapter.
     */
    private FavoritesAdapter adapter;

    /**
     * Kept so that a later bind or onDestroy can remove this exact decoration; adding a second one
     * would stack the margins.
     */
    private RecyclerView.ItemDecoration mItemDecorator;

    /**
     * Starts as the cached last fix from onCreate, which may be null. It is replaced by the
     * one-shot fix from getMyLocation and passed to the adapter.
     */
    private Location mMyLocation;

    /**
     * Backing data for the rows. Swipes remove by adapter position and undo reinserts at that same
     * index, so its order must match the adapter's.
     */
    private ArrayList<Station> favoritesList;

    /**
     * True while swipe-to-delete is active; it selects the OK menu instead of the edit menu.
     */
    private boolean isEditing = false;

    /**
     * False until the list is first bound, and again once it becomes empty; while false, the
     * options menu is cleared.
     */
    private boolean isLoaded = false;

    private View.OnClickListener toolbarIconClicked = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {

            // Tapping the toolbar icon leaves edit mode; the menu rebuild swaps the OK action back
            // to the edit action.
            isEditing = false;

            invalidateOptionsMenu();

        }

    };

    // =========================================================================
    // LIFE CYCLE
    // =========================================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come first, because setContent and bindDataToList use the recycler view and flipper
        // looked up here.
        initViews();

        // Shows the loading child and starts the location request before any saved list is
        // restored.
        setContent();

        // On recreation, for example after a rotation, the saved list is bound straight away,
        // which also flips from loading to the list.
        if ( savedInstanceState != null ) {

            favoritesList = savedInstanceState.getParcelableArrayList(STATE_STATIONS_LIST);

            bindDataToList();

        }

        // Cached fix used until the one-shot request in getMyLocation delivers a fresh one.
        mMyLocation = SmartLocation.with(this)
                                   .location()
                                   .getLastLocation();

    }

    @Override
    protected void onResume() {

        super.onResume();

        GalpApplication.sendScreenName(this, getString(R.string.screen_name_favs));

        GalpApplication.isLoggedIn();

        final String installID = InstanceID.getInstance(this)
                                           .getId();

        GalpApplication.sendClientId(installID);

        // Resuming while the loading child is shown restarts its animation; a shown list or empty
        // screen is kept.
        if ( mViewFlipper.getDisplayedChild() == FLIPPER_LOADING ) {

            // Also restarts the loading animation that stopLoadingView would otherwise have left
            // stopped.
            showLoadingView();

        }

        // Rebuilds the options menu so it matches isLoaded and isEditing after returning to the
        // screen.
        invalidateOptionsMenu();

    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {

        super.onSaveInstanceState(outState);

        // Rows already swiped away are no longer in this list, so they are not restored with it.
        outState.putParcelableArrayList(STATE_STATIONS_LIST, favoritesList);

    }

    @Override
    protected void onPause() {

        super.onPause();

        // Ends any location request still running, so no fix is delivered while the activity is
        // paused.
        SmartLocation.with(this)
                     .location()
                     .stop();

    }

    private void initViews() {

        // The layout is inflated into the base activity's content container, and every view below
        // is looked up inside that container.
        ViewGroup container = (ViewGroup) findViewById(R.id.base_activity_content);

        LayoutInflater.from(this)
                      .inflate(R.layout.activity_favorites, container, true);

        mRecyclerView = (RecyclerView) container.findViewById(R.id.favorites_recycler_view);

        mViewFlipper = (ViewFlipper) container.findViewById(R.id.favorites_activity_view_flipper);

        final AppCompatTextView emptyTextView = (AppCompatTextView) container.findViewById(R.id.empty_favourites);

        final AppCompatTextView errorTextView = (AppCompatTextView) container.findViewById(R.id.error_favourites);

        // Each of the two text views may be absent from the layout; any that is found gets the
        // same asset font.
        if ( emptyTextView != null ) {

            emptyTextView.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));

        }

        if ( errorTextView != null ) {

            errorTextView.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));

        }

        setTitle(getString(R.string.favorites_activity_title));

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (favoritesList != null) {

            favoritesList.clear();

        }

        favoritesList = null;

        // Detaches the decoration, adapter and touch helper so the RecyclerView drops its
        // references to this activity's callbacks.
        mRecyclerView.removeItemDecoration(mItemDecorator);

        mRecyclerView.setAdapter(null);

        if (itemTouchHelper != null) {

            itemTouchHelper.attachToRecyclerView(null);

        }

        itemTouchHelper = null;

        mRecyclerView = null;

        adapter = null;

        mMyLocation = null;

    }

    // =========================================================================
    // SETUP VIEW CONTENT
    // =========================================================================

    private void setContent() {

        // set loading state
        showLoadingView();

        // Runtime permissions exist from Android M on; earlier versions hold the permission from
        // install and go straight to the fix.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            requestUserLocation(); // to access the favorites distances

        } else {

            getMyLocation();

        }

    }

    // =========================================================================
    // OPTIONS MENU
    // =========================================================================

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {

        // Runs before each display of the menu. Until the list is loaded, inflated items are
        // removed, so no edit action appears while loading or on the empty screen.
        if ( !isLoaded ) {

            menu.clear();

        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // Picks the edit or OK menu. Each invalidateOptionsMenu call in the class makes this run
        // again after a flag change.
        if ( isLoaded ) {

            if ( !isEditing ) {

                getMenuInflater().inflate(R.menu.menu_favorites, menu);

            } else {

                getMenuInflater().inflate(R.menu.menu_favorites_ok, menu);

            }

        }

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch ( item.getItemId() ) {
            case R.id.action_favorites_edit:
                // Entered from the menu, so the first visible row plays the reveal animation.
                turnIntoEditMode(true);
                return true;
            case R.id.action_favorites_edit_ok:
                // Leaves edit mode and detaches the touch helper so rows can no longer be swiped.
                isEditing = false;
                invalidateOptionsMenu();
                itemTouchHelper.attachToRecyclerView(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Dereferences itemTouchHelper, so bindDataToList must have run first. The flag is false when
     * a swipe enters edit mode and true from the menu.
     */
    private void turnIntoEditMode(final boolean withAnimations) {

        isEditing = true;

        invalidateOptionsMenu();

        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        if (withAnimations) {
            revealItems();
        }

    }

    // =========================================================================
    // PERMISSIONS
    // =========================================================================

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {

        // Only a grant of the fine-location request starts a fix. A denial, or an empty result
        // from a cancelled dialog, leaves distances based on the cached location.
        if ( requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

            getMyLocation();

        }

    }

    // =========================================================================
    // ACTIVITY RESULTS
    // =========================================================================

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A favourite removed on the station details screen only causes a menu rebuild here; the
        // list itself is left unchanged.
        if ( requestCode == StationDetailsActivity.INTENT_START_REQUEST_CODE
                && resultCode == StationDetailsActivity.RESULT_CODE_FAV_REMOVED ) {

            invalidateOptionsMenu();

        }
    }

    // =========================================================================
    // HELPERS
    // =========================================================================

    private String getSessionToken() {

        // Reads the login response stored under the session key. It returns null when none is
        // stored, and then removeFromFavourites skips the server call.
        final LoginResponse loginResponse = Utils.getObjectFromSettings(this,
                                                                        "preferences_v2:session",
                                                                        LoginResponse.class);
        String token = null;

        if (loginResponse != null) {

            token = loginResponse.getAccessToken();

        }

        return token;
    }

    // =========================================================================
    // INTERNALS
    // =========================================================================

    private void bindDataToList() {

        // Each call builds a fresh layout manager and replaces the decorator, removing the old one
        // first so the margins are not added twice.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        if (mItemDecorator != null) {

            mRecyclerView.removeItemDecoration(mItemDecorator);

        }

        mItemDecorator = new FavoriteItemDecorator(this);

        mRecyclerView.addItemDecoration(mItemDecorator);

        // Only the first bind creates the touch helper and marks the list loaded; later binds keep
        // both and just switch to the list.
        if (itemTouchHelper == null) {

            itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);

            isLoaded = true;

            invalidateOptionsMenu();

        }

        showListContent();

    }

    private void requestUserLocation() {

        // Skipping the request needs both fine and coarse permission, but only fine location is
        // requested.
        if ( !isLocationPermissionGranted() ) {

            // After an earlier denial, a persistent snackbar explains the need, and the request is
            // sent only when its OK action is tapped.
            if ( ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) ) {

                Utils.showSnackbar(this,
                                   getString(R.string.stations_request_location_explanation),
                                   getString(android.R.string.ok),
                                   Snackbar.LENGTH_INDEFINITE,
                                   new View.OnClickListener() {

                                       @Override
                                       public void onClick(final View v) {

                                           ActivityCompat.requestPermissions(FavoritesActivity.this,
                                                                             new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                                             Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                                       }

                                   });

            } else {

                ActivityCompat.requestPermissions(this,
                                                  new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                                  Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }

        } else {

            getMyLocation();

        }

    }

    private boolean isLocationPermissionGranted() {

        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The fix arrives later on the listener, so rows drawn before then use whatever mMyLocation
     * already held.
     */
    private void getMyLocation() {

        final OnLocationUpdatedListener locationUpdatedListener = new OnLocationUpdatedListener() {

            @Override
            public void onLocationUpdated(final Location location) {

                // Stops the provider as soon as the first fix arrives.
                SmartLocation.with(FavoritesActivity.this)
                             .location()
                             .stop();

                mMyLocation = location;

                if (adapter != null) {

                    adapter.setLocation(mMyLocation);

                    // A full refresh is needed because every row's distance depends on the new
                    // location.
                    adapter.notifyDataSetChanged(); // invalidate favorites distances

                }

            }

        };

        SmartLocation.with(FavoritesActivity.this)
                     .location()
                     .oneFix()
                     .start(locationUpdatedListener);

    }

    // =========================================================================
    // ANIMATIONS (REVEAL)
    // =========================================================================

    private void revealItems() {

        // Animates only the first visible row. For an empty list the position is NO_POSITION,
        // findViewByPosition returns null and nothing is animated.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        final int index = linearLayoutManager.findFirstVisibleItemPosition();

        final View view = linearLayoutManager.findViewByPosition(index);

        if (view != null) {

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.reveal);

            view.startAnimation(animation);

        }

    }

    // =========================================================================
    // ITEM TOUCH CALLBACK
    // =========================================================================

    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        // If editing is off when this is asked, edit mode is switched on without the reveal, then
        // the configured left and right directions are returned.
        @Override
        public int getSwipeDirs(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {

            if (!isEditing) {

                turnIntoEditMode(false);

            }

            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public boolean onMove(final RecyclerView recyclerView,
                              final RecyclerView.ViewHolder viewHolder,
                              final RecyclerView.ViewHolder target) {

            // Reordering by drag is not supported; every move is rejected.
            return false;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int swipeDir) {

            // Read before removal and reused for the list, the snackbar's undo index and the
            // adapter notification.
            final int position = viewHolder.getAdapterPosition();

            final Station station = favoritesList.get(position);

            if (favoritesList != null) {

                favoritesList.remove(position);

                // Last row gone: the flags reset, the menu clears, the touch helper detaches and
                // the empty screen is shown.
                if (favoritesList.size() == 0) {

                    isEditing = false;

                    isLoaded = false;

                    invalidateOptionsMenu();

                    itemTouchHelper.attachToRecyclerView(null);

                    // switch display content
                    showEmptyScreen();

                }

            }

            // From here the station is held only by the snackbar's callbacks; persistent removal
            // waits for its dismissal.
            itemRemoved(station, position);

            if (adapter != null) {

                // Sent after the list change, so the adapter's item count already reflects the
                // removal.
                adapter.notifyItemRemoved(position);

            }

        }
    };

    /**
     * Captures the station and its old index so undo can reinsert it exactly there: a swipe of row
     * 2 in a five-row list restores it to index 2.
     */
    private void itemRemoved(final Station station, final int index) {

        Snackbar snackbar = Utils.showSnackbar(this,
                                               getResources().getString(R.string.favorite_removed),
                                               getString(R.string.action_favorites_undo),
                                               new View.OnClickListener() {

                                                   @Override
                                                   public void onClick(View v) {

                                                       if (favoritesList != null) {

                                                           // Undo after the list became empty first restores
                                                           // the loaded and editing state and reattaches the
                                                           // helper, so the returned row can be swiped again.
                                                           if (favoritesList.isEmpty()) {

                                                               isLoaded = true;

                                                               isEditing = true;

                                                               invalidateOptionsMenu();

                                                               itemTouchHelper.attachToRecyclerView(mRecyclerView);

                                                           }

                                                           // Switches back from the empty screen; when rows
                                                           // remain, the list child is already shown.
                                                           showListContent();

                                                           favoritesList.add(index, station);
                                                       }

                                                       if (adapter != null) {

                                                           adapter.notifyItemInserted(index);
                                                       }
                                                   }

                                               });

        // The removal is committed from this callback, so it happens only once the snackbar goes
        // away.
        snackbar.setCallback(new Snackbar.Callback() {

            // Per-snackbar flag, so a dismissal is acted on only after the snackbar was actually
            // shown, and only once.
            boolean mShown = false;

            @Override
            public void onShown(final Snackbar snackbar) {

                super.onShown(snackbar);

                mShown = true;
            }

            @Override
            public void onDismissed(final Snackbar snackbar, final int event) {

                super.onDismissed(snackbar, event);

                if (mShown) {

                    mShown = false;

                    switch (event) {

                        // Timeout, replacement by a newer snackbar (such as another swipe),
                        // swipe-away and manual dismissal commit the removal. The undo action
                        // leaves the favourite stored.
                        case Snackbar.Callback.DISMISS_EVENT_SWIPE:
                        case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                        case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                        case Snackbar.Callback.DISMISS_EVENT_MANUAL:

                            removeFromFavourites(station);
                            break;

                    }
                }
            }
        });

    }

    // =========================================================================
    // REMOTE CALLS
    // =========================================================================

    private void removeFromFavoritesLocally(final Station station) {

        if (station == null) {

            return;

        }

        new FavoritesLocalHandler(this).remove(station);

    }

    private void removeFromFavourites(final Station station) {

        if (station == null) {

            return;

        }

        removeFromFavoritesLocally(station); // 1st: remove local cache

        // Broadcasts the removed station on the default event bus for any subscribers.
        EventBus.getDefault()
                .post(station);

        // remove remotely
        String token = getSessionToken();

        // Without a stored session token, the removal stays local and no request is made.
        if (TextUtils.isEmpty(token)) {

            return;

        }

        // Body sent with the DELETE, carrying the session token, bundle name, platform, version
        // fields and country locale.
        final FavResult favoriteData = new FavResult();
        favoriteData.setToken(token);
        favoriteData.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        favoriteData.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        favoriteData.setVersion(String.valueOf(Globals.VERSION_NAME));
        favoriteData.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        favoriteData.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // Runs asynchronously. The outcome is only logged, and a failure does not put the station
        // back locally.
        FavoritesClient.getInstance().removeFavoriteV3(station.getId(),
                                                       favoriteData)
                .enqueue(new retrofit.Callback<BaseModel<FavResult>>() {

                    @Override
                    public void onResponse(Response<BaseModel<FavResult>> response,
                                           Retrofit retrofit) {

                        if (response.isSuccess()) { // OK: 200..299

                            if (GalpApplication.getInstance()
                                               .isLogEnabled()) {

                                Log.i(TAG, "Removed successfully favorite.");

                            }

                        } else {

                            String errorMessage = response.errorBody()
                                                          .toString();

                            onError(errorMessage);

                        }

                    }

                    @Override
                    public void onFailure(Throwable t) {

                        onError(t.getMessage());

                    }

                    // Shared by HTTP error responses and network failures, and logs only when
                    // logging is enabled.
                    private void onError(final String errorMessage) {

                        if (GalpApplication.getInstance()
                                           .isLogEnabled()) {

                            Log.e(TAG, "Removing favourite with swipe failed! "+errorMessage);

                        }

                    }

                });

    }

    // =========================================================================
    // VIEW STATE HELPERS (FLIPPER)
    // =========================================================================

    private void showLoadingView() {

        mViewFlipper.setDisplayedChild(FavoritesActivity.FLIPPER_LOADING);

        final View imageView = findViewById(R.id.loadingImageView);

        // The loading image's background must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable loadingAnimation = (AnimationDrawable) imageView.getBackground();

        loadingAnimation.start();

    }

    /**
     * Called by both the list and empty screens, so the animation stops whenever loading ends.
     */
    private void stopLoadingView() {

        final View imageView = findViewById(R.id.loadingImageView);

        final AnimationDrawable loadingAnimation = (AnimationDrawable) imageView.getBackground();

        loadingAnimation.stop();

    }

    private void showListContent() {

        mViewFlipper.setDisplayedChild(FavoritesActivity.FLIPPER_LIST);

        stopLoadingView();

    }

    private void showEmptyScreen() {

        mViewFlipper.setDisplayedChild(FavoritesActivity.FLIPPER_EMPTY);

        stopLoadingView();

    }

}
