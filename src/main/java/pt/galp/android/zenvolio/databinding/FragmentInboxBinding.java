/*
 * Abstract data binding for fragment_inbox that keeps four of its views in final fields, set once
 * by the constructor and never reassigned. The inflate overloads build the binding from the
 * layout, and the bind overloads from a view already inflated from it. Each overload without a
 * DataBindingComponent forwards DataBindingUtil's default component to the matching overload that
 * takes one. That overload calls DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.fragment_inbox.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Holds the views of fragment_inbox: the root, which also hosts the login screen, the pull to
 * refresh layout with the message list, and the empty-inbox text.
 */
public abstract class FragmentInboxBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentInbox;

  @NonNull
  public final RecyclerView rvInbox;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvEmptyInbox;

  /**
   * Only a subclass can call this, passing the views it found in the layout; they are stored as
   * given, with no null check here.
   */
  protected FragmentInboxBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentInbox, RecyclerView rvInbox,
      SwipeRefreshLayout swipeRefresh, TextView tvEmptyInbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentInbox = fragmentInbox;
    this.rvInbox = rvInbox;
    this.swipeRefresh = swipeRefresh;
    this.tvEmptyInbox = tvEmptyInbox;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return DataBindingUtil.<FragmentInboxBinding>inflate(inflater, R.layout.fragment_inbox, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is passed, so the root view is left unattached and takes no layout parameters from
    // a container.
    return DataBindingUtil.<FragmentInboxBinding>inflate(inflater, R.layout.fragment_inbox, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_inbox layout.
   */
  public static FragmentInboxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInboxBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast to FragmentInboxBinding depends on the view having come from fragment_inbox.
    return (FragmentInboxBinding)bind(bindingComponent, view, R.layout.fragment_inbox);
  }
}
