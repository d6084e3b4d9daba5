/*
 * Abstract binding for the fragment_promo_code_content layout, holding final references to its
 * nineteen views. Static inflate and bind overloads hand that layout resource to DataBindingUtil,
 * and fall back to the default DataBindingComponent when none is given. A concrete subclass reads
 * each view out of the slot array built from the layout and passes it to the protected
 * constructor, which stores it for the binding's whole life.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPromoCodeContentBinding extends android.databinding.ViewDataBinding {


    /**
     * localFieldCount is the number of observable slots the base ViewDataBinding reserves. The
     * view arguments must come in this parameter order, which differs from the layout's slot
     * order, so the subclass maps each slot to its matching parameter by name.
     */
    protected FragmentPromoCodeContentBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v7.widget.AppCompatTextView cuponBirthdate
        , android.support.v7.widget.AppCompatTextView cuponBirthdateDescription
        , android.support.v7.widget.AppCompatImageView cuponBirthdateImage
        , android.support.v7.widget.AppCompatTextView cuponFriend
        , android.support.v7.widget.AppCompatTextView cuponFriendDescription
        , android.support.v7.widget.AppCompatImageView cuponFriendImage
        , android.support.v7.widget.AppCompatTextView cuponTitle
        , android.support.v7.widget.AppCompatTextView cuponYear
        , android.support.v7.widget.AppCompatTextView cuponYearDescription
        , android.support.v7.widget.AppCompatImageView cuponYearImage
        , android.support.v7.widget.AppCompatTextView descriptionQrCode
        , android.widget.RelativeLayout fragmentPromoCodeContainer
        , android.support.v7.widget.AppCompatImageView ivCamera
        , android.widget.ImageView loadingImageView
        , android.widget.RelativeLayout promoCode
        , android.support.v7.widget.AppCompatEditText promoCodeEditText
        , android.support.v7.widget.AppCompatTextView promoCodeLabel
        , android.support.v7.widget.AppCompatButton promoCodeSubmitButton
        , android.widget.LinearLayout teste
    ) {
        // The base constructor has to run before any field is set, as Java requires. The
        // assignments below only copy references and do nothing to the views.
        super(bindingComponent, root_, localFieldCount);
        this.cuponBirthdate = cuponBirthdate;
        this.cuponBirthdateDescription = cuponBirthdateDescription;
        this.cuponBirthdateImage = cuponBirthdateImage;
        this.cuponFriend = cuponFriend;
        this.cuponFriendDescription = cuponFriendDescription;
        this.cuponFriendImage = cuponFriendImage;
        this.cuponTitle = cuponTitle;
        this.cuponYear = cuponYear;
        this.cuponYearDescription = cuponYearDescription;
        this.cuponYearImage = cuponYearImage;
        this.descriptionQrCode = descriptionQrCode;
        this.fragmentPromoCodeContainer = fragmentPromoCodeContainer;
        this.ivCamera = ivCamera;
        this.loadingImageView = loadingImageView;
        this.promoCode = promoCode;
        this.promoCodeEditText = promoCodeEditText;
        this.promoCodeLabel = promoCodeLabel;
        this.promoCodeSubmitButton = promoCodeSubmitButton;
        this.teste = teste;
    }
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponBirthdate;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponBirthdateDescription;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView cuponBirthdateImage;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponFriend;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponFriendDescription;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView cuponFriendImage;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponTitle;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponYear;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView cuponYearDescription;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView cuponYearImage;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView descriptionQrCode;
    /**
     * fragmentPromoCodeContainer is the root of the layout, taken from slot 0. It is the only view
     * here located through the root tag rather than by id.
     */
    @NonNull
    public final android.widget.RelativeLayout fragmentPromoCodeContainer;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivCamera;
    /**
     * loadingImageView is typed as a plain ImageView, not an AppCompat subclass, so only ImageView
     * methods are available on it without a cast.
     */
    @NonNull
    public final android.widget.ImageView loadingImageView;
    @NonNull
    public final android.widget.RelativeLayout promoCode;
    @NonNull
    public final android.support.v7.widget.AppCompatEditText promoCodeEditText;
    @NonNull
    public final android.support.v7.widget.AppCompatTextView promoCodeLabel;
    @NonNull
    public final android.support.v7.widget.AppCompatButton promoCodeSubmitButton;
    /**
     * teste is a LinearLayout found by its own id, like the other child views.
     */
    @NonNull
    public final android.widget.LinearLayout teste;

    @NonNull
    public static FragmentPromoCodeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPromoCodeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil picks the binding class from the layout id and builds it with the given
        // component. A null root means the XML layout params of the top view are not resolved
        // against a parent.
        return (FragmentPromoCodeContentBinding)DataBindingUtil.<FragmentPromoCodeContentBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promo_code_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentPromoCodeContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component. The resulting tree has no parent, and the caller
        // must add binding.getRoot() to a view group itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPromoCodeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passes a null parent and false, so the view comes back detached.
        return (FragmentPromoCodeContentBinding)DataBindingUtil.<FragmentPromoCodeContentBinding>inflate(inflater, pt.galp.android.zenvolio.R.layout.fragment_promo_code_content, null, false, bindingComponent);
    }
    /**
     * Wraps a view that was already inflated from fragment_promo_code_content, using the default
     * component.
     */
    public static FragmentPromoCodeContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPromoCodeContentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Hands the layout id to ViewDataBinding.bind so the library builds the binding that
        // matches this layout for the given view.
        return (FragmentPromoCodeContentBinding)bind(bindingComponent, view, pt.galp.android.zenvolio.R.layout.fragment_promo_code_content);
    }
}
