/*
 * Abstract binding for fragment_promos_main, holding a FrameLayout, a ViewPager, a CustomTabLayout
 * and the binding of an included common_loading layout. Static inflate and bind overloads pass
 * that layout resource to DataBindingUtil, using the default DataBindingComponent when none is
 * given. The protected constructor stores what the concrete subclass hands in and links the
 * loading binding to this one.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPromosMainBinding extends android.databinding.ViewDataBinding {


    protected FragmentPromosMainBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.FrameLayout containerFrame
        , pt.galp.android.zenvolio.databinding.CommonLoadingBinding loading
        , android.support.v4.view.ViewPager promosFragmentViewPager
        , pt.galp.android.zenvolio.views.CustomTabLayout tablayout
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.containerFrame = containerFrame;
        this.loading = loading;
        // Registers loading as contained in this binding, tying the child to this parent. It must
        // follow the assignment above, because it reads the field.
        setContainedBinding(this.loading);
        this.promosFragmentViewPager = promosFragmentViewPager;
        this.tablayout = tablayout;
    }
    @NonNull
    public final android.widget.FrameLayout containerFrame;
    /**
     * The included common_loading layout is exposed as its own binding object, not as a view, so
     * its views are reached through loading.
     */
    @NonNull
    public final pt.galp.android.zenvolio.databinding.CommonLoadingBinding loading;
    @NonNull
    public final android.support.v4.view.ViewPager promosFragmentViewPager;
    @NonNull
    public final pt.galp.android.zenvolio.views.CustomTabLayout tablayout;

    @NonNull
    public static FragmentPromosMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the tree is added to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPromosMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentPromosMainBinding)DataBindingUtil.<FragmentPromosMainBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promos_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPromosMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPromosMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the caller gets a detached view and must attach
        // binding.getRoot() itself.
        return (FragmentPromosMainBinding)DataBindingUtil.<FragmentPromosMainBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promos_main, null, false, bindingComponent);
    }
    public static FragmentPromosMainBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fragment_promos_main, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPromosMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentPromosMainBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.fragment_promos_main);
    }
}
