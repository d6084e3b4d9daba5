/*
 * Typed access to one option row of the list_item_option_card_selected layout and the
 * OptionCardSelectedFragment.OptionCard it displays. The row's container and its text view are set
 * once by the constructor. The option is pushed in through the abstract setModel, which a concrete
 * subclass implements, and read back with getModel. Rows are made by the inflate overloads or by
 * bind on a view already inflated from that layout. Overloads without a DataBindingComponent pass
 * the library's default one.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.views.OptionCardSelectedFragment;

/**
 * Holds the views of one option row of the card options sheet and the bound option. The concrete
 * subclass supplies setModel and binds the option icon and name.
 */
public abstract class ListItemOptionCardSelectedBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final TextView tvItemOption;

  /**
   * Last option passed to setModel. With null the icon and name are cleared.
   */
  @Bindable
  protected OptionCardSelectedFragment.OptionCard mModel;

  protected ListItemOptionCardSelectedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout itemView, TextView tvItemOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemView = itemView;
    this.tvItemOption = tvItemOption;
  }

  /**
   * Implemented by the concrete subclass, which keeps the option and refreshes the row's views, so
   * a caller holding this type can set the option only here.
   */
  public abstract void setModel(@Nullable OptionCardSelectedFragment.OptionCard model);

  @Nullable
  public OptionCardSelectedFragment.OptionCard getModel() {
    // Null until setModel has been called with an option, and null again after setModel(null).
    return mModel;
  }

  @NonNull
  public static ListItemOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the row is added to root; with false, root only shapes its layout
    // parameters.
    return DataBindingUtil.<ListItemOptionCardSelectedBinding>inflate(inflater, R.layout.list_item_option_card_selected, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ListItemOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListItemOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<ListItemOptionCardSelectedBinding>inflate(inflater, R.layout.list_item_option_card_selected, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a list_item_option_card_selected layout.
   */
  public static ListItemOptionCardSelectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListItemOptionCardSelectedBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id lets the library build the binding that belongs to that layout, and the result
    // is cast to this type.
    return (ListItemOptionCardSelectedBinding)bind(bindingComponent, view, R.layout.list_item_option_card_selected);
  }
}
