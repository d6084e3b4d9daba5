/*
 * Abstract data-binding class for the activity_main layout. It exposes its six views that have IDs
 * as final fields and has no variables. The static inflate and bind factories pass the layout ID
 * to DataBindingUtil and cast the result. The overloads without a component use DataBindingUtil's
 * default component. The views themselves are supplied by the concrete subclass's constructor.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.views.BottomTabsView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout baseActivityContent;

  @NonNull
  public final BottomTabsView bottomNavigationBar;

  @NonNull
  public final AppBarLayout layoutAppbar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CoordinatorLayout toolbarContent;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  /**
   * Stores the views found by the subclass. localFieldCount is forwarded to ViewDataBinding, which
   * uses it to size its observed-field tracking.
   */
  protected ActivityMainBinding(DataBindingComponent bindingComponent, View root_,
      int localFieldCount, FrameLayout baseActivityContent, BottomTabsView bottomNavigationBar,
      AppBarLayout layoutAppbar, Toolbar toolbar, CoordinatorLayout toolbarContent,
      AppCompatTextView toolbarTitle) {
    super(bindingComponent, root_, localFieldCount);
    this.baseActivityContent = baseActivityContent;
    this.bottomNavigationBar = bottomNavigationBar;
    this.layoutAppbar = layoutAppbar;
    this.toolbar = toolbar;
    this.toolbarContent = toolbarContent;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only because the layout ID passed is activity_main, whose binding class is
    // this type.
    return (ActivityMainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return (ActivityMainBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.activity_main, null, false, bindingComponent);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds a view already inflated from activity_main. The layout ID tells the base class which
    // binding type to create.
    return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
  }
}
