/*
 * Shows the home dashboard: a greeting, the total saved, the top discount, the nearest station and
 * a campaigns pager, all loaded through a DashboardViewModel shared with the host activity. Once
 * the view exists, init observes the inbox LiveData to draw the greeting and starts a location
 * lookup. The lookup leads to refreshDashboard, which observes the fetched DashboardData, writes
 * copies of it to Realm in background transactions and binds it to the views. Location is read
 * from SmartLocation only when permission is granted, and a denied request still loads the
 * dashboard for coordinates 0,0. Navigation works by posting NavigateToFragmentEvent on the
 * default EventBus, and the fragment receives login, inbox and reset events only while it is
 * resumed.
 */
package zenvolio.dashboard;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.localytics.android.Localytics;

import de.greenrobot.event.EventBus;

import zenvolio.dashboard.adapter.CampaignsAdapter;
import zenvolio.dashboard.viewmodel.DashboardViewModel;
import zenvolio.promos.DiscountMainFragment;
import zenvolio.social.InviteFriendsFragment;
import zenvolio.social.PromoCodeFragment;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.burnedcoupons.BurnedCouponsFragmentNew;
import pt.galp.android.zenvolio.databinding.FragmentDashboardNewBinding;
import pt.galp.android.zenvolio.eventbus.InboxOnChangeEvent;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.ResetConfigViewEvent;
import pt.galp.android.zenvolio.eventbus.UserLocationEvent;
import pt.galp.android.zenvolio.localytics.inbox.InboxFragment;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.manager.NetworkConnectivityListener;
import pt.galp.android.zenvolio.models.Campaign;
import pt.galp.android.zenvolio.models.CardDiscountSingleton;
import pt.galp.android.zenvolio.models.DashboardData;
import pt.galp.android.zenvolio.models.Image;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.Notification;
import pt.galp.android.zenvolio.models.Station;
import pt.galp.android.zenvolio.models.TopDiscount;
import pt.galp.android.zenvolio.models.TopVoucher;
import pt.galp.android.zenvolio.models.VoucherDiscountSingleton;
import pt.galp.android.zenvolio.stations.StationDetailFragment;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

public class DashboardFragmentNew extends GalpBaseFragment {


    private static final String TAG = DashboardFragmentNew.class.getCanonicalName();

    /**
     * Default bus used both to post navigation events and, between register in onResume and
     * unregister in onPause, to deliver the onEvent callbacks below.
     */
    protected EventBus mEventBus = EventBus.getDefault();

    private View mView;

    private FragmentDashboardNewBinding dashboardBinding;

    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    /**
     * Holds the latest fix or the last known location, and is null until SmartLocation supplies
     * one; it feeds the station distance and the station detail screen.
     */
    private Location mMyLocation;
    private ArrayList<LogsData> mLogs;
    private Station mNearestStation;
    private Context mContext;
    /**
     * Opened in onActivityCreated and closed in onDestroyView; it stays null if opening throws
     * RealmError.
     */
    private Realm realm;
    /**
     * Coordinates that fetchDashboardInfo sends before a fresh fix exists; they stay 0 when no
     * last location is known, and setNearestStation treats 0,0 without a location object as no
     * position.
     */
    private double latitude;
    private double longitude;

    /**
     * Id of the logged user, stamped on every record that saveDashboardData writes; it stays 0
     * while nobody is logged in.
     */
    private int userId;

    private Fragment saveFragmentToNavigateAfterLogin;

    /**
     * Discount opened by the discount card; it is replaced on every dashboard result, and while it
     * is null the card's click does nothing.
     */
    private TopDiscount mTopDiscount;

    private NetworkConnectivityListener mConnectivity;
    private CardDiscountSingleton mCardDiscountSingleton;
    private VoucherDiscountSingleton mVoucherDiscountSingleton;
    /**
     * True only after the login button on this screen opened the login screen, so that a
     * successful login pops back instead of navigating elsewhere; the share and promo buttons
     * clear it.
     */
    private boolean isLoginLaunchedFromDashboard;
    /**
     * Scoped to the activity through ViewModelProviders, so fragments of the same activity share
     * this instance; it stays null if getActivity returned null in onViewCreated.
     */
    private DashboardViewModel mDashboardViewModel;

    private CampaignsAdapter mCampaignsAdapter;


    /**
     * Attaches the optional arguments bundle; passing null simply means the fragment has no
     * arguments.
     */
    public static DashboardFragmentNew newInstance(@Nullable Bundle aArguments) {
        DashboardFragmentNew dashboardFragment = new DashboardFragmentNew();
        dashboardFragment.setArguments(aArguments);
        return dashboardFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        mLogs = new ArrayList<>();
        mConnectivity = new NetworkConnectivityListener();
        // Asks for location permission up front, because fetchDashboardInfo does nothing without
        // it until onRequestPermissionsResult runs.
        if (!Utils.isLocationPermissionGranted(GalpApplication.getInstance())) {
            showRequestPermissions();
        }
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }

        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError realmError) {
            realmError.printStackTrace();
        }

        // Relies on dashboardBinding, which onCreateView has already inflated because the fragment
        // lifecycle runs it before onActivityCreated; the observer in refreshViewModel hides this
        // loader again.
        showLoading();

        mCardDiscountSingleton = CardDiscountSingleton.getInstance();
        mVoucherDiscountSingleton = VoucherDiscountSingleton.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container itself.
        dashboardBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard_new,
                container,false);

        return dashboardBinding.getRoot();

    }

    @Override
    protected String onGetFragmentTitle() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        mView = getView();

        if (getActivity() != null) {
            mDashboardViewModel = ViewModelProviders.of(getActivity()).get(DashboardViewModel.class);
        }

        // init dereferences mDashboardViewModel, so it depends on the activity having been
        // available just above.
        init();
    }

    private void init() {
        // Registers the greeting observer first, then starts the location lookup that ends in
        // refreshDashboard.
        refreshViewModel();
        fetchDashboardInfo();

        dashboardBinding.btnDashboardNotifications.setOnClickListener(view -> {
            // Disabled at once so that repeated taps cannot push several inbox screens; a
            // ResetConfigViewEvent enables it again.
            dashboardBinding.btnDashboardNotifications.setEnabled(false);
            mEventBus.post(new NavigateToFragmentEvent(InboxFragment.newInstance(),true));});

        dashboardBinding.btnLogin.setOnClickListener(view -> {
            // With no network the login screen is not opened, and a no-connection dialog is shown
            // instead.
            if (Utils.isNetworkAvailable(mContext)) {
                launchLoginScreen();
            } else {
                Utils.showDialogWithoutConnection(mContext);
            }
        });


        dashboardBinding.cvDashboardNearestStation.layBtnDirections.setOnClickListener(view -> {
            // Does nothing until a dashboard result has supplied a nearest station.
            if (mNearestStation != null) {
                Utils.openNavigation(GalpApplication.getInstance(), mNearestStation.getLatitude(),
                        mNearestStation.getLongitude(), mNearestStation);
            }
        });

        // Hands over the current station and location exactly as the latest result and fix left
        // them.
        dashboardBinding.cvDashboardNearestStation.layBtnStationDetails.setOnClickListener(view -> mEventBus.post(new NavigateToFragmentEvent(StationDetailFragment.newInstance(mNearestStation, mMyLocation, true,
                "Homepage"), true)));

        dashboardBinding.cvDashboardShareWithFriends.btnShareWithFriends.setOnClickListener(view -> {
            // Clears the login flag so that a later login completion does not pop the back stack
            // on this screen's behalf.
            isLoginLaunchedFromDashboard = false;
            dashboardBinding.cvDashboardShareWithFriends.btnShareWithFriends.setEnabled(false);
            mEventBus.post(new NavigateToFragmentEvent(new InviteFriendsFragment(), true));
        });


        dashboardBinding.layDashboardInsertPromoCode.setOnClickListener(view -> {
            isLoginLaunchedFromDashboard = false;
            dashboardBinding.layDashboardInsertPromoCode.setEnabled(false);
            mEventBus.post(new NavigateToFragmentEvent(PromoCodeFragment.newInstanceDeepLink(false,""), true));
        });

        dashboardBinding.layTotalSaved.setOnClickListener(view -> mEventBus.post(new NavigateToFragmentEvent(BurnedCouponsFragmentNew.newInstance(), true)));

        dashboardBinding.layDashboardDiscount.setOnClickListener(view -> {
            // Writes the same isCard, id and true into both singletons before navigating, because
            // DiscountMainFragment is created with null arguments.
            if (mTopDiscount != null) {
                mCardDiscountSingleton.setValues(mTopDiscount.isCard(), mTopDiscount.getId(), true);
                mVoucherDiscountSingleton.setValues(mTopDiscount.isCard(), mTopDiscount.getId(), true);
                mEventBus.post(new NavigateToFragmentEvent(DiscountMainFragment.newInstance(null), true));
            }
        });

        Utils.actionBarHeight(mView);
    }

    private void showLoading() {
        // The background of the loading image must be an AnimationDrawable, otherwise the cast
        // throws ClassCastException.
        dashboardBinding.frameLoading.setVisibility(View.VISIBLE);
        AnimationDrawable mAnimationDrawable = (AnimationDrawable)
                dashboardBinding.loadingImageView
                .findViewById(R.id.loadingImageView).getBackground();
        mAnimationDrawable.start();
    }

    private void hideLoading() {
        // Waits 600 ms on the current thread's Looper before hiding the overlay and stopping the
        // animation, so even a fast result shows the loader briefly.
        new Handler().postDelayed(() -> {
            dashboardBinding.frameLoading.setVisibility(View.GONE);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable)
                    dashboardBinding.loadingImageView
                            .findViewById(R.id.loadingImageView).getBackground();
            mAnimationDrawable.stop();
        }, 600);
    }

    //Fetch dashboard info


    private void fetchDashboardInfo() {
        // Without location permission nothing is fetched here; the permission result handler later
        // calls this method again, or loads the dashboard for 0,0.
        if (Utils.isLocationPermissionGranted(GalpApplication.getInstance())) {

            // When no provider is available the fix request is skipped, and the latitude and
            // longitude fields keep their earlier values, which are 0,0 on first use.
            if (SmartLocation.with(GalpApplication.getInstance()).location().state().isAnyProviderAvailable()) {

                // Requests a single best-effort fix; its callback stops updates and calls
                // refreshDashboard a second time with the fresh coordinates.
                SmartLocation.with(GalpApplication.getInstance()).location()
                        .config(LocationParams.BEST_EFFORT).oneFix()
                        .start(location -> {
                            if (location != null) {
                                SmartLocation.with(GalpApplication.getInstance()).location().stop();
                                mMyLocation = location;
                                refreshDashboard(mMyLocation.getLatitude(), mMyLocation.getLongitude());
                            }
                        });

                // The last known location, if there is one, is used at once so the dashboard loads
                // without waiting for the fix; refreshDashboard can therefore run twice for each
                // call of this method.
                mMyLocation = SmartLocation.with(GalpApplication.getInstance()).location().getLastLocation();
                if (mMyLocation != null) {
                    latitude = mMyLocation.getLatitude();
                    longitude = mMyLocation.getLongitude();
                } else {
                    latitude = 0;
                    longitude = 0;
                }
            }
            refreshDashboard(latitude, longitude);
        }
    }


    /**
     * Persists a result in Realm through new objects that are copied field by field from the
     * server models. Each group of objects goes in its own async transaction, so the writes run
     * off the main thread and commit independently of each other.
     */
    private void saveDashboardData(TopVoucher voucher, float savedTotal,
                                   ArrayList<Campaign> campaignsList,
                                   ArrayList<Notification> notificationsList,
                                   Station nearStation, TopDiscount discount){

        DashboardData data = new DashboardData();
        if (voucher != null) {
            // Only the id, info and code are copied; data.setTopVoucher keeps the original object
            // for the DashboardData record.
            final TopVoucher voucherToRealm = new TopVoucher();
            voucherToRealm.setId(voucher.getId());
            voucherToRealm.setVoucherInfo(voucher.getVoucherInfo());
            voucherToRealm.setVoucherCode(voucher.getVoucherCode());
            data.setTopVoucher(voucher);
            realm.executeTransactionAsync(realm -> {
                TopVoucher topVoucher = realm.copyToRealmOrUpdate(voucherToRealm);
            });
        }

        if (discount != null) {
            final TopDiscount discountToRealm = new TopDiscount();
            discountToRealm.setId(discount.getId());
            // The copy carries userId, and mTopDiscount points at it until refreshDashboard
            // assigns the server object after this method returns.
            discountToRealm.setUserId(userId);
            discountToRealm.setCard(discount.isCard());
            discountToRealm.setDiscountValue(discount.getDiscountValue());
            data.setTopDiscount(discount);
            mTopDiscount = discountToRealm;
            realm.executeTransactionAsync(realm -> {
                TopDiscount discountRealm = realm.copyToRealmOrUpdate(discountToRealm);
            });
        }

        data.setUserId(userId);
        data.setSavedTotal(savedTotal);
        data.setNearestStation(nearStation);

        // A null or empty list writes nothing.
        if (notificationsList != null && !notificationsList.isEmpty()) {
            realm.executeTransactionAsync(realm -> {
                for(Notification notification: notificationsList){
                    // Each notification is rebuilt with only userId, title, message and image;
                    // copyToRealmOrUpdate replaces any existing row that has the same primary key.
                    Notification inboxToRealm = new Notification();
                    inboxToRealm.setUserId(userId);
                    inboxToRealm.setTitle(notification.getTitle());
                    inboxToRealm.setMessage(notification.getMessage());
                    inboxToRealm.setImage(notification.getImage());
                    realm.copyToRealmOrUpdate(inboxToRealm);

                    // An Image row is written for every notification, and its fields stay empty
                    // when the notification has no image.
                    final Image image = new Image();
                    if (notification.getImage() != null) {
                        image.setImage(notification.getImage().getImage());
                        image.setThumb(notification.getImage().getThumb());
                    }
                    realm.copyToRealmOrUpdate(image);
                }

            });
        }

        if (campaignsList != null && !campaignsList.isEmpty()) {

            realm.executeTransactionAsync(realm -> {
                // Copies ten fields of each campaign, plus userId, into a new Campaign.
                for(int i = 0; i < campaignsList.size(); i++){
                    Campaign campaignsToRealm = new Campaign();
                    campaignsToRealm.setId(campaignsList.get(i).getId());
                    campaignsToRealm.setUserId(userId);
                    campaignsToRealm.setStartDate(campaignsList.get(i).getStartDate());
                    campaignsToRealm.setEndDate(campaignsList.get(i).getEndDate());
                    campaignsToRealm.setPrice(campaignsList.get(i).getPrice());
                    campaignsToRealm.setDescription(campaignsList.get(i).getDescription());
                    campaignsToRealm.setLink(campaignsList.get(i).getLink());
                    campaignsToRealm.setCover(campaignsList.get(i).getCover());
                    campaignsToRealm.setStartHour(campaignsList.get(i).getStartHour());
                    campaignsToRealm.setEndHour(campaignsList.get(i).getEndHour());
                    campaignsToRealm.setLike(campaignsList.get(i).isLike());
                    realm.copyToRealmOrUpdate(campaignsToRealm);
                }

            });
        }

        // The DashboardData record is written even when every optional part above was null.
        realm.executeTransactionAsync(realm -> {
            DashboardData dashboardData = realm.copyToRealmOrUpdate(data);
        });



    }

    /**
     * A null station leaves the previous name and mNearestStation in place, but the visibility of
     * the card is still recomputed.
     */
    private void setNearestStation(Station nearestStation) {

        if (nearestStation != null) {
            dashboardBinding.cvDashboardNearestStation.setNearestStationName(nearestStation.getFriendlyName());
            mNearestStation = nearestStation;
        }
        if (mMyLocation != null && nearestStation != null) {
            Location destStationLoc = new Location("station");
            destStationLoc.setLatitude(nearestStation.getLatitude());
            destStationLoc.setLongitude(nearestStation.getLongitude());
            // The text comes from Utils.calculateDrivingTime between the current location and the
            // station; when that returns null, the previous text stays.
            String distance = Utils.calculateDrivingTime(mContext, mMyLocation, destStationLoc);
            if (distance != null)
                dashboardBinding.cvDashboardNearestStation.setNearestStationDistance(distance);
        }

        // Evaluates as (no location object and both coordinates 0) or no network. For example, a
        // null location with 0,0 hides the card, and any position with no connection hides it as
        // well.
        if ((mMyLocation == null) && (latitude == 0 && longitude == 0) ||
                !Utils.isNetworkAvailable(GalpApplication.getInstance())) {
            setNearestStationVisibility(View.GONE);
        } else {
            setNearestStationVisibility(View.VISIBLE);
        }
    }

    private void setCampaignDetails(ArrayList<Campaign> promotions) {
        // Returns early when the binding has no pager view.
        if (dashboardBinding.promotionsViewPager == null) {
            return;
        }

        //Add campaigns to the viewPager
        mCampaignsAdapter = new CampaignsAdapter(GalpApplication.getInstance(),promotions);
        dashboardBinding.promotionsViewPager.setPageMargin((int) GalpApplication.getInstance().getResources()
                .getDimension(R.dimen.promos_viewpager_page_margin));
        dashboardBinding.promotionsViewPager.setAdapter(mCampaignsAdapter);

        // A null list still installs the adapter but leaves visibility untouched. One campaign
        // shows the pager without the indicator, and three campaigns show it with an indicator
        // count of 3 linked to the pager.
        if (promotions != null) {
            if (promotions.size() > 0) {
                dashboardBinding.promotionsViewPager.setVisibility(View.VISIBLE);
                dashboardBinding.pageIndicatorView.setVisibility(View.VISIBLE);
                if (promotions.size() == 1) {
                    dashboardBinding.pageIndicatorView.setVisibility(View.GONE);
                }
                if (promotions.size() > 1) {
                    dashboardBinding.pageIndicatorView.setCount(promotions.size()); // specify total count of indicators
                    dashboardBinding.pageIndicatorView.setViewPager(dashboardBinding.promotionsViewPager);
                }
            } else {
                dashboardBinding.promotionsViewPager.setVisibility(View.GONE);
                dashboardBinding.pageIndicatorView.setVisibility(View.GONE);
            }
        }
    }

    private void launchLoginScreen() {
        isLoginLaunchedFromDashboard = true;
        mEventBus.post(new NavigateToFragmentEvent(LoginSelectionFragment.newInstance(), true));
    }



    private void refreshViewModel() {
        // Fires on each change of the inbox count and redraws the greeting; this callback is what
        // hides the initial loader.
        mDashboardViewModel.getTotalInboxNotifications().observe(this, integer -> {
            if (UserUtils.getLoggedUser() != null) {
                dashboardBinding.setUserLoggedIn(true);
                String userName = UserUtils.getLoggedUser().getFullName();
                if (userName != null && !userName.equals("") && !userName.isEmpty()) {
                    // Shows only the first word: "Ana Silva" gives endIndex 3 and displays "Ana",
                    // while a name with no space is shown whole.
                    if (!userName.contains(" ")) {
                        dashboardBinding.setUserName(userName);
                    } else {
                        int startIndex = 0;
                        int endIndex = userName.indexOf(' ');
                        dashboardBinding.setUserName(userName.substring(startIndex, endIndex));
                    }
                    // The view model is bound only when a name exists; an empty name hides the
                    // first-name label instead.
                    dashboardBinding.setViewModel(mDashboardViewModel);
                } else {
                    dashboardBinding.tvWelcomeFirstName.setVisibility(View.GONE);
                }
            } else {
                dashboardBinding.setUserLoggedIn(false);
            }
            hideLoading();
        });
    }

    /*
     * Fetches the dashboard data for the given coordinates, stores it
     * and updates the dashboard views
     */
    private void refreshDashboard(double latitude, double longitude) {
        // Each call observes the LiveData returned for these coordinates. Saving happens only when
        // there is a network, while binding happens whatever the connection state.
        mDashboardViewModel.fetchDashboardInfo(latitude,longitude).observe(this, dashboardData -> {
            if (dashboardData != null) {
                if(Utils.isNetworkAvailable(GalpApplication.getInstance())){
                    saveDashboardData(dashboardData.getTopVoucher(),dashboardData.getSavedTotal(),
                            dashboardData.getCampaigns(), dashboardData.getNotifications(),
                            dashboardData.getNearestStation(), dashboardData.getTopDiscount());
                }

                setNearestStation(dashboardData.getNearestStation());
                setCampaignDetails(dashboardData.getCampaigns());
                dashboardBinding.setSavedTotal(dashboardData.getSavedTotal());
                dashboardBinding.setDashboardData(dashboardData);
                mTopDiscount = dashboardData.getTopDiscount();
            }
        });
    }


    private void requestUserLocation() {
        if (!Utils.isLocationPermissionGranted(GalpApplication.getInstance())) {
            // When the system asks for a rationale, the station card is hidden instead of asking
            // again; otherwise the permission request is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                setNearestStationVisibility(View.GONE);
            } else {
                showRequestPermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            // Walks the two parallel arrays and reacts only to the fine-location entry: a grant
            // reruns the location lookup, and a denial loads the dashboard for 0,0 so that data
            // still appears.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) { //If it was allowed
                        fetchDashboardInfo();
                    } else { //If it was denied
                        refreshDashboard(0, 0);
                    }
                }
            }
        }
    }

    /**
     * The label and the card are always toggled together.
     */
    private void setNearestStationVisibility(int visibility) {
        dashboardBinding.labelNearestStation.setVisibility(visibility);
        dashboardBinding.cvDashboardNearestStation.getRoot().setVisibility(visibility);
    }

    @Override
    public void onAttach(Context aContext) {
        super.onAttach(aContext);

        try {
            // The host activity must implement OnSessionTokenExpiredListener; otherwise attaching
            // fails with a ClassCastException that names the context.
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) aContext;
        } catch (final ClassCastException e) {
            throw new ClassCastException(aContext.toString()
                    + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events posted while the fragment is paused are not delivered to it, because it is only
        // registered between here and onPause.
        mEventBus.register(this);

        mConnectivity.startListening(getActivity());

        // Rechecks the permission each time the screen returns, and turns on the analytics
        // library's location monitoring only when the permission is granted.
        if (!Utils.isLocationPermissionGranted(GalpApplication.getInstance())) {
            requestUserLocation();
        }
        if (Utils.isLocationPermissionGranted(GalpApplication.getInstance())) {
            Localytics.setLocationMonitoringEnabled(true);
        }

        GalpApplication.isLoggedIn();
    }

    @Override
    public void onPause() {

        mEventBus.unregister(this);
        mConnectivity.stopListening();

        // Stops any pending fix so that its callback does not run while paused; onStop stops it
        // again.
        SmartLocation.with(GalpApplication.getInstance()).location().stop();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        SmartLocation.with(GalpApplication.getInstance()).location().stop();
    }

    @Override
    public void onDestroyView() {
        // Closes the instance opened in onActivityCreated and skips the close when opening failed.
        if (realm != null) {
            realm.close();
        }
        super.onDestroyView();
    }

    //APP CUSTOM EVENTS

    public void onEvent(LoginCompleteEvent aEvent) {
        // Shows the loader again and registers the greeting observer again, so the name reflects
        // the new session.
        showLoading();
        refreshViewModel();

        if (aEvent.isSuccess()) {
            // The new user's id stamps what saveDashboardData writes after the fetch below.
            if (UserUtils.getLoggedUser() != null) {
                userId = UserUtils.getLoggedUser().getId();
            }
            // A login opened from this screen is popped off the back stack; otherwise a saved
            // target fragment, if one is set, is opened.
            if (isLoginLaunchedFromDashboard) {
                if (getActivity() != null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            } else if (saveFragmentToNavigateAfterLogin != null) {
                mEventBus.post(new NavigateToFragmentEvent(saveFragmentToNavigateAfterLogin, true));
            }
            fetchDashboardInfo();
        } else {
            // A failed login only removes the loader.
            hideLoading();
        }
    }

    public void onEvent(final ResetConfigViewEvent aEvent) {
        // Re-enables the buttons that their click handlers disabled before navigating.
        dashboardBinding.cvDashboardShareWithFriends.btnShareWithFriends.setEnabled(true);
        dashboardBinding.layDashboardInsertPromoCode.setEnabled(true);
        dashboardBinding.btnDashboardNotifications.setEnabled(true);
        dashboardBinding.btnDashboardNotifications.setEnabled(true);
    }

    public void onEvent(final UserLocationEvent aEvent){
    }

    public void onEvent(InboxOnChangeEvent event){
        refreshViewModel();
    }

    /*
    *
    * Hides the fragment toolbar
    *
    * */
    @Override
    protected boolean hasToolbar() {
        return false;
    }
}
