/*
 * Declares the view references for the cards_list_item_add layout and the static factories that
 * build a binding for it. Each inflate or bind overload that lacks a DataBindingComponent passes
 * DataBindingUtil's default component to its fuller overload. DataBindingUtil then creates the
 * concrete binding for that layout, and this class returns it through a cast. The six public view
 * fields are set once in the constructor and never reassigned.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

public abstract class CardsListItemAddBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final Guideline glMarginEnd;
    @NonNull
    public final Guideline glMarginStart;
    @NonNull
    public final AppCompatImageView ivLogoCard;
    @NonNull
    public final AppCompatButton scanCardButton;
    @NonNull
    public final TextView tvCardName;
    /**
     * localFieldCount tells the base class how many observable slots to reserve. The caller must
     * pass views in exactly this parameter order.
     */
    protected CardsListItemAddBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CardView cardView
        , Guideline glMarginEnd
        , Guideline glMarginStart
        , AppCompatImageView ivLogoCard
        , AppCompatButton scanCardButton
        , TextView tvCardName
        ) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.glMarginEnd = glMarginEnd;
        this.glMarginStart = glMarginStart;
        this.ivLogoCard = ivLogoCard;
        this.scanCardButton = scanCardButton;
        this.tvCardName = tvCardName;
    }

    @NonNull
    public static CardsListItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardsListItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CardsListItemAddBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.cards_list_item_add, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static CardsListItemAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching it, so the caller must add the returned
        // root view to a hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static CardsListItemAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (CardsListItemAddBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.cards_list_item_add, null, false, bindingComponent);
    }
    /**
     * Builds a binding over a view already inflated from cards_list_item_add, using the default
     * component.
     */
    public static CardsListItemAddBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static CardsListItemAddBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The base-class bind call looks up the binding for this layout id. The cast assumes the
        // view came from cards_list_item_add.
        return (CardsListItemAddBinding)bind(bindingComponent, view, R.layout.cards_list_item_add);
    }
}
