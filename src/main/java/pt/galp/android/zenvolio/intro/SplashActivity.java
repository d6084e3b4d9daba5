/*
 * Shows the splash layout and starts background refreshes of the saved user, the cached city list
 * and the favourite stations, then picks the next screen after a two-second handler delay.
 * Offline, it opens MainActivity directly. Online, it asks the status endpoint and routes to the
 * update screen, the intro, the profile form or MainActivity from the required version, the
 * first-launch flag, the saved session and the consent flag. The saved session from settings is
 * held in response and shared by the refreshes and the routing. Each routing path ends by
 * finishing the splash.
 */
package pt.galp.android.zenvolio.intro;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.localytics.android.Localytics;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.intro.NewIntroActivity;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.BuildConfig;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.favorites.FavoritesClient;
import pt.galp.android.zenvolio.favorites.util.FavoritesLocalHandler;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.Status;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.profile.manager.ProfileManager;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends Activity implements Handler.Callback {

    /**
     * Compared with the server's required version: with a build code of 40 and a reported 41, 40 <
     * 41 sends the user to VersionCodeActivity, while a reported 40 or lower carries on.
     */
    private static final int VERSION_CODE = BuildConfig.VERSION_CODE;
    private Handler handler;
    /**
     * Delay in milliseconds before handleMessage runs the routing; the refreshes started in
     * onCreate run during it.
     */
    private static final int SPLASH_TIME = 2000;
    /**
     * Saved session read from settings, or null when none is stored; fetchUser and
     * updateLocalFavorites fill it, and handleMessage rereads it if it is still null.
     */
    private LoginResponse response;

    protected EventBus mEventBus = EventBus.getDefault();

    private void closeSplash() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_splash);
        Localytics.registerPush();
        // The refreshes start before the delayed message is posted, so their requests run while
        // the splash is on screen.
        fetchUser();
        fetchListOfCities();
        updateLocalFavorites();
        // The handler is bound to this Callback on the main thread, so message 0 arrives in
        // handleMessage after SPLASH_TIME.
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(0, SPLASH_TIME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands a new launching intent to Localytics, since getIntent still returns the original
        // one here.
        Localytics.onNewIntent(this, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets Localytics record a push notification that opened this activity.
        Localytics.handlePushNotificationOpened(getIntent());

    }

    private void verifyVersion(LoginResponse session) {
        IntroWebService services = null;
        if (session != null && session.getAccessToken() != null) {
            services = IntroClient.getInstance();
        } else {
            services = IntroClient.getInstance();
        }

        // The status request runs on the io scheduler, and its callbacks run on the main thread,
        // where the activities are started.
        services.getAppVersion(Utils.getTimezoneDifferenceFromUtc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<Status>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the status call sends the user to the intro.
                        Intent intent = new Intent(SplashActivity.this,
                                NewIntroActivity.class);
                        startActivity(intent);
                        closeSplash();
                    }

                    @Override
                    public void onNext(BaseModel<Status> status) {
                        if (status.getData() != null) {
                            if (VERSION_CODE < status.getData().getVersion()) {
                                startActivity(new Intent(SplashActivity.this, VersionCodeActivity.class));
                            } else {
                                // On first launch the flag is cleared before routing, so the next
                                // launch takes the returning-user branch.
                                if (Utils.isFirstTimeApplication(SplashActivity.this)) {
                                    Utils.saveFirstTimeApplication(SplashActivity.this, false);
                                    // finish only marks the activity to close, so execution
                                    // continues into the routing below.
                                    if (Utils.isFromStoreRefereer(SplashActivity.this)) {
                                        closeSplash();
                                    }
                                    // With no saved session the intro opens. A session whose user
                                    // has completed the profile opens MainActivity with shortcut
                                    // extras; otherwise the profile form opens.
                                    if (session == null) {
                                        startActivity(new Intent(SplashActivity.this,
                                                NewIntroActivity.class));
                                    } else {
                                        if (session.getUser().isHasComplete()) {
                                            startActivity(getAppShortcutBundle(new Intent(SplashActivity.this,
                                                    MainActivity.class)));

                                        } else {
                                            startActivity(new Intent(SplashActivity.this,
                                                    IntroProfileActivity.class));
                                        }
                                    }
                                } else {
                                    // On a returning launch, when the status reports no user
                                    // consent and a session exists, ProfileManager's logout runs
                                    // and MainActivity still opens.
                                    if (!status.getData().isUserConsent() && session != null) {
                                        logout();
                                    }
                                    Intent intent = getAppShortcutBundle(new Intent(SplashActivity.this,
                                            MainActivity.class));
                                    // Notification extras are forwarded and are null when the
                                    // launching intent lacks them.
                                    intent.putExtra("screenID", ifHasNotificationWithScreenID());
                                    intent.putExtra("paramID", ifHasNotificationWithStationID());
                                    startActivity(intent);
                                    // Removed from this intent after forwarding so they are not
                                    // passed on again if it is read later.
                                    getIntent().removeExtra("screenID");
                                    getIntent().removeExtra("paramID");
                                }
                            }

                            closeSplash();
                        } else {
                            // Missing status data is handled like a failed call and opens the
                            // intro.
                            startActivity(new Intent(SplashActivity.this,
                                    NewIntroActivity.class));
                            closeSplash();
                        }

                    }
                });

    }

    /**
     * Returns the screenID extra of the launching intent, or null when the intent, its extras or
     * the key is absent.
     */
    private String ifHasNotificationWithScreenID() {
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().hasExtra("screenID")) {
            String screenID = getIntent().getExtras().getString("screenID");
            if (screenID != null) {
                return screenID;
            }
        }
        return null;
    }

    private String ifHasNotificationWithStationID() {
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().hasExtra("paramID")) {
            String id = getIntent().getExtras().getString("paramID");
            if (id != null) {
                return id;
            }
        }
        return null;
    }

    /**
     * Delegates logout to a ProfileManager built with this activity and its event bus.
     */
    private void logout() {
        new ProfileManager(SplashActivity.this, mEventBus).logout();
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(null);
        // Drops the pending routing message so handleMessage does not open another screen after
        // the user backs out.
        handler.removeMessages(0);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        AppEventsLogger.deactivateApp(this);
        // Also cancels the pending message so routing does not run against a destroyed activity.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private void fetchListOfCities() {
        BundleOfCities bundleOfCities = null;
        // The cache is read only while validateActivity accepts this activity; otherwise the list
        // counts as missing and is fetched.
        if (BaseActivity.validateActivity(this)) {
            bundleOfCities = Utils.getObjectFromSettings(this, "preferences_v2:cities", BundleOfCities.class);
        }
        if (bundleOfCities == null) {
            // Cities for the country_code resource are fetched only when none are cached. A
            // success stores them under the same settings key, so later launches skip the request.
            ProfileClient.getInstance().getCities(getString(R.string.country_code)).enqueue(new Callback<BaseModel<List<City>>>() {
                @Override
                public void onResponse(Response<BaseModel<List<City>>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        List<City> cities = response.body().getData();
                        if (cities != null && BaseActivity.validateActivity(SplashActivity.this)) {
                            if (GalpApplication.getInstance().isLogEnabled()) {
                                Log.d(Globals.TAG, "Update Cities List: " + cities.toString());
                            }
                            Utils.saveObjectToSettings(SplashActivity.this, "preferences_v2:cities", new BundleOfCities(cities));
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (GalpApplication.getInstance().isLogEnabled()) {
                        Log.d(Globals.TAG, "Failed to update Cities List. Will try again later.");
                    }
                }
            });

        }

    }

    private void fetchUser() {
        // Loads the saved session into the shared field; without one, no user request is made.
        response = Utils.getObjectFromSettings(this, "preferences_v2:session", LoginResponse.class);
        if (response != null) {

            ProfileClient.getInstance().getUser(GalpApplication.calculateDeviceTargetScaleIfNecessary(this), getString(R.string.user_data_fields), Utils.getTimezoneDifferenceFromUtc()).enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        if (response.body().getData() != null && BaseActivity.validateActivity(SplashActivity.this)) {
                            // A non-null user updates local user data and the Localytics identity;
                            // failures are ignored.
                            UserUtils.updateUserData(response.body().getData());
                            setupFieldsLocalytics(response.body().getData());
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        }
    }

    private void setupFieldsLocalytics(User model) {
        Localytics.setCustomerId(String.valueOf(model.getId()));
        Localytics.setCustomerFullName(model.getFullName());
        Localytics.setCustomerEmail(model.getEmail());
    }

    private void updateLocalFavorites() {
        response = Utils.getObjectFromSettings(this, "preferences_v2:session", LoginResponse.class);
        // The favourites sync needs a saved session with a non-empty access token.
        if (response == null) return;
        final String mToken = response.getAccessToken();
        if (TextUtils.isEmpty(mToken)) {
            return;
        }
        String[] mFavoritesList = FavoritesLocalHandler.getFavoritesFromLocalHandler(this);

        final Station mFilterData = new Station();
        mFilterData.setFields("address,fuels,available_services,campaigns,friends,phone,zip_code,opening_hours,friendly_name,rating");
        // Local favourite ids are comma-joined, so ids 12 and 40 become 12,40; with no local list
        // the field stays null.
        mFilterData.setFavs(mFavoritesList != null ? TextUtils.join(",", mFavoritesList) : null);
        mFilterData.setToken(mToken);
        mFilterData.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        mFilterData.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        mFilterData.setVersion(String.valueOf(Globals.VERSION_NAME));
        mFilterData.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        mFilterData.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));
        // The server returns the synced station list, which replaces all local favourites on the
        // main thread; errors leave local favourites as they are.
        FavoritesClient.getInstance().putFavsAndSyncV3(mFilterData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseModel<ArrayList<Station>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseModel<ArrayList<Station>> model) {
                        if (model == null || model.getData() == null) {
                            return;
                        }
                        FavoritesLocalHandler favoritesLocalHandler = new FavoritesLocalHandler(ContextProvider.getAppContext());
                        favoritesLocalHandler.updateAllFavorites(model.getData());
                    }
                });
    }

    private Intent getAppShortcutBundle(Intent intent) {
        // Copies the launching intent's action into a shortcutAction extra on the given intent and
        // returns that same object; without an action the intent is unchanged.
        if (getIntent() != null && getIntent().getAction() != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("shortcutAction", getIntent().getAction());
            intent.putExtras(mBundle);
        }
        return intent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (response == null)
            response = Utils.getObjectFromSettings(this, "preferences_v2:session", LoginResponse.class);
        // Without network the version check is skipped and MainActivity opens directly.
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            verifyVersion(response);
        } else {
            startActivity(getAppShortcutBundle(new Intent(this, MainActivity.class)));
            closeSplash();
        }
        return true;
    }

}
