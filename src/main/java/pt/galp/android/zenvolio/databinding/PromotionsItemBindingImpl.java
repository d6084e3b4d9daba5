/*
 * Implements the promotions_item binding. A static table gives each id'd view a slot number. The
 * constructor walks the inflated tree into an eleven-slot array and passes those views to the
 * parent in its parameter order. It then marks the binding dirty and requests a rebind. The layout
 * declares no variables or observed fields, so setVariable, onFieldChange and executeBindings do
 * no view work, and a rebind only clears the dirty flags.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class PromotionsItemBindingImpl extends PromotionsItemBinding {
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports true until the first
     * executeBindings. The constructor's invalidateAll narrows this to 0x1.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slot 0 is the root view, which has
        // no entry here; it becomes cardView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.promos_image_container, 1);
        sViewsWithIds.put(R.id.campaign_image, 2);
        sViewsWithIds.put(R.id.common_promotions_item_image_clickable_overlay, 3);
        sViewsWithIds.put(R.id.common_promotions_item_image_clickable, 4);
        sViewsWithIds.put(R.id.common_promotions_item_content, 5);
        sViewsWithIds.put(R.id.common_promotions_item_title, 6);
        sViewsWithIds.put(R.id.common_promotions_item_price_panel, 7);
        sViewsWithIds.put(R.id.points, 8);
        sViewsWithIds.put(R.id.pvp, 9);
        sViewsWithIds.put(R.id.common_promotions_item_price, 10);
    }
    public PromotionsItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are the root plus the ten ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PromotionsItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing observable is bound. The casts reorder slots into the
        // parent's parameter order; for example, slot 2 becomes campaignImage and slot 0 becomes
        // cardView.
        super(bindingComponent, root, 0
            , (pt.galp.android.zenvolio.widgets.AspectRatioImageView) bindings[2]
            , (android.support.v7.widget.CardView) bindings[0]
            , (android.widget.LinearLayout) bindings[5]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.widget.LinearLayout) bindings[7]
            , (android.support.v7.widget.AppCompatTextView) bindings[6]
            , (android.support.v7.widget.AppCompatTextView) bindings[8]
            , (android.widget.FrameLayout) bindings[1]
            , (android.support.v7.widget.AppCompatTextView) bindings[9]
            );
        // Clears the root's plain tag, then setRootTag attaches this binding to the root view.
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Flag writes, reads and resets all lock this object, so a rebind running alongside cannot
        // lose the update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // No variables exist, yet every id is reported as accepted and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and zeroes the flags under the lock. No expressions follow, so afterwards
        // hasPendingBindings returns false.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
