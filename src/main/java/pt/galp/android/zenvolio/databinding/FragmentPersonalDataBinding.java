/*
 * Declares the typed view holder for the fragment_personal_data layout: one public final field per
 * exposed view, filled once by the protected constructor, plus static inflate and bind helpers
 * that route through DataBindingUtil with either a given or the default DataBindingComponent. A
 * subclass such as FragmentPersonalDataBindingImpl resolves each view from its mapped slot array
 * and passes it up in the constructor's parameter order. The overloads without a component
 * delegate to those that take one, so the layout id appears in exactly three calls.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView;

/**
 * Abstract because the dirty-flag and executeBindings logic lives in the subclass; this class only
 * holds the views and the factory methods.
 */
public abstract class FragmentPersonalDataBinding extends ViewDataBinding {
  /**
   * The fields are final and set only in the constructor, so each points at the same view for the
   * binding's lifetime; e.g. this one receives slot 17 from the subclass.
   */
  @NonNull
  public final AppCompatEditText activityProfileUserBirthdayEditText;

  @NonNull
  public final DelayAutoCompleteTextView activityProfileUserCityAutocomplete;

  @NonNull
  public final AppCompatImageView activityProfileUserCityClear;

  @NonNull
  public final ProgressBar activityProfileUserCityProgressbar;

  /**
   * The city group of fields (input layout, autocomplete text, progress bar and clear icon) comes
   * from slots 23 to 26 in the subclass mapping.
   */
  @NonNull
  public final TextInputLayout activityProfileUserCityTextInput;

  @NonNull
  public final AppCompatEditText activityProfileUserEmailEditText;

  @NonNull
  public final AppCompatEditText activityProfileUserGenderEditText;

  @NonNull
  public final AppCompatEditText activityProfileUserName;

  @NonNull
  public final AppCompatEditText activityProfileUserNifEditText;

  @NonNull
  public final AppCompatEditText activityProfileUserPhoneEditText;

  @NonNull
  public final AppCompatTextView birthDate;

  @NonNull
  public final AppCompatTextView city;

  /**
   * Root of the layout: the subclass passes slot 0 here and clears its tag after mapping.
   */
  @NonNull
  public final FrameLayout dataContainerView;

  @NonNull
  public final FrameLayout editModeContainer;

  @NonNull
  public final AppCompatTextView editProfile;

  @NonNull
  public final AppCompatTextView email;

  /**
   * The vehicle and plate fields come in text and edit pairs, e.g. tvLicensePlate from slot 31 and
   * etLicensePlate from slot 32.
   */
  @NonNull
  public final AppCompatEditText etHasVehicleCar;

  @NonNull
  public final AppCompatEditText etHasVehicleMotorcycle;

  @NonNull
  public final AppCompatEditText etLicensePlate;

  @NonNull
  public final AppCompatEditText etLicensePlateMota;

  @NonNull
  public final AppCompatEditText etPostalCode;

  @NonNull
  public final LinearLayout fragmentProfileMyData;

  @NonNull
  public final AppCompatImageView imageEditMode;

  @NonNull
  public final NestedScrollView mainScroll;

  @NonNull
  public final AppCompatTextView nif;

  @NonNull
  public final AppCompatTextView phone;

  @NonNull
  public final LinearLayout profileLinearLayout;

  @NonNull
  public final AppCompatButton profileLogoutButton;

  @NonNull
  public final LinearLayout profileLogoutPanel;

  /**
   * A view type from the shapeimageview library; the subclass casts slot 7 to it, so the layout
   * must declare that exact class for that view.
   */
  @NonNull
  public final PorterShapeImageView profileUserImage;

  @NonNull
  public final FrameLayout profileUserImagePanel;

  @NonNull
  public final ImageView profileUserImagePlaceholder;

  @NonNull
  public final AppCompatTextView releaseInfo;

  @NonNull
  public final AppCompatTextView sex;

  @NonNull
  public final AppCompatImageView takePhoto;

  @NonNull
  public final AppCompatTextView tvHasVehicleCar;

  @NonNull
  public final AppCompatTextView tvHasVehicleMotorcycle;

  @NonNull
  public final AppCompatTextView tvLicensePlate;

  @NonNull
  public final AppCompatTextView tvLicensePlateMota;

  @NonNull
  public final AppCompatTextView tvPostalCode;

  /**
   * Parameters follow the alphabetical order of the field names, not layout order. Callers must
   * pass views in exactly this order, since many neighbours share a type and a swapped pair would
   * still compile.
   */
  protected FragmentPersonalDataBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatEditText activityProfileUserBirthdayEditText,
      DelayAutoCompleteTextView activityProfileUserCityAutocomplete,
      AppCompatImageView activityProfileUserCityClear, ProgressBar activityProfileUserCityProgressbar,
      TextInputLayout activityProfileUserCityTextInput,
      AppCompatEditText activityProfileUserEmailEditText,
      AppCompatEditText activityProfileUserGenderEditText, AppCompatEditText activityProfileUserName,
      AppCompatEditText activityProfileUserNifEditText,
      AppCompatEditText activityProfileUserPhoneEditText, AppCompatTextView birthDate,
      AppCompatTextView city, FrameLayout dataContainerView, FrameLayout editModeContainer,
      AppCompatTextView editProfile, AppCompatTextView email, AppCompatEditText etHasVehicleCar,
      AppCompatEditText etHasVehicleMotorcycle, AppCompatEditText etLicensePlate,
      AppCompatEditText etLicensePlateMota, AppCompatEditText etPostalCode,
      LinearLayout fragmentProfileMyData, AppCompatImageView imageEditMode,
      NestedScrollView mainScroll, AppCompatTextView nif, AppCompatTextView phone,
      LinearLayout profileLinearLayout, AppCompatButton profileLogoutButton,
      LinearLayout profileLogoutPanel, PorterShapeImageView profileUserImage,
      FrameLayout profileUserImagePanel, ImageView profileUserImagePlaceholder,
      AppCompatTextView releaseInfo, AppCompatTextView sex, AppCompatImageView takePhoto,
      AppCompatTextView tvHasVehicleCar, AppCompatTextView tvHasVehicleMotorcycle,
      AppCompatTextView tvLicensePlate, AppCompatTextView tvLicensePlateMota,
      AppCompatTextView tvPostalCode) {
    // _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because it
    // observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.activityProfileUserBirthdayEditText = activityProfileUserBirthdayEditText;
    this.activityProfileUserCityAutocomplete = activityProfileUserCityAutocomplete;
    this.activityProfileUserCityClear = activityProfileUserCityClear;
    this.activityProfileUserCityProgressbar = activityProfileUserCityProgressbar;
    this.activityProfileUserCityTextInput = activityProfileUserCityTextInput;
    this.activityProfileUserEmailEditText = activityProfileUserEmailEditText;
    this.activityProfileUserGenderEditText = activityProfileUserGenderEditText;
    this.activityProfileUserName = activityProfileUserName;
    this.activityProfileUserNifEditText = activityProfileUserNifEditText;
    this.activityProfileUserPhoneEditText = activityProfileUserPhoneEditText;
    this.birthDate = birthDate;
    this.city = city;
    this.dataContainerView = dataContainerView;
    this.editModeContainer = editModeContainer;
    this.editProfile = editProfile;
    this.email = email;
    this.etHasVehicleCar = etHasVehicleCar;
    this.etHasVehicleMotorcycle = etHasVehicleMotorcycle;
    this.etLicensePlate = etLicensePlate;
    this.etLicensePlateMota = etLicensePlateMota;
    this.etPostalCode = etPostalCode;
    this.fragmentProfileMyData = fragmentProfileMyData;
    this.imageEditMode = imageEditMode;
    this.mainScroll = mainScroll;
    this.nif = nif;
    this.phone = phone;
    this.profileLinearLayout = profileLinearLayout;
    this.profileLogoutButton = profileLogoutButton;
    this.profileLogoutPanel = profileLogoutPanel;
    this.profileUserImage = profileUserImage;
    this.profileUserImagePanel = profileUserImagePanel;
    this.profileUserImagePlaceholder = profileUserImagePlaceholder;
    this.releaseInfo = releaseInfo;
    this.sex = sex;
    this.takePhoto = takePhoto;
    this.tvHasVehicleCar = tvHasVehicleCar;
    this.tvHasVehicleMotorcycle = tvHasVehicleMotorcycle;
    this.tvLicensePlate = tvLicensePlate;
    this.tvLicensePlateMota = tvLicensePlateMota;
    this.tvPostalCode = tvPostalCode;
  }

  /**
   * Inflates under an optional parent with the default component; attachToRoot decides whether the
   * new view is added to root.
   */
  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // DataBindingUtil inflates the layout and returns the binding registered for it, typed through
    // the explicit type argument.
    return DataBindingUtil.<FragmentPersonalDataBinding>inflate(inflater, R.layout.fragment_personal_data, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the four-argument form without a parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPersonalDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passing null and false means the returned root has no parent and no parent layout params
    // until the caller adds it somewhere.
    return DataBindingUtil.<FragmentPersonalDataBinding>inflate(inflater, R.layout.fragment_personal_data, null, false, component);
  }

  /**
   * For a view already inflated from this layout; uses the default component.
   */
  public static FragmentPersonalDataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPersonalDataBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only if the view came from fragment_personal_data, because
    // ViewDataBinding.bind resolves the binding by that layout id.
    return (FragmentPersonalDataBinding)bind(component, view, R.layout.fragment_personal_data);
  }
}
