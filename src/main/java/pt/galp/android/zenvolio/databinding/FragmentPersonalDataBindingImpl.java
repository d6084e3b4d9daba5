/*
 * Binds the personal data screen, a layout with no variables, observables or includes: the static
 * sViewsWithIds table gives mapBindings a slot for each of 39 ids, slot 0 holds the root, and the
 * private constructor passes all 40 slots to FragmentPersonalDataBinding. After construction the
 * binding keeps only a dirty flag, guarded by this, in which bit 0 is the only bit ever set.
 * invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it. No method
 * here writes to any view, so a binding pass changes nothing on screen.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentPersonalDataBindingImpl extends FragmentPersonalDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for the include table.
        sIncludes = null;
        // Ids map to slots 1 to 39 in layout order, leaving slot 0 for the root and giving the 40
        // used in the constructor. Adding a view with an id means adding an entry here and raising
        // that count.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_scroll, 1);
        sViewsWithIds.put(R.id.profile_linear_layout, 2);
        sViewsWithIds.put(R.id.edit_mode_container, 3);
        sViewsWithIds.put(R.id.image_edit_mode, 4);
        sViewsWithIds.put(R.id.take_photo, 5);
        sViewsWithIds.put(R.id.profile_user_image_panel, 6);
        sViewsWithIds.put(R.id.profile_user_image, 7);
        sViewsWithIds.put(R.id.profile_user_image_placeholder, 8);
        sViewsWithIds.put(R.id.activity_profile_user_name, 9);
        sViewsWithIds.put(R.id.edit_profile, 10);
        sViewsWithIds.put(R.id.fragment_profile_my_data, 11);
        sViewsWithIds.put(R.id.email, 12);
        sViewsWithIds.put(R.id.activity_profile_user_email_edit_text, 13);
        sViewsWithIds.put(R.id.phone, 14);
        sViewsWithIds.put(R.id.activity_profile_user_phone_edit_text, 15);
        sViewsWithIds.put(R.id.birth_date, 16);
        sViewsWithIds.put(R.id.activity_profile_user_birthday_edit_text, 17);
        sViewsWithIds.put(R.id.sex, 18);
        sViewsWithIds.put(R.id.activity_profile_user_gender_edit_text, 19);
        sViewsWithIds.put(R.id.tv_postal_code, 20);
        sViewsWithIds.put(R.id.et_postal_code, 21);
        sViewsWithIds.put(R.id.city, 22);
        sViewsWithIds.put(R.id.activity_profile_user_city_text_input, 23);
        sViewsWithIds.put(R.id.activity_profile_user_city_autocomplete, 24);
        sViewsWithIds.put(R.id.activity_profile_user_city_progressbar, 25);
        sViewsWithIds.put(R.id.activity_profile_user_city_clear, 26);
        sViewsWithIds.put(R.id.nif, 27);
        sViewsWithIds.put(R.id.activity_profile_user_nif_edit_text, 28);
        sViewsWithIds.put(R.id.tv_has_vehicle_car, 29);
        sViewsWithIds.put(R.id.et_has_vehicle_car, 30);
        sViewsWithIds.put(R.id.tv_license_plate, 31);
        sViewsWithIds.put(R.id.et_license_plate, 32);
        sViewsWithIds.put(R.id.tv_has_vehicle_motorcycle, 33);
        sViewsWithIds.put(R.id.et_has_vehicle_motorcycle, 34);
        sViewsWithIds.put(R.id.tv_license_plate_mota, 35);
        sViewsWithIds.put(R.id.et_license_plate_mota, 36);
        sViewsWithIds.put(R.id.profile_logout_panel, 37);
        sViewsWithIds.put(R.id.profile_logout_button, 38);
        sViewsWithIds.put(R.id.release_info, 39);
    }

    public FragmentPersonalDataBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a 40-element array indexed by the slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 40, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalDataBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing in this layout is observed, which is why onFieldChange has no
        // cases. The arguments follow the parent's parameter order, e.g. first slot 17, the
        // birthday edit text, then slot 24, the city autocomplete.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatEditText) bindings[17]
            , (pt.galp.android.zenvolio.profile.city.DelayAutoCompleteTextView) bindings[24]
            , (android.support.v7.widget.AppCompatImageView) bindings[26]
            , (android.widget.ProgressBar) bindings[25]
            , (android.support.design.widget.TextInputLayout) bindings[23]
            , (android.support.v7.widget.AppCompatEditText) bindings[13]
            , (android.support.v7.widget.AppCompatEditText) bindings[19]
            , (android.support.v7.widget.AppCompatEditText) bindings[9]
            , (android.support.v7.widget.AppCompatEditText) bindings[28]
            , (android.support.v7.widget.AppCompatEditText) bindings[15]
            , (android.support.v7.widget.AppCompatTextView) bindings[16]
            , (android.support.v7.widget.AppCompatTextView) bindings[22]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (android.support.v7.widget.AppCompatEditText) bindings[30]
            , (android.support.v7.widget.AppCompatEditText) bindings[34]
            , (android.support.v7.widget.AppCompatEditText) bindings[32]
            , (android.support.v7.widget.AppCompatEditText) bindings[36]
            , (android.support.v7.widget.AppCompatEditText) bindings[21]
            , (android.widget.LinearLayout) bindings[11]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.support.v4.widget.NestedScrollView) bindings[1]
            , (android.support.v7.widget.AppCompatTextView) bindings[27]
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v7.widget.AppCompatButton) bindings[38]
            , (android.widget.LinearLayout) bindings[37]
            , (com.github.siyamed.shapeimageview.mask.PorterShapeImageView) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.support.v7.widget.AppCompatTextView) bindings[39]
            , (android.support.v7.widget.AppCompatTextView) bindings[18]
            , (android.support.v7.widget.AppCompatImageView) bindings[5]
            , (android.support.v7.widget.AppCompatTextView) bindings[29]
            , (android.support.v7.widget.AppCompatTextView) bindings[33]
            , (android.support.v7.widget.AppCompatTextView) bindings[31]
            , (android.support.v7.widget.AppCompatTextView) bindings[35]
            , (android.support.v7.widget.AppCompatTextView) bindings[20]
            );
        // Slot 0 is the root and the only view not found by id; its tag is reset after mapping,
        // and the root then records this binding.
        this.dataContainerView.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is this binding's only flag; the mapping at the end labels it null,
                // meaning a full rebind.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flag counts, as there are no child bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is accepted and ignored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields no id can arrive; any call falls through and returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flag is taken and cleared under the lock that hasPendingBindings also uses, so after
        // this pass hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
