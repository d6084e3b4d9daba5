/*
 * Typed access to the views of the fragment_webview layout, made through DataBindingUtil. A caller
 * either inflates a new layout, optionally into a parent, or binds a view already inflated from
 * that layout. Each entry point without a DataBindingComponent passes the library's default
 * component to the overload that takes one. The three view fields are fixed at construction, and
 * the included loading layout has its own binding nested inside this one.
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
import android.webkit.WebView;
import android.widget.LinearLayout;

import pt.galp.android.zenvolio.R;

/**
 * Holds the views of fragment_webview: the web view, the included loading view and the error
 * view shown when the page fails to load.
 */
public abstract class FragmentWebviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final CommonLoadingBinding loading;

  @NonNull
  public final WebView webView;

  protected FragmentWebviewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout errorView, CommonLoadingBinding loading, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorView = errorView;
    this.loading = loading;
    this.webView = webView;
    // Registers the included loading binding as contained in this one, so the data binding library
    // handles it as a child of this binding and not as a standalone binding.
    setContainedBinding(this.loading);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentWebviewBinding>inflate(inflater, R.layout.fragment_webview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null root and attachToRoot false, the inflated views come back unattached, and the
    // caller adds binding.getRoot() to a parent itself.
    return DataBindingUtil.<FragmentWebviewBinding>inflate(inflater, R.layout.fragment_webview, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_webview layout.
   */
  public static FragmentWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentWebviewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the library which binding to build for the view, and the result is cast
    // to this type.
    return (FragmentWebviewBinding)bind(bindingComponent, view, R.layout.fragment_webview);
  }
}
