/*
 * Wraps the fragment_no_cards layout: its views are exposed as public final fields, and it holds
 * one bindable variable, a CardMainListener. The concrete subclass stores the listener through
 * setListener and routes scan-button clicks to it. getListener only reads the stored field. The
 * static inflate and bind overloads resolve fragment_no_cards through DataBindingUtil, using the
 * default component when none is passed.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.CardMainListener;

public abstract class FragmentNoCardsBinding extends ViewDataBinding {
  @NonNull
  public final Guideline glMarginEnd;

  @NonNull
  public final Guideline glMarginStart;

  @NonNull
  public final ImageView ivBackground;

  @NonNull
  public final ImageView ivIconArrow;

  @NonNull
  public final ConstraintLayout layoutNoCards;

  @NonNull
  public final ConstraintLayout layoutWithoutCard;

  @NonNull
  public final AppCompatButton scanCardButton;

  @NonNull
  public final TextView tvAddCard;

  @NonNull
  public final TextView tvDigitCardTitle;

  @NonNull
  public final TextView tvNoHasCardTitle;

  /**
   * Written only by setListener in the subclass. It may be null, in which case a button click
   * calls nothing.
   */
  @Bindable
  protected CardMainListener mListener;

  /**
   * The views arrive already located by the subclass. None is registered with setContainedBinding,
   * because these are plain views rather than included bindings.
   */
  protected FragmentNoCardsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Guideline glMarginEnd, Guideline glMarginStart, ImageView ivBackground,
      ImageView ivIconArrow, ConstraintLayout layoutNoCards, ConstraintLayout layoutWithoutCard,
      AppCompatButton scanCardButton, TextView tvAddCard, TextView tvDigitCardTitle,
      TextView tvNoHasCardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glMarginEnd = glMarginEnd;
    this.glMarginStart = glMarginStart;
    this.ivBackground = ivBackground;
    this.ivIconArrow = ivIconArrow;
    this.layoutNoCards = layoutNoCards;
    this.layoutWithoutCard = layoutWithoutCard;
    this.scanCardButton = scanCardButton;
    this.tvAddCard = tvAddCard;
    this.tvDigitCardTitle = tvDigitCardTitle;
    this.tvNoHasCardTitle = tvNoHasCardTitle;
  }

  /**
   * Implementations store the value, mark it dirty, notify observers and request a rebind.
   */
  public abstract void setListener(@Nullable CardMainListener listener);

  @Nullable
  public CardMainListener getListener() {
    // Returns the last value passed to setListener, or null if none was set.
    return mListener;
  }

  @NonNull
  public static FragmentNoCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that every overload shares one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root, the view is added to root.
    return DataBindingUtil.<FragmentNoCardsBinding>inflate(inflater, R.layout.fragment_no_cards, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNoCardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNoCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent, the view is returned unattached and without parent layout params.
    return DataBindingUtil.<FragmentNoCardsBinding>inflate(inflater, R.layout.fragment_no_cards, null, false, component);
  }

  public static FragmentNoCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNoCardsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from fragment_no_cards.
    return (FragmentNoCardsBinding)bind(component, view, R.layout.fragment_no_cards);
  }
}
