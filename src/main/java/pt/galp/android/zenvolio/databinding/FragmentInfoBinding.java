/*
 * Abstract data binding for fragment_info that keeps its list view and version text in final
 * fields, set once by the constructor. The inflate overloads build it from the layout, and the
 * bind overloads from a view already inflated from it. Every overload without a
 * DataBindingComponent forwards DataBindingUtil's default component to the matching overload that
 * takes one. That overload calls DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.fragment_info.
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
import android.widget.ListView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Holds the views of fragment_info: the list of information rows and the app version value.
 */
public abstract class FragmentInfoBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView tvAppVersionValue;

  /**
   * Only subclasses call this, passing views already found in the layout; both are stored as
   * given.
   */
  protected FragmentInfoBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ListView listView, TextView tvAppVersionValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.tvAppVersionValue = tvAppVersionValue;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The attachToRoot flag decides whether the inflated layout is added to root or root only
    // lends layout parameters.
    return DataBindingUtil.<FragmentInfoBinding>inflate(inflater, R.layout.fragment_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, so the result is detached and gets no layout parameters from a
    // container.
    return DataBindingUtil.<FragmentInfoBinding>inflate(inflater, R.layout.fragment_info, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_info layout.
   */
  public static FragmentInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentInfoBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentInfoBinding)bind(bindingComponent, view, R.layout.fragment_info);
  }
}
