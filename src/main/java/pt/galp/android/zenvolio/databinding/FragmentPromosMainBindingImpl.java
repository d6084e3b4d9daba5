/*
 * Concrete binding for fragment_promos_main, built from five slots. Slot 0 is the root
 * RelativeLayout and slot 1 is the included common_loading binding. Slots 2 to 4 hold the tab
 * layout, frame and pager, found by id. The loading binding is observed as local field 0, and a
 * change from it sets bit 0x1; invalidation, pending checks, lifecycle owner and binding passes
 * each carry on to it.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentPromosMainBindingImpl extends FragmentPromosMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // The include sits directly in the root (slot 0), and its binding fills slot 1.
        sIncludes.setIncludes(0, 
            new String[] {"common_loading"},
            new int[] {1},
            new int[] {pt.galp.android.zenvolio.R.layout.common_loading});
        sViewsWithIds = new android.util.SparseIntArray();
        // These three slot numbers follow the root and the include, which makes five slots in
        // total.
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.tablayout, 2);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.container_frame, 3);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.promos_fragment_view_pager, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPromosMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPromosMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the observed local field count, covering only the loading binding.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (pt.galp.android.zenvolio.databinding.CommonLoadingBinding) bindings[1]
            , (android.support.v4.view.ViewPager) bindings[4]
            , (pt.galp.android.zenvolio.views.CustomTabLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field start value with the 0x2 invalidation bit and also
        // invalidates loading.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites any pending 0x1 child-change bit, since a full invalidation covers
                // it.
                mDirtyFlags = 0x2L;
        }
        loading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the loading binding counts as pending here too.
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the included binding follows the same lifecycle as this one.
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((pt.galp.android.zenvolio.databinding.CommonLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(pt.galp.android.zenvolio.databinding.CommonLoadingBinding Loading, int fieldId) {
        // Field id 0 sets bit 0x1 and asks for a rebind; other ids return false.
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
        // The loading binding runs its pending work as part of this pass.
        executeBindingsOn(loading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
    flag mapping end*/
}
