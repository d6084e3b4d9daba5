/*
 * Typed handle for the custom_menu_grid_view layout, whose one exposed view is a GridView. The
 * inflate overloads that take no component pass DataBindingUtil's default component on, and bind
 * wraps a view that is already inflated.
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
import android.widget.GridView;

import pt.galp.android.zenvolio.R;

public abstract class CustomMenuGridViewBinding extends ViewDataBinding {
  @NonNull
  public final GridView gridview;

  /**
   * Keeps the GridView reference, which is final and cannot be replaced after construction.
   */
  protected CustomMenuGridViewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, GridView gridview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gridview = gridview;
  }

  @NonNull
  public static CustomMenuGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomMenuGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated grid is added to root or only takes root's layout
    // parameters.
    return DataBindingUtil.<CustomMenuGridViewBinding>inflate(inflater, R.layout.custom_menu_grid_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CustomMenuGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomMenuGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the caller must attach the returned root view itself.
    return DataBindingUtil.<CustomMenuGridViewBinding>inflate(inflater, R.layout.custom_menu_grid_view, null, false, bindingComponent);
  }

  public static CustomMenuGridViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CustomMenuGridViewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the base class which binding belongs to the view before the cast.
    return (CustomMenuGridViewBinding)bind(bindingComponent, view, R.layout.custom_menu_grid_view);
  }
}
