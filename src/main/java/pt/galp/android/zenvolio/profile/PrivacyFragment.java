/*
 * Shows and edits the signed-in user's contact and marketing consent as seven switches, and saves
 * them to the profile service. When the view is created, the switches are filled either from
 * locally saved settings (when offline) or from the server's user record. If no one is logged in,
 * a login fragment is put into the shell container. A master switch and three channel switches
 * (push notifications, email, SMS) are kept in step by their change listeners, while the other
 * three switches stand alone. Saving builds a Consent from the switches and sends it. On success
 * it caches the consent on the user, stores the switch states locally, reports changed fields
 * against the loaded snapshot and closes the screen.
 */
package pt.galp.android.zenvolio.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.crashlytics.android.Crashlytics;

import de.greenrobot.event.EventBus;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.WebViewActivity;
import pt.galp.android.zenvolio.databinding.FragmentNotificationsBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NotificationsChangedEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.Consent;
import pt.galp.android.zenvolio.models.ConsentResult;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.PackageUtils;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PrivacyFragment extends GalpBaseFragment
{
    /**
     * Log tag used by every Log call in this fragment.
     */
    public static final String TAG = PrivacyFragment.class.getSimpleName();

    /**
     * Set in onCreateView; every view lookup in onViewCreated, showLoadingView and stopLoadingView
     * goes through it.
     */
    private FragmentNotificationsBinding privacyBinding;

    /**
     * Master switch: turning it on or off drives the three channel switches, and
     * refreshPromosSwitch re-derives it from them.
     */
    private SwitchCompat switchPromos;
    private SwitchCompat switchNotifications;
    private SwitchCompat switchEmail;
    private SwitchCompat switchSms;
    private SwitchCompat switchQuiz;
    private SwitchCompat switchOffers;
    private SwitchCompat switchGroupPromos;

    /**
     * Registered in onResume and unregistered in onPause, so onEvent only receives
     * LoginCompleteEvent while the fragment is resumed. saveSettings also posts
     * NotificationsChangedEvent on it.
     */
    protected EventBus mEventBus = EventBus.getDefault();

    /**
     * Kept so onEvent can remove the login fragment shown by showLoginFragment; it is null when no
     * login screen is showing.
     */
    private LoginSelectionFragment mLoginFragment;

    /**
     * Snapshot of the switch states as first loaded, used by consentChangeValidation as the
     * "before" side. It stays a default Consent until onViewCreated (offline) or setSettings
     * (online) replaces it, so a save made before the fetch returns is compared against that
     * default.
     */
    private Consent mConsentsLoaded = new Consent();

    /**
     * Last known state of switchNotifications; sent in NotificationsChangedEvent after a save
     * response.
     */
    private boolean notificationsChecked;

    public static Fragment newInstance()
    {
        return (new PrivacyFragment());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is not attached here (attachToRoot false); the fragment manager adds the
        // returned root to the container.
        privacyBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_notifications, container, false);
        return privacyBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Each included row of the layout supplies a title and a switch. The switches go into
        // fields because the listeners and saveSettings read them later.
        AppCompatTextView tvSwitchTitle = privacyBinding.contactsPrefSwitchPromos.tvSwitchTitle;
        switchPromos = privacyBinding.contactsPrefSwitchPromos.switchSettings;

        AppCompatTextView tvNotificationsTitle = privacyBinding.contactsPrefSwitchNotifications.tvSwitchTitle;
        switchNotifications = privacyBinding.contactsPrefSwitchNotifications.switchSettings;

        AppCompatTextView tvEmailTitle = privacyBinding.contactsPrefSwitchEmail.tvSwitchTitle;
        switchEmail = privacyBinding.contactsPrefSwitchEmail.switchSettings;

        AppCompatTextView tvSmsTitle = privacyBinding.contactsPrefSwitchSms.tvSwitchTitle;
        switchSms = privacyBinding.contactsPrefSwitchSms.switchSettings;

        AppCompatTextView tvQuizTitle = privacyBinding.contactsPrefSwitchQuiz.tvSwitchTitle;
        switchQuiz = privacyBinding.contactsPrefSwitchQuiz.switchSettings;

        AppCompatTextView tvOffersTitle = privacyBinding.contactsPrefSwitchOffers.tvSwitchTitle;
        switchOffers = privacyBinding.contactsPrefSwitchOffers.switchSettings;

        AppCompatTextView tvGroupPromosTitle = privacyBinding.contactsPrefSwitchGroupPromos.tvSwitchTitle;
        switchGroupPromos = privacyBinding.contactsPrefSwitchGroupPromos.switchSettings;

        tvSwitchTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        tvNotificationsTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        tvEmailTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        tvSmsTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        tvQuizTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        tvOffersTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        tvGroupPromosTitle.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

        // The master heading and the quiz, offers and group-promos headings are set bold. Each of
        // those three takes the bold style on top of tvSwitchTitle's typeface rather than its own.
        tvSwitchTitle.setTypeface(tvSwitchTitle.getTypeface(), Typeface.BOLD);
        tvQuizTitle.setTypeface(tvSwitchTitle.getTypeface(), Typeface.BOLD);
        tvOffersTitle.setTypeface(tvSwitchTitle.getTypeface(), Typeface.BOLD);
        tvGroupPromosTitle.setTypeface(tvSwitchTitle.getTypeface(), Typeface.BOLD);

        tvSwitchTitle.setText(getString(R.string.settings_contact_prefs_comm));
        tvNotificationsTitle.setText(getString(R.string.settings_contact_prefs_notifications));
        tvEmailTitle.setText(getString(R.string.settings_contact_prefs_email));
        tvSmsTitle.setText(getString(R.string.settings_contact_prefs_sms));
        tvQuizTitle.setText(getString(R.string.settings_contact_prefs_quiz));
        tvOffersTitle.setText(getString(R.string.settings_contact_prefs_offers));
        tvGroupPromosTitle.setText(getString(R.string.settings_contact_prefs_group_promos));

        // Listeners are attached before the switches are restored below. Each restoring setChecked
        // call that changes a state therefore runs the cross-switch logic, and the final states
        // depend on the order of these calls.
        switchPromos.setOnCheckedChangeListener(switchPromosListener);
        switchNotifications.setOnCheckedChangeListener(switchNotificationsListener);
        switchEmail.setOnCheckedChangeListener(switchEmailListener);
        switchSms.setOnCheckedChangeListener(switchSmsListener);
        switchQuiz.setOnCheckedChangeListener(switchQuizListener);
        switchOffers.setOnCheckedChangeListener(switchOffersListener);
        switchGroupPromos.setOnCheckedChangeListener(switchGroupPromosListener);

        privacyBinding.settingsSave.setOnClickListener(saveListener);
        privacyBinding.tvContactsPrefsTerms.setOnClickListener(termsConditionsListener);
        privacyBinding.tvContactsPrefsPolicy.setOnClickListener(privacyPolicyListener);

        // Taken before restoring; switchNotificationsListener then updates it whenever the restore
        // changes that switch.
        notificationsChecked = switchNotifications.isChecked();
        // When the network is unavailable, the server is not asked. The snapshot is built from
        // whatever the switches show after the listeners have settled.
        if(!Utils.isNetworkAvailable(GalpApplication.getInstance())) {
            // Offline: restore the switches from the locally saved settings
            switchPromos.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_promos"));
            // A notifications value that was never saved defaults to on, unlike the other
            // switches.
            if(Utils.isSettingSwitchSaved(GalpApplication.getInstance(), "settings_notification_notifications")) {
                switchNotifications.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_notifications"));
            } else {
                switchNotifications.setChecked(true);
            }
            switchEmail.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_email"));
            switchSms.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_sms"));
            switchQuiz.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_quiz"));
            switchOffers.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_offers"));
            switchGroupPromos.setChecked(Utils.isSettingsSwitchEnabled(GalpApplication.getInstance(), "settings_notification_group_promos"));
            // Arguments follow the same switch order as in saveSettings and setSettings, so
            // consentChangeValidation compares like with like.
            mConsentsLoaded = new Consent(
                    switchPromos.isChecked(),
                    switchQuiz.isChecked(),
                    switchOffers.isChecked(),
                    switchGroupPromos.isChecked(),
                    switchNotifications.isChecked(),
                    switchEmail.isChecked(),
                    switchSms.isChecked(),
                    "Android");
        } else {
            // Online: the switches keep their layout defaults until the asynchronous fetch calls
            // setSettings.
            fetchSettingsFromUser();
        }

        // Checked after loading starts; for a logged-out user, fetchSettingsFromUser has already
        // returned early for lack of a session.
        if (!UserUtils.isLoggedIn()) {
            showLoginFragment();
        }
    }

    /**
     * Master on turns on notifications, email and SMS; master off turns all three off. Each change
     * it causes runs that channel's listener, which calls refreshPromosSwitch.
     */
    private CompoundButton.OnCheckedChangeListener switchPromosListener = (buttonView, isChecked) -> {
        if(isChecked) {
            setAllNotificationsSwitch(true);
        } else {
            setAllNotificationsSwitch(false);
        }
    };

    private CompoundButton.OnCheckedChangeListener switchNotificationsListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // refreshPromosSwitch runs before the field is recorded, so any master-switch cascade
            // it causes finishes first.
            refreshPromosSwitch();
            notificationsChecked = isChecked;
        }
    };

    private CompoundButton.OnCheckedChangeListener switchEmailListener = (buttonView, isChecked) ->{
        refreshPromosSwitch();
    };

    private CompoundButton.OnCheckedChangeListener switchSmsListener = (buttonView, isChecked) -> {
        refreshPromosSwitch();
    };

    private  CompoundButton.OnCheckedChangeListener switchQuizListener = (buttonView, isChecked) -> {

    };

    private CompoundButton.OnCheckedChangeListener switchOffersListener = (buttonView, isChecked) -> {

    };
    private CompoundButton.OnCheckedChangeListener switchGroupPromosListener = (buttonView, isChecked) -> {

    };

    /**
     * The two checks are exclusive and cover every case, so exactly one branch runs. When the last
     * channel is turned off, unchecking the master fires switchPromosListener, which sets the
     * channels off again; they are already off, so setChecked does not notify again. When any
     * channel is on, the master is checked with its listener removed; otherwise turning it on
     * would switch on every channel.
     */
    private void refreshPromosSwitch()
    {
        if(isAllNotificationsUnchecked()) {
            switchPromos.setChecked(false);
        }
        if(isAtLeastOneNotificationChecked()) {
            // Detach the listener so checking the master switch does not turn on every channel
            switchPromos.setOnCheckedChangeListener(null);
            switchPromos.setChecked(true);
            switchPromos.setOnCheckedChangeListener(switchPromosListener);
        }
    }

    /**
     * Considers only the three channel switches; quiz, offers and group promos never affect the
     * master switch.
     */
    private boolean isAllNotificationsUnchecked() {
        return !switchNotifications.isChecked() && !switchEmail.isChecked() && !switchSms.isChecked();
    }

    private boolean isAtLeastOneNotificationChecked() {
        return switchNotifications.isChecked() || switchEmail.isChecked() || switchSms.isChecked();
    }

    private void setAllNotificationsSwitch(boolean isChecked) {
        switchNotifications.setChecked(isChecked);
        switchEmail.setChecked(isChecked);
        switchSms.setChecked(isChecked);
    }

    private View.OnClickListener termsConditionsListener = view-> {
        openOnWebView(getString(R.string.settings_terms_conditions), Globals.TERMS_URL);
    };

    private View.OnClickListener privacyPolicyListener = view -> {
        openOnWebView(getString(R.string.settings_privacy_policy), Globals.PRIVACY_POLICY_URL);
    };

    /**
     * The loading overlay is shown first; every exit path of saveSettings calls stopLoadingView.
     */
    private View.OnClickListener saveListener = view -> {
        showLoadingView();
        saveSettings();
    };

    private void saveSettings()
    {
        // The stored session supplies the access token; without it nothing is sent.
        LoginResponse loginResponse = Utils.getObjectFromSettings(GalpApplication.getInstance(), "preferences_v2:session", LoginResponse.class);
        if(loginResponse == null) {
            stopLoadingView();
            Utils.showSnackbar(getActivity(), getString(R.string.profile_updated_error));
            return;
        }
        final Consent consent = new Consent(
                switchPromos.isChecked(),
                switchQuiz.isChecked(),
                switchOffers.isChecked(),
                switchGroupPromos.isChecked(),
                switchNotifications.isChecked(),
                switchEmail.isChecked(),
                switchSms.isChecked(),
                "Android");
        // Token, bundle name, platform, version, version code and locale are added to the request
        // alongside the seven flags.
        consent.setToken(loginResponse.getAccessToken());
        consent.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        consent.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        consent.setVersion(Globals.VERSION_NAME);
        consent.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        consent.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // Retrofit runs the call in the background; the callbacks below touch views and the
        // fragment, so they rely on being delivered on the main thread.
        ProfileClient.getInstance().updateConsent(consent).enqueue(new Callback<BaseModel<ConsentResult>>() {
            @Override
            public void onResponse(Response<BaseModel<ConsentResult>> response, Retrofit retrofit) {
                Log.d(TAG, "Response Message: " + response.message());
                if (response.isSuccess()) {
                    // The cached user update is guarded on its own, so a failure there is reported
                    // to Crashlytics without stopping the local save, analytics or navigation
                    // below.
                    try {
                        User user = UserUtils.getLoggedUser();
                        if(user != null) {
                            user.setUserConsent(consent);
                            user.setToken(consent.getToken());
                            UserUtils.updateUserData(user);
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        Log.v(TAG, e.getMessage());
                    }
                    // Writes the keys that the offline branch of onViewCreated reads, so the next
                    // offline visit shows what was just saved.
                    updateStatesOnSharedPreferences();
                    // Compares the snapshot from loading with what was sent, not with the previous
                    // save.
                    consentChangeValidation(mConsentsLoaded, consent);
                    try {
                        // Showing the snackbar can throw once the fragment is detached (getString
                        // needs an attached context), so it is caught and only logged.
                        Utils.showSnackbar(getActivity(), getString(R.string.profile_updated), 500);
                    } catch (Exception e) {
                        Log.v(TAG, e.getMessage());
                    }
                    stopLoadingView();
                    // Closes the screen after a delay; see goBack.
                    goBack();
                } else {
                    stopLoadingView();
                    try {
                        // 403 gets a dedicated permission message. Other errors use the message
                        // parsed from the error body, falling back to the generic update error.
                        if (response.code() == 403) {
                            Utils.showSnackbar(getActivity(), getString(R.string.profile_updated_permission));
                        } else {
                            String errorMessage = APIUtils.getResponseErrorMessage(response.errorBody(), getString(R.string.profile_updated_error));
                            Utils.showSnackbar(getActivity(), errorMessage);
                        }
                    } catch (Exception e) {
                        Log.v(TAG, e.getMessage());
                    }
                }
                // Posted after both success and error responses, but not from onFailure below.
                mEventBus.post(new NotificationsChangedEvent(notificationsChecked));
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or conversion failure: the overlay is stopped, an error is shown, and no
                // event is posted.
                stopLoadingView();
                Log.d(TAG, "Response Failure - Consent called");
                try {
                    Utils.showSnackbar(getActivity(), getString(R.string.profile_updated_error));
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Each argument is true when that field differs between the two consents, in the order news,
     * notification, email, SMS, surveys, offers, all purposes. Any exception is logged and
     * swallowed so analytics never breaks the save flow.
     */
    private void consentChangeValidation(Consent oldConsent, Consent newConsent)
    {
        try {
            LocalyticsEvent.eventContactPreferencesUpdated(
                    oldConsent.getNews() != newConsent.getNews(),
                    oldConsent.getNotificationContact() != newConsent.getNotificationContact(),
                    oldConsent.getEmailContact() != newConsent.getEmailContact(),
                    oldConsent.getSmsContact() != newConsent.getSmsContact(),
                    oldConsent.getSurveys() != newConsent.getSurveys(),
                    oldConsent.getOffers() != newConsent.getOffers(),
                    oldConsent.getAllPurposes() != newConsent.getAllPurposes()
            );
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
    }

    private void fetchSettingsFromUser()
    {
        // Reads the session through the activity, so it needs the fragment attached. With no
        // stored session it returns silently, and the switches keep their current states.
        LoginResponse loginResponse = Utils.getObjectFromSettings(getActivity(), "preferences_v2:session", LoginResponse.class);

        if(loginResponse == null) {
            return;
        }

        ProfileClient.getInstance().getUser(GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()), "user_consent", Utils.getTimezoneDifferenceFromUtc()).enqueue(new Callback<BaseModel<User>>() {
            @Override
            public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                // A non-success response is ignored: no message, and the switches and snapshot are
                // left as they were.
                if (response.isSuccess()) {
                    User user = response.body().getData();
                    Consent consent = user.getUserConsent();
                    setSettings(consent, user.isUserConsent());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.d(TAG, "Response Failure - Fetching User");
                try {
                    Utils.showSnackbar(getActivity(), getString(R.string.profile_updated_error));
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Notifications is stored twice: once through the push-notification setting and once as a
     * plain switch key read on the offline path.
     */
    private void updateStatesOnSharedPreferences()
    {
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_promos", switchPromos.isChecked());
        Utils.savePushNotificationsSettings(GalpApplication.getInstance(), switchNotifications.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_notifications", switchNotifications.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_email", switchEmail.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_sms", switchSms.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_quiz", switchQuiz.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_offers", switchOffers.isChecked());
        Utils.saveSettingsSwitch(GalpApplication.getInstance(), "settings_notification_group_promos", switchGroupPromos.isChecked());
    }

    private void openOnWebView(String title, String url)
    {
        Intent webViewIntent = new Intent(GalpApplication.getInstance(), WebViewActivity.class);
        webViewIntent.putExtra("bundle_data_title", title);
        webViewIntent.putExtra("bundle_data_url", url);
        webViewIntent.putExtra("bundle_data_show_back", true);
        // FLAG_ACTIVITY_NO_HISTORY keeps the web view out of the back stack once the user leaves
        // it.
        webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Skipped when the fragment is detached, since the launch helper needs an activity.
        if (getActivity() != null) {
            PackageUtils.openIntentWithHorizontalSlideAnimation(getActivity(), webViewIntent);
        }
    }

    private void goBack() {
        // The Handler binds to the calling thread's Looper, here the thread running the response
        // callback. The 850 ms delay leaves time for the 500 ms success snackbar before onBack
        // runs.
        final Handler handler = new Handler();
        handler.postDelayed(this::onBack, 850);
    }

    @Override
    protected String onGetFragmentTitle()
    {
        return getString(R.string.notifications);
    }

    @Override
    protected boolean hasToolbar()
    {
        return true;
    }

    /**
     * Replaces the content of R.id.fragment_shell; onEvent removes it again after a successful
     * login.
     */
    private void showLoginFragment()
    {
        mLoginFragment = LoginSelectionFragment.newInstance();
        replaceFragment(R.id.fragment_shell, mLoginFragment);
    }

    /**
     * Dispatched by EventBus by method name. A failed login leaves the login fragment in place and
     * fetches nothing.
     */
    public void onEvent(LoginCompleteEvent event)
    {
        if(event.isSuccess()) {
            removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;
            // The session now exists, so this fetch can reach the server and fill the switches.
            fetchSettingsFromUser();
        }
    }

    @Override
    public void onResume()
    {
        mEventBus.register(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        mEventBus.unregister(this);
        super.onPause();
    }

    /**
     * Standalone switches are set first. The master is set next, which sets all three channels,
     * and then each channel is set individually. For example, with news true and all three
     * channels false, the master turns the channels on. Turning off notifications and then email
     * leaves SMS on, so the master stays on. Turning off SMS leaves no channel on, so
     * refreshPromosSwitch unchecks the master, and the snapshot records news as false.
     */
    private void setSettings(Consent consent, boolean isUserConsent)
    {
        switchGroupPromos.setChecked(consent.getAllPurposes());
        switchOffers.setChecked(consent.getOffers());
        switchQuiz.setChecked(consent.getSurveys());
        switchPromos.setChecked(consent.getNews());
        switchNotifications.setChecked(consent.getNotificationContact());
        switchEmail.setChecked(consent.getEmailContact());
        switchSms.setChecked(consent.getSmsContact());
        // A user who has not given consent yet gets push notifications shown as on.
        if(!isUserConsent) {
            switchNotifications.setChecked(true);
        }
        // Taken after all listener effects have settled, so the snapshot matches what the switches
        // show.
        mConsentsLoaded = new Consent(
                switchPromos.isChecked(),
                switchQuiz.isChecked(),
                switchOffers.isChecked(),
                switchGroupPromos.isChecked(),
                switchNotifications.isChecked(),
                switchEmail.isChecked(),
                switchSms.isChecked(),
                "Android");
    }

    private void showLoadingView() {
        privacyBinding.viewLocker.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable; this cast throws otherwise,
        // and the same holds in stopLoadingView.
        AnimationDrawable frameAnimation = (AnimationDrawable) privacyBinding.loadingImageView.getBackground();
        frameAnimation.start();
    }

    private void stopLoadingView() {
        AnimationDrawable frameAnimation = (AnimationDrawable) privacyBinding.loadingImageView.getBackground();
        frameAnimation.stop();
        // Hiding the locker restores touches on the form beneath it.
        privacyBinding.viewLocker.setVisibility(View.GONE);
    }
}
