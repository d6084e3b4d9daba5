/*
 * Binds a campaign's title and summary onto an inbox row and exposes the row's other views
 * untouched. setInboxItem stores the campaign, sets bit 0x1 and requests a rebind. invalidateAll
 * sets 0x2 instead. executeBindings takes both bits under the lock, reads title and summary from a
 * snapshot of the campaign, and writes them to the two text views. The other row views, from the
 * swipe layout to the coupon button, are only mapped into fields.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.localytics.android.InboxCampaign;

import pt.galp.android.zenvolio.R;

/**
 * Binds inboxItem.title into tvInboxTitle and inboxItem.summary into tvInboxSummary. The campaign
 * is not observable, so only setInboxItem triggers a rebind.
 */
public class InboxListItemBindingImpl extends InboxListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, 1 and 2 are the title and summary, found by their binding tags.
        // Slots 3 to 8 are the views with ids below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_layout, 3);
        sViewsWithIds.put(R.id.delete_layout, 4);
        sViewsWithIds.put(R.id.front_layout, 5);
        sViewsWithIds.put(R.id.iv_inbox_thumbnail, 6);
        sViewsWithIds.put(R.id.tv_inbox_timestamp, 7);
        sViewsWithIds.put(R.id.btn_cupon, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public InboxListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the title and summary at 1 and 2, and the six ids at 3 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private InboxListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent constructor's parameter order. Slot 8, the button, comes
        // first, and slot 1, the title, comes last. Each cast must match its slot's view class.
        super(bindingComponent, root, 0
            , (pt.galp.android.zenvolio.views.CustomButton) bindings[8]
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.chauthai.swipereveallayout.SwipeRevealLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags used to find the summary and title during mapping. Those two views are
        // reached through fields from now on.
        this.tvInboxSummary.setTag(null);
        this.tvInboxTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate-all bit. Unlike the inboxItem bit, it does not mean a new
                // campaign was set, but executeBindings treats both alike.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the inboxItem id is accepted. A value of any other class fails the cast with a
        // ClassCastException, and any other id returns false without storing anything.
        if (pt.galp.android.zenvolio.BR.inboxItem == variableId) {
            setInboxItem((InboxCampaign) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInboxItem(@Nullable InboxCampaign InboxItem) {
        // Stored before the bit is set, so a pass triggered by that bit always reads this campaign
        // or a later one.
        this.mInboxItem = InboxItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners that inboxItem changed. The view update itself comes from the
        // rebind below.
        notifyPropertyChanged(pt.galp.android.zenvolio.BR.inboxItem);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inboxItemTitle = null;
        java.lang.String inboxItemSummary = null;
        // Read once into a local, so a setInboxItem call during this pass cannot mix texts from
        // two campaigns.
        com.localytics.android.InboxCampaign inboxItem = mInboxItem;

        // 0x3 covers both bits. For example, after setInboxItem alone the flags are 0x1, and 0x1 &
        // 0x3 = 0x1, so the texts are read. After the constructor they are 0x2, which also passes.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null campaign both texts stay null and setText clears them.
                if (inboxItem != null) {
                    // read inboxItem.title
                    inboxItemTitle = inboxItem.getTitle();
                    // read inboxItem.summary
                    inboxItemSummary = inboxItem.getSummary();
                }
        }
        // Same mask as the read step. When neither bit is set, the views keep their current texts.
        if ((dirtyFlags & 0x3L) != 0) {

            // Goes through the data binding text adapter rather than setText directly, and a null
            // summary clears the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInboxSummary, inboxItemSummary);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvInboxTitle, inboxItemTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inboxItem
        flag 1 (0x2L): null
    flag mapping end*/
}
