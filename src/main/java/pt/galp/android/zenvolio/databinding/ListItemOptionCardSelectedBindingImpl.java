/*
 * Shows one option card's icon and name in a list row using data binding. The constructor finds
 * the three tagged views, clears their tags and marks everything dirty. setModel stores the option
 * and sets a dirty bit. executeBindings later takes and clears the dirty bits under the object's
 * lock, then pushes the icon and the name into the views. mDirtyFlags is the shared state: bit 0x1
 * means a new model, and bit 0x2 means a full invalidate.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import pt.galp.android.zenvolio.views.OptionCardSelectedFragment;

/**
 * Binds model.icon into the row's ImageView and model.name into tvItemOption. The option is not
 * observable, so only setModel triggers a rebind.
 */
public class ListItemOptionCardSelectedBindingImpl extends ListItemOptionCardSelectedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // All three slots are found by their tags: the root (0), the icon (1) and the name (2).
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ListItemOptionCardSelectedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a three-slot array indexed by each view's tag
        // number. No include or id maps are passed, so only the tags count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ListItemOptionCardSelectedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields, which is why onFieldChange has nothing to
        // react to.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        // The tags were only needed for mapping, so they are cleared before setRootTag stores this
        // binding on the root.
        this.itemView.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.tvItemOption.setTag(null);
        setRootTag(root);
        // This forces a first executeBindings even if setModel is never called, so the row starts
        // with empty views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Either bit passes the 0x3 mask in executeBindings. For example, flags 0x2 gives
                // 0x2 & 0x3 = 0x2, which is non-zero, so both views are rebound.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flags are read under the same lock that setModel and executeBindings use to write
        // them.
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
        // Only the model variable belongs to this layout; any other id returns false so the caller
        // knows it was ignored.
        if (pt.galp.android.zenvolio.BR.model == variableId) {
            setModel((OptionCardSelectedFragment.OptionCard) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable OptionCardSelectedFragment.OptionCard Model) {
        this.mModel = Model;
        synchronized(this) {
            // OR keeps any pending invalidate: after invalidateAll (0x2), setModel leaves 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Listeners of the binding's own model property are told first, then requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(pt.galp.android.zenvolio.BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags inside the lock means a setModel that arrives during
            // binding sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable modelIcon = null;
        java.lang.String modelName = null;
        // The model is read once into a local, so both getters read the same object even if
        // setModel runs meanwhile.
        pt.galp.android.zenvolio.views.OptionCardSelectedFragment.OptionCard model = mModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null option the icon and the name stay null and are cleared.
                if (model != null) {
                    // read model.icon
                    modelIcon = model.getIcon();
                    // read model.name
                    modelName = model.getName();
                }
        }
        // Both views depend on the model alone, so the same 0x3 mask gates the writes as well as
        // the reads.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, modelIcon);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvItemOption, modelName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
