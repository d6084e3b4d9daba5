/*
 * Exposes the views of the fragment_cards_main layout as final typed fields, so calling code can
 * reach the view pager, the text views, the delete icon and the add-card controls directly. The
 * constructor only stores the views it is handed; the concrete subclass finds them in the inflated
 * hierarchy and passes them in. The static inflate and bind overloads are the entry points, and
 * all of them use the same layout id. No bindable variables are declared, so the class has no
 * setters or getters beyond its view fields.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;

public abstract class FragmentCardsMainBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout addCard;

  @NonNull
  public final AppCompatButton addCardButton;

  @NonNull
  public final AppCompatImageView cardInfo;

  @NonNull
  public final AppCompatTextView cardNumber;

  @NonNull
  public final AppCompatTextView cardSize;

  @NonNull
  public final AppCompatTextView cardSubtitle;

  @NonNull
  public final AppCompatTextView cardTitle;

  @NonNull
  public final AppCompatTextView cardTitleAdd;

  @NonNull
  public final AppCompatTextView cardValidAt;

  @NonNull
  public final ViewPager cardsListViewPager;

  @NonNull
  public final RelativeLayout fragmentShell;

  @NonNull
  public final AppCompatImageView ivDeleteCard;

  @NonNull
  public final RelativeLayout layAddCard;

  @NonNull
  public final LinearLayout listOfCards;

  /**
   * The parameter order must match the casts in the subclass constructor, which takes each view
   * from a fixed slot of the bindings array. Swapping two arguments of the same type, such as two
   * AppCompatTextViews, would still compile but would wire the wrong views.
   */
  protected FragmentCardsMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout addCard, AppCompatButton addCardButton,
      AppCompatImageView cardInfo, AppCompatTextView cardNumber, AppCompatTextView cardSize,
      AppCompatTextView cardSubtitle, AppCompatTextView cardTitle, AppCompatTextView cardTitleAdd,
      AppCompatTextView cardValidAt, ViewPager cardsListViewPager, RelativeLayout fragmentShell,
      AppCompatImageView ivDeleteCard, RelativeLayout layAddCard, LinearLayout listOfCards) {
    // For this layout the subclass passes a local field count of 0, so the base class tracks no
    // observable objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.addCard = addCard;
    this.addCardButton = addCardButton;
    this.cardInfo = cardInfo;
    this.cardNumber = cardNumber;
    this.cardSize = cardSize;
    this.cardSubtitle = cardSubtitle;
    this.cardTitle = cardTitle;
    this.cardTitleAdd = cardTitleAdd;
    this.cardValidAt = cardValidAt;
    this.cardsListViewPager = cardsListViewPager;
    this.fragmentShell = fragmentShell;
    this.ivDeleteCard = ivDeleteCard;
    this.layAddCard = layAddCard;
    this.listOfCards = listOfCards;
  }

  @NonNull
  public static FragmentCardsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component comes from DataBindingUtil and is null unless one has been installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCardsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the inflated view is added to root; when false, root only supplies
    // layout params and may be null.
    return DataBindingUtil.<FragmentCardsMainBinding>inflate(inflater, R.layout.fragment_cards_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentCardsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCardsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and does not attach, so the caller places the returned root view
    // itself.
    return DataBindingUtil.<FragmentCardsMainBinding>inflate(inflater, R.layout.fragment_cards_main, null, false, bindingComponent);
  }

  public static FragmentCardsMainBinding bind(@NonNull View view) {
    // Delegates with the default component, like the matching inflate overload.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentCardsMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The base bind checks the view against this layout id; the cast narrows its ViewDataBinding
    // result to this type.
    return (FragmentCardsMainBinding)bind(bindingComponent, view, R.layout.fragment_cards_main);
  }
}
