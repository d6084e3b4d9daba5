/*
 * Gives typed entry points to the dashboard_promotions layout. Every inflate overload and bind
 * ends in DataBindingUtil or the base bind with that layout id, and the overloads without a
 * component argument pass the default component. Subclasses supply the root view and local field
 * count through the protected constructor.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;

/**
 * Binding for dashboard_promotions, a campaign page of the dashboard carousel. It has no fields
 * and no variables; the campaigns adapter fills the page through findViewById.
 */
public abstract class DashboardPromotionsBinding extends ViewDataBinding {

  protected DashboardPromotionsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount sizes the base class's table of observed objects.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DashboardPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params and, when attachToRoot is true, becomes the parent the new view
    // is added to.
    return DataBindingUtil.<DashboardPromotionsBinding>inflate(inflater, R.layout.dashboard_promotions, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashboardPromotionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardPromotionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the returned root has no parent, so the caller must add it to
    // a view tree.
    return DataBindingUtil.<DashboardPromotionsBinding>inflate(inflater, R.layout.dashboard_promotions, null, false, bindingComponent);
  }

  public static DashboardPromotionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DashboardPromotionsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a dashboard_promotions layout; the result is cast to
    // this type.
    return (DashboardPromotionsBinding)bind(bindingComponent, view, R.layout.dashboard_promotions);
  }
}
