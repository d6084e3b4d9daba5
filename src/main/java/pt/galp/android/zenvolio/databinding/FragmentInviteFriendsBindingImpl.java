/*
 * Binds the invite-friends screen: a root RelativeLayout, a ViewFlipper that hosts an included
 * loading layout and an included content layout, and a view with id error_voucher. The layout has
 * no variables or expressions of its own. Its work is keeping both included bindings in step with
 * it, so invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward to
 * both. Three dirty bits hold the state: 0x1 and 0x2 mark a whole-object change on the loading and
 * content bindings, and 0x4 marks a full invalidation.
 */
package pt.galp.android.zenvolio.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentInviteFriendsBindingImpl extends FragmentInviteFriendsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        // Both includes sit inside the view at slot 1, the ViewFlipper. Their bindings are stored
        // in slots 3 and 4, which the private constructor casts to the loading and content binding
        // types.
        sIncludes.setIncludes(1, 
            new String[] {"common_loading", "fragment_invite_friends_content"},
            new int[] {3, 4},
            new int[] {pt.galp.android.zenvolio.R.layout.common_loading,
                pt.galp.android.zenvolio.R.layout.fragment_invite_friends_content});
        sViewsWithIds = new android.util.SparseIntArray();
        // error_voucher has no expression of its own, so it is located by id and stored in slot 2.
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.error_voucher, 2);
    }

    public FragmentInviteFriendsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, 1 the ViewFlipper, 2 the error view, and 3 and 4 the included
        // bindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentInviteFriendsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The two local fields, ids 0 and 1, are the included bindings that onFieldChange watches.
        super(bindingComponent, root, 2
            , (pt.galp.android.zenvolio.databinding.CommonLoadingBinding) bindings[3]
            , (android.view.View) bindings[2]
            , (pt.galp.android.zenvolio.databinding.FragmentInviteFriendsContentBinding) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ViewFlipper) bindings[1]
            );
        this.inviteFriendsContainer.setTag(null);
        this.viewFlipperInviteFriends.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so bits 0x1 and 0x2 are dropped; the includes are
                // invalidated directly below instead.
                mDirtyFlags = 0x4L;
        }
        commonLoading.invalidateAll();
        fragmentInviteFriendsContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (commonLoading.hasPendingBindings()) {
            return true;
        }
        if (fragmentInviteFriendsContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        commonLoading.setLifecycleOwner(lifecycleOwner);
        fragmentInviteFriendsContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field id 0 is the loading binding and 1 the content binding; any other id returns false
        // and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeCommonLoading((pt.galp.android.zenvolio.databinding.CommonLoadingBinding) object, fieldId);
            case 1 :
                return onChangeFragmentInviteFriendsContent((pt.galp.android.zenvolio.databinding.FragmentInviteFriendsContentBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCommonLoading(pt.galp.android.zenvolio.databinding.CommonLoadingBinding CommonLoading, int fieldId) {
        // Only a BR._all notification, meaning the whole include changed, sets this bit and
        // returns true to request a rebind; property-specific ids are ignored.
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFragmentInviteFriendsContent(pt.galp.android.zenvolio.databinding.FragmentInviteFriendsContentBinding FragmentInviteFriendsContent, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and reset under the lock, so a change that arrives during this pass
            // sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With no expressions of its own, executing means running the pending bindings of the
        // loading include first, then those of the content include.
        executeBindingsOn(commonLoading);
        executeBindingsOn(fragmentInviteFriendsContent);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is reported as set and nothing is stored.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): commonLoading
        flag 1 (0x2L): fragmentInviteFriendsContent
        flag 2 (0x4L): null
    flag mapping end*/
}
