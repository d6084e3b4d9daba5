/*
 * Binds fragment_menu_grid by wiring the root ConstraintLayout and the included menu grid binding
 * that mapBindings locates. The layout has no variables of its own, so the dirty flags only record
 * that the child changed (flag 0) or that a full rebind was requested (flag 1). executeBindings
 * just runs the child's pending work. Invalidation and the lifecycle owner are forwarded to the
 * child, which keeps parent and child in step.
 */
package pt.galp.android.zenvolio.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentMenuGridBindingImpl extends FragmentMenuGridBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Declares two binding slots: index 0 is the root and index 1 receives the included
        // layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        // The include belongs to the root (slot 0), lands in binding index 1, and is inflated from
        // custom_menu_grid_view.
        sIncludes.setIncludes(0, 
            new String[] {"custom_menu_grid_view"},
            new int[] {1},
            new int[] {R.layout.custom_menu_grid_view});
        // No view ids are needed, because the only views held are the root and the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentMenuGridBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 2-element array: [0] is the root ConstraintLayout and
        // [1] is the included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentMenuGridBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Exactly one local field is observed: the included binding, watched as local field 0 (see
        // onFieldChange).
        super(bindingComponent, root, 1
            , (CustomMenuGridViewBinding) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so that a later bind() call on it can find the
        // binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any earlier flags and marks a full rebind. The child is
                // invalidated too, so one pass refreshes both.
                mDirtyFlags = 0x2L;
        }
        customMenuGridView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (customMenuGridView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is ignored and true is returned
        // regardless.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        customMenuGridView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the included binding passed to the superclass constructor.
                return onChangeCustomMenuGridView((CustomMenuGridViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCustomMenuGridView(CustomMenuGridViewBinding CustomMenuGridView, int fieldId) {
        // Only fieldId 0 (a change to the whole child) sets flag 0. Other ids return false and
        // leave the flags alone.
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
            // Flags are copied and cleared under the lock, so any change that arrives during this
            // pass starts a new dirty set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each pass executes the child's pending bindings, whatever flags were set.
        executeBindingsOn(customMenuGridView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customMenuGridView
        flag 1 (0x2L): null
    flag mapping end*/
}
