/*
 * Wraps the settings_switch layout for data binding, exposing its switch and its title text view
 * as final fields set by a subclass constructor. The static inflate overloads create the layout,
 * and the bind overloads wrap a view already inflated from it. Each casts DataBindingUtil's result
 * to this type. Overloads without a component use DataBindingUtil's default component, and
 * overloads without a parent inflate detached.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pt.galp.android.zenvolio.R;

public abstract class SettingsSwitchBinding extends ViewDataBinding {
    @NonNull
    public final SwitchCompat switchSettings;
    @NonNull
    public final AppCompatTextView tvSwitchTitle;
    /**
     * The two views are stored as passed. A subclass must give the switch first, then the title.
     */
    protected SettingsSwitchBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , SwitchCompat switchSettings, AppCompatTextView tvSwitchTitle) {
        super(bindingComponent, root, localFieldCount);
        this.switchSettings = switchSettings;
        this.tvSwitchTitle = tvSwitchTitle;
    }
    @NonNull
    public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast fails with ClassCastException if settings_switch is registered to a different
        // binding class.
        return (SettingsSwitchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.settings_switch, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a container.
        return (SettingsSwitchBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.settings_switch, null, false, bindingComponent);
    }
    public static SettingsSwitchBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static SettingsSwitchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The view passed in must be the root of a settings_switch inflation.
        return (SettingsSwitchBinding)bind(bindingComponent, view, R.layout.settings_switch);
    }
}
