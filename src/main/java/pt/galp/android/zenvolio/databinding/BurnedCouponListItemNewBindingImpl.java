/*
 * Binds one BurnedCoupon to a list-row layout. Each text view shows one property of the coupon and
 * is hidden with visibility 8 (View.GONE) when that property is null. The constructor maps 17
 * views, clears their binding tags and calls invalidateAll, so the first pass writes every view.
 * setBurnedCouponListItem and onFieldChange only set bits in the shared mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and recomputes only the views whose
 * mask overlaps them: bit 0x1 is the whole item, each of 0x2 to 0x80 is one property, and 0x100 is
 * a full refresh.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BurnedCoupon;
import pt.galp.android.zenvolio.utils.Utils;

public class BurnedCouponListItemNewBindingImpl extends BurnedCouponListItemNewBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no bound expression are mapped to slots 11 to 16 of the
        // bindings array. Slots 0 to 10 hold the views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.burned_coupon_container, 11);
        sViewsWithIds.put(R.id.burned_coupon_date_and_address_container, 12);
        sViewsWithIds.put(R.id.burned_coupon_fuel_amount_and_type_container, 13);
        sViewsWithIds.put(R.id.ic_discount, 14);
        sViewsWithIds.put(R.id.divider, 15);
        sViewsWithIds.put(R.id.pb_loading, 16);
    }

    /**
     * mapBindings walks the inflated root and fills a 17-slot array, which the private constructor
     * then unpacks into the typed view fields.
     */
    public BurnedCouponListItemNewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private BurnedCouponListItemNewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed objects; only slot 0, the BurnedCoupon, is ever
        // registered. Each cast must match the view type at that slot in the layout, or
        // construction fails with a ClassCastException.
        super(bindingComponent, root, 1
            , (android.support.constraint.ConstraintLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.support.constraint.ConstraintLayout) bindings[13]
            , (android.view.View) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[6]
            );
        // Tags on slots 0 to 10 held the markers that mapBindings looked up, and are cleared once
        // the views are found. setRootTag then stores this binding on the root view so it can be
        // retrieved from that view.
        this.dot.setTag(null);
        this.layoutRoot.setTag(null);
        this.relativeLayout.setTag(null);
        this.tvBurnedCouponDate.setTag(null);
        this.tvBurnedCouponStationName.setTag(null);
        this.tvCardOrCouponName.setTag(null);
        this.tvDiscountAmount.setTag(null);
        this.tvFuelAmount.setTag(null);
        this.tvFuelType.setTag(null);
        this.tvTotalAmountSpent.setTag(null);
        this.typeDiscount.setTag(null);
        setRootTag(root);
        // This overwrites the initial all-ones mDirtyFlags with 0x100, so the first
        // executeBindings runs every block.
        invalidateAll();
    }

    /**
     * This replaces the pending bits rather than ORing them in. 0x100 lies inside every mask
     * below, so it alone forces all views to refresh, and requestRebind schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * Reports true from the moment a setter or a field change sets a bit until the next
     * executeBindings clears them all.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the generic setter the framework calls with a variable id. Only id 6 is known here;
     * any other id is ignored and reported with false, so the caller can tell the variable does
     * not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of burnedCouponListItem
        if (6 == variableId) {
            setBurnedCouponListItem((BurnedCoupon) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration(0, ...) moves the property listener in slot 0 from the previous coupon to
     * this one, so later changes on the new object reach onFieldChange. Bit 0x1 lies inside every
     * mask, so a new item recomputes all views.
     */
    @Override
    public void setBurnedCouponListItem(@Nullable BurnedCoupon BurnedCouponListItem) {
        updateRegistration(0, BurnedCouponListItem);
        this.mBurnedCouponListItem = BurnedCouponListItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * localFieldId 0 is the only registered slot. Any other id returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBurnedCouponListItem((BurnedCoupon) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the coupon to its dirty bit, and returning true lets the base
     * class request a rebind. An id not listed here, such as 2, sets nothing and returns false, so
     * the row is left as it is.
     */
    private boolean onChangeBurnedCouponListItem(BurnedCoupon BurnedCouponListItem, int fieldId) {
        // whole item
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // date
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // station address
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // fuel amount
        else if (fieldId == 15) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // fuel type
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // card type
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // total spent
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // discount
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and cleared under the lock, so a change arriving while views are
        // being written sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BurnedCoupon burnedCouponListItem = mBurnedCouponListItem;
        java.lang.String burnedCouponListItemStationAddress = null;
        int stationAddressVisibility = 0;
        java.lang.String fuelType = null;
        boolean burnedCouponListItemFuelTypeNull = false;
        int fuelTypeVisibility = 0;
        java.lang.String date = null;
        int dateVisibility = 0;
        java.lang.String fuelAmount = null;
        boolean burnedCouponListItemFuelAmountNull = false;
        int fuelAmountVisibility = 0;
        java.lang.String formattedRefuelAmount = null;
        java.lang.String burnedCouponListItemDiscount = null;
        java.lang.String discountText = null;
        int discountVisibility = 0;
        java.lang.String burnedCouponListItemCardType = null;
        int cardTypeVisibility = 0;
        java.lang.String burnedCouponListItemTotalSpent = null;
        java.lang.String totalSpentText = null;
        int totalSpentVisibility = 0;
        int dotVisibility = 0;

        // Mask 0x1ff covers bits 0x1 to 0x100. A value not recomputed here keeps its default, and
        // that is harmless because its view write below is guarded by the same mask.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Mask 0x105 covers station address, whole item or full refresh. A null coupon leaves
            // the address null, so visibility 8 (View.GONE) hides the station name; 0 is
            // View.VISIBLE.
            if ((dirtyFlags & 0x105L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.stationAddress
                        burnedCouponListItemStationAddress = burnedCouponListItem.getStationAddress();
                    }


                boolean burnedCouponListItemStationAddressNull = (burnedCouponListItemStationAddress) == (null);
                // The bits set here only record in the local copy which branch was taken; they are
                // never written back to mDirtyFlags.
                if((dirtyFlags & 0x105L) != 0) {
                    if(burnedCouponListItemStationAddressNull) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }


                    // read (burnedCouponListItemStationAddress) == (null) ? 8 : 0
                    stationAddressVisibility = ((burnedCouponListItemStationAddressNull) ? (8) : (0));
            }


            // Mask 0x111 covers fuel type, whole item or full refresh. The null flag computed here
            // is also read by the dot logic further down.
            if ((dirtyFlags & 0x111L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.fuelType
                        fuelType = burnedCouponListItem.getFuel_type();
                    }


                burnedCouponListItemFuelTypeNull = (fuelType) == (null);
                if((dirtyFlags & 0x111L) != 0) {
                    if(burnedCouponListItemFuelTypeNull) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }


                    // read (fuelType) == (null) ? 8 : 0
                    fuelTypeVisibility = ((burnedCouponListItemFuelTypeNull) ? (8) : (0));
            }


            // Mask 0x103 covers date, whole item or full refresh. A missing date hides
            // tvBurnedCouponDate entirely rather than showing empty text.
            if ((dirtyFlags & 0x103L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.date
                        date = burnedCouponListItem.getDate();
                    }


                boolean burnedCouponListItemDateNull = (date) == (null);
                if((dirtyFlags & 0x103L) != 0) {
                    if(burnedCouponListItemDateNull) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read (date) == (null) ? 8 : 0
                    dateVisibility = ((burnedCouponListItemDateNull) ? (8) : (0));
            }


            // Mask 0x119 also includes the fuel type bit, because the dot needs the amount's null
            // state whenever fuel type changes. Only the 0x109 part (amount, item or full refresh)
            // also formats the amount for display.
            if ((dirtyFlags & 0x119L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.fuelAmount
                        fuelAmount = burnedCouponListItem.getFuel_amount();
                    }


                burnedCouponListItemFuelAmountNull = (fuelAmount) == (null);
                if((dirtyFlags & 0x119L) != 0) {
                    if(burnedCouponListItemFuelAmountNull) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            // 0x200 marks "amount present", which the fuel type re-read further
                            // down tests.
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x109L) != 0) {
                    if(burnedCouponListItemFuelAmountNull) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if((dirtyFlags & 0x109L) != 0) {

                        // read (fuelAmount) == (null) ? 8 : 0
                        fuelAmountVisibility = ((burnedCouponListItemFuelAmountNull) ? (8) : (0));

                        // read Utils.getFormattedRefuelAmount(fuelAmount)
                        formattedRefuelAmount = Utils.getFormattedRefuelAmount(fuelAmount);
                }
            }


            // The display text is the result of Utils.replaceDotWithComma with a euro sign
            // appended. It is built even when the discount is null, but in that case
            // relativeLayout, the discount container, is set to GONE.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.discount
                        burnedCouponListItemDiscount = burnedCouponListItem.getDiscount();
                    }

                    // read Utils.replaceDotWithComma(discount)
                    java.lang.String discountWithComma = Utils.replaceDotWithComma(burnedCouponListItemDiscount);
                boolean burnedCouponListItemDiscountNull = (burnedCouponListItemDiscount) == (null);
                if((dirtyFlags & 0x181L) != 0) {
                    if(burnedCouponListItemDiscountNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                    discountText = discountWithComma + "\u20ac";

                    // read (burnedCouponListItemDiscount) == (null) ? 8 : 0
                    discountVisibility = ((burnedCouponListItemDiscountNull) ? (8) : (0));
            }


            // The card type text goes to tvCardOrCouponName, but its visibility is applied to
            // typeDiscount. A null card type hides that frame, while the name view keeps its own
            // visibility.
            if ((dirtyFlags & 0x121L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.cardType
                        burnedCouponListItemCardType = burnedCouponListItem.getCard_type();
                    }


                boolean burnedCouponListItemCardTypeNull = (burnedCouponListItemCardType) == (null);
                if((dirtyFlags & 0x121L) != 0) {
                    if(burnedCouponListItemCardTypeNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read (burnedCouponListItemCardType) == (null) ? 8 : 0
                    cardTypeVisibility = ((burnedCouponListItemCardTypeNull) ? (8) : (0));
            }


            // Like the discount, the total gets a euro sign after Utils.replaceDotWithComma, and a
            // null total hides tvTotalAmountSpent.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (burnedCouponListItem != null) {
                        // read burnedCouponListItem.totalSpent
                        burnedCouponListItemTotalSpent = burnedCouponListItem.getTotal_spent();
                    }

                    // read Utils.replaceDotWithComma(totalSpent)
                    java.lang.String totalSpentWithComma = Utils.replaceDotWithComma(burnedCouponListItemTotalSpent);
                boolean burnedCouponListItemTotalSpentNull = (burnedCouponListItemTotalSpent) == (null);
                if((dirtyFlags & 0x141L) != 0) {
                    if(burnedCouponListItemTotalSpentNull) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                    totalSpentText = totalSpentWithComma + "\u20ac";

                    // read (burnedCouponListItemTotalSpent) == (null) ? 8 : 0
                    totalSpentVisibility = ((burnedCouponListItemTotalSpentNull) ? (8) : (0));
            }
        }
        // Trace for a change to the fuel amount only (bit 0x8): the fuel type block (mask 0x111)
        // is skipped, so its null flag would stay false. If the amount is non-null, 0x200 was set
        // above, and this block reads the fuel type so the dot uses its real state. When the
        // amount is null the dot is hidden anyway, so no read is needed.
        if ((dirtyFlags & 0x200L) != 0) {


            if (burnedCouponListItem != null) {
                // read burnedCouponListItem.fuelType
                fuelType = burnedCouponListItem.getFuel_type();
            }


            burnedCouponListItemFuelTypeNull = (fuelType) == (null);
            if((dirtyFlags & 0x111L) != 0) {
                if(burnedCouponListItemFuelTypeNull) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
        }
        // For example, amount "10" with a null type gives dotVisibility 8 (hidden), and both
        // present gives 0.
        if ((dirtyFlags & 0x119L) != 0) {

            // the dot separator is shown only when both fuel amount and fuel type are present
            boolean fuelAmountOrTypeNull = burnedCouponListItemFuelAmountNull || burnedCouponListItemFuelTypeNull;
            if((dirtyFlags & 0x119L) != 0) {
                if(fuelAmountOrTypeNull) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }

                dotVisibility = ((fuelAmountOrTypeNull) ? (8) : (0));
        }
        // batch finished

        if ((dirtyFlags & 0x119L) != 0) {
            // Each view is written under the same mask its value was computed under, so a default
            // value is never pushed to a view.
            this.dot.setVisibility(dotVisibility);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.relativeLayout.setVisibility(discountVisibility);
            TextViewBindingAdapter.setText(this.tvDiscountAmount, discountText);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(this.tvBurnedCouponDate, date);
            this.tvBurnedCouponDate.setVisibility(dateVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            TextViewBindingAdapter.setText(this.tvBurnedCouponStationName, burnedCouponListItemStationAddress);
            this.tvBurnedCouponStationName.setVisibility(stationAddressVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(this.tvCardOrCouponName, burnedCouponListItemCardType);
            this.typeDiscount.setVisibility(cardTypeVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(this.tvFuelAmount, formattedRefuelAmount);
            this.tvFuelAmount.setVisibility(fuelAmountVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            TextViewBindingAdapter.setText(this.tvFuelType, fuelType);
            this.tvFuelType.setVisibility(fuelTypeVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(this.tvTotalAmountSpent, totalSpentText);
            this.tvTotalAmountSpent.setVisibility(totalSpentVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
