/*
 * Abstract data-binding class for the burned_coupon_list_item_new layout. It exposes seventeen
 * views as final fields and one bindable BurnedCoupon variable. The concrete subclass creates the
 * views and applies the variable in setBurnedCouponListItem. This class only stores the views and
 * lets callers read the variable back. The static inflate and bind factories pass the layout ID to
 * DataBindingUtil and cast the result. The overloads without a component use the default
 * component.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.BurnedCoupon;

public abstract class BurnedCouponListItemNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout burnedCouponContainer;

  @NonNull
  public final LinearLayout burnedCouponDateAndAddressContainer;

  @NonNull
  public final ConstraintLayout burnedCouponFuelAmountAndTypeContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView dot;

  @NonNull
  public final ImageView icDiscount;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tvBurnedCouponDate;

  @NonNull
  public final TextView tvBurnedCouponStationName;

  @NonNull
  public final TextView tvCardOrCouponName;

  @NonNull
  public final TextView tvDiscountAmount;

  @NonNull
  public final TextView tvFuelAmount;

  @NonNull
  public final TextView tvFuelType;

  @NonNull
  public final TextView tvTotalAmountSpent;

  @NonNull
  public final FrameLayout typeDiscount;

  @Bindable
  protected BurnedCoupon mBurnedCouponListItem;

  /**
   * The view parameters are in the same order as the fields, so the subclass must pass its mapped
   * views in exactly this order to land each one in the right field.
   */
  protected BurnedCouponListItemNewBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, ConstraintLayout burnedCouponContainer,
      LinearLayout burnedCouponDateAndAddressContainer,
      ConstraintLayout burnedCouponFuelAmountAndTypeContainer, View divider, TextView dot,
      ImageView icDiscount, ConstraintLayout layoutRoot, ProgressBar pbLoading,
      RelativeLayout relativeLayout, TextView tvBurnedCouponDate, TextView tvBurnedCouponStationName,
      TextView tvCardOrCouponName, TextView tvDiscountAmount, TextView tvFuelAmount,
      TextView tvFuelType, TextView tvTotalAmountSpent, FrameLayout typeDiscount) {
    super(bindingComponent, root_, localFieldCount);
    this.burnedCouponContainer = burnedCouponContainer;
    this.burnedCouponDateAndAddressContainer = burnedCouponDateAndAddressContainer;
    this.burnedCouponFuelAmountAndTypeContainer = burnedCouponFuelAmountAndTypeContainer;
    this.divider = divider;
    this.dot = dot;
    this.icDiscount = icDiscount;
    this.layoutRoot = layoutRoot;
    this.pbLoading = pbLoading;
    this.relativeLayout = relativeLayout;
    this.tvBurnedCouponDate = tvBurnedCouponDate;
    this.tvBurnedCouponStationName = tvBurnedCouponStationName;
    this.tvCardOrCouponName = tvCardOrCouponName;
    this.tvDiscountAmount = tvDiscountAmount;
    this.tvFuelAmount = tvFuelAmount;
    this.tvFuelType = tvFuelType;
    this.tvTotalAmountSpent = tvTotalAmountSpent;
    this.typeDiscount = typeDiscount;
  }

  /**
   * Implemented by the concrete subclass. Applying the coupon to the views happens there, not in
   * this class.
   */
  public abstract void setBurnedCouponListItem(@Nullable BurnedCoupon burnedCouponListItem);

  /**
   * Returns the last item stored by the subclass's setter, or null if none has been set.
   */
  @Nullable
  public BurnedCoupon getBurnedCouponListItem() {
    return mBurnedCouponListItem;
  }

  @NonNull
  public static BurnedCouponListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BurnedCouponListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast is valid because this layout ID maps to this binding type.
    return (BurnedCouponListItemNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.burned_coupon_list_item_new, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BurnedCouponListItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BurnedCouponListItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflated without a parent and not attached, so the caller must add the root view itself.
    return (BurnedCouponListItemNewBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.burned_coupon_list_item_new, null, false, bindingComponent);
  }

  public static BurnedCouponListItemNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static BurnedCouponListItemNewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an existing view inflated from this layout; the layout ID selects the binding type.
    return (BurnedCouponListItemNewBinding)bind(bindingComponent, view, R.layout.burned_coupon_list_item_new);
  }
}
