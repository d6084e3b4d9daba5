/*
 * Lets a logged-in user edit their profile and send the changes to the server. onAttach requires
 * the host to implement OnSessionTokenExpiredListener and onCreateView inflates the binding.
 * onActivityCreated then wires the views in initViews before setContent fills them, first from the
 * cached session and then from fetchUser. Watchers, dialogs and the date picker copy name, email,
 * phone, tax number, birthday, gender and city edits into mTemporaryUser, while the plate and
 * postal watchers insert separators as the user types. saveUser reads the form again, builds a new
 * User that carries any chosen photo as Base64, and sends it through ProfileClient; on success it
 * posts PersonalDataChangedEvent and pops the back stack.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.crashlytics.android.Crashlytics;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;

import de.greenrobot.event.EventBus;

import zenvolio.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import pt.galp.android.zenvolio.BaseModel;
import pt.galp.android.zenvolio.ContextProvider;
import pt.galp.android.zenvolio.GalpApplication;
import pt.galp.android.zenvolio.GalpBaseFragment;
import pt.galp.android.zenvolio.Globals;
import pt.galp.android.zenvolio.OnSessionTokenExpiredListener;
import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.databinding.FragmentPersonalDataEditBinding;
import pt.galp.android.zenvolio.eventbus.PersonalDataChangedEvent;
import pt.galp.android.zenvolio.localytics.LocalyticsEvent;
import pt.galp.android.zenvolio.models.BundleOfCities;
import pt.galp.android.zenvolio.models.City;
import pt.galp.android.zenvolio.models.CityPostal;
import pt.galp.android.zenvolio.models.LoginResponse;
import pt.galp.android.zenvolio.models.User;
import pt.galp.android.zenvolio.profile.ProfileClient;
import pt.galp.android.zenvolio.profile.city.CityAutoCompleteAdapter;
import pt.galp.android.zenvolio.profile.personaldata.datePicker.CustomDatePicker;
import pt.galp.android.zenvolio.utils.APIUtils;
import pt.galp.android.zenvolio.utils.ExifUtil;
import pt.galp.android.zenvolio.utils.UserUtils;
import pt.galp.android.zenvolio.utils.Utils;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PersonalDataEditFragment extends GalpBaseFragment implements ImageChooserListener {

    public static final String FRAG_TAG = "ProfileFragment";

    public static PersonalDataEditFragment newInstance() {
        return new PersonalDataEditFragment();
    }

    /**
     * Target width and height passed to Utils.calculateInSampleSize when a picked image is decoded
     * in onImageChosen. saveUser later resizes separately, to 500 by 500, before upload.
     */
    public static final int PROFILE_IMAGE_MAX_SIZE = 300;
    protected LoginResponse loginResponse;
    /**
     * Set to true both when a new picture is chosen and when the photo is cleared. With no bitmap
     * held, saveUser then sends an empty image string instead of null.
     */
    protected boolean userImageWasChanged;
    /**
     * Bitmap decoded in onImageChosen. It is recycled and set back to null by clearPhotoListener,
     * and saveUser compresses it when it is not null.
     */
    protected Bitmap userImageChosen;
    /**
     * Holds the birthday behind the picker. birthDateSetListener replaces it with a clone instead
     * of changing it in place, so a rejected future date leaves it untouched.
     */
    protected Calendar birthdateCalendar = Calendar.getInstance();
    /**
     * Working copy that the watchers and dialogs write into. isTemporaryUserValid loads it lazily
     * from UserUtils.getLoggedUser, and setUserContent points it at the same object as mStartUser.
     */
    protected User mTemporaryUser;
    protected OnSessionTokenExpiredListener mOnSessionTokenExpiredListener;
    /**
     * Records which chooser, pick or capture, was launched last.
     */
    private int chooserType;
    /**
     * Path returned by ImageChooserManager.choose(). It is kept in the saved state under
     * "media_path" so onActivityResult can rebuild the manager if the fragment is recreated while
     * the camera or gallery is open.
     */
    private String filePath;
    private FragmentPersonalDataEditBinding personalDataEditBinding;
    private ImageChooserManager imageChooserManager;
    private Context mContext;
    private CityAutoCompleteAdapter mCityAutoCompleteAdapter;
    private View mView;
    private User mStartUser;
    /**
     * Zero-based index into R.array.genders, so 0 to 2 stand for server genders 1 to 3. Starts at
     * -1, becomes 999 after the gender is cleared, and getSelectedGender turns every value outside
     * 0 to 2 into an empty string.
     */
    private int mGenderSelected = -1;
    /**
     * Becomes true once the picker sets a valid date. saveUser then takes the birthday from
     * birthdateCalendar instead of parsing the field text.
     */
    private boolean updateBirthday = false;
    /**
     * Set to true the first time the city box gains focus, and no shown code sets it back. While
     * it is true, losing focus fills the city from the suggestions.
     */
    private boolean mCityBoxSelected = false;
    private MenuItem mSaveItem;
    /**
     * Blocks a second save while a request is running. It is set just before enqueue and cleared
     * in both onResponse and onFailure.
     */
    private boolean isSaving = false;
    /**
     * The picked date is applied to a clone so a rejected date does not change birthdateCalendar.
     * For example, year 1990, month 2 and day 5 (months start at zero) show as "05-03-1990" and
     * are stored in the temporary user as "1990-03-05". A date after the current moment only shows
     * a warning snackbar.
     */
    private final CustomDatePicker.OnDateSetListener birthDateSetListener = (view, year1, monthOfYear, dayOfMonth) -> {
        Calendar pickedCalendar = (Calendar) birthdateCalendar.clone();
        pickedCalendar.set(year1, monthOfYear, dayOfMonth);
        Calendar currentCalendar = Calendar.getInstance();
        if (pickedCalendar.after(currentCalendar)) {
            Utils.showSnackbar(getActivity(),
                    this.getResources().getString(R.string.edit_profile_date_invalid_warning));
        } else {
            birthdateCalendar = pickedCalendar;
            personalDataEditBinding.activityProfileUserBirthdayEditText.setText(
                    Utils.dateToString(birthdateCalendar.getTime(),
                            "dd-MM-yyyy"));
            String dateFormatted = Utils.dateToString(birthdateCalendar.getTime(), "yyyy-MM-dd");

            updateBirthday = true;
            if (isTemporaryUserValid()) {
                mTemporaryUser.setBirthday(dateFormatted);
                updateSaveButtonState();
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The binding is kept in a field, and every other method reaches its views through it, so
        // none of them can run before this inflate.
        personalDataEditBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                R.layout.fragment_personal_data_edit, container, false);
        return personalDataEditBinding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // filePath is restored before anything else so that a chooser result arriving after
            // recreation can reinitialize ImageChooserManager with the right path.
            filePath = savedInstanceState.getString("media_path", filePath);
        }
        // initViews has to run before setContent. The watchers it registers fire on the setText
        // calls in setUserContent and show or hide the clear icons.
        initViews();
        setContent();
        // A picker still shown under the "Calendar" tag that openDateDialog uses gets this
        // instance's listener again, so a date chosen in it reaches birthDateSetListener.
        Fragment shownPicker = getFragmentManager().findFragmentByTag("Calendar");
        if (shownPicker instanceof CustomDatePicker) {
            ((CustomDatePicker) shownPicker).setOnDateSetListener(birthDateSetListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("media_path", filePath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int onGetHomeResourceId() {
        return R.drawable.ic_action_close;
    }

    protected void initViews() {

        // Without a view there is nothing to bind, so all wiring is skipped.
        mView = getView();
        if (mView == null) {
            return;
        }

        // mContext is later used by saveUser for the network check and by onImageChosen for Glide.
        mContext = getActivity();

        EditText etProfileUserEmail = personalDataEditBinding.activityProfileUserEmailEditText;
        etProfileUserEmail.addTextChangedListener(changedEmailEditText);

        EditText etProfileUserPhone = personalDataEditBinding.etProfileUserPhone;
        etProfileUserPhone.addTextChangedListener(changedPhoneEditText);

        EditText etProfileUserName = personalDataEditBinding.etProfileUserName;
        etProfileUserName.addTextChangedListener(limitLinesTextWatcher);

        EditText etProfileUserBirth = personalDataEditBinding.activityProfileUserBirthdayEditText;
        etProfileUserBirth.addTextChangedListener(changedBirthDayEditText);

        EditText etProfileUserNif = personalDataEditBinding.etProfileUserNif;
        etProfileUserNif.addTextChangedListener(changedNifEditText);

        EditText etProfileUserPlateCar = personalDataEditBinding.etProfileUserPlateCar;
        etProfileUserPlateCar.addTextChangedListener(changedLicenseEditText);

        EditText etProfileUserPlateMoto = personalDataEditBinding.etProfileUserPlateMoto;
        etProfileUserPlateMoto.addTextChangedListener(changedMotoLicenseEditText);

        // Both plate fields get the same key listener, length limit and caps filter before any
        // text is loaded.
        setLicensePlateFlags(etProfileUserPlateCar);
        setLicensePlateFlags(etProfileUserPlateMoto);

        EditText etProfileUserPostal = personalDataEditBinding.etProfileUserPostal;
        etProfileUserPostal.addTextChangedListener(changedPostalEditText);

        // Because the two literals are equal, the first branch runs. Postal input accepts only
        // digits and "-" and is capped at 8 characters, the length of a code such as "1234-567"
        // that changedPostalEditText builds.
        if ("pt".equals("pt")) {
            etProfileUserPostal.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
            etProfileUserPostal.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8)
            });
        } else if ("pt".equals("es")) {
            etProfileUserPostal.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            etProfileUserPostal.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(5)
            });
        }

        EditText etProfileUserGender = personalDataEditBinding.activityProfileUserGenderEditText;
        etProfileUserGender.addTextChangedListener(changedGenderEditText);

        personalDataEditBinding.userHasCar.tvSwitchTitle.setText(R.string.edit_profile_car_driver);

        // Toggling a switch shows or hides the matching plate row. The car switch passes true and
        // the motorbike switch passes false to setLicensePlatesState.
        personalDataEditBinding.userHasCar.switchSettings.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setLicensePlatesState(true, b);
                    }
                }
        );

        personalDataEditBinding.userHasMoto.tvSwitchTitle.setText(R.string.edit_profile_motorbike_driver);
        personalDataEditBinding.userHasMoto.switchSettings.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        setLicensePlatesState(false, b);
                    }
                }
        );

        setClearButtonListeners();

        personalDataEditBinding.activityProfileUserCityAutocomplete
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        focusOnView();
                    }
                });

        // The dropdown starts filtering only after three characters have been typed.
        personalDataEditBinding.activityProfileUserCityAutocomplete.setThreshold(3);

        personalDataEditBinding.activityProfileUserCityAutocomplete.setOnFocusChangeListener(mCityAutocompleteClick);

        mCityAutoCompleteAdapter = new CityAutoCompleteAdapter(LayoutInflater.from(getContext()));

        personalDataEditBinding.activityProfileUserCityAutocomplete.setAdapter(mCityAutoCompleteAdapter);

        // On the keyboard Done action, focus moves to dataContainer. This makes the city box lose
        // focus, which lets mCityAutocompleteClick fill the city. Returning false leaves the
        // default editor handling in place.
        personalDataEditBinding.activityProfileUserCityAutocomplete.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            Utils.hideKeyboard(personalDataEditBinding
                                    .activityProfileUserCityAutocomplete);
                            personalDataEditBinding.dataContainer.requestFocus();
                        }
                        return false;
                    }
                });


        // Called after the listeners are attached, so the fields are editable by the time
        // setContent fills them.
        enableEditMode();

        personalDataEditBinding.activityProfileUserCityAutocomplete.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // An empty city hides its clear icon, and any text hides the location
                        // hint. Neither icon nor hint is shown again here.
                        if (charSequence.toString().isEmpty()) {
                            personalDataEditBinding.ivClearLocation.setVisibility(View.GONE);
                        } else {
                            personalDataEditBinding.tvLocationHint.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                }
        );

        // Tapping anywhere in the email row focuses the field and asks the input method to show
        // the keyboard.
        personalDataEditBinding.emailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDataEditBinding.activityProfileUserEmailEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(personalDataEditBinding.activityProfileUserEmailEditText,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });

        personalDataEditBinding.birthdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialog();
            }
        });

        // The focus listener is set again before the focus request, so taking focus runs
        // mCityAutocompleteClick and marks the city box as selected.
        personalDataEditBinding.cityContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDataEditBinding.activityProfileUserCityAutocomplete.requestFocus();
                personalDataEditBinding.activityProfileUserCityAutocomplete
                        .setOnFocusChangeListener(mCityAutocompleteClick);

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(personalDataEditBinding.activityProfileUserCityAutocomplete,
                        InputMethodManager.SHOW_IMPLICIT);
            }
        });

        personalDataEditBinding.sexContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGenderDialog();
                }
        });

    }

    /**
     * Each clear icon empties its field. The field's watcher then updates mTemporaryUser where it
     * tracks that field and hides the icon.
     */
    private void setClearButtonListeners() {
        personalDataEditBinding.ivClearPhone.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        personalDataEditBinding.etProfileUserPhone.setText("");
                    }
                });

        // Only the text is cleared. updateBirthday may still be true, but saveUser checks for
        // empty text first and so sends "" as the birthday.
        personalDataEditBinding.ivClearDob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDataEditBinding.activityProfileUserBirthdayEditText.setText("");
            }
        });

        personalDataEditBinding.ivClearNif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDataEditBinding.etProfileUserNif.setText("");
            }
        });

        personalDataEditBinding.ivClearPlateCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDataEditBinding.etProfileUserPlateCar.setText("");
            }
        });

        personalDataEditBinding.ivClearPlateMoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDataEditBinding.etProfileUserPlateMoto.setText("");
            }
        });

        // Clearing the postal code also clears the city, because fetchLocalByPostalCode fills the
        // city from the postal code.
        personalDataEditBinding.ivClearPostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personalDataEditBinding.etProfileUserPostal.setText("");
                personalDataEditBinding.activityProfileUserCityAutocomplete.setText("");
            }
        });

        // setCity is used so that clearing does not open the suggestion dropdown.
        personalDataEditBinding.ivClearLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCity("");
            }
        });

        // Setting 999 makes getSelectedGender return "", which getUserBaseModelCallImage sends as
        // gender 999. The same 999 is put straight into mTemporaryUser, which has to be non-null
        // here.
        personalDataEditBinding.ivClearSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGenderSelected = 999;
                mTemporaryUser.setGender(999);
                personalDataEditBinding.activityProfileUserGenderEditText.setText("");
            }
        });


    }

    /**
     * The adapter is detached while the text is set, so the programmatic text does not start
     * filtering or open the dropdown. It is then attached again so later typing still gets
     * suggestions.
     */
    private void setCity(String text) {
        personalDataEditBinding.activityProfileUserCityAutocomplete.setAdapter(null);
        personalDataEditBinding.activityProfileUserCityAutocomplete.setText(text);
        personalDataEditBinding.activityProfileUserCityAutocomplete.setAdapter(mCityAutoCompleteAdapter);
    }

    /**
     * Removes the field underlines and enables the inputs. The city box is the only field left
     * disabled here, and the row click handlers give focus to it.
     */
    private void enableEditMode() {

        personalDataEditBinding.etProfileUserName.setBackground(null);
        personalDataEditBinding.activityProfileUserEmailEditText.setBackground(null);
        personalDataEditBinding.etProfileUserPhone.setBackground(null);
        personalDataEditBinding.activityProfileUserBirthdayEditText.setBackground(null);
        personalDataEditBinding.etProfileUserNif.setBackground(null);
        personalDataEditBinding.etProfileUserPlateCar.setBackground(null);
        personalDataEditBinding.etProfileUserPostal.setBackground(null);
        personalDataEditBinding.activityProfileUserGenderEditText.setBackground(null);
        personalDataEditBinding.activityProfileUserCityAutocomplete.setBackground(null);
        personalDataEditBinding.etProfileUserPlateMoto.setBackground(null);

        personalDataEditBinding.activityProfileUserEmailEditText.setEnabled(true);
        personalDataEditBinding.etProfileUserPhone.setEnabled(true);
        personalDataEditBinding.activityProfileUserBirthdayEditText.setEnabled(true);
        personalDataEditBinding.etProfileUserNif.setEnabled(true);
        personalDataEditBinding.etProfileUserPlateCar.setEnabled(true);
        personalDataEditBinding.etProfileUserPostal.setEnabled(true);
        personalDataEditBinding.activityProfileUserGenderEditText.setEnabled(true);
        personalDataEditBinding.activityProfileUserCityAutocomplete.setEnabled(false);
        personalDataEditBinding.etProfileUserName.setEnabled(true);
        personalDataEditBinding.etProfileUserPlateMoto.setEnabled(true);

        personalDataEditBinding.editModeContainer.setVisibility(View.VISIBLE);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnSessionTokenExpiredListener. A 401 from fetchUser
            // or saveUser calls it, and a host that does not implement it fails here at attach
            // time with a descriptive ClassCastException.
            mOnSessionTokenExpiredListener = (OnSessionTokenExpiredListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSessionTokenExpiredListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        Activity fragmentActivity = getActivity();

        if (!(BaseActivity.validateActivity(fragmentActivity))) {
            return;
        }

        // The save action is added only for a logged-in user. Otherwise mSaveItem stays null and
        // updateSaveButtonState returns at once.
        if (UserUtils.isLoggedIn()) {
            menu.clear();

            fragmentActivity.getMenuInflater().inflate(R.menu.menu_profile_edit, menu);

            mSaveItem = menu.findItem(R.id.action_check);
            // The item uses a custom action view, so the click is handled by a listener on that
            // view, which calls saveUser.
            mSaveItem.setActionView(R.layout.layout_menu_profile_options_save);

            ((LinearLayout) mSaveItem.getActionView()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveUser();
                }
            });
        }

    }

    @Override protected String onGetFragmentTitle() {
        return getString(R.string.edit_profile);
    }

    /**
     * Lazily loads the logged user into mTemporaryUser. It returns false only when there is
     * neither a loaded user nor a logged one, and callers skip their update in that case.
     */
    public boolean isTemporaryUserValid() {

        if (mTemporaryUser == null) {
            mTemporaryUser = UserUtils.getLoggedUser();
        }

        return mTemporaryUser != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, which leaves the current photo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE) {
                // 291 and 294 are the request codes set in chooseImage and takePicture. If the
                // manager is gone, a new one is built for that code and pointed at filePath, the
                // path choose() returned. The result is then submitted to the manager.
                if (imageChooserManager == null) {
                    imageChooserManager = new ImageChooserManager(this, requestCode, false);
                    imageChooserManager.setImageChooserListener(this);
                    imageChooserManager.reinitialize(filePath);
                }
                imageChooserManager.submit(requestCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == Globals.MY_PERMISSIONS_REQUEST_STORAGE) {

            // Permissions are requested in the order write storage, read storage, camera, so only
            // the write-storage result is checked before the image dialog opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchImageDialog();
            } else {
                if (BaseActivity.validateActivity(getActivity())) {
                    // Permission Denied
                    Utils.showSnackbar(getActivity(),
                            getResources().getString(R.string.upload_photo_explanation));
                }

            }
        }
    }

    /**
     * Compares the logged user with mTemporaryUser field by field: name, then email (both ignoring
     * case), profile presence, gender, birthday and city. It returns at the first difference.
     * Callers either check isTemporaryUserValid first or run right after setUserContent, so
     * mTemporaryUser is set when this dereferences it.
     */
    protected void updateSaveButtonState() {

        if (mSaveItem != null) {

            User user = UserUtils.getLoggedUser();

            if (user == null) {
                return;
            }

            if ((user.getFullName() != null && !user.getFullName()
                    .equalsIgnoreCase(mTemporaryUser.getFullName()))
                    || (user.getFullName() == null && mTemporaryUser.getFullName() != null)) {
                return;

            }

            if ((user.getEmail() != null && !user.getEmail()
                    .equalsIgnoreCase(mTemporaryUser.getEmail()))
                    || (user.getEmail() == null && mTemporaryUser.getEmail() != null)) {
                return;
            }

            if (mTemporaryUser.getProfile() == null) {
                return;
            }

            if (user.getGender() != mTemporaryUser.getGender()) {
                return;
            }

            if ((user.getBirthday() != null && !user.getBirthday()
                    .equalsIgnoreCase(mTemporaryUser.getBirthday()))
                    || (user.getBirthday() == null && mTemporaryUser.getBirthday() != null)) {
                return;
            }

            if ((user.getCity() != null && !user.getCity().equalsIgnoreCase(mTemporaryUser.getCity())
                    || user.getCity() == null && mTemporaryUser.getCity() != null)) {
                return;
            }

        }
    }

    /**
     * The order of R.array.choose_picture_options matters: index 0 opens the gallery and every
     * other index opens the camera.
     */
    private void launchImageDialog() {
        FragmentActivity activity = this.getActivity();
        if (!(BaseActivity.validateActivity(activity))) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(getResources().getStringArray(R.array.choose_picture_options),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            chooseImage();
                        } else {
                            takePicture();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * A new manager is created for each launch and the path from choose() goes into filePath.
     * Exceptions are only printed, so a failed launch leaves the screen unchanged.
     */
    private void chooseImage() {
        chooserType = ChooserType.REQUEST_PICK_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_PICK_PICTURE,
                getString(R.string.app_name), false);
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
     * Same as chooseImage but in capture mode. onActivityResult accepts either request code.
     */
    private void takePicture() {
        chooserType = ChooserType.REQUEST_CAPTURE_PICTURE;
        imageChooserManager = new ImageChooserManager(this, ChooserType.REQUEST_CAPTURE_PICTURE,
                getString(R.string.app_name), false);
        imageChooserManager.setImageChooserListener(this);
        try {
            filePath = imageChooserManager.choose();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setContent() {
        Activity activity = this.getActivity();
        if (!(BaseActivity.validateActivity(activity))) {
            return; // prevent crash
        }
        // The calendar is reset to now, so a later setUserContent without a birthday leaves the
        // picker defaulting to today.
        birthdateCalendar = Calendar.getInstance();

        loginResponse = Utils.getObjectFromSettings(activity, "preferences_v2:session",
                LoginResponse.class);

        // The cached session user is shown at once. fetchUser then replaces it with the server
        // copy when the response arrives.
        if ((loginResponse != null) && loginResponse.getUser() != null) {
            User user = loginResponse.getUser();
            setUserContent(user);
        }

        fetchUser(); // user's personal information
        // false means the cached city list is used when present, and a fetch is made only when
        // none is cached.
        fetchListOfCities(false);
        personalDataEditBinding.activityProfileUserBirthdayEditText
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDateDialog();
                    }
                });

        // The gender field opens its dialog on focus instead of taking typed text.
        personalDataEditBinding.activityProfileUserGenderEditText
                .setOnFocusChangeListener(sextEditTextClick);

    }

    private void fetchUser() {

        // Without a cached session no request is made and the form keeps whatever setContent
        // loaded.
        if (loginResponse != null) {
            Call<BaseModel<User>> call = ProfileClient.getInstance()
                    .getUser(GalpApplication.calculateDeviceTargetScaleIfNecessary(
                            ContextProvider.getAppContext()), getString(R.string.user_data_fields),
                            Utils.getTimezoneDifferenceFromUtc());
            call.enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {

                    if (!BaseActivity.validateActivity(getActivity())) {
                        // prevent crash
                        return;
                    }

                    if (response.isSuccess()) {
                        // A successful response refills every field through setUserContent,
                        // replacing anything typed before it arrived. Failures other than 401 are
                        // ignored.
                        setUserContent(response.body().getData());
                    } else if (response.code() == 401) {
                        mOnSessionTokenExpiredListener.onSessionTokenExpired();
                    }

                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    protected void setUserContent(User user) {
        mStartUser = user;
        // After this, both fields point at the same User object, so later setters on
        // mTemporaryUser are also seen through mStartUser.
        mTemporaryUser = mStartUser;
        // Server genders 1 to 3 become indexes 0 to 2; for example, gender 2 becomes index 1 and
        // shows genders[1]. A server value of 0 becomes -1, which getSelectedGender sends back as
        // an empty string.
        mGenderSelected = user.getGender() - 1; // Adjust from server based array

        String[] genders = this.getResources().getStringArray(R.array.genders);

        if (!TextUtils.isEmpty(user.getFullName())) {
            personalDataEditBinding.etProfileUserName.setText(user.getFullName());
        }
        if (!TextUtils.isEmpty(user.getEmail())) {
            personalDataEditBinding.activityProfileUserEmailEditText.setText(user.getEmail());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
            personalDataEditBinding.etProfileUserPhone.setText(user.getPhone());
        } else {
            // The watchers only run on text changes, so an icon for a field that stays empty is
            // hidden explicitly.
            personalDataEditBinding.ivClearPhone.setVisibility(View.GONE);
        }

        personalDataEditBinding.activityProfileUserBirthdayEditText.setLongClickable(false);
        if (!TextUtils.isEmpty(user.getBirthday())) {

            // Converts the server format to the display format, for example "1990-03-05" to
            // "05-03-1990".
            String dateStr = Utils
                    .formateDateFromstring("yyyy-MM-dd", "dd-MM-yyyy", user.getBirthday());

            // The calendar is parsed in the device time zone. If parsing fails, birthdateCalendar
            // keeps its current value.
            Date date = Utils.stringToDate(user.getBirthday(), "yyyy-MM-dd",
                    TimeZone.getDefault());
            if (date != null) {
                birthdateCalendar = Utils.dateToCalendar(date);
            }

            if (!TextUtils.isEmpty(dateStr)) {
                personalDataEditBinding.activityProfileUserBirthdayEditText.setText(dateStr);
            }

        } else {
            personalDataEditBinding.ivClearDob.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getTaxNumber())) {
            personalDataEditBinding.etProfileUserNif.setText(user.getTaxNumber());
        } else {
            personalDataEditBinding.ivClearNif.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getCity())) {
            setCity(user.getCity());
        } else {
            personalDataEditBinding.ivClearLocation.setVisibility(View.GONE);
        }

        personalDataEditBinding.activityProfileUserGenderEditText.setLongClickable(false);
        // The clear icon is hidden for any gender outside 1 to 3, and in that case the field keeps
        // its previous text.
        if (user.getGender() < 1 || user.getGender() > 3) {
            personalDataEditBinding.ivClearSex.setVisibility(View.GONE);
        }
        if (user.getGender() == 1) {
            personalDataEditBinding.activityProfileUserGenderEditText.setText(genders[0]);
        } else if (user.getGender() == 2) {
            personalDataEditBinding.activityProfileUserGenderEditText.setText(genders[1]);
        } else if (user.getGender() == 3) {
            personalDataEditBinding.activityProfileUserGenderEditText.setText(genders[2]);
        }

        if (user.getProfile() != null && user.getProfile().getImage() != null && !TextUtils
                .isEmpty(user.getProfile().getImage())) {

            // The signature is the current time in milliseconds, so each call uses a new cache key
            // and loads the image again instead of reusing a cached copy.
            Glide.with((Activity) getActivity()).load(user.getProfile().getImage()).asBitmap()
                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .placeholder(R.drawable.profile_image_ph).centerCrop()
                    .into(personalDataEditBinding.imageEditMode);

            personalDataEditBinding.ivClearPhoto.setVisibility(View.VISIBLE);

        } else {
            personalDataEditBinding.ivClearPhoto.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(user.getPostalCode())) {
            personalDataEditBinding.etProfileUserPostal.setText(user.getPostalCode());
        } else {
            personalDataEditBinding.ivClearPostal.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(user.getLicensePlateCar())) {
            personalDataEditBinding.etProfileUserPlateCar.setText(user.getLicensePlateCar());
        }

        if (!TextUtils.isEmpty(user.getLicensePlateMotorbike())) {
            personalDataEditBinding.etProfileUserPlateMoto.setText(user.getLicensePlateMotorbike());
        }

        // Visibility is applied directly because setChecked runs the switch listeners only when
        // the checked state actually changes.
        setLicensePlatesState(true, user.hasCar());
        setLicensePlatesState(false, user.hasMotorBike());

        personalDataEditBinding.userHasMoto.switchSettings.setChecked(user.hasMotorBike());
        personalDataEditBinding.userHasCar.switchSettings.setChecked(user.hasCar());

        personalDataEditBinding.takePhoto.setOnClickListener(updateProfilePhoto);
        personalDataEditBinding.ivClearPhoto.setOnClickListener(clearPhotoListener);

        // The user is handed to UserUtils.updateUserData after the form has been filled.
        UserUtils.updateUserData(user);

    }

    /**
     * The keyboard is hidden first because the dialog replaces typing for this field. The chosen
     * index is stored as mGenderSelected and sent as index plus one; for example, item 2 becomes
     * gender 3.
     */
    private void openGenderDialog() {
        final String[] genders = getResources().getStringArray(R.array.genders);
        Utils.hideKeyboard(personalDataEditBinding.activityProfileUserGenderEditText);

        android.support.v7.app.AlertDialog.Builder builder =
                new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.edit_profile_gender));
        builder.setItems(genders, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mGenderSelected = which;

                String gender = genders[which];

                personalDataEditBinding.activityProfileUserGenderEditText.setText(gender);

                dialog.dismiss();

                if (isTemporaryUserValid()) {
                    mTemporaryUser.setGender(mGenderSelected + 1);
                    updateSaveButtonState();
                }
            }
        });
        android.support.v7.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void openDateDialog() {
        // Start the picker on the current birthday, or today if none is set
        final Calendar cal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        try {
            // The field text is parsed as dd-MM-yyyy; for example, "05-03-1990" starts the picker
            // at 1990, month 2, day 5. Empty or unparsable text throws, the catch leaves today's
            // values, and the picker opens on today.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());
            Date date = simpleDateFormat
                    .parse(personalDataEditBinding.activityProfileUserBirthdayEditText.getText()
                            .toString());
            cal.setTime(date);

            year = cal.get(Calendar.YEAR);
            month = cal.get(Calendar.MONTH);
            day = cal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {

        }

        // The "Calendar" tag lets onActivityCreated find this picker again after recreation.
        CustomDatePicker.newInstance(birthDateSetListener, year, month, day).show(getFragmentManager(), "Calendar");
    }

    protected void saveUser() {

        // Guards run in order: a save already running, a detached activity, then no network. Each
        // ends the call without sending.
        if (isSaving) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (!(BaseActivity.validateActivity(activity))) {
            return;
        }

        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showSnackbar(activity, getString(R.string.network_error));
            return;
        }

        Utils.hideKeyboard(activity);

        // Image encoding: null leaves the photo alone, "" after a change with no bitmap (the photo
        // was cleared), otherwise the new bitmap.
        String encodedImage = null;
        if (userImageWasChanged) {
            encodedImage = ""; // Send empty string to nullify the image if user deleted it
        }

        if (userImageChosen != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The bitmap is resized to fit 500 by 500 and stored as JPEG at quality 60; if
            // Utils.resize returns null, the unresized bitmap is compressed instead.
            // Base64.DEFAULT wraps the output with line breaks.
            Bitmap mBitmap = Utils.resize(userImageChosen, 500, 500);
            if (mBitmap != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            } else {
                userImageChosen.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
            }
            encodedImage = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        }

        String genderToSend = getSelectedGender();
        String birthdayToSend = "";

        String birthday = "";

        // A date picked in this session is sent from birthdateCalendar as yyyy-MM-dd, for example
        // 5 March 1990 -> "1990-03-05". Otherwise the field text is converted from dd-MM-yyyy to
        // yyyy-MM-dd, and "" is sent after the clear icon.
        if (!TextUtils.isEmpty(
                personalDataEditBinding.activityProfileUserBirthdayEditText.getText().toString())
                && updateBirthday) {
            birthday = Utils.dateToString(birthdateCalendar.getTime(), "yyyy-MM-dd");
        } else {
            birthday = personalDataEditBinding.activityProfileUserBirthdayEditText.getText()
                    .toString();
            if (!TextUtils.isEmpty(birthday)) {
                birthday = Utils.formateDateFromstring("dd-MM-yyyy", "yyyy-MM-dd", birthday);
            }
        }
        birthdayToSend = birthday;

        /**
         * Check loginResponse as null because if user make click on save button without waiting
         * to update
         * data from server loginResponse is null and app crash
         **/
        if (loginResponse == null) {
            loginResponse = Utils.getObjectFromSettings(activity, "preferences_v2:session",
                    LoginResponse.class);
        }

        // isSaving is set only when a request is actually enqueued, so a missing session does not
        // lock saving.
        if (loginResponse != null) {
            isSaving = true;
            Call<BaseModel<User>> call = getUserBaseModelCallImage(encodedImage, genderToSend,
                    birthdayToSend);
            call.enqueue(new Callback<BaseModel<User>>() {
                @Override
                public void onResponse(Response<BaseModel<User>> response, Retrofit retrofit) {
                    isSaving = false;
                    FragmentActivity activity = getActivity();
                    if (!(BaseActivity.validateActivity(activity))) {
                        return;

                    }

                    if (response.isSuccess()) {
                        Utils.showSnackbar(activity, getString(R.string.profile_updated));

                        // The server's copy refills the form and becomes the new start user before
                        // the event is posted and the screen is closed.
                        setUserContent(response.body().getData());
                        updateSaveButtonState();
                        transitionPersonalDataFragment();
                    } else if (response.code() == 401) {
                        mOnSessionTokenExpiredListener.onSessionTokenExpired();
                    } else if (response.code() == 403) {
                        Utils.showSnackbar(activity, getString(R.string.profile_updated_permission));
                    } else if (response.code() == 401) {
                        mOnSessionTokenExpiredListener.onSessionTokenExpired();
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errormessage = jObjError.getJSONObject("error").getString("message");
                            Utils.showSnackbar(activity, errormessage);
                        } catch (Exception e) {
                            Utils.showSnackbar(activity, APIUtils
                                    .getResponseErrorMessage(response.errorBody(),
                                            getString(R.string.profile_updated_error)));

                        }

                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    isSaving = false;
                    FragmentActivity fragmentActivity = getActivity();
                    if (BaseActivity.validateActivity(fragmentActivity)) {
                        Utils.showSnackbar(fragmentActivity, getString(R.string.profile_updated_error));
                    }
                }
            });
        }
    }

    private void transitionPersonalDataFragment() {
        // Only when still attached. The event is posted before the back stack is popped, so
        // subscribers know to reload the personal data.
        if (isAdded()) {
            EventBus.getDefault().post(new PersonalDataChangedEvent());
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Builds a new User from the current form, not from mTemporaryUser. Email, phone, name and tax
     * number go through getStringFromEditText, so empty ones become null, while postal code, city
     * and both plates are sent as "" when empty. loginResponse must be non-null; saveUser checks
     * this before calling.
     */
    protected Call<BaseModel<User>> getUserBaseModelCallImage(String encodedImage,
                                                              String genderToSend, String birthdayToSend) {

        String city = personalDataEditBinding.activityProfileUserCityAutocomplete.getText().toString();
        TextUtils.isEmpty(personalDataEditBinding.activityProfileUserCityAutocomplete
                .getText().toString());

        User user = new User();
        user.setToken(loginResponse.getAccessToken());
        user.setEmail(getStringFromEditText(personalDataEditBinding.activityProfileUserEmailEditText));
        user.setPhone(getStringFromEditText(personalDataEditBinding.etProfileUserPhone));
        user.setFullName(getStringFromEditText(personalDataEditBinding.etProfileUserName));
        user.setProfile_image(encodedImage);
        // An empty gender string is sent as 999. Otherwise "1" to "3" are parsed into integers.
        user.setGender(genderToSend.isEmpty() ? 999 : Integer.parseInt(genderToSend));
        user.setBirthday(birthdayToSend);
        user.setTaxNumber(getStringFromEditText(personalDataEditBinding.etProfileUserNif));
        user.setPostalCode(personalDataEditBinding.etProfileUserPostal.getText().toString());
        user.setCity(city);
        user.setHasCar(personalDataEditBinding.userHasCar.switchSettings.isChecked());
        user.setLicensePlateCar(personalDataEditBinding.etProfileUserPlateCar.getText().toString());
        user.setHasMotorBike(personalDataEditBinding.userHasMoto.switchSettings.isChecked());
        user.setLicensePlateMotorbike(
                personalDataEditBinding.etProfileUserPlateMoto.getText().toString());
        user.setResolution(GalpApplication.calculateDeviceTargetScaleIfNecessary(
                ContextProvider.getAppContext()));
        user.setFields(getString(R.string.user_data_fields));
        user.setBundle(APIUtils.getCurrentBundleName(ContextProvider.getAppContext()));
        user.setPlatform(String.valueOf(Globals.API_REQ_PLATFORM));
        user.setVersion(String.valueOf(Globals.VERSION_NAME));
        user.setVersion_code(String.valueOf(Globals.VERSION_CODE_NUMBER));
        user.setLocale(ContextProvider.getAppContext().getString(R.string.country_code));

        // Analytics run before the request is built, so they report what is about to be sent even
        // if the update later fails.
        profileChangeValidation(mStartUser, user);

        return ProfileClient.getInstance().updateUserV3Image(user);
    }

    private void profileChangeValidation(User mStartUser, User user) {
        try {
            // Each flag is true when the start user's value differs from the outgoing one. A null
            // field on mStartUser, such as a missing phone, throws inside this call, and the catch
            // then skips the whole event.
            LocalyticsEvent.eventProfileUpdated(!mStartUser.getFullName()
                            .equals(user.getFullName()), !mStartUser.getEmail().equals(user.getEmail()),
                    !mStartUser.getPhone().equals(user.getPhone()), !mStartUser.getBirthday()
                            .equals(user.getBirthday()), mStartUser.getGender() != user.getGender(),
                    //todo add city
                    !mStartUser.getPostalCode().equals(user.getPostalCode()),
                    !mStartUser.getPostalCode()
                            .equals(user.getPostalCode()), !mStartUser.getTaxNumber()
                            .equals(user.getTaxNumber()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps index 0, 1 and 2 to "1", "2" and "3". Any other index, such as -1 or 999, gives "".
     */
    @NonNull protected String getSelectedGender() {
        String genderToSend = "";
        if (mGenderSelected == 0) {
            genderToSend = "1";
        } else if (mGenderSelected == 1) {
            genderToSend = "2";
        } else if (mGenderSelected == 2) {
            genderToSend = "3";
        }
        return genderToSend;
    }

    protected String getStringFromEditText(EditText editText) {
        Editable editable = editText.getText();
        // An empty field gives null instead of "", which keeps that value out of the fields sent
        // as null.
        if (editable == null || editable.toString() == null || editable.toString().isEmpty()) {
            return null;
        } else {
            return editable.toString();
        }
    }

    private void fetchLocalByPostalCode(String postal) {
        Call<BaseModel<CityPostal>> call = ProfileClient.getInstance()
                .getLocalByPostalCode(postal);
        call.enqueue(new Callback<BaseModel<CityPostal>>() {
            @Override
            public void onResponse(Response<BaseModel<CityPostal>> response,
                                   Retrofit retrofit) {
                try {
                    // The city text is replaced by the name for the postal code. Any exception,
                    // such as a null body on an error response, is swallowed and the city is left
                    // as it was.
                    personalDataEditBinding.activityProfileUserCityAutocomplete
                            .setText(response.body().getData().getName());
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    private void fetchListOfCities(boolean force) {
        final FragmentActivity activity = getActivity();
        if (!(BaseActivity.validateActivity(activity))) {
            return;

        }

        // Cities are cached in preferences under "preferences_v2:cities". A cached list goes
        // straight to the adapter with no request.
        final BundleOfCities cities = Utils
                .getObjectFromSettings(activity, "preferences_v2:cities", BundleOfCities.class);
        if (force || cities == null) {

            LoginResponse loginResponse = Utils
                    .getObjectFromSettings(activity, "preferences_v2:session",
                            LoginResponse.class);

            Call<BaseModel<List<City>>> call = null;

            if (force && loginResponse != null) {
                call = ProfileClient.getInstance().getCities(
                        getString(R.string.country_code));

            } else {
                call = ProfileClient.getInstance().getCities(
                        getString(R.string.country_code));
            }

            call.enqueue(new Callback<BaseModel<List<City>>>() {
                @Override
                public void onResponse(Response<BaseModel<List<City>>> response,
                                       Retrofit retrofit) {

                    if (response.isSuccess()) {
                        List<City> cities = response.body().getData();
                        if (cities != null) {
                            // A successful list is cached only while the activity is still valid,
                            // but it is handed to the adapter either way.
                            BundleOfCities bundleOfCities = new BundleOfCities(cities);
                            if (GalpApplication.getInstance().isLogEnabled()) {
                                Log.d(Globals.TAG, "Update Cities List: " + cities.toString());
                            }
                            Activity activity = getActivity();
                            if ((BaseActivity.validateActivity(activity))) {
                                Utils.saveObjectToSettings(activity, "preferences_v2:cities",
                                        bundleOfCities);
                            }

                            mCityAutoCompleteAdapter.setListOfAllCities(bundleOfCities);

                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        } else {
            mCityAutoCompleteAdapter.setListOfAllCities(cities);
        }
    }

    @Override
    public void onImageChosen(ChosenImage chosenImage) {
        final Activity activity = getActivity();
        if (!(BaseActivity.validateActivity(activity))) {
            // prevent crash
            return;
        }

        File file = new File(chosenImage.getFilePathOriginal());
        if (file.exists()) {
            // The first decode only reads the image bounds, without allocating pixels, so
            // inSampleSize can be chosen for 300 by 300 before the real decode.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = Utils.calculateInSampleSize(options, PROFILE_IMAGE_MAX_SIZE, PROFILE_IMAGE_MAX_SIZE);
            options.inJustDecodeBounds = false;
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // The path and the decoded bitmap are passed to ExifUtil.rotateBitmap, and its result
            // becomes the chosen image.
            userImageChosen = ExifUtil.rotateBitmap(file.getAbsolutePath(), myBitmap);
            // View updates are posted with runOnUiThread, so they run on the main thread whichever
            // thread delivers this callback.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    personalDataEditBinding.ivClearPhoto.setVisibility(View.VISIBLE);
                    userImageWasChanged = true;
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The bitmap is shown through Glide from lossless PNG bytes, so the preview
                    // matches userImageChosen.
                    userImageChosen.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Glide.with(mContext).load(stream.toByteArray()).asBitmap()
                            .placeholder(R.drawable.profile_image_ph).centerCrop()
                            .into(personalDataEditBinding.imageEditMode);
                }
            });
        }
    }

    @Override
    public void onError(String s) {
        final FragmentActivity activity = getActivity();
        if ((BaseActivity.validateActivity(activity))) {
            Utils.showSnackbar(activity, getString(R.string.upload_photo_error));
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private boolean checkStoragePermissions() {
        // True only when read storage, write storage and camera are all granted, because the
        // dialog offers both gallery and camera.
        return (ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(ContextProvider.getAppContext(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void requestStoragePermissions() {
        // When a rationale is due, the request is made only after the user taps OK on the
        // snackbar. Otherwise all three permissions are requested at once, and the result arrives
        // in onRequestPermissionsResult.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if ((BaseActivity.validateActivity(getActivity()))) {
                // Provide an additional rationale to the user. This would
                // happen if the user denied the request previously, but didn't check
                // the "Don't ask again" checkbox.
                Utils.showSnackbar(getActivity(),
                        getResources().getString(R.string.upload_photo_explanation),
                        getString(android.R.string.ok), new View.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(View v) {
                                // Request permission
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.CAMERA},
                                        Globals.MY_PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
            }
        } else {
            requestPermissions(
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    Globals.MY_PERMISSIONS_REQUEST_STORAGE);
        }
    }

    /**
     * isCarOption selects the car row (true) or the motorbike row (false), and b shows or hides
     * its label, field, clear icon and container together.
     */
    private void setLicensePlatesState(boolean isCarOption, boolean b) {
        if (isCarOption) {
            if (b) {
                personalDataEditBinding.ivClearPlateCar.setVisibility(View.VISIBLE);
                personalDataEditBinding.etProfileUserPlateCar.setVisibility(View.VISIBLE);
                personalDataEditBinding.carLicenseText.setVisibility(View.VISIBLE);
                personalDataEditBinding.carLinear.setVisibility(View.VISIBLE);
            } else {
                personalDataEditBinding.etProfileUserPlateCar.setVisibility(View.GONE);
                personalDataEditBinding.ivClearPlateCar.setVisibility(View.GONE);
                personalDataEditBinding.carLicenseText.setVisibility(View.GONE);
                personalDataEditBinding.carLinear.setVisibility(View.GONE);
            }

        } else {
            if (b) {
                personalDataEditBinding.ivClearPlateMoto.setVisibility(View.VISIBLE);
                personalDataEditBinding.etProfileUserPlateMoto.setVisibility(View.VISIBLE);
                personalDataEditBinding.motoLicenseText.setVisibility(View.VISIBLE);
                personalDataEditBinding.motoLinear.setVisibility(View.VISIBLE);
            } else {
                personalDataEditBinding.etProfileUserPlateMoto.setVisibility(View.GONE);
                personalDataEditBinding.ivClearPlateMoto.setVisibility(View.GONE);
                personalDataEditBinding.motoLicenseText.setVisibility(View.GONE);
                personalDataEditBinding.motoLinear.setVisibility(View.GONE);

            }

        }
    }

    private void setLicensePlateFlags(final EditText editText) {
        if ("pt".equals("pt")) {
            // Plates accept letters, digits and "-", are capped at 8 characters (room for
            // "AB-12-CD") and are upper-cased by AllCaps. The raw input type asks the keyboard for
            // capitals.
            editText.setKeyListener(DigitsKeyListener
                    .getInstance("-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"));
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8),
                    new InputFilter.AllCaps()
            });
            editText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else if ("pt".equals("es")) {
            editText.setKeyListener(DigitsKeyListener
                    .getInstance(" 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"));
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(8),
                    new InputFilter.AllCaps()
            });
            editText.setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        }
    }

    /**
     * Keeps the name within three lines. Text that grows past three lines is reverted to the last
     * accepted text, with the cursor put back where it was before the edit.
     */
    private TextWatcher limitLinesTextWatcher = new TextWatcher() {

        private String text;
        private int lastPos;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            lastPos = personalDataEditBinding.etProfileUserName.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // The watcher removes itself before setText so the revert does not call it again, and
            // adds itself back afterwards.
            personalDataEditBinding.etProfileUserName.removeTextChangedListener(this);

            if (personalDataEditBinding.etProfileUserName.getLineCount() > 3) {
                personalDataEditBinding.etProfileUserName.setText(text);
                personalDataEditBinding.etProfileUserName.setSelection(lastPos);
            } else {
                text = personalDataEditBinding.etProfileUserName.getText().toString();
            }

            personalDataEditBinding.etProfileUserName.addTextChangedListener(this);

            if (isTemporaryUserValid()) {
                // The last accepted text, not the rejected input, goes into mTemporaryUser.
                mTemporaryUser.setFullName(text);
                updateSaveButtonState();
            }
        }
    };

    private TextWatcher changedEmailEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String email = personalDataEditBinding.activityProfileUserEmailEditText.getText().toString();
            if (isTemporaryUserValid()) {
                mTemporaryUser.setEmail(email);
                updateSaveButtonState();
            }
        }
    };

    private TextWatcher changedPhoneEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            // A cleared phone is stored as "" in mTemporaryUser. saveUser still reads the field
            // itself, where empty becomes null.
            if (isTemporaryUserValid()) {
                String phone = "";
                if (personalDataEditBinding.etProfileUserPhone.getText() != null) {
                    phone = personalDataEditBinding.etProfileUserPhone.getText().toString();
                }
                mTemporaryUser.setPhone(phone);
                updateSaveButtonState();
            }

            personalDataEditBinding.ivClearPhone
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

        }
    };

    private TextWatcher changedNifEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (isTemporaryUserValid()) {
                String nif = "";

                if (personalDataEditBinding.etProfileUserNif.getText() != null) {
                    nif = personalDataEditBinding.etProfileUserNif.getText().toString();
                }
                mTemporaryUser.setTaxNumber(nif);
                updateSaveButtonState();
            }

            personalDataEditBinding.ivClearNif
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

        }
    };

    private TextWatcher changedLicenseEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Formats plates as "XX-XX-XX". Typing the second character (i == 1, length 2) appends
        // "-", giving "AB-", and typing the fifth (i == 4) appends the second "-". When
        // backspacing from "AB-" to "AB", i is 2, so no "-" is appended again. Each setText and
        // append here runs this watcher again with the new text.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if ("pt".equals("pt")) {
                // A "-" ending the text is kept only as the third or sixth character. For example,
                // "A-" goes back to "A", and the return stops further checks on the old sequence.
                if (charSequence.length() > 0 && charSequence.toString()
                        .substring(charSequence.length() - 1).equals("-")
                        && (charSequence.toString().length() != 3
                        && charSequence.toString().length() != 6)) {
                    String str = charSequence.toString().substring(0, charSequence.length() - 1);
                    personalDataEditBinding.etProfileUserPlateCar.setText(str);
                    try {
                        personalDataEditBinding.etProfileUserPlateCar
                                .setSelection(charSequence.length() - 1);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    return;
                }

                if (charSequence.toString().length() == 2 && i == 1) {
                    personalDataEditBinding.etProfileUserPlateCar.append("-");
                }

                if (charSequence.toString().length() == 5 && i == 4) {
                    personalDataEditBinding.etProfileUserPlateCar.append("-");
                }

                // Three characters with no "-", for example from a paste, become "AB-C", and the
                // cursor moves past the inserted character.
                if (charSequence.toString().length() == 3 && !charSequence.toString().contains("-")) {
                    personalDataEditBinding.etProfileUserPlateCar
                            .setText(charSequence.toString().substring(0, 2) + "-" + charSequence
                                    .toString()
                                    .substring(2));
                    personalDataEditBinding.etProfileUserPlateCar
                            .setSelection(charSequence.length() + 1);
                }

                // Six characters that are not "XX-XX-" get a "-" after the fifth; for example,
                // "AB-CDE" becomes "AB-CD-E". The cursor is moved only if the new text is long
                // enough.
                if (charSequence.toString().length() == 6 && !charSequence.toString()
                        .matches("^[A-Za-z0-9]{2}-[A-Za-z0-9]{2}-$")) {
                    personalDataEditBinding.etProfileUserPlateCar
                            .setText(charSequence.toString().substring(0, 5) + "-" + charSequence
                                    .toString()
                                    .substring(5));

                    if (personalDataEditBinding.etProfileUserPlateCar.length() >= charSequence.length()+1) {
                        personalDataEditBinding.etProfileUserPlateCar
                                .setSelection(charSequence.length() + 1);
                    }

                }
            } else if ("pt".equals("es")) {
                if (charSequence.length() > 0 && i1 == 0
                        && charSequence.toString().substring(i, i + 1).equals(" ") && i != 4) {
                    String str = charSequence.toString().substring(0, Math.max(0, i))
                            + charSequence.toString().substring(i + 1, charSequence.length());
                    personalDataEditBinding.etProfileUserPlateCar.setText(str);
                    personalDataEditBinding.etProfileUserPlateCar
                            .setSelection(charSequence.length() - 1);
                    return;
                }

                if (charSequence.toString().length() == 4 && i == 3) {
                    personalDataEditBinding.etProfileUserPlateCar.append(" ");
                }

                if (charSequence.toString().length() == 5 && !charSequence.toString().contains(" ")) {
                    personalDataEditBinding.etProfileUserPlateCar
                            .setText(charSequence.toString().substring(0, 4) + " " + charSequence
                                    .toString()
                                    .substring(4));
                    personalDataEditBinding.etProfileUserPlateCar
                            .setSelection(charSequence.length() + 1);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The clear icon follows the field: visible when it has text, gone when it is empty.
            personalDataEditBinding.ivClearPlateCar
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    private TextWatcher changedMotoLicenseEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // Applies the same "XX-XX-XX" rules as the car watcher to the motorbike field.
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if ("pt".equals("pt")) {
                if (charSequence.length() > 0 && charSequence.toString()
                        .substring(charSequence.length() - 1).equals("-")
                        && (charSequence.toString().length() != 3
                        && charSequence.toString().length() != 6)) {
                    String str = charSequence.toString().substring(0, charSequence.length() - 1);
                    personalDataEditBinding.etProfileUserPlateMoto.setText(str);
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setSelection(charSequence.length() - 1);
                    return;
                }

                if (charSequence.toString().length() == 2 && i == 1) {
                    personalDataEditBinding.etProfileUserPlateMoto.append("-");
                }

                if (charSequence.toString().length() == 5 && i == 4) {
                    personalDataEditBinding.etProfileUserPlateMoto.append("-");
                }

                if (charSequence.toString().length() == 3 && !charSequence.toString().contains("-")) {
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setText(charSequence.toString().substring(0, 2) + "-" + charSequence
                                    .toString()
                                    .substring(2));
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setSelection(charSequence.length() + 1);
                }
                if (charSequence.toString().length() == 6 && !charSequence.toString()
                        .matches("^[A-Za-z0-9]{2}-[A-Za-z0-9]{2}-$")) {
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setText(charSequence.toString().substring(0, 5) + "-" + charSequence
                                    .toString()
                                    .substring(5));
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setSelection(charSequence.length() + 1);
                }
            } else if ("pt".equals("es")) {
                if (charSequence.length() > 0 && i1 == 0
                        && charSequence.toString().substring(i, i + 1).equals(" ") && i != 4) {
                    String str = charSequence.toString().substring(0, Math.max(0, i))
                            + charSequence.toString().substring(i + 1, charSequence.length());
                    personalDataEditBinding.etProfileUserPlateMoto.setText(str);
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setSelection(charSequence.length() - 1);
                    return;
                }

                if (charSequence.toString().length() == 4 && i == 3) {
                    personalDataEditBinding.etProfileUserPlateMoto.append(" ");
                }

                if (charSequence.toString().length() == 5 && !charSequence.toString().contains(" ")) {
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setText(charSequence.toString().substring(0, 4) + " " + charSequence
                                    .toString()
                                    .substring(4));
                    personalDataEditBinding.etProfileUserPlateMoto
                            .setSelection(charSequence.length() + 1);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

            personalDataEditBinding.ivClearPlateMoto
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

        }
    };

    private TextWatcher changedPostalEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            // Because the literals are equal, the first branch runs and formats postal codes as
            // "NNNN-NNN". Typing the fourth digit (i == 3) appends "-"; a "-" anywhere but the
            // fifth position is removed; and five characters with no "-", such as "12345", become
            // "1234-5".
            if ("pt".equals("pt")) {

                if (charSequence.length() > 0 && charSequence.toString()
                        .substring(charSequence.length() - 1).equals("-")
                        && (charSequence.toString().length() != 5)) {
                    String str = charSequence.toString().substring(0, charSequence.length() - 1);
                    personalDataEditBinding.etProfileUserPostal.setText(str);
                    personalDataEditBinding.etProfileUserPostal
                            .setSelection(charSequence.length() - 1);
                    return;
                }

                if (charSequence.toString().length() == 4 && i == 3) {
                    personalDataEditBinding.etProfileUserPostal.append("-");
                }

                if (charSequence.toString().length() == 5 && !charSequence.toString()
                        .contains("-")) {
                    personalDataEditBinding.etProfileUserPostal
                            .setText(charSequence.toString().substring(0, 4) + "-" + charSequence
                                    .toString()
                                    .substring(4));
                    personalDataEditBinding.etProfileUserPostal
                            .setSelection(charSequence.length() + 1);
                }

            } else if ("pt".equals("es")) {
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

            personalDataEditBinding.ivClearPostal
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);

            if ("pt".equals("pt")) {
                // A complete 8-character code such as "1234-567" looks up its city. Shorter text
                // makes no request.
                if (editable.length() == 8) {
                    String postal = editable.toString();
                    fetchLocalByPostalCode(postal);
                }
            } else if ("pt".equals("es")) {
                int length = editable.length();
            }
        }
    };

    private TextWatcher changedBirthDayEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only the clear icon is updated. The birthday value itself reaches mTemporaryUser
            // through birthDateSetListener.
            personalDataEditBinding.ivClearDob
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    private TextWatcher changedGenderEditText = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            personalDataEditBinding.ivClearSex
                    .setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        }
    };

    private View.OnClickListener updateProfilePhoto = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            FragmentActivity fragmentActivity = getActivity();

            if (BaseActivity.validateActivity(fragmentActivity)) {
                Utils.hideKeyboard(fragmentActivity);
            }

            // Check for storage permission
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

    private View.OnClickListener clearPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Cancels any pending load and clears the image view before the bitmap is released.
            Glide.clear(personalDataEditBinding.imageEditMode);

            if (userImageChosen != null) {
                // The bitmap is recycled, so the field must be nulled next. Otherwise saveUser
                // would still see a non-null userImageChosen and try to compress a recycled
                // bitmap.
                userImageChosen.recycle();
            }
            personalDataEditBinding.ivClearPhoto.setVisibility(View.GONE);
            // With userImageWasChanged true and no bitmap, the next save sends "" as the image.
            userImageWasChanged = true;
            userImageChosen = null; // Not necessary but it resets the variable

            try {
                // Any exception from the profile image reset is logged to Crashlytics and does not
                // stop the clear.
                if (mTemporaryUser.getProfile() != null) {
                    mTemporaryUser.getProfile().setImage(null);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    };

    private View.OnFocusChangeListener mCityAutocompleteClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {

            if (focus) {
                focusOnView();
                mCityBoxSelected = true;
            } else {
                Utils.hideKeyboard(view);
                // On losing focus after the box was focused, the first item of the adapter's
                // current results replaces the typed text and becomes the temporary city. With no
                // results, the text goes back to mTemporaryUser's city.
                if (mCityBoxSelected) {

                    if (mCityAutoCompleteAdapter.getCount() > 0) {
                        City city = mCityAutoCompleteAdapter.getItem(0);
                        personalDataEditBinding.activityProfileUserCityAutocomplete
                                .setText(city.getName());
                        if (isTemporaryUserValid()) {
                            mTemporaryUser.setCity(city.getName());
                            updateSaveButtonState();
                        }
                    } else {
                        if (isTemporaryUserValid()) {
                            personalDataEditBinding.activityProfileUserCityAutocomplete
                                    .setText(mTemporaryUser.getCity());
                            updateSaveButtonState();
                        }
                    }
                }
            }
        }
    };

    private View.OnFocusChangeListener sextEditTextClick = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            // Focus on the gender field opens the dialog. Focus then moves to dataContainer, so
            // the field can gain focus again and reopen it.
            if (focus) {
                openGenderDialog();
            }
            personalDataEditBinding.dataContainer.requestFocus();

        }
    };

    private void focusOnView() {

    }
}
