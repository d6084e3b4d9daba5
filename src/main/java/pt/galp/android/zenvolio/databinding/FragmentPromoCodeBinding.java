/*
 * Gives calling code typed access to the fragment_promo_code layout: a RelativeLayout container, a
 * ViewFlipper, and the nested binding of the included promo-code content layout. Instances come
 * from the static inflate and bind factories, which pass the layout resource to DataBindingUtil.
 * The overloads without a component use the default component.
 */
package pt.galp.android.zenvolio.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class FragmentPromoCodeBinding extends android.databinding.ViewDataBinding {
  /**
   * Nested binding for the included content layout; it keeps its own view references.
   */
  @NonNull
  public final pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBinding fragmentPromoCodeContent;

  @NonNull
  public final android.widget.RelativeLayout layPromoCodeContainer;

  @NonNull
  public final android.widget.ViewFlipper viewFlipperPromoCode;

  protected FragmentPromoCodeBinding(android.databinding.DataBindingComponent bindingComponent,
        android.view.View root_, int localFieldCount,
        pt.galp.android.zenvolio.databinding.FragmentPromoCodeContentBinding fragmentPromoCodeContent,
        android.widget.RelativeLayout layPromoCodeContainer,
        android.widget.ViewFlipper viewFlipperPromoCode) {
    super(bindingComponent, root_, localFieldCount);
    this.fragmentPromoCodeContent = fragmentPromoCodeContent;
    // Links the nested content binding to this one as its container, before the remaining fields
    // are assigned.
    setContainedBinding(this.fragmentPromoCodeContent);;
    this.layPromoCodeContainer = layPromoCodeContainer;
    this.viewFlipperPromoCode = viewFlipperPromoCode;
  }

  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return (FragmentPromoCodeBinding)android.databinding.DataBindingUtil.<FragmentPromoCodeBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promo_code, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPromoCodeBinding inflate(@NonNull android.view.LayoutInflater inflater,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so parent-derived layout parameters are not
    // applied.
    return (FragmentPromoCodeBinding)android.databinding.DataBindingUtil.<FragmentPromoCodeBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promo_code, null, false, bindingComponent);
  }
  public static FragmentPromoCodeBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  public static FragmentPromoCodeBinding bind(@NonNull android.view.View view,
      @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Expects the root view of fragment_promo_code; the layout id lets the library select the
    // matching binding class.
    return (FragmentPromoCodeBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.fragment_promo_code);
  }
}
