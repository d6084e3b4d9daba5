/*
 * Concrete data binding for the bottom tabs layout. A static id table tells mapBindings which of
 * the 12 slots each view fills, and the constructor hands those views to the base class. The
 * dirty-flag methods run the usual rebind cycle even though the layout binds no variables or
 * expressions: invalidateAll sets the flag and requestRebind schedules executeBindings, which
 * clears it.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class CustomViewBottomTabsBindingImpl extends CustomViewBottomTabsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root ConstraintLayout, found by its layout tag. The tab row and the image
        // and label of each tab follow in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_tabs, 1);
        sViewsWithIds.put(R.id.home_menu_img, 2);
        sViewsWithIds.put(R.id.tv_home, 3);
        sViewsWithIds.put(R.id.stations_menu_img, 4);
        sViewsWithIds.put(R.id.tv_stations, 5);
        sViewsWithIds.put(R.id.cards_menu_img, 6);
        sViewsWithIds.put(R.id.tv_promo, 7);
        sViewsWithIds.put(R.id.promos_menu_img, 8);
        sViewsWithIds.put(R.id.tv_store, 9);
        sViewsWithIds.put(R.id.menu_menu_img, 10);
        sViewsWithIds.put(R.id.tv_menu, 11);
    }

    public CustomViewBottomTabsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root at slot 0 plus the eleven ids mapped above, so adding an id to the table
        // needs this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private CustomViewBottomTabsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parameter order of the base constructor, not slot order:
        // cards_menu_img (slot 6) comes first and the root ConstraintLayout (slot 0) third. The 0
        // is the local field count, as nothing observable is bound.
        super(bindingComponent, root, 0
            , (android.support.v7.widget.AppCompatImageView) bindings[6]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.support.v7.widget.AppCompatImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[8]
            , (android.support.v7.widget.AppCompatImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the layout tag that mapBindings used to find this view; setRootTag then ties the
        // root to this binding.
        this.layoutTabs.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists, so 0x1 marks everything dirty; the field starts at all ones
                // until this runs.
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
        // No variables exist, so any id is reported as set without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound: the tabs are highlighted by BottomTabsView.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock makes hasPendingBindings return false until the
            // next invalidateAll.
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
