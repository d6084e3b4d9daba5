/*
 * Shows the home dashboard: a header that switches among three variants by login state and top
 * voucher, a looping pager of campaigns, a nearest-station panel, an inbox unread badge and two
 * shortcut cards. On resume it takes a location fix with SmartLocation. When the network is up it
 * requests dashboard data through RxJava, renders it and writes it to Realm tagged with userId;
 * without network it reads that user's last Realm copy instead. Moves to other screens are done by
 * posting events on the default EventBus, and login, notification, connectivity and inbox events
 * are handled only between onResume and onPause. The render steps rely on mView, mContext and the
 * view fields set in onViewCreated and initView, so those must run first.
 */
package zenvolio.dashboard;

import android.animation.ObjectAnimator;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.iid.InstanceID;
import com.localytics.android.InboxCampaign;
import com.localytics.android.Localytics;
import com.rd.PageIndicatorView;

import de.greenrobot.event.EventBus;

import zenvolio.dashboard.adapter.CampaignsAdapter;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.social.InviteFriendsFragment;
import zenvolio.social.PromoCodeFragment;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.eventbus.InboxOnChangeEvent;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToTabEvent;
import pt.galp.android.zenvolio.eventbus.NetworkConnectivityEvent;
import pt.galp.android.zenvolio.eventbus.NotificationsChangedEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.localytics.inbox.helper.InboxHelper;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.manager.NetworkConnectivityListener;
import pt.galp.android.zenvolio.models.AvailableService;
import pt.galp.android.zenvolio.models.Campaign;
import pt.galp.android.zenvolio.models.DashboardData;
import pt.galp.android.zenvolio.models.Image;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Notification;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.TopVoucher;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.utils.DrawableUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;
import pt.galp.android.zenvolio.views.BottomTabsView;
import pt.galp.android.zenvolio.views.ExpandablePanel;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorFailedException;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so the header buttons, the inbox button and the coupon price
 * layout all share one onClick, which dispatches on the clicked view's id.
 */
public class DashboardFragment extends GalpBaseFragment implements View.OnClickListener {


    private static final String TAG = DashboardFragment.class.getCanonicalName();
    /**
     * Bundle key under which launchPromotionsScreenWithCoupon passes the top voucher id to
     * DiscountMainFragment.
     */
    public static final String CUPON_ID = "cuponId";
    public static final String PROMOS_VIEWPAGER_POS = "pvp";

    private static final String CAMPAIGN_ID = "id";
    private static final String CAMPAIGN_POSITION = "campaign_position";
    /**
     * Key for the parcelable list written in onSaveInstanceState and read back into mCampaigns in
     * onActivityCreated.
     */
    private static final String DASHBOARD_STATE_BUNDLE = "dashboard_state_bundle";
    private static final String KEY_SCREEN = "screenId";

    /**
     * Registered in onResume and unregistered in onPause, so the onEvent handlers below run only
     * while the fragment is resumed. The same bus carries the navigation events this fragment
     * posts.
     */
    protected EventBus mEventBus = EventBus.getDefault();

    /**
     * The campaign list currently behind the pager. It is replaced by server, Realm or saved-state
     * lists, and onNext keeps it when the server sends no campaigns. Because of that, the
     * empty-message check in onNext looks at this list rather than at the response.
     */
    private ArrayList<Campaign> mCampaigns;
    private ArrayList<LogsData> mLogs;
    /**
     * Notifications from the last response or from Realm; passed to saveDashboardData so they are
     * cached with the rest of the dashboard.
     */
    private ArrayList<Notification> mNotifications;
    private ArrayList<Campaign> mPromotions;
    private AppCompatTextView noCampaignsErrorMessage, mUpdatedDashboardText, mLastUpdate;
    private CampaignsAdapter mCampaignsAdapter;
    /**
     * Holds only the latest fetch. A second call to fetchDashboardInfo overwrites it, so only that
     * newest request is unsubscribed in onDestroyView.
     */
    private Subscription mDashboardSubscription;
    /**
     * The three header variants; setDashboardHeader makes exactly one of them visible.
     */
    private LinearLayout mHeaderNoLogin, mHeaderHasCuponLogin, mHeaderNoCupon;
    private View mView;
    /**
     * Opened once in onActivityCreated and used both by the offline reads and by
     * saveDashboardData.
     */
    private Realm realm;

    /**
     * The bundle is attached as the fragment's arguments without being read here; it may be null.
     */
    public static DashboardFragment newInstance(Bundle bundle) {
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set to the host activity in onViewCreated rather than in onAttach. Any code that runs before
     * onViewCreated sees it as null.
     */
    private Context mContext;

    private LoopingViewPager mViewPager;
    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement the
     * interface fails at attach time.
     */
    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    /**
     * Set to true only by the login button path. The share and add-code cards clear it. A
     * successful LoginCompleteEvent pops the back stack only while it is true, which returns the
     * user from the login screen to the dashboard.
     */
    private boolean isLoginLaunchedFromDashboard = false;
    private RelativeLayout btnInbox;
    private AppCompatTextView dashboardPrice, dashboardPriceCupon;

    /**
     * Station from the most recent response. The goto and open click listeners read it at click
     * time, so they always use the latest station.
     */
    private Station mNearestStation;
    /**
     * Set from SmartLocation's last known location and again by the one-fix callback.
     * setNearestStationData hides the station panel when this is null or either coordinate is
     * exactly 0.
     */
    private Location mMyLocation;

    private ImageView mLocalVouchersLoadingImageView;
    /**
     * Top voucher from the last response or from the cache. It drives which header is shown and
     * whether the coupon layout navigates anywhere.
     */
    private TopVoucher topVouchers;

    private PageIndicatorView pageIndicatorView;
    /**
     * Captured once in onActivityCreated as "dd-MM-yyyy" and "HH:mm". Every save stores them as
     * the time of the last update, and the offline paths show them.
     */
    private String currentDate, currentHour;
    /**
     * Started in onResume and stopped in onPause; its state changes reach this fragment as
     * NetworkConnectivityEvent.
     */
    private NetworkConnectivityListener mConnectivity;

    /**
     * Stays at the int default 0 while no user is logged in, so rows cached without a login are
     * saved and read under 0.
     */
    private int userId;
    /**
     * Coordinates passed to fetchDashboardInfo. Both equal to 0 means no location, which selects
     * the request without coordinates.
     */
    private double latitude, longitude;

    /**
     * Factory used to obtain ExampleViewModel from the activity scope; it has to be injected
     * before onCreateView runs.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    /**
     * Scoped to the activity, so every fragment of that activity that asks for ExampleViewModel
     * gets the same instance; refreshViewModel observes its values.
     */
    private ExampleViewModel exampleViewModel;

    /**
     * The lists and the connectivity listener are created once per fragment instance, so they
     * survive view recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLogs = new ArrayList<>();
        mConnectivity = new NetworkConnectivityListener();
    }

    /**
     * The ViewModel is fetched here, before inflation, because onViewCreated calls initView, which
     * calls refreshViewModel. If there is no activity, the field stays null.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        if (getActivity() != null) {
            exampleViewModel = ViewModelProviders.of(getActivity(), mViewModelFactory).get(ExampleViewModel.class);
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dashboard_header, container, false);
    }

    /**
     * Runs after onViewCreated, so initView has already bound the views that loadCampaigns touches
     * when restoring state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a logged user, userId keeps its previous value, which is 0 on a fresh instance.
        if (UserUtils.getLoggedUser() != null)
            userId = UserUtils.getLoggedUser().getId();
        // A RealmError is only printed, and the fragment continues with realm left unset.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError error) {
            error.printStackTrace();
        }

        // The current time is taken once per view creation and becomes the last-update stamp for
        // every save done until the next onActivityCreated.
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        currentDate = Utils.dateToString(date, "dd-MM-yyyy");
        currentHour = Utils.dateToString(date, "HH:mm");
        // Restoring from the bundle redraws the pager immediately, before any network or location
        // work starts.
        if (savedInstanceState != null) {
            mCampaigns = savedInstanceState.getParcelableArrayList(DASHBOARD_STATE_BUNDLE);
            loadCampaigns(mCampaigns);
        }
        // mContext is already set here because onViewCreated has run.
        LogHandler.addLog(mContext, getResources().getString(R.string.screen_name_dashboard));
    }


    /**
     * Greets with the salute plus the first name when a user is logged in, and the salute alone
     * otherwise. It is called from onResume and at the end of each successful fetch, so the
     * greeting follows login changes.
     */
    private void initializeToolbar() {
        if (UserUtils.isLoggedIn() && UserUtils.getLoggedUser() != null) {
            setTitle(Utils.giveSalute(mContext) + " " + Utils.getFirstName());
        } else {
            setTitle(Utils.giveSalute(mContext));
        }
    }

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected String onGetFragmentTitle() {
        return null;
    }


    /**
     * Set title in toolbar
     *
     * @param title - title
     */
    public void setTitle(String title) {
        // Relies on getView() being non-null; it is called only from onResume and the fetch
        // callback, while the view exists.
        AppCompatTextView view = getView().findViewById(R.id.toolbar_title);
        view.setText(title);
        Typeface typeface = StringFormatUtils.setFont(mContext, "fonts/canaro-semibold.ttf");
        view.setTypeface(typeface);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Change the dashboard header depending on whether the user is logged in.
     */
    private void setDashboardHeader() {
        // Decision table: logged in with a banner value that contains "€" shows the coupon header;
        // logged in with no voucher or another value (for example "10%") shows the no-coupon
        // header; logged out shows the login header. The first two branches cover a logged-in user
        // and the third covers a logged-out one, so one of them always runs.
        if (UserUtils.isLoggedIn() && topVouchers != null && topVoucherHasValue(topVouchers)) {
            //Header with the cupon already saved and the login.
            mHeaderHasCuponLogin.setVisibility(View.VISIBLE);
            mHeaderNoCupon.setVisibility(View.GONE);
            mHeaderNoLogin.setVisibility(View.GONE);
        } else if (UserUtils.isLoggedIn() && (topVouchers == null || !topVoucherHasValue(topVouchers))) {
            //Header logged in without cupon
            mHeaderNoCupon.setVisibility(View.VISIBLE);
            mHeaderNoLogin.setVisibility(View.GONE);
            mHeaderHasCuponLogin.setVisibility(View.GONE);
        } else if (!UserUtils.isLoggedIn()) {
            mHeaderNoLogin.setVisibility(View.VISIBLE);
            mHeaderHasCuponLogin.setVisibility(View.GONE);
            mHeaderNoCupon.setVisibility(View.GONE);
        }
    }

    /**
     * Set a top to bottom gradient as the dashboard header background.
     *
     * @param view - view
     */
    private void generateBackgroundGradient(View view) {
        // Colors come from resources and run from R.color.top_gradient at the top to
        // R.color.bottom_gradient at the bottom.
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{ContextCompat.getColor(mContext, R.color.top_gradient), ContextCompat.getColor(mContext, R.color.bottom_gradient)});
        DrawableUtils.setBackgroundDrawable(view.findViewById(R.id.header_background_dashboard), gradient);
    }

    /**
     * mContext and mView are assigned before initView because every lookup and font call in
     * initView depends on them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mView = getView();

        initView(mView);
    }


    /**
     * Calls goToNearestStation on every resume, so the dashboard is fetched again each time the
     * screen comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        mEventBus.register(this);
        mConnectivity.startListening(getActivity());
        goToNearestStation();
        // Without the location permission a request is started. Localytics location monitoring is
        // enabled only once the permission is granted.
        if (!Utils.isLocationPermissionGranted(mContext)) {
            requestUserLocation();
        }
        if (Utils.isLocationPermissionGranted(mContext)) {
            Localytics.setLocationMonitoringEnabled(true);
        }

        GalpApplication.sendScreenName(getActivity(), getString(R.string.screen_name_dashboard));
        GalpApplication.isLoggedIn();

        // The InstanceID identifier is sent as the analytics client id on each resume.
        String iid = InstanceID.getInstance(mContext).getId();
        GalpApplication.sendClientId(iid);
        initializeToolbar();
    }

    /**
     * Stopping location updates here prevents the one-fix listener from delivering after the
     * fragment has paused. Unregistering from the bus pairs with the register call in onResume.
     */
    @Override
    public void onPause() {
        mEventBus.unregister(this);
        mConnectivity.stopListening();
        SmartLocation.with(mContext).location().stop();
        super.onPause();
    }


    /**
     * Initialize view
     *
     * @param view - view
     */
    private void initView(View view) {

        // Binds the views, applies fonts, wires five click targets to onClick, refreshes the inbox
        // badge, builds the extra promo cards and starts observing the ViewModel. Finally it pulls
        // the root view upward so the header sits under the status bar and action bar area.
        mViewPager = view.findViewById(R.id.promotions_view_pager);

        btnInbox = view.findViewById(R.id.btn_dashboard_inbox);
        dashboardPrice = view.findViewById(R.id.dashboard_price);
        mLastUpdate = view.findViewById(R.id.last_update);
        AppCompatTextView dashboardTitle = view.findViewById(R.id.dashboard_title);
        AppCompatTextView dashboardTitleCupon = view.findViewById(R.id.dashboard_title_cupon);
        AppCompatTextView dashboardNoLoginTitle = view.findViewById(R.id.dashboard_no_login_title);
        AppCompatTextView dashboardNoCuponTitle = view.findViewById(R.id.dashboard_no_cupon_title);
        AppCompatTextView salute = view.findViewById(R.id.salute);
        mLocalVouchersLoadingImageView = view.findViewById(R.id.promo_voucher_local_loading_animation);
        dashboardPriceCupon = view.findViewById(R.id.dashboard_price_cupon);
        RelativeLayout priceCuponLayout = view.findViewById(R.id.lay_dashboard_price_coupon);
        noCampaignsErrorMessage = view.findViewById(R.id.no_campaigns_error_message);

        //Header with the cupon already saved and the login.
        mHeaderHasCuponLogin = view.findViewById(R.id.header_login_has_cupon);
        mUpdatedDashboardText = view.findViewById(R.id.update_dashboard_text);

        //Header logged in without cupon
        mHeaderNoCupon = view.findViewById(R.id.header_login_has_not_cupon);

        //Header not logged in
        mHeaderNoLogin = view.findViewById(R.id.header_not_login);

        AppCompatButton seeCuponButton = view.findViewById(R.id.dashboard_see_cupon);
        AppCompatButton loginButton = view.findViewById(R.id.login);

        pageIndicatorView = view.findViewById(R.id.page_indicator_view);

        dashboardTitle.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        dashboardTitleCupon.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        dashboardPrice.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-semibold.ttf"));
        dashboardNoLoginTitle.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        loginButton.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-semibold.ttf"));
        dashboardNoCuponTitle.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        seeCuponButton.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-semibold.ttf"));
        salute.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        dashboardPriceCupon.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-semibold.ttf"));
        noCampaignsErrorMessage.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        mLastUpdate.setTypeface(StringFormatUtils.setFont(this.getContext(), "fonts/canaro-book.ttf"));
        btnInbox.setOnClickListener(this);
        priceCuponLayout.setOnClickListener(this);
        dashboardPrice.setOnClickListener(this);
        seeCuponButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The badge is refreshed now and again on each InboxOnChangeEvent and after a successful
        // login.
        refreshInboxNotifications();

        initExtraPromos();


        refreshViewModel();
        // The action bar height resolves to 0 if the theme does not define actionBarSize.
        TypedValue tv = new TypedValue();
        double actionBarHeight = 0;
        if (mContext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        try {
            double statusBarHeight = getResources().getDimension(R.dimen.status_bar_height) * 1f;
            // The top margin is the negative sum of the two heights. For example, a 168 px action
            // bar and a 72 px status bar give a margin of -240.
            int negativeMargin = (int) -(actionBarHeight + statusBarHeight);
            // The cast assumes the parent lays this view out with FrameLayout params; any
            // exception, including a failed cast, is sent to Crashlytics instead of crashing.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
            params.setMargins(0, negativeMargin, 0, 0);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Each call registers another observer bound to this fragment's lifecycle. It is called from
     * initView and on every LoginCompleteEvent, and each observer logs every value it receives.
     */
    private void refreshViewModel() {
        exampleViewModel.getValues().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                Log.v(getClass().getSimpleName(), "For test :: " + integer);
            }
        });
    }

    /**
     * Run when connectivity comes back; it repeats the same location-then-fetch cycle that
     * onResume starts.
     */
    private void refresh() {
        goToNearestStation();

    }

    /**
     * Reads the stored LoginResponse from settings under "preferences_v2:session"; returns null
     * when nothing has been stored.
     */
    private String getSessionToken() {
        LoginResponse responseLogin = Utils.getObjectFromSettings(getContext(), "preferences_v2:session", LoginResponse.class);
        if (responseLogin != null) {
            return responseLogin.getAccessToken();
        }
        return null;
    }

    /**
     * Hide the loading view
     */
    private void hideLoadingView() {
        // Expects the loading image's background to be an AnimationDrawable. It stops the frames
        // and hides the image, and calling it more than once has the same effect as calling it
        // once.
        AnimationDrawable frameAnimation = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        frameAnimation.stop();
        mLocalVouchersLoadingImageView.setVisibility(View.GONE);
    }

    /**
     * This method makes a request to retrieve the nearest station to your current location and the top voucher and total saved.
     */
    private void fetchDashboardInfo(double latitude, double longitude) {

        // The car animation runs from here until one of the callbacks calls hideLoadingView.
        AnimationDrawable loadingCarAnimation = (AnimationDrawable) mLocalVouchersLoadingImageView.getBackground();
        loadingCarAnimation.start();

        Observable<BaseModel<DashboardData>> dashboardResponseObservable;

        // Exact zeros for both coordinates mean no location, so the request omits coordinates; a
        // real position at 0,0 would be treated the same way.
        if (latitude == 0 && longitude == 0) {
            dashboardResponseObservable = DashboardClient.getInstance().getDashboardInfo("cover", Utils.getTimezoneDifferenceFromUtc());

        } else {
            dashboardResponseObservable = DashboardClient.getInstance().getDashboardInfo(latitude, longitude, "cover", Utils.getTimezoneDifferenceFromUtc());
        }

        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // every callback below may touch views, so it is unsubscribed in onDestroyView.
        mDashboardSubscription = dashboardResponseObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseModel<DashboardData>>() {
            @Override
            public void onCompleted() {
            }

            /**
             * In case of success will display the information received from the server,
             * in case of error will check if there is information saved locally.
             * If there is local information will be displayed on the dashboard,
             * otherwise the user will not see any information about total saved, top voucher and campaigns.
             * @param e - throwable
             */
            @Override
            public void onError(Throwable e) {
                // An OnErrorFailedException returns before hideLoadingView, so the animation keeps
                // running in that case.
                try {
                    if (e instanceof OnErrorFailedException) {
                        e.printStackTrace();
                        return;
                    } else {
                        hideLoadingView();
                        // The cache is consulted only when the device is offline; with a network,
                        // only the header is recomputed from the data already held.
                        if (!Utils.isNetworkAvailable(mContext)) {
                            // Takes the first DashboardData row stored for this userId; the saved
                            // date and hour fill the last-update text.
                            RealmResults<DashboardData> results = realm.where(DashboardData.class)
                                    .equalTo("userId", userId).findAll();
                            if (results != null && results.size() > 0) {
                                loadDashboardHeader(results.get(0).getSavedTotal(), results.get(0).getTopVoucher());
                                mLastUpdate.setVisibility(View.VISIBLE);
                                mUpdatedDashboardText.setText(String.format(mContext.getString(R.string.hour_text), results.get(0).getCurrentDate(), results.get(0).getCurrentHour()));
                            }
                            RealmResults<Campaign> cresults = realm.where(Campaign.class)
                                    .equalTo("userId", userId).findAll();
                            if (cresults != null && cresults.size() > 0) {
                                // The Realm results are copied into an ArrayList before being
                                // handed to the adapter.
                                mCampaigns = new ArrayList<>(cresults);
                                loadCampaigns(mCampaigns);
                            }

                            RealmResults<Notification> results2 = realm.where(Notification.class)
                                    .equalTo("userId", userId).findAll();
                            if (results2 != null && results2.size() > 0) {
                                mNotifications = new ArrayList<>(results2);
                            }
                            setDashboardHeader();

                            if (cresults != null && cresults.size() == 0) {
                                hideLoadingView();
                            }
                        } else {
                            setDashboardHeader();
                        }
                    }
                } catch (Exception msg) {
                    msg.printStackTrace();
                }
            }

            @Override
            public void onNext(BaseModel<DashboardData> dashboardData) {

                // A non-empty campaign list replaces the current one. An empty or missing list
                // keeps whatever is already shown, and the no-campaigns message appears only when
                // nothing is shown. For example, if the server sends 0 campaigns while 3 cached
                // ones are on screen, neither branch runs and the pager keeps the 3.
                if (dashboardData.getData().getCampaigns() != null && dashboardData.getData().getCampaigns().size() > 0) {
                    mCampaigns = new ArrayList<>(dashboardData.getData().getCampaigns());
                    loadCampaigns(mCampaigns);
                    hideLoadingView();
                } else if (mCampaigns == null || mCampaigns.size() == 0) {
                    //Show error message if list is empty.
                    noCampaignsErrorMessage.setVisibility(View.VISIBLE);
                    //stop loading animation
                    hideLoadingView();
                }

                // The field is overwritten even when the response has no voucher. A null here
                // makes setDashboardHeader pick the no-coupon header for a logged-in user.
                topVouchers = dashboardData.getData().getTopVoucher();
                float savedTotal = dashboardData.getData().getSavedTotal();
                loadDashboardHeader(savedTotal, topVouchers);

                if (dashboardData.getData().getNotifications() != null) {
                    mNotifications = new ArrayList<>(dashboardData.getData().getNotifications());
                }

                Utils.setFastCard(mContext, dashboardData.getData().getFastCard());

                // Saves before the header is recomputed. mCampaigns may still be the earlier list
                // when the response had no campaigns, and that earlier list is then cached again
                // under this user.
                saveDashboardData(topVouchers, savedTotal, mCampaigns, mNotifications);
                setDashboardHeader();

                // initNearestStation runs on every response that contains a station, so the panel
                // listeners and the arrow drawable are set up again each time.
                if (dashboardData.getData().getNearestStation() != null) {
                    Station station = dashboardData.getData().getNearestStation();
                    mNearestStation = station;
                    initNearestStation();
                    setNearestStationData(station);
                }

                // Runs last because the response may follow a login that changed the greeting.
                initializeToolbar();
            }
        });
    }

    /**
     * Hides the title and panel when no location is known or either coordinate is exactly 0;
     * otherwise it fills in the distance, name, schedule and services for the station.
     */
    private void setNearestStationData(Station station) {
        if (mMyLocation == null || mMyLocation.getLongitude() == (0) || mMyLocation.getLatitude() == (0)) {
            setNearestStationVisibility(View.GONE);
            return;
        } else {
            setNearestStationVisibility(View.VISIBLE);
        }

        if (mMyLocation != null) {
            Location stationLocation = new Location("station");
            stationLocation.setLatitude(station.getLatitude());
            stationLocation.setLongitude(station.getLongitude());
            // The text comes from Utils.calculateDrivingTime between the user and the station;
            // when it returns null, the previous distance text stays on screen.
            String distance = Utils.calculateDrivingTime(mContext, mMyLocation, stationLocation);
            if (distance != null) {
                ((TextView) mView.findViewById(R.id.tv_nearest_station_distance)).setText(distance);
            }
        }

        ((TextView) mView.findViewById(R.id.tv_nearest_station_title)).setText(station.getFriendlyName());

        mView.findViewById(R.id.lay_nearest_station_schedule).setVisibility(View.VISIBLE);
        // Schedule: "open 24 hours" text, else an opening–closing range when both strings are
        // non-empty, else the schedule row is hidden.
        if (station.isOpen24hours()) {
            ((TextView) mView.findViewById(R.id.tv_station_schedule)).setText(mContext.getString(R.string.stations_toolbar_open_24_hours));
        } else if (!TextUtils.isEmpty(station.getOpening()) && !TextUtils.isEmpty(station.getClosing())) {
            ((TextView) mView.findViewById(R.id.tv_station_schedule)).setText(mContext.getString(R.string.stations_toolbar_replacement_time, station.getOpening(), station.getClosing()));
        } else {
            mView.findViewById(R.id.lay_nearest_station_schedule).setVisibility(View.GONE);
        }

        ((TextView) mView.findViewById(R.id.tv_station_services)).setText("");

        // Only services whose title equals R.string.services_title are shown, joined with ", ".
        // For example, two matching contents "Car wash" and "Shop" become "Car wash, Shop". If
        // none match, the unavailable text is shown; a null or empty list leaves the field blank.
        if (station.getAvailableServices() != null && station.getAvailableServices().size() > 0) {
            for (AvailableService service : station.getAvailableServices()) {
                if ((service.getTitle()).equals(mContext.getString(R.string.services_title))) {
                    if (!(((TextView) mView.findViewById(R.id.tv_station_services)).getText().toString().isEmpty())) {
                        ((TextView) mView.findViewById(R.id.tv_station_services)).append(", ");
                    }
                    ((TextView) mView.findViewById(R.id.tv_station_services)).append(service.getContent());
                }
            }
            if (((TextView) mView.findViewById(R.id.tv_station_services)).getText().toString().isEmpty()) {
                ((TextView) mView.findViewById(R.id.tv_station_services)).setText(mContext.getString(R.string.unavailable_services));
            }
        }
    }

    /**
     * Saving server information locally with Realm.
     *
     * @param voucher  - top voucher
     * @param savedTotal - total saved
     * @param campaigns - campaigns list
     * @param notifications - notifications list
     */
    private void saveDashboardData(TopVoucher voucher, float savedTotal, ArrayList<Campaign> campaigns, ArrayList<Notification> notifications) {
        // Copies the response into new Realm objects and writes each one in its own synchronous
        // executeTransaction on the calling thread, which is the main thread when called from
        // onNext. Every notification and campaign row is tagged with the current userId so the
        // offline reads can filter by user.
        final DashboardData dashboardData = new DashboardData();
        if (voucher != null) {
            final TopVoucher topVoucher = new TopVoucher();
            topVoucher.setId(voucher.getId());
            topVoucher.setVoucherInfo(voucher.getVoucherInfo());
            topVoucher.setVoucherCode(voucher.getVoucherCode());

            // The DashboardData row links the voucher that was passed in, while the copy built
            // above is written on its own.
            dashboardData.setTopVoucher(voucher);

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(topVoucher);
                }
            });
        }

        dashboardData.setUserId(userId);
        dashboardData.setSavedTotal(savedTotal);
        dashboardData.setCurrentDate(currentDate);
        dashboardData.setCurrentHour(currentHour);

        // Each notification is written with its title, message and image. A separate Image row
        // follows, and it is still written, empty, when the notification has no image.
        if (notifications != null && !notifications.isEmpty()) {
            for (Notification dbNotifications : notifications) {
                final Notification notifications1 = new Notification();
                notifications1.setUserId(userId);
                notifications1.setTitle(dbNotifications.getTitle());
                notifications1.setMessage(dbNotifications.getMessage());
                notifications1.setImage(dbNotifications.getImage());

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(notifications1);
                    }
                });

                final Image image = new Image();
                if (dbNotifications.getImage() != null) {
                    image.setImage(dbNotifications.getImage().getImage());
                    image.setThumb(dbNotifications.getImage().getThumb());
                }

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(image);
                    }
                });
            }
        }

        // Only the listed campaign fields are copied, so anything else on the server object is not
        // cached.
        if (campaigns != null && !campaigns.isEmpty()) {
            for (int i = 0; i < campaigns.size(); i++) {
                final Campaign campaign = new Campaign();
                campaign.setId(campaigns.get(i).getId());
                campaign.setUserId(userId);
                campaign.setStartDate(campaigns.get(i).getStartDate());
                campaign.setEndDate(campaigns.get(i).getEndDate());
                campaign.setPrice(campaigns.get(i).getPrice());
                campaign.setDescription(campaigns.get(i).getDescription());
                campaign.setLink(campaigns.get(i).getLink());
                campaign.setCover(campaigns.get(i).getCover());
                campaign.setStartHour(campaigns.get(i).getStartHour());
                campaign.setEndHour(campaigns.get(i).getEndHour());
                campaign.setLike(campaigns.get(i).isLike());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(campaign);
                    }
                });
            }
        }
        // The dashboard row is written last, after the voucher, notification and campaign rows.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(dashboardData);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is put under DASHBOARD_STATE_BUNDLE, the key onActivityCreated reads on
        // recreation.
        outState.putParcelableArrayList(DASHBOARD_STATE_BUNDLE, mPromotions);
    }

    /**
     * Load campaigns.
     *
     * @param campaigns the campaigns
     */
    private void loadCampaigns(final ArrayList<Campaign> campaigns) {
        // A null or empty list only shows the no-campaigns message and leaves the pager as it was.
        if (campaigns != null && !campaigns.isEmpty()) {
            setCampaignDetails(campaigns);
        } else {
            noCampaignsErrorMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update top voucher and saved total in the dashboard header.
     *
     * @param savedTotal the saved total
     * @param voucher    the voucher
     */
    private void loadDashboardHeader(float savedTotal, TopVoucher voucher) {
        // The total is formatted by Utils.formatCurrency, any "." is turned into ",", and "€" is
        // appended; for example, "12.50" becomes "12,50€".
        dashboardPrice.setText(String.format("%1$s%2$s", Utils.formatCurrency(savedTotal).replace(".", ","), "€"));
        // Requires getVoucherInfo() to be non-null. When a banner exists, its value becomes the
        // coupon text and the voucher is kept in topVouchers, so a cached voucher also drives the
        // header.
        if (voucher != null && voucher.getVoucherInfo().getBanner() != null) {
            if (topVoucherHasValue(voucher)) {
                dashboardPriceCupon.setText(voucher.getVoucherInfo().getBanner().getBannerValue());
            } else {
                dashboardPriceCupon.setText(voucher.getVoucherInfo().getBanner().getBannerValue());
            }

            topVouchers = voucher;
        }
    }

    /**
     * Set the data campaigns in view pager
     *
     * @param data the data
     */
    private void setCampaignDetails(final ArrayList<Campaign> data) {
        // Returns without change if the pager is not bound yet.
        if (mViewPager == null) {
            return;
        }

        final Resources resources = getResources();

        noCampaignsErrorMessage.setVisibility(View.GONE);
        // Create the campaigns adapter with padding if it is new, otherwise hand the pager a new
        // adapter for the new list, then reset the view pager
        if (mCampaignsAdapter == null) {
            mCampaignsAdapter = new CampaignsAdapter(mContext, data);
            // With clipToPadding off, the equal left and right padding lets the neighbouring pages
            // show at the edges, and the page margin separates them.
            mViewPager.setClipToPadding(false);
            mViewPager.setPadding((int) resources.getDimension(R.dimen.promos_viewpager_padding), 0, (int) resources.getDimension(R.dimen.promos_viewpager_padding), 0);
            mViewPager.setPageMargin((int) resources.getDimension(R.dimen.promos_viewpager_page_margin));
            mViewPager.setAdapter(mCampaignsAdapter);
        } else {
            mCampaignsAdapter = new CampaignsAdapter(mContext, data);
            mViewPager.setAdapter(mCampaignsAdapter);
            // The pager is reset after the new adapter is set so it starts over on the new list.
            mViewPager.reset();
        }


        if (data.size() > 0) {
            // The indicator is made visible only for two or more campaigns; with one, its
            // visibility stays as the layout or an earlier call left it.
            if (data.size() > 1) {
                pageIndicatorView.setVisibility(View.VISIBLE);
            }
            // The dot count is taken from the looping pager's indicator count rather than from
            // data.size(), and the listener below moves the selected dot as pages change.
            pageIndicatorView.setCount(mViewPager.getIndicatorCount());
            mViewPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                @Override
                public void onIndicatorProgress(int selectingPosition, float progress) {

                }

                @Override
                public void onIndicatorPageChange(int newIndicatorPosition) {
                    pageIndicatorView.setSelection(newIndicatorPosition);
                }
            });
        } else {
            pageIndicatorView.setVisibility(View.GONE);
            mViewPager.setPageMargin(dpToPx(0));
        }
    }

    /**
     * Converts dp to pixels as dp × densityDpi / 160, truncated; for example, 8 dp at 480 dpi
     * gives 24 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) (dp * (displayMetrics.densityDpi / 160f));
    }

    /**
     * The host must implement OnSessionTokenExpiredListener; otherwise attach fails with a
     * ClassCastException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.dashboard_see_cupon:
                launchPromotionsScreenWithoutCoupon();
                break;
            case R.id.login:
                // The login screen opens only with a network; without one, the no-connection
                // dialog is shown instead.
                if(Utils.isNetworkAvailable(mContext)){
                    launchLoginScreen();
                }else{
                    Utils.showDialogWithoutConnection(mContext);
                }
                break;
            case R.id.dashboard_price:
                // Tapping the savings total opens BurnedCouponsActivity directly, not through the
                // event bus.
                startActivity(new Intent(mContext, BurnedCouponsActivity.class));
                break;
            case R.id.btn_dashboard_inbox:
                mEventBus.post(new NavigateToFragmentEvent(InboxFragment.newInstance(), true));
                break;
            case R.id.lay_dashboard_price_coupon:
                launchPromotionsScreenWithCoupon();
                break;

        }
    }

    /**
     * Show or hide elements related to nearest station panel.
     *
     * @param status - 0 to show; 8 to hide
     */
    private void setNearestStationVisibility(int status) {
        // The same visibility is applied to both the section title and the panel wrapper, so they
        // always appear and disappear together.
        mView.findViewById(R.id.tv_dashboard_nearest_station_title).setVisibility(status);
        mView.findViewById(R.id.lay_wrapper_nearest_station).setVisibility(status);
    }

    /**
     * Expand panel listener
     */
    ExpandablePanel.OnExpandListener mOnPanelExpandListener = new ExpandablePanel.OnExpandListener() {
        @Override
        public void onExpand(View handle, View content) {
            ((AppCompatTextView) handle.findViewById(R.id.tv_nearest_station_title)).setCompoundDrawablesWithIntrinsicBounds(null, null, mExpandablePanelRotatedArrowDrawable, null);
            ObjectAnimator.ofInt(mExpandablePanelRotatedArrowDrawable, "level", 0, 10000).setDuration(300).start();
        }

        @Override
        public void onCollapse(View handle, View content) {
            ((AppCompatTextView) handle.findViewById(R.id.tv_nearest_station_title)).setCompoundDrawablesWithIntrinsicBounds(null, null, mExpandablePanelRotatedArrowDrawable, null);
            ObjectAnimator.ofInt(mExpandablePanelRotatedArrowDrawable, "level", 10000, 0).setDuration(300).start();
        }
    };

    /**
     * Stays null until initNearestStation loads it. The expand listener is attached in that same
     * call, so the callbacks always find it loaded.
     */
    private Drawable mExpandablePanelRotatedArrowDrawable = null;

    /**
     * Init nearest station panel. Expand panel and set listeners and fonts.
     */
    private void initNearestStation() {
        ((ExpandablePanel) mView.findViewById(R.id.expand_panel_nearest_station)).setOnExpandListener(mOnPanelExpandListener);

        mExpandablePanelRotatedArrowDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.rotate_panel_arrow_up);

        ((TextView) mView.findViewById(R.id.tv_dashboard_nearest_station_title)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_nearest_station_title)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_nearest_station_distance)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.btn_nearest_station_open)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) mView.findViewById(R.id.tv_station_schedule)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));
        ((TextView) mView.findViewById(R.id.tv_station_services)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-book.ttf"));

        mView.findViewById(R.id.lay_nearest_station_goto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts navigation to the station's coordinates through Utils.openNavigation.
                Utils.openNavigation(getContext(), mNearestStation.getLatitude(), mNearestStation.getLongitude(), mNearestStation);
            }
        });

        mView.findViewById(R.id.btn_nearest_station_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the station detail with the current station, the user's location and
                // "Homepage" as the origin string.
                mEventBus.post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(mNearestStation, mMyLocation, true, "Homepage"), true));
            }
        });
    }

    /**
     * Start the promo screen with top voucher.
     */
    private void launchPromotionsScreenWithCoupon() {
        // Does nothing when no top voucher is known. A voucher without an id is sent as "0".
        if (topVouchers == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(CUPON_ID, topVouchers.getId() != null ? topVouchers.getId() : "0");
        // The fragment event is posted before the tab event, and both are posted on the same bus.
        mEventBus.post(new NavigateToFragmentEvent(DiscountMainFragment.newInstance(bundle), false));
        mEventBus.post(new NavigateToTabEvent(null, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS));

    }

    /**
     * Start the promo screen without top voucher.
     */
    private void launchPromotionsScreenWithoutCoupon() {
        // Same two events as the coupon path, with a null bundle so no voucher is preselected.
        mEventBus.post(new NavigateToFragmentEvent(DiscountMainFragment.newInstance(null), false));
        mEventBus.post(new NavigateToTabEvent(null, BottomTabsView.BOTTOM_TAB_VIEW_OPTIONS.PROMOS));
    }

    /**
     * Show login screen.
     */
    private void launchLoginScreen() {
        // The flag makes a successful login pop back to this screen.
        isLoginLaunchedFromDashboard = true;
        mEventBus.post(new NavigateToFragmentEvent(LoginSelectionFragment.newInstance(), true));
    }

    /**
     * If the location permission is granted, request the nearest station, otherwise ask for the permission.
     */
    private void onLocationProviderEnabled() {
        // With the permission it refetches; otherwise it starts the permission request.
        if (Utils.isLocationPermissionGranted(mContext)) {
            goToNearestStation();
        } else if (!Utils.isLocationPermissionGranted(mContext)) {
            requestUserLocation();
        }
    }

    /**
     * Requests a location fix and fetches the nearest station, top voucher and total savings,
     * or loads the saved data from Realm when there is no network.
     */
    private void goToNearestStation() {
        // One call can lead to two rounds. The one-fix listener is registered first, and the code
        // after it fetches (or reads the cache) right away with no coordinates. When the fix
        // arrives, the callback repeats the fetch with real coordinates, or repeats the offline
        // read when the device is offline.
        SmartLocation.with(mContext).location().config(LocationParams.BEST_EFFORT).oneFix().start(new OnLocationUpdatedListener() {
            @Override
            public void onLocationUpdated(Location location) {
                // Location updates are stopped as soon as the first fix arrives, so the callback
                // handles a single fix.
                SmartLocation.with(mContext).location().stop();
                mMyLocation = location;
                // A null fix sets both coordinates to 0, which makes the second fetch
                // coordinate-less as well.
                if (mMyLocation != null) {
                    latitude = mMyLocation.getLatitude();
                    longitude = mMyLocation.getLongitude();
                } else {
                    latitude = 0;
                    longitude = 0;
                }
                if (Utils.isNetworkAvailable(mContext)) {
                    fetchDashboardInfo(latitude, longitude);
                } else {
                    // Offline inside the callback: the loading image is hidden and the cached
                    // header, campaigns and notifications for userId are shown.
                    hideLoadingView();
                    RealmResults<DashboardData> results = realm.where(DashboardData.class)
                            .equalTo("userId", userId).findAll();
                    if (results != null && results.size() > 0) {
                        loadDashboardHeader(results.get(0).getSavedTotal(), results.get(0).getTopVoucher());
                        mLastUpdate.setVisibility(View.VISIBLE);
                        mUpdatedDashboardText.setText(String.format(mContext.getString(R.string.hour_text), results.get(0).getCurrentDate(), results.get(0).getCurrentHour()));
                    }
                    RealmResults<Campaign> cresults = realm.where(Campaign.class)
                            .equalTo("userId", userId).findAll();
                    if (cresults != null && cresults.size() > 0) {
                        mCampaigns = new ArrayList<>(cresults);

                        loadCampaigns(mCampaigns);
                    }

                    RealmResults<Notification> results2 = realm.where(Notification.class)
                            .equalTo("userId", userId).findAll();
                    if (results2 != null && results2.size() > 0) {
                        mNotifications = new ArrayList<>(results2);
                    }
                    setDashboardHeader();
                }

            }
        });


        // The coordinates are reset so the immediate fetch is always coordinate-less, even if an
        // earlier fix stored coordinates.
        latitude = 0;
        longitude = 0;
        // The last known location fills mMyLocation so that setNearestStationData can compute a
        // distance if the response arrives before the fix does.
        mMyLocation = (SmartLocation.with(getContext())).location().getLastLocation();

        if (Utils.isNetworkAvailable(mContext)) {
            fetchDashboardInfo(latitude, longitude);
        } else {

            RealmResults<DashboardData> results = realm.where(DashboardData.class)
                    .equalTo("userId", userId).findAll();
            if (results != null && results.size() > 0) {
                loadDashboardHeader(results.get(0).getSavedTotal(), results.get(0).getTopVoucher());
                mLastUpdate.setVisibility(View.VISIBLE);
                mUpdatedDashboardText.setText(String.format(mContext.getString(R.string.hour_text), results.get(0).getCurrentDate(), results.get(0).getCurrentHour()));
            }
            RealmResults<Campaign> cresults = realm.where(Campaign.class)
                    .equalTo("userId", userId).findAll();
            if (cresults != null && cresults.size() > 0) {
                mCampaigns = new ArrayList<>(cresults);

                loadCampaigns(mCampaigns);
            }

            RealmResults<Notification> results2 = realm.where(Notification.class)
                    .equalTo("userId", userId).findAll();
            if (results2 != null && results2.size() > 0) {
                mNotifications = new ArrayList<>(results2);
            }
            setDashboardHeader();

            // The no-campaigns message is shown when the cache has no campaigns, and also when it
            // has no notifications.
            if (cresults != null && cresults.size() == 0) {
                noCampaignsErrorMessage.setVisibility(View.VISIBLE);
            }

            if (results2 != null && results2.size() == 0) {
                noCampaignsErrorMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopped again here in case the fragment stops while a fix is still pending.
        SmartLocation.with(mContext).location().stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so only the stored request is cancelled here and its
        // callbacks no longer run.
        if (mDashboardSubscription != null) {
            mDashboardSubscription.unsubscribe();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; a granted fine-location request restarts the
        // location and fetch cycle.
        if(requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            goToNearestStation();
        }
    }

    /**
     * Requests the location permission; if a rationale should be shown, the nearest station data is hidden instead.
     */
    private void requestUserLocation() {

        // When the system says a rationale should be shown, the station panel is hidden and no
        // request is made here; otherwise showRequestPermissions is called.
        if (!Utils.isLocationPermissionGranted(mContext)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                setNearestStationVisibility(View.GONE);
            } else {
                showRequestPermissions();
            }
        }
    }

    /**
     * EventBus 2 delivers events to public methods named onEvent, chosen by parameter type; this
     * one receives UserLocationEvent with an empty body.
     */
    public void onEvent(UserLocationEvent event) {

    }
    /**
     * Update notifications badge
     */
    private void refreshInboxNotifications() {
        // The callback counts campaigns that are not yet read. The badge is hidden when that count
        // is 0 or no user is logged in; otherwise it shows the count, so 3 unread gives a visible
        // badge with "3".
        InboxHelper.getInboxCampaigns(campaigns -> {
            // Get the unread notifications
            int unreadNotifications = 0;
            for (InboxCampaign inboxCampaign : campaigns) {
                if (!inboxCampaign.isRead())
                    unreadNotifications++;
            }
            // Update the badge
            if (unreadNotifications == 0 || UserUtils.getLoggedUser() == null) {
                mView.findViewById(R.id.iv_dashboard_inbox_unread_bg).setVisibility(View.GONE);
                mView.findViewById(R.id.tv_dashboard_inbox_unread_count).setVisibility(View.GONE);
            } else {
                mView.findViewById(R.id.iv_dashboard_inbox_unread_bg).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.tv_dashboard_inbox_unread_count).setVisibility(View.VISIBLE);
                setCountMessageUnread(unreadNotifications);
            }
        });

        ((TextView) mView.findViewById(R.id.tv_dashboard_inbox_unread_count)).setTypeface(StringFormatUtils.setFont(GalpApplication.getInstance(), "fonts/canaro-semibold.ttf"));
    }

    /**
     * Counts above 9 switch to the wider R.drawable.ic_rectangle background; for example, 12 uses
     * the rectangle while 7 keeps the standard badge drawable. The number is written as text in
     * both cases.
     */
    private void setCountMessageUnread(int unreadNotifications) {
        if (unreadNotifications > 9) {
            ((ImageView) mView.findViewById(R.id.iv_dashboard_inbox_unread_bg)).setImageDrawable(GalpApplication.getInstance().getResources().getDrawable(R.drawable.ic_rectangle));
            ((TextView) mView.findViewById(R.id.tv_dashboard_inbox_unread_count)).setText(String.valueOf(unreadNotifications));

        } else {
            ((ImageView) mView.findViewById(R.id.iv_dashboard_inbox_unread_bg)).setImageDrawable(GalpApplication.getInstance().getResources().getDrawable(R.drawable.ic_dashboard_inbox_count_bg));
            ((TextView) mView.findViewById(R.id.tv_dashboard_inbox_unread_count)).setText(String.valueOf(unreadNotifications));

        }

    }

    /**
     * Both cards share the same inner view ids, so each lookup is done inside its own card.
     * Tapping either one clears the login flag, so a later login reached from those screens does
     * not pop the back stack.
     */
    private void initExtraPromos() {
        ((AppCompatTextView) mView.findViewById(R.id.tv_extra_promos)).setTypeface(StringFormatUtils.setFont(GalpApplication.getInstance(), "fonts/canaro-semibold.ttf"));
        CardView shareCard = ((CardView) mView.findViewById(R.id.lay_extra_promos_share));
        shareCard.findViewById(R.id.iv_extra_promo_icon).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dashboard_share));
        ((TextView) shareCard.findViewById(R.id.tv_extra_promos_name)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) shareCard.findViewById(R.id.tv_extra_promos_name)).setText(getString(R.string.menu_share));
        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoginLaunchedFromDashboard = false;
                mEventBus.post(new NavigateToFragmentEvent(new InviteFriendsFragment(), true));
            }
        });

        CardView addCodeCard = ((CardView) mView.findViewById(R.id.lay_extra_promos_add_code));
        addCodeCard.findViewById(R.id.iv_extra_promo_icon).setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_dashboard_add_code));
        ((TextView) addCodeCard.findViewById(R.id.tv_extra_promos_name)).setTypeface(StringFormatUtils.setFont(getContext(), "fonts/canaro-semibold.ttf"));
        ((TextView) addCodeCard.findViewById(R.id.tv_extra_promos_name)).setText(getString(R.string.menu_code_add));
        addCodeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoginLaunchedFromDashboard = false;
                mEventBus.post(new NavigateToFragmentEvent(PromoCodeFragment.newInstanceDeepLink(false, ""), true));
            }
        });
    }

    /**
     * Returns true only when a banner exists and its value contains "€"; for example, "5€" gives
     * true, while "10%" or a null value gives false. getVoucherInfo() must not be null.
     */
    private boolean topVoucherHasValue(TopVoucher voucher) {
        if (voucher.getVoucherInfo().getBanner() == null) {
            return false;
        }
        String value = voucher.getVoucherInfo().getBanner().getBannerValue();
        return value != null && value.contains("€");
    }


    /**
     * refreshViewModel runs on every login event, successful or not. On success, all three headers
     * are set to INVISIBLE, keeping their space, until the new fetch calls setDashboardHeader. The
     * fetch uses the coordinates from the last fix.
     */
    public void onEvent(LoginCompleteEvent event) {
        refreshViewModel();
        if (event.isSuccess()) {
            mHeaderHasCuponLogin.setVisibility(View.INVISIBLE);
            mHeaderNoCupon.setVisibility(View.INVISIBLE);
            mHeaderNoLogin.setVisibility(View.INVISIBLE);
            // Pops the login screen only when it was opened from this dashboard's login button.
            if (isLoginLaunchedFromDashboard) getActivity().getSupportFragmentManager().popBackStack();
            // The new user's id tags what the fetch below caches and what offline reads return.
            if (UserUtils.getLoggedUser() != null)
                userId = UserUtils.getLoggedUser().getId();
            fetchDashboardInfo(latitude, longitude);
            refreshInboxNotifications();
        }
    }

    /**
     * A change in notifications triggers the full location and fetch cycle, not just a badge
     * refresh.
     */
    public void onEvent(NotificationsChangedEvent event) {
        if (event.isChanged())
            goToNearestStation();
    }

    /**
     * Only the CONNECTED state triggers a refresh; every other state is ignored.
     */
    public void onEvent(NetworkConnectivityEvent event) {
        if (event.getConnectionState() == NetworkConnectivityListener.State.CONNECTED) {
            refresh();
        }
    }

    /**
     * Only the badge is redrawn; the dashboard data is not fetched again.
     */
    public void onEvent(InboxOnChangeEvent event) {
        refreshInboxNotifications();
    }
}
