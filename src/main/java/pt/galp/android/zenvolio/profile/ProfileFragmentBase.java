/*
 * Shows the signed-in user's profile in a ViewFlipper and lets the user edit name, email, birth
 * date, gender, city and photo, then sends the changes to the server. The lifecycle runs in this
 * order: onCreate opens Realm and registers on the event bus, and onViewCreated binds views
 * through initViews and then fills them through setContent. setContent first uses the session
 * cached in settings, then replaces it with a fresh server copy and loads the city list. Each edit
 * writes into mTemporaryUser and calls updateSaveButtonState, which compares it with the logged
 * user to show or hide the save menu item. Pressing save runs saveUser, which gets its request
 * from the protected getUserBaseModelCall hook and flips the view to a loading animation until the
 * reply arrives.
 */
package pt.galp.android.zenvolio.profile;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.facebook.FacebookSdk;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;
import zenvolio.stations.StationsActivity;

import io.realm.Realm;
import io.realm.exceptions.RealmError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.handlers.LogHandler;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.LogsData;
import pt.galp.android.zenvolio.models.UpdateUserEvent;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.models.UserLoggedEvent;
import pt.galp.android.zenvolio.profile.city.CityAutoCompleteAdapter;
import pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView;
import pt.galp.android.zenvolio.profile.manager.ProfileManager;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.ExifUtil;
import pt.galp.android.zenvolio.utils.StringFormatUtils;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Receives photos picked or captured by ImageChooserManager through onImageChosen and onError, and
 * implements the Google API connection-failure callback, which only logs.
 */
public class ProfileFragmentBase extends ProfileAppFragment implements ImageChooserListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * FRAG_TAG is the log tag, and FROM_LOGIN is the argument key read in onCreate.
     */
    public static final String FRAG_TAG = "ProfileFragment";
    public static final String FROM_LOGIN = "fromLogin";
    /**
     * Target width and height passed to calculateInSampleSize when a chosen photo is decoded, so
     * large photos are loaded downsampled.
     */
    public static final int PROFILE_IMAGE_MAX_SIZE = 300;

    /**
     * Set to the host activity in onViewCreated before initViews runs, because initViews passes it
     * to LogHandler.
     */
    protected Context mContext;

    /**
     * Registered in onCreate and unregistered in onDestroy. It delivers UserLoggedEvent to
     * onEvent, and saveUser posts UpdateUserEvent on it after a save from the login flow.
     */
    protected EventBus mEventBus = EventBus.getDefault();

    protected DelayAutoCompleteTextView mCityAutoComplete;
    protected AppCompatEditText mBirthDateEditText;
    protected AppCompatEditText mSexEditText;
    protected EditText mEmailEditText;
    protected AppCompatTextView mUserNameEditText;

    /**
     * Working user that every edit handler writes into. setUserContent assigns the given object
     * itself, and isTemporaryUserValid falls back to the logged user when it is null.
     */
    protected User mTemporaryUser;
    /**
     * Session read from the settings key "preferences_v2:session". fetchUser needs it to be
     * non-null, and saveUser reloads it if it is missing.
     */
    protected LoginResponse loginResponse;
    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;
    /**
     * Photo set by onImageChosen after downsampling and rotation. When it is non-null, saveUser
     * encodes it and sends it with the update.
     */
    protected Bitmap userImageChosen;
    /**
     * Seeds the date picker's initial day and is the source of the yyyy-MM-dd birthday that
     * saveUser sends, rather than the displayed text.
     */
    protected Calendar birthdateCalendar = Calendar.getInstance();
    /**
     * True when opened from the login flow. It hides the logout panel, skips the logout listener,
     * and makes a successful save open StationsActivity and finish the activity.
     */
    protected boolean fromLogin = false;

    private ArrayList<LogsData> mLogs;
    private ImageChooserManager imageChooserManager;
    private CityAutoCompleteAdapter mCityAutoCompleteAdapter;

    private AppCompatButton mLogoutButton;
    private PorterShapeImageView mUserImageView;
    private ImageView mUserImageViewPlaceholder;
    private int chooserType;
    private String filePath;
    private MenuItem mSaveItem;

    /**
     * Zero-based index into R.array.genders, with -1 meaning none. The server value is this index
     * plus one, so an index of 2 is sent as "3".
     */
    private int mGenderSelected = -1;
    /**
     * Guards against opening a second date picker while one is showing. The focus listener sets it
     * and the picker's dismiss listener clears it.
     */
    private boolean isDatePickerOpened = false;
    private boolean mCityBoxSelected = false;

    private ImageView mClearCityIcon;
    private View mLoadingView;
    private NestedScrollView mScrollView;
    private LinearLayout mLogoutPanel;
    private LinearLayout mMyDataContainerLayout;
    private TextInputLayout mCityInputLayout;

    private Realm realm;
    private ViewFlipper mViewFlipper;
    private int userId;
    private AppCompatTextView mNotifications;
    private AppCompatTextView mPersonalData;
    private View separator;
    private View separatorNotifications;

    /**
     * Child indexes of the ViewFlipper root: 0 holds the loading animation and 1 holds the profile
     * content.
     */
    private static final int FLIPPER_LOADING = 0;
    private static final int FLIPPER_LIST = 1;
    /**
     * Copies the email into the temporary user after every change, then re-checks the save button.
     * setText also fires a TextWatcher, so filling the field in setUserContent runs this as well.
     */
    private TextWatcher changedEmailEditText = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            String email = mEmailEditText.getText().toString();
            if (isTemporaryUserValid()) {
                mTemporaryUser.setEmail(email);
                updateSaveButtonState();
            }
        }
    };

    /**
     * The host activity must implement OnSessionTokenExpiredListener, because 401 replies are
     * passed to it.
     */
    @SuppressWarnings("SpellCheckingInspection")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            // A failed cast is rethrown with the activity's name, so the crash points at the host
            // that lacks the interface.
            throw new ClassCastException(context.toString() + " must implement OnSessionTokenExpiredListener");
        }
    }

    /**
     * If the activity is not valid, nothing else here runs: no Realm, no log list, no bus
     * registration and no options menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }
        if (UserUtils.getLoggedUser() != null) {
            userId = UserUtils.getLoggedUser().getId();
        }
        // Opening Realm can fail. The error is only printed, realm stays null, and onDestroy
        // checks for null before closing it.
        try {
            realm = Realm.getDefaultInstance();
        } catch (RealmError error) {
            error.printStackTrace();
        }

        mLogs = new ArrayList<>();

        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        Bundle args = getArguments();
        if (args != null) {
            fromLogin = args.getBoolean(FROM_LOGIN, false);
        }

        // Registering here lets onEvent receive UserLoggedEvent. setHasOptionsMenu is needed for
        // onCreateOptionsMenu to be called.
        mEventBus.register(this);
        setHasOptionsMenu(true);
    }

    /**
     * The save item starts hidden and stays hidden until updateSaveButtonState finds a difference.
     * Until this runs, mSaveItem is null and all save-button updates do nothing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_profile_edit, menu);
        mSaveItem = menu.findItem(R.id.action_check);
        setSaveButtonVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The check action saves. Every other item goes to the superclass.
        if (item.getItemId() == R.id.action_check) {
            saveUser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only successful pick or capture results are passed to the ImageChooserManager that
     * chooseImage or takePicture created. The manager then calls onImageChosen or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE
                    || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                imageChooserManager.submit(requestCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The notification and personal-data headers and their separators are made visible on every
     * resume. initViews has already bound these views in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        mNotifications.setVisibility(View.VISIBLE);
        mPersonalData.setVisibility(View.VISIBLE);
        separator.setVisibility(View.VISIBLE);
        separatorNotifications.setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters from the bus first so no event arrives after teardown, then closes Realm if it
     * was opened.
     */
    @Override
    public void onDestroy() {
        mEventBus.unregister(this);
        if (realm != null) {
            realm.close();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is a ViewFlipper, and initViews casts the whole view to it.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // mContext must be set before initViews, and views must be bound before setContent fills
        // them.
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();
        initViews();
        setContent();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds every view, sets typefaces, and wires the city autocomplete. It then shows the content
     * child and logs the profile screen visit. It returns early if the view or activity is gone.
     */
    protected void initViews() {

        View view = getView();
        if (view == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }

        // The root view itself is the flipper. FLIPPER_LOADING and FLIPPER_LIST index its
        // children.
        mViewFlipper = (ViewFlipper) view;
        mNotifications = (AppCompatTextView) view.findViewById(R.id.notifications);
        separator = view.findViewById(R.id.profile_data_separator);
        separatorNotifications = view.findViewById(R.id.profile_data_separator_notifications);
        mUserNameEditText = (AppCompatTextView) view.findViewById(R.id.activity_profile_user_name);
        mEmailEditText = (EditText) view.findViewById(R.id.activity_profile_user_email_edit_text);
        // The watcher is added before setContent fills the email, so loading the user also calls
        // updateSaveButtonState.
        mEmailEditText.addTextChangedListener(changedEmailEditText);
        mBirthDateEditText = (AppCompatEditText) view.findViewById(R.id.activity_profile_user_birthday_edit_text);
        mSexEditText = (AppCompatEditText) view.findViewById(R.id.activity_profile_user_gender_edit_text);
        mUserImageView = (PorterShapeImageView) view.findViewById(R.id.profile_user_image);
        mUserImageViewPlaceholder = (ImageView) view.findViewById(R.id.profile_user_image_placeholder);
        mLogoutPanel = (LinearLayout) view.findViewById(R.id.profile_logout_panel);
        mLogoutButton = (AppCompatButton) view.findViewById(R.id.profile_logout_button);
        mLoadingView = view.findViewById(R.id.loadingImageView);
        mMyDataContainerLayout = (LinearLayout) view.findViewById(R.id.fragment_profile_my_data_container);
        mClearCityIcon = (ImageView) view.findViewById(R.id.activity_profile_user_city_clear);
        // This local shadows the field of the same name but finds the same view, so the typeface
        // set on it below also applies to the field.
        final AppCompatTextView mNotifications = (AppCompatTextView) view.findViewById(R.id.notifications);
        mPersonalData = (AppCompatTextView) view.findViewById(R.id.personal_data);
        final AppCompatTextView mAboutTheApp = (AppCompatTextView) view.findViewById(R.id.profile_help);

        mCityAutoComplete = (DelayAutoCompleteTextView) view.findViewById(R.id.activity_profile_user_city_autocomplete);
        final AppCompatTextView mImproveTheApp = (AppCompatTextView) view.findViewById(R.id.profile_improve_app);
        final AppCompatTextView mReadTheAppLicenses = (AppCompatTextView) view.findViewById(R.id.profile_about_app);
        final AppCompatTextView mPrivacyPolicies = (AppCompatTextView) view.findViewById(R.id.profile_privacy_policy);
        final AppCompatTextView mTermsAndConditions = (AppCompatTextView) view.findViewById(R.id.profile_terms_and_conditions);

        // Empties the city through setCity, which detaches the adapter while setting text so that
        // clearing does not start a suggestion lookup.
        mClearCityIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCity("");
            }
        });

        // Tapping the city box only reveals the clear icon. The item click listener hides it
        // again.
        mCityAutoComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusOnView();
            }
        });

        mUserNameEditText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mEmailEditText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mBirthDateEditText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mSexEditText.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));
        mLogoutButton.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
        mNotifications.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mPersonalData.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mAboutTheApp.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mImproveTheApp.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mReadTheAppLicenses.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mTermsAndConditions.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));
        mPrivacyPolicies.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-semibold.ttf"));

        // The adapter fills suggestions from a list given by fetchListOfCities. The progress bar
        // is handed to the view as its loading indicator.
        mCityAutoCompleteAdapter = new CityAutoCompleteAdapter(LayoutInflater.from(getContext()));
        mCityAutoComplete.setAdapter(mCityAutoCompleteAdapter);
        mCityAutoComplete.setLoadingIndicator(
                (ProgressBar) view.findViewById(R.id.activity_profile_user_city_progressbar));
        // Chosen suggestion: fills the name without a new lookup, hides the keyboard, and moves
        // focus to the container so the box loses focus. It then hides the clear icon and records
        // the city in the temporary user.
        mCityAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mCityBoxSelected = false;
                City city = (City) adapterView.getItemAtPosition(position);
                ProfileFragmentBase.this.setCity(city.getName());
                Utils.hideKeyboard(mCityAutoComplete);
                mMyDataContainerLayout.requestFocus();
                ProfileFragmentBase.this.mClearCityIcon.setVisibility(View.GONE);

                if (isTemporaryUserValid()) {
                    mTemporaryUser.setCity(city.getName());
                    updateSaveButtonState();
                }
            }
        });
        // On Done, hides the keyboard and drops focus. Returning false lets the platform's default
        // handling still run.
        mCityAutoComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(mCityAutoComplete);
                    mMyDataContainerLayout.requestFocus();
                }
                return false;
            }
        });
        mCityAutoComplete.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-book.ttf"));

        // Shows the content child and stops the loading animation, so the screen is usable before
        // any network reply.
        showListContent();
        LogHandler.addLog(mContext, getResources().getString(R.string.nav_menu_label_profile));
    }

    /**
     * Detaches the adapter while setting text, so a city set from code or cleared by the icon does
     * not open the suggestion dropdown. It then reattaches the adapter for typing.
     */
    private void setCity(String city) {
        mCityAutoComplete.setAdapter(null);
        mCityAutoComplete.setText(city);
        mCityAutoComplete.setAdapter(mCityAutoCompleteAdapter);
    }

    /**
     * Only reveals the clear icon. It is called when the city box is clicked.
     */
    private final void focusOnView() {
        mClearCityIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the screen in two passes. The cached session user is shown at once, then fetchUser
     * replaces it with the server copy. Birth date and gender get focus listeners that open
     * pickers instead of a keyboard.
     */
    private void setContent() {
        FragmentActivity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }

        mLogoutPanel.setVisibility(fromLogin ? View.GONE : View.VISIBLE);

        // Resets the picker seed to now. setUserContent overwrites it only when a stored birthday
        // parses.
        birthdateCalendar = Calendar.getInstance();

        loginResponse = Utils.getObjectFromSettings(activity, "preferences_v2:session", LoginResponse.class);
        if (loginResponse != null && loginResponse.getUser() != null) {
            setUserContent(loginResponse.getUser());
        }
        // Both loads run asynchronously. fetchUser does nothing without a session, and
        // fetchListOfCities prefers the cached city list.
        fetchUser();
        fetchListOfCities(false);

        mBirthDateEditText.setOnFocusChangeListener(birthDateEditTextClick);
        mSexEditText.setOnFocusChangeListener(sextEditTextClick);

        // Outside the login flow, the logout button is wired here. In the login flow, onEvent
        // wires it once a login event arrives.
        if (!fromLogin) {
            mLogoutButton.setOnClickListener(mLogoutClickListener);
        }

        if (!TextUtils.isEmpty("") && getView() != null) {
            TextView releaseInfo = (TextView) getView().findViewById(R.id.release_info);
            releaseInfo.setTypeface(StringFormatUtils.setFont(getActivity(), "fonts/canaro-medium.ttf"));
            releaseInfo.setText("");
            releaseInfo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * EventBus calls this by its onEvent name when a UserLoggedEvent is posted. It wires logout,
     * shows the user, forces a fresh city list, and invalidates the options menu so it is rebuilt.
     */
    public void onEvent(UserLoggedEvent event) {
        mLogoutButton.setOnClickListener(mLogoutClickListener);
        setUserContent(event.getData());
        fetchListOfCities(true);

        FragmentActivity activity = getActivity();
        if (BaseActivity.validateActivity(activity)) {
            ActivityCompat.invalidateOptionsMenu(activity);
        }
    }

    /**
     * Requests the user with the device scale, the field list from resources and the UTC offset. A
     * success refreshes the fields and a 401 reports an expired session. Other error codes and
     * network failures leave the cached data on screen.
     */
    private void fetchUser() {
        if (loginResponse != null) {
            zenvolio.profile.ProfileWebService profileClient = ProfileClient.getInstance();
            String screenSize = GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext());
            String params = getString(R.string.user_data_fields);
            String timezoneDiff = Utils.getTimezoneDifferenceFromUtc();
            Call<BaseModel<User>> callUser = profileClient.getUser(screenSize, params, timezoneDiff);
            callUser.enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                    // The reply is asynchronous, so the fragment may have been detached by now.
                    // Without a valid activity the reply is dropped.
                    if (!BaseActivity.validateActivity(getActivity())) {
                        return;
                    }
                    if (response.isSuccess()) {
                        setUserContent(response.body().getData());
                    } else {
                        if (response.code() == 401) {
                            mOnSessionTokenExpiredListener.onSessionTokenExpired();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * Pushes a user into the fields. Name, email, birthday, city and photo are only overwritten
     * when non-empty, so an empty value keeps the previous text. Gender text is set only for codes
     * 1 to 3.
     */
    protected void setUserContent(User user) {
        mTemporaryUser = user;
        // Server gender codes 1 to 3 become indexes 0 to 2. For example, code 2 gives index 1,
        // label genders[1], and "2" again from getSelectedGender. Code 0 gives -1.
        mGenderSelected = user.getGender() - 1;
        String[] selectedGender = getResources().getStringArray(R.array.genders);

        if (!TextUtils.isEmpty(user.getFullName())) {
            mUserNameEditText.setText(user.getFullName());
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            mEmailEditText.setText(user.getEmail());
        }
        // Long-press is disabled so the text-selection menu cannot appear on a field meant to be
        // set only by its picker. The gender field below gets the same setting.
        mBirthDateEditText.setLongClickable(false);
        if (!TextUtils.isEmpty(user.getBirthday())) {
            String birthdayAux = Utils.formateDateFromstring("yyyy-MM-dd", Globals.USER_DATE_OUTPUT_FORMAT, user.getBirthday());
            // Parsed in the device time zone for the calendar used by the picker. The displayed
            // text comes separately from the same string.
            Date dateForCalendar = Utils.stringToDate(user.getBirthday(), "yyyy-MM-dd", TimeZone.getDefault());
            if (dateForCalendar != null) {
                birthdateCalendar = Utils.dateToCalendar(dateForCalendar);
            }
            if (!TextUtils.isEmpty(birthdayAux)) {
                mBirthDateEditText.setText(birthdayAux);
            }
        }
        if (!TextUtils.isEmpty(user.getCity())) {
            setCity(user.getCity());
        }
        mSexEditText.setLongClickable(false);
        switch (user.getGender()) {
            case 1:
                mSexEditText.setText(selectedGender[0]);
                break;
            case 2:
                mSexEditText.setText(selectedGender[1]);
                break;
            case 3:
                mSexEditText.setText(selectedGender[2]);
                break;
        }
        // The time-based Glide signature gives every load a new cache key, so the photo is fetched
        // again each time instead of being reused from cache.
        if (user.getProfile() != null && user.getProfile().getImage() != null
                && !TextUtils.isEmpty(user.getProfile().getImage())) {
            FragmentActivity activity = getActivity();
            if (BaseActivity.validateActivity(activity)) {
                Glide
                        .with((Activity) activity)
                        .load(user.getProfile().getImage())
                        .signature(new StringSignature(System.currentTimeMillis() + ""))
                        .placeholder(R.drawable.profile_image_ph)
                        .into(mUserImageView);
            }
            mUserImageView.setVisibility(View.VISIBLE);
            mUserImageViewPlaceholder.setVisibility(View.GONE);
        }
        mUserImageView.setOnClickListener(null);
        mUserImageViewPlaceholder.setOnClickListener(null);

        UserUtils.updateUserData(user);
    }

    /**
     * Lists the gender labels in a dialog. A choice stores its index, shows the label, and writes
     * index plus one into the temporary user. The keyboard is hidden first because the field took
     * focus.
     */
    private void openGenderDialog() {
        final String[] genders = getResources().getStringArray(R.array.genders);

        Utils.hideKeyboard(mSexEditText);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.edit_profile_gender));
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mGenderSelected = which;
                String string = genders[which];

                mSexEditText.setText(string);

                if (isTemporaryUserValid()) {
                    mTemporaryUser.setGender(mGenderSelected + 1);
                    updateSaveButtonState();
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Compares the temporary user with the logged user and shows save at the first difference.
     * String fields use equalsIgnoreCase, so "Porto" against "porto" is no change. A value present
     * on only one side is a change, and two nulls are equal.
     */
    protected void updateSaveButtonState() {
        if (mSaveItem != null) {
            User currentUser = UserUtils.getLoggedUser();
            if (currentUser == null) return;

            if (currentUser.getFullName() != null
                    && !currentUser.getFullName().equalsIgnoreCase(mTemporaryUser.getFullName())
                    || (currentUser.getFullName() == null && mTemporaryUser.getFullName() != null)) {
                setSaveButtonVisible(true);
                return;
            }
            if (currentUser.getEmail() != null
                    && !currentUser.getEmail().equalsIgnoreCase(mTemporaryUser.getEmail())
                    || (currentUser.getEmail() == null && mTemporaryUser.getEmail() != null)) {
                setSaveButtonVisible(true);
                return;
            }
            // A temporary user with a null profile always counts as changed. onImageChosen clears
            // the profile to mark a new photo this way.
            if (mTemporaryUser.getProfile() == null) {
                setSaveButtonVisible(true);
                return;
            }
            if (currentUser.getGender() != mTemporaryUser.getGender()) {
                setSaveButtonVisible(true);
                return;
            }
            if (currentUser.getBirthday() != null
                    && !currentUser.getBirthday().equalsIgnoreCase(mTemporaryUser.getBirthday())
                    || (currentUser.getBirthday() == null && mTemporaryUser.getBirthday() != null)) {
                setSaveButtonVisible(true);
                return;
            }
            if (currentUser.getCity() != null
                    && !currentUser.getCity().equalsIgnoreCase(mTemporaryUser.getCity())
                    || (currentUser.getCity() == null && mTemporaryUser.getCity() != null)) {
                setSaveButtonVisible(true);
                return;
            }

            setSaveButtonVisible(false);
        }
    }

    /**
     * Opens the picker on birthdateCalendar's day, limited to the hundred years ending in the
     * current year. For a current year Y, the range is Y-100 to Y.
     */
    private void openDateDialog() {
        final Calendar todayCal = Calendar.getInstance();
        int yearBefore = todayCal.get(Calendar.YEAR);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view,
                                          int year,
                                          int monthOfYear,
                                          int dayOfMonth) {
                        Calendar datePicked = GregorianCalendar.getInstance();
                        // datePicked is set to the start of the picked day. Any date after the
                        // moment todayCal was taken is refused with a Snackbar, and no field is
                        // changed.
                        datePicked.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
                        datePicked.set(Calendar.MILLISECOND, 0);
                        if (datePicked.after(todayCal)) {
                            Snackbar.make(mBirthDateEditText,
                                    getResources().getString(R.string.edit_profile_date_invalid_warning),
                                    Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        // Only year, month and day change. The calendar keeps its time of day,
                        // which the yyyy-MM-dd strings below drop anyway.
                        birthdateCalendar.set(year, monthOfYear, dayOfMonth);
                        mBirthDateEditText.setText(
                                Utils.dateToString(birthdateCalendar.getTime(), Globals.USER_DATE_OUTPUT_FORMAT));
                        // The temporary user holds the birthday as yyyy-MM-dd. saveUser rebuilds
                        // the value it sends from birthdateCalendar as yyyy-MM-dd.
                        String newBirthDate = Utils.dateToString(birthdateCalendar.getTime(), "yyyy-MM-dd");

                        if (isTemporaryUserValid()) {
                            mTemporaryUser.setBirthday(newBirthDate);
                            updateSaveButtonState();
                        }
                    }
                }, birthdateCalendar.get(Calendar.YEAR), birthdateCalendar.get(Calendar.MONTH), birthdateCalendar.get(Calendar.DAY_OF_MONTH));
        // Years are bounded here. A future day inside the current year is caught by the check in
        // onDateSet.
        datePickerDialog.setYearRange(yearBefore - 100, yearBefore);
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDatePickerOpened = false;
            }
        });
        // Shown through the activity's platform fragment manager under a fixed tag.
        datePickerDialog.show(getActivity().getFragmentManager(), "Datepickerdialog");
    }

    private View.OnFocusChangeListener birthDateEditTextClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The flag stops a second dialog from opening while focus moves back and forth. It is
            // cleared when the picker closes: a date set or refused, or the picker cancelled.
            if (hasFocus && !isDatePickerOpened) {
                isDatePickerOpened = true;
                openDateDialog();
            }
            // Focus moves away right after the picker opens, so the field never keeps focus, and
            // the next tap gains it again and triggers the listener once more.
            mMyDataContainerLayout.requestFocus();
        }
    };

    /**
     * Unlike the birth date listener, there is no open flag here. Focus is handed straight to the
     * container, so each tap that gains focus opens one dialog.
     */
    private View.OnFocusChangeListener sextEditTextClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                openGenderDialog();
            }
            mMyDataContainerLayout.requestFocus();
        }
    };

    /**
     * The first option picks from the gallery. Any other option takes a new photo.
     */
    private void launchImageDialog() {
        FragmentActivity activity = getActivity();
        if (BaseActivity.validateActivity(activity)) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            builder.setItems(getResources().getStringArray(R.array.choose_picture_options), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        chooseImage();

                    } else {
                        takePicture();
                    }
                }
            });
            android.app.AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Creates a new ImageChooserManager for each request, with this fragment as its listener.
     * choose() starts the picker, and the result returns through onActivityResult and submit.
     * Exceptions are only printed, so nothing changes on screen.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_PICK_PICTURE, getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void takePicture() {
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this,
                ChooserType.REQUEST_CAPTURE_PICTURE, getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 6.0 and later, the three storage and camera permissions must be granted before
     * the chooser opens. Older versions grant them at install, so the dialog opens straight away.
     */
    private View.OnClickListener updateProfilePhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final FragmentActivity activity = getActivity();
            if (BaseActivity.validateActivity(activity)) {
                Utils.hideKeyboard(activity);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkStoragePermissions()) {
                    launchImageDialog();
                } else {
                    requestStoragePermissions();
                }
            } else {
                launchImageDialog();
            }
        }
    };

    /**
     * Decodes the photo in two passes: bounds only, then with an inSample size aimed at 300 by
     * 300. It then rotates the photo by its EXIF data. If the file does not exist, nothing
     * happens.
     */
    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        final Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }

        File file = new File(chosenImage.getFilePathOriginal());

        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = Utils.calculateInSampleSize(options, PROFILE_IMAGE_MAX_SIZE,
                    PROFILE_IMAGE_MAX_SIZE);
            options.inJustDecodeBounds = false;
            Bitmap bmpOriginal = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            userImageChosen = ExifUtil.rotateBitmap(file.getAbsolutePath(), bmpOriginal);
            // Views are updated through runOnUiThread, so they change on the main thread whichever
            // thread delivered this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUserImageView.setImageBitmap(userImageChosen);
                    mUserImageView.setVisibility(View.VISIBLE);
                    mUserImageViewPlaceholder.setVisibility(View.GONE);

                    if (isTemporaryUserValid()) {
                        // Clearing the profile is the marker that updateSaveButtonState treats as
                        // a change, so the save item appears for a new photo.
                        mTemporaryUser.setProfile(null);
                        updateSaveButtonState();
                    }
                }
            });

        }
    }

    /**
     * Any chooser error only shows a snackbar, and the current photo stays.
     */
    @Override
    public void onError(String s) {
        FragmentActivity activity = getActivity();
        if (BaseActivity.validateActivity(activity)) {
            Utils.showSnackbar(activity, getString(R.string.upload_photo_error));
        }
    }

    /**
     * Logout is handled entirely by ProfileManager, which gets the same event bus.
     */
    private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new ProfileManager(getContext(), mEventBus).logout();
        }
    };

    /**
     * True only if all three permissions are granted. They are checked against the application
     * context, so the result does not depend on this fragment being attached.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkStoragePermissions() {
        return (ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        // If Android says a rationale should be shown for write access, a snackbar explains why
        // and requests the permissions when OK is tapped. Otherwise they are requested at once.
        // Both paths use MY_PERMISSIONS_REQUEST_STORAGE.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (BaseActivity.validateActivity(getActivity())) {
                Utils.showSnackbar(getActivity(),
                        getResources().getString(R.string.upload_photo_explanation),
                        getString(android.R.string.ok), new View.OnClickListener() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            public void onClick(View view) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA}, Globals.MY_PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    Globals.MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * Switches to the loading child, collects photo, gender and birthday, then sends the request
     * from getUserBaseModelCall. The reply either finishes the login flow or returns to the
     * content with a message.
     */
    protected void saveUser() {
        final FragmentActivity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }

        Utils.hideKeyboard(activity);
        showLoadingView();

        String imageString = "";
        // A new photo is passed to Utils.resize at 500 by 500, falling back to the unresized
        // bitmap if that returns null. It is then compressed as JPEG at quality 60. Base64.DEFAULT
        // wraps lines, and the string is empty when no photo was chosen.
        if (userImageChosen != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Bitmap resized = Utils.resize(userImageChosen, 500, 500);
            if (resized != null) {
                resized.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            } else {
                userImageChosen.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            imageString = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }

        String genderSelected = getSelectedGender();

        // The birthday is sent only when the field shows text, and is rebuilt from
        // birthdateCalendar as yyyy-MM-dd instead of parsing the displayed format.
        String newBirthDate = "";
        if (!TextUtils.isEmpty(mBirthDateEditText.getText().toString())) {
            newBirthDate = Utils.dateToString(birthdateCalendar.getTime(), "yyyy-MM-dd");
        }

        // Falls back to the stored session, since the cached one may not have been loaded. The
        // request is only made when a session exists.
        if (loginResponse == null) {
            loginResponse = Utils.getObjectFromSettings(activity, "preferences_v2:session", LoginResponse.class);
        }

        if (loginResponse != null) {

            Call<BaseModel<User>> call = getUserBaseModelCall(imageString, genderSelected, newBirthDate);

            call.enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {

                    final FragmentActivity activity = getActivity();
                    if (!BaseActivity.validateActivity(activity)) {
                        return;
                    }
                    if (response.isSuccess()) {
                        User user = response.body().getData();
                        // In the login flow, the user is stored and announced on the bus before
                        // the stations screen opens, because this activity is finished right
                        // after.
                        if (fromLogin) {
                            UserUtils.updateUserData(user);
                            mEventBus.post(new UpdateUserEvent(user));
                            Intent intent = new Intent(activity, StationsActivity.class);
                            startActivity(intent);
                            activity.finish();
                        } else {
                            // Outside login, the reply refreshes the fields and the save item is
                            // evaluated again against the stored user.
                            showListContent();
                            Utils.showSnackbar(activity, getString(R.string.profile_updated));
                            setUserContent(response.body().getData());
                            updateSaveButtonState();
                        }

                    } else {
                        // 401 reports an expired session and 403 shows a permission message. Any
                        // other code shows the server's error message, or a default one when none
                        // can be read.
                        if (response.code() == 401) {
                            mOnSessionTokenExpiredListener.onSessionTokenExpired();
                        } else if (response.code() == 403) {
                            showListContent();
                            Utils.showSnackbar(activity, getString(R.string.profile_updated_permission));
                        } else if (response.code() == 401) {
                            mOnSessionTokenExpiredListener.onSessionTokenExpired();
                        } else {
                            showListContent();
                            Utils.showSnackbar(activity,
                                    APIUtils.getResponseErrorMessage(response.errorBody(),
                                            getString(R.string.profile_updated_error)));

                        }
                    }
                }

                // Network failure returns to the content and shows the generic update error,
                // leaving the edits on screen.
                @Override
                public void onFailure(Throwable t) {
                    FragmentActivity activity = getActivity();
                    if (BaseActivity.validateActivity(activity)) {
                        showListContent();
                        Utils.showSnackbar(
                                activity, getString(R.string.profile_updated_error));
                    }
                }
            });
        }
    }

    /**
     * Maps index 0, 1 or 2 to "1", "2" or "3". Any other index, such as -1 when no gender is set,
     * gives an empty string.
     */
    @NonNull
    protected String getSelectedGender() {
        String genderSelected = "";

        if (mGenderSelected == 0) {
            genderSelected = "1";
        } else if (mGenderSelected == 1) {
            genderSelected = "2";
        } else if (mGenderSelected == 2) {
            genderSelected = "3";
        }

        return genderSelected;
    }

    /**
     * Shows the loading child and starts its animation. The loading view's background must be an
     * AnimationDrawable, or the cast fails.
     */
    protected void showLoadingView() {
        mViewFlipper.setDisplayedChild(FLIPPER_LOADING);
        AnimationDrawable mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();
        mLoadingAnimation.start();
    }

    private void stopLoadingView() {
        AnimationDrawable mLoadingAnimation = (AnimationDrawable) mLoadingView.getBackground();
        mLoadingAnimation.stop();
    }

    /**
     * Reverses showLoadingView: shows the content child and stops the same animation.
     */
    protected void showListContent() {
        mViewFlipper.setDisplayedChild(FLIPPER_LIST);
        stopLoadingView();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        if (GalpApplication.getInstance().isLogEnabled()) {
            Log.d(FRAG_TAG, "onConnectionFailed: " + connectionResult);
        }
    }

    /**
     * Uses the city list cached under "preferences_v2:cities" unless a refresh is forced or
     * nothing is cached. Otherwise it requests cities for the country code in resources. A reply
     * with data is cached and given to the adapter. Errors keep the adapter's current list.
     */
    private void fetchListOfCities(final boolean forceRefresh) {
        final FragmentActivity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) {
            return;
        }

        BundleOfCities bundledlistOfCities = Utils.getObjectFromSettings(activity, "preferences_v2:cities", BundleOfCities.class);
        if (!forceRefresh && bundledlistOfCities != null) {
            mCityAutoCompleteAdapter.setListOfAllCities(bundledlistOfCities);
        } else {
            LoginResponse userLogged = Utils.getObjectFromSettings(activity, "preferences_v2:session", LoginResponse.class);

            Call<BaseModel<List<City>>> call;
            if (forceRefresh && userLogged != null) {
                call = ProfileClient.getInstance().getCities(getString(R.string.country_code));
            } else {
                call = ProfileClient.getInstance().getCities(getString(R.string.country_code));
            }

            call.enqueue(new Callback<BaseModel<List<City>>>() {
                @Override
                public void onResponse(Response<BaseModel<List<City>>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        final List<City> listOfCities = response.body().getData();
                        if (listOfCities != null) {
                            final BundleOfCities bundleOfCities = new BundleOfCities(listOfCities);

                            if (GalpApplication.getInstance().isLogEnabled()) {
                                Log.d(Globals.TAG, "Update Cities List: " + listOfCities.toString());
                            }

                            FragmentActivity activity = getActivity();
                            // The cache is written only while attached, because settings need the
                            // activity. The adapter still receives the list.
                            if (BaseActivity.validateActivity(activity)) {
                                Utils.saveObjectToSettings(activity, "preferences_v2:cities", bundleOfCities);
                            }
                            mCityAutoCompleteAdapter.setListOfAllCities(bundleOfCities);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * Besides returning a result, this fills a null temporary user from the logged user. Edit
     * handlers call it before writing, so it is true whenever either user exists.
     */
    public boolean isTemporaryUserValid() {

        if (mTemporaryUser == null) {
            mTemporaryUser = UserUtils.getLoggedUser();
        }

        return mTemporaryUser != null;
    }

    /**
     * saveUser calls the three-argument form to get its update request. Both base versions return
     * null.
     */
    protected Call<BaseModel<User>> getUserBaseModelCall(String imageString, String genderSelected) {
        return null;
    }

    protected Call<BaseModel<User>> getUserBaseModelCall(String imageString, String genderSelected,
                                                         String newBirthDate) {
        return null;
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the save item. The Boolean is unboxed when
     * passed to setVisible.
     */
    protected void setSaveButtonVisible(Boolean visible) {
        if (mSaveItem != null) {
            mSaveItem.setVisible(visible);
        }
    }
}
