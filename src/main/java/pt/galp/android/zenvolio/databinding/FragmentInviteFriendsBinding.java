/*
 * Exposes the invite-friends screen as typed fields and supplies the factory methods that produce
 * its concrete binding. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_invite_friends. The bind overloads wrap a view that already exists. The
 * constructor stores each view or child binding and registers the two included layouts, so their
 * rebinds are driven from this binding.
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
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import pt.galp.android.zenvolio.R;

/**
 * Binding for fragment_invite_friends: a view flipper over the loading view, the content layout
 * and the error view. The loading and content layouts are included, so they are child bindings.
 */
public abstract class FragmentInviteFriendsBinding extends ViewDataBinding {
  /**
   * A child binding, not a view. Its own views are reached through it.
   */
  @NonNull
  public final CommonLoadingBinding commonLoading;

  @NonNull
  public final View errorVoucher;

  @NonNull
  public final FragmentInviteFriendsContentBinding fragmentInviteFriendsContent;

  @NonNull
  public final RelativeLayout inviteFriendsContainer;

  @NonNull
  public final ViewFlipper viewFlipperInviteFriends;

  protected FragmentInviteFriendsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CommonLoadingBinding commonLoading, View errorVoucher,
      FragmentInviteFriendsContentBinding fragmentInviteFriendsContent,
      RelativeLayout inviteFriendsContainer, ViewFlipper viewFlipperInviteFriends) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonLoading = commonLoading;
    // Registers the included binding as a child, so its rebinds go through this binding.
    setContainedBinding(this.commonLoading);
    // A plain View, unlike the loading and content bindings, so it is not registered with
    // setContainedBinding.
    this.errorVoucher = errorVoucher;
    this.fragmentInviteFriendsContent = fragmentInviteFriendsContent;
    // Registered for the same reason as commonLoading. Without it, the content layout's own
    // bindings would not run when this binding executes.
    setContainedBinding(this.fragmentInviteFriendsContent);
    this.inviteFriendsContainer = inviteFriendsContainer;
    this.viewFlipperInviteFriends = viewFlipperInviteFriends;
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root. Otherwise root only supplies
    // layout parameters, and a null root supplies none.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentInviteFriendsBinding>inflate(inflater, R.layout.fragment_invite_friends, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the overload below, which passes no parent and never attaches.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The result has no parent, so the caller must add binding.getRoot() to a container before it
    // is shown.
    return DataBindingUtil.<FragmentInviteFriendsBinding>inflate(inflater, R.layout.fragment_invite_friends, null, false, bindingComponent);
  }

  public static FragmentInviteFriendsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInviteFriendsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id selects which binding class is built for the view, and the cast then narrows
    // it. The view must be the root of fragment_invite_friends for the cast to hold.
    return (FragmentInviteFriendsBinding)bind(bindingComponent, view, R.layout.fragment_invite_friends);
  }
}
