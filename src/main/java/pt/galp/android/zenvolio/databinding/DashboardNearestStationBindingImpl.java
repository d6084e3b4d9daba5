/*
 * Binds two String variables, the nearest station's name and its distance, to two TextViews inside
 * a CardView, and hands the directions and station details views to the base class. Each setter
 * stores its value, raises its own bit in mDirtyFlags, notifies observers and requests a rebind.
 * executeBindings later takes and clears the flags under the lock and writes only the texts whose
 * bits are set. The constructor maps the views once and ends with invalidateAll, so the first pass
 * writes both texts.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class DashboardNearestStationBindingImpl extends DashboardNearestStationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 and 2 are the bound name and distance texts, found by their binding tags; the
        // two buttons are found by id in slots 3 and 4.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lay_btn_directions, 3);
        sViewsWithIds.put(R.id.lay_btn_station_details, 4);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DashboardNearestStationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an array of five slots from the
        // binding tags and from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DashboardNearestStationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nothing is observed: both variables are plain Strings.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        // Each bound view's binding tag has done its job once mapping is over, so it is cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view so that a later lookup of the root's binding finds
        // this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this same lock, so a setter and a
        // running pass never lose each other's bits.
        synchronized(this) {
                // 0x4 is the full-rebind bit, part of both masks read in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones value the field starts with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 14 is nearestStationName and 20 nearestStationDistance; any other id returns false.
        boolean variableSet = true;
        if (14 == variableId) {
            setNearestStationName((String) variable);
        }
        else if (20 == variableId) {
            setNearestStationDistance((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNearestStationName(@Nullable String NearestStationName) {
        // The value is stored before its bit is raised, so a pass that sees bit 0x1 reads this new
        // name.
        this.mNearestStationName = NearestStationName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear that property 14 changed, the same id setVariable routes
        // to this setter.
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setNearestStationDistance(@Nullable String NearestStationDistance) {
        this.mNearestStationDistance = NearestStationDistance;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Property 20 matches the id setVariable routes to this setter.
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a setter called during the
            // pass leaves its bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nearestStationName = mNearestStationName;
        java.lang.String nearestStationDistance = mNearestStationDistance;

        // Each text is written only when its own variable, or a full rebind, is dirty.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, nearestStationName);
        }
        // Example: after only setNearestStationName the flags are 0x1; 0x1 & 0x5 is nonzero, so
        // the name is written, while 0x1 & 0x6 is zero, so the distance view is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, nearestStationDistance);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nearestStationName
        flag 1 (0x2L): nearestStationDistance
        flag 2 (0x4L): null
    flag mapping end*/
}
