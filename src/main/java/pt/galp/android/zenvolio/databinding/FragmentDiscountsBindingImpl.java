package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentDiscountsBindingImpl extends FragmentDiscountsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots: 0 is the root RelativeLayout, 1 the included fragment_no_cards
        // binding, which sits directly under the root, and 2 to 7 the views found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"fragment_no_cards"},
            new int[] {1},
            new int[] {R.layout.fragment_no_cards});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_cards, 2);
        sViewsWithIds.put(R.id.vp_card_list, 3);
        sViewsWithIds.put(R.id.pg_indicator, 4);
        sViewsWithIds.put(R.id.lay_error, 5);
        sViewsWithIds.put(R.id.frame_loading, 6);
        sViewsWithIds.put(R.id.loadingImageView, 7);
    }

    public FragmentDiscountsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentDiscountsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for the included no-cards binding, as
        // onFieldChange case 0 expects.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (pt.galp.android.zenvolio.databinding.FragmentNoCardsBinding) bindings[1]
            , (android.support.constraint.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (com.rd.PageIndicatorView) bindings[4]
            , (com.asksira.loopingviewpager.LoopingViewPager) bindings[3]
            );
        this.fragmentDiscount.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-rebind bit; 0x1 is set only when the included binding changes.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it is invalidated as well.
        layNoCards.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding, such as a newly set listener, counts here too.
        if (layNoCards.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layNoCards.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayNoCards((pt.galp.android.zenvolio.databinding.FragmentNoCardsBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayNoCards(pt.galp.android.zenvolio.databinding.FragmentNoCardsBinding LayNoCards, int fieldId) {
        if (fieldId == pt.galp.android.zenvolio.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The included binding runs its pending bindings in the same pass.
        executeBindingsOn(layNoCards);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layNoCards
        flag 1 (0x2L): null
    flag mapping end*/
}
