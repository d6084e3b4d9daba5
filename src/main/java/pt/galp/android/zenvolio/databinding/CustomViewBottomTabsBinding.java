/*
 * Typed handle for the custom_view_bottom_tabs layout, exposing twelve views: the ConstraintLayout
 * layoutTabs, the LinearLayout menuTabs, five AppCompatImageView icons and five TextView labels.
 * Callers obtain it through the static inflate overloads or bind, then work on the views directly
 * through the public final fields. The overloads that take no component fall back to
 * DataBindingUtil's default component.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Abstract, so inflate and bind hand back a concrete subclass instance, which DataBindingUtil
 * chooses from the layout id.
 */
public abstract class CustomViewBottomTabsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView cardsMenuImg;

  @NonNull
  public final AppCompatImageView homeMenuImg;

  @NonNull
  public final ConstraintLayout layoutTabs;

  @NonNull
  public final AppCompatImageView menuMenuImg;

  @NonNull
  public final LinearLayout menuTabs;

  @NonNull
  public final AppCompatImageView promosMenuImg;

  @NonNull
  public final AppCompatImageView stationsMenuImg;

  @NonNull
  public final TextView tvHome;

  @NonNull
  public final TextView tvMenu;

  @NonNull
  public final TextView tvPromo;

  @NonNull
  public final TextView tvStations;

  @NonNull
  public final TextView tvStore;

  /**
   * Protected, so only subclasses construct it; each of the twelve references is assigned once
   * here, and the parameter order must match the order in which callers pass the views.
   */
  protected CustomViewBottomTabsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView cardsMenuImg, AppCompatImageView homeMenuImg,
      ConstraintLayout layoutTabs, AppCompatImageView menuMenuImg, LinearLayout menuTabs,
      AppCompatImageView promosMenuImg, AppCompatImageView stationsMenuImg, TextView tvHome,
      TextView tvMenu, TextView tvPromo, TextView tvStations, TextView tvStore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardsMenuImg = cardsMenuImg;
    this.homeMenuImg = homeMenuImg;
    this.layoutTabs = layoutTabs;
    this.menuMenuImg = menuMenuImg;
    this.menuTabs = menuTabs;
    this.promosMenuImg = promosMenuImg;
    this.stationsMenuImg = stationsMenuImg;
    this.tvHome = tvHome;
    this.tvMenu = tvMenu;
    this.tvPromo = tvPromo;
    this.tvStations = tvStations;
    this.tvStore = tvStore;
  }

  @NonNull
  public static CustomViewBottomTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomViewBottomTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated tabs.
    return DataBindingUtil.<CustomViewBottomTabsBinding>inflate(inflater, R.layout.custom_view_bottom_tabs, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CustomViewBottomTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CustomViewBottomTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent at all, so the caller must add the returned root view to a
    // hierarchy.
    return DataBindingUtil.<CustomViewBottomTabsBinding>inflate(inflater, R.layout.custom_view_bottom_tabs, null, false, bindingComponent);
  }

  public static CustomViewBottomTabsBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CustomViewBottomTabsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the base class which binding belongs to the view before the cast.
    return (CustomViewBottomTabsBinding)bind(bindingComponent, view, R.layout.custom_view_bottom_tabs);
  }
}
