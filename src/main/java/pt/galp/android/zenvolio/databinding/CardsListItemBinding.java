/*
 * Declares the view references for the cards_list_item layout, plus two bindable variables: a
 * Cards item and an OnItemClickListener. The constructor fills sixteen final view fields in a
 * fixed parameter order. setCard and setListener are abstract and left to the concrete binding,
 * while the getters return the protected fields directly. The static inflate and bind overloads
 * all pass through DataBindingUtil, using its default component when none is given, and cast the
 * result to this type.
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
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.cards.OnItemClickListener;
import pt.galp.android.zenvolio.models.Cards;

/**
 * Each final view field below is assigned once in the constructor and marked non-null. The
 * concrete binding supplies the matching views from the layout.
 */
public abstract class CardsListItemBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout barcodeContainer;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final Guideline glMarginEnd;
    @NonNull
    public final Guideline glMarginStart;
    @NonNull
    public final ConstraintLayout inactiveContainer;
    @NonNull
    public final AppCompatImageView ivBarcodeCard;
    @NonNull
    public final ImageView ivFavoriteCard;
    @NonNull
    public final ImageView ivFavoriteHeart;
    @NonNull
    public final AppCompatImageView ivLogoCard;
    @NonNull
    public final ImageView ivMoreOptions;
    @NonNull
    public final TextView tvCardBarcodeValue;
    @NonNull
    public final TextView tvCardName;
    @NonNull
    public final TextView tvCardValidDate;
    @NonNull
    public final TextView tvInactiveCard;
    @NonNull
    public final TextView tvInactiveCardInfo;
    @NonNull
    public final TextView tvInactiveCardInfoContact;
    @Bindable
    protected Cards mCard;
    /**
     * Holds the click listener handed to the layout's expressions. It follows the same
     * store-and-return pattern as mCard.
     */
    @Bindable
    protected OnItemClickListener mListener;

    /**
     * A subclass must pass views in exactly this order, because each argument is copied to the
     * field of the same position without any type lookup.
     */
    protected CardsListItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   ConstraintLayout barcodeContainer,
                                   CardView cardView,
                                   Guideline glMarginEnd,
                                   Guideline glMarginStart,
                                   ConstraintLayout inactiveContainer,
                                   AppCompatImageView ivBarcodeCard,
                                   ImageView ivFavoriteCard,
                                   ImageView ivFavoriteHeart,
                                   AppCompatImageView ivLogoCard,
                                   ImageView ivMoreOptions,
                                   TextView tvCardBarcodeValue,
                                   TextView tvCardName,
                                   TextView tvCardValidDate,
                                   TextView tvInactiveCard,
                                   TextView tvInactiveCardInfo,
                                   TextView tvInactiveCardInfoContact
    ) {
        super(bindingComponent, root, localFieldCount);
        this.barcodeContainer = barcodeContainer;
        this.cardView = cardView;
        this.glMarginEnd = glMarginEnd;
        this.glMarginStart = glMarginStart;
        this.inactiveContainer = inactiveContainer;
        this.ivBarcodeCard = ivBarcodeCard;
        this.ivFavoriteCard = ivFavoriteCard;
        this.ivFavoriteHeart = ivFavoriteHeart;
        this.ivLogoCard = ivLogoCard;
        this.ivMoreOptions = ivMoreOptions;
        this.tvCardBarcodeValue = tvCardBarcodeValue;
        this.tvCardName = tvCardName;
        this.tvCardValidDate = tvCardValidDate;
        this.tvInactiveCard = tvInactiveCard;
        this.tvInactiveCardInfo = tvInactiveCardInfo;
        this.tvInactiveCardInfoContact = tvInactiveCardInfoContact;
    }

    /**
     * The concrete binding decides how storing a card schedules a view update. This class only
     * declares the contract.
     */
    public abstract void setCard(@Nullable Cards card);

    @Nullable
    public Cards getCard() {
        return mCard;
    }

    /**
     * Implemented by the concrete binding, like setCard.
     */
    public abstract void setListener(@Nullable OnItemClickListener listener);

    @Nullable
    public OnItemClickListener getListener() {
        return mListener;
    }

    @NonNull
    public static CardsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so an app-wide component set on
        // DataBindingUtil applies here as well.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout id selects which concrete binding DataBindingUtil creates, and the cast
        // relies on that binding extending this class.
        return (CardsListItemBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.cards_list_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CardsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless variant. The returned root has no layout parameters from a parent until it is
        // added to one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardsListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passes null and false, so the caller attaches the root view itself.
        return (CardsListItemBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.cards_list_item, null, false, bindingComponent);
    }

    public static CardsListItemBinding bind(@NonNull View view) {
        // Wraps a view already inflated from cards_list_item, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardsListItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The base-class bind call builds the binding for this layout id over the given view. The
        // cast assumes the view was inflated from cards_list_item.
        return (CardsListItemBinding) bind(bindingComponent, view, R.layout.cards_list_item);
    }
}
