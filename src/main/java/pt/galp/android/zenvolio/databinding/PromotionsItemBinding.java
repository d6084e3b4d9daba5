/*
 * Wraps the promotions_item layout for data binding by holding final references to eleven of its
 * views, which a subclass constructor supplies already looked up. The static factories either
 * inflate that layout or bind a view that was already inflated from it. Each returns the binding
 * cast to this type. Overloads without a DataBindingComponent pass DataBindingUtil's default
 * component on to the overload that takes one. Overloads without a parent inflate with a null root
 * and attachToRoot false.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.widgets.AspectRatioImageView;

public abstract class PromotionsItemBinding extends ViewDataBinding {
    @NonNull
    public final AspectRatioImageView campaignImage;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final LinearLayout commonPromotionsItemContent;
    @NonNull
    public final AppCompatImageView commonPromotionsItemImageClickable;
    @NonNull
    public final RelativeLayout commonPromotionsItemImageClickableOverlay;
    @NonNull
    public final AppCompatTextView commonPromotionsItemPrice;
    @NonNull
    public final LinearLayout commonPromotionsItemPricePanel;
    @NonNull
    public final AppCompatTextView commonPromotionsItemTitle;
    @NonNull
    public final AppCompatTextView points;
    @NonNull
    public final FrameLayout promosImageContainer;
    @NonNull
    public final AppCompatTextView pvp;
    /**
     * localFieldCount goes to ViewDataBinding, and each view argument is stored exactly as given.
     * A subclass must therefore pass the views in this parameter order, not in the order the
     * layout's slots are numbered.
     */
    protected PromotionsItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , AspectRatioImageView campaignImage, CardView cardView, LinearLayout commonPromotionsItemContent
        , AppCompatImageView commonPromotionsItemImageClickable, RelativeLayout commonPromotionsItemImageClickableOverlay
        , AppCompatTextView commonPromotionsItemPrice, LinearLayout commonPromotionsItemPricePanel
        , AppCompatTextView commonPromotionsItemTitle, AppCompatTextView points, FrameLayout promosImageContainer
        , AppCompatTextView pvp) {
        super(bindingComponent, root, localFieldCount);
        this.campaignImage = campaignImage;
        this.cardView = cardView;
        this.commonPromotionsItemContent = commonPromotionsItemContent;
        this.commonPromotionsItemImageClickable = commonPromotionsItemImageClickable;
        this.commonPromotionsItemImageClickableOverlay = commonPromotionsItemImageClickableOverlay;
        this.commonPromotionsItemPrice = commonPromotionsItemPrice;
        this.commonPromotionsItemPricePanel = commonPromotionsItemPricePanel;
        this.commonPromotionsItemTitle = commonPromotionsItemTitle;
        this.points = points;
        this.promosImageContainer = promosImageContainer;
        this.pvp = pvp;
    }
    @NonNull
    public static PromotionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        // Same as the four-argument overload, with the component taken from DataBindingUtil's
        // current default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PromotionsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding class registered for R.layout.promotions_item. The
        // cast throws ClassCastException if that layout maps to some other binding type.
        return (PromotionsItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.promotions_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PromotionsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PromotionsItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the returned root is not added to any view
        // group. The caller must attach it, as a list adapter would.
        return (PromotionsItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.promotions_item, null, false, bindingComponent);
    }
    public static PromotionsItemBinding bind(@NonNull View view) {
        // Delegates with the default component, just as the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PromotionsItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Uses ViewDataBinding's protected bind for an existing view. The view must come from the
        // promotions_item layout, or the cast or lookup fails.
        return (PromotionsItemBinding)bind(bindingComponent, view, R.layout.promotions_item);
    }
}
