/*
 * Gives typed entry points to the dashboard_share_with_friends layout and keeps one mapped view,
 * the share button, in a public final field. Each inflate overload and bind ends in
 * DataBindingUtil or the base bind with that layout id, and the overloads without a component
 * argument pass the default component. The subclass maps the button and passes it in through the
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
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Binding for dashboard_share_with_friends, the dashboard card that opens the invite friends
 * screen. It has no variables.
 */
public abstract class DashboardShareWithFriendsBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and never replaced; callers attach their click handling to it.
   */
  @NonNull
  public final TextView btnShareWithFriends;

  protected DashboardShareWithFriendsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView btnShareWithFriends) {
    super(_bindingComponent, _root, _localFieldCount);
    // The button comes already mapped from the subclass; this class does no view lookup of its
    // own.
    this.btnShareWithFriends = btnShareWithFriends;
  }

  @NonNull
  public static DashboardShareWithFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardShareWithFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params and, when attachToRoot is true, becomes the parent the new view
    // is added to.
    return DataBindingUtil.<DashboardShareWithFriendsBinding>inflate(inflater, R.layout.dashboard_share_with_friends, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashboardShareWithFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardShareWithFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and false, the returned root has no parent, so the caller must add it to
    // a view tree.
    return DataBindingUtil.<DashboardShareWithFriendsBinding>inflate(inflater, R.layout.dashboard_share_with_friends, null, false, bindingComponent);
  }

  public static DashboardShareWithFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DashboardShareWithFriendsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view is expected to be the root of a dashboard_share_with_friends layout; the result is
    // cast to this type.
    return (DashboardShareWithFriendsBinding)bind(bindingComponent, view, R.layout.dashboard_share_with_friends);
  }
}
