/*
 * Shows the user's invite promo code and social voucher counts, and lets them share an invite text
 * through the system chooser. Once the activity exists, initView opens a Realm instance, shows the
 * loading panel and reads the saved session. If the session has a user with vouchers and promo
 * codes, the content is filled from it at once, and two Retrofit calls then refresh the user
 * record and the cached share text in the background. A 401 or a missing session is reported to
 * the host through OnSessionTokenExpiredListener, and a successful LoginCompleteEvent on the
 * EventBus reruns initView.
 */
package zenvolio.social;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.util.ArrayList;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.FragmentInviteFriendsBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.MessageModel;
import pt.galp.android.zenvolio.models.PromoCodesModel;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.models.UserLoggedEvent;
import pt.galp.android.zenvolio.models.VouchersInfoModel;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class InviteFriendsFragment extends GalpBaseFragment {

    public static final String FRAG_TAG = "InviteFriendsFragment";

    /**
     * Child indices of viewFlipperInviteFriends for the loading, content and error panels, in that
     * order.
     */
    private static final int FLIPPER_LOADING = 0;

    private static final int FLIPPER_CONTENT = 1;

    private static final int FLIPPER_ERROR = 2;

    private FragmentInviteFriendsBinding inviteFriendsBinding;

    private OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    /**
     * Default EventBus; this fragment is registered in onCreate and unregistered in onDestroy, so
     * its onEvent handlers fire for the whole fragment lifetime.
     */
    private EventBus bus = EventBus.getDefault();

    /**
     * Voucher and promo code data copied from the saved session in fetchInviteFriendsData;
     * setContent and the user refresh callback read them and assume they are non-null.
     */
    private VouchersInfoModel mVouchersInfoContent;

    private PromoCodesModel mPromoCodesModel;

    private View.OnClickListener mSharePromotionalCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            share();
        }
    };

    private LoginResponse loginResponse;

    private Context mContext;

    /**
     * Kept while the login fragment is shown, so a successful login can remove that same instance.
     */
    private LoginSelectionFragment mLoginFragment;

    /**
     * Opened in initView and closed in onDestroy or before a reopen; stays null if
     * getDefaultInstance throws a RealmError.
     */
    private Realm realm;

    private int userId;

    private ArrayList<LogsData> mLogs;

    public static InviteFriendsFragment newInstance() {
        return new InviteFriendsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity must implement OnSessionTokenExpiredListener; any other host fails
        // here with a ClassCastException naming the context, rather than later when a session
        // expires.
        try {
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tell android that this fragment will have a menu
        setHasOptionsMenu(true);
        // Register on EventBus
        bus.register(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.nav_menu_label_invite_friends);
    }

    @Override
    public void onResume() {
        setHasOptionsMenu(true);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops LoginCompleteEvent from reaching a destroyed fragment; the
        // Realm is then closed and cleared so it cannot be closed twice.
        bus.unregister(this);
        if(realm != null){
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inviteFriendsBinding = DataBindingUtil.inflate(
                LayoutInflater.from(container.getContext()), R.layout.fragment_invite_friends,
                container, false);
        return inviteFriendsBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // With no logged-in user, a LoginSelectionFragment is put into invite_friends_container
        // through replaceFragment.
        if(!UserUtils.isLoggedIn()){
            showLoginFragment();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();

    }

    private void initView(){

        // get the activity context
        mContext = getActivity();

        // get the user id to filter database for the correspondent user
        if(UserUtils.getLoggedUser() != null){
            userId = UserUtils.getLoggedUser().getId();
        }

        // release the instance opened by a previous run before opening a new one
        if(realm != null){
            // initView runs again after login through restartFragmentData, so an instance from the
            // earlier run may still be open here.
            realm.close();
            realm = null;
        }

        // try to obtain database instance
        try{
            // A RealmError is only printed; the method goes on with realm left null.
            realm = Realm.getDefaultInstance();
        }catch(RealmError e){e.printStackTrace();}

        mLogs = new ArrayList<>();

        // show the loading view
        showLoadingView();

        // The loading panel is shown first; fetchInviteFriendsData then either swaps straight to
        // the content from the saved session or reports an expired session.
        fetchInviteFriendsData();

        // add a log entry for this screen
        LogHandler.addLog(GalpApplication.getInstance(), getResources().getString(R.string.screen_name_invite_friends));

        // hide the options menu
        setHasOptionsMenu(false);
    }

    private void setContent() {
        // Requires mPromoCodesModel and mVouchersInfoContent to be set; the share button, the code
        // text and both voucher lines are all filled from them.
        inviteFriendsBinding.fragmentInviteFriendsContent.inviteFriendsShareButton.setOnClickListener(mSharePromotionalCodeClickListener);

        inviteFriendsBinding.fragmentInviteFriendsContent.inviteFriendsSharePromotionalCodeValue.setText(mPromoCodesModel.getInvite());

        if (getActivity() != null) {
            // getQuantityString takes the max count twice: once to pick the plural form and once
            // as the format argument.
            String earnedPointsTitle = getActivity().getResources().getQuantityString(R.plurals.invite_friends_max_vouchers_title, mVouchersInfoContent.getSocial().getMax(), mVouchersInfoContent.getSocial().getMax());

            SpannableStringBuilder ssbMaxVouchersTitle = new SpannableStringBuilder(earnedPointsTitle);

            // Get max vouchers & used vouchers
            int maxVouchers = mVouchersInfoContent.getSocial().getMax();
            int earnedVouchers = mVouchersInfoContent.getSocial().getUsed();

            // Splits the title around the max count so the part from the number onward can be
            // styled. For a title such as "Up to 5 vouchers" with max 5, the split gives "Up to "
            // and " vouchers", and "5 vouchers" is passed with the bold font. If the number is
            // absent or ends the title, the trailing empty piece is dropped, only one element
            // remains and the plain title is used. If the number occurs twice, only the text up to
            // its second occurrence follows it.
            String[] pointsSection = earnedPointsTitle.split(String.valueOf(maxVouchers));

            if(pointsSection.length > 1){
                ssbMaxVouchersTitle = StringFormatUtils.formatSectionByFont(getContext(), "canaro-bold.ttf", earnedPointsTitle, String.valueOf(maxVouchers).concat(pointsSection[1]));
            }

            inviteFriendsBinding.fragmentInviteFriendsContent.inviteFriendsMaxVouchersTitle.setText(ssbMaxVouchersTitle);

            updateEarnedVouchersTotal(maxVouchers, earnedVouchers);
        } else {
            // Without an activity the counter update is still called with zeros, but
            // updateEarnedVouchersTotal does nothing while the fragment is not added.
            updateEarnedVouchersTotal(0, 0);
        }
    }


    private void updateEarnedVouchersTotal(int maxVouchers, int totalVouchers) {
        // The isAdded check keeps getActivity() and getContext() non-null for the string and font
        // lookups below.
        if (isAdded()) {
            // Create the string with points value
            String earnedPointsValue = getActivity().getString(R.string.invite_friends_earned_vouchers_text, totalVouchers, maxVouchers);

            // The format takes the used count, then the max: for 2 used out of 5, the arguments
            // are (2, 5), and "2" is the section handed to formatSectionByFont with the semibold
            // font. Both callers pass the used count as totalVouchers.
            SpannableStringBuilder ssb = StringFormatUtils.formatSectionByFont(getContext(), "canaro-semibold.ttf", earnedPointsValue, String.valueOf(totalVouchers));

            inviteFriendsBinding.fragmentInviteFriendsContent.inviteFriendsMaxVouchersCounter.setText(ssb);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Handle back button
            case android.R.id.home:
                // Finish all activities and come back home
                getActivity().finish();
                return true;

            case R.id.action_check:
                return true;

            case R.id.add:
                Intent intent = new Intent(getActivity(), PromoCodeActivity.class);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    private void fetchInviteFriendsData() {
        // Get session preferences. If the data is missing then the session is treated as expired
        loginResponse = Utils.getObjectFromSettings(
                getActivity(), "preferences_v2:session", LoginResponse.class);

        // All four parts must be present; a session missing the user, the vouchers info or the
        // promo codes is treated like no session and reported as expired.
        if (loginResponse != null && loginResponse.getUser() != null
                && loginResponse.getUser().getVouchersInfo() != null && loginResponse.getUser().getPromoCodes() != null) {
            // The fields are assigned before setContent and asyncUpdateLocalUser, both of which
            // read them.
            mVouchersInfoContent = loginResponse.getUser().getVouchersInfo();
            mPromoCodesModel = loginResponse.getUser().getPromoCodes();

            // setup the content view
            setContent();
            showContent();

            // update locally user
            asyncUpdateLocalUser();
            // asynchronously update the share promocode assets
            asyncUpdateShareInfoData();
        } else {
            // Session expired
            mOnSessionTokenExpiredListener.onSessionTokenExpired();
        }
    }


    private void asyncUpdateShareInfoData() {
        SocialClient.getInstance().getSharePromocodeText().enqueue(new Callback<BaseModel<MessageModel>>() {
            @Override
            public void onResponse(Response<BaseModel<MessageModel>> response, Retrofit retrofit) {
                // Responses arriving after the fragment is detached are ignored.
                if (!isAdded()) {
                    return;
                }

                // Only a successful response with a non-empty message updates the cache; a 401
                // reports the session as expired, and other failures are ignored.
                if (response.isSuccess() && !TextUtils.isEmpty(response.body().getData().getMessage())) {
                    UserUtils.setShareInfoData(response.body().getData().getMessage());
                } else {
                    // session expired
                    if (response.code() == 401) {
                        mOnSessionTokenExpiredListener.onSessionTokenExpired();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Show content again
                Log.e(FRAG_TAG, "Failed to obtain promo code data info.", t);
                // On a network failure, the content is rebuilt from the fields already loaded.
                setContent();
            }
        });
    }


    private void asyncUpdateLocalUser() {
        // show loading view in the bottom part of the view
        inviteFriendsBinding.fragmentInviteFriendsContent.updateVouchersStateLoadingView.setVisibility(View.VISIBLE);
        // Requests the user with the field list from R.string.user_data_fields, a device scale and
        // the UTC offset. The small loading view stays visible until a response or failure arrives
        // while the fragment is added.
        ProfileClient.getInstance().getUser(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()), getString(R.string.user_data_fields), Utils.getTimezoneDifferenceFromUtc()).enqueue(new Callback<BaseModel<User>>() {
            // Compares only the social total with the stored one. The counter is redrawn with the
            // new max and used values just when the total differs, while the user record is saved
            // through UserUtils.updateUserData whenever vouchers info is present. A 401 reports an
            // expired session, and the small loading view is hidden at the end of every added
            // case.
            @Override
            public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                if (!isAdded()) {
                    return;
                }
                // the remote call was successful
                if (response.isSuccess() && response.body() != null) {
                    // get the user from response
                    User user = response.body().getData();
                    // check if the information is valid
                    if(user != null && user.getVouchersInfo() != null) {
                        // check if the total vouchers count has changed
                        if(mVouchersInfoContent.getSocial().getTotal() != user.getVouchersInfo().getSocial().getTotal()){
                            // update vouchers locally
                            mVouchersInfoContent.setSocial(user.getVouchersInfo().getSocial());
                            // now update the content view for user
                            updateEarnedVouchersTotal(mVouchersInfoContent.getSocial().getMax(), mVouchersInfoContent.getSocial().getUsed());
                        }

                        // update user data locally
                        UserUtils.updateUserData(user);
                    }
                } else {
                    // Session expired
                    if (response.code() == 401) {
                        mOnSessionTokenExpiredListener.onSessionTokenExpired();
                    }
                }

                // hide loading view in the bottom part of the view
                inviteFriendsBinding.fragmentInviteFriendsContent.updateVouchersStateLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure only hides the loading view; the voucher data keeps the session
                // values.
                if (!isAdded()) {
                    return;
                }

                // hide loading view in the bottom part of the view
                inviteFriendsBinding.fragmentInviteFriendsContent.updateVouchersStateLoadingView.setVisibility(View.GONE);
            }
        });
    }

    private void showLoadingView() {
        // The loading image's background must be an AnimationDrawable, or the cast fails. The
        // animation runs until showContent or showErrorView stops it.
        inviteFriendsBinding.viewFlipperInviteFriends.setDisplayedChild(FLIPPER_LOADING);
        // Start loading animation
        AnimationDrawable frameAnimation =
                (AnimationDrawable) inviteFriendsBinding.commonLoading.loadingImageView.getBackground();
        frameAnimation.start();
    }

    private void stopLoadingView() {
        AnimationDrawable frameAnimation =
                (AnimationDrawable) inviteFriendsBinding.commonLoading.loadingImageView.getBackground();
        frameAnimation.stop();
    }

    private void showContent() {
        inviteFriendsBinding.viewFlipperInviteFriends.setDisplayedChild(FLIPPER_CONTENT);
        stopLoadingView();
    }

    private void showErrorView() {
        inviteFriendsBinding.viewFlipperInviteFriends.setDisplayedChild(FLIPPER_ERROR);
        stopLoadingView();
    }

    public void share() {
        // Uses the share text cached by asyncUpdateShareInfoData or by an earlier share when there
        // is one, so a tap after a cached fetch needs no request.
        final String shareBaseText = UserUtils.getShareInfoData();
        // use the cached share text if there is one
        if(!TextUtils.isEmpty(shareBaseText)){
            sharePromocodeInfo(shareBaseText);
        } else {
            // otherwise fetch the share text from the endpoint
            LoginResponse loginResponse =
                    Utils.getObjectFromSettings(this.getActivity(),
                            "preferences_v2:session", LoginResponse.class);

            // A request needs a saved session with a non-empty access token; otherwise the session
            // is reported as expired without calling the server.
            if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getAccessToken())) {
                // Shows the share loading view and makes the button unclickable, so repeated taps
                // cannot start more requests while this one is pending.
                shareInfoLoading(View.VISIBLE, false);

                SocialClient.getInstance().getSharePromocodeText().enqueue(new Callback<BaseModel<MessageModel>>() {
                    @Override
                    public void onResponse(Response<BaseModel<MessageModel>> response, Retrofit retrofit) {
                        if (!isAdded()) {
                            return;
                        }

                        // A usable message is cached for later shares and opened in the chooser at
                        // once; a 401 reports an expired session, and any other failure shows the
                        // error panel.
                        if (response.isSuccess() && !TextUtils.isEmpty(response.body().getData().getMessage())) {
                            UserUtils.setShareInfoData(response.body().getData().getMessage());
                            sharePromocodeInfo(response.body().getData().getMessage());
                        } else {
                            // session expired
                            if (response.code() == 401) {
                                mOnSessionTokenExpiredListener.onSessionTokenExpired();
                            } else {
                                showErrorView();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showErrorView();
                    }
                });

            } else {
                // Session expired
                mOnSessionTokenExpiredListener.onSessionTokenExpired();
            }
        }
    }

    private void shareInfoLoading(int visibility, boolean clickable) {
        inviteFriendsBinding.fragmentInviteFriendsContent.updateShareInfoLoadingView.setVisibility(visibility);
        inviteFriendsBinding.fragmentInviteFriendsContent.inviteFriendsShareButton.setClickable(clickable);
    }

    private void sharePromocodeInfo(String baseText) {
        // The chooser starts only when BaseActivity.validateActivity accepts the activity; the
        // coupon-shared analytics event is sent in either case.
        if (BaseActivity.validateActivity(getActivity())) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.invite_friends_share_choose_title));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, baseText);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.promo_code_share_dialog_title).toUpperCase()));
            // Restores the button after a fetched share; after a cached share the loading view was
            // never shown, so nothing changes.
            if (inviteFriendsBinding.fragmentInviteFriendsContent.updateShareInfoLoadingView.getVisibility() == View.VISIBLE) {
                shareInfoLoading(View.GONE, true);
            }
        }
        // make a call for the share a friend event
        LocalyticsEvent.eventCouponShared();
    }

    /**
     * Called by EventBus for each posted LoginCompleteEvent while registered; on success the login
     * fragment is removed and the screen reloads from the new session.
     */
    public void onEvent(LoginCompleteEvent event) {
        // Check if the response is successful or not
        if (event.isSuccess()) {
            removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;
            restartFragmentData();
        }
    }

    public void onEvent(UserLoggedEvent event){}

    private void restartFragmentData(){
        // Clears the old session copy before initView reads the saved one again.
        loginResponse = null;
        initView();
    }

    private void showLoginFragment(){
        mLoginFragment = LoginSelectionFragment.newInstance();
        replaceFragment(R.id.invite_friends_container, mLoginFragment);
    }
}
