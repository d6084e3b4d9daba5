/*
 * Gives calling code typed, final references to the views of the fragment_personal_data_edit
 * layout, plus two nested SettingsSwitchBinding objects for the included switch rows, so no view
 * lookups are needed. Instances come only from the static inflate and bind factories. These hand
 * the layout resource to DataBindingUtil, which creates the concrete subclass that locates the
 * views and passes them to the protected constructor. Factory overloads without a
 * DataBindingComponent pass DataBindingUtil.getDefaultComponent() instead. Every field is assigned
 * exactly once in the constructor, so the set of referenced views is fixed for the lifetime of a
 * binding instance.
 */
package pt.galp.android.zenvolio.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Abstract so that only the view references and factories live here; dirty tracking and executing
 * bindings are left to a subclass, which must supply every view to the constructor.
 */
public abstract class FragmentPersonalDataEditBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final android.support.v7.widget.AppCompatEditText activityProfileUserBirthdayEditText;

  /**
   * City input using the application's own DelayAutoCompleteTextView type rather than a platform
   * widget, so replacing it in the layout also requires changing this field's type.
   */
  @NonNull
  public final pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView activityProfileUserCityAutocomplete;

  @NonNull
  public final android.widget.ProgressBar activityProfileUserCityProgressbar;

  @NonNull
  public final android.support.design.widget.TextInputLayout activityProfileUserCityTextInput;

  /**
   * Declared as a plain EditText, unlike the other editable fields, which are AppCompatEditText;
   * casts in the subclass must match these declared types or construction fails with a
   * ClassCastException.
   */
  @NonNull
  public final android.widget.EditText activityProfileUserEmailEditText;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText activityProfileUserGenderEditText;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView birthDate;

  @NonNull
  public final android.widget.LinearLayout birthdateContainer;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView carLicenseText;

  @NonNull
  public final android.widget.LinearLayout carLinear;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView city;

  @NonNull
  public final android.widget.LinearLayout cityContainer;

  @NonNull
  public final android.widget.FrameLayout dataContainer;

  @NonNull
  public final android.widget.FrameLayout editModeContainer;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView email;

  @NonNull
  public final android.widget.LinearLayout emailContainer;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserName;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserNif;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserPhone;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserPlateCar;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserPlateMoto;

  @NonNull
  public final android.support.v7.widget.AppCompatEditText etProfileUserPostal;

  @NonNull
  public final android.widget.LinearLayout fragmentProfileMyData;

  @NonNull
  public final android.support.v7.widget.AppCompatImageView imageEditMode;

  @NonNull
  public final android.widget.ImageView ivClearDob;

  @NonNull
  public final android.widget.ImageView ivClearEmail;

  @NonNull
  public final android.widget.ImageView ivClearLocation;

  @NonNull
  public final android.widget.ImageView ivClearName;

  @NonNull
  public final android.widget.ImageView ivClearNif;

  @NonNull
  public final android.widget.ImageView ivClearPhone;

  @NonNull
  public final android.support.v7.widget.AppCompatImageView ivClearPhoto;

  @NonNull
  public final android.widget.ImageView ivClearPlateCar;

  @NonNull
  public final android.widget.ImageView ivClearPlateMoto;

  @NonNull
  public final android.widget.ImageView ivClearPostal;

  @NonNull
  public final android.widget.ImageView ivClearSex;

  @NonNull
  public final android.widget.LinearLayout layNameContainer;

  /**
   * Root view of the layout; the subclass fills this from the first slot of its mapped view array.
   */
  @NonNull
  public final android.support.v4.widget.NestedScrollView mainScroll;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView motoLicenseText;

  @NonNull
  public final android.widget.LinearLayout motoLinear;

  @NonNull
  public final android.widget.LinearLayout nifContainer;

  @NonNull
  public final android.widget.LinearLayout phoneContainer;

  @NonNull
  public final android.widget.LinearLayout postalContainer;

  @NonNull
  public final android.widget.LinearLayout profileLinearLayout;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView sex;

  @NonNull
  public final android.widget.LinearLayout sexContainer;

  /**
   * Row that hosts the included switch bound to userHasCar.
   */
  @NonNull
  public final android.widget.LinearLayout switchCarLayout;

  /**
   * Row that hosts the included switch bound to userHasMoto.
   */
  @NonNull
  public final android.widget.LinearLayout switchLayout;

  @NonNull
  public final android.support.v7.widget.AppCompatImageView takePhoto;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView tvLocationHint;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView tvName;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView tvNifLabel;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView tvPhoneLabel;

  @NonNull
  public final android.support.v7.widget.AppCompatTextView tvPostalLabel;

  /**
   * Nested binding for an included settings_switch layout; it has its own views and pending state,
   * which the subclass keeps in step with this binding.
   */
  @NonNull
  public final pt.galp.android.zenvolio.databinding.SettingsSwitchBinding userHasCar;

  @NonNull
  public final pt.galp.android.zenvolio.databinding.SettingsSwitchBinding userHasMoto;

  /**
   * localFieldCount is the number of observable local fields the subclass tracks; the subclass
   * passes 2, one for each nested switch binding. The view arguments must be given in exactly this
   * order, because several share a type and a swap would compile but wire the wrong view to a
   * field.
   */
  protected FragmentPersonalDataEditBinding(android.databinding.DataBindingComponent bindingComponent,
        android.view.View root_, int localFieldCount, android.support.v7.widget.AppCompatEditText activityProfileUserBirthdayEditText,
        pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView activityProfileUserCityAutocomplete,
        android.widget.ProgressBar activityProfileUserCityProgressbar,
        android.support.design.widget.TextInputLayout activityProfileUserCityTextInput,
        android.widget.EditText activityProfileUserEmailEditText, android.support.v7.widget.AppCompatEditText activityProfileUserGenderEditText,
        android.support.v7.widget.AppCompatTextView birthDate, android.widget.LinearLayout birthdateContainer,
        android.support.v7.widget.AppCompatTextView carLicenseText, android.widget.LinearLayout carLinear,
        android.support.v7.widget.AppCompatTextView city, android.widget.LinearLayout cityContainer,
        android.widget.FrameLayout dataContainer, android.widget.FrameLayout editModeContainer,
        android.support.v7.widget.AppCompatTextView email, android.widget.LinearLayout emailContainer,
        android.support.v7.widget.AppCompatEditText etProfileUserName, android.support.v7.widget.AppCompatEditText etProfileUserNif,
        android.support.v7.widget.AppCompatEditText etProfileUserPhone, android.support.v7.widget.AppCompatEditText etProfileUserPlateCar,
        android.support.v7.widget.AppCompatEditText etProfileUserPlateMoto, android.support.v7.widget.AppCompatEditText etProfileUserPostal,
        android.widget.LinearLayout fragmentProfileMyData, android.support.v7.widget.AppCompatImageView imageEditMode,
        android.widget.ImageView ivClearDob, android.widget.ImageView ivClearEmail, android.widget.ImageView ivClearLocation,
        android.widget.ImageView ivClearName, android.widget.ImageView ivClearNif, android.widget.ImageView ivClearPhone,
        android.support.v7.widget.AppCompatImageView ivClearPhoto, android.widget.ImageView ivClearPlateCar,
        android.widget.ImageView ivClearPlateMoto, android.widget.ImageView ivClearPostal, android.widget.ImageView ivClearSex,
        android.widget.LinearLayout layNameContainer, android.support.v4.widget.NestedScrollView mainScroll,
        android.support.v7.widget.AppCompatTextView motoLicenseText, android.widget.LinearLayout motoLinear,
        android.widget.LinearLayout nifContainer, android.widget.LinearLayout phoneContainer,
        android.widget.LinearLayout postalContainer, android.widget.LinearLayout profileLinearLayout,
        android.support.v7.widget.AppCompatTextView sex, android.widget.LinearLayout sexContainer,
        android.widget.LinearLayout switchCarLayout, android.widget.LinearLayout switchLayout,
        android.support.v7.widget.AppCompatImageView takePhoto, android.support.v7.widget.AppCompatTextView tvLocationHint,
        android.support.v7.widget.AppCompatTextView tvName, android.support.v7.widget.AppCompatTextView tvNifLabel,
        android.support.v7.widget.AppCompatTextView tvPhoneLabel, android.support.v7.widget.AppCompatTextView tvPostalLabel,
        pt.galp.android.zenvolio.databinding.SettingsSwitchBinding userHasCar, pt.galp.android.zenvolio.databinding.SettingsSwitchBinding userHasMoto) {
    // Must run first, since the superclass stores the root and component that setContainedBinding
    // and the factories rely on.
    super(bindingComponent, root_, localFieldCount);
    this.activityProfileUserBirthdayEditText = activityProfileUserBirthdayEditText;
    this.activityProfileUserCityAutocomplete = activityProfileUserCityAutocomplete;
    this.activityProfileUserCityProgressbar = activityProfileUserCityProgressbar;
    this.activityProfileUserCityTextInput = activityProfileUserCityTextInput;
    this.activityProfileUserEmailEditText = activityProfileUserEmailEditText;
    this.activityProfileUserGenderEditText = activityProfileUserGenderEditText;
    this.birthDate = birthDate;
    this.birthdateContainer = birthdateContainer;
    this.carLicenseText = carLicenseText;
    this.carLinear = carLinear;
    this.city = city;
    this.cityContainer = cityContainer;
    this.dataContainer = dataContainer;
    this.editModeContainer = editModeContainer;
    this.email = email;
    this.emailContainer = emailContainer;
    this.etProfileUserName = etProfileUserName;
    this.etProfileUserNif = etProfileUserNif;
    this.etProfileUserPhone = etProfileUserPhone;
    this.etProfileUserPlateCar = etProfileUserPlateCar;
    this.etProfileUserPlateMoto = etProfileUserPlateMoto;
    this.etProfileUserPostal = etProfileUserPostal;
    this.fragmentProfileMyData = fragmentProfileMyData;
    this.imageEditMode = imageEditMode;
    this.ivClearDob = ivClearDob;
    this.ivClearEmail = ivClearEmail;
    this.ivClearLocation = ivClearLocation;
    this.ivClearName = ivClearName;
    this.ivClearNif = ivClearNif;
    this.ivClearPhone = ivClearPhone;
    this.ivClearPhoto = ivClearPhoto;
    this.ivClearPlateCar = ivClearPlateCar;
    this.ivClearPlateMoto = ivClearPlateMoto;
    this.ivClearPostal = ivClearPostal;
    this.ivClearSex = ivClearSex;
    this.layNameContainer = layNameContainer;
    this.mainScroll = mainScroll;
    this.motoLicenseText = motoLicenseText;
    this.motoLinear = motoLinear;
    this.nifContainer = nifContainer;
    this.phoneContainer = phoneContainer;
    this.postalContainer = postalContainer;
    this.profileLinearLayout = profileLinearLayout;
    this.sex = sex;
    this.sexContainer = sexContainer;
    this.switchCarLayout = switchCarLayout;
    this.switchLayout = switchLayout;
    this.takePhoto = takePhoto;
    this.tvLocationHint = tvLocationHint;
    this.tvName = tvName;
    this.tvNifLabel = tvNifLabel;
    this.tvPhoneLabel = tvPhoneLabel;
    this.tvPostalLabel = tvPostalLabel;
    this.userHasCar = userHasCar;
    // Links the included switch binding to this binding as its container, so the two are treated
    // as one unit rather than as independent bindings.
    setContainedBinding(this.userHasCar);;
    this.userHasMoto = userHasMoto;
    // Same linking for the second included switch; skipping it would leave that nested binding
    // unattached to this one.
    setContainedBinding(this.userHasMoto);;
  }

  /**
   * Convenience overload that only adds the default binding component.
   */
  @NonNull
  public static FragmentPersonalDataEditBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates the layout resource through DataBindingUtil; when attachToRoot is true the new view
   * is added to root, and root may be null. The cast narrows the generic result to this type.
   */
  @NonNull
  public static FragmentPersonalDataEditBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (FragmentPersonalDataEditBinding)android.databinding.DataBindingUtil.<FragmentPersonalDataEditBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_personal_data_edit, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPersonalDataEditBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPersonalDataEditBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes a null parent and attachToRoot false, so the inflated tree is not attached, and
    // LayoutInflater does not apply parent-derived layout parameters to its root.
    return (FragmentPersonalDataEditBinding)android.databinding.DataBindingUtil.<FragmentPersonalDataEditBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_personal_data_edit, null, false, bindingComponent);
  }
  /**
   * Binds an already inflated view using the default component; the view is expected to be the
   * root of fragment_personal_data_edit.
   */
  public static FragmentPersonalDataEditBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static FragmentPersonalDataEditBinding bind(@NonNull android.view.View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Passes the layout id along with the view so the library can pick the binding class for that
    // layout; the result is cast back to this abstract type.
    return (FragmentPersonalDataEditBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.fragment_personal_data_edit);
  }
}
