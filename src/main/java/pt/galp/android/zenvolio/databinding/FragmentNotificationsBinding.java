/*
 * Wraps the fragment_notifications layout and exposes its views as public final fields. These are
 * seven nested switch bindings for contact preferences, plus a RelativeLayout container, a loading
 * image, a save button, three text views and a FrameLayout. The constructor stores each reference
 * and registers every switch binding as a contained child of this binding. The static inflate and
 * bind overloads resolve fragment_notifications through DataBindingUtil, falling back to the
 * default component when none is given.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pt.galp.android.zenvolio.R;

public abstract class FragmentNotificationsBinding extends ViewDataBinding {
  /**
   * Each SettingsSwitchBinding field is an included layout with its own binding. All seven share
   * one type, so only the field name tells them apart.
   */
  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchEmail;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchGroupPromos;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchNotifications;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchOffers;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchPromos;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchQuiz;

  @NonNull
  public final SettingsSwitchBinding contactsPrefSwitchSms;

  /**
   * This field and the ones below are plain views, stored without setContainedBinding.
   */
  @NonNull
  public final RelativeLayout fragmentShell;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final AppCompatButton settingsSave;

  @NonNull
  public final AppCompatTextView tvContactsPrefsPolicy;

  @NonNull
  public final AppCompatTextView tvContactsPrefsTerms;

  @NonNull
  public final AppCompatTextView tvContactsPrefsTitle;

  @NonNull
  public final FrameLayout viewLocker;

  /**
   * The arguments are positional. Because all seven switches share a type, swapping two of them in
   * a subclass call still compiles but wires the wrong fields.
   */
  protected FragmentNotificationsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SettingsSwitchBinding contactsPrefSwitchEmail,
      SettingsSwitchBinding contactsPrefSwitchGroupPromos,
      SettingsSwitchBinding contactsPrefSwitchNotifications,
      SettingsSwitchBinding contactsPrefSwitchOffers,
      SettingsSwitchBinding contactsPrefSwitchPromos,
      SettingsSwitchBinding contactsPrefSwitchQuiz, SettingsSwitchBinding contactsPrefSwitchSms,
      RelativeLayout fragmentShell, ImageView loadingImageView, AppCompatButton settingsSave,
      AppCompatTextView tvContactsPrefsPolicy, AppCompatTextView tvContactsPrefsTerms,
      AppCompatTextView tvContactsPrefsTitle, FrameLayout viewLocker) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactsPrefSwitchEmail = contactsPrefSwitchEmail;
    // Each switch is registered right after it is assigned, which links it to this binding as its
    // container.
    setContainedBinding(this.contactsPrefSwitchEmail);
    this.contactsPrefSwitchGroupPromos = contactsPrefSwitchGroupPromos;
    setContainedBinding(this.contactsPrefSwitchGroupPromos);
    this.contactsPrefSwitchNotifications = contactsPrefSwitchNotifications;
    setContainedBinding(this.contactsPrefSwitchNotifications);
    this.contactsPrefSwitchOffers = contactsPrefSwitchOffers;
    setContainedBinding(this.contactsPrefSwitchOffers);
    this.contactsPrefSwitchPromos = contactsPrefSwitchPromos;
    setContainedBinding(this.contactsPrefSwitchPromos);
    this.contactsPrefSwitchQuiz = contactsPrefSwitchQuiz;
    setContainedBinding(this.contactsPrefSwitchQuiz);
    this.contactsPrefSwitchSms = contactsPrefSwitchSms;
    setContainedBinding(this.contactsPrefSwitchSms);
    this.fragmentShell = fragmentShell;
    this.loadingImageView = loadingImageView;
    this.settingsSave = settingsSave;
    this.tvContactsPrefsPolicy = tvContactsPrefsPolicy;
    this.tvContactsPrefsTerms = tvContactsPrefsTerms;
    this.tvContactsPrefsTitle = tvContactsPrefsTitle;
    this.viewLocker = viewLocker;
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so that every overload shares one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root, the view is added to root. Otherwise root only
    // supplies layout params.
    return DataBindingUtil.<FragmentNotificationsBinding>inflate(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and false, the view is returned detached and without parent layout
    // params.
    return DataBindingUtil.<FragmentNotificationsBinding>inflate(inflater, R.layout.fragment_notifications, null, false, component);
  }

  public static FragmentNotificationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentNotificationsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from fragment_notifications.
    return (FragmentNotificationsBinding)bind(component, view, R.layout.fragment_notifications);
  }
}
