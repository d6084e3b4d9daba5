/*
 * Declares the login selection layout's nine view handles and its one bindable variable, a
 * LoginListener. It also provides static factories that inflate fragment_login_selection or bind
 * an existing view through DataBindingUtil. Subclasses receive the views through the protected
 * constructor and must implement setLoginListener; the getter only returns what that setter last
 * stored. Factory overloads without a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.login.LoginListener;

public abstract class FragmentLoginSelectionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivLoginIcon;
    @NonNull
    public final View layBtnFacebook;
    @NonNull
    public final View layBtnGalp;
    @NonNull
    public final View layBtnGoogle;
    @NonNull
    public final LinearLayout layLoginButtons;
    @NonNull
    public final View layoutTerms;
    @NonNull
    public final ImageView loadingImageView;
    @NonNull
    public final AppCompatTextView tvHeader;
    @NonNull
    public final FrameLayout viewLocker;
    @Bindable
    protected LoginListener mLoginListener;

    /**
     * localFieldCount is the number of observable local fields; the implementation passes 0.
     */
    protected FragmentLoginSelectionBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        AppCompatImageView ivLoginIcon,
        View layBtnFacebook,
        View layBtnGalp,
        View layBtnGoogle,
        LinearLayout layLoginButtons,
        View layoutTerms,
        ImageView loadingImageView,
        AppCompatTextView tvHeader,
        FrameLayout viewLocker) {
            super(bindingComponent, root, localFieldCount);
        this.ivLoginIcon = ivLoginIcon;
        this.layBtnFacebook = layBtnFacebook;
        this.layBtnGalp = layBtnGalp;
        this.layBtnGoogle = layBtnGoogle;
        this.layLoginButtons = layLoginButtons;
        this.layoutTerms = layoutTerms;
        this.loadingImageView = loadingImageView;
        this.tvHeader = tvHeader;
        this.viewLocker = viewLocker;
    }

    /**
     * Implementations store the listener and schedule a rebind; null is accepted.
     */
    public abstract void setLoginListener(@Nullable LoginListener loginListener);

    @Nullable
    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    @NonNull
    public static FragmentLoginSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentLoginSelectionBinding>inflate(inflater, R.layout.fragment_login_selection, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentLoginSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentLoginSelectionBinding>inflate(inflater, R.layout.fragment_login_selection, null, false, bindingComponent);
    }


    /**
     * For a view already inflated from fragment_login_selection.
     */
    public static FragmentLoginSelectionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentLoginSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inherited bind finds or creates the binding for this layout id. The cast assumes the
        // view came from this layout.
        return (FragmentLoginSelectionBinding)bind(bindingComponent, view, R.layout.fragment_login_selection);
    }
}
