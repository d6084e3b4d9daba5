/*
 * Typed access to the image and title views of one grid_item_layout cell through the data binding
 * library. A cell is either inflated fresh, with or without a parent to attach to, or bound from a
 * view already inflated from that layout. The overloads without a DataBindingComponent pass the
 * library's default component to the ones that take one. The two view references are set once, in
 * the constructor.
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
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Holds the views of one menu grid cell: its image and title. No variables are declared.
 */
public abstract class GridItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView text;

  protected GridItemLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the new cell is added to root; when it is false, root only
    // supplies layout parameters and the caller attaches the view.
    return DataBindingUtil.<GridItemLayoutBinding>inflate(inflater, R.layout.grid_item_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GridItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<GridItemLayoutBinding>inflate(inflater, R.layout.grid_item_layout, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a grid_item_layout layout.
   */
  public static GridItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static GridItemLayoutBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes the layout id so the library builds the binding that matches that layout, then casts
    // the result to this type.
    return (GridItemLayoutBinding)bind(bindingComponent, view, R.layout.grid_item_layout);
  }
}
