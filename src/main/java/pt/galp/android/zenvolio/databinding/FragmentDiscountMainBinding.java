/*
 * Declares the binding type for the fragment_discount_main layout, holding the custom view pager
 * and the custom tab layout as final fields that the subclass constructor sets once. Every inflate
 * overload ends in DataBindingUtil.inflate with that layout, and the bind overloads wrap a view
 * already inflated from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zenvolio.promos.CustomViewPager;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.views.CustomTabLayout;

public abstract class FragmentDiscountMainBinding extends ViewDataBinding {

    @NonNull
    public final CustomViewPager promosFragmentViewPager;

    @NonNull
    public final CustomTabLayout tabLayout;

    /**
     * _localFieldCount is the number of observable slots the concrete subclass uses; the two views
     * arrive already cast from its slot array.
     */
    protected FragmentDiscountMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                          CustomViewPager promosFragmentViewPager, CustomTabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.promosFragmentViewPager = promosFragmentViewPager;
        this.tabLayout = tabLayout;
    }

    /**
     * Inflates with the default component and attaches to root only when attachToRoot is true. The
     * cast relies on fragment_discount_main mapping to this binding type.
     */
    @NonNull
    public static FragmentDiscountMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overload the parent-taking variant delegates to; component may be null.
     */
    @NonNull
    public static FragmentDiscountMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        return (FragmentDiscountMainBinding) DataBindingUtil.<FragmentDiscountMainBinding>inflate(inflater, R.layout.fragment_discount_main, root, attachToRoot, component);

    }

    @NonNull
    public static FragmentDiscountMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    @NonNull
    public static FragmentDiscountMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        return (FragmentDiscountMainBinding) DataBindingUtil.<FragmentDiscountMainBinding>inflate(inflater, R.layout.fragment_discount_main, null, false, component);

    }

    public static FragmentDiscountMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Looks up the binding for the fragment_discount_main layout id through ViewDataBinding.bind
     * and casts the result to this type.
     */
    public static FragmentDiscountMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        return (FragmentDiscountMainBinding) bind(component, view, R.layout.fragment_discount_main);
    }
}
