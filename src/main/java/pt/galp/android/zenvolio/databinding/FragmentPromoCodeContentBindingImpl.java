/*
 * Concrete binding for fragment_promo_code_content. A static table gives each of eighteen view ids
 * a slot from 1 to 18, leaving slot 0 for the root, and the constructor casts all 19 slots into
 * the base class's view fields. With no includes, variables or observed fields, the dirty flag has
 * one bit meaning everything is invalid, and a binding pass only clears it.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentPromoCodeContentBindingImpl extends FragmentPromoCodeContentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so every view other than the root is found by its id.
        sIncludes = null;
        // The slot numbers are array indices. mapBindings is told there are 19 slots: one for the
        // root plus these 18 ids.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.loadingImageView, 1);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.teste, 2);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.description_qr_code, 3);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.promo_code_label, 4);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.promo_code, 5);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.promo_code_edit_text, 6);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.ivCamera, 7);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.promo_code_submit_button, 8);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_title, 9);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_friend_image, 10);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_friend, 11);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_friend_description, 12);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_birthdate_image, 13);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_birthdate, 14);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_birthdate_description, 15);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_year_image, 16);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_year, 17);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.cupon_year_description, 18);
    }

    public FragmentPromoCodeContentBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentPromoCodeContentBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are matched to parameters by name, not in sequence. For example, slot 14
        // (cupon_birthdate) becomes the first argument, cuponBirthdate, and slot 0, the root,
        // becomes fragmentPromoCodeContainer. The 0 means no local field is observed.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatTextView) bindings[14]
            , (android.support.v7.widget.AppCompatTextView) bindings[15]
            , (android.support.v7.widget.AppCompatImageView) bindings[13]
            , (android.support.v7.widget.AppCompatTextView) bindings[11]
            , (android.support.v7.widget.AppCompatTextView) bindings[12]
            , (android.support.v7.widget.AppCompatImageView) bindings[10]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            , (android.support.v7.widget.AppCompatTextView) bindings[17]
            , (android.support.v7.widget.AppCompatTextView) bindings[18]
            , (android.support.v7.widget.AppCompatImageView) bindings[16]
            , (android.support.v7.widget.AppCompatTextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.support.v7.widget.AppCompatImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.support.v7.widget.AppCompatEditText) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[4]
            , (android.support.v7.widget.AppCompatButton) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Only the root has its tag cleared, because it alone was located by tag; the others were
        // matched by id.
        this.fragmentPromoCodeContainer.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with 0x1, which makes the first pass
        // run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only defined bit, so a full invalidation is just this value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nothing is included, so only this binding's own flag decides whether work is
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id and stores nothing, so no call here changes what the binding
        // shows.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, nothing is registered for observation, so no change can
        // schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass takes and clears the flags under the same lock that invalidateAll uses; no view
        // is updated here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
