/*
 * Declares the typed handle for the burned_coupons_fragment_new layout: final references to its 25
 * views, three bindable variables with getters, and static inflate and bind factories. The setters
 * are abstract, so a concrete subclass must store each value and schedule the rebinding of the
 * views that use it, while the getters only read the protected fields. When no
 * DataBindingComponent is given, the factories fall back to DataBindingUtil's default component
 * and delegate to DataBindingUtil. Callers therefore receive an instance of the concrete binding
 * for this layout.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pt.galp.android.zenvolio.models.Transactions;

public abstract class BurnedCouponsFragmentNewBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected Transactions mTransactionData;
    @Bindable
    protected String mTransactionItem;
    @Bindable
    protected String mSavedTotal;
    /**
     * Each view reference is resolved once in the constructor from the inflated layout and is
     * final, so it can never be reassigned.
     */
    @NonNull
    public final TextView descriptionError;
    @NonNull
    public final TextView descriptionErrorRv;
    @NonNull
    public final TextView descriptionErrorServiceRv;
    @NonNull
    public final ImageView errorImageView;
    @NonNull
    public final TextView errorLabel1;
    @NonNull
    public final LinearLayout errorView;
    @NonNull
    public final ConstraintLayout frameError;
    @NonNull
    public final FrameLayout frameLoading;
    @NonNull
    public final FrameLayout frameLoadingFullscreen;
    @NonNull
    public final ImageView ivBurnedCouponsError;
    @NonNull
    public final ImageView ivBurnedCouponsErrorRv;
    @NonNull
    public final ImageView ivBurnedCouponsErrorServiceRv;
    @NonNull
    public final RelativeLayout layErrorContainer;
    @NonNull
    public final RelativeLayout layErrorContainerRv;
    @NonNull
    public final ConstraintLayout layErrorServiceContainerRv;
    @NonNull
    public final ImageView loadingImageView;
    @NonNull
    public final ImageView loadingImageViewFullscreen;
    @NonNull
    public final TextView message;
    @NonNull
    public final ImageView noPromoPic;
    @NonNull
    public final RecyclerView rvBurnedCoupons;
    @NonNull
    public final AppCompatSpinner spinner;
    @NonNull
    public final TextView tvFilteredSavingsText;
    @NonNull
    public final TextView tvTotalSaved;
    @NonNull
    public final TextView tvTotalSavedLabel;
    @NonNull
    public final View view;
    /**
     * localFieldCount is passed to ViewDataBinding and sizes its table of observed objects that a
     * subclass can register. The view arguments arrive in the same order as the fields and are
     * stored as given.
     */
    protected BurnedCouponsFragmentNewBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView descriptionError
        , TextView descriptionErrorRv
        , TextView descriptionErrorServiceRv
        , ImageView errorImageView
        , TextView errorLabel1
        , LinearLayout errorView
        , ConstraintLayout frameError
        , FrameLayout frameLoading
        , FrameLayout frameLoadingFullscreen
        , ImageView ivBurnedCouponsError
        , ImageView ivBurnedCouponsErrorRv
        , ImageView ivBurnedCouponsErrorServiceRv
        , RelativeLayout layErrorContainer
        , RelativeLayout layErrorContainerRv
        , ConstraintLayout layErrorServiceContainerRv
        , ImageView loadingImageView
        , ImageView loadingImageViewFullscreen
        , TextView message
        , ImageView noPromoPic
        , RecyclerView rvBurnedCoupons
        , AppCompatSpinner spinner
        , TextView tvFilteredSavingsText
        , TextView tvTotalSaved
        , TextView tvTotalSavedLabel
        , View view
    ) {
        super(bindingComponent, root, localFieldCount);
        this.descriptionError = descriptionError;
        this.descriptionErrorRv = descriptionErrorRv;
        this.descriptionErrorServiceRv = descriptionErrorServiceRv;
        this.errorImageView = errorImageView;
        this.errorLabel1 = errorLabel1;
        this.errorView = errorView;
        this.frameError = frameError;
        this.frameLoading = frameLoading;
        this.frameLoadingFullscreen = frameLoadingFullscreen;
        this.ivBurnedCouponsError = ivBurnedCouponsError;
        this.ivBurnedCouponsErrorRv = ivBurnedCouponsErrorRv;
        this.ivBurnedCouponsErrorServiceRv = ivBurnedCouponsErrorServiceRv;
        this.layErrorContainer = layErrorContainer;
        this.layErrorContainerRv = layErrorContainerRv;
        this.layErrorServiceContainerRv = layErrorServiceContainerRv;
        this.loadingImageView = loadingImageView;
        this.loadingImageViewFullscreen = loadingImageViewFullscreen;
        this.message = message;
        this.noPromoPic = noPromoPic;
        this.rvBurnedCoupons = rvBurnedCoupons;
        this.spinner = spinner;
        this.tvFilteredSavingsText = tvFilteredSavingsText;
        this.tvTotalSaved = tvTotalSaved;
        this.tvTotalSavedLabel = tvTotalSavedLabel;
        this.view = view;
    }
    /**
     * This setter is abstract, so the subclass decides how an assignment marks views dirty.
     * getTransactionData returns whatever was last stored.
     */
    public abstract void setTransactionData(@Nullable Transactions transactionData);
    @Nullable
    public Transactions getTransactionData() {
        return mTransactionData;
    }
    public abstract void setTransactionItem(@Nullable String transactionItem);
    @Nullable
    public String getTransactionItem() {
        return mTransactionItem;
    }
    public abstract void setSavedTotal(@Nullable String savedTotal);
    @Nullable
    public String getSavedTotal() {
        return mSavedTotal;
    }
    /**
     * Uses the app-wide default component from DataBindingUtil, which is null if none was ever
     * set.
     */
    @NonNull
    public static BurnedCouponsFragmentNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BurnedCouponsFragmentNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the returned root view
        // is not added to it.
        return android.databinding.DataBindingUtil.<BurnedCouponsFragmentNewBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.burned_coupons_fragment_new, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static BurnedCouponsFragmentNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static BurnedCouponsFragmentNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // This variant has no parent: with a null root and attachToRoot false, the caller must add
        // the returned root view to a container itself.
        return android.databinding.DataBindingUtil.<BurnedCouponsFragmentNewBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.burned_coupons_fragment_new, null, false, bindingComponent);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using the
     * default component.
     */
    public static BurnedCouponsFragmentNewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static BurnedCouponsFragmentNewBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes the view was inflated from burned_coupons_fragment_new, since the
        // layout id passed here selects which binding class is built.
        return (BurnedCouponsFragmentNewBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.burned_coupons_fragment_new);
    }
}
