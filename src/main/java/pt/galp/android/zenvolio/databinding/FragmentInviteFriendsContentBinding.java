/*
 * Declares the view handles of the invite-friends content layout as fifteen public final fields.
 * It also provides static factories that either inflate that layout or attach a binding to a view
 * that is already inflated. The protected constructor only stores the views that a subclass passes
 * in. Every factory goes through DataBindingUtil with the layout resource
 * fragment_invite_friends_content, and the overloads without a DataBindingComponent use
 * DataBindingUtil.getDefaultComponent().
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;

public abstract class FragmentInviteFriendsContentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView inviteFriendsImage;
    @NonNull
    public final RelativeLayout inviteFriendsMaxVouchers;
    @NonNull
    public final AppCompatTextView inviteFriendsMaxVouchersCounter;
    @NonNull
    public final AppCompatTextView inviteFriendsMaxVouchersDescription;
    @NonNull
    public final AppCompatTextView inviteFriendsMaxVouchersTitle;
    @NonNull
    public final AppCompatButton inviteFriendsShareButton;
    @NonNull
    public final AppCompatTextView inviteFriendsShareDescription;
    @NonNull
    public final AppCompatTextView inviteFriendsSharePromotionalCodeLabel;
    @NonNull
    public final LinearLayout inviteFriendsSharePromotionalCodeLayout;
    @NonNull
    public final AppCompatTextView inviteFriendsSharePromotionalCodeValue;
    /**
     * Root of the layout; the implementation takes it from binding slot 0.
     */
    @NonNull
    public final NestedScrollView mainScroll;
    @NonNull
    public final LinearLayout maxVouchersContainer;
    @NonNull
    public final ProgressBar updateShareInfoLoadingView;
    @NonNull
    public final ProgressBar updateVouchersStateLoadingView;
    @NonNull
    public final RelativeLayout vouchersContainer;

    /**
     * localFieldCount is the number of observable local fields the base class tracks, and the
     * implementation passes 0. Views arrive in this parameter order, not in the order of their
     * binding slots.
     */
    protected FragmentInviteFriendsContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
        ImageView inviteFriendsImage,
        RelativeLayout inviteFriendsMaxVouchers,
        AppCompatTextView inviteFriendsMaxVouchersCounter,
        AppCompatTextView inviteFriendsMaxVouchersDescription,
        AppCompatTextView inviteFriendsMaxVouchersTitle,
        AppCompatButton inviteFriendsShareButton,
        AppCompatTextView inviteFriendsShareDescription,
        AppCompatTextView inviteFriendsSharePromotionalCodeLabel,
        LinearLayout inviteFriendsSharePromotionalCodeLayout,
        AppCompatTextView inviteFriendsSharePromotionalCodeValue,
        NestedScrollView mainScroll,
        LinearLayout maxVouchersContainer,
        ProgressBar updateShareInfoLoadingView,
        ProgressBar updateVouchersStateLoadingView,
        RelativeLayout vouchersContainer) {
            // The base constructor must run first; each field is then assigned once and never
            // changes.
            super(bindingComponent, root, localFieldCount);
        this.inviteFriendsImage = inviteFriendsImage;
        this.inviteFriendsMaxVouchers = inviteFriendsMaxVouchers;
        this.inviteFriendsMaxVouchersCounter = inviteFriendsMaxVouchersCounter;
        this.inviteFriendsMaxVouchersDescription = inviteFriendsMaxVouchersDescription;
        this.inviteFriendsMaxVouchersTitle = inviteFriendsMaxVouchersTitle;
        this.inviteFriendsShareButton = inviteFriendsShareButton;
        this.inviteFriendsShareDescription = inviteFriendsShareDescription;
        this.inviteFriendsSharePromotionalCodeLabel = inviteFriendsSharePromotionalCodeLabel;
        this.inviteFriendsSharePromotionalCodeLayout = inviteFriendsSharePromotionalCodeLayout;
        this.inviteFriendsSharePromotionalCodeValue = inviteFriendsSharePromotionalCodeValue;
        this.mainScroll = mainScroll;
        this.maxVouchersContainer = maxVouchersContainer;
        this.updateShareInfoLoadingView = updateShareInfoLoadingView;
        this.updateVouchersStateLoadingView = updateVouchersStateLoadingView;
        this.vouchersContainer = vouchersContainer;
    }

    /**
     * With attachToRoot true, the inflated tree is added to root; with false, root, which may be
     * null, only supplies layout parameters. Uses the default binding component.
     */
    @NonNull
    public static FragmentInviteFriendsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInviteFriendsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds the binding registered for it, so the
        // returned object is the concrete implementation.
        return DataBindingUtil.<FragmentInviteFriendsContentBinding>inflate(inflater, R.layout.fragment_invite_friends_content, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentInviteFriendsContentBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the view is inflated detached and receives no parent layout
        // parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentInviteFriendsContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentInviteFriendsContentBinding>inflate(inflater, R.layout.fragment_invite_friends_content, null, false, bindingComponent);
    }


    /**
     * For a view already inflated from this layout; uses the default component.
     */
    public static FragmentInviteFriendsContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentInviteFriendsContentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The inherited bind looks up or creates the binding for the view under this layout id.
        // The cast assumes the view's layout is fragment_invite_friends_content.
        return (FragmentInviteFriendsContentBinding)bind(bindingComponent, view, R.layout.fragment_invite_friends_content);
    }
}
