/*
 * Wires a notifications settings screen to its views: the static tables tell mapBindings which of
 * 15 slots each view fills, the constructor hands those slots to the FragmentNotificationsBinding
 * parent, and seven included switch bindings are then driven alongside this one. State lives in
 * mDirtyFlags, guarded by synchronizing on this; bits 0 to 6 mark a changed child switch and bit 7
 * marks a full rebind. invalidateAll, setLifecycleOwner, hasPendingBindings and executeBindings
 * each fan out to all seven child bindings, so a rebind or owner change here reaches every switch.
 * The constructor ends with invalidateAll so that the first pass binds everything.
 */
package pt.galp.android.zenvolio.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import pt.galp.android.zenvolio.R;

public class FragmentNotificationsBindingImpl extends FragmentNotificationsBinding {

    /**
     * Include table sized to the 15 binding slots; only slot 1 hosts includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // Slot 1, the LinearLayout kept as mboundView1, contains seven copies of settings_switch
        // placed in slots 2 through 8 in array order. The three arrays must stay the same length
        // and aligned, since entry i of each describes the same include.
        sIncludes.setIncludes(1,
                new String[] {"settings_switch", "settings_switch", "settings_switch", "settings_switch", "settings_switch", "settings_switch", "settings_switch"},
                new int[] {2, 3, 4, 5, 6, 7, 8},
                new int[] {R.layout.settings_switch, R.layout.settings_switch, R.layout.settings_switch,
                        R.layout.settings_switch, R.layout.settings_switch, R.layout.settings_switch,
                        R.layout.settings_switch});
        // Views found by resource id take slots 9 to 14, after the root in slot 0, the include
        // parent in slot 1 and the includes in 2 to 8, so no two views share a slot.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_contacts_prefs_title, 9);
        sViewsWithIds.put(R.id.settings_save, 10);
        sViewsWithIds.put(R.id.tv_contacts_prefs_terms, 11);
        sViewsWithIds.put(R.id.tv_contacts_prefs_policy, 12);
        sViewsWithIds.put(R.id.view_locker, 13);
        sViewsWithIds.put(R.id.loadingImageView, 14);
    }
    /**
     * Slot 1 is not passed to the super constructor, so this class holds the reference itself.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root and returns a 15-element array filled according to sIncludes and
     * sViewsWithIds, which the private constructor then unpacks.
     */
    public FragmentNotificationsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the number of observed local fields, one per switch binding, matching cases 0
        // to 6 of onFieldChange. The arguments follow the parent's parameter order, not slot
        // order; e.g. the first switch argument comes from slot 4 and the RelativeLayout root from
        // slot 0.
        super(bindingComponent, root, 7
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[4]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[8]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[3]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[7]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[2]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[6]
                , (pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) bindings[5]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.ImageView) bindings[14]
                , (android.support.v7.widget.AppCompatButton) bindings[10]
                , (android.support.v7.widget.AppCompatTextView) bindings[12]
                , (android.support.v7.widget.AppCompatTextView) bindings[11]
                , (android.support.v7.widget.AppCompatTextView) bindings[9]
                , (android.widget.FrameLayout) bindings[13]
        );
        // Slots 0 and 1 are the two views reached without an id lookup; their tags are reset after
        // mapping, and setRootTag then records this binding on the root view.
        this.fragmentShell.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts the first full bind; without it nothing would be scheduled until a child reported
        // a change.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 7 alone stands for a full rebind, so any pending
                // child bits are folded into it.
                mDirtyFlags = 0x80L;
        }
        // Each include is invalidated too, so a full rebind of this screen also rebinds all seven
        // switches.
        contactsPrefSwitchPromos.invalidateAll();
        contactsPrefSwitchNotifications.invalidateAll();
        contactsPrefSwitchEmail.invalidateAll();
        contactsPrefSwitchSms.invalidateAll();
        contactsPrefSwitchQuiz.invalidateAll();
        contactsPrefSwitchOffers.invalidateAll();
        contactsPrefSwitchGroupPromos.invalidateAll();
        // Schedules executeBindings instead of running it at once.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are checked under the lock first; the children are asked only when this
            // binding is clean.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Any single child with pending work makes the whole screen pending, and the checks stop
        // at the first true.
        if (contactsPrefSwitchPromos.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchNotifications.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchEmail.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchSms.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchQuiz.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchOffers.hasPendingBindings()) {
            return true;
        }
        if (contactsPrefSwitchGroupPromos.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so every id is reported as set and nothing is
        // stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarding keeps every child observing under the same lifecycle owner as this binding; a
        // null owner is passed to each child unchanged.
        super.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchPromos.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchNotifications.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchEmail.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchSms.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchQuiz.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchOffers.setLifecycleOwner(lifecycleOwner);
        contactsPrefSwitchGroupPromos.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The id-to-switch mapping here matches the flag mapping at the end of the class, not
        // constructor order; e.g. a change reported for local field 6 reaches
        // onChangeContactsPrefSwitchSms and sets 0x40.
        switch (localFieldId) {
            case 0 :
                return onChangeContactsPrefSwitchQuiz((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 1 :
                return onChangeContactsPrefSwitchNotifications((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 2 :
                return onChangeContactsPrefSwitchOffers((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 3 :
                return onChangeContactsPrefSwitchPromos((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 4 :
                return onChangeContactsPrefSwitchGroupPromos((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 5 :
                return onChangeContactsPrefSwitchEmail((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
            case 6 :
                return onChangeContactsPrefSwitchSms((pt.galp.android.zenvolio.databinding.SettingsSwitchBinding) object, fieldId);
        }
        // Unknown local field ids are ignored and report no change.
        return false;
    }
    private boolean onChangeContactsPrefSwitchQuiz(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchQuiz, int fieldId) {
        // Only fieldId 0, the library's id for a change to the child as a whole, marks a bit; any
        // other field id returns false and schedules nothing. The quiz switch sets bit 0, value
        // 0x1.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the quiz handler, setting bit 1 (0x2).
     */
    private boolean onChangeContactsPrefSwitchNotifications(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchNotifications, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 2 (0x4).
     */
    private boolean onChangeContactsPrefSwitchOffers(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchOffers, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 3 (0x8).
     */
    private boolean onChangeContactsPrefSwitchPromos(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchPromos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 4 (0x10).
     */
    private boolean onChangeContactsPrefSwitchGroupPromos(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchGroupPromos, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 5 (0x20).
     */
    private boolean onChangeContactsPrefSwitchEmail(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, setting bit 6 (0x40).
     */
    private boolean onChangeContactsPrefSwitchSms(pt.galp.android.zenvolio.databinding.SettingsSwitchBinding ContactsPrefSwitchSms, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The children are executed on every pass regardless of which bits were set, since no view
        // of this layout reads the flags itself.
        executeBindingsOn(contactsPrefSwitchPromos);
        executeBindingsOn(contactsPrefSwitchNotifications);
        executeBindingsOn(contactsPrefSwitchEmail);
        executeBindingsOn(contactsPrefSwitchSms);
        executeBindingsOn(contactsPrefSwitchQuiz);
        executeBindingsOn(contactsPrefSwitchOffers);
        executeBindingsOn(contactsPrefSwitchGroupPromos);
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    /* flag mapping
        flag 0 (0x1L): contactsPrefSwitchQuiz
        flag 1 (0x2L): contactsPrefSwitchNotifications
        flag 2 (0x4L): contactsPrefSwitchOffers
        flag 3 (0x8L): contactsPrefSwitchPromos
        flag 4 (0x10L): contactsPrefSwitchGroupPromos
        flag 5 (0x20L): contactsPrefSwitchEmail
        flag 6 (0x40L): contactsPrefSwitchSms
        flag 7 (0x80L): null
    flag mapping end*/
}
