/*
 * Binds fragment_no_cards. mapBindings fills ten slots: the root and the scan button sit in slots
 * 0 and 1, and the other eight come from the ids in sViewsWithIds. Clicks on the scan button pass
 * through one OnClickListener created with source id 1 into _internalCallbackOnClick, which reads
 * the current listener and calls digitCard when it is non-null. executeBindings attaches that
 * click listener whenever flag 1 is set, as invalidateAll does. setListener only sets flag 0,
 * notifies observers and requests a rebind.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatButton;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.CardMainListener;
import pt.galp.android.zenvolio.generated.callback.OnClickListener;

public class FragmentNoCardsBindingImpl extends FragmentNoCardsBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2 through 9. Slots 0 (root) and 1 (scan button) have no entry
        // here, and their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.gl_margin_start, 2);
        sViewsWithIds.put(R.id.gl_margin_end, 3);
        sViewsWithIds.put(R.id.tv_add_card, 4);
        sViewsWithIds.put(R.id.layout_without_card, 5);
        sViewsWithIds.put(R.id.tv_no_has_card_title, 6);
        sViewsWithIds.put(R.id.tv_digit_card_title, 7);
        sViewsWithIds.put(R.id.iv_icon_arrow, 8);
        sViewsWithIds.put(R.id.iv_background, 9);
    }
    // variables
    @Nullable
    private final View.OnClickListener mCallback6;

    public FragmentNoCardsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in all: 0 is the root, 1 is the scan button, and 2 to 9 follow sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentNoCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields. The arguments follow the superclass order, so, for example,
        // glMarginEnd comes from slot 3 and glMarginStart from slot 2.
        super(bindingComponent, root, 0
            , (Guideline) bindings[3]
            , (Guideline) bindings[2]
            , (ImageView) bindings[9]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[5]
            , (AppCompatButton) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            );
        this.layoutNoCards.setTag(null);
        this.scanCardButton.setTag(null);
        setRootTag(root);
        // Built once and reused for every click. Source id 1 is handed back to
        // _internalCallbackOnClick, which does not branch on it.
        mCallback6 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only flag 1 is enough for executeBindings to attach the click listener.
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
        // Id 5 is the same id that setListener notifies. Any other id returns false and leaves the
        // state unchanged.
        if (5 == variableId) {
            // The cast throws ClassCastException if the object is not a CardMainListener.
            setListener((CardMainListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable CardMainListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Flag 0 marks the listener as changed. The button needs no rewiring, because the
            // click callback reads mListener at click time.
            mDirtyFlags |= 0x1L;
        }
        // Observers are notified with id 5 before the rebind is scheduled.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so no field change can dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so later changes schedule a fresh pass.
            mDirtyFlags = 0;
        }
        CardMainListener listener = mListener;
        // True on the first pass (all bits set) and after invalidateAll (0x2). A setListener call
        // alone (0x1) skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.scanCardButton.setOnClickListener(mCallback6);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        CardMainListener listener = mListener;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            // With no listener set, the click does nothing.
            listener.digitCard();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
