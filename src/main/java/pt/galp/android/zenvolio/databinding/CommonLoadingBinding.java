/*
 * Typed handle for the common_loading layout, holding its RelativeLayout and the ImageView inside
 * it. The inflate overloads that take no component pass DataBindingUtil's default component on,
 * and bind wraps a view that is already inflated.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;

public abstract class CommonLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final RelativeLayout loadingView;

  /**
   * Stores the two view references once and passes the local field count straight to the base
   * class.
   */
  protected CommonLoadingBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView loadingImageView, RelativeLayout loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingImageView = loadingImageView;
    this.loadingView = loadingView;
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates R.layout.common_loading into root when attachToRoot is true; otherwise root only
    // supplies layout parameters.
    return DataBindingUtil.<CommonLoadingBinding>inflate(inflater, R.layout.common_loading, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CommonLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attachToRoot false the layout is inflated on its own, so the caller
    // must add the root view to a hierarchy.
    return DataBindingUtil.<CommonLoadingBinding>inflate(inflater, R.layout.common_loading, null, false, bindingComponent);
  }

  public static CommonLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CommonLoadingBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id tells the base class which binding belongs to the view before the cast.
    return (CommonLoadingBinding)bind(bindingComponent, view, R.layout.common_loading);
  }
}
