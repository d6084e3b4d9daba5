/*
 * Wraps the fragment_menu_grid layout and exposes one nested binding for the included custom menu
 * grid view. Every static inflate overload ends in DataBindingUtil.inflate with this layout id,
 * and falls back to the default component when none is given. The bind overloads attach to a view
 * that is already inflated. The concrete subclass supplies the nested binding through the
 * protected constructor.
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

public abstract class FragmentMenuGridBinding extends ViewDataBinding {
  @NonNull
  public final CustomMenuGridViewBinding customMenuGridView;

  protected FragmentMenuGridBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomMenuGridViewBinding customMenuGridView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customMenuGridView = customMenuGridView;
    // Registers the included binding as a child of this one, so the two are tied together for
    // rebinding.
    setContainedBinding(this.customMenuGridView);
  }

  @NonNull
  public static FragmentMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that all overloads share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent component) {
    // When attachToRoot is true and root is non-null, the inflated view is added to root.
    // Otherwise root only supplies layout params.
    return DataBindingUtil.<FragmentMenuGridBinding>inflate(inflater, R.layout.fragment_menu_grid, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMenuGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMenuGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and false, the view comes back detached and without parent layout params.
    return DataBindingUtil.<FragmentMenuGridBinding>inflate(inflater, R.layout.fragment_menu_grid, null, false, component);
  }

  public static FragmentMenuGridBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMenuGridBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from fragment_menu_grid.
    return (FragmentMenuGridBinding)bind(component, view, R.layout.fragment_menu_grid);
  }
}
