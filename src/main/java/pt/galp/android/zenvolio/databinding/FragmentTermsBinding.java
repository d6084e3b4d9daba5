/*
 * Abstract binding for the fragment_terms layout, holding two check boxes, a save button and three
 * text views. The protected constructor stores the views a concrete subclass passes in. The static
 * inflate and bind overloads resolve that layout through DataBindingUtil, using the default
 * DataBindingComponent when none is supplied.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentTermsBinding extends android.databinding.ViewDataBinding {


    /**
     * localFieldCount tells the base ViewDataBinding how many observable slots to reserve. The six
     * view arguments are stored unchanged in the matching final fields.
     */
    protected FragmentTermsBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatCheckBox acceptPrivacyPolicy
        , android.support.v7.widget.AppCompatCheckBox acceptTerms
        , android.support.v7.widget.AppCompatButton settingsSave
        , android.support.v7.widget.AppCompatTextView tvPrivacyPolicy
        , android.support.v7.widget.AppCompatTextView tvTermsConditions
        , android.support.v7.widget.AppCompatTextView tvTermsTitle
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.acceptPrivacyPolicy = acceptPrivacyPolicy;
        this.acceptTerms = acceptTerms;
        this.settingsSave = settingsSave;
        this.tvPrivacyPolicy = tvPrivacyPolicy;
        this.tvTermsConditions = tvTermsConditions;
        this.tvTermsTitle = tvTermsTitle;
    }
    /**
     * Each field is final and set once in the constructor, so a binding keeps pointing at the
     * views of the tree it was made for.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox acceptPrivacyPolicy;
    @NonNull
    public final android.support.v7.widget.AppCompatCheckBox acceptTerms;
    @NonNull
    public final android.support.v7.widget.AppCompatButton settingsSave;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView tvPrivacyPolicy;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView tvTermsConditions;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView tvTermsTitle;

    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; the inflated tree is added to root only when attachToRoot is
        // true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id tells DataBindingUtil which binding class to build for fragment_terms.
        return (FragmentTermsBinding)DataBindingUtil.<FragmentTermsBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_terms, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component to the detached, parentless overload below.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentTermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view comes back detached, without parent layout
        // params.
        return (FragmentTermsBinding)DataBindingUtil.<FragmentTermsBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_terms, null, false, bindingComponent);
    }
    public static FragmentTermsBinding bind(@NonNull View view) {
        // Wraps a view already inflated from fragment_terms, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentTermsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands the fragment_terms layout id to ViewDataBinding.bind so the matching binding is
        // built for the given view.
        return (FragmentTermsBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.fragment_terms);
    }
}
