/*
 * Binds the burned-coupons screen layout to two values: a saved-total string and a Transactions
 * object. The constructor collects the layout's views into an array by index and hands them to the
 * base class. Each setter records what changed as a bit in mDirtyFlags and asks for a rebind. On
 * the next pass, executeBindings reads and clears those bits, then updates only the affected
 * views: tvTotalSaved gets the converted total with a euro sign, and tvFilteredSavingsText is
 * shown only when the transaction total is above zero. Every access to mDirtyFlags is made under
 * the object's lock, so setters called during a pass mark work for the following pass.
 */
package pt.galp.android.zenvolio.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Transactions;
import pt.galp.android.zenvolio.utils.Utils;

public class BurnedCouponsFragmentNewBindingImpl extends BurnedCouponsFragmentNewBinding    {

    /**
     * No included sub-layouts, so mapBindings receives null for this argument.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 to 2 are the root and the
        // two bound text views, which are found by tag instead. Adding a view needs a new unused
        // slot and a larger size in the mapBindings call.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvTotalSavedLabel, 3);
        sViewsWithIds.put(R.id.spinner, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.rvBurnedCoupons, 6);
        sViewsWithIds.put(R.id.frame_loading, 7);
        sViewsWithIds.put(R.id.loadingImageView, 8);
        sViewsWithIds.put(R.id.frame_error, 9);
        sViewsWithIds.put(R.id.errorImageView, 10);
        sViewsWithIds.put(R.id.error_label_1, 11);
        sViewsWithIds.put(R.id.lay_error_container_rv, 12);
        sViewsWithIds.put(R.id.iv_burned_coupons_error_rv, 13);
        sViewsWithIds.put(R.id.description_error_rv, 14);
        sViewsWithIds.put(R.id.lay_error_service_container_rv, 15);
        sViewsWithIds.put(R.id.iv_burned_coupons_error_service_rv, 16);
        sViewsWithIds.put(R.id.description_error_service_rv, 17);
        sViewsWithIds.put(R.id.frame_loading_fullscreen, 18);
        sViewsWithIds.put(R.id.loadingImageViewFullscreen, 19);
        sViewsWithIds.put(R.id.lay_error_container, 20);
        sViewsWithIds.put(R.id.iv_burned_coupons_error, 21);
        sViewsWithIds.put(R.id.description_error, 22);
        sViewsWithIds.put(R.id.error_view, 23);
        sViewsWithIds.put(R.id.noPromoPic, 24);
        sViewsWithIds.put(R.id.message, 25);
    }
    /**
     * Root FrameLayout, slot 0. It is kept only so its binding tag can be cleared.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public BurnedCouponsFragmentNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 26 covers slots 0 through 25 used in the static map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private BurnedCouponsFragmentNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 1 reserves one observable slot, index 0, which setTransactionData
        // registers. The casts must follow the parameter order of the base constructor, not slot
        // order.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[23]
            , (android.support.constraint.ConstraintLayout) bindings[9]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (android.support.v7.widget.AppCompatSpinner) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that mapBindings used to find these views.
        this.mboundView0.setTag(null);
        this.tvFilteredSavingsText.setTag(null);
        this.tvTotalSaved.setTag(null);
        setRootTag(root);
        // Schedules the first bind, so both views are filled even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is included in both masks tested in executeBindings, so both views are
                // refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (37 == variableId) {
            setSavedTotal((String) variable);
        }
        else if (8 == variableId) {
            setTransactionItem((String) variable);
        }
        else if (27 == variableId) {
            setTransactionData((Transactions) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSavedTotal(@Nullable String SavedTotal) {
        this.mSavedTotal = SavedTotal;
        synchronized(this) {
            // Bit 0x2 selects the tvTotalSaved block, through mask 0x12.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setTransactionItem(@Nullable String TransactionItem) {
        this.mTransactionItem = TransactionItem;
    }
    @Override
    public void setTransactionData(@Nullable Transactions TransactionData) {
        // Registers the object in observable slot 0, so its property changes reach onFieldChange.
        // Passing a new object or null replaces the earlier registration.
        updateRegistration(0, TransactionData);
        this.mTransactionData = TransactionData;
        synchronized(this) {
            // Bit 0x1 selects the visibility block, through mask 0x19.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeTransactionData((Transactions) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTransactionData(Transactions TransactionData, int fieldId) {
        // Field id 0 means the whole object changed. Id 25 marks bit 0x8. Both are inside mask
        // 0x19, so either one re-evaluates visibility. Returning true tells the base class a
        // rebind is needed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits in one locked step. A setter that runs while views are being
        // updated therefore sets bits for the next pass and does not lose them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String savedTotal = mSavedTotal;
        int tvFilteredSavingsTextVisibility = 0;
        pt.galp.android.zenvolio.models.Transactions transactionData = mTransactionData;
        java.lang.String savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur = null;
        java.lang.String savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur1 = null;
        double transactionDataTotalValue = 0.0;
        boolean transactionDataTotalValueDouble0 = false;

        // Runs when savedTotal changed (0x2) or on a full rebind (0x10). If replaceDotWithComma
        // returns null, string concatenation yields "null" followed by the euro sign.
        if ((dirtyFlags & 0x12L) != 0) {



                    // read Utils.replaceDotWithComma(savedTotal)
                    savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur = Utils.replaceDotWithComma(savedTotal);
                    // read Utils.replaceDotWithComma(savedTotal) followed by the euro sign
                    savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur1 = (savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur) + "\u20ac";
        }
        // Runs for 0x1, 0x8 or 0x10. A null transactionData is read as 0.0 and so hides the text.
        // For example, a total of 3.5 gives VISIBLE, while 0.0 or -2.0 gives GONE.
        if ((dirtyFlags & 0x19L) != 0) {


                // read transactionData != null ? transactionData.getTotalValue() : 0
                transactionDataTotalValue = transactionData != null ? transactionData.getTotalValue() : 0.0;


                // read transactionData.getTotalValue() > 0
                transactionDataTotalValueDouble0 = (transactionDataTotalValue) > 0.0;
            if((dirtyFlags & 0x19L) != 0) {
                if(transactionDataTotalValueDouble0) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read transactionData.getTotalValue() > 0 ? View.VISIBLE : View.GONE
                tvFilteredSavingsTextVisibility = transactionDataTotalValueDouble0 ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Views are touched only for the groups whose bits were set, so an unrelated change leaves
        // this view alone.
        if ((dirtyFlags & 0x19L) != 0) {

            this.tvFilteredSavingsText.setVisibility(tvFilteredSavingsTextVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalSaved, savedTotalTextReplaceDotWithCommasavedTotalAndroidStringEur1);
        }
    }
    // dirty flags: 0x1 transactionData, 0x2 savedTotal, 0x8 transactionData.totalValue, 0x10 rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
