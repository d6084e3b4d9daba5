/*
 * Abstract base of the dashboard_nearest_station binding. It holds the two button TextViews handed
 * in by a subclass and keeps the station name and distance in bindable fields, whose setters the
 * subclass implements. It also offers static inflate and bind entry points. Every overload without
 * a component argument delegates to its sibling with DataBindingUtil's default component, and all
 * of them use the dashboard_nearest_station layout resource.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pt.galp.android.zenvolio.R;

/**
 * Binding for dashboard_nearest_station, the nearest station card of the dashboard: its two
 * buttons and the bound station name and distance.
 */
public abstract class DashboardNearestStationBinding extends ViewDataBinding {
  /**
   * Final, and set once by the constructor from the views the subclass passes in.
   */
  @NonNull
  public final TextView layBtnDirections;

  @NonNull
  public final TextView layBtnStationDetails;

  /**
   * Both texts are null until their setters run; a null text shows as empty.
   */
  @Bindable
  protected String mNearestStationName;

  @Bindable
  protected String mNearestStationDistance;

  protected DashboardNearestStationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView layBtnDirections, TextView layBtnStationDetails) {
    // _localFieldCount is the number of observable fields the subclass tracks; it goes straight to
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.layBtnDirections = layBtnDirections;
    this.layBtnStationDetails = layBtnStationDetails;
  }

  /**
   * The getter below returns the protected field as it is, with no default for null.
   */
  public abstract void setNearestStationName(@Nullable String nearestStationName);

  @Nullable
  public String getNearestStationName() {
    return mNearestStationName;
  }

  public abstract void setNearestStationDistance(@Nullable String nearestStationDistance);

  @Nullable
  public String getNearestStationDistance() {
    return mNearestStationDistance;
  }

  @NonNull
  public static DashboardNearestStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardNearestStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the returned binding's
    // root view is not added to it.
    return DataBindingUtil.<DashboardNearestStationBinding>inflate(inflater, R.layout.dashboard_nearest_station, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DashboardNearestStationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DashboardNearestStationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the layout attributes on the XML root are not turned into layout parameters.
    return DataBindingUtil.<DashboardNearestStationBinding>inflate(inflater, R.layout.dashboard_nearest_station, null, false, bindingComponent);
  }

  public static DashboardNearestStationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * view must be the root of dashboard_nearest_station for the cast to hold.
   */
  public static DashboardNearestStationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (DashboardNearestStationBinding)bind(bindingComponent, view, R.layout.dashboard_nearest_station);
  }
}
