/*
 * Shows the signed-in user's personal data in a read-only profile screen, and lets the user change
 * the profile photo and the city. onActivityCreated wires the views through initViews and then
 * fills them through setContent, first from the session cached in settings and then from a server
 * fetch. Text watchers, focus listeners and dialogs copy edits into mTemporaryUser, a working copy
 * compared against the stored logged user. The photo flow runs through a storage and camera
 * permission check, a pick-or-capture dialog and an ImageChooserManager callback. Login and
 * data-change events arrive over EventBus only while the fragment is resumed, and each one reloads
 * the whole screen through restartFragmentData.
 */
package pt.galp.android.zenvolio.profile.personaldata;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.FragmentPersonalDataBinding;
import pt.galp.android.zenvolio.eventbus.LoginCompleteEvent;
import pt.galp.android.zenvolio.eventbus.NavigateToFragmentEvent;
import pt.galp.android.zenvolio.eventbus.PersonalDataChangedEvent;
import pt.galp.android.zenvolio.login.LoginSelectionFragment;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.profile.city.CityAutoCompleteAdapter;
import pt.galp.android.zenvolio.profile.manager.ProfileManager;
import pt.galp.android.zenvolio.utils.ExifUtil;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PersonalDataFragment extends GalpBaseFragment implements ImageChooserListener,
        OnSessionTokenExpiredListener {

    public static final String FRAG_TAG = "ProfileFragment";

    /**
     * Parsed from the user's "yyyy-MM-dd" birthday in UTC by setUserContent, and reset to the
     * current time on every setContent call.
     */
    protected Calendar birthdateCalendar = Calendar.getInstance();
    private MenuItem mSaveItem;
    private CityAutoCompleteAdapter mCityAutoCompleteAdapter;
    /**
     * Request code of the last image request (pick or capture), saved across recreation so the
     * chooser manager can be rebuilt for the same request.
     */
    private int chooserType;
    private ImageChooserManager imageChooserManager;
    /**
     * Path returned by ImageChooserManager.choose(), kept in the saved state so a result that
     * arrives after recreation can still be processed through reinitializeImageChooser.
     */
    private String filePath;
    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;

    protected LoginResponse loginResponse;

    private LinearLayout mProfileLayout;
    /**
     * Zero-based index into the genders string array, one less than the User gender code; -1 means
     * none chosen yet.
     */
    private int mGenderSelected = -1;

    /**
     * Target width and height in pixels passed to the sample-size calculation when decoding a
     * chosen photo.
     */
    public static final int PROFILE_IMAGE_MAX_SIZE = 300;

    /**
     * Working copy of the user that the edit listeners write into; setUserContent replaces it, and
     * isTemporaryUserValid fills it lazily from the logged user when it is still null.
     */
    protected User mTemporaryUser;
    private boolean isDatePickerOpened = false;
    /**
     * Set when the city box gains focus and cleared when a suggestion is clicked, so the
     * focus-loss handler only auto-picks a city after the user typed without choosing one.
     */
    private boolean mCityBoxSelected = false;
    /**
     * Downsampled and EXIF-rotated bitmap from the last chosen image, shown in the edit-mode image
     * view.
     */
    protected Bitmap userImageChosen;

    private EventBus mEventBus = EventBus.getDefault();

    private LoginSelectionFragment mLoginFragment;
    /**
     * Root view cached by initViews; enableViewMode and setUserContent look up the vehicle fields
     * through it, so initViews must run before setContent.
     */
    private View mView;

    private FragmentPersonalDataBinding personalDataBinding;

    public static PersonalDataFragment newInstance() {
        return new PersonalDataFragment();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu is never called.
        setHasOptionsMenu(true);
        personalDataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.fragment_personal_data, container, false);
        return personalDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // A signed-out user gets the login screen placed over the data container; a successful
        // login later arrives as LoginCompleteEvent, which removes it again.
        if (!UserUtils.isLoggedIn()) showLoginFragment();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the image request state written in onSaveInstanceState, so a camera or gallery
        // result that arrives after the fragment was recreated can still be matched to its file.
        if (savedInstanceState != null) {
            chooserType = savedInstanceState.getInt("chooser_type", chooserType);
            filePath = savedInstanceState.getString("media_path", filePath);
        }

        // Order matters: initViews caches mView and attaches the adapter and listeners that
        // setContent and setUserContent rely on.
        initViews();
        setContent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("chooser_type", chooserType);
        outState.putString("media_path", filePath);
        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the chooser for the given request code from the saved filePath, because the manager
     * created before recreation is gone when its result comes back.
     */
    private void reinitializeImageChooser(int requestCode) {
        chooserType = requestCode;
        imageChooserManager = new ImageChooserManager(this, requestCode, getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(filePath);
    }

    /**
     * Wires listeners and the city autocomplete and then switches every field to read-only mode;
     * it does nothing when the view is not created yet or the activity fails validation.
     */
    protected void initViews() {
        View view = getView();
        if (view == null) {
            return;
        }
        mView = getView();

        if (!BaseActivity.validateActivity(getActivity())) {
            return;
        }

        // The edit button does not edit here; it posts a navigation event that shows
        // PersonalDataEditFragment in the data container.
        personalDataBinding.editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalDataEditFragment fragment = PersonalDataEditFragment.newInstance();
                mEventBus.post(new NavigateToFragmentEvent(fragment, true,
                        R.id.data_container_view, true));
            }
        });

        personalDataBinding.activityProfileUserEmailEditText.addTextChangedListener(changedEmailEditText);
        personalDataBinding.activityProfileUserName.addTextChangedListener(limitLinesTextWatcher);
        personalDataBinding.activityProfileUserCityClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the city goes through setCity so that emptying the box does not start a
                // suggestion search.
                setCity("");
            }
        });


        personalDataBinding.activityProfileUserCityAutocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusOnView();
            }
        });

        personalDataBinding.profileLogoutButton.setOnClickListener(mLogoutClickListener);
        // The logout panel is shown only to a signed-in user.
        personalDataBinding.profileLogoutPanel.setVisibility(
                UserUtils.isLoggedIn() ? View.VISIBLE : View.GONE);

        //AUTO COMPLETE FEATURE

        personalDataBinding.activityProfileUserCityAutocomplete.setThreshold(1);
        // A threshold of 1 makes suggestions appear after the first typed character.
        personalDataBinding.activityProfileUserCityAutocomplete.setOnFocusChangeListener(mCityAutocompleteClick);
        mCityAutoCompleteAdapter = new CityAutoCompleteAdapter(LayoutInflater.from(getContext()));
        personalDataBinding.activityProfileUserCityAutocomplete.setAdapter(mCityAutoCompleteAdapter);
        personalDataBinding.activityProfileUserCityAutocomplete.setLoadingIndicator((ProgressBar) view.findViewById(R.id.activity_profile_user_city_progressbar));
        personalDataBinding.activityProfileUserCityAutocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the flag before focus moves away stops the focus-loss handler from
                // replacing the clicked city with the first suggestion.
                mCityBoxSelected = false;

                City city = (City) parent.getItemAtPosition(position);
                setCity(city.getName());
                Utils.hideKeyboard(personalDataBinding.activityProfileUserCityAutocomplete);
                // Moving focus to the container triggers the city focus-loss handler, which also
                // hides the clear button.
                personalDataBinding.fragmentProfileMyData.requestFocus();
                personalDataBinding.activityProfileUserCityClear.setVisibility(View.GONE);

                if (isTemporaryUserValid()) {
                    mTemporaryUser.setCity(city.getName());
                    updateSaveButtonState();
                }

            }
        });

        personalDataBinding.activityProfileUserCityAutocomplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // On Done the keyboard closes and focus leaves the box, which runs the same
                // focus-loss handling as tapping elsewhere; returning false still lets the system
                // handle the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(personalDataBinding.activityProfileUserCityAutocomplete);
                    personalDataBinding.fragmentProfileMyData.requestFocus();
                }

                return false;
            }
        });

        enableViewMode();
    }

    /**
     * Removes the underline backgrounds and disables every field so the data reads as plain text,
     * hides the edit container and shows the profile image panel.
     */
    private void enableViewMode(){
        personalDataBinding.activityProfileUserName.setBackground(null);
        personalDataBinding.activityProfileUserEmailEditText.setBackground(null);
        personalDataBinding.activityProfileUserPhoneEditText.setBackground(null);
        personalDataBinding.activityProfileUserBirthdayEditText.setBackground(null);
        personalDataBinding.activityProfileUserNifEditText.setBackground(null);
        personalDataBinding.etPostalCode.setBackground(null);
        personalDataBinding.activityProfileUserGenderEditText.setBackground(null);
        personalDataBinding.etLicensePlate.setBackground(null);
        personalDataBinding.etLicensePlateMota.setBackground(null);
        personalDataBinding.activityProfileUserCityAutocomplete.setBackground(null);

        personalDataBinding.activityProfileUserEmailEditText.setEnabled(false);
        personalDataBinding.activityProfileUserPhoneEditText.setEnabled(false);
        personalDataBinding.activityProfileUserBirthdayEditText.setEnabled(false);
        personalDataBinding.activityProfileUserNifEditText.setEnabled(false);
        personalDataBinding.etPostalCode.setEnabled(false);
        personalDataBinding.activityProfileUserGenderEditText.setEnabled(false);
        personalDataBinding.etLicensePlate.setEnabled(false);
        personalDataBinding.etLicensePlateMota.setEnabled(false);
        personalDataBinding.activityProfileUserCityAutocomplete.setEnabled(false);
        personalDataBinding.activityProfileUserName.setEnabled(false);
        personalDataBinding.editModeContainer.setVisibility(View.GONE);
        personalDataBinding.profileUserImagePanel.setVisibility(View.VISIBLE);

        (mView.findViewById(R.id.et_has_vehicle_car)).setBackground(null);
        (mView.findViewById(R.id.et_has_vehicle_car)).setEnabled(false);
        (mView.findViewById(R.id.et_has_vehicle_motorcycle)).setBackground(null);
        (mView.findViewById(R.id.et_has_vehicle_motorcycle)).setEnabled(false);
    }

    /**
     * Caps the full name at three visible lines by rolling back any change that makes the field
     * wrap onto a fourth line, then copies the accepted text into the working user.
     */
    private TextWatcher limitLinesTextWatcher = new TextWatcher() {

        // Last accepted text, which the field is reset to when a change makes it too long.
        private String text;
        private int lastPos;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Cursor position before the change, restored after a rollback so the cursor does not
            // jump to the start.
            lastPos = personalDataBinding.activityProfileUserName.getSelectionStart();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The listener detaches itself because the setText below would otherwise call
            // afterTextChanged again and recurse.
            personalDataBinding.activityProfileUserName.removeTextChangedListener(this);

            // Example: typing that wraps the name onto a fourth line makes the line count 4, so
            // the field goes back to the previous three-line text and the cursor returns to where
            // it was before the keystroke.
            if (personalDataBinding.activityProfileUserName.getLineCount() > 3) {
                personalDataBinding.activityProfileUserName.setText(text);
                personalDataBinding.activityProfileUserName.setSelection(lastPos);
            } else {
                text = personalDataBinding.activityProfileUserName.getText().toString();
            }

            personalDataBinding.activityProfileUserName.addTextChangedListener(this);


            if (isTemporaryUserValid()) {
                mTemporaryUser.setFullName(text);
                updateSaveButtonState();
            }
        }
    };

    /**
     * Copies the email field into the working user after each edit, with surrounding whitespace
     * trimmed.
     */
    private TextWatcher changedEmailEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = personalDataBinding.activityProfileUserEmailEditText.getText().toString().trim();
            if (isTemporaryUserValid()) {
                mTemporaryUser.setEmail(text);
                updateSaveButtonState();
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The fragment is its own session-expiry listener, so a 401 from fetchUser ends up in
            // onSessionTokenExpired.
            mOnSessionTokenExpiredListener = this;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onPause() {
        // Unregistering on pause means login and data-change events posted while the fragment is
        // not resumed are never delivered to it.
        mEventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Registering on resume turns on the two onEvent handlers at the end of this class.
        mEventBus.register(this);
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    //returns the title of the fragment
    @Override
    protected String onGetFragmentTitle() {
        return getString(R.string.personal_data);
    }

    //check if the user exists
    public boolean isTemporaryUserValid() {
        // Fills the working copy lazily from the stored logged user; the result is false only when
        // no user is stored, and every listener that writes into mTemporaryUser checks this first.
        if (mTemporaryUser == null) mTemporaryUser = UserUtils.getLoggedUser();
        return this.mTemporaryUser != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful gallery or camera results are handed to the chooser; cancelled results
        // and other request codes go straight to the superclass.
        if (resultCode == Activity.RESULT_OK && (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE
                || requestCode == ChooserType.REQUEST_PICK_PICTURE)) {
            // The chooser manager created in chooseImage or takePicture handles the result. After
            // the fragment is recreated it is rebuilt from the saved file path.
            if (imageChooserManager == null) {
                reinitializeImageChooser(requestCode);
            }
            imageChooserManager.submit(requestCode, data);
        }

        // The superclass is called for every result, including image results already handed to the
        // chooser.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first grant result is checked; in the requests built by
        // requestStoragePermissions that entry is WRITE_EXTERNAL_STORAGE.
        if (requestCode == REQUEST_FOR_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchImageDialog();
            } else {
                if (BaseActivity.validateActivity(getActivity())) {
                    Utils.showSnackbar(getActivity(),
                            getResources().getString(R.string.upload_photo_explanation));
                }
            }
        }
    }

    /**
     * Compares the logged user against the working copy field by field and stops at the first
     * difference. Name, email, birthday and city match ignoring case, a null stored value counts
     * as different from a non-null edited one, and a null profile counts as a changed photo.
     * Callers must ensure mTemporaryUser is non-null, which they do through isTemporaryUserValid.
     */
    protected void updateSaveButtonState() {
        if (mSaveItem == null) return;
        User loggedUser = UserUtils.getLoggedUser();
        if (loggedUser == null) {
            return;
        }
        if ((loggedUser.getFullName() != null && !loggedUser.getFullName().equalsIgnoreCase(mTemporaryUser.getFullName()))
                ||loggedUser.getFullName() == null && mTemporaryUser.getFullName()!= null) {
            return;
        }
        if ((loggedUser.getEmail() != null && !loggedUser.getEmail().equalsIgnoreCase(mTemporaryUser.getEmail()))
                ||loggedUser.getEmail() == null && mTemporaryUser.getEmail()!= null) {
            return;
        }
        if ((mTemporaryUser.getProfile() == null)) {//the image was already changed
            return;
        }
        if (loggedUser.getGender() != mTemporaryUser.getGender()) {
            return;
        }
        if ((loggedUser.getBirthday() != null && !loggedUser.getBirthday().equalsIgnoreCase(mTemporaryUser.getBirthday()))
                ||loggedUser.getBirthday() == null && mTemporaryUser.getBirthday()!= null) {
            return;
        }
        if ((loggedUser.getCity() != null && !loggedUser.getCity().equalsIgnoreCase(mTemporaryUser.getCity()))
                || loggedUser.getCity() == null && mTemporaryUser.getCity() != null) {
            return;
        }
        
    }

    /**
     * Offers the choose_picture_options list; the first entry (index 0) picks from the gallery and
     * any other entry opens the camera.
     */
    private void launchImageDialog() {
        final Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(getResources().getStringArray(R.array.choose_picture_options), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    chooseImage();
                } else {
                    takePicture();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Starts a gallery pick and keeps the request type and returned path in fields so
     * onSaveInstanceState can persist them; any failure to launch is reported through onError as a
     * generic snackbar.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE, getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onError(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    /**
     * Same flow as chooseImage, but requests a camera capture; the returned path is where the
     * chooser places the captured image.
     */
    private void takePicture() {
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE, getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onError(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    /**
     * Shows the user cached under "preferences_v2:session" right away, then fetchUser refreshes it
     * from the server. Cities are loaded from the settings cache when one exists, and the birthday
     * and gender fields get focus listeners that turn focus into actions.
     */
    private void setContent() {
        final Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) return;

        birthdateCalendar = Calendar.getInstance();

        loginResponse = Utils.getObjectFromSettings(activity, "preferences_v2:session", LoginResponse.class);
        if (loginResponse != null && loginResponse.getUser() != null) {
            setUserContent(loginResponse.getUser());
        }

        fetchUser();
        fetchListOfCities(false);

        personalDataBinding.activityProfileUserBirthdayEditText.setOnFocusChangeListener(birthDateEditTextClick);
        personalDataBinding.activityProfileUserGenderEditText.setOnFocusChangeListener(sextEditTextClick);
    }

    /**
     * An AutoCompleteTextView filters and can show its dropdown whenever its text is set while an
     * adapter is attached, so the adapter is detached around setText and attached again
     * afterwards.
     */
    private void setCity(String text) {
        personalDataBinding.activityProfileUserCityAutocomplete.setAdapter(null);
        personalDataBinding.activityProfileUserCityAutocomplete.setText(text);
        personalDataBinding.activityProfileUserCityAutocomplete.setAdapter(mCityAutoCompleteAdapter);
    }

    /**
     * Shows the clear button while the city box is in use; the focus-loss handler hides it again.
     */
    private void focusOnView() {
        personalDataBinding.activityProfileUserCityClear.setVisibility(View.VISIBLE);
    }

    private void fetchUser() {

        // Without a cached session there is no server fetch, so the screen keeps whatever
        // setContent showed.
        if (loginResponse == null) return;

        Call<BaseModel<User>> call = ProfileClient.getInstance().getUser(
                GalpApplication.calculateDeviceTargetScaleIfNecessary(ContextProvider.getAppContext()),
                getString(R.string.user_data_fields),
                Utils.getTimezoneDifferenceFromUtc());

        call.enqueue(new Callback<BaseModel<User>>() {
            @Override
            public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                // The response may arrive after the fragment has left its activity, so views are
                // only touched while the activity is still valid.
                if (!BaseActivity.validateActivity(getActivity())) return;
                if (response.isSuccess()) {
                    setUserContent(response.body().getData());
                } else {
                    //the token session is expired and the user needs to login again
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

    /**
     * Pushes every field of the given user into the views, makes it the working copy and stores it
     * through UserUtils.updateUserData. mTemporaryUser is assigned before any setText, so the name
     * and email watchers fired by setText write into the new user rather than the old one.
     */
    protected void setUserContent(User tempUser) {

        mTemporaryUser = tempUser;
        // Example: a stored gender code of 2 gives index 1, the second entry of the genders array.
        mGenderSelected = tempUser.getGender() - 1;

        final String[] genders = getResources().getStringArray(R.array.genders);

        personalDataBinding.activityProfileUserName.setText(tempUser.getFullName());
        personalDataBinding.activityProfileUserEmailEditText.setText(tempUser.getEmail());
        personalDataBinding.activityProfileUserPhoneEditText.setText(tempUser.getPhone());
        personalDataBinding.activityProfileUserBirthdayEditText.setLongClickable(false); //disable copy

        if (tempUser.getBirthday() != null && !tempUser.getBirthday().isEmpty()) {
            // Example: a stored birthday of 1990-05-17 is shown as 17-05-1990, and the calendar is
            // parsed from the stored form in UTC.
            String formattedBirthday = Utils.formateDateFromstring(
                    "yyyy-MM-dd", "dd-MM-yyyy", tempUser.getBirthday());
            birthdateCalendar = Utils.dateToCalendar(
                    Utils.stringToDate(tempUser.getBirthday(), "yyyy-MM-dd", TimeZone.getTimeZone("UTC")));
            personalDataBinding.activityProfileUserBirthdayEditText.setText(formattedBirthday);
        } else {
            personalDataBinding.activityProfileUserBirthdayEditText.setText("");
        }

        personalDataBinding.activityProfileUserNifEditText.setText(tempUser.getTaxNumber());
        personalDataBinding.etPostalCode.setText(tempUser.getPostalCode());

        // Without a car the plate label and field are hidden and the vehicle field shows the
        // disabled text; with a car the plate is shown and filled. The motorbike block below
        // follows the same rule.
        if (!tempUser.hasCar()) {
            personalDataBinding.tvLicensePlate.setVisibility(View.GONE);
            personalDataBinding.etLicensePlate.setVisibility(View.GONE);
            ((AppCompatEditText) (mView.findViewById(R.id.et_has_vehicle_car))).setText(getString(R.string.profile_vehicle_disabled));
        } else {
            ((AppCompatEditText) (mView.findViewById(R.id.et_has_vehicle_car))).setText(getString(R.string.profile_vehicle_enabled));
            personalDataBinding.tvLicensePlate.setVisibility(View.VISIBLE);
            personalDataBinding.etLicensePlate.setVisibility(View.VISIBLE);
            personalDataBinding.etLicensePlate.setText(tempUser.getLicensePlateCar());
        }

        if (!tempUser.hasMotorBike()) {
            personalDataBinding.tvLicensePlateMota.setVisibility(View.GONE);
            personalDataBinding.etLicensePlateMota.setVisibility(View.GONE);
            ((AppCompatEditText) (mView.findViewById(R.id.et_has_vehicle_motorcycle))).setText(getString(R.string.profile_vehicle_disabled));
        } else {
            ((AppCompatEditText) (mView.findViewById(R.id.et_has_vehicle_motorcycle))).setText(getString(R.string.profile_vehicle_enabled));
            personalDataBinding.tvLicensePlateMota.setVisibility(View.VISIBLE);
            personalDataBinding.etLicensePlateMota.setVisibility(View.VISIBLE);
            personalDataBinding.etLicensePlateMota.setText(tempUser.getLicensePlateMotorbike());
        }
        setCity(tempUser.getCity());
        personalDataBinding.activityProfileUserGenderEditText.setLongClickable(false);//disable copy
        // Gender codes 1 to 3 map to the first three entries of the genders array; any other code,
        // including 0, leaves the field empty.
        switch (tempUser.getGender()) {
            case 1:
                personalDataBinding.activityProfileUserGenderEditText.setText(genders[0]);
                break;
            case 2:
                personalDataBinding.activityProfileUserGenderEditText.setText(genders[1]);
                break;
            case 3:
                personalDataBinding.activityProfileUserGenderEditText.setText(genders[2]);
                break;
            default:
                personalDataBinding.activityProfileUserGenderEditText.setText("");
                break;
        }

        // A remote image is shown only when the profile has a non-empty image URL; otherwise both
        // image views show the placeholder drawable.
        if (tempUser.getProfile() != null && tempUser.getProfile().getImage() != null &&
                !(tempUser.getProfile().getImage().isEmpty())) {
            final Activity activity = getActivity();
            Glide.with(activity)
                    .load(tempUser.getProfile().getImage())
                    .asBitmap()
                    .signature(new StringSignature("" + System.currentTimeMillis()))
                    .placeholder(R.drawable.profile_image_ph)
                    .into(personalDataBinding.profileUserImage);
            personalDataBinding.profileUserImage.setVisibility(View.VISIBLE);
            personalDataBinding.profileUserImagePlaceholder.setVisibility(View.GONE);

            Glide.with(activity)
                    .load(tempUser.getProfile().getImage())
                    .asBitmap()
                    .placeholder(R.drawable.profile_image_ph)
                    .into(personalDataBinding.imageEditMode);
        } else {
            personalDataBinding.profileUserImage.setImageDrawable(ContextCompat.getDrawable(GalpApplication.getInstance(),
                    R.drawable.profile_image_ph));

            personalDataBinding.imageEditMode.setImageDrawable(ContextCompat.getDrawable(GalpApplication.getInstance(),
                    R.drawable.profile_image_ph));

            personalDataBinding.profileUserImage.setVisibility(View.VISIBLE);
            personalDataBinding.profileUserImagePlaceholder.setVisibility(View.GONE);
        }
        personalDataBinding.takePhoto.setOnClickListener(updateProfilePhoto);
        personalDataBinding.profileUserImagePlaceholder.setOnClickListener(updateProfilePhoto);

        // The fetched or cached user becomes the stored logged user, which isTemporaryUserValid
        // and updateSaveButtonState read back.
        UserUtils.updateUserData(tempUser);
    }

    /**
     * Lists the genders and, on selection, shows the chosen label and stores the one-based code in
     * the working user; for example, the third entry becomes gender 3.
     */
    private void openGenderDialog() {
        final String[] genders = getResources().getStringArray(R.array.genders);
        Utils.hideKeyboard(personalDataBinding.activityProfileUserGenderEditText);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                GalpApplication.getInstance());
        builder.setTitle(getString(R.string.edit_profile_gender));
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
                mGenderSelected = which;
                String selectedText = genders[which];
                personalDataBinding.activityProfileUserGenderEditText.setText(selectedText);
                arg0.dismiss();

                if (isTemporaryUserValid()) {
                    mTemporaryUser.setGender(mGenderSelected + 1);
                    updateSaveButtonState();
                }
            }
        });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads the city list for the autocomplete adapter, taking it from the "preferences_v2:cities"
     * cache unless an update is requested or nothing is cached yet. Either way the request is made
     * for the country_code string resource, the result is written back to the cache and then
     * handed to the adapter.
     */
    private void fetchListOfCities(final boolean isUpdate) {
        final Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) return;
        final BundleOfCities listOfCities = Utils.getObjectFromSettings(activity, "preferences_v2:cities", BundleOfCities.class);
        if (isUpdate || listOfCities == null) {
            Call<BaseModel<List<City>>> call;
            LoginResponse user = Utils.getObjectFromSettings(activity, "preferences_v2:session", LoginResponse.class);
            if (isUpdate && user != null) {
                call = ProfileClient.getInstance()
                        .getCities(getString(R.string.country_code));

            } else {
                call = ProfileClient.getInstance().getCities(getString(
                        R.string.country_code));
            }

            call.enqueue(new Callback<BaseModel<List<City>>>() {
                @Override
                public void onResponse(Response<BaseModel<List<City>>> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        List<City> citys = response.body().getData();
                        if (citys != null) {
                            BundleOfCities listOfCities = new BundleOfCities(citys);
                            if (GalpApplication.getInstance().isLogEnabled())
                                Log.d(Globals.TAG, "Update Cities List: " + citys.toString());
                            Activity a = getActivity();
                            // The cache is written only while the activity is valid, but the
                            // adapter below is updated in any case.
                            if (BaseActivity.validateActivity(a))
                                Utils.saveObjectToSettings(a, "preferences_v2:cities", listOfCities);
                            mCityAutoCompleteAdapter.setListOfAllCities(listOfCities);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {

                }
            });
        } else {
            mCityAutoCompleteAdapter.setListOfAllCities(listOfCities);
        }
    }

    // ======================================================
    // Listeners
    // ======================================================

    private View.OnClickListener updateProfilePhoto = new View.OnClickListener() {
        // On Android 6.0 and later the storage and camera permissions are checked at runtime
        // first; earlier versions get them at install time, so the dialog opens directly.
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (BaseActivity.validateActivity(activity)) Utils.hideKeyboard(activity);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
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
     * On focus the clear button is shown and the box is marked as in use. On losing focus after
     * the user typed without picking a suggestion, the first current suggestion becomes the city,
     * or, when there are none, the working user's city is put back in the box.
     */
    private View.OnFocusChangeListener mCityAutocompleteClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                focusOnView();
                mCityBoxSelected = true;
            } else {
                Utils.hideKeyboard(view);
                personalDataBinding.activityProfileUserCityClear.setVisibility(View.GONE);
                if (mCityBoxSelected) {
                    if (mCityAutoCompleteAdapter.getCount() > 0) {
                        City city = mCityAutoCompleteAdapter.getItem(0);//select first item
                        personalDataBinding.activityProfileUserCityAutocomplete.setText(city.getName());
                        if (isTemporaryUserValid()) {
                            mTemporaryUser.setCity(city.getName());
                            updateSaveButtonState();
                        }
                    } else {
                        if (isTemporaryUserValid()) {
                            personalDataBinding.activityProfileUserCityAutocomplete.setText(mTemporaryUser.getCity());
                            updateSaveButtonState();
                        }
                    }
                }
            }
        }
    };

    /**
     * Any focus change moves focus to the container, so the birthday field never keeps focus or
     * the keyboard.
     */
    private View.OnFocusChangeListener birthDateEditTextClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            personalDataBinding.fragmentProfileMyData.requestFocus();
        }
    };

    /**
     * Gaining focus opens the gender dialog; focus is then moved away so the next tap gains focus
     * again and reopens the dialog.
     */
    private View.OnFocusChangeListener sextEditTextClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                openGenderDialog();
            }
            personalDataBinding.fragmentProfileMyData.requestFocus();
        }
    };

    /**
     * Request code shared by requestStoragePermissions and onRequestPermissionsResult to recognise
     * this permission request.
     */
    private static final int REQUEST_FOR_STORAGE_PERMISSION = 142;

    //===========================================================================
    //take/pick photo callbacks
    //===========================================================================
    @Override
    public void onError(String s) {
        // The error message from the chooser is ignored; the user always sees the same generic
        // upload error.
        final Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) return;
        Utils.showSnackbar(activity, getString(R.string.upload_photo_error));
    }

    /**
     * Decodes the chosen file in two passes: first only its bounds, then a downsampled copy sized
     * for a 300 by 300 target. It then corrects the orientation from the EXIF data and shows the
     * result in the edit-mode image view.
     */
    @Override
    public void onImageChosen(final ChosenImage image) {
        Activity activity = getActivity();
        if (!BaseActivity.validateActivity(activity)) return;
        File imageFile = new File(image.getFilePathOriginal());
        if (imageFile.exists()) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile returns no pixels and only fills the width
            // and height in options, which the sample-size calculation needs.
            options.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            options.inSampleSize = Utils.calculateInSampleSize(options, PROFILE_IMAGE_MAX_SIZE, PROFILE_IMAGE_MAX_SIZE);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            bitmap = ExifUtil.rotateBitmap(imageFile.getAbsolutePath(), bitmap);
            userImageChosen = bitmap;
            // The view changes are posted to the UI thread so they run there whichever thread
            // delivers the chooser callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    personalDataBinding.imageEditMode.setImageBitmap(userImageChosen);
                    personalDataBinding.profileUserImagePlaceholder.setVisibility(View.GONE);

                    if (isTemporaryUserValid()) {
                        // A null profile is how the working user records that the photo changed;
                        // updateSaveButtonState treats it as a difference.
                        mTemporaryUser.setProfile(null);
                        updateSaveButtonState();
                    }
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkStoragePermissions() {
        return ContextCompat.checkSelfPermission(ContextProvider.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ContextProvider.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(ContextProvider.getAppContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        // When the system reports that a rationale should be shown, the explanation snackbar comes
        // first and its OK action makes the request. Otherwise the request goes out directly; the
        // result arrives in onRequestPermissionsResult.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (BaseActivity.validateActivity(getActivity())) {
                Utils.showSnackbar(getActivity(), getResources().getString(R.string.upload_photo_explanation), getString(android.R.string.ok),
                        new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View view) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_FOR_STORAGE_PERMISSION);
                            }
                        });
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_FOR_STORAGE_PERMISSION);
        }
    }


    // ======================================================
    // callbacks
    // ======================================================

    @Override
    protected boolean hasToolbar() {
        return true;//use toolbar
    }

    @Override
    public void onSessionTokenExpired() {
        UserUtils.removeUserFromPreferences();
    }

    private void showLoginFragment() {
        // The reference is kept so onEvent can remove this exact login fragment once login
        // succeeds.
        mLoginFragment = LoginSelectionFragment.newInstance();
        replaceFragment(R.id.data_container_view, mLoginFragment);
    }

    public void onEvent(LoginCompleteEvent eventData) {
        // A failed login leaves the login fragment in place.
        if (eventData.isSuccess()) {
            removeCurrentFragment(mLoginFragment);
            mLoginFragment = null;
            restartFragmentData();
        }
    }

    /**
     * Posted when the personal data changes; the screen is rebuilt from the session stored in
     * settings and fetched again.
     */
    public void onEvent(PersonalDataChangedEvent eventData) {
        restartFragmentData();
    }

    private void restartFragmentData() {
        // Clearing the cached response makes setContent read the session from settings again
        // instead of reusing the old one.
        loginResponse = null;
        initViews();
        setContent();
    }


    // ======================================================
    // Callbacks
    // ======================================================
    private View.OnClickListener mLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Logout is left to ProfileManager, which receives the default EventBus.
            new ProfileManager(getContext(), EventBus.getDefault()).logout();
        }
    };
}
