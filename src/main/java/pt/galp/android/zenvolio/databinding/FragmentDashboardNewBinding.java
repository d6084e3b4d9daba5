/*
 * Gives typed access to the views of the fragment_dashboard_new layout and holds five bindable
 * values: a DashboardViewModel, a DashboardData, a login flag, a user name and a saved total. Two
 * included layouts are exposed as their own binding objects and registered as children of this
 * one. Callers build an instance through an inflate or bind overload, then pass values through the
 * abstract setters, whose concrete subclass provides the bodies; the getters return the protected
 * fields. The views are passed to the constructor in a fixed order and are never reassigned.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.PageIndicatorView;

import zenvolio.dashboard.viewmodel.DashboardViewModel;

import pt.galp.android.zenvolio.R;
import pt.galp.android.zenvolio.models.DashboardData;

public abstract class FragmentDashboardNewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout btnDashboardNotifications;

  @NonNull
  public final Button btnLogin;

  /**
   * This included layout is held as its own binding, so its inner views and variables are reached
   * through this object, not through fields of this class.
   */
  @NonNull
  public final DashboardNearestStationBinding cvDashboardNearestStation;

  /**
   * Also an included layout, reached the same way as the nearest-station binding.
   */
  @NonNull
  public final DashboardShareWithFriendsBinding cvDashboardShareWithFriends;

  @NonNull
  public final FrameLayout frameLoading;

  @NonNull
  public final ImageView ivBackgroundDashboardHeader;

  @NonNull
  public final ImageView ivDashboardInsertPromoCode;

  @NonNull
  public final ImageView ivDashboardNotifications;

  @NonNull
  public final ImageView ivFuelUpGo;

  @NonNull
  public final ImageView ivTotalSavedGo;

  @NonNull
  public final TextView labelLoginTxt;

  @NonNull
  public final TextView labelNearestStation;

  @NonNull
  public final TextView labelShareWithFriends;

  @NonNull
  public final ConstraintLayout layDashboardDiscount;

  @NonNull
  public final ConstraintLayout layDashboardInsertPromoCode;

  @NonNull
  public final LinearLayout layLoggedIn;

  @NonNull
  public final FrameLayout layLoggedOut;

  @NonNull
  public final ConstraintLayout layTotalSaved;

  @NonNull
  public final ConstraintLayout layWelcome;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final RelativeLayout loginContainer;

  @NonNull
  public final PageIndicatorView pageIndicatorView;

  @NonNull
  public final ViewPager promotionsViewPager;

  @NonNull
  public final TextView tvDashboardInsertPromoCode;

  @NonNull
  public final TextView tvDashboardNotificationsUnreadCount;

  @NonNull
  public final TextView tvLoggedInFuelUp;

  @NonNull
  public final TextView tvLoggedOutFuelUp;

  @NonNull
  public final TextView tvSaveDiscount;

  @NonNull
  public final TextView tvTotalAmountSaved;

  @NonNull
  public final TextView tvTotalSaved;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWelcomeFirstName;

  @NonNull
  public final TextView tvWhatsNew;

  /**
   * Each bindable field starts null and stays null until its setter runs; the getters add no
   * default.
   */
  @Bindable
  protected DashboardViewModel mViewModel;

  @Bindable
  protected DashboardData mDashboardData;

  /**
   * Boxed Boolean, so an unset value (null) stays distinct from false; any code that unboxes it
   * has to handle null first.
   */
  @Bindable
  protected Boolean mUserLoggedIn;

  @Bindable
  protected String mUserName;

  /**
   * Boxed Float, which is also null until setSavedTotal is called.
   */
  @Bindable
  protected Float mSavedTotal;

  /**
   * The parameter order is fixed and must stay in step with the subclass that supplies the views.
   * Many neighbouring parameters share a type, such as the TextViews and ImageViews, so a mismatch
   * would still compile but bind the wrong views.
   */
  protected FragmentDashboardNewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout btnDashboardNotifications, Button btnLogin,
      DashboardNearestStationBinding cvDashboardNearestStation,
      DashboardShareWithFriendsBinding cvDashboardShareWithFriends, FrameLayout frameLoading,
      ImageView ivBackgroundDashboardHeader, ImageView ivDashboardInsertPromoCode,
      ImageView ivDashboardNotifications, ImageView ivFuelUpGo, ImageView ivTotalSavedGo,
      TextView labelLoginTxt, TextView labelNearestStation, TextView labelShareWithFriends,
      ConstraintLayout layDashboardDiscount, ConstraintLayout layDashboardInsertPromoCode,
      LinearLayout layLoggedIn, FrameLayout layLoggedOut, ConstraintLayout layTotalSaved,
      ConstraintLayout layWelcome, ImageView loadingImageView, RelativeLayout loginContainer,
      PageIndicatorView pageIndicatorView, ViewPager promotionsViewPager,
      TextView tvDashboardInsertPromoCode, TextView tvDashboardNotificationsUnreadCount,
      TextView tvLoggedInFuelUp, TextView tvLoggedOutFuelUp, TextView tvSaveDiscount,
      TextView tvTotalAmountSaved, TextView tvTotalSaved, TextView tvWelcome,
      TextView tvWelcomeFirstName, TextView tvWhatsNew) {
    // The base class receives the local field count from the subclass; this class itself registers
    // nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDashboardNotifications = btnDashboardNotifications;
    this.btnLogin = btnLogin;
    this.cvDashboardNearestStation = cvDashboardNearestStation;
    // Makes this binding the container of the included binding, so the child's pending bindings
    // are run through this parent, not on their own.
    setContainedBinding(this.cvDashboardNearestStation);
    this.cvDashboardShareWithFriends = cvDashboardShareWithFriends;
    // Same registration for the second included layout, right after its field is set.
    setContainedBinding(this.cvDashboardShareWithFriends);
    this.frameLoading = frameLoading;
    this.ivBackgroundDashboardHeader = ivBackgroundDashboardHeader;
    this.ivDashboardInsertPromoCode = ivDashboardInsertPromoCode;
    this.ivDashboardNotifications = ivDashboardNotifications;
    this.ivFuelUpGo = ivFuelUpGo;
    this.ivTotalSavedGo = ivTotalSavedGo;
    this.labelLoginTxt = labelLoginTxt;
    this.labelNearestStation = labelNearestStation;
    this.labelShareWithFriends = labelShareWithFriends;
    this.layDashboardDiscount = layDashboardDiscount;
    this.layDashboardInsertPromoCode = layDashboardInsertPromoCode;
    this.layLoggedIn = layLoggedIn;
    this.layLoggedOut = layLoggedOut;
    this.layTotalSaved = layTotalSaved;
    this.layWelcome = layWelcome;
    this.loadingImageView = loadingImageView;
    this.loginContainer = loginContainer;
    this.pageIndicatorView = pageIndicatorView;
    this.promotionsViewPager = promotionsViewPager;
    this.tvDashboardInsertPromoCode = tvDashboardInsertPromoCode;
    this.tvDashboardNotificationsUnreadCount = tvDashboardNotificationsUnreadCount;
    this.tvLoggedInFuelUp = tvLoggedInFuelUp;
    this.tvLoggedOutFuelUp = tvLoggedOutFuelUp;
    this.tvSaveDiscount = tvSaveDiscount;
    this.tvTotalAmountSaved = tvTotalAmountSaved;
    this.tvTotalSaved = tvTotalSaved;
    this.tvWelcome = tvWelcome;
    this.tvWelcomeFirstName = tvWelcomeFirstName;
    this.tvWhatsNew = tvWhatsNew;
  }

  /**
   * getViewModel returns mViewModel, so a value passed here shows up through the getter only
   * through the subclass's body for this setter.
   */
  public abstract void setViewModel(@Nullable DashboardViewModel viewModel);

  @Nullable
  public DashboardViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Dashboard data follows the same pattern: this setter's body is left to the subclass, and
   * getDashboardData returns mDashboardData.
   */
  public abstract void setDashboardData(@Nullable DashboardData dashboardData);

  @Nullable
  public DashboardData getDashboardData() {
    return mDashboardData;
  }

  /**
   * Null, true and false stay three distinct states, because getUserLoggedIn hands back the boxed
   * value unchanged.
   */
  public abstract void setUserLoggedIn(@Nullable Boolean userLoggedIn);

  @Nullable
  public Boolean getUserLoggedIn() {
    return mUserLoggedIn;
  }

  /**
   * The user name may be null; getUserName returns whatever mUserName last held, without
   * substituting an empty string.
   */
  public abstract void setUserName(@Nullable String userName);

  @Nullable
  public String getUserName() {
    return mUserName;
  }

  /**
   * For example, calling getSavedTotal before any setSavedTotal returns null, and unboxing that
   * result to a float then throws NullPointerException.
   */
  public abstract void setSavedTotal(@Nullable Float savedTotal);

  @Nullable
  public Float getSavedTotal() {
    return mSavedTotal;
  }

  @NonNull
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to DataBindingUtil's default component, which is null unless one has been
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // Every inflate overload ends here or in the parentless variant below; both pass the
    // fragment_dashboard_new layout id.
    return DataBindingUtil.<FragmentDashboardNewBinding>inflate(inflater, R.layout.fragment_dashboard_new, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attaching, so the caller must add the returned root view to a hierarchy
    // itself.
    return DataBindingUtil.<FragmentDashboardNewBinding>inflate(inflater, R.layout.fragment_dashboard_new, null, false, bindingComponent);
  }

  public static FragmentDashboardNewBinding bind(@NonNull View view) {
    // Uses the default component, matching the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentDashboardNewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The base bind matches the view against the fragment_dashboard_new layout id, and the cast
    // narrows the result to this type.
    return (FragmentDashboardNewBinding)bind(bindingComponent, view, R.layout.fragment_dashboard_new);
  }
}
