/*
 * Concrete binding for the invite-friends content layout. It locates the layout's views by id into
 * a fifteen-slot array and hands them to the superclass constructor. The layout has no variables,
 * observed fields or expressions, so its only state is one dirty bit that invalidateAll sets and
 * executeBindings clears without touching any view. Clearing that bit is all that happens when the
 * outer invite-friends binding forwards invalidation and execution here.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public class FragmentInviteFriendsContentBindingImpl extends FragmentInviteFriendsContentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The layout includes no other layouts.
        sIncludes = null;
        // Each id maps to a slot from 1 to 14. Slot 0 is the root, which the constructor reads as
        // mainScroll.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.vouchers_container, 1);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_image, 2);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_share_description, 3);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_share_button, 4);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_share_promotional_code_layout, 5);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_share_promotional_code_label, 6);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_share_promotional_code_value, 7);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_max_vouchers, 8);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_max_vouchers_title, 9);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.max_vouchers_container, 10);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_max_vouchers_description, 11);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.invite_friends_max_vouchers_counter, 12);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.update_vouchers_state_loading_view, 13);
        sViewsWithIds.put(pt.galp.android.zenvolio.R.id.update_share_info_loading_view, 14);
    }

    public FragmentInviteFriendsContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root plus the fourteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentInviteFriendsContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields, which is why onFieldChange never has anything to handle.
        // Arguments follow the superclass parameter order, so the slots are not sequential: for
        // example, slot 12 becomes inviteFriendsMaxVouchersCounter, the third view.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[8]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[11]
            , (AppCompatTextView) bindings[9]
            , (AppCompatButton) bindings[4]
            , (AppCompatTextView) bindings[3]
            , (AppCompatTextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (NestedScrollView) bindings[0]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.ProgressBar) bindings[13]
            , (android.widget.RelativeLayout) bindings[1]
            );
        this.mainScroll.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flag; there are no nested bindings to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flag under the lock is the whole pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every variable id and ignores the value, since the layout declares none.
        return true;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
