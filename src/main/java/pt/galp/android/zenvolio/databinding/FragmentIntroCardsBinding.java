/*
 * Gives typed entry points to the fragment_intro_cards layout and keeps five mapped views as
 * public final fields. Each inflate overload and bind ends in DataBindingUtil or the base bind
 * with that layout id, and the overloads without a component argument pass the default component.
 * A subclass maps the views and hands them over through the protected constructor, so every field
 * is set before any caller can reach it.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pt.galp.android.zenvolio.R;

/**
 * Holds the views of fragment_intro_cards: the card number field, the scan button, the add button
 * and the loading overlay.
 */
public abstract class FragmentIntroCardsBinding extends ViewDataBinding {
  /**
   * Marked non-null and final: assigned once from the subclass's mapped views.
   */
  @NonNull
  public final AppCompatButton btnAddCard;

  @NonNull
  public final AppCompatEditText etCardNumber;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ImageView ivScanCard;

  /**
   * The image shown inside the loading overlay, kept apart from frameLoading so each can be
   * reached directly.
   */
  @NonNull
  public final ImageView loadingImageView;

  /**
   * Parameters arrive in a fixed order that the subclass must match, since all five are views and
   * two share the type ImageView.
   */
  protected FragmentIntroCardsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnAddCard, AppCompatEditText etCardNumber,
      FrameLayout frameLoading, ImageView ivScanCard, ImageView loadingImageView) {
    // _localFieldCount sizes the base class's table of observed objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAddCard = btnAddCard;
    this.etCardNumber = etCardNumber;
    this.frameLoading = frameLoading;
    this.ivScanCard = ivScanCard;
    this.loadingImageView = loadingImageView;
  }

  /**
   * The overloads without a component argument use the default DataBindingComponent.
   */
  @NonNull
  public static FragmentIntroCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params and, when attachToRoot is true, becomes the parent the new view
    // is added to.
    return DataBindingUtil.<FragmentIntroCardsBinding>inflate(inflater, R.layout.fragment_intro_cards, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentIntroCardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the two-argument overload below, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentIntroCardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return DataBindingUtil.<FragmentIntroCardsBinding>inflate(inflater, R.layout.fragment_intro_cards, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_intro_cards layout.
   */
  public static FragmentIntroCardsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentIntroCardsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The result is cast to this type; the view is expected to be the root of a
    // fragment_intro_cards layout.
    return (FragmentIntroCardsBinding)bind(bindingComponent, view, R.layout.fragment_intro_cards);
  }
}
