/*
 * Declares the binding type for the fragment_discounts layout, holding a root RelativeLayout, a
 * FrameLayout, a plain View, an included FragmentNoCardsBinding, a ConstraintLayout, an ImageView,
 * a PageIndicatorView and a LoopingViewPager as final fields. The constructor stores what the
 * subclass passes in and links the included binding to this one. The static inflate and bind
 * overloads resolve the fragment_discounts layout through DataBindingUtil, using the default
 * component when none is given.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

import pt.galp.android.zenvolio.R;

public abstract class FragmentDiscountsBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout fragmentDiscount;

    @NonNull
    public final FrameLayout frameLoading;

    /**
     * Typed as a plain View, so layout-specific methods need a cast.
     */
    @NonNull
    public final View layError;

    /**
     * A binding for an included layout rather than a view; its views are reached through that
     * binding's own fields.
     */
    @NonNull
    public final FragmentNoCardsBinding layNoCards;

    @NonNull
    public final ConstraintLayout layoutCards;

    @NonNull
    public final ImageView loadingImageView;

    @NonNull
    public final PageIndicatorView pgIndicator;

    @NonNull
    public final LoopingViewPager vpCardList;

    /**
     * _localFieldCount comes from the subclass, and each view argument must be passed in the order
     * of these parameters, since they are assigned by position.
     */
    protected FragmentDiscountsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                       RelativeLayout fragmentDiscount, FrameLayout frameLoading, View layError,
                                       FragmentNoCardsBinding layNoCards, ConstraintLayout layoutCards, ImageView loadingImageView,
                                       PageIndicatorView pgIndicator, LoopingViewPager vpCardList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentDiscount = fragmentDiscount;
        this.frameLoading = frameLoading;
        this.layError = layError;
        this.layNoCards = layNoCards;
        // Registers the included binding as contained in this one right after it is assigned, so
        // the two are linked before any binding pass can run.
        setContainedBinding(this.layNoCards);
        this.layoutCards = layoutCards;
        this.loadingImageView = loadingImageView;
        this.pgIndicator = pgIndicator;
        this.vpCardList = vpCardList;
    }

    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overload the parent-taking variant delegates to; it attaches to root only when
     * attachToRoot is true, and component may be null.
     */
    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentDiscountsBinding) DataBindingUtil.<FragmentDiscountsBinding>inflate(inflater, R.layout.fragment_discounts, root, attachToRoot, component);

    }

    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller adds the returned root view
     * itself.
     */
    @NonNull
    public static FragmentDiscountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentDiscountsBinding) DataBindingUtil.<FragmentDiscountsBinding>inflate(inflater, R.layout.fragment_discounts, null, false, component);

    }

    public static FragmentDiscountsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for the fragment_discounts layout id through ViewDataBinding.bind and
     * casts it to this type, for a view tree already inflated from that layout.
     */
    public static FragmentDiscountsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentDiscountsBinding) bind(component, view, R.layout.fragment_discounts);
    }
}
