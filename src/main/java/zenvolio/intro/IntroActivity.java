/*
 * Runs the intro walkthrough: a pager of help images whose title and text switchers follow the
 * selected page, while overlay views fade and slide in step with the swipe offset. onCreate builds
 * the Google sign-in client, then initView collects views and the resource arrays, and setContent
 * binds the adapter, indicator and click handlers. Page callbacks arrive through the indicator,
 * which is given this activity as its listener. On the last page a logged-out user sees the final
 * panel with the login button. The user leaves through the skip text, or when a successful
 * LoginCompleteEvent arrives while the activity is resumed. Both paths lead to MainActivity. Two
 * private helpers store login log rows in Realm and send them once ten or more exist.
 */
package zenvolio.intro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.ViewFlipper;

import com.elvishew.xlog.XLog;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.iid.InstanceID;
import com.viewpagerindicator.IconPageIndicator;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.List;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.MainActivity;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.intro.adapters.HelpDummyPagerAdapter;
import pt.galp.android.zenvolio.localytics.LocalyticsHelper;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.logs.LogsClient;
import pt.galp.android.zenvolio.models.Logs;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.SyncViewPager;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class IntroActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Child indexes of mViewFlipper; showPageContent switches to FLIPPER_CONTENT.
     */
    private static final int FLIPPER_LOADING = 0;

    private static final int FLIPPER_CONTENT = 1;

    /**
     * Intent extra key. When true, the terms link stays hidden and jump only finishes instead of
     * starting MainActivity.
     */
    public static final String BUNDLE_IS_FROM_INSIDE_APP = "bundle.shown.from.help";
    private TextSwitcher title;
    private TextSwitcher text;
    private AppCompatTextView jumpText;
    private View containerPanel;
    private IconPageIndicator pagerIndicator;
    private SyncViewPager dummyPager;
    private AppCompatButton locationButton;
    /**
     * Drawable resource ids, one per pager page, read from help_images; for a logged-in user the
     * last one is dropped.
     */
    private ArrayList<Integer> ids;
    /**
     * Indexed by page position in onPageSelected, so titles and texts need at least as many
     * entries as ids has pages.
     */
    private String[] titles;
    private String[] texts;
    private boolean isFromInsideTheApp;
    private EventBus mEventBus = EventBus.getDefault();

    private AppCompatButton mLogin;
    private View finalPanel;
    /**
     * The page selected before mCurrentPage; onPageScrolled compares the two to detect a move back
     * from page 4 to page 3.
     */
    private int mLastPage = 0;
    private int mCurrentPage = 0;
    private View mNotificationElement;
    private View mPopupElement;
    private View mPopupInviteFriendsElement;
    private View mInviteFriendsNotificationElement;
    private AppCompatImageView logo;
    private AppCompatTextView mTermsAndConditions;
    private ViewFlipper mViewFlipper;

    private Context mContext;

    private Realm realm;

    private int userId;

    private ArrayList<LogsData> mLogs;

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        isFromInsideTheApp = getIntent().getBooleanExtra(BUNDLE_IS_FROM_INSIDE_APP, false);
        // The Facebook SDK is initialised before the layout is inflated and before AppEventsLogger
        // is used in onResume.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_intro);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.server_client_id))
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // initView must run first, because setContent reads the views and the ids, titles and
        // texts arrays it fills.
        initView();
        setContent();
        // userId stays 0 when nobody is logged in; it tags the LogsData rows stored by the log
        // helpers.
        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        // If a RealmError is thrown, realm stays null; onDestroy and registerFacebookLogs check
        // for that.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError e) {
            e.printStackTrace();
        }

        LocalyticsHelper.tagEvent("Registration Started", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects here and disconnects in onStop, so the client is only connected while the
        // activity is visible.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        // Set to null after closing, so later null checks see that the instance is gone.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only grantResults[0] decides success. On success the location button is hidden and the
        // pager moves one page forward. Otherwise, on M and above, each denied permission whose
        // rationale will no longer be shown gets a snackbar that opens the app's settings screen.
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationButton.setVisibility(View.GONE);
                dummyPager.setCurrentItem(dummyPager.getCurrentItem() + 1);
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A Permission was denied.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permission)) {
                            Utils.showSnackbar(mViewFlipper, getString(R.string.user_locations_permitions_disabled), getString(R.string.user_locations_permitions_disabled_button), Snackbar.LENGTH_SHORT, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Utils.startInstalledAppDetailsActivity(IntroActivity.this);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so onEvent is only delivered while the
        // activity is in the foreground.
        mEventBus.register(this);
        AppEventsLogger.activateApp(this);
        GalpApplication.sendScreenName(this, getString(R.string.screen_name_intro));
        GalpApplication.isLoggedIn();
        GalpApplication.sendClientId(InstanceID.getInstance(this).getId());
    }

    @Override
    protected void onPause() {
        mEventBus.unregister(this);
        AppEventsLogger.deactivateApp(this);
        super.onPause();
    }

    /**
     * EventBus calls this by its onEvent name. On success it opens MainActivity and finishes this
     * screen; a failed login is ignored here.
     */
    public void onEvent(LoginCompleteEvent event) {
        if (event.isSuccess()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void initView() {
        title = (TextSwitcher) findViewById(R.id.help_title);
        text = (TextSwitcher) findViewById(R.id.help_text);
        jumpText = (AppCompatTextView) findViewById(R.id.help_jump_text);
        dummyPager = (SyncViewPager) findViewById(R.id.help_dummy_pager);
        pagerIndicator = (IconPageIndicator) findViewById(R.id.help_pager_indicator);
        locationButton = (AppCompatButton) findViewById(R.id.help_location_button);
        logo = (AppCompatImageView) findViewById(R.id.logo);
        finalPanel = findViewById(R.id.final_panel);
        mLogin = (AppCompatButton) findViewById(R.id.login_button);
        mViewFlipper = (ViewFlipper) findViewById(R.id.intro_activity_view_flipper);

        mNotificationElement = findViewById(R.id.help_map_notification);
        mPopupElement = findViewById(R.id.help_map_popup);
        mInviteFriendsNotificationElement = findViewById(R.id.help_invite_friends_notification);
        mPopupInviteFriendsElement = findViewById(R.id.help_invite_friends_popup);

        mTermsAndConditions = (AppCompatTextView) findViewById(R.id.terms_and_conditions);
        AppCompatTextView mFavouriteGasStation = (AppCompatTextView) findViewById(R.id.favourite_gas_station);

        mTermsAndConditions.setVisibility(isFromInsideTheApp ? View.GONE : View.VISIBLE);
        containerPanel = findViewById(R.id.container_panel);

        // Example: five entries in help_images give five pages for a logged-out user and four for
        // a logged-in one. If help_titles has the same length, a logged-in user never reaches the
        // last title.
        ids = new ArrayList<>();
        TypedArray intros = getResources().obtainTypedArray(R.array.help_images);
        for (int i = 0; i < intros.length(); i++) {
            ids.add(intros.getResourceId(i, -1));
        }

        if (UserUtils.isLoggedIn()) {
            ids.remove(ids.size() - 1); // remover o últimp item da lista para a versão logada
        }

        // The TypedArray is recycled only after every resource id has been copied out of it.
        intros.recycle();
        titles = getResources().getStringArray(R.array.help_titles);
        texts = getResources().getStringArray(R.array.help_texts);
        jumpText.setText(getString(R.string.intro_close_text));

        jumpText.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        mTermsAndConditions.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-book.ttf"));
        locationButton.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-medium.ttf"));
        mFavouriteGasStation.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));

    }

    private void setContent() {
        mLogs = new ArrayList<>();
        // TextSwitcher.setText writes to the child that is not shown, which is child 1 at start.
        // So the font and the first title are set on that child before the switch makes it
        // visible.
        AppCompatTextView childAt = (AppCompatTextView) title.getChildAt(1);
        childAt.setTypeface(StringFormatUtils.setFont(this, "fonts/canaro-semibold.ttf"));
        childAt.setText(titles[0]);
        title.setText(childAt.getText().toString());

        mLogin.setOnClickListener(loginClickListener);

        text.setText(texts[0]);
        dummyPager.setAdapter(new HelpDummyPagerAdapter(this, ids));
        // The indicator holds the pager and forwards its page events to this activity's
        // OnPageChangeListener methods.
        pagerIndicator.setViewPager(dummyPager);
        pagerIndicator.setOnPageChangeListener(this);

        // Marshmallow runtime permissions check
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !isLocationPermissionGranted()) {
            // The button appears only on M and above while location permission is missing;
            // otherwise it keeps the visibility set in the layout.
            locationButton.setVisibility(View.VISIBLE);
            locationButton.setOnClickListener(locationClickListener);
        }

        jumpText.setOnClickListener(jumpClickListener);
        mTermsAndConditions.setOnClickListener(mTermsAndConditionsListener);

        // Content is shown right away, so the loading child only appears until this point.
        showPageContent();
    }

    private View.OnClickListener mTermsAndConditionsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openTermsAndConditions();
        }
    };

    /**
     * Link span for terms text: white and without underline; opens the same screen as the terms
     * view.
     */
    private ClickableSpan termsClickListener = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openTermsAndConditions();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.WHITE);
        }
    };

    private ClickableSpan policyClickListener = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            openPrivacyPolicy();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(Color.WHITE);
        }
    };

    /**
     * Opens WebViewActivity with a title, URL and back button. FLAG_ACTIVITY_NO_HISTORY keeps that
     * screen off the back stack once the user leaves it.
     */
    private void openTermsAndConditions() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("bundle_data_title", getString(R.string.nav_menu_label_terms));
        intent.putExtra("bundle_data_url", Globals.TERMS_URL);
        intent.putExtra("bundle_data_show_back", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private void openPrivacyPolicy() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("bundle_data_title", getString(R.string.nav_menu_label_privacy_policy));
        intent.putExtra("bundle_data_url", Globals.PRIVACY_POLICY_URL);
        intent.putExtra("bundle_data_show_back", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    private OnClickListener jumpClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            jump();
        }
    };

    private OnClickListener locationClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            requestUserLocation();
        }
    };

    private OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            // Adds LoginSelectionFragment over R.id.containerr with a back-stack entry, so Back
            // removes it and returns to the intro.
            FragmentTransaction fragmentTransaction = IntroActivity.this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.containerr, LoginSelectionFragment.newInstance());
            fragmentTransaction.addToBackStack("Login");
            fragmentTransaction.commit();
        }
    };
    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // NEW_TASK together with CLEAR_TASK replaces every activity in the task with a fresh
            // MainActivity.
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    };

    private void jump() {
        // When opened from inside the app, finishing returns to the caller. Otherwise MainActivity
        // is started with CLEAR_TOP before this activity finishes.
        if (!isFromInsideTheApp) {
            Intent myIntent = new Intent(this, MainActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
        finish();
    }

    //Store logs for Google account login
    private void registerGoogleLogs(String idToken) {

        // Works only for a logged-in user. It builds the Logs envelope, stores one new LogsData
        // row, then reads back every row for userId and attaches them. The result is submitted
        // when there are 10 or more. Example: 9 stored rows plus the new one make 10, which
        // triggers a submit.
        if (UserUtils.isLoggedIn()) {
            Logs logs = new Logs();
            logs.setToken(idToken);
            logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
            logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
            logs.setVersion(String.valueOf(Globals.VERSION_NAME));
            logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));

            final LogsData logsData = new LogsData();
            logsData.setScreenDescription(getResources().getString(R.string.login));
            logsData.setActionDescription("Screen View");
            logsData.setValue("");
            logsData.setOnline(Utils.isNetworkAvailable(this));
            logsData.setTimestamp(Utils.formatDateLog());
            logsData.setUserId(userId);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(logsData);
                }
            });

            RealmResults<LogsData> results = realm.where(LogsData.class)
                    .equalTo("userId", userId)
                    .findAll();

            // copyFromRealm returns unmanaged copies, which can be handed to the Retrofit call
            // without depending on the open Realm.
            List<LogsData> mLogs_oldData = realm.copyFromRealm(results);

            mLogs.addAll(mLogs_oldData);

            logs.setLogs(mLogs);


            if (mLogs.size() >= 10) {
                LogsClient.getInstance().submitLogs(logs).enqueue(new Callback<BaseModel<Logs>>() {
                    @Override
                    public void onResponse(Response<BaseModel<Logs>> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            XLog.e(response);
                        }
                        XLog.e(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        XLog.e(t);
                    }
                });
            }
        }
    }

    //Store logs for facebook account login
    private void registerFacebookLogs(String idToken) {

        // Returns without storing anything when Realm failed to open in onCreate. Otherwise it
        // follows the same steps as registerGoogleLogs.
        if (realm == null) return;

        if (UserUtils.isLoggedIn()) {
            Logs logs = new Logs();
            logs.setToken(idToken);
            logs.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
            logs.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
            logs.setVersion(String.valueOf(Globals.VERSION_NAME));
            logs.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));

            final LogsData logsData = new LogsData();
            logsData.setScreenDescription(getResources().getString(R.string.login));
            logsData.setActionDescription("Screen View");
            logsData.setValue("");
            logsData.setOnline(Utils.isNetworkAvailable(this));
            logsData.setTimestamp(Utils.formatDateLog());
            logsData.setUserId(userId);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(logsData);
                }
            });

            RealmResults<LogsData> results = realm.where(LogsData.class)
                    .equalTo("userId", userId)
                    .findAll();

            List<LogsData> mLogs_oldData = realm.copyFromRealm(results);

            mLogs.addAll(mLogs_oldData);

            logs.setLogs(mLogs);


            // Same threshold: the request is only queued when the collected list holds at least 10
            // rows.
            if (mLogs.size() >= 10) {
                LogsClient.getInstance().submitLogs(logs).enqueue(new Callback<BaseModel<Logs>>() {
                    @Override
                    public void onResponse(Response<BaseModel<Logs>> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            XLog.e(response);
                        }
                        XLog.e(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        XLog.e(t);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scaling by 1.6 and clamping to 0..1 makes each animation finish at 62.5% of the swipe.
        // Example: offset 0.5 gives 0.8, and offset 0.7 gives 1.12, clamped to 1.
        float progress = (float) (positionOffset * 1.6);
        if (progress > 1) {
            progress = 1;
        } else if (progress < 0) {
            progress = 0;
        }
        // After a move back from page 4 to page 3, a visible final panel is hidden and the logo,
        // skip text and terms come back.
        if (mCurrentPage == 3 && mLastPage == 4) {
            if (finalPanel.getVisibility() == View.VISIBLE) {
                finalPanel.setVisibility(View.GONE);

                swapVision(true);
            }

        }
        if (position == 0) {
            // The notification slides from one height above its place down to its place. Example:
            // height 200 at progress 0.5 gives a translation of -100.
            mNotificationElement.setTranslationY(-mNotificationElement.getHeight() + mNotificationElement.getHeight() * progress);
            if (progress > 0) {
                mNotificationElement.setAlpha(1f);
                mInviteFriendsNotificationElement.setAlpha(1f);
            }
            mPopupElement.setAlpha(0f);
            mInviteFriendsNotificationElement.setAlpha(0f);
            mPopupInviteFriendsElement.setAlpha(0f);
        } else if (position == 1) {
            mNotificationElement.setAlpha(1f);
            mPopupElement.setAlpha(progress);

            // The popup starts 7% of its height lower and rises to 0 as it fades in. Example:
            // height 100 at progress 0.5 gives 3.5. Meanwhile the notification slides up by its
            // full height.
            mPopupElement.setTranslationY(mPopupElement.getHeight() * 0.07f + mPopupElement.getHeight() * -0.07f * progress);
            mNotificationElement.setTranslationY(-progress * mNotificationElement.getHeight());

            mInviteFriendsNotificationElement.setAlpha(0f);
            mPopupInviteFriendsElement.setAlpha(0f);
        } else if (position == 2) {

            // The invite notification slides in the same way as the map notification on page 0.
            // The invite popup fades in with progress while the map popup fades out.
            mInviteFriendsNotificationElement.setTranslationY(-mInviteFriendsNotificationElement.getHeight() + mInviteFriendsNotificationElement.getHeight() * progress);
            if (progress > 0) {
                mInviteFriendsNotificationElement.setAlpha(1f);
                mPopupInviteFriendsElement.setAlpha(1f);
            }
            mPopupInviteFriendsElement.setAlpha(progress);
            mNotificationElement.setAlpha(0f);
            mPopupElement.setAlpha(1 - progress);
        } else if (position == 3) {
            // The invite popup and the container panel fade out. The final panel fades in only
            // when page 4 is selected and a user is logged in.
            mInviteFriendsNotificationElement.setAlpha(1f);
            mPopupInviteFriendsElement.setAlpha(1 - progress);

            mNotificationElement.setAlpha(0f);
            mPopupElement.setAlpha(0f);
            containerPanel.setAlpha(1 - progress);
            if (mCurrentPage == 4 && UserUtils.getLoggedUser() != null) {
                finalPanel.setAlpha(progress);

            }
        }
    }

    @Override
    public void onPageSelected(int position) {

        // The previous page is saved before the current one is overwritten, so onPageScrolled can
        // see the direction of the move.
        mLastPage = mCurrentPage;
        mCurrentPage = position;

        title.setText(titles[position]);
        text.setText(texts[position]);
        jumpText.setVisibility(View.VISIBLE);
        // The location button shows only on page 0, on M and above, while permission is missing.
        if ((position == 0) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !isLocationPermissionGranted()) {
            locationButton.setVisibility(View.VISIBLE);

        } else {
            locationButton.setVisibility(View.GONE);
        }

        // The last title index, e.g. position 4 when there are 5 titles. There a logged-out user
        // gets the final panel with an overshoot animation, and the logo, terms and skip text are
        // hidden. On any other page the container is shown again and a visible final panel is
        // removed.
        if (position + 1 == titles.length) {
            if (!UserUtils.isLoggedIn()) {
                finalPanel.setVisibility(View.VISIBLE);
                swapVision(false);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.overshoot_in);
                finalPanel.startAnimation(animation);
            }
        } else {
            containerPanel.setVisibility(View.VISIBLE);
            if (!UserUtils.isLoggedIn() && finalPanel.getVisibility() == View.VISIBLE) {
                finalPanel.setVisibility(View.GONE);
                swapVision(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * true shows logo and skip text, and terms unless shown from inside the app. false hides them, with the skip text INVISIBLE so it
     * keeps its space in the layout.
     */
    private void swapVision(boolean bool) {
        if (bool) {

            mTermsAndConditions.setVisibility(isFromInsideTheApp ? View.GONE : View.VISIBLE);
            logo.setVisibility(View.VISIBLE);
            jumpText.setVisibility(View.VISIBLE);

        } else {
            mTermsAndConditions.setVisibility(View.GONE);
            logo.setVisibility(View.GONE);
            jumpText.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Does nothing when permission is already granted. Otherwise it asks through an indefinite
     * snackbar if a rationale is due, or directly if not. The answer arrives in
     * onRequestPermissionsResult under the same request code.
     */
    private void requestUserLocation() {
        if (!isLocationPermissionGranted()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Utils.showSnackbar(this, getString(R.string.stations_request_location_explanation), getString(android.R.string.ok), Snackbar.LENGTH_INDEFINITE, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(IntroActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                    }
                });
            } else {
                // Location permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
        }
    }

    private boolean isLocationPermissionGranted() {
        // True only when both fine and coarse location are granted, although requestUserLocation
        // asks only for fine.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void stopLoadingView() {
        final View loadingAnimation = findViewById(R.id.loadingImageView);

        // The loading view's background has to be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) loadingAnimation.getBackground();
        frameAnimation.stop();
    }

    private void showPageContent() {
        mViewFlipper.setDisplayedChild(FLIPPER_CONTENT);
        stopLoadingView();
    }
}
