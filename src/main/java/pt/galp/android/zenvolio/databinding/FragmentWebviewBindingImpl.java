/*
 * Binds the web view screen, whose root holds an included loading layout plus a web view and an
 * error view. mapBindings fills four slots. Slot 1 holds the CommonLoadingBinding built for the
 * include, and it is treated as local field 0. Invalidation, pending checks, lifecycle owner and
 * execution are each passed on to that child, so the child rebinds with this binding. The parent's
 * own dirty bits hold 0x1 for a change reported by the child and 0x2 for invalidate-all.
 */
package pt.galp.android.zenvolio.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;

public class FragmentWebviewBindingImpl extends FragmentWebviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root RelativeLayout, which holds the included common_loading layout
        // (slot 1). The web view and the error view follow.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Index 0 is the view that contains the include. The include named common_loading becomes
        // slot 1, built from R.layout.common_loading.
        sIncludes.setIncludes(0, 
            new String[] {"common_loading"},
            new int[] {1},
            new int[] {R.layout.common_loading});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.error_view, 3);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public FragmentWebviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, loading 1, web_view 2 and error_view 3. The include takes slot 1, so
        // the ids start at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: the included binding is tracked as localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (CommonLoadingBinding) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; 0x1 is reserved for changes reported by the
                // loading binding.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the child as well, so both layouts rebind on the next pass and not only the
        // parent.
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
        // The child is consulted only when the parent has no bits set. Work pending in the loading
        // layout alone still counts.
        if (loading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so the value is ignored and true comes back for any id.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed down so the child observes the same lifecycle as this binding.
        loading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 of the local fields is the included loading binding. Any other id is not
                // observed and returns false.
                return onChangeLoading((CommonLoadingBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(CommonLoadingBinding Loading, int fieldId) {
        // Only fieldId 0 sets the loading bit and reports a change. Any other property id of the
        // child is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // No expressions of this layout depend on the bits, so clearing them is all the parent
        // does before running the child's pending bindings in the same pass.
        executeBindingsOn(loading);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loading
        flag 1 (0x2L): null
    flag mapping end*/
}
