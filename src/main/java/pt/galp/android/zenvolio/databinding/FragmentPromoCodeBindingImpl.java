/*
 * Binds the fragment_promo_code layout: a RelativeLayout root holding a ViewFlipper, with
 * fragment_promo_code_content included inside it as a separate binding. The included binding is
 * the one observed local field, so a change it reports sets a dirty bit here. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also act on that child, which
 * keeps parent and child in one rebind pass.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentPromoCodeBindingImpl extends FragmentPromoCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are three slots: 0 is the root, 1 is the ViewFlipper and 2 is the included content
        // binding. setIncludes records that the view in slot 1 holds the include whose binding
        // fills slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(1, 
            new String[] {"fragment_promo_code_content"},
            new int[] {2},
            new int[] {R.layout.fragment_promo_code_content});
        sViewsWithIds = null;
    }

    public FragmentPromoCodeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 3-element array in that slot order, and
        // the private constructor casts each slot to its type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPromoCodeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ViewFlipper) bindings[1]
            );
        // Clears the marker tags mapBindings used to find these views, so setTag stays free for
        // other code.
        this.layPromoCodeContainer.setTag(null);
        this.viewFlipperPromoCode.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value of mDirtyFlags is replaced
        // by the single 0x2 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidation bit and drops any pending child-change bit.
                mDirtyFlags = 0x2L;
        }
        fragmentPromoCodeContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (fragmentPromoCodeContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        fragmentPromoCodeContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragmentPromoCodeContent((pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragmentPromoCodeContent(pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBinding FragmentPromoCodeContent, int fieldId) {
        // Only field id 0 marks this binding dirty; any other id returns false and schedules
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included binding runs its pending work inside this pass.
        executeBindingsOn(fragmentPromoCodeContent);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragmentPromoCodeContent
        flag 1 (0x2L): null
    flag mapping end*/
}
