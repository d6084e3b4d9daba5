/*
 * Provides the concrete binding for the personal data edit layout. Two static tables assign each
 * view a slot in a 55-entry array. The public constructor asks mapBindings to fill that array from
 * the inflated tree, then passes typed casts of the slots to the parent constructor. Declared
 * binding variables have no effect here: setVariable stores nothing, and executeBindings only
 * forwards execution to the two included switch bindings. The remaining logic keeps a three-bit
 * dirty mask and the pending-binding state in step with those nested bindings. Every read or write
 * of the mask happens inside synchronized(this).
 */
package pt.galp.android.zenvolio.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentPersonalDataEditBindingImpl extends FragmentPersonalDataEditBinding  {

  /**
   * Describes which slots hold included layouts; sized to the same 55 slots as the mapped view
   * array.
   */
  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(55);
    // The view in slot 2 (switchLayout) contains one settings_switch include, whose binding is
    // stored in slot 4 and later becomes userHasMoto.
    sIncludes.setIncludes(2, 
        new String[] {"settings_switch"},
        new int[] {4},
        new int[] {pt.galp.android.zenvolio.R.layout.settings_switch});
    // The view in slot 1 (switchCarLayout) contains one settings_switch include, stored in slot 3
    // and later cast to userHasCar.
    sIncludes.setIncludes(1, 
        new String[] {"settings_switch"},
        new int[] {3},
        new int[] {pt.galp.android.zenvolio.R.layout.settings_switch});
    // Maps resource ids to slots 5 through 54. Slots 0 to 2 (the root and the two switch rows) are
    // absent from this map and are found through their view tags, which the constructor clears
    // afterwards. Slots 3 and 4 come from the include table above.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.data_container, 5);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.profile_linear_layout, 6);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.edit_mode_container, 7);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.image_edit_mode, 8);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.take_photo, 9);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_photo, 10);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.fragment_profile_my_data, 11);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.lay_name_container, 12);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_name, 13);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_name, 14);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_name, 15);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.email_container, 16);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.email, 17);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_email_edit_text, 18);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_email, 19);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.phone_container, 20);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_phone_label, 21);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_phone, 22);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_phone, 23);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.birthdate_container, 24);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.birth_date, 25);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_birthday_edit_text, 26);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_dob, 27);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.sex_container, 28);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.sex, 29);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_gender_edit_text, 30);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_sex, 31);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.postal_container, 32);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_postal_label, 33);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_postal, 34);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_postal, 35);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.city_container, 36);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.city, 37);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_city_text_input, 38);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_city_autocomplete, 39);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_location_hint, 40);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.activity_profile_user_city_progressbar, 41);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_location, 42);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.nif_container, 43);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tv_nif_label, 44);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_nif, 45);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_nif, 46);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.car_linear, 47);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.car_license_text, 48);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_plate_car, 49);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_plate_car, 50);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.moto_linear, 51);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.moto_license_text, 52);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.et_profile_user_plate_moto, 53);
    sViewsWithIds.put(pt.galp.android.zenvolio.R.id.iv_clear_plate_moto, 54);
  }

  public FragmentPersonalDataEditBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 55 must match the IncludedLayouts size and exceed the highest slot used (54);
    // otherwise mapBindings cannot store every view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 55, sIncludes, sViewsWithIds));
  }
  private FragmentPersonalDataEditBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 2 is the number of locally observed fields, matching local field ids 0 and 1 handled in
    // onFieldChange. Each cast reads the slot assigned in the static tables; for example,
    // bindings[0] is the root NestedScrollView, and bindings[3] and bindings[4] are the two nested
    // switch bindings.
    super(bindingComponent, root, 2
      , (android.support.v7.widget.AppCompatEditText) bindings[26]
      , (pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView) bindings[39]
      , (android.widget.ProgressBar) bindings[41]
      , (android.support.design.widget.TextInputLayout) bindings[38]
      , (android.widget.EditText) bindings[18]
      , (android.support.v7.widget.AppCompatEditText) bindings[30]
      , (android.support.v7.widget.AppCompatTextView) bindings[25]
      , (android.widget.LinearLayout) bindings[24]
      , (android.support.v7.widget.AppCompatTextView) bindings[48]
      , (android.widget.LinearLayout) bindings[47]
      , (android.support.v7.widget.AppCompatTextView) bindings[37]
      , (android.widget.LinearLayout) bindings[36]
      , (android.widget.FrameLayout) bindings[5]
      , (android.widget.FrameLayout) bindings[7]
      , (android.support.v7.widget.AppCompatTextView) bindings[17]
      , (android.widget.LinearLayout) bindings[16]
      , (android.support.v7.widget.AppCompatEditText) bindings[14]
      , (android.support.v7.widget.AppCompatEditText) bindings[45]
      , (android.support.v7.widget.AppCompatEditText) bindings[22]
      , (android.support.v7.widget.AppCompatEditText) bindings[49]
      , (android.support.v7.widget.AppCompatEditText) bindings[53]
      , (android.support.v7.widget.AppCompatEditText) bindings[34]
      , (android.widget.LinearLayout) bindings[11]
      , (android.support.v7.widget.AppCompatImageView) bindings[8]
      , (android.widget.ImageView) bindings[27]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.ImageView) bindings[42]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.ImageView) bindings[46]
      , (android.widget.ImageView) bindings[23]
      , (android.support.v7.widget.AppCompatImageView) bindings[10]
      , (android.widget.ImageView) bindings[50]
      , (android.widget.ImageView) bindings[54]
      , (android.widget.ImageView) bindings[35]
      , (android.widget.ImageView) bindings[31]
      , (android.widget.LinearLayout) bindings[12]
      , (android.support.v4.widget.NestedScrollView) bindings[0]
      , (android.support.v7.widget.AppCompatTextView) bindings[52]
      , (android.widget.LinearLayout) bindings[51]
      , (android.widget.LinearLayout) bindings[43]
      , (android.widget.LinearLayout) bindings[20]
      , (android.widget.LinearLayout) bindings[32]
      , (android.widget.LinearLayout) bindings[6]
      , (android.support.v7.widget.AppCompatTextView) bindings[29]
      , (android.widget.LinearLayout) bindings[28]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.LinearLayout) bindings[2]
      , (android.support.v7.widget.AppCompatImageView) bindings[9]
      , (android.support.v7.widget.AppCompatTextView) bindings[40]
      , (android.support.v7.widget.AppCompatTextView) bindings[13]
      , (android.support.v7.widget.AppCompatTextView) bindings[44]
      , (android.support.v7.widget.AppCompatTextView) bindings[21]
      , (android.support.v7.widget.AppCompatTextView) bindings[33]
      , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[3]
      , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[4]
      );
    // Clears the tags on the three views found by tag (slots 0, 1 and 2), leaving their tags null
    // once mapping is complete.
    this.mainScroll.setTag(null);
    this.switchCarLayout.setTag(null);
    this.switchLayout.setTag(null);
    // Attaches this binding to the root view so the library can later retrieve the existing
    // binding from that view.
    setRootTag(root);
    // Marks everything dirty so the first scheduled pass executes bindings for this binding and
    // both nested ones.
    invalidateAll();
  }

  /**
   * Full invalidation sets only bit 2 (0x4) by plain assignment. That clears bits 0 and 1, but bit
   * 2 already stands for a complete rebind. Both nested bindings are invalidated too before one
   * rebind is requested.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    userHasCar.invalidateAll();
    userHasMoto.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Own dirty bits are checked first under the lock. For example, after onChangeUserHasCar
        // sets 0x1, this returns true without asking either nested binding.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (userHasCar.hasPendingBindings()) {
        return true;
    }
    if (userHasMoto.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * No variable is stored; true is returned for every variable id, so callers treat any variable
   * as accepted.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  /**
   * Passes the same lifecycle owner down to both nested bindings, so all three use one owner.
   */
  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    userHasCar.setLifecycleOwner(lifecycleOwner);
    userHasMoto.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Local field id 0 is the car switch binding and 1 the moto switch binding, matching the count 2
   * given to the parent constructor. Any other id returns false, which signals that no rebind is
   * needed.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeUserHasCar((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
        case 1 :
            return onChangeUserHasMoto((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-binding change (fieldId 0) marks bit 0 and returns true. Other field ids of the
   * nested binding are ignored and return false.
   */
  private boolean onChangeUserHasCar(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding UserHasCar, int fieldId) {
    // field id 0 means the whole included binding changed
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Handles the moto switch binding the same way as the car handler, using bit 1 (0x2) instead of
   * bit 0.
   */
  private boolean onChangeUserHasMoto(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding UserHasMoto, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The mask is copied and reset under the lock, so changes that arrive while bindings execute
    // set fresh bits and count as pending for a later pass.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Runs the pending bindings of the nested switch bindings in a fixed order: car first, then
    // moto.
    executeBindingsOn(userHasCar);
    executeBindingsOn(userHasMoto);
  }
  /**
   * Starts with all bits set, so the binding counts as pending from construction; the
   * constructor's invalidateAll then replaces this with 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): userHasCar
      flag 1 (0x2L): userHasMoto
      flag 2 (0x4L): invalidate all
    flag mapping end*/
}
