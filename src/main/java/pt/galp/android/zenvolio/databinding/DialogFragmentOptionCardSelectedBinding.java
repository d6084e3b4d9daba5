/*
 * Gives typed access to the views of the dialog_fragment_option_card_selected layout and to one
 * bindable Cards value. Callers get an instance from an inflate overload, which creates the views,
 * or a bind overload, which wraps a view that is already inflated; every overload ends in a call
 * keyed to the same layout id. The concrete subclass implements setCard, and getCard reads back
 * mCard.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.Cards;

public abstract class DialogFragmentOptionCardSelectedBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glMarginStart;

  @NonNull
  public final ImageView icTopLayoutOption;

  @NonNull
  public final RecyclerView rvOptions;

  @NonNull
  public final TextView tvCardName;

  @NonNull
  public final View viewSeparator;

  /**
   * Holds the last card handed to setCard, and is null until then; this class only reads it,
   * because the abstract setter leaves writing it to the subclass.
   */
  @Bindable
  protected Cards mCard;

  protected DialogFragmentOptionCardSelectedBinding(DataBindingComponent _bindingComponent,
      View _root, int _localFieldCount, Guideline glMarginStart, ImageView icTopLayoutOption,
      RecyclerView rvOptions, TextView tvCardName, View viewSeparator) {
    // The local field count tells the base class how many observable objects this binding listens
    // to.
    super(_bindingComponent, _root, _localFieldCount);
    this.glMarginStart = glMarginStart;
    this.icTopLayoutOption = icTopLayoutOption;
    this.rvOptions = rvOptions;
    this.tvCardName = tvCardName;
    this.viewSeparator = viewSeparator;
  }

  public abstract void setCard(@Nullable Cards card);

  @Nullable
  public Cards getCard() {
    return mCard;
  }

  @NonNull
  public static DialogFragmentOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's process-wide default component; call the four-argument overload to
    // supply another one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFragmentOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated view is added to root; with false, root only provides
    // layout params.
    return DataBindingUtil.<DialogFragmentOptionCardSelectedBinding>inflate(inflater, R.layout.dialog_fragment_option_card_selected, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogFragmentOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogFragmentOptionCardSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return DataBindingUtil.<DialogFragmentOptionCardSelectedBinding>inflate(inflater, R.layout.dialog_fragment_option_card_selected, null, false, bindingComponent);
  }

  public static DialogFragmentOptionCardSelectedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DialogFragmentOptionCardSelectedBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Hands the layout id to the base bind so the view is matched against this layout, then
    // narrows the base type to this class.
    return (DialogFragmentOptionCardSelectedBinding)bind(bindingComponent, view, R.layout.dialog_fragment_option_card_selected);
  }
}
